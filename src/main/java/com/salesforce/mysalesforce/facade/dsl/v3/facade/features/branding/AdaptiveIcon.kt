/*
 * Pairs a per-density foreground image set with one background color.
 */
package com.salesforce.mysalesforce.facade.dsl.v3.facade.features.branding

import com.salesforce.mysalesforce.facade.dsl.v3.Color

data class AdaptiveIcon(
    val foreground: Densities,
    val background: Color
)
