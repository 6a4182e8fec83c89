package com.meltafen.facade.extensions

import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.servers.Server

/*
 * EXTENSIONS:
 * Tells apart the kind of build in play, so callers can assert on it.
 */
sealed class BuildTypeX {

    /**
     * Holds the facade and reads the server list again on every access, so the values follow the
     * facade's current features.
     */
    class Publisher(private val facade: AndroidFacade3) : BuildTypeX() {

        /*
         * PLAYGROUND:
         * "server (sandbox)" is the second one, so grab that and coerce to the /s/ variant
         */
        val sandboxServer: Server?
            get() = facade.features.servers?.getOrNull(1)?.withSlashS

        /*
         * PLAYGROUND:
         * "server (community)" is the first one, so grab that and coerce to the /s/ variant
         */
        val communityServer: Server
            get() = facade.features.servers?.getOrNull(0)?.withSlashS
                ?: throw Exception("Expected the first server in features.server to contain the community server.")
    }

    sealed class Playground : BuildTypeX() {
        object PreSale : Playground()
        object ReleaseCoverage : Playground()

        /**
         * PreSale and ReleaseCoverage are objects, so each creates its Eula once and shares it.
         */
        val eula: Eula = Eula()
    }
}

val Server.withSlashS: Server
    get() = Server(
        name = this.name,
        url = this.url.toURI().toCommunity.toURL()
    )
