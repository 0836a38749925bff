/*
 * Runs the given configuration block on a new builder and returns the entry it builds.
 */
package com.velvevo.game.data.entity

/**
 * 便捷构建函数
 */
fun eventHistoryEntry(block: EventHistoryEntryBuilder.() -> Unit): EventHistoryEntry {
    return EventHistoryEntryBuilder().apply(block).build()
}
