// Stand-in for the Marketing Cloud SDK's NotificationMessage: what a Marketing Cloud push shows.
package com.salesforce.marketingcloud.notifications

import java.util.UUID

class NotificationMessage(
    val id: String,
    val title: String?,
    val alert: String,
    val url: String?,
    val payload: Map<String, String>,
) {
    companion object {
        internal fun fromPayload(data: Map<String, String>) =
            NotificationMessage(data["_m"] ?: UUID.randomUUID().toString(), data["title"], data["alert"].orEmpty(), data["_od"], data)
    }
}
