package com.obnerex.community.activity

private enum class Layout {
    CommunitySelection,
    Eula,
    None
}
