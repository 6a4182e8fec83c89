/*
 * Starts the app presenter while the facade carries a playground build type, then checks that
 * StartActivity, with no community stored, starts PlaygroundSelectorActivity and finishes.
 */
package com.obnerex.community.startgate

import android.app.Application
import android.os.Looper
import com.obnerex.community.activity.PlaygroundSelectorActivity
import com.obnerex.community.app.CommunitiesAppPresenter
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.assumeObjectBoxLoads
import com.salesforce.mysalesforce.facade.build.buildFacade
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The app started as a Playground build (its facade's build type), which has no community stored yet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StartActivityPlaygroundTest {

    @Test
    fun aPlaygroundBuildWithoutACommunityGoesToTheSelector() {
        val app = RuntimeEnvironment.getApplication()
        // @Config swaps in a plain Application, so the app's own startup does not run; the test
        // sets the global application and calls the presenter's onCreate itself.
        GlobalServices.application = app
        assumeObjectBoxLoads()
        runBlocking {
            GlobalServices.testableFacade.withValue(buildFacade.copy(buildType = "PlaygroundPreSale")) {
                CommunitiesAppPresenter(app).onCreate()
                val gate = Robolectric.buildActivity(StartActivity::class.java).setup().get()
                // Waits up to 10 s of wall time, draining the main looper every 20 ms, for the
                // gate to start something; on timeout the assertion below sees null and fails.
                val end = System.currentTimeMillis() + 10_000
                while (shadowOf(gate).peekNextStartedActivity() == null && System.currentTimeMillis() < end) {
                    shadowOf(Looper.getMainLooper()).idle()
                    Thread.sleep(20)
                }
                // nextStartedActivity takes the entry that peekNextStartedActivity only looked at.
                assertEquals(PlaygroundSelectorActivity::class.java.name, shadowOf(gate).nextStartedActivity?.component?.className)
                assertTrue(gate.isFinishing)
            }
        }
    }
}
