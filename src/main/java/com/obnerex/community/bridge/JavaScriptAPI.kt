/*
 * Builds JavaScript call strings for the page's native API object, with one small invokable class
 * per function.
 */
package com.obnerex.community.bridge

@Suppress("ClassName")
internal sealed class JavaScriptAPI {
    internal class RefreshNotificationsAPI : JavaScriptAPI() {
        operator fun invoke(): String {
            return "mycommunities.nativejsapi.refreshNotifications()"
        }
    }

    internal class NavigateToAPI : JavaScriptAPI() {
        operator fun invoke(pageRef: String): String {
            // pageRef is inserted verbatim, so callers must pass JavaScript source; the quoted
            // text 'home' yields navigateTo('home').
            return "mycommunities.nativejsapi.navigateTo($pageRef)"
        }
    }

    companion object {
        // A new API instance is created on every access.
        val refreshNotifications: RefreshNotificationsAPI
            get() = RefreshNotificationsAPI()
        val navigateTo: NavigateToAPI
            get() = NavigateToAPI()
    }
}
