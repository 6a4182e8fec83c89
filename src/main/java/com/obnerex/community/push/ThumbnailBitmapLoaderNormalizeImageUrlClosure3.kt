package com.obnerex.community.push

import com.obnerex.community.marker.setAttributes
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class ThumbnailBitmapLoaderNormalizeImageUrlClosure3(
    private val imageUrl: String
) : (InstrumentationEventBuilder) -> Unit {
    override fun invoke(markError: InstrumentationEventBuilder) {
        markError.setAttributes("url" to imageUrl)
    }
}
