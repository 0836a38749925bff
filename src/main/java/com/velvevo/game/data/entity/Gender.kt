/*
 * Holds a two-valued gender choice with no attached data or behavior.
 */
package com.velvevo.game.data.entity

enum class Gender {
    MALE, FEMALE
}
