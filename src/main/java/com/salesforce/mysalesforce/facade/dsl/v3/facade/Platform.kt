/*
 * Names the two target platforms, written in JSON as lowercase strings.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade

import com.fasterxml.jackson.annotation.JsonProperty

enum class Platform {
    @JsonProperty("android")
    Android,

    @JsonProperty("ios")
    Ios
}
