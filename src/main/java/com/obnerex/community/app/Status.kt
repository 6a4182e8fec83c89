package com.obnerex.community.app

/**
 * The manager's states: no configuration, setup in progress, or registered with ids.
 */
sealed class Status {
    object NotPresent : Status()
    object Registering : Status()
    data class Registered(val deviceId: String, val contactKey: String) : Status()
}
