/*
 * Replaces the published player generals with the given list.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.General

fun updatePlayerGenerals(model: GameViewModel, generals: List<General>) {
    model._playerGenerals.value = generals
}
