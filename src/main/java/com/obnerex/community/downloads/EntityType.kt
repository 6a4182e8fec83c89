package com.obnerex.community.downloads

/**
 * The kinds of record whose files can be downloaded, told apart by their id prefix.
 */
enum class EntityType {
    ContentDocument,
    ContentVersion,
    Attachment,
    KnowledgeArticle,
    Document,
    /**
     * For an id that fits none of the other kinds.
     */
    Unknown,
}
