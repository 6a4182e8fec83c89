package com.obnerex.community.sfdcid

/**
 * Returns the [String] as a valid Salesforce 18 character ID.
 */
val String.sfdcId
    get() = SfdcId.from(this)
