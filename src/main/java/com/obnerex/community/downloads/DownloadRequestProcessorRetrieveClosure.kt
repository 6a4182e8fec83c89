/*
 * Acts as a suspend function of a CoroutineScope, which it ignores, so it can be passed where such
 * a block is expected; sendSync blocks the calling thread until the response arrives.
 */
package com.obnerex.community.downloads

import com.fasterxml.jackson.core.type.TypeReference
import com.obnerex.community.R
import com.obnerex.community.sfdcid.SfdcId
import com.salesforce.androidsdk.rest.RestClient
import kotlinx.coroutines.CoroutineScope

/** Fetches a record and maps the response body, or throws with the server's message. */
class DownloadRequestProcessorRetrieveClosure<T>(
    private val client: RestClient,
    private val processor: DownloadRequestProcessor,
    private val objectType: String,
    private val id: SfdcId,
    private val fields: Array<String>,
    private val type: TypeReference<T>
) : suspend (CoroutineScope) -> T {

    override suspend fun invoke(scope: CoroutineScope): T {
        val response = client.sendSync(processor.retrieveRequest(objectType, id.toString(), *fields))
        return if (response.isSuccess) {
            processor.mapper.readValue(response.asInputStream(), type)
        } else {
            throw Error(try {
                response.asJSONArray().getJSONObject(0).getString("message")
            } catch (err: Throwable) {
                // Any failure while parsing the error body, e.g. no array or no message field,
                // falls back to the localized unknown-error text with that failure's message.
                processor.context.getString(R.string.download_error_unknown, err.message)
            })
        }
    }
}
