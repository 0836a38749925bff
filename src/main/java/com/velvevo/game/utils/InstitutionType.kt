/*
 * Four institution categories, each with a Chinese display label and a sort order from 1 to 4.
 */
package com.velvevo.game.utils

enum class InstitutionType(val displayName: String, val order: Int) {
    LAND("土地制度", 1),
    TAX("赋税制度", 2),
    MILITARY("兵制", 3),
    OFFICIAL("选官制度", 4)
}
