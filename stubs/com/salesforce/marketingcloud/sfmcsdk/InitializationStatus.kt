// Stand-in for the Marketing Cloud SDK's InitializationStatus: how SFMCSdk.configure went.
package com.salesforce.marketingcloud.sfmcsdk

class InitializationStatus(val status: Int) {
    /**
     * No degraded-functionality status here, unlike the real SDK.
     */
    companion object {
        const val SUCCESS = 1
        const val FAILURE = -1
    }
}
