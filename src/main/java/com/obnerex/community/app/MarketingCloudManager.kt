package com.obnerex.community.app

import kotlin.math.pow

@Suppress("MagicNumber")
private fun exponentialBackoff(count: Long, minMs: Long, maxMs: Long, factor: Double = 1.5): Long =
    minMs + (1000 * factor.pow(count.toInt())).toLong().coerceAtMost(maxMs)
