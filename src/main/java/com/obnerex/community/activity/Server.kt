package com.obnerex.community.activity

import java.net.URI

/**
 * Controls which server is targeted for login and the corresponding instance information.
 */
sealed class Server {
  data class Production(val url: URI): Server()
  data class Sandbox(val url: URI): Server()
  data class Custom(val url: URI): Server()
  /**
   * None and Other carry no URL; only Production, Sandbox and Custom hold one.
   */
  object None : Server()
  object Other: Server()

  companion object {
    const val PRODUCTION_LABEL = "Production"
    const val SANDBOX_LABEL = "Sandbox"
    const val CUSTOM_LABEL = "Custom"
  }
}
