/*
 * Keeps the state behind a server spinner and a switch button. Spinner selections become the
 * current label, and a click publishes that label through labelValueOnClick. The label list,
 * starting index and custom URL come from GlobalServices.
 */
package com.obnerex.community.activity

import android.content.Context
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.livedata.predicate

class SandboxSwitcherViewModel : ViewModel() {
  private val currentSelectedItem = MutableLiveData<Label>()
  private val _labelValueOnClick = MutableLiveData<Label>()
  val labelValueOnClick: LiveData<Label>
    get() = _labelValueOnClick
  val customUrlVisibility: LiveData<Boolean> =
      predicate(currentSelectedItem) { it == Label.Custom }
  val initialSelection: Int = labelList.selectedIdx
  val testUrlIfPresent: String? = GlobalServices.loginServerManager
      .getCustomServer()
      ?.url
      ?.toString()

  /**
   * This property has no backing field, so each read calls getLabels again.
   */
  private val labelList
    get() = getLabels(
        GlobalServices.loginServerManager,
        GlobalServices.facade)

  fun onSpinnerItemSelected(parent: AdapterView<*>?, position: Int) {
    // A selected item that is not a Label stores null.
    parent?.getItemAtPosition(position)?.let { selected ->
      currentSelectedItem.value = selected as? Label
    }
  }

  fun getAdapter(context: Context): ArrayAdapter<Label> {
    return ArrayAdapter(
        context,
        android.R.layout.simple_list_item_1,
        labelList.labels)
  }

  fun onSwitchButtonClick() {
    // Publishes null if nothing has been selected yet.
    _labelValueOnClick.value = currentSelectedItem.value
  }
}
