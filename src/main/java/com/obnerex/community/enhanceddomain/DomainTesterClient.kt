/*
 * A WebViewClient that is also a DomainTester, so one object serves both.
 */
package com.obnerex.community.enhanceddomain

import android.webkit.WebViewClient

abstract class DomainTesterClient : WebViewClient(), DomainTester
