/*
 * Id, position, speed, size and rotation of one season particle.
 */
package com.velvevo.game.ui.screen

data class SeasonParticle(
    val id: Int,
    val x: Float,
    val y: Float,
    val speed: Float,
    val size: Float,
    val rotation: Float
)
