/*
 * Drives five branching event chains by their string IDs. getChainEvents builds each chain's
 * events, and canStartChain gates a chain by turn. processEventChainChoice uses getNextEventId to
 * pick the successor and stores its stage number on GameState. checkAndTriggerPendingChainEvents
 * later rebuilds a queued event from that stored stage through getPendingEventId. A chain's ID is
 * the prefix of its events' IDs, and the digits after the last underscore are the stage, which is
 * how extractChainId and extractStage recover both.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.GameState

/**
 * 事件链管理器
 * 负责管理和触发事件链
 */
object EventChainManager {
    
    /**
     * 获取指定事件链的所有事件
     */
    fun getChainEvents(chainId: String): List<RandomEvent> {
        // Branch variants such as 06A and 06B sit side by side, so list position is not the stage
        // number. Only the first element is treated as the chain's entry event, and an unknown
        // chain yields an empty list.
        return when (chainId) {
            "exile_restoration" -> listOf(
                ExileRestorationChain.createEvent1(),
                ExileRestorationChain.createEvent2(),
                ExileRestorationChain.createEvent3(),
                ExileRestorationChain.createEvent4(),
                ExileRestorationChain.createEvent5(),
                ExileRestorationChain.createEvent6A(),
                ExileRestorationChain.createEvent6B(),
                ExileRestorationChain.createEvent7A()
            )
            "general_vendetta" -> listOf(
                GeneralVendettaChain.createEvent1(),
                GeneralVendettaChain.createEvent2(),
                GeneralVendettaChain.createEvent3(),
                GeneralVendettaChain.createEvent4A(),
                GeneralVendettaChain.createEvent4B(),
                GeneralVendettaChain.createEvent5(),
                GeneralVendettaChain.createEvent6()
            )
            "merchant_monopoly" -> listOf(
                MerchantMonopolyChain.createEvent1(),
                MerchantMonopolyChain.createEvent2(),
                MerchantMonopolyChain.createEvent3(),
                MerchantMonopolyChain.createEvent4(),
                MerchantMonopolyChain.createEvent5A(),
                MerchantMonopolyChain.createEvent5B(),
                MerchantMonopolyChain.createEvent6(),
                MerchantMonopolyChain.createEvent7(),
                MerchantMonopolyChain.createEvent8()
            )
            "border_conflict_escalation" -> listOf(
                BorderConflictEscalationChain.createEvent1(),
                BorderConflictEscalationChain.createEvent2(),
                BorderConflictEscalationChain.createEvent3(),
                BorderConflictEscalationChain.createEvent4A(),
                BorderConflictEscalationChain.createEvent4B(),
                BorderConflictEscalationChain.createEvent5()
            )
            "ancient_ruins_exploration" -> listOf(
                AncientRuinsExplorationChain.createEvent1(),
                AncientRuinsExplorationChain.createEvent2(),
                AncientRuinsExplorationChain.createEvent3(),
                AncientRuinsExplorationChain.createEvent4A(),
                AncientRuinsExplorationChain.createEvent4B(),
                AncientRuinsExplorationChain.createEvent4C(),
                AncientRuinsExplorationChain.createEvent5()
            )
            else -> emptyList()
        }
    }
    
    /**
     * 根据当前事件和选项确定下一个事件
     */
    fun getNextEventId(currentEventId: String, selectedOptionIndex: Int): String? {
        // The first matching branch wins. Any event/option pair not listed here returns null,
        // which processEventChainChoice treats as the end of the chain; for example,
        // merchant_monopoly_01 with option 1 ends it.
        return when {
            // 流亡宗室复辟链
            currentEventId == "exile_restoration_01" && selectedOptionIndex == 0 -> "exile_restoration_02"
            // Options 0 and 1 continue; option 2 or higher ends the chain.
            currentEventId == "exile_restoration_02" && selectedOptionIndex <= 1 -> "exile_restoration_03"
            currentEventId == "exile_restoration_03" && selectedOptionIndex <= 1 -> "exile_restoration_04"
            currentEventId == "exile_restoration_04" -> "exile_restoration_05"
            // Math.random() is uniform in [0, 1), so each variant comes up about half the time,
            // whatever option is picked.
            currentEventId == "exile_restoration_05" && selectedOptionIndex <= 1 -> {
                // 随机决定进入哪个分支
                if (Math.random() > 0.5) "exile_restoration_06A" else "exile_restoration_06B"
            }
            // The prefix match covers both 06A and 06B, so both variants converge on 07A.
            currentEventId.startsWith("exile_restoration_06") -> "exile_restoration_07A"
            
            // 武将恩怨仇杀链
            currentEventId == "general_vendetta_01" -> "general_vendetta_02"
            // The vendetta chain's first two steps advance regardless of the option chosen.
            currentEventId == "general_vendetta_02" -> "general_vendetta_03"
            // Option 2 leads to 04A. No rule below starts from 04A, so that branch returns null
            // after 04A.
            currentEventId == "general_vendetta_03" && selectedOptionIndex == 2 -> "general_vendetta_04A"
            currentEventId == "general_vendetta_03" && selectedOptionIndex <= 1 -> "general_vendetta_04B"
            // Only the 04B branch continues to 05 and 06.
            currentEventId == "general_vendetta_04B" -> "general_vendetta_05"
            currentEventId == "general_vendetta_05" -> "general_vendetta_06"
            
            // 商人崛起垄断链
            currentEventId == "merchant_monopoly_01" && selectedOptionIndex == 0 -> "merchant_monopoly_02"
            currentEventId == "merchant_monopoly_02" && selectedOptionIndex <= 1 -> "merchant_monopoly_03"
            currentEventId == "merchant_monopoly_03" && selectedOptionIndex <= 1 -> "merchant_monopoly_04"
            // Checked before the option-0 case, so options 1 and up take 05A and only option 0
            // takes 05B.
            currentEventId == "merchant_monopoly_04" && selectedOptionIndex >= 1 -> "merchant_monopoly_05A"
            currentEventId == "merchant_monopoly_04" && selectedOptionIndex == 0 -> "merchant_monopoly_05B"
            // Both 05A and 05B rejoin at 06.
            currentEventId.startsWith("merchant_monopoly_05") -> "merchant_monopoly_06"
            currentEventId == "merchant_monopoly_06" -> "merchant_monopoly_07"
            // Only option 1 at 07 reaches 08; 08 itself has no successor.
            currentEventId == "merchant_monopoly_07" && selectedOptionIndex == 1 -> "merchant_monopoly_08"
            
            // 边境冲突升级链
            currentEventId == "border_conflict_escalation_01" && selectedOptionIndex <= 1 -> "border_conflict_escalation_02"
            // Option 0 goes through 03, option 1 skips straight to 04B, and any other option ends
            // the chain.
            currentEventId == "border_conflict_escalation_02" && selectedOptionIndex == 0 -> "border_conflict_escalation_03"
            currentEventId == "border_conflict_escalation_02" && selectedOptionIndex == 1 -> "border_conflict_escalation_04B"
            currentEventId == "border_conflict_escalation_03" && selectedOptionIndex == 0 -> "border_conflict_escalation_04A"
            // Both 04 variants merge into 05, the last event of this chain.
            currentEventId == "border_conflict_escalation_04A" || currentEventId == "border_conflict_escalation_04B" -> "border_conflict_escalation_05"
            
            // 古代遗迹探索链
            currentEventId == "ancient_ruins_exploration_01" && selectedOptionIndex <= 1 -> "ancient_ruins_exploration_02"
            currentEventId == "ancient_ruins_exploration_02" -> "ancient_ruins_exploration_03"
            // Every option here continues. The else branch catches 2 and above, and also negative
            // indexes, sending them to 04C.
            currentEventId == "ancient_ruins_exploration_03" -> when (selectedOptionIndex) {
                0 -> "ancient_ruins_exploration_04A"
                1 -> "ancient_ruins_exploration_04B"
                else -> "ancient_ruins_exploration_04C"
            }
            // The prefix match covers 04A, 04B and 04C.
            currentEventId.startsWith("ancient_ruins_exploration_04") -> "ancient_ruins_exploration_05"
            
            else -> null
        }
    }
    
    /**
     * 检查事件链的触发条件是否满足
     */
    fun canStartChain(chainId: String, gameState: GameState): Boolean {
        // Only the turn count is checked. A chain that is already active in eventChainStateMap
        // still returns true.
        return when (chainId) {
            "exile_restoration" -> gameState.turn >= 10
            "general_vendetta" -> gameState.turn >= 15
            "merchant_monopoly" -> gameState.turn >= 20
            "border_conflict_escalation" -> gameState.turn >= 8
            "ancient_ruins_exploration" -> gameState.turn >= 12
            else -> false
        }
    }
    
    /**
     * 处理事件链的选择结果
     */
    fun processEventChainChoice(
        gameState: GameState,
        eventId: String,
        selectedOptionIndex: Int
    ): GameState {
        // IDs outside the five chains, or with no digits after the last underscore (e.g.
        // "exile_restoration"), return the state unchanged.
        val chainId = extractChainId(eventId) ?: return gameState
        // Branch letters are dropped, so "merchant_monopoly_05B" gives 5. Choosing at it stores
        // stage 6.
        val currentStage = extractStage(eventId) ?: return gameState
        
        // 确定下一个事件
        val nextEventId = getNextEventId(eventId, selectedOptionIndex)
        
        // The successor ID is queued directly. Because the stored stage is current + 1, a later
        // rebuild via getPendingEventId(stage - 1) names an event with the same number.
        return if (nextEventId != null) {
            // 更新事件链状态
            gameState
                .setEventChainState(chainId, currentStage + 1)
                .addEventToQueue(nextEventId)
        } else {
            // 事件链结束
            gameState.clearEventChain(chainId)
        }
    }
    
    /**
     * 检查并触发待处理的事件链事件
     */
    fun checkAndTriggerPendingChainEvents(gameState: GameState): GameState {
        // Each queue addition returns a new GameState, so the local is reassigned and the input is
        // left as is.
        var updatedState = gameState
        
        // 检查所有活跃的事件链
        gameState.eventChainStateMap.forEach { (chainId, stage) ->
            // Stage N means event N is pending (startEventChain stores 1 with _01 queued, a choice
            // at event N stores N + 1); getPendingEventId(N - 1) names event N.
            val nextEventId = if (stage == 1) getChainEvents(chainId).firstOrNull()?.id else getPendingEventId(chainId, stage - 1)
            // Checks against the state built so far, so a chain whose event is already queued (any
            // branch variant) gets none added. Each add returns a new state that is carried forward.
            if (nextEventId != null && updatedState.eventsQueueList.none { extractChainId(it) == chainId }) {
                // The loop reads the original state's map but checks the updated queue. That way a
                // pending event added earlier in this loop cannot block a different chain.
                updatedState = updatedState.addEventToQueue(nextEventId)
            }
        }
        
        // Chains already having a queued event, or whose stage maps to no event, leave the state
        // unchanged.
        return updatedState
    }
    
    /**
     * 获取指定阶段的事件ID
     */
    fun getPendingEventId(chainId: String, stage: Int): String? {
        // Stage N here names event N + 1. Where a chain branches, one fixed variant is returned:
        // exile stage 5 always gives 06A and merchant stage 4 gives 05B. Stages past the chain's
        // end, or unknown chains, give null.
        return when (chainId) {
            "exile_restoration" -> when (stage) {
                1 -> "exile_restoration_02"
                2 -> "exile_restoration_03"
                3 -> "exile_restoration_04"
                4 -> "exile_restoration_05"
                5 -> "exile_restoration_06A"
                6 -> "exile_restoration_07A"
                else -> null
            }
            "general_vendetta" -> when (stage) {
                1 -> "general_vendetta_02"
                2 -> "general_vendetta_03"
                3 -> "general_vendetta_04B"
                4 -> "general_vendetta_05"
                5 -> "general_vendetta_06"
                else -> null
            }
            "merchant_monopoly" -> when (stage) {
                1 -> "merchant_monopoly_02"
                2 -> "merchant_monopoly_03"
                3 -> "merchant_monopoly_04"
                4 -> "merchant_monopoly_05B"
                5 -> "merchant_monopoly_06"
                6 -> "merchant_monopoly_07"
                7 -> "merchant_monopoly_08"
                else -> null
            }
            "border_conflict_escalation" -> when (stage) {
                1 -> "border_conflict_escalation_02"
                2 -> "border_conflict_escalation_03"
                3 -> "border_conflict_escalation_04A"
                4 -> "border_conflict_escalation_05"
                else -> null
            }
            "ancient_ruins_exploration" -> when (stage) {
                1 -> "ancient_ruins_exploration_02"
                2 -> "ancient_ruins_exploration_03"
                3 -> "ancient_ruins_exploration_04A"
                4 -> "ancient_ruins_exploration_05"
                else -> null
            }
            else -> null
        }
    }
    
    /**
     * 从事件ID提取链ID
     */
    fun extractChainId(eventId: String): String? {
        // Prefix test only. Any string starting with a chain name, even one with no matching
        // event, maps to that chain.
        return when {
            eventId.startsWith("exile_restoration") -> "exile_restoration"
            eventId.startsWith("general_vendetta") -> "general_vendetta"
            eventId.startsWith("merchant_monopoly") -> "merchant_monopoly"
            eventId.startsWith("border_conflict_escalation") -> "border_conflict_escalation"
            eventId.startsWith("ancient_ruins_exploration") -> "ancient_ruins_exploration"
            else -> null
        }
    }
    
    /**
     * 从事件ID提取阶段数
     */
    fun extractStage(eventId: String): Int? {
        // The last underscore-separated token is stripped to its digits, e.g.
        // "border_conflict_escalation_04A" gives "04A", then "04", then 4. A token without digits
        // becomes "" and toIntOrNull returns null.
        return eventId.split("_").lastOrNull()?.filter { it.isDigit() }?.toIntOrNull()
    }
    
    /**
     * 根据事件ID获取事件
     */
    fun getEventById(eventId: String): RandomEvent? {
        // Each call rebuilds the chain's whole event list through its create functions before
        // searching by ID.
        val chainId = extractChainId(eventId) ?: return null
        // A well-formed prefix with an ID not in the list, such as exile_restoration_09, returns
        // null.
        return getChainEvents(chainId).find { it.id == eventId }
    }
    
    /**
     * 检查事件是否属于事件链
     */
    fun isChainEvent(eventId: String): Boolean {
        // This relies only on the prefix, so it can be true for IDs that getEventById cannot
        // resolve.
        return extractChainId(eventId) != null
    }
    
    /**
     * 获取事件链的显示名称
     */
    fun getChainDisplayName(chainId: String): String {
        // Unknown chain IDs get a generic fallback label instead of null.
        return when (chainId) {
            "exile_restoration" -> "流亡宗室复辟"
            "general_vendetta" -> "武将恩怨仇杀"
            "merchant_monopoly" -> "商人崛起垄断"
            "border_conflict_escalation" -> "边境冲突升级"
            "ancient_ruins_exploration" -> "古代遗迹探索"
            else -> "未知事件链"
        }
    }
    
    /**
     * 获取事件链的进度描述
     */
    fun getChainProgressDescription(chainId: String, stage: Int): String {
        // Totals count the distinct stage numbers, not variants. Exile has events 01 to 07A, so it
        // has 7, while its event list holds 8 entries.
        val totalStages = when (chainId) {
            "exile_restoration" -> 7
            "general_vendetta" -> 6
            "merchant_monopoly" -> 8
            "border_conflict_escalation" -> 5
            "ancient_ruins_exploration" -> 5
            else -> 0
        }
        // Example: ("exile_restoration", 3) gives "第3/7阶段". An unknown chain gives a total of 0,
        // e.g. "第3/0阶段".
        return "第$stage/${totalStages}阶段"
    }


    /**
     * 事件链进度数据类
     */
    data class EventChainProgress(
        val chainId: String,          // 事件链ID
        val currentStage: Int,        // 当前阶段
        val nextEventId: String?,     // 下一个事件ID
        val lastChoiceIndex: Int,     // 上次选择的选项索引
        val startTurn: Int,           // 事件链开始的回合
        val isCompleted: Boolean      // 事件链是否已完成
    )
}
