/*
 * Turns a record id into what is needed to download the file behind it: a data URL built on the
 * user's community URL, a name, and either a content type or an extension, along with a boolean
 * flag. findFile picks a finder from the id's entity type. Each finder reads a few metadata fields
 * through a REST retrieve run on the IO dispatcher, then calls getDataUrl to build the body link.
 * Failures end up as an Error result, and unknown types as Unsupported. A GlobalMarker is recorded
 * as a success or an error on each call.
 */
package com.obnerex.community.downloads

import android.content.Context
import com.fasterxml.jackson.annotation.JsonAnySetter
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.obnerex.community.app.toast
import com.obnerex.community.marker.ErrorReasonClosure
import com.obnerex.community.marker.GlobalMarker
import com.obnerex.community.marker.MarkerScope
import com.obnerex.community.marker.mark
import com.obnerex.community.marker.markError
import com.obnerex.community.sdk.User
import com.obnerex.community.sfdcid.SfdcId
import com.salesforce.androidsdk.rest.ApiVersionStrings
import com.salesforce.androidsdk.rest.RestClient
import com.salesforce.androidsdk.rest.RestRequest
import java.io.UnsupportedEncodingException
import java.net.URI
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Marker calls such as mark and markError are delegated to the given markerScope.
 */
class DownloadRequestProcessor(
    internal val context: Context,
    private val restClient: RestClient,
    user: User.LoggedIn,
    markerScope: MarkerScope<GlobalMarker>
) : MarkerScope<GlobalMarker> by markerScope {
    /**
     * The account is captured once, but its communityUrl is read again on every getDataUrl call.
     */
    private val userAccount = user.userAccount
    internal val mapper: ObjectMapper = jacksonObjectMapper()

    /**
     * fieldType is only used for knowledge articles, where it names the file field to read.
     */
    suspend fun findFile(id: SfdcId, fieldType: String? = null): FindDownloadableResult {
        try {
            val result = when (id.entityType) {
                EntityType.ContentDocument -> findContentDocument(id)
                EntityType.ContentVersion -> findContentVersion(id)
                EntityType.Attachment -> findAttachment(id)
                EntityType.Document -> findDocument(id)
                EntityType.KnowledgeArticle -> {
                    // If fieldType is missing, this throws IllegalArgumentException, which the
                    // catch below turns into an Error result with a toast.
                    requireNotNull(fieldType) { "Expected a field with knowledge article record: $id" }
                    findKnowledgeArticle(id, fieldType)
                }
                // The early return skips the success mark on the following line, so an unknown
                // type records only an error.
                EntityType.Unknown -> return FindDownloadableResult.Unsupported(id).apply {
                    markError(GlobalMarker.NativeDownloadsFoundFileMetadata, DownloadRequestProcessorUnknownEntityTypeClosure(id))
                }
            }
            mark(GlobalMarker.NativeDownloadsFoundFileMetadata)
            return result
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            markError(GlobalMarker.NativeDownloadsFoundFileMetadata, ErrorReasonClosure(e))
            e.message?.toast()
            return FindDownloadableResult.Error(e)
        }
    }

    private suspend fun findKnowledgeArticle(
        recordId: SfdcId,
        fieldName: String
    ): FindDownloadableResult.Downloadable {
        // The first request looks up the article type, which then serves as the object type for
        // the second request.
        val articleType = retrieve<KnowledgeArticleVersion>(
            restClient, "KnowledgeArticleVersion", recordId,
            "ArticleType"
        ).articleType

        // With fieldName "Doc", this asks for Doc__Name__s and Doc__ContentType__s, and the body
        // is read from Doc__Body__s.
        val dataValues = retrieve<KnowledgeArticle>(
                restClient,
                articleType,
                recordId,
                "${fieldName}__Name__s",
                "${fieldName}__ContentType__s"
            )

        return FindDownloadableResult.Downloadable(
            true,
            getDataUrl(articleType, recordId, "${fieldName}__Body__s"),
            dataValues.contentType,
            dataValues.name
        )
    }

    /**
     * This takes two requests: the document's latest published version is resolved first, so the
     * URL and metadata come from ContentVersion.
     */
    private suspend fun findContentDocument(recordId: SfdcId): FindDownloadableResult.Downloadable {
        val linkedVersionId = retrieve<ContentDocument>(
            restClient, "ContentDocument", recordId,
            "LatestPublishedVersionId"
        ).latestPublishedVersionId
        return findContentVersion(linkedVersionId)
    }

    /**
     * The flag is false here and the third value is the FileExtension field rather than a content
     * type.
     */
    private suspend fun findContentVersion(recordId: SfdcId): FindDownloadableResult.Downloadable {
        return retrieve<FileValues.DownloadFileValues>(
            restClient, "ContentVersion", recordId,
            "Title", "FileExtension"
        ).let { values ->
            FindDownloadableResult.Downloadable(
                false,
                getDataUrl("ContentVersion", recordId, "VersionData"),
                values.fileExtension,
                values.title
            )
        }
    }

    /**
     * The flag is true here and the third value is the record's ContentType.
     */
    private suspend fun findAttachment(recordId: SfdcId): FindDownloadableResult.Downloadable {
        return retrieve<FileValues.AttachmentFileValues>(
            restClient, "Attachment", recordId,
            "Name", "ContentType"
        ).let { values ->
            FindDownloadableResult.Downloadable(
                true,
                getDataUrl("Attachment", recordId, "Body"),
                values.contentType,
                values.name
            )
        }
    }

    /**
     * The flag is false here and the third value is the Document's Type field.
     */
    private suspend fun findDocument(recordId: SfdcId): FindDownloadableResult.Downloadable {
        return retrieve<FileValues.DocumentFileValues>(
            restClient, "Document", recordId,
            "Name", "Type"
        ).let { values ->
            FindDownloadableResult.Downloadable(
                false,
                getDataUrl("Document", recordId, "Body"),
                values.type,
                values.name
            )
        }
    }

    private fun getDataUrl(objectType: String, recordId: SfdcId, dataField: String): URI {
        // A null community URL throws IllegalStateException, which findFile reports as an Error.
        val baseUrl = checkNotNull(userAccount.communityUrl) { "An authenticated user is required." }
        // No fields are passed, so the request path addresses the raw field data under the record
        // rather than a field list.
        val request = retrieveRequest(objectType, "$recordId/$dataField")
        // The trailing slash is trimmed so that a base ending in "/" does not join a path starting
        // with "/" into a double slash.
        return URI("${baseUrl.trimEnd('/')}${request.path}")
    }

    /**
     * Each subclass maps exactly the two fields its finder asks for and ignores any others in the
     * response.
     */
    sealed class FileValues {
        @JsonIgnoreProperties(ignoreUnknown = true)
        class DownloadFileValues(
            @JsonProperty("FileExtension")
            val fileExtension: String,
            @JsonProperty("Title")
            val title: String
        ) : FileValues()

        @JsonIgnoreProperties(ignoreUnknown = true)
        class AttachmentFileValues(
            @JsonProperty("ContentType")
            val contentType: String,
            @JsonProperty("Name")
            val name: String
        ) : FileValues()

        @JsonIgnoreProperties(ignoreUnknown = true)
        class DocumentFileValues(
            @JsonProperty("Type")
            val type: String,
            @JsonProperty("Name")
            val name: String
        ) : FileValues()
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class KnowledgeArticleVersion(
        @JsonProperty("ArticleType")
        val articleType: String
    )

    /**
     * Both properties are lateinit, so a response missing either suffix leaves it unset and fails
     * on first read, ending up as an Error.
     */
    @JsonIgnoreProperties(ignoreUnknown = true)
    class KnowledgeArticle {
        lateinit var contentType: String
        lateinit var name: String

        // Article fields are prefixed with the requested field name, so match on the suffix.
        @JsonAnySetter
        fun setAll(key: String, value: JsonNode) {
            when {
                key.endsWith("__Name__s") -> name = value.textValue()
                key.endsWith("__ContentType__s") -> contentType = value.textValue()
            }
        }
    }

    /**
     * The fields are copied into an array and handed, along with a type reference for T, to a
     * closure that runs on the IO dispatcher.
     */
    private suspend inline fun <reified T> retrieve(restClient: RestClient, objectType: String, recordId: SfdcId, vararg retrieveFields: String): T {
        val fields = arrayOf(*retrieveFields)
        return withContext(
            Dispatchers.IO,
            DownloadRequestProcessorRetrieveClosure(restClient, this, objectType, recordId, fields, jacksonTypeRef<T>())
        )
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class ContentDocument(
        @JsonProperty("LatestPublishedVersionId")
        val latestPublishedVersionId: SfdcId
    )

    /**
     * The API version comes from the context, and the listed fields are passed to the SDK's
     * retrieve request.
     */
    @Throws(UnsupportedEncodingException::class)
    internal fun retrieveRequest(objectTypeSingular: String, path: String, vararg fields: String): RestRequest =
        RestRequest.getRequestForRetrieve(
            ApiVersionStrings.getVersionNumber(context),
            objectTypeSingular,
            path,
            fields.toList()
        )
}
