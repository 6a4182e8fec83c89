/*
 * Tests URLs against the current community value. contains matches by string prefix, on either the
 * URI or its withoutSlashS form. isStartPageOf compares a string's URI, without its query, to the
 * community form. Both return false when no community is set, and isStartPageOf also returns false
 * when parsing throws.
 */
@file:JvmName("CurrentCommunityUrlManagerKt")

package com.obnerex.community.sdk

import com.meltafen.facade.extensions.toCommunity
import com.obnerex.community.uri.uriOrNull
import com.obnerex.community.uri.withoutQueryParams
import com.obnerex.community.uri.withoutSlashS
import java.net.URI
import kotlinx.coroutines.flow.StateFlow

fun StateFlow<URI?>.contains(url: URI): Boolean =
    value?.run {
        url.toString().startsWith(toString()) ||
                url.toString().startsWith(withoutSlashS.toString())
    } ?: false

fun String?.isStartPageOf(currentCommunityUrl: StateFlow<URI?>): Boolean =
    currentCommunityUrl.value?.let { communityUrl ->
        try {
            communityUrl.toCommunity == uriOrNull()?.withoutQueryParams
        } catch (_: Throwable) {
            false
        }
    } ?: false
