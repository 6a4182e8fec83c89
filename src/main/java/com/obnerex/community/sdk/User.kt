package com.obnerex.community.sdk

import com.salesforce.androidsdk.accounts.UserAccount

/**
 * Models objects/states representing the current user.
 */
sealed class User {

    /**
     * Guest holds no account; only LoggedIn carries a UserAccount.
     */
    object Guest : User()

    data class LoggedIn(val userAccount: UserAccount) : User()
}
