/*
 * Keeps family traits stored through GameRepository: it seeds missing definitions, unlocks traits
 * when a game's state meets an ending's threshold, and reads them back to compute bonuses.
 * initializeFamilyTraits has to run first, because unlockTraitsByEnding only updates rows that
 * already exist and skips trait ids that have no row. checkAndUnlockTraits tests each ending's
 * condition against the given cities, lord and children, and sends every match through
 * unlockTraitsByEnding. calculateTraitBonus joins the unlocked rows with the static definitions in
 * FamilyTraitConstants to sum effect values. All repository work runs on Dispatchers.IO.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.EndingTraitMapping
import com.velvevo.game.utils.FamilyTraitConstants
import com.velvevo.game.utils.FamilyTraitEffectType
import com.velvevo.game.utils.GameEndingType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 家族特质系统
 *
 * 负责管理家族特质的解锁、效果计算和初始化
 */
class FamilyTraitSystem(private val repository: GameRepository) {

    /**
     * checkAndUnlockTraits compares every threshold here with >=, except
     * MIN_WAR_COUNT_FOR_PEACEFUL, which it compares with <=.
     */
    companion object {
        // === 解锁阈值常量 ===
        /** 仁君所需的最低民心 */
        const val MIN_POPULAR_FOR_BENEVOLENT = 70

        /** 军事天才所需的最低征服城市数 */
        const val MIN_CONQUERED_CITIES_FOR_MILITARY = 5

        /** 外交大师所需的最低成功外交次数 */
        const val MIN_DIPLOMATIC_SUCCESS_FOR_DIPLOMAT = 3

        /** 富商所需的最低领地总财富 */
        const val MIN_MONEY_FOR_MERCHANT = 5000

        /** 一统天下所需的最低控制城市数 */
        const val MIN_TOTAL_CITIES_FOR_UNIFIER = 15

        /** 千古一帝所需的最小存活回合数 */
        const val MIN_TURNS_FOR_SURVIVOR = 50

        /** 暴君所需的最低贵族支持 */
        const val MIN_NOBLE_SUPPORT_FOR_TYRANT = 60

        /** 名士所需的最低子嗣平均教育度 */
        const val MIN_CHILDREN_EDUCATION_FOR_SCHOLARLY = 80

        /** 传奇大帝所需的最低帝王威望 */
        const val MIN_PRESTIGE_FOR_LEGENDARY = 200

        /** 和平缔造者适用的战争次数上限 */
        const val MIN_WAR_COUNT_FOR_PEACEFUL = 2
    }

    /**
     * 初始化家族特质数据
     * 将数据库中尚不存在的预定义家族特质写入数据库
     */
    suspend fun initializeFamilyTraits() = withContext(Dispatchers.IO) {
        val existingTraits = repository.getAllFamilyTraits()
        // The id set is built once, so each definition is checked in memory instead of with a
        // separate repository query.
        val existingTraitIds = existingTraits.map { it.traitId }.toSet()

        // Only ids that are not yet stored get inserted. Existing rows keep their text and unlock
        // status, so calling this on every start does not reset progress.
        FamilyTraitConstants.FAMILY_TRAITS.forEach { traitData ->
            if (!existingTraitIds.contains(traitData.traitId)) {
                // New rows start locked, with unlockedAt and unlockGameId set to 0 until an unlock
                // overwrites them.
                val familyTrait = FamilyTrait(
                    traitId = traitData.traitId,
                    name = traitData.name,
                    description = traitData.description,
                    effect = traitData.effect,
                    unlockCondition = traitData.unlockCondition,
                    isUnlocked = false,
                    unlockedAt = 0,
                    unlockGameId = 0
                )
                repository.insertFamilyTrait(familyTrait)
            }
        }
    }

    /**
     * 根据结局类型解锁家族特质
     * @param endingType 游戏结局类型
     * @param gameState 当前游戏状态
     * @return 新解锁的家族特质列表
     */
    suspend fun unlockTraitsByEnding(endingType: GameEndingType, gameState: GameState): List<FamilyTrait> =
        withContext(Dispatchers.IO) {
            // The seeded traits (FamilyTraitConstants) name their ending in unlockCondition, e.g.
            // "完成'仁君结局'" for BENEVOLENT_RULER; EndingTraitMapping names traits of its own table.
            val unlockableTraitIds = FamilyTraitConstants.FAMILY_TRAITS
                .filter { it.unlockCondition == "完成'${endingType.displayName}结局'" }.map { it.traitId } +
                EndingTraitMapping.getTraitsForEnding(endingType).map { it.traitId }
            val unlockedTraits = mutableListOf<FamilyTrait>()

            unlockableTraitIds.forEach { traitId ->
                val existing = repository.getFamilyTraitByTraitId(traitId)
                // Only an existing, still-locked row is updated. An already-unlocked trait is not
                // returned again, so the result holds only traits this call unlocked, and an id
                // with no stored row is skipped.
                if (existing != null && !existing.isUnlocked) {
                    // copy keeps the stored name, description and effect, and records the unlock
                    // time in epoch milliseconds along with the current game's id.
                    val updated = existing.copy(
                        isUnlocked = true,
                        unlockedAt = System.currentTimeMillis(),
                        unlockGameId = gameState.id
                    )
                    repository.updateFamilyTrait(updated)
                    unlockedTraits.add(updated)
                }
            }

            unlockedTraits
        }

    /**
     * 检查并解锁触发条件的家族特质
     *
     * 通过分析当前游戏状态，判断是否满足某个结局条件，
     * 如果满足则解锁对应的家族特质。
     *
     * @param gameState 当前游戏状态
     * @param cities 所有城市列表
     * @param lord 当前领主
     * @param children 所有子嗣列表
     * @param warCount 战争次数（可选）
     * @param diplomaticSuccessCount 外交成功次数（可选）
     * @return 新解锁的家族特质列表
     */
    suspend fun checkAndUnlockTraits(
        gameState: GameState,
        cities: List<City>,
        lord: Lord?,
        children: List<Child>,
        warCount: Int = 0,
        diplomaticSuccessCount: Int = 0
    ): List<FamilyTrait> = withContext(Dispatchers.IO) {
        // Collects the traits from every ending whose condition holds; the result is deduplicated
        // by traitId at the end, keeping the first occurrence.
        val unlockedTraits = mutableListOf<FamilyTrait>()
        // The first city counts as the main city. With an empty list it is null, and both the
        // benevolent and tyrant checks are skipped.
        val mainCity = cities.firstOrNull()

        // 仁君：当前城市民心>=70
        if (mainCity != null && mainCity.popularity >= MIN_POPULAR_FOR_BENEVOLENT) {
            val traits = unlockTraitsByEnding(GameEndingType.BENEVOLENT_RULER, gameState)
            unlockedTraits.addAll(traits)
        }

        // 暴君：当前城市民心<=-30 且贵族支持>=60
        if (mainCity != null &&
            mainCity.popularity <= -30 &&
            mainCity.nobleSupport >= MIN_NOBLE_SUPPORT_FOR_TYRANT) {
            // For example, popularity -40 with nobleSupport 65 passes, while popularity -20 fails
            // whatever the noble support is.
            val traits = unlockTraitsByEnding(GameEndingType.TYRANT, gameState)
            unlockedTraits.addAll(traits)
        }

        // 军事天才：征服城市>=5
        if (cities.size >= MIN_CONQUERED_CITIES_FOR_MILITARY) {
            // cities.size counts every city passed in, and the unifier check uses the same count,
            // so 15 cities satisfy both endings.
            val traits = unlockTraitsByEnding(GameEndingType.MILITARY_GENIUS, gameState)
            unlockedTraits.addAll(traits)
        }

        // 外交大师：外交成功>=3
        if (diplomaticSuccessCount >= MIN_DIPLOMATIC_SUCCESS_FOR_DIPLOMAT) {
            val traits = unlockTraitsByEnding(GameEndingType.DIPLOMATIC_MASTER, gameState)
            unlockedTraits.addAll(traits)
        }

        // 名士：子女教育度平均>=80
        val avgEducation = if (children.isNotEmpty()) {
            // Averages each child's education.attributeBonus; for example, bonuses of 70 and 90
            // average to 80.0, which meets the threshold. With no children the average is 0.0, so
            // this ending cannot unlock.
            children.map { it.education.attributeBonus }.average()
        } else {
            0.0
        }
        if (avgEducation >= MIN_CHILDREN_EDUCATION_FOR_SCHOLARLY) {
            val traits = unlockTraitsByEnding(GameEndingType.SCHOLARLY_FAMILY, gameState)
            unlockedTraits.addAll(traits)
        }

        // 富商：领地总财富>=5000
        val totalMoney = cities.sumOf { it.money }
        // Sums money over all cities; for example, 3000 + 2500 = 5500, which passes.
        if (totalMoney >= MIN_MONEY_FOR_MERCHANT) {
            val traits = unlockTraitsByEnding(GameEndingType.WEALTHY_MERCHANT, gameState)
            unlockedTraits.addAll(traits)
        }

        // 一统天下：控制城市>=15
        if (cities.size >= MIN_TOTAL_CITIES_FOR_UNIFIER) {
            val traits = unlockTraitsByEnding(GameEndingType.UNIFIER, gameState)
            unlockedTraits.addAll(traits)
        }

        // 千古一帝：存活>=50回合
        if (gameState.turn >= MIN_TURNS_FOR_SURVIVOR && cities.isNotEmpty()) {
            // Besides reaching turn 50, at least one city must remain.
            val traits = unlockTraitsByEnding(GameEndingType.SURVIVOR, gameState)
            unlockedTraits.addAll(traits)
        }

        // 传奇大帝：威望>=200
        if (lord != null && lord.prestige >= MIN_PRESTIGE_FOR_LEGENDARY) {
            val traits = unlockTraitsByEnding(GameEndingType.LEGENDARY, gameState)
            unlockedTraits.addAll(traits)
        }

        // 和平缔造者：战争次数<=2
        if (warCount <= MIN_WAR_COUNT_FOR_PEACEFUL && gameState.turn >= 30) {
            // warCount defaults to 0, so a caller that leaves it out unlocks this ending as soon
            // as turn reaches 30.
            val traits = unlockTraitsByEnding(GameEndingType.PEACEFUL, gameState)
            unlockedTraits.addAll(traits)
        }

        // 去重返回
        unlockedTraits.distinctBy { it.traitId }
    }

    /**
     * 获取所有已解锁的家族特质
     * @return 已解锁的家族特质列表
     */
    suspend fun getUnlockedFamilyTraits(): List<FamilyTrait> = withContext(Dispatchers.IO) {
        repository.getUnlockedFamilyTraits()
    }

    /**
     * 获取所有家族特质（包括未解锁的）
     * @return 所有家族特质列表
     */
    suspend fun getAllFamilyTraits(): List<FamilyTrait> = withContext(Dispatchers.IO) {
        repository.getAllFamilyTraits()
    }

    /**
     * 检查某个特质是否已解锁
     * @param traitId 特质ID
     * @return 是否已解锁
     */
    suspend fun isTraitUnlocked(traitId: String): Boolean = withContext(Dispatchers.IO) {
        // A null answer from the repository counts as locked.
        repository.isFamilyTraitUnlocked(traitId) ?: false
    }

    /**
     * 获取已解锁特质数量
     * @return 已解锁特质数量
     */
    suspend fun getUnlockedTraitCount(): Int = withContext(Dispatchers.IO) {
        repository.getUnlockedFamilyTraitCount()
    }

    /**
     * 计算特定效果类型的总加成
     *
     * 遍历所有已解锁的家族特质，累加指定效果类型的加成值。
     *
     * @param effectType 要计算的效果类型
     * @return 总加成值
     */
    suspend fun calculateTraitBonus(effectType: FamilyTraitEffectType): Double = withContext(Dispatchers.IO) {
        val unlockedTraits = repository.getUnlockedFamilyTraits()
        var totalBonus = 0.0

        unlockedTraits.forEach { trait ->
            val def = FamilyTraitConstants.getFamilyTraitById(trait.traitId)
            if (def != null && def.effectType == effectType) {
                // For example, two matching traits with values 0.1 and 0.05 give 0.15; with no
                // match the total stays 0.0.
                totalBonus += def.effectValue
            }
        }

        totalBonus
    }
}
