package com.obnerex.community.feedback

/**
 * The contents of one local log.
 */
data class LocalLog(val name: String, val data: String)

/**
 * Keeps the end of each log, each in proportion to its size, so that all of them together take at
 * most [maxBytesFromEnd] bytes in UTF-8. No limit when [maxBytesFromEnd] is null.
 */
fun List<LocalLog>.proportionalTruncateFromEnd(maxBytesFromEnd: Int?): List<LocalLog> {
    val bytes = map { it.data.toByteArray(Charsets.UTF_8) }
    /**
     * Summed as Long, so many large logs cannot overflow the total.
     */
    val total = bytes.sumOf { it.size.toLong() }
    if (maxBytesFromEnd == null || total <= maxBytesFromEnd) {
        return this
    }
    return mapIndexed { i, log ->
        val data = bytes[i]
        // Each log keeps its share of the budget, computed in Long so size times limit cannot
        // overflow. E.g. logs of 600 and 400 bytes with a limit of 500 keep their last 300 and 200
        // bytes.
        var start = data.size - (data.size.toLong() * maxBytesFromEnd / total).toInt()
        // don't start within a multi-byte character
        while (start < data.size && (data[start].toInt() and 0xC0) == 0x80) start++
        LocalLog(log.name, String(data, start, data.size - start, Charsets.UTF_8))
    }
}
