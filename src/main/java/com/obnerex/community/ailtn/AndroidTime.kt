/*
 * Wraps the system clock and returns the current time in epoch milliseconds.
 */
package com.obnerex.community.ailtn

class AndroidTime {

    fun timeIntervalSince1970(): Long {
        return System.currentTimeMillis()
    }
}
