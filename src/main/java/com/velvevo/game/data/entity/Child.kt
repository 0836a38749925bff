/*
 * Models a child as an immutable record of attributes, education state and heir status, where
 * every mutator returns a changed copy and leaves the instance untouched. Growth rates and learned
 * skills are stored as comma-separated strings and parsed again on each read. The usual flow is
 * that ageGrowth advances months until canStartEducation holds, then startEducation snapshots the
 * current attributes as a baseline. After that, updateEducationProgress moves progress and derives
 * quality, and completeEducation marks completion and grants eligibility.
 * getEducationAttributeGains measures against the startEducation snapshot, while
 * calculateFinalAttributes blends teacher stats with the quality multiplier and per-attribute
 * growth rates.
 */
package com.velvevo.game.data.entity

/**
 * 子女实体
 *
 * 教育机制说明：
 * - 教育起始年龄：6岁
 */
data class Child(
    // ==================== 基础信息 ====================
    val id: Long = 0,

    // 姓名
    val name: String,

    // 父子关系
    val fatherId: Long,      // 父亲ID（必填）
    val motherId: Long = 0,  // 母亲ID（可选）

    // 当前年龄（岁）
    val age: Int = 0,

    // 性别
    val gender: Gender = Gender.MALE,

    // ==================== 基础属性值 ====================
    // 武力（1-100）
    val force: Int = 30,

    // 智力（谋略系，1-100）
    val strategy: Int = 30,

    // 政治（1-100）
    val govern: Int = 30,

    // 魅力（1-100）
    val charm: Int = 30,

    // ==================== 特性（性格/天赋） ====================
    val character: String = "平凡",  // 性格
    val fate: String = "",           // 命运/天赋

    // ==================== 教育状态 ====================
    // 学习类型
    val education: Education = Education.NONE,

    // 教师ID
    val teacherId: Long = 0,

    // 是否为继承人
    val isHeir: Boolean = false,

    // ==================== 教育进度 ====================
    // 教育进度（0-100，0开始，100完成）
    val educationProgress: Int = 0,

    // 教育品质（影响教育效率）
    val educationQuality: EducationQuality = EducationQuality.NORMAL,

    // ==================== 属性成长率 ====================
    // 属性成长系数（逗号分隔：武力,智力,政治,魅力）
    val attributeGrowthRates: String = "1.0,1.0,1.0,1.0",

    // 已学习技能（逗号分隔的技能ID列表）
    val learnedSkills: String = "",

    // ==================== 教育时间信息 ====================
    // 教育状态
    val educationStatus: EducationStatus = EducationStatus.NOT_STARTED,

    // 继承资格状态
    val inheritanceEligibility: Boolean = false,

    // 年龄（月）
    val ageMonths: Int = 0,

    // 教育开始回合
    val educationStartTurn: Int = 0,

    // 教育完成回合
    val educationCompleteTurn: Int = 0,

    // ==================== 教育前属性 ====================
    // 初始属性值（教育前）
    val initialForce: Int = 0,
    val initialStrategy: Int = 0,
    val initialGovern: Int = 0,
    val initialCharm: Int = 0,

    val adultTurn: Int = 0,       // 成人时回合

    // ==================== 关系相关 ====================
    // 官职名称
    val officialPosition: String = "",

    // 是否已成婚
    val isMarried: Boolean = false,

    // 配偶ID（如果已婚）
    val marriageTargetId: Long = 0
) : java.io.Serializable {
    // ==================== 计算属性 ====================

    /**
     * 获取性别显示名称
     */
    val genderDisplayName: String get() {
        // With no else branch, the compiler requires every Gender value to be listed here.
        return when (gender) {
            Gender.MALE -> "男"
            Gender.FEMALE -> "女"
        }
    }

    /**
     * 获取教育类型显示名称
     */
    fun getEducationDisplayName(): String {
        return education.displayName
    }

    /**
     * 获取教育品质显示名称
     */
    fun getEducationQualityDisplayName(): String {
        return educationQuality.displayName
    }

    /**
     * 计算教育进度百分比（0-100）
     */
    fun getEducationProgressValue(): Int {
        // Clamps on read, so a stored value outside 0-100 still displays within range.
        return educationProgress.coerceIn(0, 100)
    }

    /**
     * 计算总属性值
     */
    fun getTotalAttributes(): Int {
        return force + strategy + govern + charm
    }

    /**
     * 计算继承人优先级分数
     * 分数越高，继承资格越高
     */
    fun getInheritancePriority(): Int {
        // Age counts only from ADULT_AGE, the heir flag adds 1000 and eligibility adds 100; e.g.
        // an eligible heir aged 20 scores 1120, and an eligible non-heir aged 15 scores 100.
        var score = 0

        // 年龄越大，基础分数越高（只计算成人）
        score += if (age >= ADULT_AGE) age else 0

        // 如果被指定为继承人，追加高分
        if (isHeir) {
            score += 1000
        }

        // 如果有继承资格，追加中等分数
        if (inheritanceEligibility) {
            score += 100
        }

        return score
    }

    /**
     * 获取属性成长率列表
     * @return [武力, 智力, 政治, 魅力]成长率，解析失败时全部为1.0
     */
    fun getAttributeGrowthRateList(): List<Double> {
        return try {
            attributeGrowthRates.split(",").map { it.toDouble() }
        } catch (e: Exception) {
            listOf(1.0, 1.0, 1.0, 1.0)
        }
    }

    /**
     * 获取已学习技能列表
     */
    fun getLearnedSkillList(): List<String> {
        // The blank check avoids returning [""], which split would give; the filter drops empty
        // segments such as those from "a,,b".
        return if (learnedSkills.isBlank()) {
            emptyList()
        } else {
            learnedSkills.split(",").filter { it.isNotBlank() }
        }
    }

    /**
     * 计算教育品质效率乘数
     */
    fun getEducationQualityMultiplier(): Double {
        // With no else branch, adding an EducationQuality value requires a multiplier branch here.
        return when (educationQuality) {
            EducationQuality.NORMAL -> QUALITY_NORMAL_MULTIPLIER
            EducationQuality.GOOD -> QUALITY_GOOD_MULTIPLIER
            EducationQuality.EXCELLENT -> QUALITY_EXCELLENT_MULTIPLIER
            EducationQuality.SUPREME -> QUALITY_SUPREME_MULTIPLIER
        }
    }

    /**
     * 判断是否已成年
     */
    val isAdult: Boolean get() {
        // Uses whole years, so an age of 16 from 192 months counts as adult.
        return age >= ADULT_AGE
    }

    /**
     * 判断是否已达教育起始年龄
     */
    fun canStartEducation(): Boolean {
        // Compares ageMonths, not age: a child with age set but ageMonths still 0 cannot start.
        return ageMonths >= EDUCATION_START_MONTHS
    }

    /**
     * 判断是否正在接受教育
     */
    val isInEducation: Boolean get() {
        return educationStatus == EducationStatus.IN_PROGRESS
    }

    /**
     * 判断教育是否已完成
     */
    val isEducationCompleted: Boolean get() {
        return educationStatus == EducationStatus.COMPLETED
    }

    /**
     * 获取指定属性的成长率
     * @param attributeType 属性类型（force, strategy, govern, charm）
     */
    fun getAttributeGrowthRate(attributeType: String): Double {
        val rates = getAttributeGrowthRateList()
        // Lowercasing lets "Force" match; unknown names and missing list positions both give a
        // neutral 1.0.
        return when (attributeType.lowercase()) {
            "force" -> rates.getOrElse(0) { 1.0 }
            "strategy" -> rates.getOrElse(1) { 1.0 }
            "govern" -> rates.getOrElse(2) { 1.0 }
            "charm" -> rates.getOrElse(3) { 1.0 }
            else -> 1.0
        }
    }

    /**
     * 判断是否已学习某项技能
     */
    fun hasLearnedSkill(skillId: String): Boolean {
        // Re-parses the string on each call and needs an exact match, since split does not trim
        // spaces.
        return getLearnedSkillList().contains(skillId)
    }

    /**
     * 更新教育进度
     * @param progress 新进度值（0-100）
     */
    fun updateEducationProgress(progress: Int): Child {
        // Clamping first means the quality thresholds and the status test only ever see 0-100.
        val validProgress = progress.coerceIn(0, 100)
        // Quality is derived from progress on each call and overwrites any earlier quality: 75
        // gives EXCELLENT (1.5x), 49 gives NORMAL.
        val newQuality = when {
            validProgress >= 90 -> EducationQuality.SUPREME
            validProgress >= 70 -> EducationQuality.EXCELLENT
            validProgress >= 50 -> EducationQuality.GOOD
            else -> EducationQuality.NORMAL
        }

        // Only 100 yields COMPLETED; any lower value, including 0, sets IN_PROGRESS.
        return this.copy(
            educationProgress = validProgress,
            educationQuality = newQuality,
            educationStatus = if (validProgress >= 100) EducationStatus.COMPLETED
                              else EducationStatus.IN_PROGRESS
        )
    }

    /**
     * 开始教育
     * @param teacherId 教师ID
     * @param currentTurn 当前回合
     */
    fun startEducation(teacherId: Long, currentTurn: Int): Child {
        // Copies the current four attributes into the initial fields so later gains are measured
        // from here; progress and quality are left as they were.
        return this.copy(
            teacherId = teacherId,
            educationStatus = EducationStatus.IN_PROGRESS,
            educationStartTurn = currentTurn,
            initialForce = force,
            initialStrategy = strategy,
            initialGovern = govern,
            initialCharm = charm
        )
    }

    /**
     * 完成教育
     * @param currentTurn 当前回合
     */
    fun completeEducation(currentTurn: Int): Child {
        // Forces progress to 100 and grants eligibility but keeps the current quality; adultTurn
        // is set to the completion turn whatever the age.
        return this.copy(
            educationProgress = 100,
            educationStatus = EducationStatus.COMPLETED,
            inheritanceEligibility = true,
            educationCompleteTurn = currentTurn,
            adultTurn = currentTurn
        )
    }

    /**
     * 添加已学习技能
     */
    fun addLearnedSkill(skillId: String): Child {
        val currentSkills = getLearnedSkillList().toMutableList()
        // Adding only when absent keeps the list free of duplicates.
        if (skillId !in currentSkills) {
            currentSkills.add(skillId)
        }
        return this.copy(
            learnedSkills = currentSkills.joinToString(",")
        )
    }

    /**
     * 设置属性成长率
     * @param forceRate 武力成长率
     * @param strategyRate 智力成长率
     * @param governRate 政治成长率
     * @param charmRate 魅力成长率
     */
    fun setAttributeGrowthRates(
        forceRate: Double,
        strategyRate: Double,
        governRate: Double,
        charmRate: Double
    ): Child {
        // Doubles use Kotlin's toString, e.g. 1.25 becomes "1.25", which
        // getAttributeGrowthRateList parses back.
        return this.copy(
            attributeGrowthRates = "$forceRate,$strategyRate,$governRate,$charmRate"
        )
    }

    /**
     * 设置继承资格状态
     */
    fun setInheritanceEligibility(eligible: Boolean): Child {
        return this.copy(inheritanceEligibility = eligible)
    }

    /**
     * 任命为继承人
     */
    fun appointAsHeir(): Child {
        // Appointing also grants eligibility; removeHeirStatus clears only the heir flag, so
        // eligibility stays true.
        return this.copy(
            isHeir = true,
            inheritanceEligibility = true
        )
    }

    /**
     * 移除继承人状态
     */
    fun removeHeirStatus(): Child {
        return this.copy(isHeir = false)
    }

    /**
     * 年龄增长
     * @param months 增长月份数
     */
    fun ageGrowth(months: Int): Child {
        val newAgeMonths = ageMonths + months
        // Integer division derives age from the months total: 190 + 5 = 195 months gives age 16,
        // replacing any separately set age.
        val newAge = newAgeMonths / 12

        return this.copy(
            age = newAge,
            ageMonths = newAgeMonths
        )
    }

    /**
     * 计算教育完成后的最终属性
     * 根据教师属性、教育效率、品质和成长率计算，结果限定在1-100
     */
    fun calculateFinalAttributes(
        teacherForce: Int,
        teacherStrategy: Int,
        teacherGovern: Int,
        teacherCharm: Int,
        educationEfficiency: Double
    ): Map<String, Int> {
        val qualityMultiplier = getEducationQualityMultiplier()
        val growthRates = getAttributeGrowthRateList()

        // Each stat is its own value plus teacher value × efficiency × quality multiplier × growth
        // rate, truncated; e.g. force 30, teacher 80, efficiency 0.25, GOOD 1.2, rate 1.0 gives 30
        // + 24 = 54.
        val finalForce = (force + teacherForce * educationEfficiency * qualityMultiplier * growthRates[0]).toInt()
        val finalStrategy = (strategy + teacherStrategy * educationEfficiency * qualityMultiplier * growthRates[1]).toInt()
        val finalGovern = (govern + teacherGovern * educationEfficiency * qualityMultiplier * growthRates[2]).toInt()
        val finalCharm = (charm + teacherCharm * educationEfficiency * qualityMultiplier * growthRates[3]).toInt()

        // Clamped to 1-100 after truncation; the results are returned only and not stored in this
        // child.
        return mapOf(
            "force" to finalForce.coerceIn(1, 100),
            "strategy" to finalStrategy.coerceIn(1, 100),
            "govern" to finalGovern.coerceIn(1, 100),
            "charm" to finalCharm.coerceIn(1, 100)
        )
    }

    /**
     * 计算教育获得的属性值
     */
    fun getEducationAttributeGains(): Map<String, Int> {
        // Differences from the startEducation snapshot; before it runs, the initial fields are 0,
        // so gains equal the raw attributes, and a drop gives a negative gain.
        return mapOf(
            "force" to force - initialForce,
            "strategy" to strategy - initialStrategy,
            "govern" to govern - initialGovern,
            "charm" to charm - initialCharm
        )
    }

    /**
     * 将子女转为武将
     */
    fun convertToGeneral(): General {
        // Passes only the name, four attributes, character, fate and age; education, heir and
        // marriage fields are not carried over.
        return General(
            name = name,
            force = force,
            strategy = strategy,
            govern = govern,
            charm = charm,
            character = character,
            fate = fate,
            age = age
        )
    }

    companion object {
        // ==================== 常量定义 ====================

        // 教育起始年龄（6岁）
        const val EDUCATION_START_AGE = 6
        /**
         * 72 months is the threshold canStartEducation checks ageMonths against.
         */
        const val EDUCATION_START_MONTHS = EDUCATION_START_AGE * 12  // 6岁 = 72个月

        // 成年年龄
        const val ADULT_AGE = 16

        // 初始年龄范围
        const val MIN_INITIAL_AGE = 0
        /**
         * Bounds for an initial age; no method in this class refers to them.
         */
        const val MAX_INITIAL_AGE = 18

        // 教育品质乘数
        const val QUALITY_NORMAL_MULTIPLIER = 1.0
        const val QUALITY_GOOD_MULTIPLIER = 1.2
        const val QUALITY_EXCELLENT_MULTIPLIER = 1.5
        /**
         * Quality reaches these multipliers through updateEducationProgress thresholds of 50, 70
         * and 90.
         */
        const val QUALITY_SUPREME_MULTIPLIER = 2.0
    }
}
