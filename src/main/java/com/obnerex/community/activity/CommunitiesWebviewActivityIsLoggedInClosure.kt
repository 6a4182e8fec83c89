/*
 * Attribute closure that onResume passes when ending the AppWarmStart marker; it records login
 * state from the shared user manager.
 */
package com.obnerex.community.activity

import com.obnerex.community.app.GlobalServices
import com.obnerex.community.marker.setIsLoggedIn
import com.salesforce.androidsdk.analytics.model.InstrumentationEventBuilder

/**
 * Marks whether the user is logged in
 */
internal object CommunitiesWebviewActivityIsLoggedInClosure : Function1<InstrumentationEventBuilder, Unit> {
    override fun invoke(builder: InstrumentationEventBuilder) {
        builder.setIsLoggedIn(GlobalServices.userManager)
    }
}
