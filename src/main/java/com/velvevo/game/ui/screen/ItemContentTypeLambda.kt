/*
 * Maps a list index to that item's content type through the supplied function.
 */
package com.velvevo.game.ui.screen

/**
 * LazyColumn/LazyRow的item content type提供器
 * 按索引取出列表项并转换为其类型标识
 */
class ItemContentTypeLambda(
    private val contentType: (Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
