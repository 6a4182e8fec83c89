/*
 * Starts the shared cookie screen with the managed URL as VIEW data, the form the activity's url
 * getter accepts, and plays a bottom-in animation right after startActivity.
 */
@file:JvmName("SharedCookieActivityKt")

package com.obnerex.community.sharedcookie

import android.app.Activity
import android.content.Intent
import com.obnerex.community.R
import com.obnerex.community.uri.Location2
import com.obnerex.community.uri.androidUri

fun Activity.startSharedCookieActivity(location: Location2.Managed.SharedCookie) {
    Intent(this, SharedCookieActivity::class.java)
        .apply {
            action = Intent.ACTION_VIEW
            data = location.managedUrl.value.androidUri
        }.also { intent ->
            startActivity(intent)
        }
    overridePendingTransition(R.anim.bottom_in, R.anim.no_change)
}
