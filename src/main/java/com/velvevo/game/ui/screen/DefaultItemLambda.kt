package com.velvevo.game.ui.screen

/**
 * LazyColumn/LazyRow 的 items 默认 contentType lambda，对任何列表项都返回 null
 * 使用单例模式避免重复创建lambda对象
 */
object DefaultItemLambda : (Any?) -> Any? {
    /**
     * Returning null for every item puts all items under one shared content type.
     */
    override fun invoke(item: Any?): Any? = null
}
