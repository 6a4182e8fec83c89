/*
 * Gives the main screen's splash a fixed outcome for each of its checks and asserts what the user
 * ends up seeing. One activity is created against a mock server that answers every request with an
 * empty response. The local splash helper calls startSplash with lambdas for network, connection,
 * WebKit version, access, auth configuration and bootstrap; a check left as awaitCancellation
 * never finishes. Each scenario's job is cancelled before the next one starts, except the offline
 * one, which ends by starting StartActivity. The second test calls produceSplashStages directly
 * and collects the stages until the channel closes.
 */
package com.obnerex.community.activity

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import com.obnerex.community.R
import com.obnerex.community.activity.model.Experience
import com.obnerex.community.app.GlobalServices
import java.net.URI
import com.obnerex.community.assumeObjectBoxLoads
import com.obnerex.community.awaitOnIo
import com.obnerex.community.faultcheck.AccessFaultManager
import com.obnerex.community.faultcheck.TestConnectionResult
import com.obnerex.community.splash.Stage
import com.obnerex.community.splash.produceSplashStages
import com.obnerex.community.startgate.StartActivity
import com.obnerex.community.webview.WebkitManager
import java.time.Duration
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.toList
import kotlinx.coroutines.coroutineScope
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The stages of the main screen's splash, with its checks' outcomes given. Needs the ObjectBox store. */
@RunWith(RobolectricTestRunner::class)
class SplashTest {

    @get:Rule
    val org = MockWebServer()

    @Test
    fun theSplashIsDismissedByThePagesBootstrapOrShowsWhatStopsTheCommunity() {
        assumeObjectBoxLoads()
        // The community is up: the screen's own splash waits for the auth configuration, heard once it has started
        org.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) = MockResponse()
        }
        // The mock server becomes the selected login server before the screen is created.
        GlobalServices.loginServerManager.selectCustom(URI(org.url("/").toString()))
        // Only create runs, so the screen's own splash stays at its auth-configuration wait, and
        // the splashes started below decide the experience.
        val main = Robolectric.buildActivity(CommunitiesWebviewActivity::class.java).create().get()
        val experience = { main.viewModel.experience.value }
        // The defaults describe a healthy device whose page never bootstraps, so each call
        // overrides only the outcome under test.
        fun splash(
            hasNetwork: Boolean = true,
            connection: TestConnectionResult = TestConnectionResult.Success,
            webkit: suspend () -> WebkitManager.Version = { awaitCancellation() },
            bootstrapped: suspend () -> Unit = { awaitCancellation() },
        ) = main.startSplash(
            awaitCommunityLoaded = bootstrapped,
            awaitWebkitVersion = webkit,
            awaitAccessResult = { AccessFaultManager.AccessResult.OK },
            testHasNetwork = { hasNetwork },
            awaitAuthConfigLoaded = { true },
            testBaseDocumentConnection = { connection },
        )
        // True when any visible view with this id under the coordinator shows the string; snackbar
        // views are found the same way.
        fun shown(id: Int, text: Int) = views(main.binding.coordinator, id).any { (it as TextView).text == main.getString(text) }

        // The page's web app has bootstrapped: the content is shown
        splash(bootstrapped = {}).also { idleUntil { experience() == Experience.SplashDismissed } }.cancel()

        // WebKit too old: the page asking for an update
        splash(webkit = { WebkitManager.Version.Invalid(50) }).also { idleUntil { experience() == Experience.InvalidWebkit } }.cancel()
        // The number carried by the invalid version is kept for the update page.
        assertEquals(50, main.viewModel.webkitVersion.value)

        // The community's start page fails: the user is asked to retry
        splash(connection = TestConnectionResult.Error.HttpError(503)).also {
            idleUntil { shown(R.id.message, R.string.ux_problem_community_not_loaded) }
        }.cancel()
        // A failed start page keeps the splash up, with a retry action next to the message.
        assertTrue(shown(R.id.action, R.string.ux_check_recover_retry))
        assertEquals(Experience.Splash, experience())

        // Offline: retrying starts over from the gate
        splash(hasNetwork = false)
        // The snackbar animates in, so the looper's clock is moved on 500 ms each round.
        idleUntil(Duration.ofMillis(500)) { shown(R.id.snackbar_text, R.string.splash_device_offline) && shown(R.id.snackbar_action, R.string.splash_retry_button_title) }
        views(main.binding.coordinator, R.id.snackbar_action).single().performClick()
        // Tapping retry starts StartActivity and finishes the main screen.
        assertEquals(StartActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun theStagesEndWhenAnEarlyCheckFails() {
        val stages = awaitOnIo {
            coroutineScope {
                // Both the WebKit check and the network check fail here, and the run still has to
                // end so that toList returns.
                produceSplashStages({}, { WebkitManager.Version.Invalid(50) }, { AccessFaultManager.AccessResult.OK },
                    { false }, { true }, { TestConnectionResult.Success }, SPLASH_TIMING).toList()
            }
        }
        // Only the network error follows Start, so the WebKit failure is never reached once the
        // stages have ended.
        assertEquals(listOf(Stage.Start, Stage.Error.NetworkConnectivityLost), stages)
    }

    /** The visible views of [id] under [view]. */
    private fun views(view: View, id: Int): List<View> =
        listOfNotNull(view.takeIf { it.id == id && it.visibility == View.VISIBLE }) +
            ((view as? ViewGroup)?.children?.flatMap { views(it, id) }?.toList() ?: emptyList())

    /** Runs the main looper, its clock moved on by [step] each time (for animations), until [condition]. */
    private fun idleUntil(step: Duration = Duration.ZERO, condition: () -> Boolean) {
        // A wall-clock limit of 10 s, checked before each round.
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "Timed out" }
            // Duration.ZERO runs only the tasks already due; a positive step also moves the
            // looper's clock on.
            shadowOf(Looper.getMainLooper()).idleFor(step)
            Thread.sleep(20)
        }
    }
}
