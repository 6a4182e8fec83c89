package com.obnerex.community.activity

import kotlinx.coroutines.flow.FlowCollector

// Retries the splash stages only when a stage handler asked for it.
internal class SplashExtensionsShouldRetryClosure : suspend (FlowCollector<Unit>, Throwable, Long) -> Boolean {
    override suspend fun invoke(collector: FlowCollector<Unit>, cause: Throwable, attempt: Long): Boolean {
        // The attempt count is ignored, so every ShouldRetryException retries with no limit.
        return cause is ShouldRetryException
    }
}
