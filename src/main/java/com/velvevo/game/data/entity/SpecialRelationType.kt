/*
 * Lists four special relationship kinds between characters, each with only a Chinese display
 * label.
 */
package com.velvevo.game.data.entity

/**
 * 特殊关系类型
 */
enum class SpecialRelationType(val displayName: String) {
    MASTER_APPRENTICE("师徒"),
    FATHER_SON("父子"),
    MARRIAGE("姻亲"),
    ENEMY("仇敌")
}
