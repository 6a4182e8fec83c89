/*
 * Builds the IsCommunitySelected marker attributes in playground builds: the stored community's
 * URLs, the LoadedFromStore source, the user's org id and a logged-in flag.
 */
package com.obnerex.community.activity

import com.obnerex.community.marker.IsCommunitySelectedUrlSource
import com.obnerex.community.marker.setPlaygroundUsageSnapshot
import com.obnerex.community.playground.ValidCommunity
import com.obnerex.community.sdk.User
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

internal class CommunitiesWebviewActivityPlaygroundUsageClosure(
    private val community: ValidCommunity,
    private val user: User
) : Function1<InstrumentationEventBuilder, Unit> {
    override fun invoke(builder: InstrumentationEventBuilder) {
        // For a user other than LoggedIn, the org id is null and the flag is false.
        builder.setPlaygroundUsageSnapshot(
            community.communityUrl,
            community.loginUrl,
            IsCommunitySelectedUrlSource.LoadedFromStore,
            (user as? User.LoggedIn)?.userAccount?.orgId,
            user is User.LoggedIn
        )
    }
}
