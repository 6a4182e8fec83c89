/*
 * A suspending function object that runs the global upgrade manager's upgrade and ignores the
 * scope it is given.
 */
package com.obnerex.community.app

import kotlinx.coroutines.CoroutineScope

internal class CommunitiesAppPresenterUpgradeClosure : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        GlobalServices.upgradeManager.upgrade()
    }
}
