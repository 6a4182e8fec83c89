// Stand-in for the Marketing Cloud SDK's SFMCSdkModuleConfig: the modules SFMCSdk sets up (push).
package com.salesforce.marketingcloud.sfmcsdk

import com.salesforce.marketingcloud.MarketingCloudConfig

class SFMCSdkModuleConfig private constructor(val pushModuleConfig: MarketingCloudConfig?) {

    class Builder internal constructor() {
        var pushModuleConfig: MarketingCloudConfig? = null
    }

    companion object {
        @JvmStatic
        fun build(block: Builder.() -> Unit) = SFMCSdkModuleConfig(Builder().apply(block).pushModuleConfig)
    }
}
