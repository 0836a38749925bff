/*
 * Runs a lord's family cycle: a pregnancy check that picks one spouse and rolls against a
 * year-based probability, then children's monthly growth, teacher-led education, heir appointment
 * and turning an adult child into a general. The suspend entry points switch to Dispatchers.IO and
 * read and write Spouse, Child and General rows through the shared GameRepository, which is the
 * only state the class keeps. processChildbirth marks the chosen spouse pregnant and returns a
 * PendingChild for the player to answer. abandonChildbirth clears that flag and stamps
 * lastChildbirthYear, which the next check's one-year cooldown filter reads. Education only
 * advances after assignTeacher has started it with a teacher id.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.EducationStatus
import com.velvevo.game.data.entity.Gender
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Spouse
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger
import java.net.HttpURLConnection
import java.net.URL
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps no fields besides the repository, which is internal so that code in the same module, such
 * as the block helpers handed this instance, can use it.
 */
class ChildbirthSystem(internal val repository: GameRepository) {

    // #region ChildbirthDebugLog
    internal fun postDebugLog(payload: String) {
        // Every failure is swallowed, and the caller only loses the log line.
        runCatching {
            // The single endpoint comes from the velvevo.debugLogEndpoint setting (loopback by
            // default).
            val candidates = listOf(
                System.getProperty("velvevo.debugLogEndpoint", "http://127.0.0.1:7242/ingest/00000000-0000-0000-0000-000000000000")
            )
            // The list holds one entry, so each call makes one POST.
            candidates.forEach { endpoint ->
                val conn = URL(endpoint).openConnection() as HttpURLConnection
                // doOutput must be set before outputStream is requested, or HttpURLConnection
                // refuses to open the request body.
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.doInput = true
                // The body is one newline-terminated record, which is what the ndjson content type
                // expects.
                conn.setRequestProperty("Content-Type", "application/x-ndjson")
                // Connect and read each wait at most 150 ms, so one call can hold an IO thread for
                // roughly 300 ms plus write time.
                conn.connectTimeout = 150
                // Both timeouts are in milliseconds and bound how long a pregnancy check or
                // abandon call waits on the log.
                conn.readTimeout = 150
                // use closes the writer and the request body before the response is read, so the
                // full record is sent first.
                conn.outputStream.bufferedWriter(Charsets.UTF_8).use { writer ->
                    writer.write(payload)
                    writer.write("\n")
                }
                // Reading the response completes the exchange. For an error status, inputStream
                // throws, and the surrounding runCatching discards the exception.
                conn.inputStream?.use { }
                // Runs only after a successful read. Any throw above skips it and leaves cleanup
                // to the connection itself.
                conn.disconnect()
            }
        }
    }
    // #endregion

    companion object {
        // 基础生育概率
        const val BASE_CHILDBIRTH_PROBABILITY = 0.03  // 3%
        
        // 最大生育概率
        const val MAX_CHILDBIRTH_PROBABILITY = 0.8
        
        // 健康阈值
        const val HEALTH_THRESHOLD = 50
        /**
         * Kept apart from HEALTH_THRESHOLD so the spouse's cut-off can change without touching the
         * lord's. Both are currently 50.
         */
        const val SPOUSE_HEALTH_THRESHOLD = 50
        
        // 年龄优化区间
        const val AGE_OPTIMAL_MIN = 20
        /**
         * Used as the inclusive range 20..35, so ages 20 and 35 both get the ×1.5 bonus. Ages 36
         * to 40 get neither bonus nor penalty.
         */
        const val AGE_OPTIMAL_MAX = 35
        
        // 年龄惩罚阈值
        const val AGE_PENALTY_THRESHOLD = 40
        
        /**
         * Compared in whole game years against lastChildbirthYear, so a spouse who gave birth in
         * year 5 is eligible again from year 6.
         */
        const val CHILDBIRTH_COOLDOWN_YEARS = 1
        
        /**
         * From this many years without a birth, the year-based probability is replaced outright by
         * PITY_HIGH_PROBABILITY.
         */
        const val PITY_THRESHOLD_YEARS = 2
        
        /**
         * processChildbirth treats this many years without a birth as certain pregnancy and skips
         * the random roll.
         */
        const val GUARANTEED_CHILDBIRTH_YEARS = 3
        
        const val PITY_PROBABILITY_BOOST = 0.2
        
        /**
         * Equal to MAX_CHILDBIRTH_PROBABILITY, so the final clamp leaves this value unchanged.
         */
        const val PITY_HIGH_PROBABILITY = 0.8
        
        // AI系统孩子数量上限
        const val MAX_CHILDREN_COUNT = 10  // 生育上限：最多10个子嗣
    }
    
    /**
     * 执行生育检查
     * 怀孕检查：每月都进行怀孕检查（天命预定：连续3年未生育则必定有孕）
     * @param lord 领主信息
     * @param currentTurn 当前月份（从游戏开始累计）
     * @param currentYear 当前年份（游戏年份，新系统优先使用）
     */
    suspend fun processChildbirth(
        lord: Lord,
        currentTurn: Int,
        currentYear: Int = 0
    ): ChildbirthCheckResult {
        // Runs on the IO dispatcher because each step reads or writes the repository. The early
        // returns exit only this block, and their results become the function's result.
        return withContext(Dispatchers.IO) {
            // 基础条件检查
            val basicCheck = checkBasicConditions(lord)
            // Fails when the lord has no spouse or already has MAX_CHILDREN_COUNT children, before
            // any spouse is loaded.
            if (!basicCheck.success) {
                return@withContext ChildbirthCheckResult(
                    success = false,
                    child = null,
                    message = basicCheck.message,
                    requiresUserChoice = false
                )
            }
            
            // 获取可用的配偶（检查生育冷却期 - 一年内不能再次怀孕）
            val spouses = repository.getSpousesByLordId(lord.id)
                .filter { !it.isPregnant }
                .filter { spouse ->
                    // 生育冷却检查：一年内不能再次怀孕
                    if (spouse.lastChildbirthYear != 0) {
                        // Example: lastChildbirthYear 5 and currentYear 5 gives 0 and excludes the
                        // spouse, while currentYear 6 gives 1 and keeps her. When currentYear is
                        // left at its default of 0, the difference is negative, so every spouse
                        // with a birth record is filtered out.
                        val yearsSinceLastChildbirth = currentYear - spouse.lastChildbirthYear
                        yearsSinceLastChildbirth >= CHILDBIRTH_COOLDOWN_YEARS
                    } else {
                        // A lastChildbirthYear of 0 is read as "never gave birth", so these
                        // spouses skip the cooldown.
                        true // 从未生育过，可以怀孕
                    }
                }
            
            // Also reached when every spouse is already pregnant, with the same cooldown message.
            if (spouses.isEmpty()) {
                return@withContext ChildbirthCheckResult(
                    success = false,
                    child = null,
                    message = "所有配偶都在生育冷却期内，需等待一年才能再次怀孕",
                    requiresUserChoice = false
                )
            }
            
            // 🔥 配偶选择：选择距离上次生育时间最久的配偶（需至少1年）
            // 如果没有生育记录，则以婚后年数作为参考
            var chosenSpouse: Spouse? = null
            // Starts at 0 and the test below is strict, so a spouse whose wait works out to 0 or
            // less is never chosen. If that is true of every candidate, chosenSpouse stays null.
            // On a tie, the spouse listed earlier by the repository keeps the slot.
            var maxYearsSinceChildbirth = 0
            for (spouse in spouses) {
                val yearsSinceLastChild = if (spouse.lastChildbirthYear > 0) {
                    // 有生育记录，计算距离上次生育的年数
                    currentYear - spouse.lastChildbirthYear
                } else {
                    // 从未生育，计算婚后年数
                    val effectiveYear = if (currentYear > 0) currentYear else currentTurn / 12
                    effectiveYear - spouse.marriageTurn / 12
                }
                if (yearsSinceLastChild > maxYearsSinceChildbirth) {
                    maxYearsSinceChildbirth = yearsSinceLastChild
                    chosenSpouse = spouse
                }
            }
            val selectedSpouse = chosenSpouse ?: return@withContext ChildbirthCheckResult(
                success = false,
                child = null,
                message = "没有可用的配偶",
                requiresUserChoice = false
            )
            // The winner's wait is at least 1 here. It drives both the probability and the
            // guarantee below.
            val yearsSinceLastChildbirth = maxYearsSinceChildbirth
            
            // 计算怀孕概率（基于等待年数）
            val probability = calculateChildbirthProbabilityByYear(lord, selectedSpouse, yearsSinceLastChildbirth)
            
            // 天命预定：连续3年未生育则必定有孕
            val isGuaranteed = yearsSinceLastChildbirth >= GUARANTEED_CHILDBIRTH_YEARS
            
            // The wait decides the outcome. At 1 year the factor-based chance applies, at most
            // 0.0585. At 2 years the chance is 0.8. At 3 or more years the pregnancy is certain.
            val hasPregnancy = if (isGuaranteed) {
                true  // 天命预定，必定怀孕
            } else {
                // 使用概率判定
                Random.nextDouble() < probability
            }
            // #region ChildbirthDebugLog
            runCatching {
                // The log is sent on this IO thread before the result is returned, so a slow
                // endpoint delays the check by up to the connection timeouts.
                postDebugLog(
                    """
                    {"runId":"initial_debug","hypothesisId":"H1_cooldown_missing_lastChildbirthYear_or_H2_spawn_overwrite_pending","location":"ChildbirthSystem.processChildbirth","message":"pregnancy_check","data":{"currentTurn":$currentTurn,"currentYear":$currentYear,"selectedSpouseId":${selectedSpouse.id},"selectedSpouseIsPregnant":${selectedSpouse.isPregnant},"selectedSpouseLastChildbirthYear":${selectedSpouse.lastChildbirthYear},"maxYearsSinceLastChild":$yearsSinceLastChildbirth,"isGuaranteed":$isGuaranteed,"probability":$probability,"decidedIsPregnant":$hasPregnancy},"timestamp":${System.currentTimeMillis()}}
                    """.trimIndent()
                )
            }
            // #endregion
            
            if (!hasPregnancy) {
                // pityCount is filled with the wait in years, not turnsWithoutChildbirth.
                return@withContext ChildbirthCheckResult(
                    success = false,
                    child = null,
                    message = "",
                    requiresUserChoice = false,
                    currentProbability = probability,
                    pityCount = yearsSinceLastChildbirth
                )
            }
            
            // 创建待确认的孩子数据
            val pendingChild = createPendingChild(lord, selectedSpouse, currentTurn)
            
            // 🔥 标记配偶怀孕状态
            val updatedSpouse = selectedSpouse.copy(
                isPregnant = true,
                pregnancyTurn = currentTurn
            )
            // Saved before the player decides, so this spouse stays excluded by the isPregnant
            // filter until the flag is cleared, as abandonChildbirth does.
            repository.updateSpouse(updatedSpouse)
            
            // The PendingChild carries motherId, which callers need as the spouseId for
            // abandonChildbirth.
            ChildbirthCheckResult(
                success = true,
                child = pendingChild,
                message = "${selectedSpouse.name}怀孕了！是否生下这个孩子？",
                requiresUserChoice = true,
                spouseName = selectedSpouse.name,
                isGuaranteed = isGuaranteed,
                currentProbability = probability
            )
        }
    }
    
    /**
     * 确认生育
     */
    suspend fun confirmChildbirth(
        pendingChild: PendingChild,
        lord: Lord,
        currentYear: Int = 0
    ): ChildbirthResult = withContext(Dispatchers.IO) { confirmChildbirthBlock(
        pendingChild,
        lord,
        this@ChildbirthSystem,
        currentYear
    ) }
    
    /**
     * 放弃生育
     * @param spouseId 母亲配偶ID
     * @param currentYear 当前年份
     * @return 是否成功放弃
     */
    suspend fun abandonChildbirth(
        spouseId: Long,
        currentYear: Int = 0
    ): Boolean {
        // The whole body runs inside try, so repository failures return false instead of throwing.
        return withContext(Dispatchers.IO) {
            try {
                val spouse = repository.getSpouseById(spouseId)
                // An unknown id returns false and writes nothing.
                if (spouse == null) {
                    return@withContext false
                }
                // #region ChildbirthDebugLog
                val beforeLastChildbirthYear = spouse.lastChildbirthYear
                // #endregion
                val effectiveYearForAbandon = if (currentYear > 0) currentYear else spouse.pregnancyTurn / 12
                // Stamping lastChildbirthYear makes an abandoned pregnancy start the same one-year
                // cooldown as a birth. With currentYear 0, the year comes from pregnancyTurn/12,
                // so turn 30 gives year 2. If that is also 0, the old value is kept.
                val updatedSpouse = spouse.copy(
                    isPregnant = false,
                    pregnancyTurn = 0,
                    lastChildbirthYear = if (effectiveYearForAbandon > 0) effectiveYearForAbandon else spouse.lastChildbirthYear
                )
                // isPregnant and pregnancyTurn are reset together, so processChildbirth's filter
                // accepts this spouse again once the cooldown passes.
                repository.updateSpouse(updatedSpouse)
                // #region ChildbirthDebugLog
                runCatching {
                    postDebugLog(
                        """
                        {"runId":"initial_debug","hypothesisId":"H1_cooldown_missing_lastChildbirthYear","location":"ChildbirthSystem.abandonChildbirth","message":"spouse_cooldown_update_after_abandon","data":{"motherSpouseId":$spouseId,"beforeLastChildbirthYear":$beforeLastChildbirthYear,"afterLastChildbirthYear":${updatedSpouse.lastChildbirthYear}},"timestamp":${System.currentTimeMillis()}}
                        """.trimIndent()
                    )
                }
                // #endregion
                true
            } catch (e: Exception) {
                // On an exception, the spouse update may not have been written. Callers only see
                // false.
                false
            }
        }
    }
    
    /**
     * 怀孕检查：每月都进行怀孕检查（独立于月度事件，天命预定：连续3年未生育则必定有孕）
     * @return 如果生成了孩子事件或怀孕确认事件，返回对应的随机事件
     * @param currentYear 当前年份（游戏年份）
     */
    suspend fun checkPregnancy(lord: Lord, spouse: Spouse, currentTurn: Int, currentYear: Int = 0): PregnancyCheckResult = withContext(Dispatchers.IO) { checkPregnancyBlock(lord, this@ChildbirthSystem, spouse, currentYear, currentTurn) }
    
    /**
     * 创建怀孕确认事件
     */
    fun createPregnancyConfirmationEvent(
        spouse: Spouse,
        lord: Lord,
        isGuaranteed: Boolean = false
    ): RandomEvent {
        // A separate coin flip that does not read any PendingChild's gender.
        val genderHint = if (Random.nextBoolean()) "麟儿" else "千金"
        val pityHint = if (isGuaranteed) "（天命所归，必定有子）" else ""
        
        // The id combines the spouse id with the current milliseconds, so repeated events for one
        // spouse get different ids unless created in the same millisecond. Both options carry an
        // empty ResourceEffect, so their effects exist only as descriptive text here.
        return RandomEvent(
            id = "pregnancy_confirmation_${spouse.id}_${System.currentTimeMillis()}",
            name = "喜讯传来",
            description = "${spouse.name}怀孕了！医师诊断后表示胎象安稳，预计数月后临盆。${pityHint}\n\n这是上天赐予的${genderHint}，您是否决定生下这个孩子？",
            eventType = EventType.GOOD,
            triggerProbability = 1.0,
            minTurn = 1,
            options = listOf(
                RandomEventOption(
                    text = "欣然接受",
                    effectDescription = "子嗣正常出生，家族添丁，声望微增",
                    resourceEffect = ResourceEffect()
                ),
                RandomEventOption(
                    text = "放弃子嗣",
                    effectDescription = "选择不生育，领主声望降低，配偶满意度下降",
                    resourceEffect = ResourceEffect()
                )
            )
        )
    }
    
    /**
     * 📊 计算怀孕概率
     * 
     * 基础概率：3%/月（0.03，每个配偶每个月都会进行独立的生育判定）
     * - 领主年龄在20-35岁：+50%（即乘以1.5）
     * - 领主年龄在40岁以上：-5%/1岁
     * - 领主/配偶生命值低于50：按生命值比例降低（最低乘以0.3）
     * - 配偶满意度对生育概率的影响：高满意度（>=80）+30%，中满意度（60-79）+10%
     * - 保底机制：连续8个月未生育，每月额外增加20%概率
     * - 最大生育概率上限：80%（0.8）
     * 
     * @param lord 领主信息
     * @param spouse 配偶信息
     * @return 计算后的生育概率
     */
    fun calculatePregnancyChance(lord: Lord, spouse: Spouse): Double {
        // Worked example: a lord aged 30 with health 80 gives 0.03 × 1.5 = 0.045. Spouse health 40
        // multiplies by 0.4, giving 0.018. Satisfaction 85 multiplies by 1.3, giving 0.0234.
        // turnsWithoutChildbirth 9 adds (9 − 8 + 1) × 0.2 = 0.4, for a total of 0.4234, which is
        // under the cap.
        var probability = BASE_CHILDBIRTH_PROBABILITY  // 基础3%
        
        // 1. 年龄加成（20-35岁最佳，+50%）
        when {
            // when stops at the first true branch. Ages 36 to 40 match neither branch and leave
            // the probability unchanged.
            lord.age in AGE_OPTIMAL_MIN..AGE_OPTIMAL_MAX -> {
                probability *= 1.5  // 黄金年龄，+50%
            }
            lord.age > AGE_PENALTY_THRESHOLD -> {
                // 40岁以上，每超过1岁-5%
                val agePenalty = (lord.age - AGE_PENALTY_THRESHOLD) * 0.05
                // The 0.1 floor is reached at age 58, where (58 − 40) × 0.05 = 0.9 leaves 0.1.
                // Older lords stay at 0.1.
                probability *= (1.0 - agePenalty).coerceAtLeast(0.1)
            }
        }
        
        // 2. 健康影响（健康低于50，按健康比例降低）
        if (lord.health < HEALTH_THRESHOLD) {
            // Health 29 or lower hits the 0.3 floor. Health 30 to 49 scales linearly, so health 45
            // multiplies by 0.45.
            probability *= (lord.health / 100.0).coerceAtLeast(0.3)
        }
        
        // 3. 配偶健康影响
        if (spouse.health < SPOUSE_HEALTH_THRESHOLD) {
            probability *= (spouse.health / 100.0).coerceAtLeast(0.3)
        }
        
        // 4. 配偶满意度影响
        when {
            // Branches are tested from high to low, so each satisfaction value gets exactly one
            // multiplier.
            spouse.satisfaction >= 80 -> probability *= 1.3  // 高满意度+30%
            spouse.satisfaction >= 60 -> probability *= 1.1  // 中满意度+10%
            spouse.satisfaction >= 40 -> probability *= 1.0  // 平常满意度
            spouse.satisfaction >= 20 -> probability *= 0.8  // 低满意度-20%
            else -> probability *= 0.6                        // 极低满意度-40%
        }
        
        // 5. 保底机制：连续8个月未生育，提升下次生育概率
        // 保底机制：连续8个月未生育时，每多一个月增加20%概率
        if (spouse.turnsWithoutChildbirth >= 8) {
            // The bonus is added, not multiplied. 8 turns adds 0.2 and 11 turns adds 0.8, which
            // with any positive base reaches the 0.8 cap.
            val pityBonus = (spouse.turnsWithoutChildbirth - 8 + 1) * 0.2
            probability += pityBonus
        }
        
        // 6. 限制概率范围：最大概率80%
        return probability.coerceIn(0.0, MAX_CHILDBIRTH_PROBABILITY)
    }
    
    /**
     * 创建新生儿（结算时调用，已通过确认的才真实生成）
     */
    suspend fun createNewChild(
        lord: Lord,
        spouse: Spouse,
        currentTurn: Int,
        currentYear: Int = 0,
        customName: String? = null
    ): ChildbirthResult { return withContext(Dispatchers.IO) { createNewChildBlock(customName, this@ChildbirthSystem, lord, spouse, currentYear) } }
    
    /**
     * 检查基础条件
     */
    private suspend fun checkBasicConditions(lord: Lord): BasicCheckResult {
        // 检查是否有配偶
        if (!lord.hasSpouse()) {
            return BasicCheckResult(false, "领主无配偶，无法生育")
        }
        
        // 检查子嗣数量上限（AI系统：最多10个子嗣）
        val existingChildren = repository.getChildrenByFather(lord.id)
        // The count covers every child the repository returns for this father, at any age.
        if (existingChildren.size >= MAX_CHILDREN_COUNT) {
            return BasicCheckResult(false, "子嗣数量已达上限(${MAX_CHILDREN_COUNT}个)")
        }
        
        return BasicCheckResult(true, "")
    }
    
    /**
     * 计算生育概率（基于月度检查，包含保底机制）
     * @param lord 领主信息
     * @param spouse 配偶信息
     * @param pityCount 保底计数（来自配偶的turnsWithoutChildbirth）
     */
    private fun calculateChildbirthProbability(
        lord: Lord,
        spouse: Spouse,
        pityCount: Int
    ): Double {
        // Computes the same value as calculatePregnancyChance for the same lord and spouse. The
        // pity bonus reads turnsWithoutChildbirth from the spouse.
        var probability = BASE_CHILDBIRTH_PROBABILITY  // 基础3%
        
        // 1. 年龄加成（20-35岁最佳，+50%）
        when {
            lord.age in AGE_OPTIMAL_MIN..AGE_OPTIMAL_MAX -> {
                probability *= 1.5  // 黄金年龄，+50%
            }
            lord.age > AGE_PENALTY_THRESHOLD -> {
                // 40岁以上，每超过1岁-5%
                val agePenalty = (lord.age - AGE_PENALTY_THRESHOLD) * 0.05
                probability *= (1.0 - agePenalty).coerceAtLeast(0.1)
            }
        }
        
        // 2. 健康影响（健康低于50，按健康比例降低）
        if (lord.health < HEALTH_THRESHOLD) {
            probability *= (lord.health / 100.0).coerceAtLeast(0.3)
        }
        
        // 3. 配偶健康影响
        if (spouse.health < SPOUSE_HEALTH_THRESHOLD) {
            probability *= (spouse.health / 100.0).coerceAtLeast(0.3)
        }
        
        // 4. 配偶满意度影响
        when {
            spouse.satisfaction >= 80 -> probability *= 1.3  // 高满意度+30%
            spouse.satisfaction >= 60 -> probability *= 1.1  // 中满意度+10%
            spouse.satisfaction >= 40 -> probability *= 1.0  // 平常满意度
            spouse.satisfaction >= 20 -> probability *= 0.8  // 低满意度-20%
            else -> probability *= 0.6                        // 极低满意度-40%
        }
        
        // 5. 保底机制：连续8个月未生育，提升下次生育概率
        // 保底机制：连续8个月未生育时，每多一个月增加20%概率
        if (spouse.turnsWithoutChildbirth >= 8) {
            val pityBonus = (spouse.turnsWithoutChildbirth - 8 + 1) * 0.2
            probability += pityBonus
        }
        
        // 6. 限制概率范围：最大概率80%
        return probability.coerceIn(0.0, MAX_CHILDBIRTH_PROBABILITY)
    }
    
    /**
     * 计算基于年数的生育概率
     * @param lord 领主信息
     * @param spouse 配偶信息
     * @param yearsSinceLastChildbirth 距离上次生育的年数
     */
    internal fun calculateChildbirthProbabilityByYear(
        lord: Lord,
        spouse: Spouse,
        yearsSinceLastChildbirth: Int
    ): Double {
        // Before the pity step, the highest possible value is 0.03 × 1.5 × 1.3 = 0.0585.
        var probability = BASE_CHILDBIRTH_PROBABILITY  // 基础3%
        
        // 1. 年龄加成（20-35岁最佳，+50%）
        when {
            lord.age in AGE_OPTIMAL_MIN..AGE_OPTIMAL_MAX -> {
                probability *= 1.5  // 黄金年龄，+50%
            }
            lord.age > AGE_PENALTY_THRESHOLD -> {
                // 40岁以上，每超过1岁-5%
                val agePenalty = (lord.age - AGE_PENALTY_THRESHOLD) * 0.05
                probability *= (1.0 - agePenalty).coerceAtLeast(0.1)
            }
        }
        
        // 2. 健康影响（健康低于50，按健康比例降低）
        if (lord.health < HEALTH_THRESHOLD) {
            probability *= (lord.health / 100.0).coerceAtLeast(0.3)
        }
        
        // 3. 配偶健康影响
        if (spouse.health < SPOUSE_HEALTH_THRESHOLD) {
            probability *= (spouse.health / 100.0).coerceAtLeast(0.3)
        }
        
        // 4. 配偶满意度影响
        when {
            spouse.satisfaction >= 80 -> probability *= 1.3  // 高满意度+30%
            spouse.satisfaction >= 60 -> probability *= 1.1  // 中满意度+10%
            spouse.satisfaction >= 40 -> probability *= 1.0  // 平常满意度
            spouse.satisfaction >= 20 -> probability *= 0.8  // 低满意度-20%
            else -> probability *= 0.6                        // 极低满意度-40%
        }
        
        // 5. 新机制：连续未生育年数越长，生育概率越大
        // 连续2年未生育：80%概率
        // 连续3年及以上未生育：1.0（随后受最大概率上限限制）
        when {
            // Assigning replaces the probability instead of adding to it, so the age, health and
            // satisfaction factors above have no effect once the wait is 2 years or more.
            yearsSinceLastChildbirth >= PITY_THRESHOLD_YEARS -> {
                probability = when {
                    // A wait of 2 gives 0.8. A wait of 3 or more gives 1.0, which the clamp below
                    // lowers to 0.8, so processChildbirth's guarantee check decides those cases
                    // instead.
                    yearsSinceLastChildbirth < GUARANTEED_CHILDBIRTH_YEARS -> PITY_HIGH_PROBABILITY  // 2年：80%
                    else -> 1.0  // 3年及以上（天命预定）
                }
            }
        }
        
        // Also floors the value at 0. The multipliers above are never negative for in-range
        // inputs.
        return probability.coerceIn(0.0, MAX_CHILDBIRTH_PROBABILITY)
    }
    
    /**
     * 创建待确认的孩子
     */
    private fun createPendingChild(lord: Lord, spouse: Spouse, currentTurn: Int): PendingChild {
        // 随机决定男孩或女孩
        val gender = if (Random.nextBoolean()) Gender.MALE else Gender.FEMALE
        
        // All four attributes come from the lord alone. pregnancyTurn records the month of
        // conception.
        return PendingChild(
            name = generateChildName(lord.name, gender),
            fatherId = lord.id,
            motherId = spouse.id,
            spouseName = spouse.name,
            gender = gender,
            force = generateAttribute(lord.force),
            strategy = generateAttribute(lord.strategy),
            govern = generateAttribute(lord.govern),
            charm = generateAttribute(lord.charm),
            character = generateCharacter(),
            fate = generateFate(),
            pregnancyTurn = currentTurn
        )
    }
    
    /**
     * 生成孩子名字（中式姓名）
     */
    internal fun generateChildName(fatherName: String, gender: Gender): String {
        // 简化：取父亲名字的第一个字作为姓（为空时随机取姓），随机生成名字
        val surnames = listOf("赵", "钱", "孙", "李", "周", "吴", "郑", "王", "冯", "陈")
        // Each list is drawn uniformly, so each given name has a 1 in 15 chance.
        val maleNames = listOf("明", "华", "强", "伟", "刚", "勇", "毅", "俊", "杰", "浩", "宇", "轩", "睿", "泽", "晨")
        val femaleNames = listOf("芳", "娟", "敏", "静", "丽", "艳", "燕", "玲", "婷", "雪", "娜", "慧", "雯", "茜", "琪")
        
        // take(1) keeps the first UTF-16 char of the father's name, so a name starting "张" yields
        // the surname "张". The surname list is used only for an empty name.
        val surname = fatherName.take(1).ifEmpty { surnames.random() }
        val givenName = if (gender == Gender.MALE) maleNames.random() else femaleNames.random()
        
        return "$surname$givenName"
    }
    
    /**
     * 生成属性值（父亲属性 × 0.6 + 随机偏差）
     */
    internal fun generateAttribute(parentAttribute: Int): Int {
        // 随机偏差 -8 到 +12
        val baseValue = (parentAttribute * 0.6).toInt()
        // nextInt's upper bound is exclusive, so the bonus ranges from −8 to 12.
        val randomBonus = Random.nextInt(-8, 13)
        // Example: a father with 70 gives base 42, so the result is 34 to 54. A father with 20
        // gives base 12, so every result is 4 to 24 and gets clamped up to 30.
        return (baseValue + randomBonus).coerceIn(30, 90)
    }
    
    /**
     * 生成性格
     */
    internal fun generateCharacter(): String {
        val characters = listOf(
            "坚韧", "聪慧", "勇猛", "仁厚", "刚毅",
            "沉稳", "机敏", "宽厚", "果敢", "谨慎",
            "平凡", "温和", "正直", "豪爽", "内敛"
        )
        // Uniform draw over 15 traits.
        return characters.random()
    }
    
    /**
     * 生成命运
     */
    internal fun generateFate(): String {
        val fates = listOf(
            "天资聪颖", "文武双全", "将门虎子", "书香门第",
            "平民出身", "命途多舛", "福星高照", "少年得志",
            "大器晚成", ""
        )
        // Uniform draw over the 10 entries.
        return fates.random()
    }
    
    /**
     * 处理孩子成长和教育进度
     */
    suspend fun processChildrenGrowth(lordId: Long, currentTurn: Int) {
        // Each child is read, advanced and written back one at a time. No other child is
        // consulted.
        withContext(Dispatchers.IO) {
            val children = repository.getChildrenByFather(lordId)
            // it holds the child as stored, and loopChild is the aged copy. The completion test
            // below needs both.
            children.forEach { var loopChild = it
                // 增加年龄
                loopChild = loopChild.ageGrowth(1)
                
                // 检查是否可以开始教育
                val shouldStartEducation = loopChild.canStartEducation() && 
                    loopChild.educationStatus == EducationStatus.NOT_STARTED
                
                // 检查教育是否完成（16岁完成教育）：本月刚满16岁（长大前尚未成年）
                val shouldCompleteEducation = loopChild.age >= 16 && 
                    !it.isAdult && 
                    loopChild.educationStatus != EducationStatus.COMPLETED
                
                // Completion takes priority. A child who becomes eligible to start and to finish
                // in the same step is only completed.
                if (shouldCompleteEducation) {
                    // 完成教育，应用属性增长
                    loopChild = completeChildEducation(loopChild, currentTurn)
                } else if (shouldStartEducation) {
                    // 达到可开始教育的年龄（但未到16岁），更新教育状态
                    loopChild = loopChild.copy(
                        educationStatus = EducationStatus.NOT_STARTED
                    )
                }
                
                // Every child is saved each call, because the age always changes.
                repository.updateChild(loopChild)
            }
        }
    }
    
    /**
     * 完成孩子教育，计算最终属性（导师属性加成、教育效率等）
     */
    private suspend fun completeChildEducation(child: Child, currentTurn: Int): Child {
        // 获取导师属性（如果有导师）
        val teacher = if (child.teacherId > 0) {
            // Returns null when the teacher row is gone. The defaults of 50 below then stand in
            // for every teacher stat.
            repository.getGeneralById(child.teacherId)
        } else {
            null
        }
        
        // 计算教育效率（基于教育进度）
        val educationEfficiency = child.educationProgress / 100.0
        
        // 计算最终属性（应用导师加成）
        val finalAttributes = child.calculateFinalAttributes(
            teacherForce = teacher?.force ?: 50,
            teacherStrategy = teacher?.strategy ?: 50,
            teacherGovern = teacher?.govern ?: 50,
            teacherCharm = teacher?.charm ?: 50,
            educationEfficiency = educationEfficiency
        )
        
        // 更新孩子属性
        return child.copy(
            age = child.age,
            force = finalAttributes["force"] ?: child.force,
            strategy = finalAttributes["strategy"] ?: child.strategy,
            govern = finalAttributes["govern"] ?: child.govern,
            charm = finalAttributes["charm"] ?: child.charm,
            educationProgress = 100,
            educationStatus = EducationStatus.COMPLETED,
            ageMonths = child.ageMonths,
            educationCompleteTurn = currentTurn
        )
    }
    
    /**
     * 处理子嗣教育进度（每月增量机制）
     * 每个月为子嗣安排老师后，子嗣的属性值会按照配置的增长率增加
     * 获得加成和增长率均参考老师属性
     * 
     * @param lordId 领主ID
     * @param currentTurn 当前回合数
     * @return EducationResult 教育结果，包含日志和完成事件
     */
    suspend fun processChildrenEducation(lordId: Long, currentTurn: Int): EducationResult {
        // Each child's changes are saved inside the loop, so an exception partway through leaves
        // earlier children already updated.
        return withContext(Dispatchers.IO) {
            val children = repository.getChildrenByFather(lordId)
            val educationLogs = mutableListOf<EducationLogEntry>()
            val completedEvents = mutableListOf<EducationCompleteEvent>()
            
            // Only children in education with a teacher id take part. A missing teacher row skips
            // the child this month without saving anything.
            children.filter { it.isInEducation && it.teacherId > 0 }.forEach { loopChild ->
                // 获取老师属性
                val teacher = repository.getGeneralById(loopChild.teacherId) ?: return@forEach
                
                // 根据老师属性计算教育进度增加（3-7% + 老师加成）
                val baseGain = Random.nextInt(3, 8)
                // Uses the teacher's strategy only. 80 or more adds 3, 60 to 79 adds 2, and 40 to
                // 59 adds 1.
                val teacherBonus = when {
                    teacher.strategy >= 80 -> 3
                    teacher.strategy >= 60 -> 2
                    teacher.strategy >= 40 -> 1
                    else -> 0
                }
                // baseGain is 3 to 7, so the total is 3 to 10. The cap is reached only when a 7
                // meets a +3 bonus. Example: a teacher with strategy 65 and a roll of 5 gives 7.
                val progressGain = (baseGain + teacherBonus).coerceAtMost(10) // 每月最多增加10%
                
                // 计算单个月的属性增量（基于独立成长率配置）
                // 属性获得加成参考老师属性
                val attributeGains = calculateAttributeGain(loopChild, teacher)
                // calculateAttributeGain builds all four keys, so these non-null assertions hold.
                val forceGain = attributeGains["force"]!!
                val strategyGain = attributeGains["strategy"]!!
                val governGain = attributeGains["govern"]!!
                val charmGain = attributeGains["charm"]!!
                
                // Each attribute is capped at 100. The progress update is applied to the copy that
                // already holds the new attributes.
                var updatedChild = loopChild.copy(
                    force = (loopChild.force + forceGain).coerceAtMost(100),
                    strategy = (loopChild.strategy + strategyGain).coerceAtMost(100),
                    govern = (loopChild.govern + governGain).coerceAtMost(100),
                    charm = (loopChild.charm + charmGain).coerceAtMost(100)
                ).updateEducationProgress((loopChild.educationProgress + progressGain))
                
                // 产生教育见闻/遭遇事件（10%概率）
                val eventProbability = 0.10
                var eventDescription: String? = null
                // Each month a teaching child has an independent 10% chance of one extra event.
                if (Random.nextDouble() < eventProbability) {
                    val previousChild = updatedChild
                    updatedChild = triggerEducationEvent(updatedChild, teacher)
                    
                    // 确定本月的变化描述
                    eventDescription = when {
                        // The label is inferred by comparing before and after, checked in this
                        // order, not taken from the event type. An event that changes none of the
                        // compared fields is labelled a setback.
                        updatedChild.educationProgress > previousChild.educationProgress -> "教育进度大幅提升"
                        updatedChild.force > previousChild.force ||
                            updatedChild.strategy > previousChild.strategy ||
                            updatedChild.govern > previousChild.govern ||
                            updatedChild.charm > previousChild.charm -> "属性获得额外提升"
                        updatedChild.getLearnedSkillList().size > previousChild.getLearnedSkillList().size -> "领悟了新技能"
                        else -> "遭遇教育挫折"
                    }
                }
                
                // 检查是否完成教育
                if (updatedChild.educationProgress >= 100 && !loopChild.isEducationCompleted) {
                    // Checks loopChild's status from before this month, so a child completed
                    // earlier is not completed again or reported twice.
                    updatedChild = updatedChild.completeEducation(currentTurn)
                    val educationAttributeGains = updatedChild.getEducationAttributeGains()
                    // 创建教育完成事件
                    val completeEvent = EducationCompleteEvent(
                        childId = updatedChild.id,
                        childName = updatedChild.name,
                        teacherName = teacher.name,
                        forceGain = educationAttributeGains["force"] ?: 0,
                        strategyGain = educationAttributeGains["strategy"] ?: 0,
                        governGain = educationAttributeGains["govern"] ?: 0,
                        charmGain = educationAttributeGains["charm"] ?: 0,
                        finalForce = updatedChild.force,
                        finalStrategy = updatedChild.strategy,
                        finalGovern = updatedChild.govern,
                        finalCharm = updatedChild.charm,
                        educationTurns = currentTurn - updatedChild.educationStartTurn,
                        completedTurn = currentTurn
                    )
                    completedEvents.add(completeEvent)
                    // Completion is logged once, in addition to the monthly progress line below.
                    GameLogger.info("Education", "子嗣${loopChild.name} 教育完成！总增长: 武+${completeEvent.forceGain} 智+${completeEvent.strategyGain} 政+${completeEvent.governGain} 魅+${completeEvent.charmGain}")
                }
                
                // The child is saved before the log entry is built. totalProgress already
                // includes any event effect and completion changes.
                repository.updateChild(updatedChild)
                
                // 记录教育日志
                val logEntry = EducationLogEntry(
                    childName = loopChild.name,
                    teacherName = teacher.name,
                    forceGain = forceGain,
                    strategyGain = strategyGain,
                    governGain = governGain,
                    charmGain = charmGain,
                    progressGain = progressGain,
                    totalProgress = updatedChild.educationProgress,
                    eventDescription = eventDescription,
                    turn = currentTurn
                )
                // The gains in the entry are only the monthly ones. Event boosts show up only in
                // totalProgress, the saved attributes and eventDescription.
                educationLogs.add(logEntry)
                GameLogger.info("Education", "子嗣${loopChild.name} 教育进展: 武+${forceGain} 智+${strategyGain} 政+${governGain} 魅+${charmGain}, 进度+${progressGain}% (${updatedChild.educationProgress}%)")
            }
            
            EducationResult(
                logs = educationLogs,
                completedEvents = completedEvents
            )
        }
    }
    
    /**
     * 计算教育期间的单月属性增量
     * 每月属性获得 = (基础增长量 + 老师加成) × 增长率
     * 
     * 增长率从存储的【当前属性增长率】获取
     */
    private fun calculateAttributeGain(child: Child, teacher: General): Map<String, Int> {
        // 从存储的【当前属性增长率】获取，而不是每次动态计算
        val growthRates = child.getAttributeGrowthRateList()
        
        // 基础增长量（每月0-2点）
        val baseIncrement = Random.nextInt(0, 3)
        
        // 老师属性加成（高属性老师带来额外增长）
        val teacherForceBonus = if (teacher.force > 70) Random.nextInt(1, 4) else 0
        // Each bonus is rolled separately, 1 to 3, only when the teacher stat is strictly above
        // 70. A stat of exactly 70 adds nothing.
        val teacherStrategyBonus = if (teacher.strategy > 70) Random.nextInt(1, 4) else 0
        val teacherGovernBonus = if (teacher.govern > 70) Random.nextInt(1, 4) else 0
        val teacherCharmBonus = if (teacher.charm > 70) Random.nextInt(1, 4) else 0
        
        // One baseIncrement is shared by all four attributes. growthRates is read by position:
        // force, strategy, govern, charm. toInt truncates, so (2 + 3) × 0.5 = 2.5 becomes 2.
        return mapOf(
            "force" to ((baseIncrement + teacherForceBonus) * growthRates[0]).toInt(),
            "strategy" to ((baseIncrement + teacherStrategyBonus) * growthRates[1]).toInt(),
            "govern" to ((baseIncrement + teacherGovernBonus) * growthRates[2]).toInt(),
            "charm" to ((baseIncrement + teacherCharmBonus) * growthRates[3]).toInt()
        )
    }
    
    /**
     * 计算教育期间单月属性增长的上下限
     * 用于确保子嗣属性属于单月成长范围
     * 返回每个属性的最小和最大增长值
     */
    fun calculateExpectedAttributeGainRange(child: Child, teacher: General): Map<String, Pair<Int, Int>> {
        // 获取属性增长率配置
        val growthRates = child.getAttributeGrowthRateList()
        
        // 基础增长量范围（每月0-2点）
        val baseMin = 0
        // These bounds match the nextInt ranges in calculateAttributeGain, whose upper bounds are
        // exclusive: 0..2 and 1..3.
        val baseMax = 2
        
        // 老师属性加成范围（高属性老师带来额外增长）
        val teacherForceBonusMin = when {
            // Uses the same strict "> 70" test as calculateAttributeGain, so both methods agree on
            // which teachers add a bonus.
            teacher.force > 70 -> 1
            else -> 0
        }
        val teacherForceBonusMax = when {
            teacher.force > 70 -> 3
            else -> 0
        }
        
        val teacherStrategyBonusMin = when {
            teacher.strategy > 70 -> 1
            else -> 0
        }
        val teacherStrategyBonusMax = when {
            teacher.strategy > 70 -> 3
            else -> 0
        }
        
        val teacherGovernBonusMin = when {
            teacher.govern > 70 -> 1
            else -> 0
        }
        val teacherGovernBonusMax = when {
            teacher.govern > 70 -> 3
            else -> 0
        }
        
        val teacherCharmBonusMin = when {
            teacher.charm > 70 -> 1
            else -> 0
        }
        val teacherCharmBonusMax = when {
            teacher.charm > 70 -> 3
            else -> 0
        }
        
        // The same truncation is applied to the bounds, so a real gain falls inside its pair
        // whenever the rate is non-negative. Example: rate 1.2 with a teacher force of 80 gives a
        // minimum of (0 + 1) × 1.2 = 1 and a maximum of (2 + 3) × 1.2 = 6.
        return mapOf(
            "force" to Pair(
                ((baseMin + teacherForceBonusMin) * growthRates[0]).toInt(),
                ((baseMax + teacherForceBonusMax) * growthRates[0]).toInt()
            ),
            "strategy" to Pair(
                ((baseMin + teacherStrategyBonusMin) * growthRates[1]).toInt(),
                ((baseMax + teacherStrategyBonusMax) * growthRates[1]).toInt()
            ),
            "govern" to Pair(
                ((baseMin + teacherGovernBonusMin) * growthRates[2]).toInt(),
                ((baseMax + teacherGovernBonusMax) * growthRates[2]).toInt()
            ),
            "charm" to Pair(
                ((baseMin + teacherCharmBonusMin) * growthRates[3]).toInt(),
                ((baseMax + teacherCharmBonusMax) * growthRates[3]).toInt()
            )
        )
    }
    
    /**
     * 触发教育期间随机事件
     */
    private fun triggerEducationEvent(child: Child, teacher: General): Child {
        // Each branch builds from child, so only one change is applied per event.
        var updatedChild = child
        
        val eventTypes = listOf(
            EducationEvent.PROGRESS_BOOST,    // 教育进度大幅提升
            EducationEvent.ATTRIBUTE_BOOST,   // 属性获得额外提升
            EducationEvent.SKILL_LEARNED,     // 领悟新技能
            EducationEvent.SETBACK            // 教育遭遇挫折
        )
        
        // Four equally likely outcomes, each with a 25% chance.
        when (eventTypes.random()) {
            EducationEvent.PROGRESS_BOOST -> {
                // 教育进度大幅提升
                updatedChild = child.updateEducationProgress((child.educationProgress + Random.nextInt(10, 20)))
            }
            
            EducationEvent.ATTRIBUTE_BOOST -> {
                // 属性获得额外提升
                val attributeType = listOf("force", "strategy", "govern", "charm").random()
                // The boost is 5 to 14, applied to one randomly chosen attribute and capped at
                // 100.
                val boostAmount = Random.nextInt(5, 15)
                when (attributeType) {
                    "force" -> updatedChild = child.copy(force = (child.force + boostAmount).coerceAtMost(100))
                    "strategy" -> updatedChild = child.copy(strategy = (child.strategy + boostAmount).coerceAtMost(100))
                    "govern" -> updatedChild = child.copy(govern = (child.govern + boostAmount).coerceAtMost(100))
                    "charm" -> updatedChild = child.copy(charm = (child.charm + boostAmount).coerceAtMost(100))
                }
            }
            
            EducationEvent.SKILL_LEARNED -> {
                // 领悟新技能（这里简化为获得随机技能）
                val skills = listOf("meng_gong", "jian_shou", "zhi_jun", "qi_mou", "meng_gong")
                val newSkill = skills.random()
                updatedChild = child.addLearnedSkill(newSkill)
            }
            
            EducationEvent.SETBACK -> {
                // 教育遭遇挫折，进度略降
                val reduction = Random.nextInt(5, 10)
                // Removes 5 to 9 progress, floored at 0.
                updatedChild = child.updateEducationProgress((child.educationProgress - reduction).coerceAtLeast(0))
            }
        }
        
        return updatedChild
    }
    
    /**
     * 为子嗣安排老师
     */
    suspend fun assignTeacher(
        childId: Long,
        teacherId: Long,
        currentTurn: Int
    ): TeacherAssignmentResult = withContext(Dispatchers.IO) {
        // The checks run in this order: the child exists, the teacher exists, the child is not
        // already in education, the child has not finished, and the child is old enough. The first
        // failure is returned.
        try {
            val child = repository.getChildById(childId)
                ?: return@withContext TeacherAssignmentResult(false, "子嗣不存在，请刷新后重试")
            
            val teacher = repository.getGeneralById(teacherId)
                ?: return@withContext TeacherAssignmentResult(false, "老师不存在，请刷新后重试")
            
            // 检查子嗣是否可以开始教育
            if (child.isInEducation) {
                return@withContext TeacherAssignmentResult(false, "子嗣${child.name}已在接受教育，不可重复设置")
            }
            
            if (child.isEducationCompleted) {
                return@withContext TeacherAssignmentResult(false, "子嗣${child.name}已完成教育")
            }
            
            if (!child.canStartEducation()) {
                // Age is shown from ageMonths, so 70 months reads as 5岁10个月. The eligibility rule
                // itself is canStartEducation.
                return@withContext TeacherAssignmentResult(false, "子嗣${child.name}需满6岁才能开始教育，当前${child.ageMonths/12}岁${child.ageMonths%12}个月")
            }
            
            // 开始教育
            val updatedChild = child.startEducation(teacherId, currentTurn)
            // startEducation sets isInEducation, which processChildrenEducation needs before this
            // child's progress can advance.
            repository.updateChild(updatedChild)
            
            TeacherAssignmentResult(true, "已成功为${child.name}安排老师${teacher.name}")
        } catch (e: Exception) {
            // Any exception becomes a failed result whose message includes the exception text.
            TeacherAssignmentResult(false, "安排老师失败：${e.message}")
        }
    }
    
    /**
     * 任命子嗣为继承人（传承系统）
     */
    suspend fun setChildAsHeir(childId: Long, lordId: Long): Boolean {
        return withContext(Dispatchers.IO) {
            try {
                val targetChild = repository.getChildById(childId) ?: return@withContext false
                // 取消之前的继承人（如果有）
                val children = repository.getChildrenByFather(lordId)
                // The target is looked up before any current heir is cleared. If the target is
                // missing, existing heirs are kept and false is returned.
                children.filter { it.isHeir }.forEach { child ->
                    repository.updateChild(child.removeHeirStatus())
                }
                
                // 设置新继承人
                val heir = targetChild.appointAsHeir()
                // Written after the clearing loop, from the copy read before it. The writes are
                // separate calls, so an exception after the loop returns false with the old heirs
                // already cleared.
                repository.updateChild(heir)
                true
            } catch (e: Exception) {
                false
            }
        }
    }
    
    /**
     * 子嗣转为势力成员（传承系统）
     */
    suspend fun convertChildToGeneral(childId: Long): Long {
        return withContext(Dispatchers.IO) {
            try {
                // 0 marks every failure: an unknown child, a child who is not an adult, or an
                // exception.
                val child = repository.getChildById(childId) ?: return@withContext 0L
                
                // 确保子嗣已成年
                if (!child.isAdult) {
                    return@withContext 0L
                }
                
                // The child row is left as it is. Only a new general row is added.
                val general = child.convertToGeneral()
                // Returns the id from insertGeneral.
                repository.insertGeneral(general)
            } catch (e: Exception) {
                0L
            }
        }
    }
    
    /**
     * 获取孩子的教育报告
     */
    suspend fun getChildEducationReport(childId: Long): EducationReport? {
        return withContext(Dispatchers.IO) {
            val child = repository.getChildById(childId) ?: return@withContext null
            // The teacher name falls back to 未安排 both when no teacher is set and when the teacher
            // row is missing.
            val teacher = if (child.teacherId > 0) {
                repository.getGeneralById(child.teacherId)
            } else {
                null
            }
            
            EducationReport(
                childName = child.name,
                age = child.age,
                ageMonths = child.ageMonths,
                educationStatus = child.educationStatus.displayName,
                educationProgress = child.educationProgress,
                educationQuality = child.educationQuality.displayName,
                teacherName = teacher?.name ?: "未安排",
                attributes = mapOf(
                    "武力" to child.force,
                    "智力" to child.strategy,
                    "政治" to child.govern,
                    "魅力" to child.charm
                ),
                learnedSkills = child.getLearnedSkillList(),
                canStartEducation = child.canStartEducation(),
                isAdult = child.isAdult
            )
        }
    }
    
    /**
     * 获取配偶保底计数
     */
    suspend fun getSpousePityCount(spouseId: Long): Int {
        return withContext(Dispatchers.IO) {
            // A missing spouse also returns 0, which looks the same as a spouse with no turns
            // counted.
            repository.getSpouseById(spouseId)?.turnsWithoutChildbirth ?: 0
        }
    }
}
