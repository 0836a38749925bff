/*
 * Shows a message with the retainer's name and new loyalty, then replaces the player's general
 * list with the supplied one.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.General

/**
 * 厚赏 - 提示留用武将忠诚度提升并刷新武将列表
 */
internal class GameViewModelRewardRetainer(
    private val viewModel: GameViewModel,
    private val retainer: General,
    private val newLoyalty: Int,
    private val updatedGenerals: List<General>
) {
    suspend operator fun invoke(): Unit {
        viewModel._message.value = "赏赐${retainer.name}，忠诚度提升至$newLoyalty"
        viewModel._playerGenerals.value = updatedGenerals
    }
}
