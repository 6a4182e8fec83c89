package com.obnerex.community.downloads

import com.fasterxml.jackson.core.type.TypeReference

class DownloadRequestProcessorKnowledgeArticleTypeReference : TypeReference<DownloadRequestProcessor.KnowledgeArticle>()
