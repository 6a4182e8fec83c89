/*
 * Delegated Long property backed by an ObjectBox box. Reading finds the BackgroundTimer row with
 * this name, or gives BgTimer.NEVER_STOPPED when there is none. Writing updates that row's stop
 * time or puts a new row.
 */
package com.obnerex.community.activity

import io.objectbox.Box
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps the stop time of the background timer named [name] in [box]
 */
internal class StopTimeMsProperty(
    private val name: String,
    private val box: Box<BackgroundTimer>
) : ReadWriteProperty<Any?, Long> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Long {
        return find()?.stopTimeMs ?: BgTimer.NEVER_STOPPED
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Long) {
        box.put(find()?.apply { stopTimeMs = value } ?: BackgroundTimer(name, value))
    }

    private fun find(): BackgroundTimer? {
        return box.query(BackgroundTimer_.name.equal(name)).build().findFirst()
    }
}
