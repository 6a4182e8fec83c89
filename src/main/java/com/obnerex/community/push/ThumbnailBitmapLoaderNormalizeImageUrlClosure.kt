/*
 * Supplies an instrumentation-event callback that attaches the given image URL to the event
 * builder as its "url" attribute.
 */
package com.obnerex.community.push

import com.obnerex.community.marker.setAttributes
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class ThumbnailBitmapLoaderNormalizeImageUrlClosure(
    private val imageUrl: String
) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setAttributes("url" to imageUrl)
    }
}
