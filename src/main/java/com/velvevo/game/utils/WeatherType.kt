/*
 * Defines six weather kinds, each with fixed multipliers for ranged attack, movement and fire
 * attack, an integer vision offset, a surprise bonus and a probability weight. The companion picks
 * a weather by walking the constants in declaration order and adding up weights until the sum
 * reaches a uniform draw. The seeded variant does the same from a new Random, so one seed always
 * gives the same weather. Instance methods turn the modifiers into a readable summary and an icon,
 * and no mutable state is shared.
 */
package com.velvevo.game.utils

import java.util.Random
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * 天气类型与效果系统
 * 枚举定义6种天气类型，预设每种天气的专属效果（如雨天降低远程攻击、禁用火攻），按概率随机生成天气
 */
enum class WeatherType(
    val displayName: String,
    val description: String,
    val probability: Double,  // 出现概率
    val rangedAttackModifier: Double,  // 远程攻击修正
    val movementModifier: Double,      // 移动速度修正
    val fireAttackModifier: Double,    // 火攻修正
    val visionRangeModifier: Int,       // 视野修正
    val surpriseAttackBonus: Double     // 奇袭成功率加成
) {
    /**
     * A multiplier of 1.0, a vision offset of 0 or a bonus of 0.0 means no effect, and
     * getEffectDescription leaves those values out of its text.
     */
    SUNNY(
        displayName = "晴天",
        description = "阳光明媚，视野开阔，适合各种战术",
        probability = 0.40,
        rangedAttackModifier = 1.0,
        movementModifier = 1.0,
        fireAttackModifier = 1.0,
        visionRangeModifier = 0,
        surpriseAttackBonus = 0.0
    ),
    
    CLOUDY(
        displayName = "多云",
        description = "云层遮蔽，远程攻击略有影响",
        probability = 0.25,
        rangedAttackModifier = 0.95,
        movementModifier = 1.0,
        fireAttackModifier = 1.0,
        visionRangeModifier = 0,
        surpriseAttackBonus = 0.0
    ),
    
    RAINY(
        displayName = "雨天",
        description = "阴雨连绵，远程攻击受限，火攻无法使用",
        probability = 0.15,
        rangedAttackModifier = 0.8,
        movementModifier = 0.9,
        fireAttackModifier = 0.0,
        visionRangeModifier = 0,
        surpriseAttackBonus = 0.0
    ),
    
    SNOWY(
        displayName = "雪天",
        description = "大雪纷飞，移动困难，视野受限",
        probability = 0.05,
        rangedAttackModifier = 0.85,
        movementModifier = 0.8,
        fireAttackModifier = 0.5,
        visionRangeModifier = -1,
        surpriseAttackBonus = 0.1
    ),
    
    WINDY(
        displayName = "大风",
        description = "狂风呼啸，火攻威力增强，远程攻击受风向影响",
        probability = 0.10,
        rangedAttackModifier = 1.0,
        movementModifier = 1.0,
        fireAttackModifier = 1.5,
        visionRangeModifier = 0,
        surpriseAttackBonus = 0.0
    ),
    
    FOGGY(
        displayName = "大雾",
        description = "浓雾弥漫，视野受限，适合奇袭",
        probability = 0.05,
        rangedAttackModifier = 0.7,
        movementModifier = 1.0,
        fireAttackModifier = 0.0,
        visionRangeModifier = -2,
        surpriseAttackBonus = 0.3
    );
    
    companion object {
        /**
         * 按各天气类型的出现概率随机生成天气
         * @return 随机天气类型
         */
        fun random(): WeatherType {
            val random = Math.random()
            var cumulativeProbability = 0.0
            
            // Declaration order sets the cumulative bounds: SUNNY up to 0.40, CLOUDY 0.65, RAINY
            // 0.80, SNOWY 0.85, WINDY 0.95, FOGGY 1.00. A draw of 0.70 passes CLOUDY's 0.65 and
            // stops at RAINY. Reordering the constants changes which interval each weather gets,
            // but not its share.
            for (weather in values()) {
                cumulativeProbability += weather.probability
                // If rounding leaves the running sum just below the draw, the loop ends without a
                // match and the SUNNY fallback below is returned.
                if (random <= cumulativeProbability) {
                    return weather
                }
            }
            
            // 默认返回晴天
            return SUNNY
        }
        
        /**
         * 根据种子生成天气（用于可重现的随机性）
         * @param seed 随机种子
         * @return 随机天气类型
         */
        fun random(seed: Long): WeatherType {
            // A new Random is built from the seed on each call, and only its first nextDouble is
            // used, so equal seeds always return equal weather.
            val random = Random(seed)
            val randomValue = random.nextDouble()
            var cumulativeProbability = 0.0
            
            for (weather in values()) {
                cumulativeProbability += weather.probability
                if (randomValue <= cumulativeProbability) {
                    return weather
                }
            }
            
            return SUNNY
        }
        
        /**
         * 获取各天气类型的概率配置
         */
        fun getProbabilityConfig(): Map<WeatherType, Double> {
            return values().associateWith { it.probability }
        }
        
        /**
         * 验证概率配置的有效性
         * @return 如果所有天气类型的概率总和等于1.0则返回true
         */
        fun validateProbabilities(): Boolean {
            val totalProbability = values().sumOf { it.probability }
            // Neither random method calls this check, so weights that do not add up to 1.0 only
            // skew or cut short the draw.
            return abs(totalProbability - 1.0) < 0.001 // 允许微小的浮点误差
        }
    }
    
    /**
     * 获取天气对战斗的综合影响描述
     */
    fun getEffectDescription(): String {
        val effects = mutableListOf<String>()
        
        if (rangedAttackModifier != 1.0) {
            // Rounding removes floating error. For SNOWY, (0.85 - 1.0) * 100 gives about
            // -15.000000000000002, which becomes -15. A negative change prints its own minus sign,
            // and only positive changes get a "+".
            val change = ((rangedAttackModifier - 1.0) * 100).roundToInt()
            effects.add("远程攻击${if (change > 0) "+" else ""}$change%")
        }
        
        if (movementModifier != 1.0) {
            val change = ((movementModifier - 1.0) * 100).roundToInt()
            effects.add("移动速度${if (change > 0) "+" else ""}$change%")
        }
        
        // A zero multiplier is tested first, so RAINY and FOGGY show fire as disabled rather than
        // -100%.
        if (fireAttackModifier == 0.0) {
            effects.add("火攻禁用")
        } else if (fireAttackModifier != 1.0) {
            val change = ((fireAttackModifier - 1.0) * 100).roundToInt()
            effects.add("火攻威力${if (change > 0) "+" else ""}$change%")
        }
        
        if (visionRangeModifier != 0) {
            effects.add("视野${if (visionRangeModifier > 0) "+" else ""}$visionRangeModifier")
        }
        
        if (surpriseAttackBonus != 0.0) {
            val bonus = (surpriseAttackBonus * 100).roundToInt()
            effects.add("奇袭成功率+$bonus%")
        }
        
        // SNOWY yields five entries joined by "、": ranged -15%, movement -20%, fire -50%, vision
        // -1 and surprise +10%.
        return if (effects.isEmpty()) "无特殊效果" else effects.joinToString("、")
    }
    
    /**
     * 获取天气图标
     */
    fun getIcon(): String {
        // The when has no else branch, so adding a constant without an icon here is a compile
        // error.
        return when (this) {
            SUNNY -> "☀️"
            CLOUDY -> "⛅"
            RAINY -> "🌧️"
            SNOWY -> "❄️"
            WINDY -> "💨"
            FOGGY -> "🌫️"
        }
    }
}
