/*
 * Lists six event categories, each carrying its own display name.
 */
package com.velvevo.game.logic

enum class EventType(val displayName: String) {
    GENERAL("一般事件"),
    GOOD("好事"),
    BAD("坏事"),
    WAR("战争事件"),
    DIPLOMACY("外交事件"),
    POLICY_OPPOSITION("制度反对")
}
