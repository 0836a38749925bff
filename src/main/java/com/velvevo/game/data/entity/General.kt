/*
 * Models a general as an immutable, serializable record, where every change returns a modified
 * copy instead of mutating the object. Relations and skills are stored as delimited strings that
 * are parsed on each read and rebuilt on each write. Capture follows one path: copyAsCaptured
 * stamps the time, caps loyalty and computes valueRating. copyAsRecruited or copyAsReleased then
 * clears the capture fields. Centripetal helpers clamp to 0..100 and bucket the value into labels,
 * colors and a factor that damps loyalty losses.
 */
package com.velvevo.game.data.entity

/**
 * 武将
 * 性格：忠义、勇猛、沉稳、贪婪、叛逆
 */
data class General(
    val id: Long = 0, // 武将ID
    val name: String = "", // 武将姓名
    val alias: String = "", // 字号
    val force: Int = 50, // 武力 (0-100)
    val command: Int = 50, // 统率 (0-100)
    val strategy: Int = 50, // 智略 (0-100)
    val govern: Int = 50, // 谋略/政治 (0-100)
    val charm: Int = 50, // 魅力 (0-100)
    val character: String = "忠义", // 性格 (忠义/勇猛/沉稳/贪婪/叛逆)
    val fate: String = "", // 天命
    val loyalty: Int = 50, // 忠诚度 (0-100)，被俘时不超过30
    val ownerId: Long = 0, // 归属势力ID
    val isRetainer: Boolean = false, // 是否为随从
    val retainerType: String? = null, // 随从类型：医师/工匠/谋士/文人/侠客
    val age: Int = 30, // 当前年龄
    val maxAge: Int = 70, // 最大寿命
    val health: Int = 100, // 健康值 (0-100)
    val isCaptured: Boolean = false, // 是否被俘虏
    val capturedAt: Long = 0, // 被俘虏时间（时间戳，0表示未被俘虏）
    val originalFactionId: Long = 0, // 原势力ID（被俘虏时记录）
    val capturedBy: Long = 0, // 俘虏武将ID（被哪个武将俘虏）
    val valueRating: Int = 50, // 价值评分（0-100）
    val centripetal: Int = 50, // 向心力（0-100，影响忠诚度变化）
    val skills: String = "", // 武将技能列表，逗号分隔的技能ID字符串
    val enemies: String = "", // 仇敌列表
    val relations: String = "", // 武将间关系，格式：generalId1:value1;generalId2:value2
    val specialRelation: String = "", // 特殊关系类型
    val specialRelationTargetId: Long = 0, // 特殊关系的目标武将ID
    val injuredCooldown: Int = 0 // 受伤CD（回合数，0表示不在CD，大于0表示还需等待的回合数）
) : java.io.Serializable {
    /**
     * MIN_HEALTH backs isDead, and the centripetal bounds and thresholds back the clamping and
     * threshold checks further down.
     */
    companion object {
        // 年龄相关常量
        const val MIN_INITIAL_AGE = 20 // 初始年龄最小值
        const val MAX_INITIAL_AGE = 50 // 初始年龄最大值
        const val MIN_MAX_AGE = 60 // 最大寿命最小值
        const val MAX_MAX_AGE = 80 // 最大寿命最大值

        // 健康值相关常量
        const val MIN_HEALTH = 0 // 最小健康值
        const val MAX_HEALTH = 100 // 最大健康值

        // 随从类型常量
        const val RETAINER_TYPE_DOCTOR = "医师" // 医师随从
        const val RETAINER_TYPE_CRAFTSMAN = "工匠" // 工匠随从
        const val RETAINER_TYPE_STRATEGIST = "谋士" // 谋士随从
        const val RETAINER_TYPE_SCHOLAR = "文人" // 文人随从
        const val RETAINER_TYPE_WARRIOR = "侠客" // 侠客随从

        // 俘虏系统常量
        const val CAPTURE_COOLDOWN_TURNS = 12 // 俘虏冷却回合数

        // 受伤CD系统常量
        const val INJURY_COOLDOWN_TURNS = 5 // 受伤时的CD回合数
        const val SEVERE_INJURY_COOLDOWN_TURNS = 8 // 重伤时的CD回合数

        // 向心力相关常量
        const val MIN_CENTRIPETAL = 0 // 最小向心力
        const val MAX_CENTRIPETAL = 100 // 最大向心力
        const val DEFAULT_CENTRIPETAL = 50 // 默认向心力

        // 向心力阈值
        const val CENTRIPETAL_LOW_THRESHOLD = 20 // 低向心力阈值
        const val CENTRIPETAL_HIGH_THRESHOLD = 80 // 高向心力阈值

        // 向心力变化范围常量
        const val CENTRIPETAL_CHANGE_PER_TURN_MIN = -5 // 每回合最小向心力变化
        const val CENTRIPETAL_CHANGE_PER_TURN_MAX = 5 // 每回合最大向心力变化
    }

    /**
     * 获取武将是否已死亡
     */
    fun isDead(): Boolean {
        // The comparison is at-or-below, so a negative health from an overshooting damage value
        // also reads as dead.
        return health <= MIN_HEALTH
    }

    /**
     * 获取武将是否已到达最大寿命
     */
    fun isOverAge(): Boolean {
        // The comparison is strict: with maxAge 70, age 70 is not over age, and only 71 is.
        return age > maxAge
    }

    /**
     * 获取用于显示的年龄
     */
    fun getDisplayAge(): Int {
        // 返回具体年龄
        return age
    }

    /**
     * 获取健康状态描述
     */
    fun getHealthStatus(): String {
        // Branches are tested top-down, so each covers a 20-point band. For example, 59 fails 80
        // and 60 and lands on 一般. Anything under 20, including negatives, falls to the last label.
        return when {
            health >= 80 -> "健康"
            health >= 60 -> "良好"
            health >= 40 -> "一般"
            health >= 20 -> "虚弱"
            else -> "垂危"
        }
    }

    /**
     * 检查武将是否为指定类型的随从
     */
    fun isRetainerOfType(type: String): Boolean {
        // Both the flag and the type must match, so a type set while isRetainer is false still
        // returns false.
        return isRetainer && retainerType == type
    }

    /**
     * 执行特殊任务，目前始终返回 false
     */
    fun performSpecialMission(missionType: String, target: Any): Boolean {
        return false
    }

    /**
     * 获取武将间关系值
     * @param generalId 另一个武将的ID
     * @return 关系值（-100到100，正值为友好，负值为敌对，0为中立）
     */
    fun getRelationWith(generalId: Long): Int {
        // An absent or unparseable entry reads as 0, which is indistinguishable from a stored
        // neutral relation.
        return getRelationsMap()[generalId] ?: 0
    }

    /**
     * 解析 relations 字段为 Map
     * 格式：generalId1:value1;generalId2:value2，无法解析的条目被跳过
     */
    fun getRelationsMap(): Map<Long, Int> {
        if (relations.isBlank()) return emptyMap()
        // Example: "12:40;7:x;9" yields {12=40}, because the bad value and the entry without a
        // colon are dropped. On duplicate IDs, toMap keeps the last one. Values come back as
        // stored, without clamping.
        return relations.split(";")
            .mapNotNull { pair ->
                val parts = pair.split(":")
                if (parts.size == 2) {
                    val id = parts[0].toLongOrNull()
                    val value = parts[1].toIntOrNull()
                    if (id != null && value != null) id to value else null
                } else null
            }
            .toMap()
    }

    /**
     * 设置 relations 字段
     */
    fun setRelationsMap(relationsMap: Map<Long, Int>): General {
        // Entries are written in the map's iteration order. An empty map produces a blank string,
        // which getRelationsMap reads back as no relations.
        val relationsStr = relationsMap.entries.joinToString(";") { "${it.key}:${it.value}" }
        return this.copy(relations = relationsStr)
    }

    /**
     * 设置武将间关系值
     * @param generalId 另一个武将的ID
     * @param value 关系值（-100到100）
     * @return 更新后的武将对象
     */
    fun setRelationWith(generalId: Long, value: Int): General {
        val relationsMap = getRelationsMap().toMutableMap()
        // Clamping happens only on this write path, so 150 is stored as 100. Rebuilding the string
        // also discards every entry the parser skipped.
        relationsMap[generalId] = value.coerceIn(-100, 100)
        return setRelationsMap(relationsMap)
    }

    /**
     * 获取关系等级描述
     * @param generalId 另一个武将的ID
     * @return 关系等级描述
     */
    fun getRelationLevelDescription(generalId: Long): String {
        val relation = getRelationWith(generalId)
        // Example: 1..29 gives 友好, exactly 0 gives 普通, -1..-29 gives 冷淡, and -75 falls through to
        // 生死仇敌.
        return when {
            relation >= 70 -> "生死之交"
            relation >= 30 -> "结义兄弟"
            relation >= 1 -> "友好"
            relation == 0 -> "普通"
            relation >= -29 -> "冷淡"
            relation >= -69 -> "不和"
            else -> "生死仇敌"
        }
    }

    /**
     * 获取特殊关系描述
     * @return 特殊关系描述（包含关系类型和目标武将ID）
     */
    fun getSpecialRelationDescription(): String {
        // A description needs both a non-blank type and a positive target ID; otherwise it is 无.
        if (specialRelation.isBlank() || specialRelationTargetId <= 0) return "无"
        return "${specialRelation}(${specialRelationTargetId})"
    }

    /**
     * 计算价值评分
     * 基于武力、统率、智略、谋略的平均值加性格加成
     */
    fun calculateValueRating(): Int {
        val totalAttributes = force + command + strategy + govern
        // Integer division truncates. For example, 50+60+70+81=261 gives 65, and 忠义 adds 10 for
        // 75. The final clamp keeps the result within 1..100.
        val baseRating = totalAttributes / 4
        // 性格加成：忠义+10，勇猛+8，沉稳+5，贪婪-3，叛逆-5
        val characterBonus = when (character) {
            "忠义" -> 10
            "勇猛" -> 8
            "沉稳" -> 5
            "贪婪" -> -3
            "叛逆" -> -5
            else -> 0
        }
        return (baseRating + characterBonus).coerceIn(1, 100)
    }

    /**
     * 创建一个俘虏武将的副本
     * @param capturerId 俘虏武将的ID
     * @param factionId 原势力ID
     * @return 俘虏武将副本
     */
    fun copyAsCaptured(capturerId: Long, factionId: Long): General {
        // Wall-clock milliseconds, later read by getCaptureStatusDescription to count days held.
        val now = System.currentTimeMillis()
        val valueRating = calculateValueRating()
        // 俘虏武将的忠诚度最多为30
        val reducedLoyalty = loyalty.coerceAtMost(30)
        return this.copy(
            isCaptured = true,
            capturedAt = now,
            originalFactionId = factionId,
            capturedBy = capturerId,
            loyalty = reducedLoyalty,
            valueRating = valueRating
        )
    }

    /**
     * 创建一个招降成功的武将副本
     * @param newOwnerId 新势力ID
     * @return 招降成功的武将副本
     */
    fun copyAsRecruited(newOwnerId: Long): General {
        // Clears the capture markers and resets valueRating to 0. originalFactionId is left as it
        // was.
        return this.copy(
            isCaptured = false,
            capturedAt = 0,
            capturedBy = 0,
            valueRating = 0,
            ownerId = newOwnerId,
            loyalty = 50 // 招降后重新设定忠诚度
        )
    }

    /**
     * 创建一个被释放的武将副本（忠诚度恢复）
     * @return 被释放的武将副本
     */
    fun copyAsReleased(): General {
        // 释放后忠诚度限制在30-60之间
        val newLoyalty = loyalty.coerceIn(30, 60)
        // Loyalty is pulled into 30..60, so a captive at 20 returns with 30 and one at 75 with 60.
        // Ownership fields are not touched.
        return this.copy(
            isCaptured = false,
            capturedAt = 0,
            capturedBy = 0,
            loyalty = newLoyalty
        )
    }

    /**
     * 获取俘虏状态描述
     * @return 俘虏状态描述
     */
    fun getCaptureStatusDescription(): String {
        if (!isCaptured) return "自由"
        // A captive without a timestamp gets the plain label instead of a day count measured from
        // the epoch.
        if (capturedAt <= 0) return "俘虏"
        
        // Whole days by integer division: 36 hours held shows as 1 day.
        val days = (System.currentTimeMillis() - capturedAt) / (1000 * 60 * 60 * 24)
        return "俘虏（${days}天）"
    }

    /**
     * 检查武将是否可以被招降
     * @return 是否可以被招降
     */
    fun canBeRecruited(): Boolean {
        // The cutoff is exclusive: loyalty 79 can be recruited, and 80 cannot.
        return isCaptured && loyalty < 80
    }

    /**
     * 获取招降难度描述
     * 根据性格和忠诚度计算（忠诚度越高，招降越难）
     * @return 难度描述
     */
    fun getRecruitDifficulty(): String {
        return when {
            // Character is tested before loyalty, so a 忠义 general is 极难 at any loyalty.
            character == "忠义" -> "极难"
            loyalty >= 70 -> "困难"
            loyalty >= 50 -> "中等"
            loyalty >= 30 -> "较易"
            else -> "容易"
        }
    }

    /**
     * 获取武将的技能ID列表
     * 解析skills字段（逗号分隔）
     * 只保留由字母、数字、下划线组成的技能ID
     */
    val skillIdList: List<String> get() {
        // The list is recomputed, including the regex, on every access. Callers such as hasSkill
        // and getSkillCount therefore pay the parse each time.
        if (skills.isBlank()) return emptyList()
        
        return try {
            // Example: " a1, fire-x ,,b_2" yields [a1, b_2]. Entries with hyphens, inner spaces or
            // non-ASCII letters are dropped, while duplicates are kept.
            skills.split(",")
                .map { it.trim() }
                .filter { !it.isBlank() && it.matches(Regex("[a-zA-Z0-9_]+")) } // 只保留有效技能ID
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 检查武将是否拥有指定技能
     * @param skillId 技能ID
     * @return 是否拥有该技能
     */
    fun hasSkill(skillId: String): Boolean {
        return skillIdList.contains(skillId)
    }

    /**
     * 添加技能到武将技能列表
     * @param skillId 技能ID
     * @return 更新后的武将对象
     */
    fun addSkill(skillId: String): General {
        // The list is rebuilt from the filtered list, so invalid raw entries vanish from skills.
        // An added ID that fails the regex is stored but won't appear in skillIdList.
        val skillList = skillIdList.toMutableList()
        if (!skillList.contains(skillId)) {
            skillList.add(skillId)
        }
        return this.copy(skills = skillList.joinToString(","))
    }

    /**
     * 从武将技能列表中移除技能
     * @param skillId 技能ID
     * @return 更新后的武将对象
     */
    fun removeSkill(skillId: String): General {
        val skillList = skillIdList.toMutableList()
        // Removes only the first occurrence when the raw text held a duplicate. A missing ID
        // leaves the list unchanged but still normalizes the string.
        skillList.remove(skillId)
        return this.copy(skills = skillList.joinToString(","))
    }

    /**
     * 获取技能数量
     * @return 技能数量
     */
    fun getSkillCount(): Int {
        // Counts only entries that pass the skillIdList filter.
        return skillIdList.size
    }

    /**
     * 检查武将是否拥有任何技能
     * @return 是否拥有技能
     */
    fun hasAnySkill(): Boolean {
        // Tests the raw text, so any non-blank value counts, even one whose entries skillIdList
        // would all drop.
        return skills.isNotBlank()
    }

    // ===== 向心力相关方法 =====

    /**
     * 获取有效的向心力值（确保在0-100范围内）
     */
    fun getValidCentripetal(): Int {
        // Only this getter clamps. The threshold and bucket methods below read the raw field.
        return centripetal.coerceIn(MIN_CENTRIPETAL, MAX_CENTRIPETAL)
    }

    /**
     * 更新向心力值
     * @param change 变化值（正值增加，负值减少）
     * @return 更新后的武将对象
     */
    fun updateCentripetal(change: Int): General {
        // Example: 95+10 is stored as 100, and 3-5 is stored as 0.
        val newCentripetal = (centripetal + change).coerceIn(MIN_CENTRIPETAL, MAX_CENTRIPETAL)
        return this.copy(centripetal = newCentripetal)
    }

    /**
     * 设置向心力值
     * @param value 目标值（0-100）
     * @return 更新后的武将对象
     */
    fun setCentripetal(value: Int): General {
        val validValue = value.coerceIn(MIN_CENTRIPETAL, MAX_CENTRIPETAL)
        return this.copy(centripetal = validValue)
    }

    /**
     * 检查向心力是否为低
     */
    fun isLowCentripetal(): Boolean {
        // The threshold is inclusive: exactly 20 counts as low.
        return centripetal <= CENTRIPETAL_LOW_THRESHOLD
    }

    /**
     * 检查向心力是否为高
     */
    fun isHighCentripetal(): Boolean {
        // The threshold is inclusive, so 80 is high while still falling in the 61..80 忠诚 band.
        return centripetal >= CENTRIPETAL_HIGH_THRESHOLD
    }

    /**
     * 获取向心力描述文字
     */
    fun getCentripetalLevel(): String {
        return when {
            // A raw value outside 0..100 matches no band and reports 一般.
            centripetal in 0..20 -> "离心"
            centripetal in 21..40 -> "冷淡"
            centripetal in 41..60 -> "一般"
            centripetal in 61..80 -> "忠诚"
            centripetal in 81..100 -> "死忠"
            else -> "一般"
        }
    }

    /**
     * 获取向心力颜色代码（用于UI显示）
     */
    fun getCentripetalColor(): String {
        return when {
            // Uses the same bands as getCentripetalLevel, and out-of-range values likewise get the
            // middle color.
            centripetal in 0..20 -> "#FF4444" // 红色
            centripetal in 21..40 -> "#FF8800" // 橙色
            centripetal in 41..60 -> "#FFCC00" // 黄色
            centripetal in 61..80 -> "#88CC00" // 浅绿
            centripetal in 81..100 -> "#00AA00" // 深绿
            else -> "#FFCC00"
        }
    }

    /**
     * 计算向心力变化的趋势（上升/下降/持平）
     * @param previousCentripetal 上一轮的向心力值
     * @return 趋势描述（↑上升、↓下降、→持平）
     */
    fun getCentripetalTrend(previousCentripetal: Int): String {
        return when {
            centripetal > previousCentripetal -> "↑"
            centripetal < previousCentripetal -> "↓"
            else -> "→"
        }
    }

    /**
     * 根据向心力计算忠诚度波动的影响（向心力越高，忠诚度下降越小）
     * @param loyaltyChange 原始忠诚度变化
     * @return 调整后的忠诚度变化
     */
    fun applyCentripetalToLoyalty(loyaltyChange: Int): Int {
        // 向心力影响忠诚度的保护因子
        val protectionFactor = when {
            // The product is truncated toward zero. For example, -7 at factor 0.5 gives -3.5 and
            // becomes -3, and -1 at 0.9 becomes 0. Raw values outside 0..100 use 1.0.
            centripetal in 81..100 -> 0.5 // 死忠将领受到50%保护
            centripetal in 61..80 -> 0.7 // 忠诚将领受到30%保护
            centripetal in 41..60 -> 0.9 // 一般
            else -> 1.0 // 离心/冷淡将领完全接受变化
        }
        
        // 向心力只减小忠诚度下降的幅度
        return if (loyaltyChange < 0) {
            (loyaltyChange * protectionFactor).toInt()
        } else {
            // Gains pass through unchanged whatever the centripetal level.
            loyaltyChange // 正增长不受保护
        }
    }
}
