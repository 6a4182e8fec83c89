package com.obnerex.community.activity

internal enum class FinishOption{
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
