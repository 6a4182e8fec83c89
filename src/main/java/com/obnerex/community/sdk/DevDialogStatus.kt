package com.obnerex.community.sdk

/**
 * Which developer support a build offers.
 */
enum class DevDialogStatus {
    /**
     * The build offers no developer support.
     */
    Disabled,
    Dev,
    PlaygroundDev,
    PlaygroundRelease,
}
