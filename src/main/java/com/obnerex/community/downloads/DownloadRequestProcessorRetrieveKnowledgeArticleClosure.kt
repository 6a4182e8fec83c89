package com.obnerex.community.downloads

import com.obnerex.community.R
import com.obnerex.community.sfdcid.SfdcId
import com.salesforce.androidsdk.rest.RestClient
import kotlinx.coroutines.CoroutineScope

/** Fetches a knowledge article record and maps the response body, or throws with the server's message. */
class DownloadRequestProcessorRetrieveKnowledgeArticleClosure(
    private val client: RestClient,
    private val processor: DownloadRequestProcessor,
    private val objectType: String,
    private val id: SfdcId,
    private val fields: Array<String>
) : suspend (CoroutineScope) -> DownloadRequestProcessor.KnowledgeArticle {

    override suspend fun invoke(scope: CoroutineScope): DownloadRequestProcessor.KnowledgeArticle {
        val response = client.sendSync(processor.retrieveRequest(objectType, id.toString(), *fields))
        return if (response.isSuccess) {
            processor.mapper.readValue(
                response.asInputStream(),
                DownloadRequestProcessorKnowledgeArticleTypeReference()
            )
        } else {
            throw Error(try {
                response.asJSONArray().getJSONObject(0).getString("message")
            } catch (err: Throwable) {
                processor.context.getString(R.string.download_error_unknown, err.message)
            })
        }
    }
}
