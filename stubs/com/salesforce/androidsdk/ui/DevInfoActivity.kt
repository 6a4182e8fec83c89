// Stand-in for the Salesforce Mobile SDK's DevInfoActivity: lists the SDK manager's dev support infos.
package com.salesforce.androidsdk.ui

import android.app.Activity
import android.os.Bundle
import android.widget.ScrollView
import android.widget.TextView
import com.salesforce.androidsdk.app.SalesforceSDKManager

class DevInfoActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val infos = SalesforceSDKManager.getInstance().devSupportInfos
        val text = TextView(this).apply { text = infos.chunked(2).joinToString("\n") { it.joinToString(": ") } }
        setContentView(ScrollView(this).apply { addView(text) })
    }
}
