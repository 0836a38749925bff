/*
 * Key function returning null for every item, whatever it holds.
 */
package com.velvevo.game.ui.screen

object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
