package com.obnerex.community.push

import com.fasterxml.jackson.annotation.JsonCreator
import com.obnerex.community.sfdcid.SfdcId
import kotlin.text.startsWith

sealed class NotificationType {

    object StandardPush : NotificationType()

    data class CustomPush(
        /** ID of the Notification object. */
        val id: SfdcId
    ) : NotificationType()

    /**
     * Jackson builds a NotificationType from a plain JSON string through creator.
     */
    companion object {
        /**
         * Deserialize notification IDs prefixed with 0ML to the custom notification type and everything
         * else to the standard push type.
         */
        @JvmStatic
        @JsonCreator
        fun creator(value: String): NotificationType = when {
            // The prefix match ignores case, so "0ml…" also becomes CustomPush. Any other string,
            // including an empty one, becomes StandardPush.
            value.startsWith("0ML", true) -> CustomPush(id = SfdcId.from(value))
            else -> StandardPush
        }
    }
}
