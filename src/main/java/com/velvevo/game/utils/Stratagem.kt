/*
 * Defines a fixed catalogue of battle stratagems, each pairing a StratagemCondition gate with a
 * list of StratagemEffect entries and a base and maximum success rate. Callers narrow the
 * catalogue with filterAvailable, which runs isAvailable on every entry against the current
 * weather, terrain, time and general. calculateSuccessRate then scales the chance by how far the
 * general's strategy exceeds the entry's minimum, and the description methods turn the same
 * condition, rate and effect data into Chinese display text. Nothing is mutable: every result is
 * derived from constructor values and call arguments, and the effects are only described here,
 * never applied.
 */
package com.velvevo.game.utils

import com.velvevo.game.logic.BattleTerrain

/**
 * 计谋系统
 */
enum class Stratagem(
    val id: String,
    val displayName: String,
    val description: String,
    val condition: StratagemCondition,
    val effects: List<StratagemEffect>,
    val baseSuccessRate: Double = 0.5,
    val maxSuccessRate: Double = 0.9
) {
    /**
     * Weather must be SUNNY or WINDY; the forbidden RAINY/SNOWY list also appears in
     * getConditionDescription as a separate "非…" clause.
     */
    FIRE_ATTACK(
        id = "fire_attack",
        displayName = "火攻",
        description = "利用火攻对敌军造成百分比伤害，需要晴朗天气",
        condition = StratagemCondition(
            minStrategy = 70,
            requiredWeather = listOf(WeatherType.SUNNY, WeatherType.WINDY),
            forbiddenWeather = listOf(WeatherType.RAINY, WeatherType.SNOWY)
        ),
        effects = listOf(
            StratagemEffect(StratagemEffectType.DAMAGE_PERCENTAGE, StratagemTarget.ENEMY_ARMIES, 0.10)
        ),
        baseSuccessRate = 0.5
    ),
    
    /**
     * Needs FOREST or MOUNTAIN terrain and carries two effects, so getEffectDescription joins two
     * fragments for it with "；".
     */
    AMBUSH(
        id = "ambush",
        displayName = "伏兵",
        description = "设下伏兵，第一回合己方先攻且降低敌方士气",
        condition = StratagemCondition(
            minStrategy = 70,
            requiredTerrain = listOf(BattleTerrain.FOREST, BattleTerrain.MOUNTAIN)
        ),
        effects = listOf(
            StratagemEffect(StratagemEffectType.FIRST_STRIKE, StratagemTarget.PLAYER_ARMIES, 1.0),
            StratagemEffect(StratagemEffectType.MORALE_CHANGE, StratagemTarget.ENEMY_ARMIES, -10.0)
        ),
        baseSuccessRate = 0.55
    ),
    
    BLUFF(
        id = "bluff",
        displayName = "疑兵",
        description = "制造假象迷惑敌军，降低敌方士气",
        condition = StratagemCondition(
            minStrategy = 60
        ),
        effects = listOf(
            StratagemEffect(StratagemEffectType.MORALE_CHANGE, StratagemTarget.ENEMY_ARMIES, -10.0)
        ),
        baseSuccessRate = 0.7
    ),
    
    /**
     * Highest strategy requirement (80) and lowest base rate (0.45); with strategy 90
     * calculateSuccessRate gives 0.45 + 0.10 = 0.55.
     */
    RAID(
        id = "raid",
        displayName = "劫营",
        description = "夜间偷袭敌营，大幅降低敌方士气并造成混乱",
        condition = StratagemCondition(
            minStrategy = 80,
            requiredTime = listOf(BattleTime.NIGHT, BattleTime.MIDNIGHT)
        ),
        effects = listOf(
            StratagemEffect(StratagemEffectType.MORALE_CHANGE, StratagemTarget.ENEMY_ARMIES, -20.0),
            StratagemEffect(StratagemEffectType.CHAOS, StratagemTarget.ENEMY_ARMIES, 1.0, 2)
        ),
        baseSuccessRate = 0.45
    ),
    
    WATER_ATTACK(
        id = "water_attack",
        displayName = "水攻",
        description = "利用水势攻击敌军，对河流地形特别有效",
        condition = StratagemCondition(
            minStrategy = 75,
            requiredTerrain = listOf(BattleTerrain.RIVER)
        ),
        effects = listOf(
            StratagemEffect(StratagemEffectType.DAMAGE_PERCENTAGE, StratagemTarget.ENEMY_ARMIES, 0.15),
            StratagemEffect(StratagemEffectType.MORALE_CHANGE, StratagemTarget.ENEMY_ARMIES, -5.0)
        ),
        baseSuccessRate = 0.55
    ),
    
    INSPIRE(
        id = "inspire",
        displayName = "鼓舞",
        description = "激励己方军队，提升士气",
        condition = StratagemCondition(
            minStrategy = 50
        ),
        effects = listOf(
            StratagemEffect(StratagemEffectType.MORALE_CHANGE, StratagemTarget.PLAYER_ARMIES, 15.0)
        ),
        baseSuccessRate = 0.75
    ),
    
    DEMORALIZE(
        id = "demoralize",
        displayName = "骂阵",
        description = "辱骂挑战敌军，降低敌方士气",
        condition = StratagemCondition(
            minStrategy = 55
        ),
        effects = listOf(
            StratagemEffect(StratagemEffectType.MORALE_CHANGE, StratagemTarget.ENEMY_ARMIES, -8.0)
        ),
        baseSuccessRate = 0.65
    ),
    
    /**
     * getEffectDescription prints these values as they are, so this entry reads
     * "己方防御-20%；己方攻击10%".
     */
    DEFENSIVE_FORMATION(
        id = "defensive_formation",
        displayName = "固守",
        description = "采取防御阵型，提升防御力但降低攻击力",
        condition = StratagemCondition(
            minStrategy = 45
        ),
        effects = listOf(
            StratagemEffect(StratagemEffectType.DEFENSE_REDUCTION, StratagemTarget.PLAYER_ARMIES, -0.20),
            StratagemEffect(StratagemEffectType.ATTACK_REDUCTION, StratagemTarget.PLAYER_ARMIES, 0.10)
        ),
        baseSuccessRate = 0.80
    );
    
    /**
     * Lookup helpers over the enum's entries, which are returned in declaration order.
     */
    companion object {
        fun fromId(id: String): Stratagem? {
            // Linear search that returns the first entry with a matching id, or null for an
            // unknown id; the ids shown here are all distinct.
            return entries.find { it.id == id }
        }
        
        /**
         * Ignores every condition and returns each entry as a new list.
         */
        fun getAllAvailable(): List<Stratagem> {
            // 返回所有计谋
            return entries.toList()
        }
        
        /**
         * 根据战斗环境过滤可用计谋
         */
        fun filterAvailable(
            weather: WeatherType,
            terrain: BattleTerrain,
            time: BattleTime,
            generalStrategy: Int,
            hasGeneral: Boolean
        ): List<Stratagem> {
            // Keeps declaration order and drops any entry whose isAvailable check fails.
            return entries.filter { stratagem ->
                stratagem.isAvailable(weather, terrain, time, generalStrategy, hasGeneral)
            }
        }
    }
    
    /**
     * 检查计谋是否可用
     */
    fun isAvailable(
        weather: WeatherType,
        terrain: BattleTerrain,
        time: BattleTime,
        generalStrategy: Int,
        hasGeneral: Boolean
    ): Boolean {
        // 检查武将
        if (!hasGeneral) return false
        
        // 检查武将智谋要求
        if (generalStrategy < condition.minStrategy) return false
        
        // 检查天气要求
        condition.requiredWeather?.let { required ->
            if (!required.contains(weather)) return false
        }
        // Runs after the required-weather check, so a weather value must pass both lists; a null
        // list imposes no restriction.
        condition.forbiddenWeather?.let { forbidden ->
            if (forbidden.contains(weather)) return false
        }
        
        // 检查地形要求
        condition.requiredTerrain?.let { required ->
            if (!required.contains(terrain)) return false
        }
        
        // 检查时间要求
        condition.requiredTime?.let { required ->
            if (!required.contains(time)) return false
        }
        
        // Reached only when there is a general, the strategy is at least minStrategy, and every
        // non-null list in the condition contains the given value.
        return true
    }
    
    /**
     * 计算实际成功率
     */
    fun calculateSuccessRate(generalStrategy: Int): Double {
        // Adds 0.01 per strategy point above minStrategy; a strategy below the minimum gives a
        // negative bonus, and there is no lower clamp.
        val strategyBonus = (generalStrategy - condition.minStrategy) * 0.01
        // Only the top is capped: INSPIRE with strategy 100 gives 0.75 + 0.50 = 1.25, which is cut
        // to 0.9.
        return (baseSuccessRate + strategyBonus).coerceAtMost(maxSuccessRate)
    }
    
    /**
     * 获取成功率描述
     */
    fun getSuccessRateDescription(generalStrategy: Int): String {
        // Uses the same rate as calculateSuccessRate, so the label and the shown percentage always
        // agree with it.
        val rate = calculateSuccessRate(generalStrategy)
        // Thresholds are checked from highest to lowest, so the first band reached wins; INSPIRE
        // at strategy 50 has rate 0.75 and yields "较高 (75%)".
        return when {
            // toInt truncates the percentage rather than rounding it.
            rate >= 0.8 -> "极高 (${(rate * 100).toInt()}%)"
            rate >= 0.6 -> "较高 (${(rate * 100).toInt()}%)"
            rate >= 0.4 -> "一般 (${(rate * 100).toInt()}%)"
            else -> "较低 (${(rate * 100).toInt()}%)"
        }
    }
    
    /**
     * 获取计谋条件描述
     */
    fun getConditionDescription(): String {
        // Parts are added in a fixed order: strategy, required weather, forbidden weather,
        // terrain, time.
        val conditions = mutableListOf<String>()
        
        // Always added, so the result is never empty; BLUFF yields just "智谋≥60".
        conditions.add("智谋≥${condition.minStrategy}")
        
        // Each list is shown through its items' displayName, joined with "/"; a null list adds
        // nothing.
        condition.requiredWeather?.let { weathers ->
            conditions.add("天气：${weathers.joinToString("/") { it.displayName }}")
        }
        condition.forbiddenWeather?.let { weathers ->
            conditions.add("非${weathers.joinToString("/") { it.displayName }}")
        }
        condition.requiredTerrain?.let { terrains ->
            conditions.add("地形：${terrains.joinToString("/") { it.displayName }}")
        }
        condition.requiredTime?.let { times ->
            conditions.add("时间：${times.joinToString("/") { it.displayName }}")
        }
        
        // Parts are joined with the full-width comma "，".
        return conditions.joinToString("，")
    }
    
    /**
     * 获取计谋效果描述
     */
    fun getEffectDescription(): String {
        // Builds one fragment per effect, in list order, joined with "；"; the when covers every
        // effect type, so adding a type needs a new branch here.
        return effects.joinToString("；") { effect ->
            when (effect.effectType) {
                StratagemEffectType.DAMAGE_PERCENTAGE -> {
                    // Any target other than ENEMY_ARMIES is labelled "己方".
                    val target = if (effect.target == StratagemTarget.ENEMY_ARMIES) "敌方" else "己方"
                    "${target}兵力${(effect.value * 100).toInt()}%伤害"
                }
                StratagemEffectType.MORALE_CHANGE -> {
                    val target = if (effect.target == StratagemTarget.ENEMY_ARMIES) "敌方" else "己方"
                    // Only positive values get a "+"; negative values carry their own minus, and
                    // zero shows no sign, so -10.0 becomes "敌方士气-10".
                    val sign = if (effect.value > 0) "+" else ""
                    "${target}士气${sign}${effect.value.toInt()}"
                }
                // Prints the same text whatever the effect's target and value are.
                StratagemEffectType.FIRST_STRIKE -> "己方先攻"
                StratagemEffectType.CHAOS -> {
                    val target = if (effect.target == StratagemTarget.ENEMY_ARMIES) "敌方" else "己方"
                    "${target}混乱${effect.duration}回合"
                }
                StratagemEffectType.DEFENSE_REDUCTION -> {
                    val target = if (effect.target == StratagemTarget.ENEMY_ARMIES) "敌方" else "己方"
                    "${target}防御${(effect.value * 100).toInt()}%"
                }
                StratagemEffectType.ATTACK_REDUCTION -> {
                    val target = if (effect.target == StratagemTarget.ENEMY_ARMIES) "敌方" else "己方"
                    "${target}攻击${(effect.value * 100).toInt()}%"
                }
                StratagemEffectType.DAMAGE_FIXED -> {
                    val target = if (effect.target == StratagemTarget.ENEMY_ARMIES) "敌方" else "己方"
                    "${target}${effect.value.toInt()}点伤害"
                }
                StratagemEffectType.NONE -> "无效果"
            }
        }
    }
}
