package com.obnerex.community.navigation

import com.obnerex.community.deeplink.DeepLink

/**
 * [EntryStateManager] manages state related to the entry of a specific screen.
 */
class EntryStateManager {
  private var entryState: EntryState = EntryState.Unknown

  /**
   * Runs block only on a NewEntry, then records it as consumed, so repeat calls return false until
   * a different deep link arrives.
   */
  fun consume(block: (DeepLink?) -> Unit): Boolean {
    val currentState = entryState
    return if (currentState is EntryState.NewEntry) {
      block(currentState.deepLink)
      entryState = EntryState.ConsumedEntry(currentState.deepLink)
      true
    } else {
      false
    }
  }

  /**
   * A pending NewEntry is left unchanged. Deep links, including null, are compared with equals
   * against the consumed one.
   */
  fun moveToNextState(deepLink: DeepLink?) {
    when {
      // If we are in the unknown state, we should immediately move to NewEntry.
      entryState == EntryState.Unknown -> entryState = EntryState.NewEntry(deepLink)

      // If we are coming out of a consumed state, only a different deep link starts a new entry.
      entryState is EntryState.ConsumedEntry -> {
        if ((entryState as EntryState.ConsumedEntry).deepLink != deepLink) {
          entryState = EntryState.NewEntry(deepLink)
        }
      }
    }
  }

}
