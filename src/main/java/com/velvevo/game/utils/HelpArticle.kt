package com.velvevo.game.utils

/**
 * Help Article Data Class
 * 帮助文章数据类
 */
data class HelpArticle(
    val id: String,
    val category: String,  // 栏目分类
    val title: String,
    val content: String,
    val relatedIds: List<String> = emptyList(),  // 相关文章ID
    val tags: List<String> = emptyList(),  // 搜索标签
    val isAdvanced: Boolean = false  // 是否为进阶内容
)
