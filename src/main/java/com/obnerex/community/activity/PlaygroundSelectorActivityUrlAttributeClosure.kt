/*
 * A non-suspending closure over one URI. When applied to an instrumentation event builder, it sets
 * a single "url" attribute to that URI.
 */
package com.obnerex.community.activity

import com.obnerex.community.marker.setAttributes
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder
import java.net.URI

internal class PlaygroundSelectorActivityUrlAttributeClosure(
    private val url: URI,
) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setAttributes(
            "url" to url
        )
    }

}
