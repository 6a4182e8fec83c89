/*
 * Application-wide coroutine scope on the IO dispatcher; its SupervisorJob lets child coroutines
 * fail independently of each other.
 */
package com.obnerex.community.app

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

object BackgroundScope : CoroutineScope {

    private var job = SupervisorJob()

    override val coroutineContext: CoroutineContext
        get() = Dispatchers.IO + job
}
