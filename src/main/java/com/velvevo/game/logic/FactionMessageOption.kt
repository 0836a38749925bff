/*
 * A reply choice whose id defaults to a fresh random UUID string.
 */
package com.velvevo.game.logic

import java.util.UUID

data class FactionMessageOption(
    val id: String = UUID.randomUUID().toString(),
    val text: String,
    val relationChange: Int,
    val resultDescription: String
)
