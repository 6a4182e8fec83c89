/*
 * Sends a value to a URL as a JSON POST through OkHttp.
 */
package com.obnerex.community.feedback

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

/**
 * Calls block and serializes its result with Jackson on the IO dispatcher, because execute blocks
 * the thread. The caller gets the live Response and has to close it.
 */
suspend fun <T> OkHttpClient.postJson(
    url: String,
    block: suspend () -> T
): Response {
    return withContext(Dispatchers.IO) {
        newCall(
            Request.Builder()
                .url(url)
                .post(
                    RequestBody.create(
                        "application/json".toMediaType(),
                        jacksonObjectMapper().writeValueAsBytes(block())
                    )
                )
                .build()
        ).execute()
    }
}
