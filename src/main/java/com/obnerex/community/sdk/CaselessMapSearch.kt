package com.obnerex.community.sdk

/**
 * Looks up the values of [map] by a key whose case is ignored.
 */
class CaselessMapSearch(private val map: Map<String, String>?) {

    /**
     * The first match in iteration order wins; null for a null map or no match.
     */
    fun search(key: String): String? =
        map?.entries?.firstOrNull { it.key.equals(key, ignoreCase = true) }?.value
}
