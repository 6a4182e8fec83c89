package com.obnerex.community.downloads

import com.fasterxml.jackson.core.type.TypeReference
import com.obnerex.community.R
import com.obnerex.community.sfdcid.SfdcId
import com.salesforce.androidsdk.rest.RestClient
import kotlinx.coroutines.CoroutineScope

class DownloadRequestProcessorRetrieveContentVersionClosure(
    private val client: RestClient,
    private val processor: DownloadRequestProcessor,
    private val objectType: String,
    private val id: SfdcId,
    private val fields: Array<String>
) : suspend (CoroutineScope) -> DownloadRequestProcessor.FileValues.DownloadFileValues {
    override suspend fun invoke(scope: CoroutineScope): DownloadRequestProcessor.FileValues.DownloadFileValues {
        val request = processor.retrieveRequest(objectType, id.toString(), *fields)

        val response = client.sendSync(request)

        return if (response.isSuccess) {
            processor.mapper.readValue(
                response.asInputStream(),
                object : TypeReference<DownloadRequestProcessor.FileValues.DownloadFileValues>() {}
            )
        } else {
            val serverError = runCatching {
                response.asJSONArray().getJSONObject(0).getString("message")
            }.getOrElse { throwable ->
                processor.context.getString(R.string.download_error_unknown, throwable.message)
            }

            throw Error(serverError)
        }
    }
}
