/*
 * Chooses which SkillLibrary skill a general gains when it levels up, meets an event, finishes a
 * battle or trains, and sets up starting skills for a new general. The level-up path weights each
 * candidate by the general's attributes through calculateSkillWeight and then draws with
 * weightedRandomSelect. The event, battle and training paths draw evenly, and battle and training
 * first pass a probability roll. None of the learn functions calls addSkill; each returns a
 * SkillLearnResult naming the chosen id. assignInitialSkills is the only path that returns an
 * updated General. The object holds no state of its own, and all randomness comes from the default
 * kotlin.random.Random.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.General
import com.velvevo.game.utils.Skill
import com.velvevo.game.utils.SkillLibrary
import kotlin.random.Random

/**
 * 武将技能管理系统
 * 处理武将升级、事件或战斗中的随机技能解锁逻辑
 */
object SkillManager {

    /**
     * 技能获得方式枚举
     */
    enum class SkillAcquireMethod {
        INITIAL,    // 初始自带
        LEVEL_UP,   // 升级解锁
        EVENT,      // 事件触发
        BATTLE,     // 战斗领悟
        TRAINING    // 训练学习
    }

    /**
     * 技能获得结果
     */
    data class SkillLearnResult(
        val isSuccess: Boolean,
        val skillId: String?,
        val message: String
    )

    /**
     * 武将升级时检查是否可学习新技能
     * - 从已达到解锁等级且尚未掌握的技能中选择一个
     * - 根据武将属性倾向调整技能解锁权重
     *
     * @param general 武将对象
     * @param newLevel 新等级
     * @return 技能学习结果
     */
    fun onGeneralLevelUp(general: General, newLevel: Int): SkillLearnResult {
        // 获取该等级可解锁的技能列表
        val unlockableSkills = SkillLibrary.getAllSkills().filter { skill ->
            skill.unlockLevel <= newLevel && !general.hasSkill(skill.id)
        }

        /**
         * This list is empty when the general already owns every library skill whose unlockLevel
         * is at or below newLevel, or when the library has no skills.
         */
        if (unlockableSkills.isEmpty()) {
            return SkillLearnResult(false, null, "没有可解锁的新技能")
        }

        // 根据武将属性计算每个技能的权重
        val weightedSkills = unlockableSkills.map { skill ->
            val weight = calculateSkillWeight(general, skill)
            // A weight can be zero, for example meng_gong for a general with force 0;
            // weightedRandomSelect then never picks it while another candidate has a positive
            // weight.
            skill to weight
        }

        // 使用加权随机选择技能
        val selectedSkill = weightedRandomSelect(weightedSkills)

        return if (selectedSkill != null) {
            SkillLearnResult(
                isSuccess = true,
                skillId = selectedSkill.id,
                message = "领悟新技能：${selectedSkill.name}"
            )
        } else {
            SkillLearnResult(false, null, "技能选择失败")
        }
    }

    /**
     * 事件触发时学习技能
     * 事件奖励中包含技能领悟
     *
     * @param general 武将
     * @param skillId 指定学习的技能ID（可选）
     * @return 技能学习结果
     */
    fun learnSkillFromEvent(general: General, skillId: String? = null): SkillLearnResult {
        // A named skill skips the unlockLevel filter and any probability roll. The ownership check
        // runs before the lookup, so an owned id that is missing from the library reports as
        // already owned.
        if (skillId != null) {
            // 指定技能学习
            if (general.hasSkill(skillId)) {
                return SkillLearnResult(false, null, "武将已拥有该技能")
            }

            val skill = SkillLibrary.getSkillById(skillId)
            if (skill == null) {
                return SkillLearnResult(false, null, "技能不存在")
            }

            return SkillLearnResult(true, skillId, "通过事件领悟技能：${skill.name}")
        }

        // 随机技能学习
        val availableSkills = SkillLibrary.getAllSkills().filter { !general.hasSkill(it.id) }
        // The random branch ignores unlockLevel entirely, so an event can grant a skill of any
        // level.
        if (availableSkills.isEmpty()) {
            return SkillLearnResult(false, null, "武将已掌握所有技能")
        }

        // 从尚未掌握的技能中等概率随机选择
        val selected = availableSkills.random()

        return SkillLearnResult(true, selected.id, "通过事件领悟技能：${selected.name}")
    }

    /**
     * 战斗后可能领悟新技能
     *
     * @param general 武将
     * @param battleResult 战斗结果（true为胜利）
     * @param enemyGeneral 敌方武将（可选）
     * @return 技能学习结果
     */
    fun learnSkillFromBattle(
        general: General,
        battleResult: Boolean,
        enemyGeneral: General? = null
    ): SkillLearnResult {
        // 战斗中领悟技能的概率
        val baseChance = if (battleResult) 0.05 else 0.02 // 胜利有5%基础概率，失败有2%

        // 考虑武将属性加成
        val attributeBonus = (general.strategy / 100.0) * 0.05 // 战略属性影响领悟概率

        // Example: a win with strategy 80 gives 0.05 + 0.8 × 0.05 = 0.09. A loss with strategy 0
        // gives 0.02. Strategy above 100 raises the chance further, since nothing caps it.
        val finalChance = baseChance + attributeBonus

        // 根据概率判定是否领悟新技能
        if (Random.nextDouble() > finalChance) {
            return SkillLearnResult(false, null, "未能领悟新技能")
        }

        // 根据战斗结果倾向于学习不同类型的技能
        val preferredSkills = if (battleResult) {
            // 胜利更可能学习攻击技能
            SkillLibrary.getAllSkills().filter {
                // A win restricts the pool to the three attack ids and a loss to the two defence
                // or command ids, keeping only those the library holds and the general lacks.
                !general.hasSkill(it.id) &&
                (it.id in listOf("meng_gong", "fei_jiang", "shen_she"))
            }
        } else {
            // 失败可能学习防御/统御技能
            SkillLibrary.getAllSkills().filter {
                !general.hasSkill(it.id) &&
                (it.id in listOf("jian_shou", "zhi_jun"))
            }
        }

        // When every preferred skill is owned, the pool widens to any unowned library skill, so a
        // successful roll still yields a skill whenever one remains.
        val availableSkills = if (preferredSkills.isNotEmpty()) {
            preferredSkills
        } else {
            SkillLibrary.getAllSkills().filter { !general.hasSkill(it.id) }
        }

        if (availableSkills.isEmpty()) {
            return SkillLearnResult(false, null, "武将已掌握所有技能")
        }

        val selectedSkill = availableSkills.random()
        return SkillLearnResult(true, selectedSkill.id, "战斗中领悟技能：${selectedSkill.name}")
    }

    /**
     * 训练时可能学习新技能
     *
     * @param general 武将
     * @param trainingType 训练类型
     * @return 技能学习结果
     */
    fun learnSkillFromTraining(general: General, trainingType: String): SkillLearnResult {
        // 根据训练类型确定可能学习的技能
        val possibleSkills = when (trainingType) {
            "military" -> listOf("meng_gong", "jian_shou", "fei_jiang", "shen_she")
            "leadership" -> listOf("zhi_jun", "wei_zhen")
            "strategy" -> listOf("qi_mou", "zhi_jun")
            else -> SkillLibrary.getAllSkills().map { it.id }
        }

        // The named training types use fixed id lists. Any other string falls back to every
        // library id, and the fallback uses the flat 0.2 success rate below.
        val availableSkills = possibleSkills.filter { !general.hasSkill(it) }
        if (availableSkills.isEmpty()) {
            return SkillLearnResult(false, null, "该训练类型下没有可学习的技能")
        }

        // 训练成功率：基础20%，对应属性最多再加30%
        val successRate = when (trainingType) {
            "military" -> 0.2 + (general.force / 100.0) * 0.3
            "leadership" -> 0.2 + (general.command / 100.0) * 0.3
            "strategy" -> 0.2 + (general.strategy / 100.0) * 0.3
            else -> 0.2
        }

        // Example: military training with force 70 gives 0.2 + 0.7 × 0.3 = 0.41, so about a 41%
        // chance. Attributes above 100 push the rate past 0.5.
        if (Random.nextDouble() > successRate) {
            return SkillLearnResult(false, null, "训练未能领悟新技能")
        }

        // 随机选择一个技能
        val selectedSkillId = availableSkills.random()
        // Every fixed training id must be registered in SkillLibrary, because !! throws when
        // getSkillById returns null.
        val skill = SkillLibrary.getSkillById(selectedSkillId)!!

        return SkillLearnResult(true, selectedSkillId, "通过训练领悟技能：${skill.name}")
    }

    /**
     * 初始化武将的初始技能（创建武将时调用）
     *
     * @param general 武将
     * @param presetSkillIds 预设技能ID列表（可选）
     * @return 更新后的武将对象
     */
    fun assignInitialSkills(general: General, presetSkillIds: List<String> = emptyList()): General {
        // Each addSkill result is reassigned, so later checks see the skills already added.
        var updatedGeneral = general

        // 添加预设技能
        presetSkillIds.forEach { skillId ->
            if (SkillLibrary.hasSkill(skillId) && !updatedGeneral.hasSkill(skillId)) {
                updatedGeneral = updatedGeneral.addSkill(skillId)
            }
        }

        // 如果仍没有任何技能，根据武将属性分配初始技能
        if (!updatedGeneral.hasAnySkill()) {
            // The fallback runs only when the general ended up with no skills at all, whether it
            // started empty or every preset was rejected.
            updatedGeneral = assignSkillsByAttributes(updatedGeneral)
        }

        return updatedGeneral
    }

    /**
     * 根据武将属性分配技能
     */
    private fun assignSkillsByAttributes(general: General): General {
        var updatedGeneral = general

        // 根据高属性分配相应技能
        if (general.force >= 80) {
            // The thresholds are independent, so a general with force, command and strategy all at
            // 80 or above receives three skills.
            updatedGeneral = updatedGeneral.addSkill("meng_gong")
        }

        if (general.command >= 80) {
            updatedGeneral = updatedGeneral.addSkill("zhi_jun")
        }

        if (general.strategy >= 80) {
            updatedGeneral = updatedGeneral.addSkill("qi_mou")
        }

        // 没有单项高属性但平均属性不低于70时，给予坚守技能
        if ((general.force + general.command + general.strategy + general.govern) / 4 >= 70 && !updatedGeneral.hasAnySkill()) {
            updatedGeneral = updatedGeneral.addSkill("jian_shou")
        }

        return updatedGeneral
    }

    /**
     * 计算技能权重
     */
    private fun calculateSkillWeight(general: General, skill: Skill): Double {
        // Each attribute is divided by 100, so an attribute of 100 yields the maximum weight of
        // 2.0. For example, force 90 gives meng_gong a weight of 1.8, while any skill id not
        // listed here gets a fixed 1.0.
        return when (skill.id) {
            "meng_gong" -> {
                // 武力越高，获得攻击技能概率越大
                val forcePreference = general.force / 100.0
                2.0 * forcePreference
            }
            "fei_jiang" -> {
                // 武力影响
                val forcePreference = general.force / 100.0
                2.0 * forcePreference
            }
            "shen_she" -> {
                // 武力为主，战略为辅
                val forcePreference = general.force / 100.0
                val strategyPreference = general.strategy / 100.0
                1.5 * forcePreference + 0.5 * strategyPreference
            }
            "jian_shou" -> {
                // 统御越高，获得防御技能概率越大
                val commandPreference = general.command / 100.0
                val governPreference = general.govern / 100.0
                1.0 * commandPreference + 1.0 * governPreference
            }
            "qi_mou" -> {
                // 战略越高，获得谋略技能概率越大
                val strategyPreference = general.strategy / 100.0
                2.0 * strategyPreference
            }
            "zhi_jun" -> {
                // 统御越高，获得激励技能概率越大
                val commandPreference = general.command / 100.0
                2.0 * commandPreference
            }
            "wei_zhen" -> {
                // 统御越高，获得威震技能概率越大
                val commandPreference = general.command / 100.0
                2.0 * commandPreference
            }
            else -> 1.0 // 默认权重
        }
    }

    /**
     * 加权随机选择
     */
    private fun <T> weightedRandomSelect(items: List<Pair<T, Double>>): T? {
        if (items.isEmpty()) return null

        val totalWeight = items.sumOf { it.second }
        // Example: with weights 1.8 and 1.0 the total is 2.8. A draw of 0.5 gives 1.4, and 1.4 −
        // 1.8 ≤ 0 returns the first item. If every weight is zero, the value is 0 and the first
        // item returns immediately.
        var random = Random.nextDouble() * totalWeight

        for ((item, weight) in items) {
            random -= weight
            if (random <= 0) {
                return item
            }
        }

        // This return covers floating-point rounding that leaves a tiny positive remainder after
        // the loop subtracts every weight.
        return items.last().first
    }

    /**
     * 获取武将推荐技能
     * 根据武将属性推荐适合的技能
     */
    fun getRecommendedSkills(general: General): List<Pair<Skill, Double>> {
        // The ranking uses the same weights as the level-up path but applies no unlockLevel
        // filter, and the highest weights come first.
        val allSkills = SkillLibrary.getAllSkills()
        val availableSkills = allSkills.filter { !general.hasSkill(it.id) }

        return availableSkills.map { skill ->
            val weight = calculateSkillWeight(general, skill)
            skill to weight
        }.sortedByDescending { it.second }
    }

    /**
     * 检查技能是否可以学习
     */
    fun canLearnSkill(general: General, skillId: String): Boolean {
        // These are the same two checks the named-skill branch of learnSkillFromEvent makes, but
        // here the result is a boolean instead of a message.
        if (general.hasSkill(skillId)) {
            return false
        }

        val skill = SkillLibrary.getSkillById(skillId)
        return skill != null
    }

    /**
     * 获取技能获得方式的描述
     */
    fun getAcquireMethodDescription(method: SkillAcquireMethod): String {
        // The when covers every enum constant, so adding a constant fails compilation until a
        // description is added here.
        return when (method) {
            SkillAcquireMethod.INITIAL -> "初始自带"
            SkillAcquireMethod.LEVEL_UP -> "升级解锁"
            SkillAcquireMethod.EVENT -> "事件触发"
            SkillAcquireMethod.BATTLE -> "战斗领悟"
            SkillAcquireMethod.TRAINING -> "训练学习"
        }
    }
}
