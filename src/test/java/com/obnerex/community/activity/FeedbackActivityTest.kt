/*
 * Drives FeedbackActivity's scenes under Robolectric and reads the activity's FeedbackViewModel
 * alongside the views. The first test picks an issue and moves to the free-form scene, then enters
 * text and opts out before sending. It expects a failure toast while the screen stays open. The
 * second test checks that going forward and back returns the very same issues list. Views are
 * found again after each scene change rather than kept, and idleUntil runs the main looper until
 * each expected state holds.
 */
package com.obnerex.community.activity

import android.os.Looper
import android.widget.CompoundButton
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.obnerex.community.R
import com.obnerex.community.feedbackui.model.FeedbackViewModel
import com.obnerex.community.feedbackui.model.Issue
import com.obnerex.community.idleUntil
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class FeedbackActivityTest {

    @Test
    fun anIssueTextAndOptOutAreSentFromTheScenesAndTheScreenStaysWhenTheLogsCannotBeUploaded() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        // ViewModelProvider on the activity returns the same FeedbackViewModel instance that the
        // activity uses, so its values can be checked directly.
        val viewModel = ViewModelProvider(activity)[FeedbackViewModel::class.java]
        // The list is only ready once it has one row for each Issue value.
        idleUntil { activity.findViewById<RecyclerView>(R.id.issues)?.childCount == Issue.values().size }

        val next = activity.findViewById<TextView>(R.id.nextButton)
        assertFalse(next.isEnabled)
        // Clicking the child at UnableToLoad's ordinal assumes the rows follow the enum's order.
        activity.findViewById<RecyclerView>(R.id.issues).getChildAt(Issue.UnableToLoad.ordinal).performClick()
        // Next stays disabled until an issue is selected.
        idleUntil { next.isEnabled }
        assertEquals(setOf(Issue.UnableToLoad), viewModel.selectedIssues.value)
        next.performClick()
        idleUntil { activity.findViewById<TextView>(R.id.freeFormFeedback) != null }

        // After the scene change, the button is looked up again, and it starts disabled until the
        // scene is filled in.
        val send = activity.findViewById<TextView>(R.id.nextButton)
        assertFalse(send.isEnabled)
        activity.findViewById<TextView>(R.id.freeFormFeedback).text = "The community stays blank."
        activity.findViewById<CompoundButton>(R.id.optInToContactSwitch).isChecked = false
        idleUntil { send.isEnabled }
        assertEquals(listOf("The community stays blank.", false), listOf(viewModel.freeFormFeedback.value, viewModel.hasOptedInToContact.value))

        send.performClick()
        // Both conditions are needed: the toast shows the result, and the sending flag going false
        // means the attempt has ended.
        idleUntil { ShadowToast.getLatestToast() != null && viewModel.isFeedbackSending.value == false }
        // The shipped facade has no AppCenter: the logs cannot be uploaded, so the screen stays for another try.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("The logs could not be uploaded"))
        assertFalse(activity.isFinishing)
        // The button is enabled again after the failure, so the user can send once more.
        assertTrue(send.isEnabled)
    }

    @Test
    fun aSceneGoneBackToIsTheSameWithItsViewsAndTheSceneBeforeIt() {
        val activity = Robolectric.buildActivity(FeedbackActivity::class.java).setup().get()
        idleUntil { activity.findViewById<RecyclerView>(R.id.issues)?.childCount == Issue.values().size }
        val issues = activity.findViewById<RecyclerView>(R.id.issues)
        issues.getChildAt(Issue.Other.ordinal).performClick()
        idleUntil { activity.findViewById<TextView>(R.id.nextButton).isEnabled }
        // Two forward-and-back rounds check that the issues list survives repeated returns.
        repeat(2) {
            activity.findViewById<TextView>(R.id.nextButton).performClick()
            // Two seconds on the looper clock lets the scene change finish before the next step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            activity.onBackPressed()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // assertSame requires the same view object, not merely an equal list.
            assertSame(issues, activity.findViewById<RecyclerView>(R.id.issues))
        }
    }
}
