/*
 * Models one army as a serializable data class whose status is stored as a string and read through
 * ArmyStatus. Every state change goes through a copy method that returns a new instance, so
 * callers must keep the returned value. Movement runs from copyWithMovement, through
 * copyWithProgress, to copyCompleteMovement or copyCancelMovement. Fatigue and morale are clamped
 * to 0..100 by their copy methods, and the penalty helpers turn fatigue into attack and defense
 * losses.
 */
package com.velvevo.game.data.entity

/**
 * 军队
 */
data class Army(
    val id: Long = 0,
    val name: String = "",
    val type: String,
    val count: Int = 0,
    val attack: Int = 0,
    val defense: Int = 0,
    val baseAttack: Int = 0,
    val baseDefense: Int = 0,
    val morale: Int = 80,
    val generalId: Long = 0,
    val stationCityId: Long = 0,
    val ownerId: Long = 0,
    val formationId: Int = 1,
    val status: String = "IDLE",
    val currentCityId: Long = stationCityId,
    val targetCityId: Long? = null,
    val moveProgress: Int = 0,
    val moveSpeed: Float = 0f,
    val fatigue: Int = 0  // 疲劳度：0-30良好，31-60疲劳，61-100疲惫
) : java.io.Serializable {
    /** 军队状态 */
    val armyStatus: ArmyStatus get() = try { ArmyStatus.valueOf(status) } catch (e: Exception) { ArmyStatus.IDLE }

    /** 是否正在移动 */
    val isMoving: Boolean get() = armyStatus == ArmyStatus.MOVING

    /** 是否空闲 */
    fun isIdle(): Boolean = armyStatus == ArmyStatus.IDLE

    /** 是否正在战斗 */
    fun isBattling(): Boolean = armyStatus == ArmyStatus.BATTLING

    /** 是否到达目标（移动进度100%） */
    fun hasArrived(): Boolean = moveProgress >= 100

    /** 获取状态显示文本 */
    fun getStatusText(): String = if (isMoving) "移动中 (${moveProgress}%)" else "驻扎中"

    /** 获取疲劳状态文字描述 */
    fun getFatigueStatusText(): String {
        // The constructor does not clamp fatigue, so a value outside 0..100 reaches the else
        // branch and shows as unknown.
        return when {
            fatigue in 0..30 -> "良好"
            fatigue in 31..60 -> "疲劳"
            fatigue in 61..100 -> "疲惫"
            else -> "未知"
        }
    }

    /** 获取疲劳对作战能力的影响等级 */
    fun getFatigueStatusLevel(): Int {
        // An out-of-range fatigue value falls back to level 1, the same as the good tier.
        return when {
            fatigue in 0..30 -> 1    // 良好
            fatigue in 31..60 -> 2   // 疲劳
            fatigue in 61..100 -> 3  // 疲惫
            else -> 1
        }
    }

    /** 计算疲劳惩罚后的攻击力 */
    fun calculateFatigueAttackPenalty(baseAttack: Int): Int {
        // Integer division gives 5% per full 10 points. For example, fatigue 47 gives 4 tiers and
        // a 0.2 penalty, so 100 attack becomes 80; fatigue 100 halves it.
        val penaltyTiers = fatigue / 10
        val penaltyPercent = penaltyTiers * FATIGUE_PENALTY_PER_10
        return (baseAttack * (1 - penaltyPercent)).toInt()
    }

    /** 计算疲劳惩罚后的防御力 */
    fun calculateFatigueDefensePenalty(baseDefense: Int): Int {
        val penaltyTiers = fatigue / 10
        val penaltyPercent = penaltyTiers * FATIGUE_PENALTY_PER_10
        return (baseDefense * (1 - penaltyPercent)).toInt()
    }

    /** 获取当前疲劳惩罚百分比 */
    fun getFatiguePenaltyPercentage(): Int {
        // Uses the same tiering as the penalty helpers, so fatigue 47 reports 20.
        return (fatigue / 10) * (FATIGUE_PENALTY_PER_10 * 100).toInt()
    }

    /** 创建带更新进度的新实例 */
    fun copyWithProgress(newProgress: Int): Army = copy(moveProgress = newProgress.coerceIn(0, 100))

    /** 创建带移动状态的新实例 */
    fun copyWithMovement(targetCity: Long, speed: Float): Army =
        copy(status = "MOVING", targetCityId = targetCity, moveProgress = 0, moveSpeed = speed)

    /** 创建战斗状态的新实例 */
    fun copyAsBattling(): Army = copy(status = "BATTLING")

    /** 创建空闲状态的新实例 */
    fun copyAsIdle(): Army = copy(status = "IDLE", targetCityId = null, moveProgress = 0, moveSpeed = 0f)

    /** 创建取消移动的新实例 */
    fun copyCancelMovement(): Army = copy(status = "IDLE", targetCityId = null, moveProgress = 0, moveSpeed = 0f)

    /** 创建完成移动的新实例 */
    fun copyCompleteMovement(): Army {
        // On arrival the army is stationed at the target and set to BATTLING. With a null target,
        // both city ids keep their old values.
        val newCurrentCity = targetCityId ?: currentCityId
        val newStationCity = targetCityId ?: stationCityId
        return copy(
            stationCityId = newStationCity,
            status = "BATTLING",
            currentCityId = newCurrentCity,
            targetCityId = null,
            moveProgress = 0,
            moveSpeed = 0f
        )
    }

    /** 创建增加疲劳的新实例 */
    fun copyWithFatigueIncrease(amount: Int): Army {
        // The clamp keeps fatigue in 0..100 however large the amount, so a post-battle +20 at 90
        // stops at 100.
        val newFatigue = (fatigue + amount).coerceIn(MIN_FATIGUE, MAX_FATIGUE)
        return copy(fatigue = newFatigue)
    }

    /** 创建减少疲劳的新实例 */
    fun copyWithFatigueDecrease(amount: Int): Army {
        val newFatigue = (fatigue - amount).coerceIn(MIN_FATIGUE, MAX_FATIGUE)
        return copy(fatigue = newFatigue)
    }

    /** 创建设置疲劳度的新实例 */
    fun copyWithFatigue(newFatigue: Int): Army {
        return copy(fatigue = newFatigue.coerceIn(MIN_FATIGUE, MAX_FATIGUE))
    }

    /** 创建战斗后增加疲劳的新实例 */
    fun copyAfterBattle(): Army {
        return copyWithFatigueIncrease(FATIGUE_INCREASE_AFTER_BATTLE)
    }

    /** 创建每回合休息的新实例（疲劳恢复5点） */
    fun copyAfterTurnRest(): Army {
        // A moving army gains no rest, and the same instance is returned.
        return if (!isMoving) {
            copyWithFatigueDecrease(FATIGUE_RECOVERY_PER_TURN)
        } else {
            this
        }
    }

    fun copyWithMoraleDecrease(amount: Int): Army {
        // Morale stops at 0, and shouldBeDisbanded checks for that floor.
        val newMorale = (morale - amount).coerceIn(MIN_MORALE, MAX_MORALE)
        return copy(morale = newMorale)
    }

    fun copyWithMoraleIncrease(amount: Int): Army {
        val newMorale = (morale + amount).coerceIn(MIN_MORALE, MAX_MORALE)
        return copy(morale = newMorale)
    }

    fun shouldBeDisbanded(): Boolean = morale <= 0

    fun copyWithMergedRecruits(recruitCount: Int, recruitAttack: Int, recruitDefense: Int): Army {
        val totalCount = count + recruitCount
        // Guards the division below when both counts sum to zero or less.
        if (totalCount <= 0) return this
        // Takes the count-weighted integer average: 100 troops at attack 10 plus 50 at 16 gives
        // (1000+800)/150 = 12.
        val newAttack = (attack * count + recruitAttack * recruitCount) / totalCount
        val newDefense = (defense * count + recruitDefense * recruitCount) / totalCount
        // The text before the first "x" is kept and the new count appended, so "Spearx100" becomes
        // "Spearx150"; a name with no "x" is kept whole.
        val baseName = name.substringBefore("x")
        return copy(count = totalCount, attack = newAttack, defense = newDefense, name = "${baseName}x${totalCount}")
    }

    fun canMergeWith(other: Army): Boolean {
        // Status is not compared, so moving or battling armies can still match.
        return type == other.type && stationCityId == other.stationCityId && ownerId == other.ownerId && generalId == other.generalId
    }

    companion object {
        const val MIN_FATIGUE = 0
        const val MAX_FATIGUE = 100
        const val FATIGUE_PENALTY_PER_10 = 0.05
        const val FATIGUE_RECOVERY_PER_TURN = 5
        const val FATIGUE_INCREASE_AFTER_BATTLE = 20
        const val MORALE_DECREASE_WHEN_NO_FOOD = 10
        const val MIN_MORALE = 0
        const val MAX_MORALE = 100
    }
}
