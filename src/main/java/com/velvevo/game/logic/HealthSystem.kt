/*
 * Health and ageing rules for lords and generals: random initial and maximum ages, per-turn health
 * drift, random illness and injury events, and treat-or-ignore outcomes. applyHealthChanges is the
 * per-turn driver. It counts living doctor retainers per owner, runs every living lord and general
 * through calculateTurnHealthChange, writes each one back through GameRepository, and gathers
 * low-health events and death events into a HealthTurnResult. Event handling runs in a chain:
 * checkHealthEvent or checkForHealthEvents decides which event types fire, generateHealthEvent
 * builds them, processHealthEventChoice turns a choice into a signed health change plus a cost,
 * and applyHealthChangeToLord or applyHealthChangeToGeneral clamps the result into a new copy.
 * Every roll uses the process-wide kotlin.random.Random object.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import kotlin.random.Random

/**
 * 个人角色系统 - 健康系统
 * 负责生命健康系统的核心逻辑计算
 */
class HealthSystem {
    
    companion object {
        // 健康衰减配置
        const val MIN_HEALTH_DECAY = 0.5       // 基础衰减下限
        /**
         * calculateTurnHealthChange passes this plus 0.1 as the exclusive upper bound, so the base
         * decay drawn there lies in [0.5, 1.1).
         */
        const val MAX_HEALTH_DECAY = 1.0        // 基础衰减上限
        /**
         * The multiplier is drawn the same way, with 0.1 added to the upper bound, giving [2.0,
         * 3.1).
         */
        const val OVERAGE_DECAY_MULTIPLIER_MIN = 2.0   // 过年龄加速衰减下限
        const val OVERAGE_DECAY_MULTIPLIER_MAX = 3.0   // 过年龄加速衰减上限
        
        // 年龄增长配置：每回合增加 1/12 年
        const val AGE_INCREMENT_PER_TURN = 1.0 / 12.0  // ≈ 0.0833
        
        // 伤病事件配置
        const val UNTREATED_HEALTH_LOSS_MIN = 15    // 不治疗的健康损失下限
        /**
         * Both bounds are inclusive, because processHealthEventChoice adds 1 to the upper bound.
         */
        const val UNTREATED_HEALTH_LOSS_MAX = 30    // 不治疗的健康损失上限
        /**
         * These bounds become the treatHealthRecovery range of every event except DEATH.
         */
        const val TREAT_HEALTH_RECOVERY_MIN = 10    // 接受治疗的健康恢复下限
        const val TREAT_HEALTH_RECOVERY_MAX = 20    // 接受治疗的健康恢复上限
        /**
         * Costs are keyed by resource name in HealthEvent.treatCost and are charged only when
         * treatment is chosen.
         */
        const val TREAT_MONEY_COST = 100            // 治疗金钱消耗
        const val TREAT_FOOD_COST = 50              // 治疗粮草消耗
    }
    
    /**
     * This is the shared default Random companion, not a seeded instance, so rolls cannot be
     * replayed from this class.
     */
    private val random = Random
    
    /**
     * 生成随机初始年龄
     * @param minAge 最小初始年龄，默认20
     * @param maxAge 最大初始年龄，默认40
     * @return 随机初始年龄
     */
    fun generateRandomInitialAge(minAge: Int = 20, maxAge: Int = 40): Int {
        // nextInt excludes its upper bound, so the +1 makes maxAge inclusive; with the defaults
        // the result is one of 20..40. It throws if minAge > maxAge.
        return random.nextInt(minAge, maxAge + 1)
    }
    
    /**
     * 生成随机最大年龄
     * @param minMaxAge 最小最大年龄，默认60
     * @param maxMaxAge 最大最大年龄，默认80
     * @return 随机最大年龄
     */
    fun generateRandomMaxAge(minMaxAge: Int = 60, maxMaxAge: Int = 80): Int {
        // The upper bound is made inclusive in the same way, so the defaults give 60..80.
        return random.nextInt(minMaxAge, maxMaxAge + 1)
    }
    
    /**
     * 计算单回合健康衰减/恢复后的健康值
     * - 基础衰减：0.5~1.0
     * - 超过最大年龄时，衰减乘以2.0~3.0
     * - 自然恢复：
     *   - <50：+0.3~+0.8
     *   - 50-79：+0.1~+0.4
     *   - >=80：+0
     * @param currentAge 当前年龄
     * @param maxAge 最大年龄
     * @param currentHealth 当前健康值
     * @return 新的健康值（0~100）
     */
    fun calculateTurnHealthChange(
        currentAge: Int,
        maxAge: Int,
        currentHealth: Int
    ): Int {
        // 基础衰减：0.5~1.0
        var decay = random.nextDouble(MIN_HEALTH_DECAY, MAX_HEALTH_DECAY + 0.1)
        
        // 如果超过最大年龄，加速衰减
        if (currentAge > maxAge) {
            // Over-age decay ranges from 0.5×2.0 = 1.0 up to just under 1.1×3.1 = 3.41 per turn.
            val multiplier = random.nextDouble(OVERAGE_DECAY_MULTIPLIER_MIN, OVERAGE_DECAY_MULTIPLIER_MAX + 0.1)
            decay *= multiplier
        }
        
        // 自然恢复：根据当前健康值范围
        val recovery = when {
            // The branches are checked in order, so this one covers all health below 50, including
            // 0.
            currentHealth < 50 -> random.nextDouble(0.3, 0.8)      // 低健康：+0.3~+0.8
            // Reached only for health 50..79; 80 and above fall to else.
            currentHealth < 80 -> random.nextDouble(0.1, 0.4)      // 中健康：+0.1~+0.4
            else -> 0.0                                              // 高健康：+0
        }
        
        // 新健康值 = 当前健康 - 衰减 + 恢复，截断为整数
        return (currentHealth - decay + recovery).toInt().coerceIn(0, 100)
    }
    
    /**
     * 计算年龄增长
     * @return 年龄增长值（每回合增长1/12年）
     */
    fun calculateTurnAgeIncrement(): Double {
        // This constant is not read by applyAgeIncrementToLord or applyAgeIncrementToGeneral,
        // which add whole years based on the turn number.
        return AGE_INCREMENT_PER_TURN
    }
    
    /**
     * 计算健康事件发生概率
     * @param eventType 事件类型
     * @param isBattleRound 是否为战斗回合
     * @return 事件是否发生
     */
    fun checkHealthEvent(
        eventType: HealthEventType,
        isBattleRound: Boolean = false
    ): Boolean {
        // The result is the chance that the event fires on one roll.
        val adjustedProbability = when (eventType) {
            // A battle injury can happen only in a battle round; otherwise its chance is 0, and
            // since nextDouble is below 1 the check then always fails.
            HealthEventType.BATTLE_INJURY -> if (isBattleRound) eventType.baseProbability else 0.0
            // In a battle round, an ordinary injury borrows BATTLE_INJURY's base probability
            // instead of its own.
            HealthEventType.INJURY -> if (isBattleRound) HealthEventType.BATTLE_INJURY.baseProbability else eventType.baseProbability
            else -> eventType.baseProbability
        }
        
        // nextDouble returns a value in [0, 1), so a probability of 1.0 or more always fires.
        return random.nextDouble() < adjustedProbability
    }
    
    /**
     * 生成健康事件
     * @param type 事件类型
     * @param targetName 目标名称
     * @param targetId 目标ID
     * @param isLord 是否为领主
     * @return 健康事件对象
     */
    fun generateHealthEvent(
        type: HealthEventType,
        targetName: String,
        targetId: Long,
        isLord: Boolean
    ): HealthEvent {
        // These when expressions have no else branch, so they cover exactly the four constants
        // BATTLE_INJURY, INJURY, ILLNESS and DEATH. Any new HealthEventType constant must be added
        // to each of them.
        val description = when (type) {
            HealthEventType.BATTLE_INJURY -> "${targetName}在战斗中受了伤。"
            HealthEventType.INJURY -> "${targetName}在日常活动中不慎受伤。"
            HealthEventType.ILLNESS -> "${targetName}染上了疾病，身体虚弱。"
            HealthEventType.DEATH -> "${if (isLord) "领主" else "武将"}${targetName}因健康恶化，不幸离世。"
        }
        
        val healthImpact = when (type) {
            // These ranges are inclusive: 15..30, 5..15 and 10..20. processHealthEventChoice draws
            // its own amounts and does not read this value.
            HealthEventType.BATTLE_INJURY -> random.nextInt(15, 31)
            HealthEventType.INJURY -> random.nextInt(5, 16)
            HealthEventType.ILLNESS -> random.nextInt(10, 21)
            HealthEventType.DEATH -> 0
        }
        
        // A DEATH event has no cost, so resolving it as treated spends nothing.
        val treatCost = when (type) {
            HealthEventType.DEATH -> emptyMap()
            else -> mapOf("钱币" to TREAT_MONEY_COST, "粮草" to TREAT_FOOD_COST)
        }
        
        val treatHealthRecovery = when (type) {
            // With a 0..0 range, resolving a DEATH event as treated produces nextInt(0, 1), which
            // is always 0.
            HealthEventType.DEATH -> IntRange(0, 0)
            else -> IntRange(TREAT_HEALTH_RECOVERY_MIN, TREAT_HEALTH_RECOVERY_MAX)
        }
        
        return HealthEvent(
            type = type,
            targetName = targetName,
            targetId = targetId,
            isLord = isLord,
            description = description,
            healthImpact = healthImpact,
            treatCost = treatCost,
            treatHealthRecovery = treatHealthRecovery
        )
    }
    
    /**
     * 处理伤病事件玩家选择
     * @param event 健康事件
     * @param treated 是否接受治疗
     * @return 处理结果
     */
    fun processHealthEventChoice(
        event: HealthEvent,
        treated: Boolean
    ): HealthEventResult {
        return if (treated) {
            // Adding 1 makes the range's last value reachable; for example, 10..20 produces
            // nextInt(10, 21).
            val healthRecovery = random.nextInt(
                event.treatHealthRecovery.first,
                event.treatHealthRecovery.last + 1
            )
            
            // The cost is copied straight from the event, so it is an empty map for DEATH and 100
            // coins plus 50 grain otherwise.
            HealthEventResult(
                event = event,
                treated = true,
                healthChange = healthRecovery,
                resourceCost = event.treatCost
            )
        } else {
            // An ignored event always costs 15..30 health, whatever the event type or its
            // healthImpact.
            val healthLoss = random.nextInt(UNTREATED_HEALTH_LOSS_MIN, UNTREATED_HEALTH_LOSS_MAX + 1)
            
            HealthEventResult(
                event = event,
                treated = false,
                healthChange = -healthLoss,
                resourceCost = emptyMap()
            )
        }
    }
    
    /**
     * 应用健康变化到领主
     * @param lord 领主对象
     * @param healthChange 健康变化值
     * @return 更新后的领主对象
     */
    fun applyHealthChangeToLord(lord: Lord, healthChange: Int): Lord {
        // The sum is clamped to 0..100. For example, 10 + (-25) = -15 becomes 0.
        val newHealth = (lord.health + healthChange).coerceIn(0, 100)
        // This returns a modified copy and saves nothing; the caller must persist it.
        return lord.copy(health = newHealth)
    }
    
    /**
     * 应用健康变化到武将
     * @param general 武将对象
     * @param healthChange 健康变化值
     * @return 更新后的武将对象
     */
    fun applyHealthChangeToGeneral(general: General, healthChange: Int): General {
        val newHealth = (general.health + healthChange).coerceIn(0, 100)
        return general.copy(health = newHealth)
    }
    
    /**
     * 应用年龄增长到领主（每回合增加1/12年）
     * 年龄是整数岁：每回合的 1/12 岁在第 12 个回合（turn % 12 == 0）累成一岁
     * @param lord 领主对象
     * @param turn 本回合（新回合数）
     * @return 更新后的领主对象
     */
    fun applyAgeIncrementToLord(lord: Lord, turn: Int): Lord {
        // One full year is added only on turns divisible by 12. Turns 12 and 24 add 1, turn 25
        // adds 0, and turn 0 also adds 1.
        return lord.copy(age = lord.age + if (turn % 12 == 0) 1 else 0)
    }
    
    /**
     * 应用年龄增长到武将（每回合增加1/12年，同上：第 12 个回合累成一岁）
     * @param general 武将对象
     * @param turn 本回合（新回合数）
     * @return 更新后的武将对象
     */
    fun applyAgeIncrementToGeneral(general: General, turn: Int): General {
        // This follows the same rule as for lords, for example +1 on turn 36.
        return general.copy(age = general.age + if (turn % 12 == 0) 1 else 0)
    }
    
    /**
    * 检查健康事件
    * @param lords 领主列表
     * @param generals 武将列表
     * @param isBattleRound 是否为战斗回合
     * @return 健康事件列表
     */
    fun checkForHealthEvents(
        lords: List<Lord>,
        generals: List<General>,
        isBattleRound: Boolean = false
    ): List<HealthEvent> {
        // Each living character rolls once for each of the four event types, so one character can
        // receive several events in a single call, DEATH among them.
        val events = mutableListOf<HealthEvent>()
        
        // 检查领主健康事件
        lords.forEach { lord ->
            if (!lord.isDead) {
                // Lord exposes isDead as a property, while General calls it as a function
                // (isDead()).
                HealthEventType.values().forEach { type ->
                    if (checkHealthEvent(type, isBattleRound)) {
                        val event = generateHealthEvent(type, lord.name, lord.id, true)
                        events.add(event)
                    }
                }
            }
        }
        
        // 检查武将健康事件
        generals.forEach { general ->
            if (!general.isDead()) {
                // Generals are rolled with isLord = false, which changes only the wording of the
                // DEATH description.
                HealthEventType.values().forEach { type ->
                    if (checkHealthEvent(type, isBattleRound)) {
                        val event = generateHealthEvent(type, general.name, general.id, false)
                        events.add(event)
                    }
                }
            }
        }
        
        return events
    }
    
    /**
     * 应用健康变化
     * 处理所有领主和武将的健康衰减/恢复
     * 
     * - 健康变化：基于年龄和当前健康的自然恢复/衰减
     * - 个人角色影响：医师门客每回合为领主恢复健康
     * - 低健康时按概率触发伤病事件
     * 
     * @param repository 游戏数据仓库（必需，无默认值）
     * @param dominantThoughtSchool 主流思想学派（可选），影响健康事件概率
     * @return 健康回合结果，包含死亡实体列表和健康事件列表
     */
    suspend fun applyHealthChanges(
        repository: GameRepository,
        dominantThoughtSchool: String = ""
    ): HealthTurnResult {
        // These lists collect results in the order they are found: lords first, then generals.
        val deadLords = mutableListOf<Lord>()
        val deadGenerals = mutableListOf<General>()
        val healthEvents = mutableListOf<HealthEvent>()
        
        // 检查主流思想学派
        val isTaoism = dominantThoughtSchool == "TAOIST"
        // 道家降低健康事件概率
        val healthEventProbabilityMultiplier = if (isTaoism) 0.7 else 1.0
        
        // Only the exact string "TAOIST" turns on the 0.7 multiplier.
        if (isTaoism) {
            android.util.Log.d("HealthSystem", "道家思想生效：健康事件概率降低30%")
        }
        
        // 统计各领主的医师门客数量，计算治疗效果
        val allGenerals = repository.getAllGenerals()
        // This is a map from owner id to the number of living doctor retainers. It is built before
        // any lord is updated, so this turn's health changes do not affect it.
        val doctorRetainersByOwner = allGenerals.filter { general: General -> 
            !general.isDead() && general.isRetainer && general.retainerType == "医师"
        }.groupBy { it.ownerId }.mapValues { (_, doctors) -> doctors.size }
        
        // 更新领主健康
        val allLords = repository.getAllLords()
        // This method leaves age as it is; ageing happens only through the applyAgeIncrement
        // methods.
        allLords.forEach { lord ->
            if (!lord.isDead) {
                // 年龄（整数）本回合保持不变
                val newAge = lord.age
                // 计算新的健康值
                var newHealth = calculateTurnHealthChange(lord.age, lord.maxAge, lord.health)
                // 医师门客治疗效果：每人每回合回复1点健康
                val doctorCount = doctorRetainersByOwner[lord.id] ?: 0
                // Lords with no doctor retainers skip the heal; only lords receive this bonus, not
                // generals.
                if (doctorCount > 0) {
                    val doctorHealRate = 1  // 每人每回合回复1点健康
                    val healAmount = doctorCount * doctorHealRate
                    // Only an upper clamp is needed because both parts are already at least 0. For
                    // example, health 98 with 3 doctors becomes 101 and is clamped to 100.
                    newHealth = (newHealth + healAmount).coerceAtMost(100)
                    android.util.Log.d("HealthSystem", "领主${lord.name}拥有${doctorCount}名医师门客，健康恢复+${healAmount}，当前健康：${newHealth}")
                }
                val updatedLord = lord.copy(
                    age = newAge,
                    health = newHealth  // 直接使用新健康值
                )
                
                // 检查并生成健康事件（低健康时概率触发）
                if (updatedLord.health in 1..30) {
                    // Events fire only for health 1..30, so a character at health 0 never gets
                    // one. With TAOIST the chance falls to 0.15 × 0.7 = 0.105.
                    val baseProbability = 0.15  // 低健康时15%概率触发事件
                    // 道家影响：健康事件概率降低30%
                    val adjustedProbability = baseProbability * healthEventProbabilityMultiplier
                    
                    if (random.nextDouble() < adjustedProbability) {
                        // Illness and injury each have a 50% chance; battle injury is never chosen
                        // here.
                        val eventType = if (random.nextBoolean()) {
                            HealthEventType.ILLNESS
                        } else {
                            HealthEventType.INJURY
                        }
                        val healthEvent = generateHealthEvent(
                            type = eventType,
                            targetName = lord.name,
                            targetId = lord.id,
                            isLord = true
                        )
                        healthEvents.add(healthEvent)
                    }
                }
                
                // Each lord is saved as soon as it is computed, before the next lord is processed.
                repository.updateLord(updatedLord)
                
                // The death check reads the updated copy, so it sees the health written this turn.
                if (updatedLord.isDead) {
                    deadLords.add(updatedLord)
                    // 生成死亡事件
                    val deathEvent = generateDeathEvent(
                        targetName = updatedLord.name,
                        targetId = updatedLord.id,
                        isLord = true
                    )
                    healthEvents.add(deathEvent)
                }
            }
        }
        
        // 更新武将健康
        val allGeneralsForUpdate = repository.getAllGenerals()
        allGeneralsForUpdate.forEach { general ->
            if (!general.isDead()) {
                // 年龄（整数）本回合保持不变
                val newAge = general.age
                // 计算新的健康值
                val newHealth = calculateTurnHealthChange(general.age, general.maxAge, general.health)
                
                val updatedGeneral = general.copy(
                    age = newAge,
                    health = newHealth  // 直接使用新健康值
                )
                
                // 检查并生成健康事件（低健康时概率触发）
                if (updatedGeneral.health in 1..30) {
                    // Generals use a lower base chance than lords; with TAOIST it falls to 0.12 ×
                    // 0.7 = 0.084.
                    val baseProbability = 0.12  // 低健康时12%概率触发事件
                    // 道家影响：健康事件概率降低30%
                    val adjustedProbability = baseProbability * healthEventProbabilityMultiplier
                    
                    if (random.nextDouble() < adjustedProbability) {
                        val eventType = if (random.nextBoolean()) {
                            HealthEventType.ILLNESS
                        } else {
                            HealthEventType.INJURY
                        }
                        val healthEvent = generateHealthEvent(
                            type = eventType,
                            targetName = general.name,
                            targetId = general.id,
                            isLord = false
                        )
                        healthEvents.add(healthEvent)
                    }
                }
                
                // The save happens before the death check, so a dead general is still stored with
                // its final health.
                repository.updateGeneral(updatedGeneral)
                
                if (updatedGeneral.isDead()) {
                    deadGenerals.add(updatedGeneral)
                    // 生成死亡事件
                    val deathEvent = generateDeathEvent(
                        targetName = general.name,
                        targetId = general.id,
                        isLord = false
                    )
                    // This event is added after any illness or injury event for the same general
                    // from this turn.
                    healthEvents.add(deathEvent)
                }
            }
        }
        
        return HealthTurnResult(
            deadLords = deadLords,
            deadGenerals = deadGenerals,
            healthEvents = healthEvents
        )
    }
    
    /**
     * 生成死亡事件
     * @param targetName 目标名称
     * @param targetId 目标ID
     * @param isLord 是否为领主
     * @return 死亡事件
     */
    fun generateDeathEvent(targetName: String, targetId: Long, isLord: Boolean): HealthEvent {
        // The text matches the DEATH branch of generateHealthEvent; the only difference is that
        // this method never rolls any random values.
        val description = if (isLord) {
            "领主${targetName}因健康恶化，不幸离世。"
        } else {
            "武将${targetName}因健康恶化，不幸离世。"
        }
        
        return HealthEvent(
            type = HealthEventType.DEATH,
            targetName = targetName,
            targetId = targetId,
            isLord = isLord,
            description = description,
            healthImpact = 0,
            treatCost = emptyMap(),
            treatHealthRecovery = 0..0
        )
    }
}
