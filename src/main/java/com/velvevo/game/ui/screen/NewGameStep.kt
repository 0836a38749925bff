package com.velvevo.game.ui.screen

/**
 * Ordinal matches the numbered comments, 0 to 4; inserting or reordering entries shifts those
 * indexes.
 */
enum class NewGameStep {
    NAME_INPUT,    // 0: 输入姓名
    ORIGIN_SELECT, // 1: 出身选择
    TRAIT_SELECT,  // 2: 展示天赋
    CITY_SELECT,   // 3: 选择出生城市
    CONFIRM        // 4: 确认开始
}
