/*
 * Keeps geofences in a private SharedPreferences file, with one JSON string under each id, encoded
 * and decoded through NIMBUS_JSON_TYPE. Every instance opens the same file by name, so an instance
 * made in the broadcast receiver sees what another instance added.
 */
package com.salesforce.nimbus.plugin.locationservice.geofence

import android.content.Context
import com.salesforce.nimbus.NIMBUS_JSON_TYPE

/**
 * The monitored geofences by id, kept across restarts of the app.
 */
class MonitoredGeofences(context: Context) {

    private val preferences = context.getSharedPreferences("NimbusMonitoredGeofences", Context.MODE_PRIVATE)

    /**
     * The values are the stored JSON strings, not decoded Geofence objects.
     */
    fun getAll(): Map<String, *> = preferences.all

    fun getById(id: String): Geofence? =
        preferences.getString(id, null)?.let { NIMBUS_JSON_TYPE.decodeFromString(Geofence.serializer(), it) }

    /**
     * Adding under an id already present replaces that entry; apply changes the in-memory values
     * at once and writes to disk in the background.
     */
    fun add(geofence: Geofence, id: String) {
        preferences.edit().putString(id, NIMBUS_JSON_TYPE.encodeToString(Geofence.serializer(), geofence)).apply()
    }

    fun removeById(id: String) {
        preferences.edit().remove(id).apply()
    }

    fun removeAll() {
        preferences.edit().clear().apply()
    }
}
