/*
 * Checks id parsing in SfdcId and id masking in GdprRedactor. A 15-character id, even padded with
 * spaces, comes out as 18 characters and equals its 18-character form, while the malformed values
 * shown throw IllegalArgumentException.
 */
package com.obnerex.community.sfdcid

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class SfdcIdTest {

    @Test
    fun idIsValidatedAndNormalisedTo18Characters() {
        assertEquals("005D0000001AbCdIAK", SfdcId.from(" 005D0000001AbCd ").toString())
        assertEquals(SfdcId.from("005D0000001AbCd"), SfdcId.from("005D0000001AbCdIAK"))
        // This has the same first 15 characters as above but ends AAA instead of IAK, so a suffix
        // that does not match is rejected rather than corrected.
        assertThrows(IllegalArgumentException::class.java) { SfdcId.from("005D0000001AbCdAAA") }
        assertThrows(IllegalArgumentException::class.java) { SfdcId.from("005DAB00001AbCd") }
        assertThrows(IllegalArgumentException::class.java) { SfdcId.from("005D0000001Ab") }
    }

    @Test
    fun userIdsInALogLineAreRedactedToTheirLastFourCharacters() {
        val redactor = GdprRedactor.builder()
            .nonRedactedLength(4)
            .anchorNonRedacted(GdprRedactor.Anchor.END)
            .redactUserIdsOnly(true)
            .build()
        // Only the id starting 005 is masked: 14 stars plus its last four characters, dIAK,
        // keeping 18 characters, while the 001 id stays as written.
        assertEquals(
            "user **************dIAK on record 001D000000IRFmaIAH",
            redactor.redactAll("user 005D0000001AbCdIAK on record 001D000000IRFmaIAH")
        )
    }

    @Test
    fun theDefaultRedactorRedactsAUserIdWhole() {
        // With no options set, the whole 18-character id becomes 18 stars.
        assertEquals("user ******************", GdprRedactor.builder().build().redactAll("user 005D0000001AbCdIAK"))
    }
}
