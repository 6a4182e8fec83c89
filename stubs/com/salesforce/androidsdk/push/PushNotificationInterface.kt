// Stand-in for the Salesforce Mobile SDK's PushNotificationInterface: the app's receiver of push messages.
package com.salesforce.androidsdk.push

interface PushNotificationInterface {
    fun onPushMessageReceived(data: Map<String, String>)
}
