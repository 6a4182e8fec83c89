/*
 * Runs under a plain Application with the facade's build type set to PlaygroundPreSale and no
 * community stored. It expects openCommunityInBrowser to show a toast and start no activity.
 */
package com.obnerex.community.biometrics

import android.app.Application
import androidx.fragment.app.FragmentActivity
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.assumeObjectBoxLoads
import com.obnerex.community.onMain
import com.salesforce.mysalesforce.facade.build.buildFacade
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A Playground build (its facade's build type) with no community stored yet. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class OpenCommunityInBrowserTest {

    @Test
    fun aPlaygroundWithoutACommunityOpensNoBrowser() {
        // The Config uses a plain Application, so the global reference is assigned here to the
        // Robolectric application before the activity and services use it.
        GlobalServices.application = RuntimeEnvironment.getApplication()
        assumeObjectBoxLoads()
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The copy changes only buildType and keeps the other fields of buildFacade.
        // openCommunityInBrowser is called inside withValue so it reads that copy, and onMain runs
        // it on the main thread.
        onMain { GlobalServices.testableFacade.withValue(buildFacade.copy(buildType = "PlaygroundPreSale")) { activity.openCommunityInBrowser() } }
        assertEquals("No community URL has been set yet.", ShadowToast.getTextOfLatestToast())
        // No browser intent is started when the URL is missing; the toast is the only outcome.
        assertNull(shadowOf(activity).nextStartedActivity)
    }
}
