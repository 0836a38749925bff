/*
 * Holds one faction's serializable state plus its vassal and tribute rules. Every mutator returns
 * a new copy, so callers must keep the returned value. Liege and vassal lookups scan a list the
 * caller passes in, matched by id. A vassal cycle runs becomeVassal, then shouldPayTribute each
 * turn followed by recordTributePaid or recordTributeRefused, with shouldTriggerWar checked after
 * refusals.
 */
package com.velvevo.game.data.entity

data class Faction(
    val id: Long = 0,
    val name: String,
    val lordId: Long = 0,
    val type: String = TYPE_CENTRAL,
    val capitalCityId: Long = 0,
    val relations: String = "",
    val warState: String = WAR_STATE_PEACE,
    val isPlayer: Boolean = false,
    val color: String = "#1565C0",
    val factionDataId: Int = 0,
    val tributeAmount: Int = 0,
    val tributeResourceType: String = TRIBUTE_TYPE_MONEY,
    val isVassal: Boolean = false,
    val liegeFactionId: Long = 0,
    val vassalSinceTurn: Int = 0,
    val lastTributeTurn: Int = 0,
    val consecutiveRefusedTributes: Int = 0,
    val vassalArmyCallsThisTurn: Int = 0,
    val maxVassalArmyCallsPerTurn: Int = 3
) : java.io.Serializable {
    companion object {
        const val TYPE_CENTRAL = "中原藩镇"
        const val TYPE_GRASSLAND = "草原汗国"
        const val TYPE_MARITIME = "海隅城邦"
        const val TYPE_BARBARIAN = "山林蛮族"
        const val TYPE_PUPPET = "傀儡政权"
        
        const val WAR_STATE_WAR = "战争"
        const val WAR_STATE_PEACE = "和平"
        const val WAR_STATE_TRUCE = "休战"
        
        const val TRIBUTE_TYPE_MONEY = "money"
        const val TRIBUTE_TYPE_FOOD = "food"
        const val TRIBUTE_TYPE_IRON = "iron"
        const val TRIBUTE_TYPE_WOOD = "wood"
        
        const val TRIBUTE_CYCLE_TURNS = 12
        const val WAR_TRIGGER_REFUSAL_COUNT = 3
        const val ARMY_CALL_MIN_RELATION = 30
        const val REFUSE_TRIBUTE_RELATION_PENALTY = -20
    }

    /**
     * Unknown or unset type strings get the same label as money, which is also the default for
     * tributeResourceType.
     */
    fun getTributeResourceTypeDisplay(): String {
        return when (tributeResourceType) {
            TRIBUTE_TYPE_FOOD -> "粮草"
            TRIBUTE_TYPE_IRON -> "铁矿"
            TRIBUTE_TYPE_WOOD -> "木材"
            TRIBUTE_TYPE_MONEY -> "钱币"
            else -> "钱币"
        }
    }

    /**
     * Stricter than the isVassal flag alone: a vassal whose liegeFactionId is 0 returns false
     * here, while getLiegeFaction checks only the flag.
     */
    fun isVassalFaction(): Boolean = isVassal && liegeFactionId > 0

    fun isLiegeFaction(allFactions: List<Faction>): Boolean {
        return allFactions.any { it.isVassal && it.liegeFactionId == id }
    }

    fun getLiegeFaction(allFactions: List<Faction>): Faction? {
        if (!isVassal) return null
        return allFactions.firstOrNull { it.id == liegeFactionId }
    }

    fun getVassalFactions(allFactions: List<Faction>): List<Faction> {
        return allFactions.filter { it.isVassal && it.liegeFactionId == id }
    }

    /**
     * Tribute falls due every 12 turns after vassalSinceTurn, at most once per turn. Example:
     * vassal since turn 5, last paid turn 5. At turn 17, 12 % 12 == 0 and 17 > 5, so the result is
     * true. After recordTributePaid(17), turn 17 returns false.
     */
    fun shouldPayTribute(currentTurn: Int): Boolean {
        if (!isVassal || tributeAmount <= 0) return false
        val turnsSinceVassal = currentTurn - vassalSinceTurn
        return (turnsSinceVassal % TRIBUTE_CYCLE_TURNS == 0) && (currentTurn > lastTributeTurn)
    }

    fun canCallVassalArmies(): Boolean {
        return vassalArmyCallsThisTurn < maxVassalArmyCallsPerTurn
    }

    /**
     * Capped at maxVassalArmyCallsPerTurn. With the default of 3, a fourth call in the same turn
     * returns the faction unchanged, so callers should check canCallVassalArmies first.
     */
    fun recordArmyCall(): Faction {
        return if (canCallVassalArmies()) {
            this.copy(vassalArmyCallsThisTurn = vassalArmyCallsThisTurn + 1)
        } else {
            this
        }
    }

    fun resetArmyCallCount(): Faction {
        return this.copy(vassalArmyCallsThisTurn = 0)
    }

    fun recordTributePaid(turn: Int): Faction {
        return this.copy(
            lastTributeTurn = turn,
            consecutiveRefusedTributes = 0
        )
    }

    fun recordTributeRefused(): Faction {
        return this.copy(consecutiveRefusedTributes = consecutiveRefusedTributes + 1)
    }

    /**
     * Setting lastTributeTurn to currentTurn stops shouldPayTribute from firing on the turn of
     * submission.
     */
    fun becomeVassal(liegeId: Long, tributeAmount: Int, tributeType: String, currentTurn: Int): Faction {
        return this.copy(
            isVassal = true,
            liegeFactionId = liegeId,
            tributeAmount = tributeAmount,
            tributeResourceType = tributeType,
            vassalSinceTurn = currentTurn,
            lastTributeTurn = currentTurn,
            consecutiveRefusedTributes = 0
        )
    }

    /**
     * Leaves vassalSinceTurn, lastTributeTurn and the army call count unchanged.
     */
    fun breakVassalage(): Faction {
        return this.copy(
            isVassal = false,
            liegeFactionId = 0,
            tributeAmount = 0,
            tributeResourceType = TRIBUTE_TYPE_MONEY,
            consecutiveRefusedTributes = 0
        )
    }

    fun shouldTriggerWar(): Boolean {
        return isVassal && consecutiveRefusedTributes >= WAR_TRIGGER_REFUSAL_COUNT
    }
}
