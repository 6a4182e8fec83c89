/*
 * Checks that error and warning logs written through GlobalServices.logger mask user ids, in the
 * message and in the attached exception, before reaching the Salesforce file log. It also checks
 * that each line carries the app tag and the calling class.
 */
package com.obnerex.community.logging

import com.obnerex.community.app.GlobalServices
import com.salesforce.androidsdk.analytics.logger.SalesforceLogger
import java.io.IOException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CommunityLoggerTest {

    @Test
    fun userIdsAreRedactedFromErrorAndWarningLogsWithTheirExceptions() {
        val fileLog = SalesforceLogger.getLogger("SalesforceHybrid", GlobalServices.application).fileLogger
        // Reading the file also empties it, so this first read drops earlier lines and only this
        // test's output is checked.
        fileLog.readAndRemoveFileAsList()

        // The id is 18 characters long, so masking all but the last four leaves 14 asterisks
        // followed by dIAK.
        val userId = "005D0000001AbCdIAK"
        GlobalServices.logger.e("No access for $userId", IOException("User $userId is frozen"))
        GlobalServices.logger.w("Retrying for $userId", IllegalStateException("User $userId has no session"))

        val log = fileLog.readAndRemoveFileAsList().joinToString("\n")
        assertFalse(log, userId in log)
        // There are four matches: the two messages plus the two exception messages, each holding
        // the id once.
        assertEquals(4, Regex("\\*{14}dIAK").findAll(log).count())
        // Each line names its caller.
        assertTrue(log, "ERROR CommunityApp: CommunityLoggerTest: No access for **************dIAK" in log)
        assertTrue(log, "WARN CommunityApp: CommunityLoggerTest: Retrying for **************dIAK" in log)
    }
}
