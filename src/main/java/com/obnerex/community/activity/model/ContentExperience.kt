package com.obnerex.community.activity.model

/** How the main screen shows the community: one web view, or native navigation with tabs. */
enum class ContentExperience {
    SingleWebView,
    NativeNavigation
}
