/*
 * Scores an agent for a mission type as a weighted sum of four attributes. getWeights picks the
 * weight map for the type, and calculateScore multiplies each weighted attribute by its weight and
 * adds the products. The four weights in every map add up to 1.0, so the score stays within the
 * range of the attribute values.
 */
package com.velvevo.game.utils

/**
 * 特工属性权重定义
 * 任务成功率 = 属性值 × 任务权重
 */
object AgentAttributeWeights {

    // 任务类型权重映射
    val weights = mapOf(
        // 情报收集：智力为主
        "INTELLIGENCE" to mapOf(
            "intelligence" to 0.4,
            "stealth" to 0.3,
            "charisma" to 0.2,
            "combat" to 0.1
        ),
        // 暗杀：战斗和隐匿为主
        "ASSASSINATION" to mapOf(
            "combat" to 0.4,
            "stealth" to 0.35,
            "intelligence" to 0.15,
            "charisma" to 0.1
        ),
        // 破坏：隐匿和智力为主
        "SABOTAGE" to mapOf(
            "stealth" to 0.4,
            "intelligence" to 0.3,
            "combat" to 0.2,
            "charisma" to 0.1
        ),
        // 颠覆：魅力和智力为主
        "SUBVERSION" to mapOf(
            "charisma" to 0.4,
            "intelligence" to 0.3,
            "stealth" to 0.2,
            "combat" to 0.1
        ),
        // 保护：战斗和智力为主
        "PROTECTION" to mapOf(
            "combat" to 0.4,
            "intelligence" to 0.25,
            "stealth" to 0.2,
            "charisma" to 0.15
        ),
        // 外交：魅力和智力为主
        "DIPLOMACY" to mapOf(
            "charisma" to 0.5,
            "intelligence" to 0.3,
            "stealth" to 0.1,
            "combat" to 0.1
        )
    )

    // 属性权重常量
    const val STEALTH = 0.3
    const val STRATEGY = 0.3
    const val FORCE = 0.2
    const val CHARM = 0.2

    /**
     * 获取任务类型对应的权重
     */
    fun getWeights(missionType: String): Map<String, Double> {
        // The key lookup is exact and case-sensitive, so any type not in the map, such as
        // "intelligence" in lowercase, uses the INTELLIGENCE weights.
        return weights[missionType] ?: weights["INTELLIGENCE"]!!
    }

    /**
     * 计算属性加权分数
     */
    fun calculateScore(attributes: Map<String, Int>, missionType: String): Double {
        val w = getWeights(missionType)
        // Attributes missing from the input count as 50, and keys outside the weight map are
        // ignored. For example, INTELLIGENCE with intelligence 80 and stealth 60 gives 80×0.4 +
        // 60×0.3 + 50×0.2 + 50×0.1 = 65.
        return w.map { (key, weight) ->
            (attributes[key] ?: 50) * weight
        }.sum()
    }
}
