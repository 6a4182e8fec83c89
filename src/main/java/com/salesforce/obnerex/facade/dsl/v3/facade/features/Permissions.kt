package com.salesforce.obnerex.facade.dsl.v3.facade.features
