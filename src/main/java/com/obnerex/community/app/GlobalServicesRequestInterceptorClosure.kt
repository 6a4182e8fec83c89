/*
 * Supplies the RequestInterceptor as a BundledAssetRequestInterceptor that needs only the
 * Application.
 */
package com.obnerex.community.app

import com.obnerex.community.webview.BundledAssetRequestInterceptor

internal object GlobalServicesRequestInterceptorClosure : () -> BundledAssetRequestInterceptor {
  override fun invoke(): BundledAssetRequestInterceptor = BundledAssetRequestInterceptor(GlobalServices.application)
}
