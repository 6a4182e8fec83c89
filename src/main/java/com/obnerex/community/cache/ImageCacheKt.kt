/*
 * Collects the image cache constants and adds helpers that hash a string or a URI's text form into
 * a lowercase SHA-1 hex digest.
 */
@file:JvmName("ImageCacheKt")

package com.obnerex.community.cache

import java.net.URI
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

const val ENTRY_INDEX = 0
/**
 * 8192 * 1024 gives 8,388,608 bytes.
 */
const val IMAGE_CACHE_MAX_SIZE_BYTES = 8192 * 1024L // 8MB

// An image shouldn't be cached forever. Expire it
// after 2 weeks
const val IMAGE_LIFESPAN = 2L * 7L * 24L * 60L * 60L * 1000L

const val IMAGE_CACHE_DIR = "/imageCache"

const val TIMESTAMP_FILENAME = "cacheTimestamp.tmp"

@Throws(NoSuchAlgorithmException::class)
fun String.toSHA1() = MessageDigest.getInstance("SHA-1")
    .digest(this.toByteArray())
    .joinToString("", limit = 40) { String.format("%02X", it).lowercase(Locale.ROOT) }

@Throws(NoSuchAlgorithmException::class)
fun URI.toSHA1() = this.toString().toSHA1()
