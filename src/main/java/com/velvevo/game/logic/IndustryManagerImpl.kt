/*
 * Manages a city's industry. Initializing, switching type, setting status, investing, upgrading
 * and repairing each copy the given City with new industry fields (and any money spent) and save
 * it through repository.updateCity. City output scales fixed per-type base amounts by
 * getIndustryEfficiency (a status multiplier times a level multiplier) and then by a terrain
 * bonus. County output scales the county's own stored outputs by a status factor. Status and type
 * are stored as enum name strings, so the string comparisons here only match exact names. Methods
 * that save run on Dispatchers.IO, and pure calculations run on Dispatchers.Default.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.IndustryStatus
import com.velvevo.game.utils.IndustryType

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 产业管理器实现类
 * 负责产业的流转、效率与产出的计算
 */
class IndustryManagerImpl(
    private val repository: GameRepository
) : IndustryManager {
    
    /**
     * 初始化城市产业
     */
    override suspend fun initializeCityIndustry(city: City, industryType: IndustryType) = withContext(Dispatchers.IO) {
        // Stores the enum name so that IndustryType.valueOf in calculateIndustryOutput can read it
        // back; level starts at 1 and progress at 0.
        val updatedCity = city.copy(
            industryType = industryType.name,
            industryStatus = "UNDERDEVELOPED",
            industryLevel = 1,
            industryProgress = 0
        )
        
        // withContext returns its last expression, so whatever updateCity returns becomes this
        // method's result.
        repository.updateCity(updatedCity)
    }
    
    /**
     * 切换产业类型
     */
    override suspend fun switchIndustryType(city: City, newIndustryType: IndustryType): IndustrySwitchResult = withContext(Dispatchers.IO) {
        // 检查当前产业类型
        if (city.industryType == newIndustryType.name) {
            // A same-type switch is rejected before the cost check, so no money is taken.
            return@withContext IndustrySwitchResult(
                success = false,
                message = "当前已经是该产业类型"
            )
        }
        
        // 检查切换成本
        val cost = 500 // 基础切换成本
        // The check is strictly less-than, so a city with exactly 500 can switch and ends with 0.
        if (city.money < cost) {
            return@withContext IndustrySwitchResult(
                success = false,
                message = "钱币不足，需要$cost"
            )
        }
        
        // 执行切换
        val updatedCity = city.copy(
            industryType = newIndustryType.name,
            industryStatus = "UNDERDEVELOPED",
            industryLevel = 1,
            industryProgress = 0,
            money = city.money - cost
        )
        
        // Switching throws away the old level and progress; for example, a level-4 city restarts
        // at level 1 with progress 0.
        repository.updateCity(updatedCity)
        
        return@withContext IndustrySwitchResult(
            success = true,
            message = "成功切换为${newIndustryType.displayName}",
            cost = cost
        )
    }
    
    /**
     * 更新产业状态
     */
    override suspend fun updateIndustryStatus(city: City, newStatus: IndustryStatus) = withContext(Dispatchers.IO) {
        // Only the status changes; level and progress are kept, so the level multiplier in
        // getIndustryEfficiency still applies.
        val updatedCity = city.copy(
            industryStatus = newStatus.name
        )
        
        repository.updateCity(updatedCity)
    }
    
    /**
     * 计算城市产业产出
     */
    override suspend fun calculateIndustryOutput(city: City): IndustryOutput = withContext(Dispatchers.Default) {
        // valueOf throws IllegalArgumentException unless the stored industryType is exactly an
        // enum name.
        val industryType = IndustryType.valueOf(city.industryType)
        val industryLevel = city.industryLevel.coerceIn(1, 5)
        
        // 基础产业效率
        val baseEfficiency = getIndustryEfficiency(city)
        
        // 不同产业的基础产出
        val baseOutput = when (industryType) {
            // Each branch multiplies fixed base amounts by the efficiency and truncates with
            // toInt. For example, PROSPEROUS at level 3 gives 1.2 × 1.2 = 1.44, so agriculture
            // food is (100 × 1.44).toInt() = 144.
            IndustryType.AGRICULTURE -> IndustryOutput(
                foodOutput = (100 * baseEfficiency).toInt(),
                moneyOutput = (20 * baseEfficiency).toInt(),
                ironOutput = 0,
                woodOutput = 0,
                stabilityImpact = 10,
                industryEfficiency = baseEfficiency
            )
            IndustryType.LIVESTOCK -> IndustryOutput(
                foodOutput = (80 * baseEfficiency).toInt(),
                moneyOutput = (30 * baseEfficiency).toInt(),
                ironOutput = 0,
                woodOutput = 0,
                stabilityImpact = 15,
                industryEfficiency = baseEfficiency
            )
            IndustryType.MINING -> IndustryOutput(
                foodOutput = 0,
                moneyOutput = (30 * baseEfficiency).toInt(),
                ironOutput = (50 * baseEfficiency).toInt(),
                woodOutput = 0,
                stabilityImpact = 5,
                industryEfficiency = baseEfficiency
            )
            IndustryType.FORESTRY -> IndustryOutput(
                foodOutput = 0,
                moneyOutput = (30 * baseEfficiency).toInt(),
                ironOutput = 0,
                woodOutput = (80 * baseEfficiency).toInt(),
                stabilityImpact = 8,
                industryEfficiency = baseEfficiency
            )
            // Negative amounts mean the industry consumes that resource. toInt truncates toward
            // zero, so with efficiency 0.44 the food is -8.8, which becomes -8.
            IndustryType.COMMERCE -> IndustryOutput(
                moneyOutput = (150 * baseEfficiency).toInt(),
                foodOutput = (-20 * baseEfficiency).toInt(), // 部分粮食转化为货币
                ironOutput = 0,
                woodOutput = 0,
                stabilityImpact = 20,
                industryEfficiency = baseEfficiency
            )
            // Shipbuilding produces only money and has no stability effect, while it consumes
            // food, wood and iron.
            IndustryType.SHIPBUILDING -> IndustryOutput(
                foodOutput = (-30 * baseEfficiency).toInt(),
                moneyOutput = (100 * baseEfficiency).toInt(),
                woodOutput = (-50 * baseEfficiency).toInt(),
                ironOutput = (-20 * baseEfficiency).toInt(),
                stabilityImpact = 0,
                industryEfficiency = baseEfficiency
            )
            IndustryType.ARMAMENT -> IndustryOutput(
                foodOutput = 0,
                moneyOutput = (80 * baseEfficiency).toInt(),
                ironOutput = (30 * baseEfficiency).toInt(),
                woodOutput = (20 * baseEfficiency).toInt(),
                stabilityImpact = 5,
                industryEfficiency = baseEfficiency
            )
        }
        
        // 应用地形加成
        val terrainBonus = when (city.terrain) {
            "山地" -> if (industryType == IndustryType.MINING) 1.3 else if (industryType == IndustryType.FORESTRY) 1.1 else 1.0
            "密林" -> if (industryType == IndustryType.FORESTRY) 1.25 else 1.0
            "平原" -> if (industryType == IndustryType.AGRICULTURE) 1.2 else 1.0
            "草原" -> if (industryType == IndustryType.AGRICULTURE) 1.15 else if (industryType == IndustryType.LIVESTOCK) 1.1 else 1.0
            "河流" -> if (industryType == IndustryType.COMMERCE) 1.2 else if (industryType == IndustryType.AGRICULTURE) 1.1 else 1.0
            else -> 1.0
        }
        
        // The terrain bonus multiplies values that are already truncated and truncates again. For
        // example, mining on mountain terrain at efficiency 1.0 turns iron 50 into 65 and money 30
        // into 39. stabilityImpact and industryEfficiency are not scaled.
        return@withContext baseOutput.copy(
            foodOutput = (baseOutput.foodOutput * terrainBonus).toInt(),
            moneyOutput = (baseOutput.moneyOutput * terrainBonus).toInt(),
            ironOutput = (baseOutput.ironOutput * terrainBonus).toInt(),
            woodOutput = (baseOutput.woodOutput * terrainBonus).toInt()
        )
    }
    
    /**
     * 计算郡产业产出
     */
    override suspend fun calculateCountyOutput(county: County): IndustryOutput = withContext(Dispatchers.Default) {
        // 县以自身的产出为基数，按产业状态折算效率（倍率与城池相同，县无等级）
        val efficiency = when (county.industryStatus) {
            // Compares against the County constants, not the IndustryStatus names; any other value
            // falls back to 0.5.
            County.STATUS_DEVELOPING -> 0.8
            County.STATUS_PROSPEROUS -> 1.2
            County.STATUS_DECLINING -> 0.6
            // A factor of 0.0 turns all four outputs into 0, but stabilityImpact is still taken
            // from the industry type.
            County.STATUS_DESTROYED -> 0.0
            else -> 0.5
        }
        // There is no level multiplier or terrain bonus here; for example, a county with
        // foodOutput 120 under the prosperous status yields 144.
        return@withContext IndustryOutput(
            foodOutput = (county.foodOutput * efficiency).toInt(),
            moneyOutput = (county.moneyOutput * efficiency).toInt(),
            ironOutput = (county.ironOutput * efficiency).toInt(),
            woodOutput = (county.woodOutput * efficiency).toInt(),
            stabilityImpact = when (county.industryType) {
                // These values match the city table for the same types, and any other type gets
                // 10.
                County.INDUSTRY_LIVESTOCK -> 15
                County.INDUSTRY_MINING -> 5
                County.INDUSTRY_FORESTRY -> 8
                County.INDUSTRY_COMMERCE -> 20
                else -> 10
            },
            industryEfficiency = efficiency
        )
    }
    
    /**
     * 产业建设
     */
    override suspend fun developIndustry(city: City, investment: Int): IndustryDevelopmentResult = withContext(Dispatchers.IO) {
        // Zero and negative investments are rejected before anything is changed or saved.
        if (investment <= 0) {
            return@withContext IndustryDevelopmentResult(
                success = false,
                message = "投资金额必须大于0"
            )
        }
        
        // 根据投资金额计算进度增长
        val progressGain = (investment / 100) * (10..20).random()
        // Integer division drops the remainder, and random draws from 10 to 20 inclusive. For
        // example, an investment of 350 gives 3 × (10..20) = 30 to 60 progress, while anything
        // under 100 gives 0.
        val newProgress = city.industryProgress + progressGain
        
        // 检查是否升级
        var newLevel = city.industryLevel
        var remainingProgress = newProgress
        
        // A city gains at most one level per call. For example, level 2 with progress 80 plus a
        // gain of 150 gives 230, which becomes level 3 with 130 remaining; that is then clamped to
        // 100 when stored.
        if (newProgress >= 100 && city.industryLevel < 5) {
            newLevel = city.industryLevel + 1
            remainingProgress = newProgress - 100
        } else if (newProgress >= 100) {
            // 已到最高等级，进度封顶
            remainingProgress = 100
        }
        
        // 状态随等级确定
        val newStatus = when {
            // Status comes only from the new level, so it replaces any earlier status such as
            // DECLINING or DESTROYED.
            newLevel >= 4 -> IndustryStatus.PROSPEROUS
            newLevel >= 2 -> IndustryStatus.DEVELOPING
            else -> IndustryStatus.UNDERDEVELOPED
        }
        
        // The full investment is deducted, including the part that integer division dropped from
        // the progress calculation.
        val updatedCity = city.copy(
            industryLevel = newLevel,
            industryProgress = remainingProgress.coerceIn(0, 100),
            industryStatus = newStatus.name,
            money = city.money - investment
        )
        
        repository.updateCity(updatedCity)
        
        // The message compares against the level passed in. efficiencyGain is progressGain /
        // 100.0, so a gain of 45 reports 0.45.
        return@withContext IndustryDevelopmentResult(
            success = true,
            message = if (newLevel > city.industryLevel) {
                "产业发展成功！产业等级提升至 $newLevel 级"
            } else {
                "产业发展中，当前进度：$remainingProgress%"
            },
            newStatus = newStatus,
            efficiencyGain = progressGain / 100.0
        )
    }
    
    /**
     * 摧毁后修复产业
     */
    override suspend fun repairIndustry(city: City): IndustryRepairResult = withContext(Dispatchers.IO) {
        // Only the exact string "DESTROYED" can be repaired; every other status returns failure
        // without any change.
        if (city.industryStatus != "DESTROYED") {
            return@withContext IndustryRepairResult(
                success = false,
                message = "产业未被摧毁，无需修复"
            )
        }
        
        // 修复需要消耗资源
        val repairCost = 1000 // 基础修复成本
        // The check is strictly less-than, so a city with exactly 1000 can pay for the repair.
        if (city.money < repairCost) {
            return@withContext IndustryRepairResult(
                success = false,
                message = "修复需要${repairCost}金币，当前金币不足"
            )
        }
        
        // 重置产业状态为UNDERDEVELOPED
        val updatedCity = city.copy(
            industryStatus = "UNDERDEVELOPED",
            money = city.money - repairCost
        )
        
        // Repair restores the status to UNDERDEVELOPED but leaves level, progress and industry
        // type as they were.
        repository.updateCity(updatedCity)
        
        return@withContext IndustryRepairResult(
            success = true,
            message = "产业修复成功",
            cost = repairCost
        )
    }
    
    /**
     * 获取产业效率
     */
    override suspend fun getIndustryEfficiency(city: City): Double = withContext(Dispatchers.Default) {
        // Unknown status strings get 0.5, the same as UNDERDEVELOPED.
        val statusMultiplier = when (city.industryStatus) {
            "UNDERDEVELOPED" -> 0.5
            "DEVELOPING" -> 0.8
            "PROSPEROUS" -> 1.2
            "DECLINING" -> 0.6
            "DESTROYED" -> 0.0
            else -> 0.5
        }
        // 每提升一级效率增加10%
        val levelMultiplier = (city.industryLevel - 1) * 0.1 + 1.0
        
        // For example, DEVELOPING at level 3 gives 0.8 × 1.2 = 0.96, and DESTROYED gives 0 at any
        // level. The level is not clamped here, unlike the local value in calculateIndustryOutput.
        return@withContext statusMultiplier * levelMultiplier
    }
    
    /**
     * 检查是否可以升级产业
     */
    override suspend fun canUpgradeIndustry(city: City): Boolean = withContext(Dispatchers.Default) {
        // Upgrading manually needs progress of at least 50, which is separate from
        // developIndustry's automatic level-up at 100 progress. Level 5 is the cap.
        return@withContext city.industryLevel < 5 && city.industryProgress >= 50
    }
    
    /**
     * 升级产业
     */
    override suspend fun upgradeIndustry(city: City): IndustryUpgradeResult = withContext(Dispatchers.IO) {
        // This runs first, so a city at level 5 or with low progress fails before any cost is
        // worked out.
        if (!canUpgradeIndustry(city)) {
            return@withContext IndustryUpgradeResult(
                success = false,
                message = "当前产业不满足升级条件"
            )
        }
        
        // The cost grows with the current level: level 1 costs 500 and level 4 costs 2000.
        val upgradeCost = city.industryLevel * 500
        if (city.money < upgradeCost) {
            return@withContext IndustryUpgradeResult(
                success = false,
                message = "升级需要${upgradeCost}金币，当前金币不足"
            )
        }
        
        val newLevel = city.industryLevel + 1
        // Progress resets to 0, and the status uses the same level thresholds as developIndustry;
        // for example, going from level 3 to 4 sets PROSPEROUS even if the city was DECLINING.
        val updatedCity = city.copy(
            industryLevel = newLevel,
            industryProgress = 0,
            money = city.money - upgradeCost,
            industryStatus = when {
                newLevel >= 4 -> "PROSPEROUS"
                newLevel >= 2 -> "DEVELOPING"
                else -> "UNDERDEVELOPED"
            }
        )
        
        repository.updateCity(updatedCity)
        
        // newEfficiency reports only the level multiplier, ignoring status; level 4 reports 1.3.
        return@withContext IndustryUpgradeResult(
            success = true,
            message = "产业升级成功！当前等级：$newLevel",
            newEfficiency = (newLevel - 1) * 0.1 + 1.0
        )
    }
    
    /**
     * 获取产业描述
     */
    override fun getIndustryDescription(industryType: IndustryType): String {
        // The text is built from the enum's displayName, coreOutput and terrain properties.
        return "${industryType.displayName}：主要产出${industryType.coreOutput}，适合地形：${industryType.terrain}"
    }
    
    /**
     * 获取产业状态描述
     */
    override fun getIndustryStatusDescription(status: IndustryStatus): String {
        return status.displayName
    }
}
