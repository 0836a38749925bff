package com.velvevo.game.ui.screen

/**
 * 文本中的一个段落块；number 为有序列表项的序号
 */
private data class Paragraph(
    val type: ParagraphType,
    val text: String = "",
    val number: Int = 0
)

/**
 * File-private, so only code in this file can create or match these types.
 */
private enum class ParagraphType {
    NORMAL, HEADING1, HEADING2, HEADING3, BULLET_LIST, NUMBERED_LIST,
    QUOTE, CODE, DIVIDER
}
