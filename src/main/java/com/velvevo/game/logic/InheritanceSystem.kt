/*
 * Keeps progress that carries from one playthrough to the next in one private SharedPreferences
 * file: unlocked trait IDs, a point balance, a count of finished runs and the best run statistics.
 * It also carries out the hand-over from a dying lord to an heir. Every getter reads the
 * preferences again. Every mutator reads the current value, changes it and writes it back with
 * apply, so later reads see the change at once. Finishing a run adds points and statistics, and
 * choosing traits for a new run checks them against the unlocked list and the balance before
 * spending points. Export and import move the same keys through one JSON object, while inheritance
 * archives the old lord, blends attributes, inserts the new lord and points the faction at it.
 */
package com.velvevo.game.logic

import android.content.Context
import android.content.SharedPreferences

import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.EducationQuality
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.FamilyRecordType
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.GameLogger

import org.json.JSONArray
import org.json.JSONObject

/**
 * 继承系统管理类
 * 
 * 负责管理跨周目的继承数据，包括：
 * - 解锁特质管理
 * - 继承点数管理
 * - 通关记录管理
 * - 继承流程执行
 * 
 * 使用SharedPreferences存储继承数据，实现应用内持久化
 */
class InheritanceSystem(private val context: Context) {
    
    companion object {
        /** SharedPreferences名称 */
        private const val PREFS_NAME = "inheritance_data"
        
        /** 存储键名常量 */
        private const val KEY_UNLOCKED_TRAITS = "unlocked_traits"
        private const val KEY_INHERITANCE_POINTS = "inheritance_points"
        private const val KEY_COMPLETED_RUNS = "completed_runs"
        private const val KEY_BEST_ACHIEVEMENTS = "best_achievements"
        private const val KEY_DATA_VERSION = "data_version"
        
        /** 数据版本号（用于导入导出验证） */
        private const val CURRENT_DATA_VERSION = 1
        
        /** 点数规则常量 */
        private const val FIRST_CLEAR_POINTS = 3      // 首次通关奖励
        /**
         * Finishing the first run pays FIRST_CLEAR_POINTS and each later run pays this amount.
         * Trait cost is charged per trait, so choosing three traits costs 3 points.
         */
        private const val SUBSEQUENT_CLEAR_POINTS = 1 // 后续通关奖励
        private const val TRAIT_SELECTION_COST = 1    // 每个特质选择消耗的点数
        
        /**
         * 单例实例
         */
        @Volatile
        private var INSTANCE: InheritanceSystem? = null
        
        /**
         * 获取InheritanceSystem单例实例
         */
        fun getInstance(context: Context): InheritanceSystem {
            // Double-checked locking: the @Volatile field lets the first check, made without a
            // lock, see a fully built instance. The second check inside synchronized stops two
            // threads from each creating one. Only the application context is kept, so the
            // singleton does not hold on to the context that was passed in.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: InheritanceSystem(context.applicationContext).also { INSTANCE = it }
            }
        }
    }
    
    /** SharedPreferences实例（懒加载） */
    private val prefs: SharedPreferences by lazy {
        // The preferences file is opened on first access, not when the object is constructed.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }
    
    // ==================== 解锁特质管理 ====================
    
    /**
     * 获取已解锁特质ID列表
     * 
     * @return 特质ID列表
     */
    fun getUnlockedTraitIds(): List<String> {
        // The IDs are stored as a JSON array string, and a missing key defaults to "[]", which
        // gives an empty list.
        val jsonString = prefs.getString(KEY_UNLOCKED_TRAITS, "[]") ?: "[]"
        return try {
            val jsonArray = JSONArray(jsonString)
            (0 until jsonArray.length()).map { jsonArray.getString(it) }
        } catch (e: Exception) {
            // A stored value that cannot be parsed is logged and read as no unlocked traits
            // instead of throwing, so isTraitUnlocked and validateTraitSelection then treat every
            // trait as locked.
            GameLogger.logExceptionCaught("Inheritance", "解析已解锁特质数据", e)
            emptyList()
        }
    }
    
    /**
     * 检查特质是否已解锁
     * 
     * @param traitId 特质ID
     * @return 是否已解锁
     */
    fun isTraitUnlocked(traitId: String): Boolean {
        return getUnlockedTraitIds().contains(traitId)
    }
    
    /**
     * 解锁特质
     * 
     * @param traitId 特质ID
     * @param gameId 游戏ID（用于记录来源）
     * @return 是否成功解锁（如果已解锁返回false）
     */
    fun unlockTrait(traitId: String, gameId: Long = 0L): Boolean {
        // The whole array is read, changed and written back. A repeated ID returns false and
        // leaves the stored list as it was, so IDs added through this method never appear twice.
        // gameId only goes into the log.
        val currentUnlocked = getUnlockedTraitIds().toMutableList()
        
        if (currentUnlocked.contains(traitId)) {
            GameLogger.debug("Inheritance", "特质 $traitId 已解锁，跳过")
            return false
        }
        
        currentUnlocked.add(traitId)
        
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next getUnlockedTraitIds call already sees the new ID.
        val jsonArray = JSONArray(currentUnlocked)
        prefs.edit()
            .putString(KEY_UNLOCKED_TRAITS, jsonArray.toString())
            .apply()
        
        GameLogger.info("Inheritance", "解锁特质: $traitId (游戏ID: $gameId)")
        return true
    }
    
    /**
     * 批量解锁特质
     * 
     * @param traitIds 特质ID列表
     * @param gameId 游戏ID（用于记录来源）
     */
    fun unlockTraits(traitIds: List<String>, gameId: Long = 0L) {
        // IDs that are already unlocked are skipped one at a time and the return values are
        // dropped, so the caller cannot tell how many were new.
        traitIds.forEach { traitId ->
            unlockTrait(traitId, gameId)
        }
    }
    
    // ==================== 继承点数管理 ====================
    
    /**
     * 获取当前继承点数
     * 
     * @return 继承点数
     */
    fun getInheritancePoints(): Int {
        return prefs.getInt(KEY_INHERITANCE_POINTS, 0)
    }
    
    /**
     * 增加继承点数
     * 
     * @param points 要增加的点数
     */
    fun addInheritancePoints(points: Int) {
        // No bounds are checked on points, so the stored total is simply the current value plus
        // the argument.
        val currentPoints = getInheritancePoints()
        prefs.edit()
            .putInt(KEY_INHERITANCE_POINTS, currentPoints + points)
            .apply()
        
        GameLogger.info("Inheritance", "增加继承点数: $points (当前: ${currentPoints + points})")
    }
    
    /**
     * 消耗继承点数
     * 
     * @param points 要消耗的点数
     * @return 是否成功（点数不足时返回false）
     */
    fun consumeInheritancePoints(points: Int): Boolean {
        // When the balance is too low it returns false and writes nothing. For example, a balance
        // of 5 and a cost of 2 stores 3, while a cost of 6 returns false and keeps 5.
        val currentPoints = getInheritancePoints()
        
        if (currentPoints < points) {
            GameLogger.warn("Inheritance", "继承点数不足: 需要$points, 拥有$currentPoints")
            return false
        }
        
        prefs.edit()
            .putInt(KEY_INHERITANCE_POINTS, currentPoints - points)
            .apply()
        
        GameLogger.info("Inheritance", "消耗继承点数: $points (剩余: ${currentPoints - points})")
        return true
    }
    
    // ==================== 通关记录管理 ====================
    
    /**
     * 获取通关次数
     * 
     * @return 通关次数
     */
    fun getCompletedRuns(): Int {
        return prefs.getInt(KEY_COMPLETED_RUNS, 0)
    }
    
    /**
     * 记录完成周目
     * 
     * @param endingType 结局类型
     * @param achievements 周目成就数据
     */
    fun recordCompletedRun(endingType: String, achievements: RunAchievements) {
        // newRuns counts this run as well, so the count is stored before the reward is added and
        // the best values are updated.
        val currentRuns = getCompletedRuns()
        val newRuns = currentRuns + 1
        
        // 计算点数奖励
        val pointsReward = if (newRuns == 1) {
            // With no earlier runs newRuns is 1 and the reward is 3 points; the second and every
            // later call pays 1.
            FIRST_CLEAR_POINTS  // 首次通关奖励更高
        } else {
            SUBSEQUENT_CLEAR_POINTS
        }
        
        // 更新通关次数
        prefs.edit()
            .putInt(KEY_COMPLETED_RUNS, newRuns)
            .apply()
        
        // 增加继承点数
        addInheritancePoints(pointsReward)
        
        // 更新最佳成就记录
        updateBestAchievements(achievements, endingType)
        
        GameLogger.info("Inheritance", "记录完成周目 #$newRuns, 结局: $endingType, 奖励点数: $pointsReward")
    }
    
    /**
     * 更新最佳成就记录
     * 
     * @param achievements 当前周目成就
     * @param endingType 结局类型
     */
    private fun updateBestAchievements(achievements: RunAchievements, endingType: String) {
        // Each numeric field keeps the larger of the stored value and this run's value; for
        // example, a stored maxCities of 12 and 9 in this run stays 12. bestEnding is not
        // compared: it takes this run's ending whenever that ending is non-empty.
        val best = getBestAchievements()
        
        val updatedBest = InheritanceAchievements(
            maxTurns = maxOf(best.maxTurns, achievements.turns),
            maxCities = maxOf(best.maxCities, achievements.cities),
            maxArmies = maxOf(best.maxArmies, achievements.armies),
            maxPrestige = maxOf(best.maxPrestige, achievements.prestige),
            bestEnding = if (endingType.isNotEmpty()) endingType else best.bestEnding
        )
        
        // These keys must match the ones read by getBestAchievements and written by exportData.
        val jsonObject = JSONObject().apply {
            put("max_turns", updatedBest.maxTurns)
            put("max_cities", updatedBest.maxCities)
            put("max_armies", updatedBest.maxArmies)
            put("max_prestige", updatedBest.maxPrestige)
            put("best_ending", updatedBest.bestEnding)
        }
        
        prefs.edit()
            .putString(KEY_BEST_ACHIEVEMENTS, jsonObject.toString())
            .apply()
    }
    
    /**
     * 获取最佳成就记录
     * 
     * @return 最佳成就数据
     */
    fun getBestAchievements(): InheritanceAchievements {
        // Missing keys fall back to 0 or an empty string, so a partial object written by
        // importData still reads. Only text that cannot be parsed falls through to the all-default
        // InheritanceAchievements.
        val jsonString = prefs.getString(KEY_BEST_ACHIEVEMENTS, "{}") ?: "{}"
        return try {
            val jsonObject = JSONObject(jsonString)
            InheritanceAchievements(
                maxTurns = jsonObject.optInt("max_turns", 0),
                maxCities = jsonObject.optInt("max_cities", 0),
                maxArmies = jsonObject.optInt("max_armies", 0),
                maxPrestige = jsonObject.optInt("max_prestige", 0),
                bestEnding = jsonObject.optString("best_ending", "")
            )
        } catch (e: Exception) {
            InheritanceAchievements()
        }
    }
    
    // ==================== 点数消耗规则 ====================
    
    /**
     * 计算特质选择消耗
     * 
     * @param traitCount 特质数量
     * @return 消耗的点数
     */
    fun calculateTraitSelectionCost(traitCount: Int): Int {
        // The cost is linear: at 1 point per trait, n traits cost n points and an empty selection
        // costs 0.
        return traitCount * TRAIT_SELECTION_COST
    }
    
    /**
     * 验证特质选择是否合法
     * 
     * @param selectedTraitIds 选择的特质ID列表
     * @return 验证结果
     */
    fun validateTraitSelection(selectedTraitIds: List<String>): TraitSelectionValidation {
        // Locked traits are checked before cost, so a selection with both problems reports only
        // the unlock message.
        val unlockedTraits = getUnlockedTraitIds()
        
        // 检查所有特质是否已解锁
        val invalidTraits = selectedTraitIds.filter { it !in unlockedTraits }
        if (invalidTraits.isNotEmpty()) {
            return TraitSelectionValidation(
                isValid = false,
                errorMessage = "以下特质未解锁: ${invalidTraits.joinToString(", ")}"
            )
        }
        
        // 检查点数是否足够
        val cost = calculateTraitSelectionCost(selectedTraitIds.size)
        val points = getInheritancePoints()
        // Duplicate IDs in the selection each count toward the cost, so ["a","a"] costs 2 points.
        if (cost > points) {
            return TraitSelectionValidation(
                isValid = false,
                errorMessage = "继承点数不足 (需要${cost}, 拥有${points})"
            )
        }
        
        return TraitSelectionValidation(
            isValid = true
        )
    }
    
    /**
     * 确认特质选择并消耗点数
     * 
     * @param selectedTraitIds 选择的特质ID列表
     * @return 是否成功
     */
    fun confirmTraitSelection(selectedTraitIds: List<String>): Boolean {
        // Validation and spending read the balance separately. consumeInheritancePoints checks it
        // again, so the result is false if the balance dropped in between. Only the balance
        // changes here; the selected IDs are not stored.
        val validation = validateTraitSelection(selectedTraitIds)
        if (!validation.isValid) {
            GameLogger.warn("Inheritance", "特质选择验证失败: ${validation.errorMessage}")
            return false
        }
        
        val cost = calculateTraitSelectionCost(selectedTraitIds.size)
        return consumeInheritancePoints(cost)
    }
    
    // ==================== 数据管理 ====================
    
    /**
     * 重置所有继承数据
     */
    fun resetAllData() {
        // clear removes every key in this file, so all getters return their defaults: no traits, 0
        // points, 0 runs and empty achievements.
        prefs.edit().clear().apply()
        GameLogger.info("Inheritance", "重置所有继承数据")
    }
    
    /**
     * 导出继承数据
     * 
     * @return 导出的JSON字符串
     */
    fun exportData(): String {
        // The export holds the version and all four stored values under the keys importData reads,
        // so output from exportData can be fed back to importData.
        val jsonObject = JSONObject().apply {
            put("version", CURRENT_DATA_VERSION)
            put("unlocked_traits", JSONArray(getUnlockedTraitIds()))
            put("inheritance_points", getInheritancePoints())
            put("completed_runs", getCompletedRuns())
            put("best_achievements", JSONObject().apply {
                val best = getBestAchievements()
                put("max_turns", best.maxTurns)
                put("max_cities", best.maxCities)
                put("max_armies", best.maxArmies)
                put("max_prestige", best.maxPrestige)
                put("best_ending", best.bestEnding)
            })
        }
        
        return jsonObject.toString()
    }
    
    /**
     * 导入继承数据
     * 
     * @param jsonString 导入的JSON字符串
     * @return 是否成功
     */
    fun importData(jsonString: String): Boolean {
        return try {
            val jsonObject = JSONObject(jsonString)
            
            // A missing version counts as the current one. Only a newer version is refused, and
            // that happens before anything is written.
            val version = jsonObject.optInt("version", CURRENT_DATA_VERSION)
            if (version > CURRENT_DATA_VERSION) {
                GameLogger.error("Inheritance", "导入数据版本过高: $version")
                return false
            }
            
            // 导入解锁特质
            val traitsArray = jsonObject.getJSONArray("unlocked_traits")
            // getJSONArray above throws when unlocked_traits is missing or not an array, and the
            // catch below handles it before any write, so a bad document leaves the stored data
            // unchanged.
            val traitIds = (0 until traitsArray.length()).map { traitsArray.getString(it) }
            // Each value is written with its own apply. Points, runs or achievements missing from
            // the document become 0 or an empty object and replace what was stored.
            prefs.edit()
                .putString(KEY_UNLOCKED_TRAITS, JSONArray(traitIds).toString())
                .apply()
            
            // 导入继承点数
            prefs.edit()
                .putInt(KEY_INHERITANCE_POINTS, jsonObject.optInt("inheritance_points", 0))
                .apply()
            
            // 导入通关次数
            prefs.edit()
                .putInt(KEY_COMPLETED_RUNS, jsonObject.optInt("completed_runs", 0))
                .apply()
            
            // 导入最佳成就
            val achievementsObj = jsonObject.optJSONObject("best_achievements")
            // The achievements object is stored as given, so unknown keys stay in it and missing
            // keys read as defaults later.
            prefs.edit()
                .putString(KEY_BEST_ACHIEVEMENTS, achievementsObj?.toString() ?: "{}")
                .apply()
            
            GameLogger.info("Inheritance", "导入继承数据成功")
            true
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("Inheritance", "导入继承数据", e)
            false
        }
    }
    
    /**
     * 获取继承系统摘要信息
     * 
     * @return 摘要信息
     */
    fun getSummary(): InheritanceSummary {
        // Each field comes from its own read of the preferences.
        return InheritanceSummary(
            totalUnlockedTraits = getUnlockedTraitIds().size,
            inheritancePoints = getInheritancePoints(),
            completedRuns = getCompletedRuns(),
            bestAchievements = getBestAchievements()
        )
    }
    
    /**
     * 执行完整的继承流程
     * 归档旧领主 -> 计算继承属性 -> 创建并保存新领主 -> 更新阵营领袖
     * 
     * @param oldLord 旧领主（当前领主）
     * @param heir 继承人
     * @param repository 游戏仓库
     * @return 新领主
     */
    suspend fun executeInheritance(
        oldLord: Lord,
        heir: Child,
        repository: GameRepository
    ): Lord {
        // 1. 归档旧领主数据
        archiveLord(oldLord, heir, repository)
        
        // 2. 计算继承属性
        val inheritedAttributes = calculateInheritedAttributes(oldLord, heir)
        
        // 3. 创建新领主
        // id使用默认值，插入数据库后获得真正的id
        val healthSystem = HealthSystem()
        // The new lord takes name, age, character and fate from the heir, along with blended
        // attributes, a new random lifespan and full health. Spouses, children, origin and faction
        // carry over from the old lord. The attribute map always holds all four keys, so the
        // heir's own values are only a fallback.
        val newLord = Lord(
            name = heir.name,
            age = heir.age,
            force = inheritedAttributes["force"] ?: heir.force,
            strategy = inheritedAttributes["strategy"] ?: heir.strategy,
            govern = inheritedAttributes["govern"] ?: heir.govern,
            charm = inheritedAttributes["charm"] ?: heir.charm,
            prestige = calculateInheritedPrestige(oldLord.prestige, heir.educationQuality),
            // 随机最大寿命
            maxAge = healthSystem.generateRandomMaxAge(),
            health = 100,
            character = heir.character,
            fate = heir.fate,
            isPlayer = true,
            spouseIds = oldLord.spouseIds,
            childrenIds = oldLord.childrenIds,
            origin = oldLord.origin,
            factionId = oldLord.factionId
        )
        
        // 插入数据库，获得真正的领主ID
        val newLordId = repository.insertLord(newLord)
        // insertLord returns the database ID, and copying it in gives the caller and the logs a
        // lord with its real ID instead of the default one.
        val savedNewLord = newLord.copy(id = newLordId)
        
        // 更新阵营领袖
        val faction = repository.getFactionById(oldLord.factionId)
        // If no faction is found, the update is skipped and the new lord is still returned.
        faction?.copy(lordId = newLordId)?.let { repository.updateFaction(it) }
        
        // 4. 记录继承事件
        logInheritanceEvent(oldLord, savedNewLord, heir)
        
        // 5. 触发继承相关事件
        triggerInheritanceEvent(oldLord, savedNewLord)
        
        GameLogger.info("Inheritance", 
            "继承流程完成: ${oldLord.name} -> ${savedNewLord.name} (ID: ${newLordId})")
        
        return savedNewLord
    }
    
    /**
     * 归档旧领主数据
     */
    private suspend fun archiveLord(oldLord: Lord, heir: Child, repository: GameRepository) {
        GameLogger.info("Inheritance", "归档旧领主数据: ${oldLord.name}")
        // The death record takes turn, year and month from the latest game state, or 0 for each
        // when there is no state. This runs before the new lord is inserted.
        val state = repository.getLatestGameState()
        repository.insertFamilyHistoryRecord(FamilyHistoryRecord(
            recordType = FamilyRecordType.MONARCH_DEATH, turn = state?.turn ?: 0, year = state?.year ?: 0, month = state?.month ?: 0,
            lordName = oldLord.name, title = FamilyRecordType.MONARCH_DEATH.displayName, description = "${oldLord.name}逝世，${heir.name}继位"))
    }
    
    /**
     * 计算继承属性
     * 公式：Final = Old * InheritFactor + Child * (1 - InheritFactor)
     * InheritFactor = 0.3 + (QualityMultiplier * 0.5)
     */
    private fun calculateInheritedAttributes(oldLord: Lord, heir: Child): Map<String, Int> {
        // 教育质量系数：NORMAL=0.5, GOOD=0.7, EXCELLENT=0.9, SUPREME=1.1
        val qualityMultiplier = when (heir.educationQuality) {
            // Example: an EXCELLENT heir gives a multiplier of 0.9, an inherit factor of 0.75 and
            // an education multiplier of 0.7. With old force 80 and heir force 60, the heir part
            // is 42, and the result is 80×0.75 + 42×0.25 = 70.5, which truncates to 70.
            EducationQuality.NORMAL -> 0.5
            EducationQuality.GOOD -> 0.7
            EducationQuality.EXCELLENT -> 0.9
            EducationQuality.SUPREME -> 1.1
            else -> 0.5
        }
        
        // 继承因子 = 0.3 + (教育质量系数 * 0.5)
        // NORMAL: 0.55, GOOD: 0.65, EXCELLENT: 0.75, SUPREME: 0.85
        val inheritFactor = 0.3 + qualityMultiplier * 0.5
        
        // 根据教育质量调整继承人基础属性系数
        val educationMultiplier = when (heir.educationQuality) {
            // Higher education lowers the weight of the heir's own values and raises the old
            // lord's weight, so a better-educated heir leans harder toward the parent's stats.
            EducationQuality.NORMAL -> 1.0
            EducationQuality.GOOD -> 0.85
            EducationQuality.EXCELLENT -> 0.7
            EducationQuality.SUPREME -> 0.6
            else -> 1.0
        }
        
        // 应用教育系数后的继承人基础属性
        val heirForce = (heir.force * educationMultiplier).toInt().coerceAtLeast(1)
        // toInt truncates toward zero, and coerceAtLeast(1) turns a heir value of 0 into 1. The
        // final blend is then clamped to the range 1 to 100.
        val heirStrategy = (heir.strategy * educationMultiplier).toInt().coerceAtLeast(1)
        val heirGovern = (heir.govern * educationMultiplier).toInt().coerceAtLeast(1)
        val heirCharm = (heir.charm * educationMultiplier).toInt().coerceAtLeast(1)
        
        // 继承公式：Final = Old * InheritFactor + Child * (1 - InheritFactor)
        return mapOf(
            "force" to (oldLord.force * inheritFactor + heirForce * (1 - inheritFactor)).toInt().coerceIn(1, 100),
            "strategy" to (oldLord.strategy * inheritFactor + heirStrategy * (1 - inheritFactor)).toInt().coerceIn(1, 100),
            "govern" to (oldLord.govern * inheritFactor + heirGovern * (1 - inheritFactor)).toInt().coerceIn(1, 100),
            "charm" to (oldLord.charm * inheritFactor + heirCharm * (1 - inheritFactor)).toInt().coerceIn(1, 100)
        )
    }
    
    /**
     * 计算继承的权威值
     * 公式：oldPrestige * (0.7 + qualityBonus)
     * qualityBonus: NORMAL=0, GOOD=0.05, EXCELLENT=0.1, SUPREME=0.15
     */
    private fun calculateInheritedPrestige(oldPrestige: Int, educationQuality: EducationQuality): Int {
        // Prestige is not clamped. For example, 100 prestige with NORMAL education gives 70, and
        // 200 with GOOD gives 150.
        val qualityBonus = when (educationQuality) {
            EducationQuality.GOOD -> 0.05
            EducationQuality.EXCELLENT -> 0.1
            EducationQuality.SUPREME -> 0.15
            else -> 0.0
        }
        return (oldPrestige * (0.7 + qualityBonus)).toInt()
    }
    
    /**
     * 记录继承事件
     */
    private fun logInheritanceEvent(oldLord: Lord, newLord: Lord, heir: Child) {
        // The record takes the new lord's final attribute and prestige values, not the heir's
        // values before blending, together with the display name of the heir's education level.
        val log = InheritanceEventLog(
            previousLordName = oldLord.name,
            newLordName = newLord.name,
            heirName = heir.name,
            timestamp = System.currentTimeMillis(),
            inheritedAttributes = mapOf(
                "force" to newLord.force,
                "strategy" to newLord.strategy,
                "govern" to newLord.govern,
                "charm" to newLord.charm
            ),
            prestigeInherited = newLord.prestige,
            educationLevel = heir.educationQuality.displayName
        )
        
        GameLogger.info("Inheritance", "记录继承事件: ${oldLord.name} -> ${newLord.name}")
    }
    
    /**
     * 触发继承相关事件
     */
    private fun triggerInheritanceEvent(oldLord: Lord, newLord: Lord) {
        // Writes a single log line that names both lords.
        GameLogger.info("Inheritance", "触发继承事件: ${oldLord.name} -> ${newLord.name}")
    }
}
