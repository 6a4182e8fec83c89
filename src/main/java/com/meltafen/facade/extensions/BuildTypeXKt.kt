package com.meltafen.facade.extensions

import com.salesforce.mysalesforce.facade.dsl.v3.facade.features.servers.Server

val Server.withSlashS: Server
    get() = Server(
        name = this.name,
        url = this.url.toURI().toCommunity.toURL()
    )
