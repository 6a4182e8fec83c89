/*
 * Classifies a string as a managed destination. It first resolves the string against the current
 * community URL, then checks the configured pattern lists, then the allow-listed subdomains, then
 * the community itself. Text that cannot be resolved becomes External, and a URL that nothing
 * matches opens in the in-app browser. Relative patterns read the community flow's value at call
 * time.
 */
package com.obnerex.community.uri

import com.obnerex.community.sdk.contains
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import java.net.URI
import kotlinx.coroutines.flow.StateFlow

class ManagedUrlManagerImpl(
    private val facade: AndroidFacade3,
    private val managedUrlSource: ManagedUrlSource,
    private val currentCommunityUrl: StateFlow<URI?>
) : ManagedUrlManager {

    override fun resolve(text: String): Location2.Managed {
        // with() brings the companion's absoluteUrl extension into scope, which yields either an
        // AbsoluteUrl or NotResolvable.
        return when (val url = with(AbsoluteUrlResult.AbsoluteUrl) { text.absoluteUrl(currentCommunityUrl) }) {

            AbsoluteUrlResult.NotResolvable -> Location2.Managed.External(text)

            is AbsoluteUrlResult.AbsoluteUrl -> {
                val managed = managedUrlSource.current
                // Configured patterns first, then allow-listed subdomains, then the current community
                when {
                    // The first match wins, so a URL in both withinApp and externalBrowser
                    // resolves to WithinApp.
                    managed.withinApp.contains(url) -> Location2.Managed.WithinApp(url)
                    managed.inAppBrowser.contains(url) -> Location2.Managed.InAppBrowser(url)
                    managed.externalBrowser.contains(url) -> Location2.Managed.ExternalBrowser(url)
                    managed.inAppSharedCookieBrowser.contains(url) -> Location2.Managed.SharedCookie(url)
                    isAllowedSubdomain(url) -> Location2.Managed.WithinApp(url)
                    isWithinApp(url) -> Location2.Managed.WithinApp(url)
                    else -> Location2.Managed.InAppBrowser(url)
                }
            }
        }
    }

    override fun isWithinApp(url: URI): Boolean =
        currentCommunityUrl.contains(url)

    private fun isWithinApp(url: AbsoluteUrlResult.AbsoluteUrl) = isWithinApp(url.value)

    private fun isAllowedSubdomain(url: AbsoluteUrlResult.AbsoluteUrl) =
        url.value.checkAllowListSubdomain(facade.features.allowListSubdomains?.patterns)

    private fun Collection<ManagedUrlPatternResult.ManagedUrlPattern>.contains(
        url: AbsoluteUrlResult.AbsoluteUrl
    ): Boolean {
        return any { contains(it, url) }
    }

    /**
     * Hosts compare case-insensitively. The absolute branch compares the full URL string, adding a
     * slash to the URL but not to the pattern.
     */
    private fun contains(
        pattern: ManagedUrlPatternResult.ManagedUrlPattern,
        url: AbsoluteUrlResult.AbsoluteUrl
    ) = when (pattern) {
        is ManagedUrlPatternResult.ManagedUrlPattern.RelativeUrlPattern -> {
            // Example: "/x/s/topic/abc" becomes "/topic/abc/", because the greedy regex strips
            // everything through the last "/s/".
            val pathWithoutCommunityPrefix = getPathWithoutCommunityPrefix(url.value)
            // With slashes on both sides, "/topic" matches "/topic/abc/" but not "/topics/".
            val withTrailingSlash = getWithTrailingSlash(pattern.path)
            // a relative pattern holds on the community's own host
            url.value.hasHostOf(currentCommunityUrl.value) && pathWithoutCommunityPrefix.startsWith(withTrailingSlash)
        }
        is ManagedUrlPatternResult.ManagedUrlPattern.AbsoluteUrlPattern ->
            url.value.hasHostOf(pattern.url) &&
                getWithTrailingSlash(url.value.toString()).startsWith(pattern.url.toString())
    }

    /**
     * Returns false when this URI has no host or when the other URI is null.
     */
    private fun URI.hasHostOf(other: URI?) = host != null && host.equals(other?.host, ignoreCase = true)

    private fun getPathWithoutCommunityPrefix(uri: URI) =
        getWithTrailingSlash(uri.path.replace(Regex("^.*/s/"), "/"))

    /**
     * Removes at most one trailing slash, so both "/a" and "/a/" give "/a/".
     */
    private fun getWithTrailingSlash(s: String) = s.trim().removeSuffix("/") + "/"
}
