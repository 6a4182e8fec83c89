/*
 * A function object that writes the deep link captured at construction onto each instrumentation
 * event builder it is invoked with.
 */
package com.obnerex.community.navigation

import com.obnerex.community.deeplink.DeepLink
import com.obnerex.community.marker.setDeepLink
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class NativeNavigationManagerSetDeepLinkClosure(private val deepLink: DeepLink) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(mark: InstrumentationEventBuilder) {
        mark.setDeepLink(deepLink)
    }
}
