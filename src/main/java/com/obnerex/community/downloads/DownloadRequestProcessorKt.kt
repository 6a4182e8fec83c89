/*
 * Maps an SfdcId to an EntityType by its leading characters, compared case-insensitively;
 * unmatched ids give Unknown.
 */
@file:JvmName("DownloadRequestProcessorKt")

package com.obnerex.community.downloads

import com.obnerex.community.sfdcid.SfdcId

val SfdcId.entityType: EntityType
    get() = when {
        startsWith("069", true) -> EntityType.ContentDocument
        startsWith("068", true) -> EntityType.ContentVersion
        startsWith("00P", true) -> EntityType.Attachment
        // Checks two characters, not three like the other prefixes.
        startsWith("ka", true) -> EntityType.KnowledgeArticle
        startsWith("015", true) -> EntityType.Document
        else -> EntityType.Unknown
    }
