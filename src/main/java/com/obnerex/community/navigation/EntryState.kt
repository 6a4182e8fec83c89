package com.obnerex.community.navigation

import com.obnerex.community.deeplink.DeepLink

/**
 * [EntryState] tracks whether a deep link entry is pending for a component.
 *
 * [ConsumedEntry] is a no-op and is stored as state. This last state acts as a record of the
 * previous deep link and should change only if a different deep link arrives.
 */
sealed class EntryState {
  /**
   * [Unknown] indicates that no deep link information has been provided, and we should continue to
   * take no action
   */
  object Unknown : EntryState()

  /**
   * [NewEntry] indicates that a new entry has been detected, but action has yet to be
   * taken on the contents of the supplied deep link.
   */
  data class NewEntry(val deepLink: DeepLink?) : EntryState()

  /**
   * [ConsumedEntry] indicates that the deep link entry has been acted on and should no-op from here
   * on out until a new DeepLink is set
   */
  data class ConsumedEntry(val deepLink: DeepLink?) : EntryState()
}
