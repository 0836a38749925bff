/*
 * Pushes the teachingMode field of each collected AppSettings into the view model's
 * _isTeachingMode state.
 */
package com.velvevo.game.logic

import com.velvevo.game.utils.AppSettings

import kotlinx.coroutines.flow.FlowCollector

    private class LoadTeachingModeCollector(private val viewModel: GameViewModel) : FlowCollector<AppSettings> {
        override suspend fun emit(value: AppSettings) {
            // Each emission overwrites the earlier flag, so the latest settings decide.
            viewModel._isTeachingMode.value = value.teachingMode
        }
    }
