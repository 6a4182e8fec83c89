package com.salesforce.mysalesforce.facade.dsl.v3.facade.features.branding

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.io.File

/**
 * iOS app icon images, keyed by their pixel size.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class IosAppIcon(
    val `20`: File,
    val `29`: File,
    val `40`: File,
    val `58`: File,
    val `60`: File,
    val `76`: File,
    val `80`: File,
    val `87`: File,
    val `120`: File,
    val `152`: File,
    val `167`: File,
    val `180`: File,
    val `1024`: File
)
