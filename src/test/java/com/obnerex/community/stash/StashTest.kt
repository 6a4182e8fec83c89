/*
 * Writes a community through a NullableStash and an updated EULA record through a DefaultStash
 * into an ObjectBox store, closes it, then reads both back from a newly opened store. open()
 * builds the store on the Robolectric application context and turns a LinkageError from the native
 * library into a skipped test.
 */
package com.obnerex.community.stash

import com.obnerex.community.MyObjectBox
import com.obnerex.community.playground.PlaygroundEula
import com.obnerex.community.playground.ValidCommunity
import io.objectbox.BoxStore
import io.objectbox.kotlin.boxFor
import java.net.URI
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeNoException
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StashTest {

    @Test
    fun aStashKeepsItsValueAcrossAReopenedBoxStore() = runBlocking {
        val community = ValidCommunity(URI("https://localhost:8443/s/"), URI("https://localhost:8443"), "Playground Community")

        open().run {
            NullableStash(this, boxFor<ValidCommunity>()).set { community }
            // The update block changes the default record in place, setting version 1 and
            // accepted.
            DefaultStash(this, boxFor<PlaygroundEula>(), PlaygroundEula(0, false)).update {
                version = 1
                hasAccepted = true
            }
            // Closing first means the second store reads the persisted data, not this open store.
            close()
        }

        open().run {
            assertEquals(community, NullableStash(this, boxFor<ValidCommunity>()).get())
            // Equality here also needs the third field to be 1, which the update block never set.
            assertEquals(PlaygroundEula(1, true, 1), DefaultStash(this, boxFor<PlaygroundEula>(), PlaygroundEula(0, false)).get())
            close()
        }
    }

    private fun open(): BoxStore = try {
        MyObjectBox.builder().androidContext(RuntimeEnvironment.getApplication()).build()
    } catch (e: LinkageError) {
        // assumeNoException throws an assumption failure for a non-null error, marking the test
        // skipped; the throw after it only gives the expression its type.
        assumeNoException("ObjectBox's native library does not load on this machine", e)
        throw e
    }
}
