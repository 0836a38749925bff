/*
 * Keeps an in-memory log of game event entries and two lookup maps that addEntry updates together:
 * the last turn each event ID fired, used for a two-turn cooldown, and the next event ID for each
 * running chain. Query methods filter the log and return new sorted lists. getStatistics totals
 * the counts and resource deltas, and exportToText renders a readable report. A shared instance
 * comes from getInstance, and clearHistory empties all three stores together.
 */
package com.velvevo.game.data.entity

class EventHistoryManager {
    /**
     * The log keeps insertion order, so index 0 is the oldest entry; addEntry relies on this when
     * trimming.
     */
    private val historyEntries: MutableList<EventHistoryEntry> = mutableListOf()
    private val eventTriggerCounts: MutableMap<String, Int> = mutableMapOf() // 事件ID -> 上次触发回合
    private val activeEventChains: MutableMap<String, String> = mutableMapOf() // chainId -> nextEventId
    
    fun addEntry(entry: EventHistoryEntry) {
        // 限制历史记录数量
        if (historyEntries.size >= 100) {
            // 移除最旧的非重要事件
            val oldestNonSignificant = historyEntries
                .firstOrNull { !it.isSignificant }
            if (oldestNonSignificant != null) {
                historyEntries.remove(oldestNonSignificant)
            }
        }
        
        historyEntries.add(entry)
        
        // 记录事件最近一次触发的回合
        eventTriggerCounts[entry.eventId] = entry.turnNumber
        
        // 如果是事件链事件，更新活跃链
        val chainId = entry.chainId
        // Copying chainId into a local lets the null check smart-cast it. A chain entry with a
        // next ID points the chain at that ID, and one without a next ID ends the chain.
        if (entry.isChainEvent && chainId != null) {
            val nextEventId = entry.nextEventId
            if (nextEventId != null) {
                activeEventChains[chainId] = nextEventId
            } else {
                // 如果没有下一个事件，移除链
                activeEventChains.remove(chainId)
            }
        }
    }
    
    fun getAllEntries(): List<EventHistoryEntry> {
        // sortedByDescending is stable, so entries from the same turn keep their insertion order;
        // the filtered queries below behave the same way.
        return historyEntries.sortedByDescending { it.turnNumber }
    }
    
    fun getEntriesByTurnRange(startTurn: Int, endTurn: Int): List<EventHistoryEntry> {
        return historyEntries
            .filter { it.turnNumber in startTurn..endTurn }
            .sortedByDescending { it.turnNumber }
    }
    
    fun getEntriesByType(eventType: String): List<EventHistoryEntry> {
        return historyEntries
            .filter { it.eventType == eventType }
            .sortedByDescending { it.turnNumber }
    }
    
    fun getEntriesByEventId(eventId: String): List<EventHistoryEntry> {
        return historyEntries
            .filter { it.eventId == eventId }
            .sortedByDescending { it.turnNumber }
    }
    
    fun getSignificantEntries(): List<EventHistoryEntry> {
        return historyEntries
            .filter { it.isSignificant }
            .sortedByDescending { it.turnNumber }
    }
    
    fun getChainEntries(chainId: String): List<EventHistoryEntry> {
        return historyEntries
            .filter { it.chainId == chainId }
            .sortedBy { it.chainOrder }
    }
    
    fun getFactionSpecificEntries(factionType: String): List<EventHistoryEntry> {
        return historyEntries
            .filter { it.factionType == factionType }
            .sortedByDescending { it.turnNumber }
    }
    
    fun isEventOnCooldown(eventId: String, currentTurn: Int): Boolean {
        val lastTriggerTurn = eventTriggerCounts[eventId] ?: return false
        // If the last trigger was on turn 5, turn 6 gives 1 < 2, so the event is on cooldown; turn
        // 7 gives 2, so it is free again. An ID that has never triggered is never on cooldown.
        return currentTurn - lastTriggerTurn < 2
    }
    
    fun getEventCooldownTurns(eventId: String, currentTurn: Int): Int {
        val lastTriggerTurn = eventTriggerCounts[eventId] ?: return 0
        // Mirrors isEventOnCooldown: with a last trigger on turn 5, current turn 6 leaves 2 - 1 =
        // 1 turn, and turn 7 or later clamps to 0.
        val remaining = 2 - (currentTurn - lastTriggerTurn)
        return if (remaining > 0) remaining else 0
    }
    
    fun getNextChainEventId(chainId: String): String? {
        return activeEventChains[chainId]
    }
    
    fun hasActiveEventChain(): Boolean {
        return activeEventChains.isNotEmpty()
    }
    
    fun getStatistics(): EventHistoryStatistics {
        val totalEvents = historyEntries.size
        val positiveEvents = historyEntries.count { it.isPositiveEvent() }
        val negativeEvents = historyEntries.count { it.isNegativeEvent() }
        // Neutral is whatever remains after both counts are subtracted from the total.
        val neutralEvents = totalEvents - positiveEvents - negativeEvents
        val chainEvents = historyEntries.count { it.isChainEvent }
        val factionSpecificEvents = historyEntries.count { it.isFactionSpecific }
        
        // An entry with no value for a resource key adds 0 for that resource.
        val totalFoodChange = historyEntries.sumOf { it.resourceEffects["food"] ?: 0 }
        val totalMoneyChange = historyEntries.sumOf { it.resourceEffects["money"] ?: 0 }
        val totalIronChange = historyEntries.sumOf { it.resourceEffects["iron"] ?: 0 }
        val totalWoodChange = historyEntries.sumOf { it.resourceEffects["wood"] ?: 0 }
        val totalPopularityChange = historyEntries.sumOf { it.popularityChange }
        val totalPrestigeChange = historyEntries.sumOf { it.prestigeChange }
        
        val eventFrequency = historyEntries
            .groupingBy { it.eventId }
            .eachCount()
        
        // On ties, maxByOrNull keeps the first maximum it meets. With an empty log it returns
        // null, so the ID is null and the count falls back to 0.
        val mostFrequentEvent = eventFrequency.maxByOrNull { it.value }
        
        return EventHistoryStatistics(
            totalEvents = totalEvents,
            positiveEvents = positiveEvents,
            negativeEvents = negativeEvents,
            neutralEvents = neutralEvents,
            chainEvents = chainEvents,
            factionSpecificEvents = factionSpecificEvents,
            totalFoodChange = totalFoodChange,
            totalMoneyChange = totalMoneyChange,
            totalIronChange = totalIronChange,
            totalWoodChange = totalWoodChange,
            totalPopularityChange = totalPopularityChange,
            totalPrestigeChange = totalPrestigeChange,
            mostFrequentEventId = mostFrequentEvent?.key,
            mostFrequentEventCount = mostFrequentEvent?.value ?: 0,
            activeEventChains = activeEventChains.size
        )
    }
    
    fun clearHistory() {
        historyEntries.clear()
        eventTriggerCounts.clear()
        activeEventChains.clear()
    }
    
    fun exportToText(): String {
        val sb = StringBuilder()
        sb.appendLine("========== 事件历史记录 ==========")
        sb.appendLine()
        
        val sortedEntries = historyEntries.sortedByDescending { it.turnNumber }
        
        for (entry in sortedEntries) {
            sb.appendLine("【${entry.eventName}】")
            sb.appendLine("时间：${entry.getGameTimeDescription()}")
            sb.appendLine("类型：${entry.eventType}")
            sb.appendLine("描述：${entry.eventDescription}")
            sb.appendLine("选择：${entry.selectedOptionText}")
            sb.appendLine("结果：${entry.effectDescription}")
            
            if (entry.resourceEffects.isNotEmpty()) {
                sb.append("资源变化：")
                entry.resourceEffects.forEach { (resource, amount) ->
                    val sign = if (amount >= 0) "+" else ""
                    sb.append("$resource$sign$amount ")
                }
                sb.appendLine()
            }
            
            // Unlike resources, a zero popularity change prints no line at all.
            if (entry.popularityChange != 0) {
                val sign = if (entry.popularityChange > 0) "+" else ""
                sb.appendLine("民心变化：$sign${entry.popularityChange}")
            }
            
            if (entry.isSignificant) {
                sb.appendLine("【重要事件】")
            }
            
            sb.appendLine("-".repeat(40))
        }
        
        return sb.toString()
    }
    
    companion object {
        @Volatile
        private var instance: EventHistoryManager? = null

        fun getInstance(): EventHistoryManager {
            // Double-checked locking: the volatile read skips the lock once the instance is set,
            // and the second check inside the lock stops two threads from each creating a manager.
            return instance ?: synchronized(this) {
                instance ?: EventHistoryManager().also { instance = it }
            }
        }

        fun resetInstance() {
            // The next getInstance call builds a fresh, empty manager, while existing references
            // still point to the old one.
            instance = null
        }
    }
}
