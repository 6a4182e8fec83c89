/*
 * ObjectBox entity holding a stop time in milliseconds for each unique timer name; the default id
 * of 0 lets ObjectBox assign one.
 */
package com.obnerex.community.activity

import io.objectbox.annotation.Entity
import io.objectbox.annotation.Id
import io.objectbox.annotation.Unique

@Entity
internal data class BackgroundTimer(
    @Unique
    var name: String,
    var stopTimeMs: Long,
    @Id
    var id: Long = 0
)
