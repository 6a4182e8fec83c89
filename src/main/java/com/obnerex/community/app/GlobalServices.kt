package com.obnerex.community.app

/**
 * Wraps [block] in a [Testable] whose value is created lazily on first use.
 *
 * DO NOT use this if you can afford to have your collaborators injected.
 */
fun <T> testable(block: () -> T): Testable<T> = Testable(lazy { block() })
