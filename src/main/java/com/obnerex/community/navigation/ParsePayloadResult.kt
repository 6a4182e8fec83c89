package com.obnerex.community.navigation

sealed class ParsePayloadResult {
    /** The page sent no navigation JSON. */
    object NoJson : ParsePayloadResult()

    /** The navigation JSON cannot be read, or has no menu items to build tabs from. */
    object NotParsable : ParsePayloadResult()

    /**
     * Readable JSON with at least one menu item.
     */
    data class Parsed(val payload: NavPayload) : ParsePayloadResult()
}
