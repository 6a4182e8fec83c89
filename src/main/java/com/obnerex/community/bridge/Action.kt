/*
 * Defines a sealed set of action types that Jackson builds from JSON, plus a lookup that turns a
 * name string into the matching subclass.
 */
package com.obnerex.community.bridge

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.obnerex.community.sfdcid.SfdcId
import java.net.URI
import java.util.Locale
import kotlin.reflect.KClass
import kotlin.reflect.full.findAnnotation

typealias ActionClass = KClass<out Action>

sealed class Action {

    companion object {

        // Matches a subclass by its @JavaScriptName, or else by its simple name with a lowercase first letter
        fun findByName(name: String): ActionClass? =
            Action::class.sealedSubclasses.find { kc ->
                val annotatedName = kc.findAnnotation<JavaScriptName>()
                // A subclass carrying the annotation is matched only by that name, never by its
                // own simple name.
                if (annotatedName != null) {
                    annotatedName.name == name
                } else {
                    // For example, DownloadFile matches "downloadFile"; Locale.US keeps the
                    // lowercasing independent of the device locale.
                    name == kc.simpleName!!.replaceFirstChar { char ->
                        char.lowercase(Locale.US)
                    }
                }
            }
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    data class DownloadFile(val recordId: SfdcId, val fieldId: String?) : Action()

    // This class answers to "navigateToExternalURL", and its URI is read from the JSON key "url".
    @JavaScriptName("navigateToExternalURL")
    data class NavigateToExternalUri(@JsonProperty("url") val uri: URI) : Action()
}
