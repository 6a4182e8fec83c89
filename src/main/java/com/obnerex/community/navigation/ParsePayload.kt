/*
 * Turns the navigation JSON a page sends into a ParsePayloadResult, telling missing, unreadable
 * and usable payloads apart.
 */
@file:JvmName("ParsePayloadKt")

package com.obnerex.community.navigation

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

private val mapper = jacksonObjectMapper()

fun parsePayload(json: String?): ParsePayloadResult {
    // Null, empty or whitespace-only input counts as no JSON.
    if (json.isNullOrBlank()) return ParsePayloadResult.NoJson
    val payload = try {
        mapper.readValue<NavPayload>(json)
    } catch (e: Exception) {
        return ParsePayloadResult.NotParsable
    }
    // A payload without menu items is treated like unreadable JSON.
    return if (payload.menuItems.isEmpty()) ParsePayloadResult.NotParsable else ParsePayloadResult.Parsed(payload)
}

fun isValid(json: String?): Boolean = parsePayload(json) is ParsePayloadResult.Parsed
