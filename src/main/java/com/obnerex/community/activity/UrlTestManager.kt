/*
 * Contract for testing a possibly null URL string; by default any URL type is allowed.
 */
package com.obnerex.community.activity

interface UrlTestManager {
    suspend fun test(url: String?, convertTo: UrlType = UrlType.Any): TestUrlResult
}
