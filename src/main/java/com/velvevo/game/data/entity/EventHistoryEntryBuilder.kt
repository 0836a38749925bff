/*
 * Collects the fields of one event history record through chained setters, then turns them into an
 * EventHistoryEntry in build(). Every setter returns the same builder, so calls can be chained or
 * used inside the eventHistoryEntry block, in any order. build derives an impact score from the
 * resource, popularity, prestige and noble support changes and flags the entry significant when
 * that score is at least 50. Each build call makes a fresh id, so building twice from one builder
 * yields two entries with different ids.
 */
package com.velvevo.game.data.entity

/**
 * 事件历史记录构建器 - 便于创建历史记录
 */
class EventHistoryEntryBuilder {
    private var eventId: String = ""
    private var eventName: String = ""
    private var eventDescription: String = ""
    private var eventType: String = "GENERAL"
    
    // 选择详情
    private var selectedOptionIndex: Int = 0
    private var selectedOptionText: String = ""
    
    // 效果详情
    private var effectDescription: String = ""
    /**
     * Keyed by resource name, so a second resourceEffect call for the same name replaces the
     * earlier change instead of adding to it.
     */
    private val resourceEffects = mutableMapOf<String, Int>()
    private var popularityChange: Int = 0
    private var prestigeChange: Int = 0
    private var nobleSupportChange: Int = 0
    
    // 关联信息
    private var relatedGeneralName: String? = null
    private var relatedFactionName: String? = null
    
    // 游戏时间信息
    private var turnNumber: Int = 1
    private var year: Int = 1
    private var season: String = "春"
    
    // 链式事件信息
    private var isChainEvent: Boolean = false
    private var chainId: String? = null
    private var chainOrder: Int = 0
    private var nextEventId: String? = null
    
    // 阵营相关
    private var isFactionSpecific: Boolean = false
    private var factionType: String? = null
    
    // 备注
    private var notes: String? = null
    
    fun eventId(id: String) = apply { this.eventId = id }
    fun eventName(name: String) = apply { this.eventName = name }
    fun eventDescription(description: String) = apply { this.eventDescription = description }
    fun eventType(type: String) = apply { this.eventType = type }
    /**
     * Index and text are set together so the recorded option number and wording stay paired.
     */
    fun selectedOption(index: Int, text: String) = apply { 
        this.selectedOptionIndex = index
        this.selectedOptionText = text
    }
    fun effect(description: String) = apply { this.effectDescription = description }
    fun resourceEffect(resource: String, change: Int) = apply { this.resourceEffects[resource] = change }
    fun popularityChange(change: Int) = apply { this.popularityChange = change }
    fun prestigeChange(change: Int) = apply { this.prestigeChange = change }
    fun nobleSupportChange(change: Int) = apply { this.nobleSupportChange = change }
    fun relatedGeneral(name: String?) = apply { this.relatedGeneralName = name }
    fun relatedFaction(name: String?) = apply { this.relatedFactionName = name }
    fun gameTime(turn: Int, year: Int, season: String) = apply {
        this.turnNumber = turn
        this.year = year
        this.season = season
    }
    /**
     * Sets isChainEvent to true with no way to reset it on this builder; nextEventId stays null
     * when no next event is given.
     */
    fun chainEvent(chainId: String, order: Int, nextEventId: String? = null) = apply {
        this.isChainEvent = true
        this.chainId = chainId
        this.chainOrder = order
        this.nextEventId = nextEventId
    }
    /**
     * Likewise sets isFactionSpecific to true permanently for this builder.
     */
    fun factionSpecific(factionType: String) = apply {
        this.isFactionSpecific = true
        this.factionType = factionType
    }
    fun notes(notes: String?) = apply { this.notes = notes }
    
    fun build(): EventHistoryEntry {
        // The score is computed from the current builder state and is not stored, only turned into
        // the isSignificant flag.
        val impactScore = calculateImpactScore()
        // resourceEffects is copied with toMap, so later resourceEffect calls on this builder do
        // not change an entry already built.
        return EventHistoryEntry(
            id = generateEntryId(),
            eventId = eventId,
            eventName = eventName,
            eventDescription = eventDescription,
            eventType = eventType,
            selectedOptionIndex = selectedOptionIndex,
            selectedOptionText = selectedOptionText,
            effectDescription = effectDescription,
            resourceEffects = resourceEffects.toMap(),
            popularityChange = popularityChange,
            prestigeChange = prestigeChange,
            nobleSupportChange = nobleSupportChange,
            relatedGeneralName = relatedGeneralName,
            relatedFactionName = relatedFactionName,
            turnNumber = turnNumber,
            year = year,
            season = season,
            isSignificant = impactScore >= 50,
            isChainEvent = isChainEvent,
            chainId = chainId,
            chainOrder = chainOrder,
            isFactionSpecific = isFactionSpecific,
            factionType = factionType,
            nextEventId = nextEventId,
            notes = notes
        )
    }
    
    private fun generateEntryId(): String {
        // Joins the millisecond clock with a random number from 0 to 9999 inclusive, so two
        // entries built in the same millisecond share an id only when their random parts match.
        return "EH_${System.currentTimeMillis()}_${(0..9999).random()}"
    }
    
    private fun calculateImpactScore(): Int {
        var score = 0
        // Resource changes count at face value regardless of sign, so a loss weighs the same as a
        // gain.
        resourceEffects.values.forEach { score += kotlin.math.abs(it) }
        // Weighted example: popularity −3 gives 30, prestige 2 gives 10, and a resource change of
        // 15 adds 15, for a total of 55, which marks the entry significant.
        score += kotlin.math.abs(popularityChange) * 10
        score += kotlin.math.abs(prestigeChange) * 5
        score += kotlin.math.abs(nobleSupportChange) * 8
        return score
    }
}
