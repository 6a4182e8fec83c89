package com.obnerex.community

import com.obnerex.community.app.GlobalServices
import org.junit.Assume.assumeNoException

/** Skips a test that needs the ObjectBox store where ObjectBox's native library does not load (Linux on Arm). */
fun assumeObjectBoxLoads() {
    try {
        // Any LinkageError from reaching the store skips the test instead of failing it.
        GlobalServices.boxStore
    } catch (e: LinkageError) {
        assumeNoException("ObjectBox's native library does not load on this machine", e)
    }
}
