/*
 * Kinds of community environment that can be offered for selection.
 */
package com.obnerex.community.activity

enum class Label {
    Production,
    Sandbox,
    Custom,
}
