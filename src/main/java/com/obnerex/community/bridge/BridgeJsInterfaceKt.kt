@file:JvmName("BridgeJsInterfaceKt")

package com.obnerex.community.bridge

import kotlin.text.Regex

/*
 * this removes the trailing __Body__s from the id, leaving just the field ID
 */
val String.fieldType: String
    get() = replace(Regex("__Body__s$"), "")
