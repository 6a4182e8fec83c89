package com.salesforce.obnerex.facade.dsl.v3.facade

import com.fasterxml.jackson.annotation.JsonProperty

enum class Platform {
    @JsonProperty("android")
    Android,

    @JsonProperty("ios")
    Ios
}
