/*
 * Hands out distinct request codes under a lock; each getter read consumes a new code.
 */
package com.obnerex.community.app

object RequestCodes {
    private const val START_VALUE = 1
    private var last = START_VALUE
    private val permanent = mutableSetOf<Int>()

    val tempRequestCode: Int
        get() = setNext(isPermanent = false)

    val permanentRequestCode: Int
        get() = setNext(isPermanent = true)

    private fun setNext(isPermanent: Boolean): Int {
        synchronized(this) {
            var next = last + 1
            // Int.MAX_VALUE is never returned and permanent codes are skipped forever, while
            // temporary codes can recur after wrapping. The first code is 2, and after MAX_VALUE-1
            // comes 1.
            while (next == Int.MAX_VALUE || permanent.contains(next)) {
                next = if (next == Int.MAX_VALUE) START_VALUE else next + 1
            }
            if (isPermanent) {
                permanent.add(next)
            }
            last = next
            return next
        }
    }
}
