package com.obnerex.community.activity

import kotlinx.coroutines.CancellationException

/**
 * Thrown to end the splash stages without retrying them, e.g. when the user has gone back to the community selector.
 */
internal class StopStagesException : CancellationException()
