package com.obnerex.community.navigation

/** How far the native UI of [NativeNavigationManager] has been built. */
internal enum class UiState {
    NotBuilt,
    /**
     * Set while the native UI is being built.
     */
    Building,
    Built
}
