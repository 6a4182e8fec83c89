/*
 * Holds feedback form state: issue items, free-form text, contact opt-in and a sending flag, with
 * LiveData values derived from them that feed canSendFeedback.
 */
package com.obnerex.community.feedbackui.model

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obnerex.community.livedata.all
import com.obnerex.community.livedata.mediate
import com.obnerex.community.livedata.not

class FeedbackViewModel : ViewModel() {

  inner class IssueItem(val issue: Issue) {
    var isSelected = false
      set(value) {
        field = value
        // Reposts the same set so that issueItems observers, including selectedIssues, recompute;
        // postValue is asynchronous, and nothing is posted while the value is null.
        issueItems.value?.let { issueItems.postValue(it) }
      }
  }

  /**
   * One unselected item per Issue constant.
   */
  val issueItems = MutableLiveData(Issue.values().map { IssueItem(it) }.toSet())
  val freeFormFeedback = MutableLiveData<String?>()
  val hasOptedInToContact = MutableLiveData(true)

  val selectedIssues = mediate(issueItems) {
    it.filter { it.isSelected }.map { it.issue }.toSet()
  }

  val hasFreeFormFeedback = mediate(freeFormFeedback) { !it.isNullOrEmpty() }

  val isAtLeastOneIssueSelected = mediate(selectedIssues) { it.isNotEmpty() }

  val isFeedbackSending = MutableLiveData(false)

  val canSendFeedback = all(
    hasFreeFormFeedback,
    isAtLeastOneIssueSelected,
    not(isFeedbackSending),
  )

}
