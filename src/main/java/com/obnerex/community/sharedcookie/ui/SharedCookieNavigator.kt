/*
 * Declares three no-argument navigation actions: close, step back and step forward.
 */
package com.obnerex.community.sharedcookie.ui

interface SharedCookieNavigator {

    fun close()

    fun goBack()

    fun goForward()
}
