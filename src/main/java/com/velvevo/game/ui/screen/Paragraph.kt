package com.velvevo.game.ui.screen

/**
 * 文本中的一个段落块；number 为有序列表项的序号
 */
internal data class Paragraph(
    val type: ParagraphType,
    val text: String = "",
    val number: Int = 0
)

/**
 * Internal, so the help article renderer (HelpArticleScreen.kt) can create and match these types.
 */
internal enum class ParagraphType {
    NORMAL, HEADING1, HEADING2, HEADING3, BULLET_LIST, NUMBERED_LIST,
    QUOTE, CODE, DIVIDER
}
