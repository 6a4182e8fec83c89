/*
 * Holds the intent extra key under which a deep link's Source is written and read.
 */
@file:JvmName("DeepLinkManagerKt")

package com.obnerex.community.deeplink

const val DEEP_LINK_SOURCE_EXTRA_KEY = "deepLinkSource"
