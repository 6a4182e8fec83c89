package com.obnerex.community.bridge

/**
 * The JSON body a rejected bridge promise passes to the page.
 */
class BridgeError(error: Throwable) {
    /**
     * The runtime class's simple name, so a subclass reports its own name, not the declared type.
     */
    val type: String = error.javaClass.simpleName
    val message: String? = error.message
}
