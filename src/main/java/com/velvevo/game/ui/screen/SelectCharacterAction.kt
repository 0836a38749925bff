/*
 * A no-argument callback that marks one General as selected and opens its detail dialog by writing
 * two shared Compose states.
 */
package com.velvevo.game.ui.screen

import androidx.compose.runtime.MutableState

import com.velvevo.game.data.entity.General

/**
 * 选中武将并展开详情弹窗的操作
 */
internal class SelectCharacterAction(
    private val character: General,
    private val selectedCharacter: MutableState<General?>,
    private val showDetailDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        selectedCharacter.value = character
        showDetailDialog.value = true
    }
}
