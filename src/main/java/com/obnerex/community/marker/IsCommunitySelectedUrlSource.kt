package com.obnerex.community.marker

/**
 * Where the URL of the selected community came from.
 */
enum class IsCommunitySelectedUrlSource {
    /**
     * The URL was read from storage.
     */
    LoadedFromStore,
}
