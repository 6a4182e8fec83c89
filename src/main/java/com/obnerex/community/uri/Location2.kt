/*
 * Models navigation targets as a sealed hierarchy: FrontDoor and Logout carry no data, and each
 * Managed kind wraps an absolute URL, except External, which keeps raw text.
 */
package com.obnerex.community.uri

sealed class Location2 {

    object FrontDoor : Location2()
    object Logout : Location2()

    sealed class Managed : Location2() {
        data class WithinApp(val managedUrl: AbsoluteUrlResult.AbsoluteUrl) : Managed()
        data class InAppBrowser(val managedUrl: AbsoluteUrlResult.AbsoluteUrl) : Managed()
        data class ExternalBrowser(val managedUrl: AbsoluteUrlResult.AbsoluteUrl) : Managed()
        data class External(val data: String) : Managed()
        data class SharedCookie(val managedUrl: AbsoluteUrlResult.AbsoluteUrl) : Managed()
    }
}
