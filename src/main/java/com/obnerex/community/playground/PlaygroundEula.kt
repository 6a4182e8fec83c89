/*
 * ObjectBox entity recording the EULA version the user accepted, and whether acceptance happened.
 */
package com.obnerex.community.playground

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id

@Entity
data class PlaygroundEula(
    var version: Int,
    var hasAccepted: Boolean,
    @Id var id: Long = 0
)
