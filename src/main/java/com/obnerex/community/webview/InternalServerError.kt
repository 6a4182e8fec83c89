package com.obnerex.community.webview

data class InternalServerError(
    val gackId: String?,
)
