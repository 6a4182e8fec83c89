/*
 * Holds a menu items string with a numeric id that defaults to zero.
 */
package com.obnerex.community.navigation

data class MenuItemsList(
    var menuItems: String,
    var id: Long = 0
)
