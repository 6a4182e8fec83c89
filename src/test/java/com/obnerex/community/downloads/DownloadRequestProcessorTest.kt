/*
 * Checks DownloadRequestProcessor.findFile for each kind of record it accepts, served by a mock
 * org. Its dispatcher answers retrieve requests from the records table and returns a 404 with an
 * error message for any other path. A ContentDocument resolves through its latest published
 * version to the same result as the version itself. Attachment, Document and knowledge article
 * records each map to a body field, a type and a name, and an article needs a field name to choose
 * its file. Unknown kinds give Unsupported, failed reads give Error plus a toast, and the retrieve
 * closure is finally called directly.
 */
package com.obnerex.community.downloads

import com.fasterxml.jackson.module.kotlin.jacksonTypeRef
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.downloads.FindDownloadableResult.Downloadable
import com.obnerex.community.logIn
import com.obnerex.community.onMain
import com.obnerex.community.sdk.User
import com.obnerex.community.sfdcid.SfdcId
import java.net.URI
import java.net.URLDecoder
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

/** The org's records, by the retrieve request (object, id, fields) that reads them. */
private val records = mapOf(
    "ContentDocument/069000000000001\\w*\\?fields=LatestPublishedVersionId" to """{"LatestPublishedVersionId":"068000000000001"}""",
    "ContentVersion/068000000000001\\w*\\?fields=Title,FileExtension" to """{"Title":"Report","FileExtension":"pdf"}""",
    "Attachment/00P000000000001\\w*\\?fields=Name,ContentType" to """{"Name":"photo.png","ContentType":"image/png"}""",
    "Document/015000000000001\\w*\\?fields=Name,Type" to """{"Name":"Guide","Type":"txt"}""",
    "KnowledgeArticleVersion/ka0000000000001\\w*\\?fields=ArticleType" to """{"ArticleType":"FAQ__kav"}""",
    "FAQ__kav/ka0000000000001\\w*\\?fields=Manual__Name__s,Manual__ContentType__s" to """{"Manual__Name__s":"manual.pdf","Manual__ContentType__s":"application/pdf"}""",
).mapKeys { Regex("/services/data/v55.0/sobjects/${it.key}") }

@RunWith(RobolectricTestRunner::class)
class DownloadRequestProcessorTest {

    @Test
    fun eachKindOfRecordIdLeadsToItsFileAndOthersAreRefused() {
        val server = MockWebServer()
        server.dispatcher = object : Dispatcher() {
            // The path is URL-decoded so that the comma-separated field list matches the patterns'
            // literal commas, and the \w* after each id accepts extra characters sent with it. The
            // first pattern matching the whole path supplies the body; anything else gets the 404
            // error list.
            override fun dispatch(request: RecordedRequest) = URLDecoder.decode(request.path, "UTF-8").let { path ->
                records.entries.firstOrNull { it.key.matches(path) }?.let { MockResponse().setBody(it.value) }
                    ?: MockResponse().setResponseCode(404).setBody("""[{"message":"The requested resource does not exist"}]""")
            }
        }
        val community = server.url("/").toString().trimEnd('/')
        val account = logIn(server, communityUrl = community)
        // The processor uses the user manager's REST client and the logged-in account, so its
        // retrieve requests go to the mock community.
        val processor = DownloadRequestProcessor(
            GlobalServices.application, GlobalServices.userManager.restClient.value!!, User.LoggedIn(account), GlobalServices.markerScope
        )
        // Runs findFile on the main thread through onMain, which hands its result back to the
        // test.
        fun find(id: String, field: String? = null) = onMain { processor.findFile(SfdcId.from(id), field) }
        // Builds the download URL expected for a record's binary field under the community's data
        // path.
        fun data(type: String, id: String, field: String) = URI("$community/services/data/v55.0/sobjects/$type/${SfdcId.from(id)}/$field")

        // The first argument differs by kind: false for content versions and documents, true for
        // attachments and article files.
        val version = Downloadable(false, data("ContentVersion", "068000000000001", "VersionData"), "pdf", "Report")
        // 069000000000001 first reads LatestPublishedVersionId 068000000000001, so the document
        // and the version end at the same version data.
        assertEquals(version, find("069000000000001"))
        assertEquals(version, find("068000000000001"))
        // The attachment gives its Body field, with ContentType as the type and Name as the name.
        assertEquals(Downloadable(true, data("Attachment", "00P000000000001", "Body"), "image/png", "photo.png"), find("00P000000000001"))
        assertEquals(Downloadable(false, data("Document", "015000000000001", "Body"), "txt", "Guide"), find("015000000000001"))
        // ArticleType FAQ__kav names the object read next. The field name Manual then builds
        // Manual__Name__s, Manual__ContentType__s and Manual__Body__s.
        assertEquals(
            Downloadable(true, data("FAQ__kav", "ka0000000000001", "Manual__Body__s"), "application/pdf", "manual.pdf"),
            find("ka0000000000001", "Manual")
        )

        // An id of a kind not in the table comes back wrapped in Unsupported.
        assertEquals(FindDownloadableResult.Unsupported(SfdcId.from("001000000000001")), find("001000000000001"))
        // Without a field the article cannot be resolved, and the error message names the id.
        assertEquals("Expected a field with knowledge article record: ${SfdcId.from("ka0000000000001")}",
            (find("ka0000000000001") as FindDownloadableResult.Error).reason.message)
        // 00P000000000002 has no entry, so the message from the 404 body becomes the error's
        // reason.
        assertEquals("The requested resource does not exist", (find("00P000000000002") as FindDownloadableResult.Error).reason.message)
        // A failed read also shows the same message as a toast.
        assertEquals("The requested resource does not exist", ShadowToast.getTextOfLatestToast())

        // A record of any other kind is read into the type asked for.
        val guide = onMain { DownloadRequestProcessorRetrieveClosure(GlobalServices.userManager.restClient.value!!, processor, "Document",
            SfdcId.from("015000000000001"), arrayOf("Name", "Type"), jacksonTypeRef<DownloadRequestProcessor.FileValues.DocumentFileValues>())(this) }
        assertEquals("Guide", guide.name)
    }
}
