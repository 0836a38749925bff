/*
 * Holds the whole saved game as one immutable, serializable record. Most collections are flattened
 * into delimited strings so the record stays a flat set of primitive and string fields. Each such
 * field has a reader that splits the string on every call and a writer that reads, changes the
 * collection, joins it back and returns a new instance through copy(). The receiver is never
 * modified, so callers must keep and persist the returned GameState or the change is lost. Reading
 * is tolerant: blank fields read as empty, malformed entries are skipped, and parse exceptions are
 * logged and turned into empty results.
 */
package com.velvevo.game.data.entity

import com.velvevo.game.utils.TechEffectType

/**
 * 游戏状态实体
 * 保存游戏的全局状态
 */
data class GameState(
    val id: Long = 1,
    val turn: Int = 1,
    val year: Int = 1,
    val month: Int = 1,
    val season: String = Season.SPRING.name,  // 季节枚举名称
    val playerLordId: Long = 0,
    val playerFactionId: Long = 0,
    val currentCraftTech: String = "",
    val craftProgress: Int = 0,
    val currentStudyTech: String = "",
    val studyProgress: Int = 0,
    val timestamp: Long = System.currentTimeMillis(),
    val version: Int = CURRENT_VERSION, // 存档版本号
    val isAutoSave: Boolean = true,       // 是否为自动存档
    // 科技系统相关字段
    val completedTechIds: String = "", // 已完成科技ID列表（逗号分隔）
    val techEffectsCache: String = "",  // 缓存的科技效果值（类型:数值，以|分隔）
    // 事件系统相关字段
    val pendingEventId: String = "",    // 当前待处理事件ID（非阻塞事件）
    val enactedPolicyIds: String = "",  // 已推行国策ID列表（逗号分隔）
    val eventsQueue: String = "",       // 事件队列（待处理事件ID列表，逗号分隔）
    // 建国开局相关字段
    val selectedFamilyTraitId: String = "", // 选择的家族特质ID
    // 事件日志字段
    val eventLogs: String = "",             // 事件日志记录
    // 战俘系统字段
    val capturedGeneralIds: String = "",    // 被俘武将ID列表（逗号分隔）
    val pendingReleaseRequests: String = "",// 待处理释放请求（势力ID:武将ID:回合，以|分隔）
    // 家族历史记录字段
    val familyHistory: String = "",         // 家族历史记录（类型:回合:描述，以|分隔）
    // 多回合事件链字段
    val eventChainState: String = "",       // 事件链状态（链ID:阶段，以;分隔）
    // 武将招募系统字段
    val availableRecruitIds: String = "",   // 当前可招募武将ID列表（逗号分隔）
    // 成就系统字段
    val activeGoalsJson: String = "",           // 活跃目标
    val completedGoalsJson: String = "",        // 已完成目标（JSON格式）
    val totalGoalsCompleted: Int = 0,           // 完成目标总数
    // 胜利条件选择器字段
    val selectedVictoryPath: String = "",           // 选中的胜利路径名称
    val lastTaxTurn: Int = -10,                   // 上次征税回合
    val lastRecruitRefugeeTurn: Int = -10,        // 上次招募流民回合
    val refugeeRecruitCount: Int = 0,             // 流民招募次数
    val lastAppeaseNobleTurn: Int = -10,          // 上次安抚豪族回合
    // 战斗系统字段
    val currentBattleJson: String = "",           // 当前战斗状态（JSON格式）
    // 事件系统保底字段
    val turnsWithoutEvent: Int = 0,               // 距离上次事件的回合数
    val lastEventTurn: Int = 0,                   // 上次事件发生的回合
    // 口碑系统字段
    val diplomacyReputation: Int = 50,            // 外交口碑值（-100到100，默认50）
    // 思想体系字段
    val dominantThoughtSchool: String = "",       // 当前主导思想学派
    // 新手教程字段
    val tutorialProgress: Int = 0,                // 教程进度（0=未开始，8=完成）
    val tutorialCompleted: Boolean = false,       // 教程是否已完成
    val seenTips: String = ""                     // 已显示的提示ID列表（JSON数组格式）
) : java.io.Serializable {
    // Default for the version field, so every newly built state is stamped with the current save
    // format number.
    companion object {
        const val CURRENT_VERSION = 2
        /**
         * Used by addFamilyHistoryRecord, which keeps only the newest this-many records.
         */
        const val MAX_FAMILY_HISTORY_SIZE = 100  // 家族历史记录上限
        /**
         * Used by setEventChainState, which trims the map back to this many entries.
         */
        const val MAX_EVENT_CHAINS = 20          // 事件链上限
        
        // 保底机制常量
        const val PITY_THRESHOLD_TURNS = 4       // 保底阈值（4回合）
        /**
         * Bonus grows linearly with turnsWithoutEvent: 3 turns give 0.45 and 5 turns give 0.75.
         */
        const val PITY_PROBABILITY_INCREMENT = 0.15  // 每回合增加的概率（15%）
        /**
         * Clamp for that bonus: 6 turns would give 0.9, which is clamped to 0.8, so the bonus
         * stops growing from the sixth turn on.
         */
        const val PITY_MAX_PROBABILITY = 0.8     // 保底最大概率（80%）
        
        /**
         * Log tag shared by every android.util.Log call in this class.
         */
        private const val TAG = "GameState"
    }
    
    /**
     * 辅助方法：安全解析字符串为列表
     */
    private fun <T> safeParseList(jsonString: String, fieldName: String, parseFunc: (String) -> List<T>): List<T> {
        // Blank input returns before parseFunc runs, so parsers never have to handle an empty
        // field.
        if (jsonString.isBlank()) return emptyList()
        return try {
            // Any exception from parseFunc is caught here. The first 100 characters of the raw
            // text are logged and an empty list is returned, so one corrupt field does not stop
            // the rest of the state from being read.
            parseFunc(jsonString)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "$fieldName]: ${e.message}" +
                "${jsonString.take(100)}${if (jsonString.length > 100) "..." else ""}")
            emptyList()
        }
    }
    
    /**
     * 辅助方法：安全解析字符串为Map
     */
    private fun <K, V> safeParseMap(jsonString: String, fieldName: String, parseFunc: (String) -> Map<K, V>): Map<K, V> {
        // Same blank short-circuit and catch-and-log pattern as safeParseList, but for map-shaped
        // fields, falling back to an empty map.
        if (jsonString.isBlank()) return emptyMap()
        return try {
            parseFunc(jsonString)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "$fieldName]: ${e.message}" +
                "${jsonString.take(100)}${if (jsonString.length > 100) "..." else ""}")
            emptyMap()
        }
    }
    
    /**
     * 辅助方法：安全解析字符串为对象
     */
    private fun <T> safeParseObject(jsonString: String, fieldName: String, parseFunc: (String) -> T?): T? {
        // Variant for single objects: a blank field or a parse failure both yield null, so callers
        // cannot tell the two apart.
        if (jsonString.isBlank()) return null
        return try {
            parseFunc(jsonString)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "$fieldName]: ${e.message}" +
                "${jsonString.take(100)}${if (jsonString.length > 100) "..." else ""}")
            null
        }
    }
    
    /**
     * 获取已完成科技ID列表
     */
    val completedTechIdList: List<String> get() {
        // Comma-separated ids. Empty pieces are filtered out, so "a,,b," reads as [a, b].
        return if (completedTechIds.isBlank()) {
            emptyList()
        } else {
            try {
                completedTechIds.split(",").filter { it.isNotBlank() }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "已完成技术ID列表解析失败: ${e.message}" +
                    "${completedTechIds.take(100)}")
                emptyList()
            }
        }
    }

    /**
     * 添加已完成的科技ID
     */
    fun addCompletedTechId(techId: String): GameState {
        // The list is re-read from the string, and the id is appended only if absent, so order of
        // first completion is kept and repeats are ignored. A copy is returned even when nothing
        // changed.
        val currentList = completedTechIdList.toMutableList()
        if (!currentList.contains(techId)) {
            currentList.add(techId)
        }
        return this.copy(completedTechIds = currentList.joinToString(","))
    }

    /**
     * 检查科技是否已完成
     */
    fun isTechCompleted(techId: String): Boolean {
        // Exact element match on the parsed list, so one id that is a prefix of another does not
        // count as completed.
        return completedTechIdList.contains(techId)
    }
    
    /**
     * 获取科技效果缓存（从字符串解析为Map）
     */
    fun getTechEffectsCacheMap(): Map<TechEffectType, Double> {
        // Stored as TYPE:value pairs joined by '|', the format written by updateTechEffectsCache.
        if (techEffectsCache.isBlank()) return emptyMap()
        return try {
            techEffectsCache.split("|")
                .mapNotNull { entry ->
                    val parts = entry.split(":")
                    // Entries without exactly two parts, with a name that matches no
                    // TechEffectType constant, or with a non-numeric value are dropped one by one.
                    // If a type appears twice, toMap keeps the later value.
                    if (parts.size == 2) {
                        val type = TechEffectType.values().find { it.name == parts[0] }
                        val value = parts[1].toDoubleOrNull()
                        if (type != null && value != null) type to value else null
                    } else null
                }
                .toMap()
        } catch (e: Exception) {
            android.util.Log.e(TAG, "${e.message}" +
                "${techEffectsCache.take(100)}")
            emptyMap()
        }
    }
    
    /**
     * 更新科技效果缓存
     */
    fun updateTechEffectsCache(effects: Map<TechEffectType, Double>): GameState {
        val cacheString = effects.entries.joinToString("|") { "${it.key.name}:${it.value}" }
        return this.copy(techEffectsCache = cacheString)
    }
    
    /**
     * 获取指定科技效果类型的当前值
     */
    fun getTechEffectValue(type: TechEffectType): Double {
        // Reparses the full cache on every call. A type with no entry reads as 0.0.
        return getTechEffectsCacheMap()[type] ?: 0.0
    }

    /**
     * 检查是否有待处理事件
     */
    fun hasPendingEvent(): Boolean {
        // Only blankness matters, so setting a blank id has the same effect as clearPendingEvent.
        return pendingEventId.isNotBlank()
    }

    /**
     * 设置待处理事件
     */
    fun setPendingEvent(eventId: String): GameState {
        return this.copy(pendingEventId = eventId)
    }

    /**
     * 清除待处理事件
     */
    fun clearPendingEvent(): GameState {
        return this.copy(pendingEventId = "")
    }
    
    /**
     * 获取已推行国策ID列表
     */
    fun getEnactedPolicyIdList(): List<String> {
        // Same comma-list format and filtering as completedTechIdList.
        return if (enactedPolicyIds.isBlank()) {
            emptyList()
        } else {
            try {
                enactedPolicyIds.split(",").filter { it.isNotBlank() }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "已推行制度ID列表解析失败: ${e.message}" +
                    "${enactedPolicyIds.take(100)}")
                emptyList()
            }
        }
    }

    /**
     * 添加已推行的国策ID
     */
    fun addEnactedPolicyId(policyId: String): GameState {
        // Appends only if absent, so enacting the same policy twice leaves the list unchanged.
        val currentList = getEnactedPolicyIdList().toMutableList()
        if (!currentList.contains(policyId)) {
            currentList.add(policyId)
        }
        return this.copy(enactedPolicyIds = currentList.joinToString(","))
    }

    /**
     * 检查国策是否已推行
     */
    fun isPolicyEnacted(policyId: String): Boolean {
        return getEnactedPolicyIdList().contains(policyId)
    }
    
    /**
     * 移除已推行的国策ID
     */
    fun removeEnactedPolicyId(policyId: String): GameState {
        // MutableList.remove drops only the first match. Because addEnactedPolicyId never stores
        // duplicates, that is the only one.
        val currentList = getEnactedPolicyIdList().toMutableList()
        currentList.remove(policyId)
        return this.copy(enactedPolicyIds = currentList.joinToString(","))
    }
    
    /**
     * 获取事件队列ID列表
     */
    val eventsQueueList: List<String> get() {
        // Queue order is string order: the first comma-separated id is the head.
        return if (eventsQueue.isBlank()) {
            emptyList()
        } else {
            try {
                eventsQueue.split(",").filter { it.isNotBlank() }
            } catch (e: Exception) {
                android.util.Log.e(TAG, "事件队列解析失败: ${e.message}" +
                    "${eventsQueue.take(100)}")
                emptyList()
            }
        }
    }
    
    /**
     * 添加事件ID到队列
     */
    fun addEventToQueue(eventId: String): GameState {
        // An id already in the queue is not queued again, so the queue behaves as an ordered set;
        // after polling, the same id can be queued again.
        val currentList = eventsQueueList.toMutableList()
        if (!currentList.contains(eventId)) {
            currentList.add(eventId)
        }
        return this.copy(eventsQueue = currentList.joinToString(","))
    }
    
    /**
     * 从队列头部取出一个事件（先进先出）
     * @return 返回取出的事件ID和更新后的GameState，如果队列为空则返回null
     */
    fun pollNextEventFromQueue(): Pair<String, GameState>? {
        // An empty queue yields null rather than a pair, so callers must handle the no-event case
        // before unpacking.
        val currentList = eventsQueueList.toMutableList()
        if (currentList.isEmpty()) return null
        
        // 从队列头部取出
        val nextEvent = currentList.removeAt(0)
        
        // The polled id only leaves the queue in the returned state. If the caller keeps using the
        // old instance, the same event will be polled again.
        return Pair(nextEvent, this.copy(eventsQueue = currentList.joinToString(",")))
    }
    
    /**
     * 获取队列中的下一个事件ID（从头部获取，不移除）
     */
    fun peekNextEventInQueue(): String? {
        // Reads the head without producing a new state.
        return eventsQueueList.firstOrNull()
    }
    
    /**
     * 检查队列是否为空
     */
    fun isEventsQueueEmpty(): Boolean {
        // Looks only at the raw string, without parsing, unlike getEventsQueueSize, which parses
        // and counts.
        return eventsQueue.isBlank()
    }
    
    /**
     * 获取队列大小
     */
    fun getEventsQueueSize(): Int {
        // Counts after filtering blank pieces, so stray commas add nothing.
        return eventsQueueList.size
    }
    
    /**
     * 清空事件队列
     */
    fun clearEventsQueue(): GameState {
        return this.copy(eventsQueue = "")
    }
    
    /**
     * 获取选择的家族特质ID
     */
    fun getSelectedFamilyTraitIdOrNull(): String? {
        // Maps a blank id to null, so callers can use ?. instead of checking for blank.
        return selectedFamilyTraitId.takeIf { it.isNotBlank() }
    }
    
    /**
     * 设置选择的家族特质ID
     */
    fun setSelectedFamilyTrait(traitId: String): GameState {
        return this.copy(selectedFamilyTraitId = traitId)
    }
    
    /**
     * 清除选择的家族特质
     */
    fun clearSelectedFamilyTrait(): GameState {
        return this.copy(selectedFamilyTraitId = "")
    }
    
    /**
     * 检查是否已选择家族特质
     */
    fun hasSelectedFamilyTrait(): Boolean {
        return selectedFamilyTraitId.isNotBlank()
    }
    
    /**
     * 获取外交口碑等级描述
     */
    fun getDiplomacyReputationLevel(): String {
        return when {
            diplomacyReputation >= 90 -> ""
            diplomacyReputation >= 60 -> ""
            diplomacyReputation >= 30 -> ""
            diplomacyReputation >= 0 -> ""
            else -> ""
        }
    }
    
    /**
     * 设置外交口碑值
     */
    fun setDiplomacyReputation(value: Int): GameState {
        // Out-of-range input is clamped: 150 becomes 100, and -300 becomes -100.
        return this.copy(diplomacyReputation = value.coerceIn(-100, 100))
    }
    
    /**
     * 增加外交口碑值
     */
    fun addDiplomacyReputation(delta: Int): GameState {
        // The delta is applied first, then the result is clamped. From 95, +10 gives 100; from
        // -90, -20 gives -100.
        val newValue = (diplomacyReputation + delta).coerceIn(-100, 100)
        return this.copy(diplomacyReputation = newValue)
    }
    
    /**
     * 获取主导思想学派显示名称
     */
    fun getDominantThoughtSchoolDisplayName(): String {
        // A whitespace-only value is normalized to an empty string; any other value is returned
        // unchanged.
        return if (dominantThoughtSchool.isBlank()) "" else dominantThoughtSchool
    }
    
    /**
     * 设置主导思想学派
     */
    fun setDominantThoughtSchool(school: String): GameState {
        return this.copy(dominantThoughtSchool = school)
    }
    
    /**
     * 获取季节枚举值
     */
    val seasonEnum: Season get() {
        // Enum valueOf throws IllegalArgumentException if season is not the exact name of a Season
        // constant. It is not caught here.
        return Season.valueOf(season)
    }
    
    /**
     * 根据当前月份更新季节
     * 调用此方法确保season字段与month字段一致
     * @return 更新后的GameState（如果季节已变化则返回新实例）
     */
    fun updateSeasonByMonth(): GameState {
        // 验证月份范围
        val validMonth = month.coerceIn(1, 12)
        // Month is clamped only for the lookup. A stored 13 is treated as 12 here but is not
        // written back; validateIntegrity reports it.
        val newSeason = Season.fromMonth(validMonth).name
        
        // Returns the same instance when the season already matches, avoiding a copy.
        return if (newSeason != season) {
            this.copy(season = newSeason)
        } else {
            this
        }
    }
    
    // ========== 解析字符串为子模块类型 ==========
    
    /**
     * 获取家族历史记录列表
     */
    fun getFamilyHistoryList(): List<FamilyRecord> {
        if (familyHistory.isBlank()) return emptyList()
        // Records are type:turn:description joined by '|'. Entries with fewer than three parts are
        // skipped, and a non-numeric turn becomes 0. Descriptions round-trip only if they contain
        // neither '|' nor ':', because only parts[2] is kept.
        return safeParseList(familyHistory, "familyHistory") { jsonStr ->
            jsonStr.split("|").mapNotNull { record ->
                val parts = record.split(":")
                if (parts.size >= 3) {
                    FamilyRecord(
                        type = parts[0],
                        turn = parts[1].toIntOrNull() ?: 0,
                        description = parts[2]
                    )
                } else null
            }
        }
    }

    /**
     * 添加家族历史记录
     */
    fun addFamilyHistoryRecord(record: FamilyRecord): GameState {
        val currentList = try {
            getFamilyHistoryList().toMutableList()
        } catch (e: Exception) {
            android.util.Log.w(TAG, "${e.message}")
            mutableListOf()
        }
        // The new record is appended at the tail, so the list stays oldest first.
        currentList.add(record)
        
        // 限制列表大小，移除最旧的记录
        if (currentList.size > MAX_FAMILY_HISTORY_SIZE) {
            // Only the overflow is trimmed from the head. With 100 stored plus one new record,
            // removeCount is 1 and the oldest record goes, keeping the newest 100.
            val removeCount = currentList.size - MAX_FAMILY_HISTORY_SIZE
            for (i in 0 until removeCount) {
                currentList.removeAt(0)
            }
            android.util.Log.d(TAG, "家族历史记录超过限制，移除 $removeCount")
        }

        // Written back in the same type:turn:description layout that getFamilyHistoryList reads.
        val newHistory = currentList.joinToString("|") { "${it.type}:${it.turn}:${it.description}" }
        return this.copy(familyHistory = newHistory)
    }
    
    /**
     * 获取事件链状态Map
     */
    val eventChainStateMap: Map<String, Int> get() {
        if (eventChainState.isBlank()) return emptyMap()
        // Entries are chainId:stage joined by ';'. An entry whose stage is not an integer is
        // dropped through the labelled return, and for a repeated chain id the later entry wins.
        return safeParseMap(eventChainState, "eventChainState") { jsonStr ->
            jsonStr.split(";").mapNotNull { entry ->
                val parts = entry.split(":")
                if (parts.size == 2) {
                    parts[0] to (parts[1].toIntOrNull() ?: return@mapNotNull null)
                } else null
            }.toMap()
        }
    }
    
    /**
     * 设置事件链状态（带大小限制，自动清理已完成的事件链）
     */
    fun setEventChainState(chainId: String, stage: Int): GameState {
        // toMutableMap keeps insertion order. Updating an existing chain keeps its old position; a
        // new chain goes to the end.
        val currentMap = eventChainStateMap.toMutableMap()
        currentMap[chainId] = stage
        
        // 限制Map大小，清理阶段为-1（已完成）的事件链
        if (currentMap.size > MAX_EVENT_CHAINS) {
            // Over the cap, finished chains (stage -1) are evicted first, and only as many as
            // needed. With 21 entries, 3 of them finished, one finished chain is removed and 20
            // remain.
            val completedChains = currentMap.filter { it.value == -1 }.keys.toList()
            completedChains.take(currentMap.size - MAX_EVENT_CHAINS).forEach { currentMap.remove(it) }

            // 如果仍然超限，移除最旧的条目（按插入顺序）
            if (currentMap.size > MAX_EVENT_CHAINS) {
                val excessCount = currentMap.size - MAX_EVENT_CHAINS
                currentMap.entries.toList().take(excessCount).forEach {
                    currentMap.remove(it.key)
                }
            }
            android.util.Log.d(TAG, "事件链数量超过限制，已清理至 ${currentMap.size}")
        }

        // Written back in the chainId:stage ';'-joined form that eventChainStateMap reads.
        val newState = currentMap.entries.joinToString(";") { "${it.key}:${it.value}" }
        return this.copy(eventChainState = newState)
    }
    
    /**
     * 获取指定事件链的当前阶段
     */
    fun getEventChainStage(chainId: String): Int {
        // A chain with no entry reads as stage 0, the same as one explicitly set to 0.
        return eventChainStateMap[chainId] ?: 0
    }
    
    /**
     * 清除事件链状态
     */
    fun clearEventChain(chainId: String): GameState {
        val currentMap = eventChainStateMap.toMutableMap()
        // Deletes the entry outright, unlike setting -1, which keeps it as a finished chain that
        // is first in line for eviction.
        currentMap.remove(chainId)
        val newState = currentMap.entries.joinToString(";") { "${it.key}:${it.value}" }
        return this.copy(eventChainState = newState)
    }
    
    /**
     * 获取被俘武将ID列表
     */
    fun getCapturedGeneralIdList(): List<Long> {
        if (capturedGeneralIds.isBlank()) return emptyList()
        return try {
            // Non-numeric and empty pieces are dropped by toLongOrNull, so a damaged entry
            // vanishes rather than failing the whole list.
            capturedGeneralIds.split(",").mapNotNull { it.toLongOrNull() }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "${e.message}" +
                "${capturedGeneralIds.take(100)}")
            emptyList()
        }
    }
    
    /**
     * 添加被俘武将
     */
    fun addCapturedGeneral(generalId: Long): GameState {
        // Appends only if absent, so capturing the same general twice leaves the list unchanged.
        val currentList = getCapturedGeneralIdList().toMutableList()
        if (!currentList.contains(generalId)) {
            currentList.add(generalId)
        }
        return this.copy(capturedGeneralIds = currentList.joinToString(","))
    }
    
    /**
     * 移除被俘武将
     */
    fun removeCapturedGeneral(generalId: Long): GameState {
        val currentList = getCapturedGeneralIdList().toMutableList()
        // generalId is a Long, so this resolves to removal by value, not by index.
        currentList.remove(generalId)
        return this.copy(capturedGeneralIds = currentList.joinToString(","))
    }
    
    /**
     * 检查武将是否被俘
     */
    fun isGeneralCaptured(generalId: Long): Boolean {
        return getCapturedGeneralIdList().contains(generalId)
    }
    
    /**
     * 获取被俘武将数量
     */
    fun getCapturedGeneralCount(): Int {
        // Reparses on every call; cache the list if it is needed repeatedly.
        return getCapturedGeneralIdList().size
    }
    
    /**
     * 解析待处理释放请求
     */
    fun parsePendingReleaseRequests(): List<ReleaseRequest> {
        if (pendingReleaseRequests.isBlank()) return emptyList()
        return try {
            // Requests are factionId:generalId:turn joined by '|'. Entries with fewer than three
            // parts are dropped, but unparsable numbers become 0 rather than dropping the entry.
            pendingReleaseRequests.split("|").mapNotNull { request ->
                val parts = request.split(":")
                if (parts.size >= 3) {
                    ReleaseRequest(
                        factionId = parts[0].toLongOrNull() ?: 0,
                        generalId = parts[1].toLongOrNull() ?: 0,
                        requestTurn = parts[2].toIntOrNull() ?: 0
                    )
                } else null
            }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "${e.message}" +
                "${pendingReleaseRequests.take(100)}")
            emptyList()
        }
    }
    
    /**
     * 添加释放请求
     */
    fun addReleaseRequest(factionId: Long, generalId: Long, turn: Int): GameState {
        val currentList = parsePendingReleaseRequests().toMutableList()
        // Duplicates are judged by the faction and general pair only. A repeat request for the
        // same pair at a later turn is ignored, keeping the original requestTurn.
        if (currentList.none { it.factionId == factionId && it.generalId == generalId }) {
            currentList.add(ReleaseRequest(factionId, generalId, turn))
        }
        val newString = currentList.joinToString("|") { "${it.factionId}:${it.generalId}:${it.requestTurn}" }
        return this.copy(pendingReleaseRequests = newString)
    }
    
    /**
     * 移除释放请求
     */
    fun removeReleaseRequest(factionId: Long, generalId: Long): GameState {
        val currentList = parsePendingReleaseRequests().toMutableList()
        // Removes every request matching the pair, whatever its turn.
        currentList.removeAll { it.factionId == factionId && it.generalId == generalId }
        val newString = if (currentList.isEmpty()) "" else
            currentList.joinToString("|") { "${it.factionId}:${it.generalId}:${it.requestTurn}" }
        return this.copy(pendingReleaseRequests = newString)
    }
    
    /**
     * 检查是否有待处理释放请求
     */
    fun hasPendingReleaseRequests(): Boolean {
        // Checks the raw string, so it agrees with parsePendingReleaseRequests only while the
        // stored text is well formed.
        return pendingReleaseRequests.isNotBlank()
    }
    
    // ========== 武将招募系统相关方法 ==========
    
    /**
     * 获取当前可招募武将ID列表
     */
    fun getAvailableRecruitIdList(): List<Long> {
        if (availableRecruitIds.isBlank()) return emptyList()
        return try {
            // Same numeric comma-list parsing as getCapturedGeneralIdList.
            availableRecruitIds.split(",").mapNotNull { it.toLongOrNull() }
        } catch (e: Exception) {
            android.util.Log.e(TAG, "${e.message}" +
                "${availableRecruitIds.take(100)}")
            emptyList()
        }
    }
    
    /**
     * 添加可招募武将
     */
    fun addAvailableRecruit(generalId: Long): GameState {
        // Appends only if absent, so a general is listed at most once.
        val currentList = getAvailableRecruitIdList().toMutableList()
        if (!currentList.contains(generalId)) {
            currentList.add(generalId)
        }
        return this.copy(availableRecruitIds = currentList.joinToString(","))
    }
    
    /**
     * 移除可招募武将
     */
    fun removeAvailableRecruit(generalId: Long): GameState {
        val currentList = getAvailableRecruitIdList().toMutableList()
        // Removal by Long value, as in removeCapturedGeneral.
        currentList.remove(generalId)
        return this.copy(availableRecruitIds = currentList.joinToString(","))
    }
    
    /**
     * 清空可招募武将列表
     */
    fun clearAvailableRecruits(): GameState {
        return this.copy(availableRecruitIds = "")
    }
    
    /**
     * 检查武将是否在可招募列表中
     */
    fun isGeneralAvailableForRecruit(generalId: Long): Boolean {
        return getAvailableRecruitIdList().contains(generalId)
    }
    
    /**
     * 获取可招募武将数量
     */
    fun getAvailableRecruitCount(): Int {
        return getAvailableRecruitIdList().size
    }
    
    // ========== 胜利条件选择器相关方法 ==========
    
    /**
     * 获取选中的胜利路径
     */
    fun getSelectedVictoryPathEnum(): VictoryPath? {
        // A blank field returns null without calling VictoryPath.fromString.
        return if (selectedVictoryPath.isNotBlank()) {
            VictoryPath.fromString(selectedVictoryPath)
        } else null
    }
    
    /**
     * 设置选中的胜利路径
     */
    fun setSelectedVictoryPath(path: VictoryPath): GameState {
        // Stored by enum constant name, which is the string getSelectedVictoryPathEnum passes to
        // fromString.
        return this.copy(selectedVictoryPath = path.name)
    }
    
    /**
     * 清除选中的胜利路径
     */
    fun clearSelectedVictoryPath(): GameState {
        return this.copy(selectedVictoryPath = "")
    }
    
    // ========== 事件系统保底机制相关方法 ==========
    
    /**
     * 增加无事件回合数
     * @return 更新后的GameState
     */
    fun incrementTurnsWithoutEvent(): GameState {
        // Uncapped counter; it only drops back to 0 through resetEventPityCounter.
        return this.copy(turnsWithoutEvent = turnsWithoutEvent + 1)
    }
    
    /**
     * 重置无事件计数器并记录事件回合
     * @param currentTurn 当前回合
     * @return 更新后的GameState
     */
    fun resetEventPityCounter(currentTurn: Int): GameState {
        // Also records lastEventTurn, which getTurnsSinceLastEvent measures from.
        return this.copy(
            turnsWithoutEvent = 0,
            lastEventTurn = currentTurn
        )
    }
    
    /**
     * 检查是否达到事件保底触发条件
     * @return 是否达到保底阈值
     */
    fun isPityThresholdReached(): Boolean {
        // Becomes true on the fourth consecutive turn without an event.
        return turnsWithoutEvent >= PITY_THRESHOLD_TURNS
    }
    
    /**
     * 计算保底概率加成
     * 每多一回合无事件，增加15%概率，最高80%
     * @return 概率加成（0.0-0.8）
     */
    fun getPityProbabilityBonus(): Double {
        // Zero or negative counts give no bonus. Otherwise the bonus is 0.15 per turn, clamped to
        // 0.8.
        if (turnsWithoutEvent <= 0) return 0.0
        return (turnsWithoutEvent * PITY_PROBABILITY_INCREMENT)
            .coerceIn(0.0, PITY_MAX_PROBABILITY)
    }
    
    /**
     * 计算考虑保底后的总事件概率
     * @param baseProbability 基础概率（0.0-1.0）
     * @return 考虑保底后的总概率（0.0-1.0）
     */
    fun calculatePityAdjustedProbability(baseProbability: Double): Double {
        val pityBonus = getPityProbabilityBonus()
        // The bonus scales the base rather than adding to it. Base 0.3 with 3 turns gives 0.3 ×
        // 1.45 = 0.435; base 0.6 with 6 turns gives 1.08, clamped to 1.0; a base of 0 stays 0.
        return (baseProbability * (1 + pityBonus)).coerceIn(0.0, 1.0)
    }
    
    /**
     * 获取距离触发保底还需要的回合数
     * @return 需要等待的回合数（0表示已达到或已触发）
     */
    fun getTurnsUntilPity(): Int {
        // turnsWithoutEvent 1 gives 3; at 4 or more the result is floored at 0.
        val remaining = PITY_THRESHOLD_TURNS - turnsWithoutEvent
        return if (remaining > 0) remaining else 0
    }
    
    /**
     * 获取自上次事件以来的回合数
     * @param currentTurn 当前回合
     * @return 自上次事件以来的回合数
     */
    fun getTurnsSinceLastEvent(currentTurn: Int): Int {
        // A lastEventTurn of 0 or less (the default, before any reset) counts from turn 0, so the
        // current turn itself is returned.
        return if (lastEventTurn <= 0) currentTurn else currentTurn - lastEventTurn
    }
    
    // ========== 安全访问方法 ==========
    
    /**
     * 获取事件日志列表
     */
    fun getEventLogsList(): List<EventLog> {
        // 当前未实现事件日志持久化，返回空列表
        return emptyList()
    }
    
    /**
     * 获取活跃目标列表
     */
    fun getActiveGoalsList(): List<Goal> {
        // 当前未实现目标持久化，返回空列表
        return emptyList()
    }
    
    /**
     * 获取已完成目标列表
     */
    fun getCompletedGoalsList(): List<Goal> {
        // 当前未实现目标持久化，返回空列表
        return emptyList()
    }
    
    /**
     * 获取当前战斗状态
     */
    fun getCurrentBattleState(): BattleState? {
        // 当前未实现战斗状态持久化，返回null
        return null
    }
    
    /**
     * 数据完整性验证方法
     * 验证所有字段的完整性和合法性
     * @return ValidationResult 包含验证结果和错误信息
     */
    fun validateIntegrity(): ValidationResult {
        // Each check runs in its own try, so one failure does not hide the others. The result is
        // valid only when no message was collected.
        val errors = mutableListOf<String>()
        
        // 验证家族历史解析（触发解析并记录错误）
        try {
            getFamilyHistoryList()
        } catch (e: Exception) {
            errors.add("familyHistory 解析失败: ${e.message}")
        }
        
        // 验证事件链状态解析
        try {
            eventChainStateMap
        } catch (e: Exception) {
            errors.add("eventChainState 解析失败: ${e.message}")
        }
        
        // 验证事件日志解析
        try {
            getEventLogsList()
        } catch (e: Exception) {
            errors.add("${e.message}")
        }
        
        // 验证目标解析
        try {
            getActiveGoalsList()
        } catch (e: Exception) {
            errors.add("activeGoalsJson 解析失败: ${e.message}")
        }
        
        try {
            getCompletedGoalsList()
        } catch (e: Exception) {
            errors.add("completedGoalsJson 解析失败: ${e.message}")
        }
        
        // 验证战斗状态解析
        try {
            getCurrentBattleState()
        } catch (e: Exception) {
            errors.add("currentBattleJson 解析失败: ${e.message}")
        }
        
        // 验证基本字段范围
        if (turn < 0) errors.add("${turn}")
        if (year < 0) errors.add("${year}")
        // Same 1..12 range that updateSeasonByMonth clamps to.
        if (month !in 1..12) errors.add("${month}")
        
        return ValidationResult(errors.isEmpty(), errors)
    }
    
    // ========== 新手教程系统方法 ==========
    
    /**
     * 检查是否已看过指定提示
     * @param tipId 提示ID
     * @return 是否已看过
     */
    fun hasSeenTip(tipId: String): Boolean {
        // 先匹配带引号的 "id"，再退回到普通子串匹配
        return seenTips.contains("\"$tipId\"") || seenTips.contains(tipId)
    }
    
    /**
     * 标记提示已查看
     * @param tipId 提示ID
     * @return 更新后的GameState
     */
    fun markTipSeen(tipId: String): GameState {
        // An already-seen tip returns the same instance unchanged.
        if (hasSeenTip(tipId)) return this
        
        val currentTips = if (seenTips.isBlank()) {
            mutableListOf<String>()
        } else {
            // The stored JSON array of strings is read by stripping the brackets, splitting on
            // commas and trimming quotes and spaces. Ids containing commas or quotes do not
            // survive this round trip.
            try {
                // 尝试解析现有的 JSON 格式
                seenTips.trim(*charArrayOf('[', ']'))
                    .split(",")
                    .map { it.trim(*charArrayOf('"', ' ')) }
                    .filter { it.isNotBlank() }
                    .toMutableList()
            } catch (e: Exception) {
                mutableListOf()
            }
        }
        
        currentTips.add(tipId)
        // The list is rebuilt as a JSON string array: ["a"] plus b becomes ["a","b"].
        val newSeenTips = "[\"${currentTips.joinToString("\",\"")}\"]"
        return this.copy(seenTips = newSeenTips)
    }
    
    /**
     * 获取已看过的提示列表
     * @return 已看过的提示ID列表
     */
    fun getSeenTipList(): List<String> {
        return if (seenTips.isBlank()) {
            emptyList()
        } else {
            try {
                // Same bracket-strip and comma-split reading as markTipSeen.
                seenTips.trim(*charArrayOf('[', ']'))
                    .split(",")
                    .map { it.trim(*charArrayOf('"', ' ')) }
                    .filter { it.isNotBlank() }
            } catch (e: Exception) {
                emptyList()
            }
        }
    }
    
    /**
     * 更新教程进度
     * @param step 新的进度步骤
     * @return 更新后的GameState
     */
    fun updateTutorialProgress(step: Int): GameState {
        // The step is clamped to 0..8, and the completed flag is derived from it. 10 becomes 8 and
        // completed; -1 becomes 0 and not completed.
        val validStep = step.coerceIn(0, 8)
        val isCompleted = validStep >= 8
        return this.copy(
            tutorialProgress = validStep,
            tutorialCompleted = isCompleted
        )
    }
    
    /**
     * 进入下一步教程
     * @return 更新后的GameState
     */
    fun nextTutorialStep(): GameState {
        // At step 8 or beyond this does nothing. Moving from 7 to 8 also sets tutorialCompleted.
        return if (tutorialProgress < 8) {
            val newStep = tutorialProgress + 1
            this.copy(
                tutorialProgress = newStep,
                tutorialCompleted = newStep >= 8
            )
        } else this
    }
    
    /**
     * 跳过教程（标记为完成）
     * @return 更新后的GameState
     */
    fun skipTutorial(): GameState {
        // Jumps straight to the final step, keeping the progress and completed flag consistent
        // with updateTutorialProgress(8).
        return this.copy(
            tutorialProgress = 8,
            tutorialCompleted = true
        )
    }
    
    /**
     * 重置教程进度（用于重新开始教程）
     * @return 更新后的GameState
     */
    fun resetTutorial(): GameState {
        // Restarts at step 1, not 0, so isTutorialInProgress is true right away. Clearing seenTips
        // lets every tip show again.
        return this.copy(
            tutorialProgress = 1,
            tutorialCompleted = false,
            seenTips = ""
        )
    }
    
    /**
     * 检查教程是否正在进行
     * @return 是否正在进行教程
     */
    fun isTutorialInProgress(): Boolean {
        // Step 0 means not started and 8 means finished, so only steps 1 to 7 count as in
        // progress.
        return !tutorialCompleted && tutorialProgress in 1..7
    }
}
