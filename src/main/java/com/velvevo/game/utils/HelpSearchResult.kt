package com.velvevo.game.utils

/**
 * Help Search Result
 * 搜索结果
 */
data class HelpSearchResult(
    val article: HelpArticle,
    val relevanceScore: Int,  // 相关性评分，越高越相关
    val matchedFields: List<String>  // 匹配到哪些字段
)
