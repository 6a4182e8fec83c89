package com.obnerex.community.faultcheck

/**
 * The outcome of [testConnection].
 */
sealed class TestConnectionResult {

    /**
     * The server answered with a 2xx status.
     */
    object Success : TestConnectionResult()

    /**
     * Every way [testConnection] reports failure; exceptions other than IOException are not caught
     * and never become one of these.
     */
    sealed class Error : TestConnectionResult() {
        /** The host name could not be resolved. */
        object UnknownHost : Error()

        /** No connection could be made to the host. */
        class NotConnectable(val reason: Throwable) : Error()

        /** The server answered with an HTTP error status. */
        data class HttpError(val code: Int) : Error()

        /** The server's certificate chain cannot be followed to a trusted certificate. */
        object CertificateChainIncomplete : Error()

        /** The server's certificate is not valid, e.g. expired or issued for another host. */
        object CertificateInvalid : Error()
    }
}
