/*
 * Gathers diagnostic text for a feedback report and returns it as one string. It builds a metadata
 * block about the build, community and sign-in state, then reads each SalesforceLogger component's
 * file log on the IO dispatcher. The component logs are read and removed, so each call returns
 * only what was logged since the previous call. consumeUnified drops the smartsync and smartstore
 * components, puts a start marker before each log, and trims the result to the byte limit.
 */
package com.obnerex.community.feedback

import android.app.Application
import com.meltafen.facade.extensions.BuildTypeX
import com.meltafen.facade.extensions.buildTypeX
import com.obnerex.community.playground.PlaygroundManager
import com.obnerex.community.playground.Uninitialized
import com.obnerex.community.playground.ValidCommunity
import com.obnerex.community.sdk.UserManager
import com.salesforce.androidsdk.analytics.logger.SalesforceLogger
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

class CommunityLocalLogConsumer(
    private val application: Application,
    private val facade: AndroidFacade3,
    private val userManager: UserManager,
    private val playgroundManager: PlaygroundManager
) : LocalLogConsumer {

    /**
     * A component is skipped when it has no logger, its read throws (runCatching discards the
     * error) or its read returns null. Otherwise its lines are joined with newlines.
     */
    private suspend fun consumeLogs(): List<LocalLog> = withContext(Dispatchers.IO) {
        (SalesforceLogger.getComponents() ?: emptySet()).mapNotNull {
            val logger = SalesforceLogger.getLogger(it, application)
            logger?.let { componentLogger ->
                runCatching { componentLogger.fileLogger.readAndRemoveFileAsList()?.joinToString("\n") }
                    .getOrNull()
            }?.let { fileContents ->
                LocalLog(it, fileContents)
            }
        }
    }

    private suspend fun metadataLogs(): List<LocalLog> {
        val name = "Metadata"
        // trimMargin removes everything up to and including each leading '|', so the text inside
        // the ${} blocks is not affected by the margin.
        val data = """
            |Build commit: 15fca9c
            |Build type: ${facade.buildType ?: "Branded"}
            |Community URL: ${
            when (val config = facade.buildTypeX) {
                is BuildTypeX.Publisher -> config.communityServer.url.toString()
                is BuildTypeX.Playground -> {
                    when (val community = playgroundManager.getCommunity()) {
                        is ValidCommunity -> community.communityUrl.toString()
                        is Uninitialized -> "No community set"
                    }
                }
            }
        }
            |Is build local: false
            |Build user: null
            |Build date: 2022-03-24T15:55:03.132481Z
            |User state: ${userManager.authState}
            |Community id: ${
            when (facade.buildTypeX) {
                is BuildTypeX.Publisher -> userManager.restClient.filterNotNull().first().clientInfo.communityId
                is BuildTypeX.Playground -> {
                    when (val community = playgroundManager.getCommunity()) {
                        is ValidCommunity -> community.id
                        is Uninitialized -> "No community set"
                    }
                }
            }
        }
            |""".trimMargin()
        return listOf(LocalLog(name, data))
    }

    override suspend fun consumeUnified(maxBytesFromEnd: Int?): String = withContext(Dispatchers.IO) {
        val finalString = StringBuilder()

        // Metadata comes first and filter and map keep the order, so the metadata block always
        // opens the output.
        val allLogs =
            metadataLogs() + consumeLogs()

        // clear excluded logs
        allLogs
            .filter { !arrayOf("smartsync", "smartstore").contains(it.name.lowercase(Locale.US)) }
            .map {
                val name = it.name
                val data =
                    "--- START LOG: ${it.name}\n${it.data}\n"
                LocalLog(name, data)
            }.proportionalTruncateFromEnd(maxBytesFromEnd)
            .forEach { finalString.append(it.data) }

        finalString.toString()
    }
}
