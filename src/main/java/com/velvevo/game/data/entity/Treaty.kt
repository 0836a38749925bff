/*
 * Treaty between factions, kept as an immutable record: the type and status are stored as enum
 * constant names in strings, and the participants as one comma-joined string of ids. The companion
 * factories build the two alliance kinds. The turn helpers measure age as the current turn minus
 * createdAt, and status changes return copies.
 */
package com.velvevo.game.data.entity

/**
 * 条约实体 - 记录势力间的合纵连横
 */
data class Treaty(
    val id: Long = 0,
    val treatyType: String, // TreatyType
    val name: String,
    val participantIds: String, // 逗号分隔的势力ID
    val targetId: Long? = null, // 针对的势力（用于合纵盟约）
    val leaderId: Long, // 盟主势力ID
    val createdAt: Int,
    val duration: Int, // 持续回合数
    val status: String = TreatyStatus.ACTIVE.name,
    val moraleBonus: Float = 0.2f, // 士气加成
    val combatBonus: Float = 0.15f, // 战斗力加成
    val description: String = ""
) {
    /**
     * Splits on commas and drops any piece that is not a plain number, so "1,2,x" gives [1, 2] and
     * an empty string gives an empty list; an id with a space before it is dropped too.
     */
    fun getParticipantIdList(): List<Long> = participantIds.split(",").mapNotNull { it.toLongOrNull() }
    
    /**
     * Reparses the string on every call.
     */
    fun isParticipant(factionId: Long): Boolean = getParticipantIdList().contains(factionId)
    
    /**
     * Only an ACTIVE treaty counts as expired: with createdAt 10 and duration 24, it is expired
     * from turn 34 on. The status itself stays as it is.
     */
    fun isExpired(currentTurn: Int): Boolean = status == TreatyStatus.ACTIVE.name && (currentTurn - createdAt) >= duration
    
    /**
     * Turns left, clamped at zero: createdAt 10, duration 24 and turn 30 give 4. A treaty that is
     * not active gives 0.
     */
    fun getRemainingTurns(currentTurn: Int): Int = if (status == TreatyStatus.ACTIVE.name) {
        (duration - (currentTurn - createdAt)).coerceAtLeast(0)
    } else 0
    
    /**
     * Returns a copy, so the receiver keeps its old status.
     */
    fun expired(): Treaty = copy(status = TreatyStatus.EXPIRED.name)
    
    fun broken(): Treaty = copy(status = TreatyStatus.BROKEN.name)

    /**
     * Both factories join ids with no spaces, so getParticipantIdList keeps every id; their
     * default durations and bonuses differ.
     */
    companion object {
        /**
         * 创建合纵盟约
         */
        fun createHorizontalAlliance(
            name: String,
            participants: List<Long>,
            targetId: Long,
            leaderId: Long,
            currentTurn: Int,
            duration: Int = 24
        ): Treaty = Treaty(
            treatyType = TreatyType.HORIZONTAL_ALLIANCE.name,
            name = name,
            participantIds = participants.joinToString(","),
            targetId = targetId,
            leaderId = leaderId,
            createdAt = currentTurn,
            duration = duration,
            moraleBonus = 0.2f,
            combatBonus = 0.15f,
            description = "合纵盟约：共同对抗$targetId"
        )
        
        /**
         * 创建连横盟约
         */
        fun createVerticalAlliance(
            name: String,
            strongFactionId: Long,
            weakFactionId: Long,
            currentTurn: Int,
            duration: Int = 36
        ): Treaty = Treaty(
            treatyType = TreatyType.VERTICAL_ALLIANCE.name,
            name = name,
            participantIds = "$strongFactionId,$weakFactionId",
            targetId = null,
            leaderId = strongFactionId,
            createdAt = currentTurn,
            duration = duration,
            moraleBonus = 0.1f,
            combatBonus = 0.1f,
            description = "连横盟约：强弱联合"
        )
    }
}
