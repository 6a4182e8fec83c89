/*
 * Models splash startup as a sealed hierarchy, so a `when` over Stage can be exhaustive: a start
 * state, three loading states, error cases (some carrying details) and a success case.
 */
package com.obnerex.community.splash

import com.obnerex.community.faultcheck.TestConnectionResult

sealed class Stage {
    object Start : Stage()

    object Loading : Stage()
    object StillLoading : Stage()
    object LastTryLoading : Stage()

    sealed class Error : Stage() {
        object LoadingTimedOut : Error()
        object SurfaceApiDisabled: Error()
        object NetworkConnectivityLost : Error()
        object AuthConfigNotLoaded: Error()
        /**
         * A null version means the error carries no version number.
         */
        data class WebkitVersionTooLow(val version: Int?): Error()
        data class TestConnectionError(val error: TestConnectionResult.Error) : Error()
    }

    sealed class Success : Stage() {
        object JavaScriptCallbackInvoked : Success()
    }
}
