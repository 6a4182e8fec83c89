package com.obnerex.community.downloads

import com.fasterxml.jackson.core.type.TypeReference

class DownloadRequestProcessorFindKnowledgeArticleInlinedRetrieveClosure2x1 : TypeReference<DownloadRequestProcessor.KnowledgeArticle>()
