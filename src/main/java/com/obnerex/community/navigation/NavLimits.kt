/*
 * Holds the cap on navigation items, exposed to Java as UiLoaderKt.
 */
@file:JvmName("UiLoaderKt")

package com.obnerex.community.navigation

const val MAX_NAV_ITEM_COUNT = 9
