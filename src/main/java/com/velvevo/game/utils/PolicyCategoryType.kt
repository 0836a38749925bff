/*
 * Four policy category kinds, each carrying its display label.
 */
package com.velvevo.game.utils

enum class PolicyCategoryType(val displayName: String) {
    DOMESTIC("内政类"),
    MILITARY("军事类"),
    ECONOMIC("经济类"),
    DIPLOMATIC("外交类")
}
