/*
 * Checks that, with the facade the test run starts with (no override here), the SDK manager
 * reports dev support as off and gives an empty map of dev actions for a freshly set-up activity.
 */
package com.obnerex.community.sdk

import android.app.Activity
import com.obnerex.community.app.GlobalServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DevActionManagerPublisherTest {

    @Test
    fun aPublisherBuildHasNoDevMenu() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        assertFalse(GlobalServices.sdkManager.isDevSupportEnabled)
        assertEquals(emptyMap<String?, Any?>(), GlobalServices.sdkManager.getDevActions(activity))
    }
}
