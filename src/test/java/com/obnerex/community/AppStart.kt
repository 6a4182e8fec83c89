/*
 * Walks the app's start in one Robolectric test, printing what each screen shows instead of
 * asserting it. The launch intent opens the gate, which starts the main screen. A guest's login
 * opens the SDK's login activity, and the token redirect from Org, the dispatcher serving the org
 * on a MockWebServer, is handed to that activity's web view client. The started latch holds Org's
 * auth-configuration answer until a main screen has started, and the companion's navigation is
 * what CommunityPage hands each loaded page. Where ObjectBox's native library cannot load, the run
 * continues without the main screen.
 */
package com.obnerex.community

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import androidx.core.view.children
import com.obnerex.community.activity.CommunitiesWebviewActivity
import com.obnerex.community.activity.selectCustom
import com.obnerex.community.ailtn.InternalBridgeJsInterface
import com.obnerex.community.app.GlobalServices
import java.net.URI
import java.time.Duration
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebSettings
import org.robolectric.shadows.ShadowWebView

/**
 * Start of the app: the manifest's launcher activity under the manifest's application class, as the host starts
 * it, with a local server standing in for the community's org; a guest signs in through the SDK's sign-in
 * stand-in. `mvn -B test -Dtest=AppStart` prints what each screen shows.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AppStart.CommunityPage::class])
class AppStart {

    /** The host's web view with the community's web app: once one of its pages loads, it bootstraps with the navigation. */
    @Implements(WebView::class)
    class CommunityPage : ShadowWebView() {
        /**
         * The bootstrap is posted to the main looper rather than called here, so it runs only when
         * the test idles the looper, after the activity has added its interfaces.
         */
        @Implementation
        override fun loadUrl(url: String) {
            super.loadUrl(url)
            // Printing happens after the shadow has recorded the URL, so lastLoadedUrl already
            // holds it.
            println("    web view <- $url")
            // The page's script runs once the page has arrived, with the interfaces the app has added by then
            Handler(Looper.getMainLooper()).post {
                (getJavascriptInterface("_NativeInternalBridge") as? InternalBridgeJsInterface)?.webAppBootstrapDone(navigation)
            }
        }
    }

    /**
     * Org serves every request to this server; it is shut down after each test in stop.
     */
    private val org = MockWebServer()
    /**
     * The URL ends in a slash, so "${server}s/" gives the community path, and trimEnd('/') is
     * needed wherever a bare origin is wanted.
     */
    private val server = org.url("/").toString()
    /**
     * The test thread swaps this latch while the server's threads await it in Org, so the field is
     * volatile to make each new latch visible there.
     */
    @Volatile
    private var started = CountDownLatch(1)

    @After
    fun stop() = org.shutdown()

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        // Set before the app starts any web view, because CommunityPage reads it on every page
        // load; before this, it is null.
        navigation = """{"menuItems":[{"name":"Home","targetUrl":"${server}s/"},{"name":"Topics","targetUrl":"${server}s/topics"}]}"""
        org.dispatcher = Org()
        // A resumed CommunitiesWebviewActivity releases the auth-configuration answer that Org
        // holds back.
        app.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, state: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) {
                if (activity is CommunitiesWebviewActivity) started.countDown()
            }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, state: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
        // The device: its web view's user agent; no browser serving custom tabs
        ShadowWebSettings.setDefaultUserAgent("Mozilla/5.0 (Linux; Android 15) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Mobile Safari/537.36")
        // With no custom-tabs service to bind, any attempt to bind one fails.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        // Advancing the main looper by a second runs the app's start-up tasks before the user and
        // login server are read.
        idle(Duration.ofSeconds(1))
        println("Application ${app.javaClass.name}: user ${GlobalServices.userManager.user::class.simpleName}")
        // The app's login server setting: the org at the local server
        GlobalServices.loginServerManager.selectCustom(URI(server))
        println("Login server: ${GlobalServices.loginServerManager.selectedLoginServer.url}")

        // The not-null assertion fails the test if the package has no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val gate = launch(launch)
        println("Start gate ${gate.localClassName}: ${texts(gate.window.decorView).ifEmpty { listOf("the splash background") }}")
        var next: Intent? = null
        // Each round advances the looper clock by one second so delayed steps of the gate can
        // fire, until the gate has started its next activity.
        idleUntil(Duration.ofSeconds(1)) { shadowOf(gate).nextStartedActivity?.also { next = it } != null }

        // mainScreen gives null where ObjectBox cannot load; the rest of the login still runs.
        val main = mainScreen(next!!)
        // A guest taps "Log in": the SDK starts its login activity, over the main screen
        println("  The guest's \"Log in\"")
        GlobalServices.userManager.login()
        // The SDK's login activity is only recorded by the shadow application, so the test
        // launches it itself.
        val loginIntent = shadowOf(app).nextStartedActivity
        val login = launch(loginIntent)
        // This assumes the login activity's content view holds the WebView as its first child;
        // anything else fails the cast.
        val webView = (login.findViewById<ViewGroup>(android.R.id.content)!!).getChildAt(0) as WebView
        val loginPage = shadowOf(webView).lastLoadedUrl
        println("Login screen ${login.localClassName}: the login page ${loginPage.substringBefore('?')}")
        println("  The user signs in; the login server redirects to the app's callback")
        // The current instance is kept so the wait below can tell when the controller holds a
        // recreated one.
        val guestScreen = main?.get()
        // A fresh latch makes the recreated main screen's auth-configuration request wait until it
        // resumes in turn.
        started = CountDownLatch(1)
        // Redirects are not followed, so the 302 that Org gives for the authorize path yields its
        // Location, the callback URL with the tokens; use closes the response.
        val redirect = OkHttpClient.Builder().followRedirects(false).build()
            .newCall(Request.Builder().url(loginPage).build()).execute().use { it.header("Location")!! }
        @Suppress("DEPRECATION")
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, redirect)
        // The login activity finishing marks the account as created, which the next line relies
        // on.
        idleUntil { login.isFinishing }
        val account = GlobalServices.sdkManager.userAccountManager.currentUser!!
        println("  Signed in: ${account.username} (user ${account.userId}, org ${account.orgId}, instance ${account.instanceServer})")

        if (main != null) {
            // The login has the main screen recreated (actionResetWebViewIfNeeded), now for the user
            idleUntil { main.get() !== guestScreen }
            shows(main)
            println("Started.")
        } else if (mainScreen(Intent(app, CommunitiesWebviewActivity::class.java)) == null) {
            println("Started as far as this machine allows: without the main screen.")
        }
    }

    /** The main screen started with [intent], once it shows the community; null where it cannot be created here. */
    private fun mainScreen(intent: Intent): ActivityController<CommunitiesWebviewActivity>? {
        val controller = try {
            Robolectric.buildActivity(CommunitiesWebviewActivity::class.java, intent).setup()
        } catch (e: Throwable) {
            // The whole cause chain is searched for a LinkageError; any other failure is rethrown
            // and fails the test.
            val missing = generateSequence(e) { it.cause }.firstOrNull { it is LinkageError } ?: throw e
            println("Main screen: cannot be shown on this machine (${System.getProperty("os.name")} ${System.getProperty("os.arch")}):")
            println("  it needs the ObjectBox store, whose native library does not load here: ${missing.message}")
            return null
        }
        // This releases any auth-configuration request still held in Org; counting down a latch
        // already at zero has no effect.
        started.countDown()
        return controller.also { shows(it) }
    }

    private fun shows(controller: ActivityController<CommunitiesWebviewActivity>) {
        val main = controller.get()
        // The experience values are printed only once contentExperience has been set.
        idleUntil { main.viewModel.contentExperience.value != null }
        val tabs = main.binding.bottomNavigation.menu
        println("Main screen ${main.localClassName} for ${GlobalServices.userManager.user::class.simpleName}: ${main.viewModel.experience.value}, " +
            "${main.viewModel.contentExperience.value} with the tabs ${List(tabs.size()) { tabs.getItem(it).title }}")
    }

    private fun launch(intent: Intent): Activity {
        @Suppress("UNCHECKED_CAST")
        val activity = Class.forName(intent.component!!.className) as Class<Activity>
        // setup takes the activity through create, start and resume before it is returned.
        return Robolectric.buildActivity(activity, intent).setup().get()
    }

    /** The org: its auth configuration, OAuth endpoints, identity service, REST API and community pages. */
    private inner class Org : Dispatcher() {
        /**
         * Every path not matched below still gets a 200 answer, so no request from the app goes
         * unanswered.
         */
        override fun dispatch(request: RecordedRequest): MockResponse {
            val path = request.path!!
            return when {
                path == "/.well-known/auth-configuration" -> {
                    // Answered once the main screen asking has started: it hears of the auth configuration from then on
                    started.await(10, TimeUnit.SECONDS)
                    MockResponse().setBody("""{"LoginPage":{"LoginPageUrl":"${server}s/login"}}""")
                }
                // The tokens travel in the fragment of the app's redirect URI, with the instance
                // URL as a bare origin and an identity URL that the /id/ case below answers.
                path.startsWith("/services/oauth2/authorize") -> MockResponse().setResponseCode(302).setHeader(
                    "Location", GlobalServices.bootConfig.oauthRedirectURI + "#access_token=at&refresh_token=rt" +
                        "&instance_url=${server.trimEnd('/')}&id=${server}id/00D000000000001/005000000000001",
                )
                path.startsWith("/id/") -> MockResponse().setBody("""{"username":"jo@community"}""")
                // A token refresh is answered with a new access token, "at2".
                path == "/services/oauth2/token" -> MockResponse().setBody("""{"access_token":"at2"}""")
                else -> MockResponse().setBody(if (path.startsWith("/s/")) "<html></html>" else "{}")
            }
        }
    }

    /**
     * Walks the view tree depth-first and keeps each non-empty TextView text; an empty result
     * makes the caller print the splash background instead.
     */
    private fun texts(view: View): List<String> = listOfNotNull((view as? TextView)?.text?.toString()?.ifEmpty { null }) +
        ((view as? ViewGroup)?.children?.flatMap { texts(it) }?.toList() ?: emptyList())

    /**
     * idleFor advances the main looper's clock by time, running each task that falls due.
     */
    private fun idle(time: Duration) = shadowOf(Looper.getMainLooper()).idleFor(time)

    /**
     * The 30 second limit is wall-clock time, while step advances only the looper's clock; each 20
     * ms sleep lets the server and other threads progress.
     */
    private fun idleUntil(step: Duration = Duration.ZERO, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "The app did not get there in time" }
            idle(step)
            Thread.sleep(20)
        }
    }

    companion object {
        /**
         * CommunityPage is a nested, not inner, class and has no reference to the test instance,
         * so the navigation reaches it through this companion.
         */
        var navigation: String? = null
    }
}
