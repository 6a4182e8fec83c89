/*
 * Opens the community site with an ACTION_VIEW intent from either a framework Fragment or a
 * FragmentActivity, using the same logic for both. The facade's build type picks the URL.
 * Publisher builds use the configured community server. Playground builds ask the playground
 * manager for the selected community. Other build types start the intent with no data set.
 */
@file:JvmName("ExtensionsKt")

package com.obnerex.community.biometrics

import android.app.Fragment
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.buildTypeX
import com.obnerex.community.app.GlobalServices
import com.obnerex.community.app.toast
import com.obnerex.community.playground.Uninitialized
import com.obnerex.community.playground.ValidCommunity

suspend fun Fragment.openCommunityInBrowser() {
    val actionView = Intent(Intent.ACTION_VIEW)
    // Binding the when subject lets the Publisher branch read communityServer through the smart
    // cast.
    when (val buildTypeX = GlobalServices.facade.buildTypeX) {
        is BuildTypeX.Publisher -> {
            actionView.data = Uri.parse(buildTypeX.communityServer.url.toString())
            startActivity(actionView)
        }
        is BuildTypeX.Playground -> {
            val playgroundManager = GlobalServices.playgroundManager
            val maybeCommunity = playgroundManager.getCommunity()
            if (maybeCommunity is ValidCommunity) {
                actionView.data = Uri.parse(maybeCommunity.communityUrl.toString())
            } else if (maybeCommunity == Uninitialized) {
                "No community URL has been set yet.".toast()
                // With no community chosen yet, the user sees only the toast, and no intent is
                // started.
                return
            }
            startActivity(actionView)
        }
        else -> startActivity(actionView)
    }
}

suspend fun FragmentActivity.openCommunityInBrowser() {
    val actionView = Intent(Intent.ACTION_VIEW)
    when (val buildTypeX = GlobalServices.facade.buildTypeX) {
        is BuildTypeX.Publisher -> {
            actionView.data = Uri.parse(buildTypeX.communityServer.url.toString())
            startActivity(actionView)
        }
        is BuildTypeX.Playground -> {
            val playgroundManager = GlobalServices.playgroundManager
            val maybeCommunity = playgroundManager.getCommunity()
            if (maybeCommunity is ValidCommunity) {
                actionView.data = Uri.parse(maybeCommunity.communityUrl.toString())
            } else if (maybeCommunity == Uninitialized) {
                "No community URL has been set yet.".toast()
                // Same early exit as the Fragment version: only the toast appears while the
                // community is Uninitialized.
                return
            }
            startActivity(actionView)
        }
        else -> startActivity(actionView)
    }
}
