/*
 * Declares the broadcast action that the gate's back-press receiver listens for.
 */
package com.obnerex.community.startgate

const val ACTION_BACK_PRESSED = "actionBackPressed"
