/*
 * Extends the SDK login server manager so that selecting a non-null server also stores its URL,
 * converted with toCommunity, in CurrentCommunityUrlManager's shared state.
 */
package com.obnerex.community.sdk

import android.content.Context

import com.meltafen.facade.extensions.toCommunity
import com.salesforce.androidsdk.config.LoginServerManager

import java.net.URI

class CommunityLoginServerManager(context: Context) : LoginServerManager(context) {
    override fun setSelectedLoginServer(server: LoginServer?) {
        super.setSelectedLoginServer(server)
        server?.let { CurrentCommunityUrlManager.state.value = URI(it.url).toCommunity }
    }
}
