/*
 * Battle formations carry fractional modifiers, where 0.05 means +5% and CRANE_WING lowers defense
 * by 0.05. fromId looks a formation up by its string id and returns FISH_SCALE for any unknown id.
 */
package com.velvevo.game.utils

// 阵法系统
enum class Formation(
    val id: String,
    val displayName: String,
    val attackBonus: Double,
    val defenseBonus: Double,
    val rangedBonus: Double,
    val description: String
) {
    FISH_SCALE("fish_scale", "鱼鳞阵", 0.05, 0.0, 0.0, "全军攻击+5%"),
    WILD_GOOSE("wild_goose", "雁行阵", 0.0, 0.0, 0.1, "远程攻击+10%"),
    CIRCLE("circle", "圆阵", 0.0, 0.1, 0.0, "全军防御+10%"),
    CRANE_WING("crane_wing", "鹤翼阵", 0.08, -0.05, 0.0, "攻击+8%，防御-5%"),
    LONG_SNAKE("long_snake", "长蛇阵", 0.03, 0.03, 0.0, "攻防各+3%");
    
    companion object {
        fun fromId(id: String): Formation = values().find { it.id == id } ?: FISH_SCALE
    }
}
