package com.obnerex.community.push

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.obnerex.community.sfdcid.SfdcId

/**
 * JSON object carried in the content of a received push notification.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Payload(
        @JsonProperty("oid") val orgId: SfdcId,
        @JsonProperty("uid") val userId: SfdcId,
        @JsonProperty("sid") val sourceId: SfdcId,
        @JsonProperty("nid") val notificationId: String?,
        @JsonProperty("alertTitle") val title: String,
        @JsonProperty("alertBody") val body: String,
        @JsonProperty("timestamp") val timestamp: Long,
        @JsonProperty("imageUrl") val imageUrl: String?,
        @JsonProperty("notifType") val notificationType: NotificationType,
        @JsonProperty("targetPageRef") val targetPageRef: String?
)
