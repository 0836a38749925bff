package com.velvevo.game.ui.dialog

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import com.velvevo.game.logic.AIEventGenerator.AIEventType
import com.velvevo.game.logic.FactionMessage
import com.velvevo.game.logic.FactionMessageOption
import com.velvevo.game.logic.FactionMessageType
import com.velvevo.game.logic.GameViewModel
import com.velvevo.game.ui.screen.FactionMessageDialog

/**
 * 全局的AI势力来使：当前AI事件以势力消息弹窗呈现，选项交给 handleAIEventOption；
 * 没有AI事件时，逐封显示本回合各势力的来信，回复交给 answerFactionMessage。
 */
@Composable
fun AIEventDialog(viewModel: GameViewModel) {
    val event by viewModel.currentAIEvent.collectAsState()
    val factions by viewModel.allFactions.collectAsState()
    val letters by viewModel.factionMessages.collectAsState()
    val current = event ?: run {
        letters.firstOrNull()?.let { letter ->
            FactionMessageDialog(
                message = letter,
                onOptionSelected = { viewModel.answerFactionMessage(letter, it) },
                onDismiss = { viewModel.dismissFactionMessage(letter) }
            )
        }
        return
    }
    val fromFaction = factions.find { it.name == current.fromFaction } ?: return
    val message = remember(current, fromFaction) {
        FactionMessage(
            fromFaction = fromFaction,
            toFactionId = 0,
            messageType = when (current.type) {
                AIEventType.WAR_DECLARATION, AIEventType.DEMAND_TRIBUTE -> FactionMessageType.THREAT
                AIEventType.ALLIANCE_OFFER, AIEventType.MARRIAGE_OFFER -> FactionMessageType.ALLIANCE_OFFER
                AIEventType.TRADE_OFFER -> FactionMessageType.TRADE_OFFER
                AIEventType.TRIBUTE_OFFER -> FactionMessageType.TRIBUTE_OFFER
                AIEventType.TERRITORIAL_DISPUTE -> FactionMessageType.WARNING
                AIEventType.PEACE_OFFER -> FactionMessageType.GREETING
            },
            title = current.type.displayName,
            content = current.description,
            options = current.options.map {
                FactionMessageOption(text = it.text, relationChange = it.relationChange, resultDescription = it.effect)
            }
        )
    }
    FactionMessageDialog(
        message = message,
        onOptionSelected = { option ->
            current.options.getOrNull(message.options.indexOf(option))?.let(viewModel::handleAIEventOption)
        },
        onDismiss = viewModel::dismissAIEvent
    )
}
