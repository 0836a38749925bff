/*
 * Keeps a single in-memory log list in insertion order, capped at 1000 entries; every query
 * returns a new list.
 */
package com.velvevo.game.logic

object DiplomacyLogManager {
    private val logs = mutableListOf<DiplomacyLog>()
    
    fun addLog(log: DiplomacyLog) {
        logs.add(log)
        // Adding the 1001st entry evicts the oldest, so the list never exceeds 1000.
        if (logs.size > 1000) {
            logs.removeAt(0)
        }
    }
    
    fun getAllLogs(): List<DiplomacyLog> = logs.toList()
    
    /**
     * Matches the id's decimal text against either faction string.
     */
    fun getLogsByFaction(factionId: Long): List<DiplomacyLog> {
        val factionIdStr = factionId.toString()
        return logs.filter { 
            it.fromFaction == factionIdStr || it.toFaction == factionIdStr 
        }
    }
    
    fun getLogsByAction(action: DiplomacyAction): List<DiplomacyLog> {
        return logs.filter { it.action == action }
    }
    
    fun getRecentLogs(count: Int): List<DiplomacyLog> {
        return logs.takeLast(count)
    }
    
    fun clearLogs() {
        logs.clear()
    }
}
