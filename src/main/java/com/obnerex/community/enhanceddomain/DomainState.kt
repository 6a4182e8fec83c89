/*
 * Tracks a domain test: untested, running, original kept, or redirected to the held URI.
 */
package com.obnerex.community.enhanceddomain

import java.net.URI

sealed class DomainState {
    object Untested : DomainState()
    object Testing : DomainState()
    object OriginalDomain : DomainState()
    class RedirectedDomain(val domainUrl: URI) : DomainState()
}
