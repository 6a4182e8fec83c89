package com.obnerex.community.activity

import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.buildTypeX
import com.meltafen.facade.extensions.loginUrl
import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.config.LoginServerManager
import java.net.URI
import java.net.URISyntaxException

/**
 * Select Community Cloud Production.
 */
fun LoginServerManager.selectProduction(buildTypeX: BuildTypeX = GlobalServices.facade.buildTypeX) {
    (buildTypeX as? BuildTypeX.Publisher)?.run {
        // This applies only to a Publisher build type; otherwise the selection is left unchanged.
        selectedLoginServer = LoginServerManager.LoginServer(
            communityServer.name,
            communityServer.loginUrl.toString(),
            false
        )
    }
}

/**
 * Select Community Cloud Sandbox if available.
 */
fun LoginServerManager.selectSandbox(buildTypeX: BuildTypeX = GlobalServices.facade.buildTypeX) {
    (buildTypeX as? BuildTypeX.Publisher)?.run {
        // Without a sandbox server, the current selection is kept.
        this.sandboxServer?.let {
            selectedLoginServer = LoginServerManager.LoginServer(
                it.name,
                it.loginUrl.toString(),
                false
            )
        }
    }
}

/**
 * Select Community Cloud Custom.
 */
fun LoginServerManager.selectCustom(url: URI) {
    // reset() runs before the add so a previous custom server does not remain next to the new URL.
    reset()
    addCustomLoginServer(Server.CUSTOM_LABEL, url.toString())
}

/**
 * Get the current LoginServer with its strongly typed subclass.
 *
 * If none is selected, returns Server.None.
 * If Sandbox, Production, or Custom are selected, returns respective server classes.
 * Otherwise Server.Other is returned.
 */
val LoginServerManager.selected: Server
    get() = selectedLoginServer?.run {
        // A stored URL that is not valid makes URI() throw URISyntaxException instead of returning
        // a server.
        name?.run {
            when (this) {
                Server.SANDBOX_LABEL -> Server.Sandbox(URI(url))
                Server.PRODUCTION_LABEL -> Server.Production(URI(url))
                Server.CUSTOM_LABEL -> Server.Custom(URI(url))
                else -> Server.Other
            }
        } ?: Server.None
    } ?: Server.None

/**
 * Get the Custom [Server.Custom]
 */
@Throws(URISyntaxException::class)
fun LoginServerManager.getCustomServer() =
    getServerByName(Server.CUSTOM_LABEL)?.run { url?.let { Server.Custom(URI(it)) } }

/**
 * Retrieves the {@link LoginServer} object by name
 *
 * @param name Name of server
 * @return LoginServer object
 */
private fun LoginServerManager.getServerByName(name: String?): LoginServerManager.LoginServer? {
    // Returns the first server whose name matches, or null when none matches. getCustomServer then
    // yields null when there is no custom entry or its url is null.
    for (server in loginServers) {
        if (server.name == name) {
            return server
        }
    }
    return null
}
