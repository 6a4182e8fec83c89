package com.obnerex.community.activity

/**
 * This tells the caller what to do with the current activity once it is done.
 */
enum class FinishOption{
    /**
     * Do not call Activity.finish or Activity.finishAndRemoveTask.
     */
    KeepActivity,

    /**
     * Calls Activity.finish
     */
    FinishActivity,

    /**
     * Calls Activity.finishAndRemoveTask
     */
    FinishActivityAndRemoveTask,
}
