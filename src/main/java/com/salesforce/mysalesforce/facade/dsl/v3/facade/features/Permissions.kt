package com.salesforce.mysalesforce.facade.dsl.v3.facade.features
