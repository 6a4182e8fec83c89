package com.obnerex.community.activity

internal const val ACTION_RECREATE_ACTIVITY = "com.salesforce.RECREATE_ACTIVITY"

internal const val ACTION_REFRESH_NOTIFICATION_BELL = "com.salesforce.REFRESH_NOTIFICATION_BELL"
