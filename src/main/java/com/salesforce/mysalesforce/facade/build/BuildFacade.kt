package com.salesforce.mysalesforce.facade.build

import com.fasterxml.jackson.module.kotlin.jacksonObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.salesforce.mysalesforce.facade.dsl.AndroidFacade3

/**
 * This app's facade, shipped with the code as the resource facade.json.
 */
val buildFacade: AndroidFacade3 = jacksonObjectMapper().readValue(AndroidFacade3::class.java.getResource("/facade.json")!!)
