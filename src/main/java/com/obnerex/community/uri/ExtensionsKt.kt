/*
 * Provides URI helpers where parse failures become null rather than exceptions.
 */
@file:JvmName("ExtensionsKt")

package com.obnerex.community.uri

import java.net.URI
import java.net.URL

fun String?.uriOrNull() = runCatching { this?.let { URI(it) } }.getOrNull()
val URI.withoutSlashS get() = toString().replace("/s(/)?$".toRegex(), "/").uriOrNull()
/**
 * Rebuilding from protocol, host, port and path drops the query, fragment and user info.
 */
val URI.withoutQueryParams get() = this.toURL().let { URL(it.protocol, it.host, it.port, it.path).toString().uriOrNull() }
