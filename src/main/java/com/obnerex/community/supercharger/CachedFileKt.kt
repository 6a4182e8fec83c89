@file:JvmName("CachedFileKt")

package com.obnerex.community.supercharger

import java.net.URI
import java.net.URL

fun URL.convertToDatabaseValue() = this.toString()

fun URI.convertToDatabaseValue() = this.toString()
