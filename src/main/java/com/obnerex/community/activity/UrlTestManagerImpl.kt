/*
 * Tests a URL string on the IO dispatcher and, when that test succeeds, runs a domain check that
 * may replace the URL with a redirected domain. A null URL returns Empty at once and does no work.
 * Error results pass back unchanged.
 */
package com.obnerex.community.activity

import android.content.Context
import com.obnerex.community.enhanceddomain.DomainState
import com.obnerex.community.enhanceddomain.EnhancedDomainManager
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class UrlTestManagerImpl(
        private val context: Context,
        private val enhancedDomainManager: EnhancedDomainManager
) : UrlTestManager {

    override suspend fun test(url: String?, convertTo: UrlType): TestUrlResult {
        if (url == null) {
            return TestUrlResult.Error.Empty
        }
        // Running on Dispatchers.IO lets this suspend call be made from the main thread.
        val testUrlResult = withContext(Dispatchers.IO) { testUrl(url, convertTo) }
        return when (testUrlResult) {
            is TestUrlResult.Error -> testUrlResult
            is TestUrlResult.Success -> TestUrlResult.Success(
                    performEnhancedDomainTest(testUrlResult.url)
            )
        }
    }

    private suspend fun performEnhancedDomainTest(url: URI): URI {
        // The manager is reset before each test. Only a RedirectedDomain state replaces the URL;
        // any other state returns the input URL.
        enhancedDomainManager.reset()
        val domainState = enhancedDomainManager.testDomainIfNeeded(context, url)
        return when (domainState) {
            is DomainState.RedirectedDomain -> domainState.domainUrl
            else -> url
        }
    }
}
