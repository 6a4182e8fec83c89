/*
 * Lists the permissions the configuration can name; each constant maps to a lower-camel-case JSON
 * string, for example BackgroundLocation to backgroundLocation.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features

import com.fasterxml.jackson.annotation.JsonProperty

enum class PermissionName {
    @JsonProperty("camera")
    Camera,

    @JsonProperty("location")
    Location,

    @JsonProperty("backgroundLocation")
    BackgroundLocation,

    @JsonProperty("recordAudio")
    RecordAudio,

    @JsonProperty("modifyAudioSettings")
    ModifyAudioSettings
}
