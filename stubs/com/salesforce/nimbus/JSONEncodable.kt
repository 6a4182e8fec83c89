// Stand-in for Nimbus core's JSON-encodable values, written from this project's plugin binders: the
// arguments a Runtime passes to the page, each encoded as JSON text.
package com.salesforce.nimbus

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject

/** The JSON format of the values that cross the bridge. */
val NIMBUS_JSON_TYPE = Json { ignoreUnknownKeys = true }

interface JSONEncodable<EncodedType> {
    fun encode(): EncodedType
}

/** A string, number or boolean. */
class PrimitiveJSONEncodable(private val value: Any) : JSONEncodable<String> {
    override fun encode(): String = if (value is String) JSONObject.quote(value) else value.toString()
}

/** A value of a `@Serializable` class. */
class KotlinJSONEncodable<T>(private val value: T, private val serializer: KSerializer<T>) : JSONEncodable<String> {
    override fun encode(): String = NIMBUS_JSON_TYPE.encodeToString(serializer, value)
}

fun Array<String>.toJSONEncodable(): JSONEncodable<String> = object : JSONEncodable<String> {
    override fun encode(): String = JSONArray(this@toJSONEncodable.toList()).toString()
}
