package com.obnerex.community.activity

internal enum class Label {
    Production,
    Sandbox,
    Custom,
}
