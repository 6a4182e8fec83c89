/*
 * Builds a facade copy that lists URL patterns for each way a link can open, plus a wildcard
 * subdomain list, and an auth config with a login page. It then classifies URLs with
 * getOverrideUrlLoadingAction. ShowLocation results are unwrapped to their Location2 and compared
 * by class or by managed URL. The cases cover front door, login and logout URLs, each pattern
 * list, the subdomain list, the community default, unmatched hosts, non-http or unusable links,
 * null and a local file.
 */
package com.obnerex.community.uri

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.webview.OverrideUrlLoadingAction
import com.obnerex.community.webview.OverrideUrlLoadingAction.ShowLocation
import com.obnerex.community.webview.getOverrideUrlLoadingAction
import com.salesforce.androidsdk.util.AuthConfigUtil
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.AllowListSubdomains
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.UrlManagement
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UrlClassificationTest {

    @Test
    fun aUrlIsClassifiedByTheFacadesPatternsTheSubdomainsAndTheCommunity() = runBlocking {
        // Starts from the current global facade and replaces only URL management and the subdomain
        // allow list, so other features keep their values.
        val facade = GlobalServices.facade.let {
            it.copy(
                features = it.features.copy(
                    urlManagement = UrlManagement(
                        withinApp = AllowListSubdomains(listOf("/topic")),
                        inAppBrowser = AllowListSubdomains(listOf("/article")),
                        externalBrowser = AllowListSubdomains(listOf("https://docs.example.com/help", "https://status.example.com")),
                        inAppSharedCookieBrowser = AllowListSubdomains(listOf("/shop")),
                    ),
                    allowListSubdomains = AllowListSubdomains(listOf("*.force.example.com")),
                )
            )
        }
        // An auth config whose login page is on the community host; it is passed to every
        // classification.
        val authConfig = AuthConfigUtil.MyDomainAuthConfig(
            JSONObject("""{"LoginPage": {"LoginPageUrl": "https://localhost:8443/s/login"}}""")
        )
        GlobalServices.testableFacade.withValue(facade) {
            fun classify(url: String?) = getOverrideUrlLoadingAction(url, authConfig)
            // The cast throws ClassCastException for any result that is not ShowLocation, so these
            // checks also assert the action kind.
            fun location(url: String) = (classify(url) as ShowLocation).location
            // The community base has no trailing slash; relative patterns such as /topic are
            // checked against URLs under it.
            val community = "https://localhost:8443/s"

            assertEquals(Location2.FrontDoor, location("$community/secur/frontdoor.jsp?sid=1"))
            assertEquals(Location2.FrontDoor, location("https://localhost:8443/services/identity/mobileauthredirect"))
            assertEquals(Location2.FrontDoor, location("https://localhost:8443/s/login?startURL=%2Fs%2F"))
            assertEquals(Location2.Logout, location("https://localhost:8443/secur/logout.jsp"))
            // An absolute community URL under /topic matches the withinApp pattern, and the
            // managed URL keeps the full URL.
            assertEquals("$community/topic/1", (location("$community/topic/1") as Location2.Managed.WithinApp).managedUrl.value.toString())
            assertEquals("$community/article/2", (location("/article/2") as Location2.Managed.InAppBrowser).managedUrl.value.toString())
            assertEquals(
                "https://docs.example.com/help/3",
                (location("https://docs.example.com/help/3") as Location2.Managed.ExternalBrowser).managedUrl.value.toString()
            )
            assertEquals("$community/shop/4", (location("$community/shop/4") as Location2.Managed.SharedCookie).managedUrl.value.toString())
            // my.force.example.com matches *.force.example.com in the subdomain list and opens
            // within the app.
            assertEquals(Location2.Managed.WithinApp::class, location("https://my.force.example.com/x")::class)
            // A community URL that matches no pattern still opens within the app.
            assertEquals(Location2.Managed.WithinApp::class, location("$community/profile/5")::class)
            // A host listed nowhere opens in the in-app browser.
            assertEquals(Location2.Managed.InAppBrowser::class, location("https://news.example.org/")::class)
            // A pattern holds for its own host alone: a relative one for the community's
            assertEquals(Location2.Managed.InAppBrowser::class, location("https://news.example.org/topic/1")::class)
            assertEquals(Location2.Managed.InAppBrowser::class, location("https://status.example.community/")::class)
            // With a space in its path this relative link is not managed; it comes back as
            // External with the text unchanged.
            assertEquals(Location2.Managed.External("/topic/a b"), location("/topic/a b"))
            // A tel: link is likewise External, carrying the raw string.
            assertEquals(Location2.Managed.External("tel:123"), location("tel:123"))
            assertEquals(OverrideUrlLoadingAction.ShowErrorToast, classify(null))
            // A local file URL gives the error toast, the same as null.
            assertEquals(OverrideUrlLoadingAction.ShowErrorToast, classify("file:///android_asset/www/error.html"))
        }
    }
}
