package com.obnerex.community.navigation

/**
 * [Experience] is a representation of relevant OMS state that is used to make decisions on whether
 * we're rendering in a single-context manner or with two contexts, a primary and an overflow
 * context in this case. The navigation solution has to vary if we render with overflow.
 */
sealed class Experience {
  /**
   * Single context experiences still have an overflow context, but it's not tethered to a menu
   * item.
   */
  object SingleContext : Experience()

  /**
   * Overflow-supported contexts have an overflow index which, like [NavContext.index] is a
   * context-ordinal unique to the navigation experience. For example in this configuration, the
   * list of menu items is indexed:
   *
   * 0 - Tab 1
   * 1 - Tab 2
   * 2 - Chatter
   * 3 - More
   *
   */
  data class OverflowSupported(val overflowIdx: Int) : Experience()
}
