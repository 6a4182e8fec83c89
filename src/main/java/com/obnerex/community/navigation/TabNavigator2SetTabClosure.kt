/*
 * Tags an instrumentation event builder with the tab index captured at construction, through the
 * setTab extension.
 */
package com.obnerex.community.navigation

import com.obnerex.community.marker.setTab
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class TabNavigator2SetTabClosure(private val idx: Int) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(mark: InstrumentationEventBuilder) {
        mark.setTab(idx)
    }
}
