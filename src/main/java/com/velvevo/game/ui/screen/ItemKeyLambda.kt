/*
 * Maps a list index to its item's key; out-of-range indexes throw.
 */
package com.velvevo.game.ui.screen

/**
 * LazyColumn/LazyRow的item key提供器
 * 按索引取出列表项并转换为其 key
 */
class ItemKeyLambda(
    private val key: (Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
