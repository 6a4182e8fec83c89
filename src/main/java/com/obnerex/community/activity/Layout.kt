/*
 * Which screen the selector shows: community selection, EULA or neither.
 */
package com.obnerex.community.activity

internal enum class Layout {
    CommunitySelection,
    Eula,
    None
}
