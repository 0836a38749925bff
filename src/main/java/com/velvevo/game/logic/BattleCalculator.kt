/*
 * Turns armies, generals and battle conditions into combat numbers for a strategy game. Each
 * army's power starts from its unit type's base attack and defense, which are multiplied by
 * factors for the general, morale, unit counters, tech and policy, walls, terrain, fatigue,
 * skills, fate and weather. A side's power is the sum over its armies with a formation bonus
 * added. Battle rounds turn the two sides' summed power and a chosen command into casualties and
 * morale shifts. Other methods settle victory, loss percentages, duels, stratagems, captures,
 * recruitment and prestige. The class holds no mutable state. Duel, stratagem, capture and
 * skill-trigger outcomes come from kotlin.random.Random, so repeated calls can differ.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.General
import com.velvevo.game.utils.ArmyType
import com.velvevo.game.utils.BattleCommand
import com.velvevo.game.utils.Formation
import com.velvevo.game.utils.RestrainTable
import com.velvevo.game.utils.SkillApplicableUnit
import com.velvevo.game.utils.Stratagem
import com.velvevo.game.utils.StratagemEffectType
import com.velvevo.game.utils.StratagemTarget
import com.velvevo.game.utils.TerrainType
import com.velvevo.game.utils.UnitTypes
import kotlin.random.Random
import kotlin.math.roundToInt
import com.velvevo.game.utils.FateEffectType
import com.velvevo.game.utils.Skill
import com.velvevo.game.utils.SkillEffectType
import com.velvevo.game.utils.SkillLibrary
import com.velvevo.game.utils.SkillTargetType
import com.velvevo.game.utils.calculateFateEffect
import com.velvevo.game.utils.getFateEffects

/**
 * 战斗计算引擎
 * 处理兵种相克、战力计算、战斗结果
 *
 * 包含：
 * - 将领技能效果集成
 * - 特性系统效果集成
 * - 兵种特殊技能效果
 */
class BattleCalculator {

    /**
     * 计算单支部队的战力
     * 战力 = 兵数 × (攻击力 + 防御力) / 2
     * 攻击力和防御力分别乘以将领属性、士气、兵种克制、科技政策、城墙、地形、疲劳、技能、命运、天气等系数
     *
     * @param applySkillEffects 是否应用技能效果
     */
    fun calculateArmyPower(
        army: Army,
        general: General?,
        enemyArmyType: ArmyType,
        battleType: BattleType = BattleType.FIELD_BATTLE,
        isDefender: Boolean = false,
        siegeWeapons: List<SiegeWeapon> = emptyList(),
        techAttackBonus: Double = 0.0, // 科技攻击加成（百分比，如0.15表示15%）
        techDefenseBonus: Double = 0.0, // 科技防御加成（百分比，如0.15表示15%）
        policyAttackBonus: Double = 0.0, // 政策攻击加成（百分比，如0.10表示10%）
        policyDefenseBonus: Double = 0.0, // 政策防御加成（百分比，如0.10表示10%）
        terrain: BattleTerrain = BattleTerrain.PLAIN, // 地形（精英兵种可获得额外加成）
        weather: com.velvevo.game.utils.WeatherType = com.velvevo.game.utils.WeatherType.SUNNY, // 天气（影响远程攻击和移动）
        applySkillEffects: Boolean = true // 是否应用技能效果
    ): ArmyPower {
        // The enum from ArmyType.fromId supplies baseAttack and baseDefense, while the raw string
        // army.type is still used below for unit template and skill lookups.
        val armyType = ArmyType.fromId(army.type)

        // 兵种克制系数，包含精英兵种额外克制加成
        val baseRestrainCoefficient = RestrainTable.getRestrainCoefficient(armyType, enemyArmyType)
        // The elite bonus scales the base coefficient instead of adding to it: a base of 1.2 with
        // an elite bonus of 0.25 gives 1.2 × 1.25 = 1.5.
        val eliteRestrainBonus = calculateEliteRestrainBonus(army.type, enemyArmyType)
        val totalRestrainCoefficient = baseRestrainCoefficient * (1 + eliteRestrainBonus)
        // The description is fetched every time, but calculateTotalPower only collects it when the
        // combined coefficient is not exactly 1.0.
        val restrainDescription = RestrainTable.getRestrainDescription(armyType, enemyArmyType)

        // 将领属性加成
        val forceBonus = general?.let { it.force / 100.0 } ?: 0.0
        // Force and command become fractions on a 100-point scale, so force 80 contributes a
        // factor of 1 + 0.8 = 1.8 on attack. Without a general both stay 0 and their factors are
        // 1.
        val commandBonus = general?.let { it.command / 100.0 } ?: 0.0

        // 士气加成（0 ~ 0.5）
        val moraleBonus = (army.morale.coerceIn(0, 100)) / 200.0

        // 守城战攻城器械效果
        val wallDefenseBonus = if (battleType == BattleType.SIEGE_BATTLE && isDefender) {
            // Only a defender in a siege gets the wall factor. The wallDefenseReduction of every
            // siege weapon is summed and subtracted, floored at 0: reductions totalling 0.15 leave
            // 0.05, and a total of 0.3 leaves 0.
            val baseWallBonus = WALL_DEFENSE_BONUS // 基础城墙加成20%
            val weaponReduction = siegeWeapons.sumOf { it.wallDefenseReduction }
            (baseWallBonus - weaponReduction).coerceAtLeast(0.0)
        } else {
            // Field battles and siege attackers get no wall term, so (1 + wallDefenseBonus) is 1.
            0.0
        }

        // 科技和政策加成（统一使用传入的参数）
        val totalTechAttackBonus = techAttackBonus + policyAttackBonus
        // Tech and policy are added before they become a multiplier: tech 0.15 plus policy 0.10
        // gives 1.25, not 1.15 × 1.10.
        val totalTechDefenseBonus = techDefenseBonus + policyDefenseBonus

        // 科技系数（攻击和防御）
        val techAttackMultiplier = 1.0 + totalTechAttackBonus
        val techDefenseMultiplier = 1.0 + totalTechDefenseBonus

        // 精英兵种地形加成（攻击加成，防御加成）
        val terrainBonuses = calculateTerrainBonus(army.type, terrain)
        // calculateTerrainBonus returns the pair (attack, defense). Both are 0 for non-elite units
        // and for ids with no template.
        val terrainAttackBonus = terrainBonuses.first
        val terrainDefenseBonus = terrainBonuses.second

        // 计算疲劳惩罚（疲劳值0-100，对应惩罚0-50%）
        val fatiguePenalty = (army.fatigue / 10.0) * 0.05
        // Fatigue 60 gives a penalty of 0.3 and a multiplier of 0.7. This path uses the raw
        // fatigue value directly, without the whole-percent truncation that calculateFatigueImpact
        // applies.
        val fatiguePenaltyMultiplier = (1.0 - fatiguePenalty)

        // 获取兵种特殊技能效果
        val unitType = getUnitTypeFromArmyId(army.type)
        // Skills need both the flag and a general. If either is missing, every skill-derived term
        // below is 0 and its (1 + x) factor is 1.
        val armySkillEffects = if (applySkillEffects && general != null) {
            calculateSkillEffects(general, army.type)
        } else {
            SkillEffectResult.empty()
        }

        // 获取命运特性效果
        val fateEffects = if (general != null) {
            // Fate applies whenever a general is present, whatever applySkillEffects says.
            calculateFateEffects(general)
        } else {
            FateEffectResult(0.0, 0.0, 0.0)
        }

        // 应用技能加成
        val skillForceBonus = armySkillEffects.forceBonus / 100.0
        // Force and command skill bonuses are held in attribute points and divided by 100 to match
        // general.force / 100. attackBonus is already a fraction and is used as is.
        val skillCommandBonus = armySkillEffects.commandBonus / 100.0
        val skillAttackBonus = armySkillEffects.attackBonus

        // 将领属性与技能属性加成合计
        val effectiveForceBonus = forceBonus + skillForceBonus
        // Example: a general with force 70 and skills worth +10 force gives an effective force
        // bonus of 0.7 + 0.1 = 0.8.
        val effectiveCommandBonus = commandBonus + skillCommandBonus

        // 应用兵种特殊技能
        val isCavalry = unitType == SkillApplicableUnit.CAVALRY
        // The category comes from the id string. Archer and crossbowman map to ARCHER and the two
        // cavalry ids map to CAVALRY. Any unlisted id maps to ALL, which matches neither flag.
        val isArcher = unitType == SkillApplicableUnit.ARCHER

        // 骑兵冲锋加成（野战）
        var cavalryChargeBonus = 0.0
        if (isCavalry && battleType == BattleType.FIELD_BATTLE) {
            // The charge bonus counts only in field battles. In a siege, a cavalry army's charge
            // skills add nothing to attack.
            cavalryChargeBonus = armySkillEffects.cavalryChargeBonus
        }

        // 弓兵射程加成
        var archerRangeBonus = 0.0
        if (isArcher) {
            // The range bonus applies to archer-category armies in any battle type.
            archerRangeBonus = armySkillEffects.archerRangeBonus
        }

        // 攻城加成（攻城战攻城方）
        var siegeAttackBonus = 0.0
        if (battleType == BattleType.SIEGE_BATTLE && !isDefender) {
            // Only the attacking side of a siege gets the siege skill bonus. Defenders and field
            // armies get 0.
            siegeAttackBonus = armySkillEffects.siegeBonus
        }

        // 先发制人
        var firstStrikeBonus = armySkillEffects.firstStrikeBonus

        // 总技能攻击加成
        val totalSkillAttackBonus = skillAttackBonus + cavalryChargeBonus + archerRangeBonus +
                siegeAttackBonus + firstStrikeBonus

        // 技能防御加成
        val skillDefenseBonus = armySkillEffects.defenseBonus

        // 减伤百分比
        val damageReductionBonus = armySkillEffects.damageReduction

        // 应用命运特性加成
        val fateAttackBonus = fateEffects.attackBonus
        // Fate bonuses are fractions and enter attack and defense as separate (1 + x) factors.
        val fateDefenseBonus = fateEffects.defenseBonus

        // 应用天气对远程攻击的影响
        var weatherAttackModifier = 1.0
        // For archer-category armies the weather factor is the ratio of adjusted to base attack,
        // which equals the weather modifier itself, e.g. 0.80 in rain. The downwind default is
        // always used, so wind gives 1.10. All other armies keep 1.0.
        if (isArcher) {
            val baseRangedAttack = armyType.baseAttack.toDouble()
            val weatherAffectedAttack = calculateWeatherRangedAttack(baseRangedAttack, weather)
            weatherAttackModifier = weatherAffectedAttack / baseRangedAttack
        }

        // 天气移动系数（结果暂未参与战力计算）
        val weatherMovementModifier = calculateWeatherMovement(1.0, weather)

        // 计算攻击力和防御力（合并所有加成）
        val attackPower = armyType.baseAttack * (1 + effectiveForceBonus) * (1 + moraleBonus) *
                totalRestrainCoefficient * techAttackMultiplier * (1 + terrainAttackBonus) *
                fatiguePenaltyMultiplier * (1 + totalSkillAttackBonus) * (1 + fateAttackBonus) *
                weatherAttackModifier

        // Defense mirrors attack, with command in place of force and the wall in place of the
        // counter coefficient, plus damage reduction as one more factor. Example with everything
        // else neutral: baseDefense 10, command 50 (0.5) and morale 80 (0.4) give 10 × 1.5 × 1.4 =
        // 21.
        val defensePower = armyType.baseDefense * (1 + effectiveCommandBonus) * (1 + moraleBonus) *
                (1 + wallDefenseBonus) * techDefenseMultiplier * (1 + terrainDefenseBonus) *
                fatiguePenaltyMultiplier * (1 + skillDefenseBonus) * (1 + fateDefenseBonus) *
                (1 + damageReductionBonus)

        // 总战力 = 兵数 × (攻击力 + 防御力) / 2
        val totalPower = army.count.coerceAtLeast(0) * (attackPower + defensePower) / 2.0

        // Army size is floored at 0, so a negative count yields 0 power. With 1000 soldiers,
        // attack 25.2 and defense 21, the total is 1000 × 46.2 / 2 = 23100. The returned
        // coefficient already includes the elite bonus.
        return ArmyPower(
            army = army,
            general = general,
            attackPower = attackPower,
            defensePower = defensePower,
            totalPower = totalPower,
            restrainCoefficient = totalRestrainCoefficient,
            restrainDescription = restrainDescription
        )
    }

    /**
     * 计算精英兵种额外克制加成
     * 精英兵种对特定兵种有额外克制效果
     */
    private fun calculateEliteRestrainBonus(unitTypeId: String, enemyArmyType: ArmyType): Double {
        // A missing template or a non-elite unit gets no extra counter bonus.
        val unitTemplate = UnitTypes.getUnitTemplateById(unitTypeId) ?: return 0.0
        if (!unitTemplate.isElite) return 0.0

        // 转换 ArmyType 到兵种类别
        val enemyTypeCategory = when (enemyArmyType) {
            // Enemy types are folded into three category keys, the keys of the template's
            // restrainBonus map. The when is exhaustive over ArmyType, so any new constant needs a
            // branch here.
            ArmyType.LIGHT_INFANTRY, ArmyType.HEAVY_INFANTRY,
            ArmyType.SPEARMAN, ArmyType.SHIELDMAN -> "步兵"
            ArmyType.LIGHT_CAVALRY, ArmyType.HEAVY_CAVALRY -> "骑兵"
            ArmyType.ARCHER, ArmyType.CROSSBOWMAN -> "远程"
        }

        // A category that is absent from the template's map contributes 0.
        return unitTemplate.restrainBonus[enemyTypeCategory] ?: 0.0
    }

    /**
     * 计算精英兵种地形加成
     * 返回：（攻击加成，防御加成）
     */
    private fun calculateTerrainBonus(unitTypeId: String, terrain: BattleTerrain): Pair<Double, Double> {
        // Same fallbacks as the counter bonus: no template or a non-elite unit gives (0, 0).
        val unitTemplate = UnitTypes.getUnitTemplateById(unitTypeId) ?: return Pair(0.0, 0.0)
        if (!unitTemplate.isElite) return Pair(0.0, 0.0)

        // 将 BattleTerrain 转换为 TerrainType
        val terrainType = when (terrain) {
            // BattleTerrain is converted because the template's terrainBonus map is keyed by
            // TerrainType.
            BattleTerrain.PLAIN -> TerrainType.PLAIN
            BattleTerrain.MOUNTAIN -> TerrainType.MOUNTAIN
            BattleTerrain.FOREST -> TerrainType.FOREST
            BattleTerrain.RIVER -> TerrainType.RIVER
            BattleTerrain.DENSE_FOREST -> TerrainType.DENSE_FOREST
            BattleTerrain.DESERT -> TerrainType.DESERT
            BattleTerrain.SNOW -> TerrainType.SNOW
            BattleTerrain.CITY -> TerrainType.PLAIN // 城池默认为平原
        }

        // Each terrain has a single bonus value in the template, and the when below splits it
        // between attack and defense.
        val terrainBonus = unitTemplate.terrainBonus[terrainType] ?: 0.0

        // 精英兵种的地形加成分别用于攻击和防御
        // 山地：防御加成
        // 河流：攻击和防御加成
        // 密林：部分攻击加成和防御加成
        return when (terrainType) {
            // Example with a template bonus of 0.2: mountain gives (0, 0.2), river gives (0.2,
            // 0.2), dense forest gives (0.1, 0.2), and plain, forest, desert, snow and city give
            // (0.2, 0).
            TerrainType.MOUNTAIN -> Pair(0.0, terrainBonus) // 山地：防御加成
            TerrainType.RIVER -> Pair(terrainBonus, terrainBonus) // 河流：攻击和防御加成
            TerrainType.DENSE_FOREST -> Pair(terrainBonus * 0.5, terrainBonus) // 密林：部分攻击加成
            else -> Pair(terrainBonus, 0.0) // 其他：攻击加成
        }
    }

    /**
     * 使用科技和政策效果计算部队战力
     * @param techEffectsMap 科技效果映射表
     * @param policyEffectsMap 政策效果映射表
     */
    fun calculateArmyPower(
        army: Army,
        general: General?,
        enemyArmyType: ArmyType,
        battleType: BattleType = BattleType.FIELD_BATTLE,
        isDefender: Boolean = false,
        siegeWeapons: List<SiegeWeapon> = emptyList(),
        techEffectsMap: Map<String, Float> = emptyMap(),
        policyEffectsMap: Map<String, Float> = emptyMap()
    ): ArmyPower {
        // 从科技和政策效果映射表提取加成
        val techAttackBonus = techEffectsMap["ATTACK_BONUS"]?.toDouble() ?: 0.0
        // Four fixed keys are read: the tech keys are upper case and the policy keys lower case.
        // Missing keys count as 0, and Float values are widened to Double.
        val techDefenseBonus = techEffectsMap["DEFENSE_BONUS"]?.toDouble() ?: 0.0
        val policyAttackBonus = policyEffectsMap["army_attack"]?.toDouble() ?: 0.0
        val policyDefenseBonus = policyEffectsMap["army_defense"]?.toDouble() ?: 0.0

        // Terrain, weather and applySkillEffects are not forwarded, so this path always uses
        // PLAIN, SUNNY and skill effects on.
        return calculateArmyPower(
            army = army,
            general = general,
            enemyArmyType = enemyArmyType,
            battleType = battleType,
            isDefender = isDefender,
            siegeWeapons = siegeWeapons,
            techAttackBonus = techAttackBonus,
            techDefenseBonus = techDefenseBonus,
            policyAttackBonus = policyAttackBonus,
            policyDefenseBonus = policyDefenseBonus
        )
    }

    /**
     * 计算总战力（玩家侧，支持守城战和攻城器械）
     * @param terrain 战斗地形（用于精英兵种地形加成计算）
     */
    fun calculateTotalPower(
        armies: List<Army>,
        generals: Map<Long, General>,
        enemyArmies: List<Army>,
        formation: Formation,
        battleType: BattleType = BattleType.FIELD_BATTLE,
        isDefender: Boolean = false,
        siegeWeapons: List<SiegeWeapon> = emptyList(),
        techAttackBonus: Double = 0.0,
        techDefenseBonus: Double = 0.0,
        terrain: BattleTerrain = BattleTerrain.PLAIN
    ): Triple<Double, List<ArmyPower>, List<String>> {
        // totalPower gathers formation-scaled army powers. armyPowers keeps the unscaled per-army
        // results, and descriptions gathers report text.
        var totalPower = 0.0
        val armyPowers = mutableListOf<ArmyPower>()
        val descriptions = mutableListOf<String>()

        // 假设敌军是主要类型的单位（简化处理）
        val dominantEnemyType = enemyArmies.map { ArmyType.fromId(it.type) }
            .groupBy { it }
            .maxByOrNull { it.value.size }
            ?.key ?: ArmyType.LIGHT_INFANTRY

        // Every army is measured against one enemy type, the most common among enemyArmies.
        // groupBy keeps first-seen order and maxByOrNull returns the first largest group, so ties
        // go to the type seen first. With no enemies, LIGHT_INFANTRY is used.
        for (army in armies) {
            // An army whose generalId has no entry in the map gets null, losing the general's
            // attributes, skills and fate.
            val general = generals[army.generalId]
            // Arguments are positional: both policy bonuses are passed as 0.0, and weather is left
            // at SUNNY.
            val power = calculateArmyPower(
                army, general, dominantEnemyType, battleType, isDefender, siegeWeapons,
                techAttackBonus, techDefenseBonus, 0.0, 0.0, terrain = terrain
            )
            armyPowers.add(power)

            // 收集克制描述
            if (power.restrainCoefficient != 1.0) {
                // Only armies that are countered or countering add their description.
                power.restrainDescription?.let { descriptions.add(it) }
            }

            // 应用阵型加成
            val formationBonus = when {
                // Each army gets at most one formation bonus, the first positive one in this
                // order: ranged (only for the exact lowercase ids archer or crossbowman), then
                // attack, then defense. Example: ranged 0.1 and attack 0.05 give archers 0.1 and
                // infantry 0.05.
                formation.rangedBonus > 0 && (army.type == "archer" || army.type == "crossbowman") -> formation.rangedBonus
                formation.attackBonus > 0 -> formation.attackBonus
                formation.defenseBonus > 0 -> formation.defenseBonus
                else -> 0.0
            }
            // The formation scales only the running total. The ArmyPower objects stored in
            // armyPowers stay unscaled.
            totalPower += power.totalPower * (1 + formationBonus)
        }

        // 守城战额外描述
        if (battleType == BattleType.SIEGE_BATTLE) {
            // A siege defender always gets the wall line. An attacker gets a line only when it
            // brings siege weapons.
            if (isDefender) {
                descriptions.add("守城战：防守方获得城墙防御加成")
            } else if (siegeWeapons.isNotEmpty()) {
                // Weapon display names are joined with the Chinese enumeration comma to fit the
                // report text.
                val weaponNames = siegeWeapons.joinToString("、") { it.displayName }
                descriptions.add("攻城战：使用${weaponNames}")
            }
        }

        // The result holds the formation-scaled total, the unscaled per-army powers and the
        // collected description lines.
        return Triple(totalPower, armyPowers, descriptions)
    }

    /**
     * 计算平均克制系数
     */
    fun calculateAverageRestrainCoefficient(
        playerArmies: List<Army>,
        enemyArmies: List<Army>
    ): Double {
        // If either side is empty the result is a neutral 1.0, which determineVictory and
        // calculateLoss treat as no counter effect.
        if (playerArmies.isEmpty() || enemyArmies.isEmpty()) return 1.0

        // Every player-enemy pair counts once, regardless of army size and without the elite
        // bonus.
        var totalCoefficient = 0.0
        var count = 0

        for (playerArmy in playerArmies) {
            val playerType = ArmyType.fromId(playerArmy.type)
            for (enemyArmy in enemyArmies) {
                val enemyType = ArmyType.fromId(enemyArmy.type)
                val coefficient = RestrainTable.getRestrainCoefficient(playerType, enemyType)
                totalCoefficient += coefficient
                count++
            }
        }

        // count is positive here because both lists were non-empty. Example: two player armies
        // against one enemy with coefficients 1.5 and 1.0 give 2.5 / 2 = 1.25.
        return if (count > 0) totalCoefficient / count else 1.0
    }

    /**
     * 发起单挑
     * @param challenger 挑战方
     * @param defender 被挑战方
     * @return DuelResult 单挑结果
     */
    fun initiateDuel(challenger: General, defender: General): DuelResult {
        // The report collects narrative lines in the order they happen: challenge, answer, rounds,
        // outcome.
        val battleReport = mutableListOf<String>()

        // 挑战宣言
        battleReport.add("${challenger.name}策马出阵，高声挑战：\"${defender.name}，可敢与我一战！\"")

        // 检查被挑战方是否应战
        val accepted = isDuelAccepted(challenger, defender)

        // On refusal no fight happens and there is no winner or loser. Morale still moves: +5 for
        // the challenger and −5 for the defender.
        if (!accepted) {
            // 拒绝应战
            battleReport.add("${defender.name}高挂免战牌，拒绝应战。")
            battleReport.add("${challenger.name}在阵前叫骂，敌军士气受挫。")

            return DuelResult(
                challenger = challenger,
                defender = defender,
                isAccepted = false,
                winner = null,
                loser = null,
                isKilled = false,
                challengerMoraleChange = 5, // 挑战方士气微涨
                defenderMoraleChange = -5,  // 被挑战方士气微跌
                report = battleReport
            )
        }

        // 应战
        battleReport.add("${defender.name}拍马而出，应声接战！")

        // 计算胜负
        val powerDiff = challenger.force - defender.force
        // The win chance is 0.5 plus 1% per force point and is not clamped. Force 90 against 70
        // gives 0.7. A gap of 50 or more gives 1.0 or above, which nextDouble in [0, 1) always
        // beats, so the stronger side always wins.
        val winProbability = 0.5 + powerDiff * FORCE_DIFF_FACTOR // 武力差距影响胜率

        // The challenger wins when the roll falls below winProbability.
        val challengerWins = Random.nextDouble() < winProbability
        val winner = if (challengerWins) challenger else defender
        val loser = if (challengerWins) defender else challenger

        // 生成战斗描述
        val duelDescription = generateDuelDescription(challenger, defender, winner, loser)
        // The round narration is built after the winner is fixed, so its text can favour the known
        // winner.
        battleReport.addAll(duelDescription)

        // 判断是否阵斩（仅武力差距超过30时有30%概率）
        val killed = kotlin.math.abs(powerDiff) > DUEL_FORCE_DIFF_THRESHOLD && Random.nextDouble() < DUEL_KILL_BASE_PROBABILITY

        // A kill needs an absolute force gap strictly above 30 and a separate 30% roll,
        // independent of who won. A gap of exactly 30 never kills.
        if (killed) {
            battleReport.add("胜负已分！${winner.name}一刀斩落${loser.name}于马下！")
        } else {
            battleReport.add("${loser.name}败走回阵，${winner.name}大获全胜！")
        }

        // 士气变化
        val challengerMoraleChange = if (challengerWins) DUEL_MORALE_WINNER else DUEL_MORALE_LOSER
        // Morale swings are mirrored by side: the winner gets +20 and the loser −30, whichever
        // general challenged.
        val defenderMoraleChange = if (challengerWins) DUEL_MORALE_LOSER else DUEL_MORALE_WINNER

        return DuelResult(
            challenger = challenger,
            defender = defender,
            isAccepted = true,
            winner = winner,
            loser = loser,
            isKilled = killed,
            challengerMoraleChange = challengerMoraleChange,
            defenderMoraleChange = defenderMoraleChange,
            report = battleReport
        )
    }

    /**
     * 判断是否应战
     */
    private fun isDuelAccepted(challenger: General, defender: General): Boolean {
        // 基础应战概率
        var acceptProbability = 0.5

        // 武力越高越可能应战
        val forceDiff = defender.force - challenger.force
        // The defender's lead in force adds 1% per point. A defender at 60 facing 80 starts at 0.5
        // − 0.2 = 0.3 before the character adjustment.
        acceptProbability += forceDiff * 0.01

        // 性格影响
        when (defender.character) {
            "傲慢" -> acceptProbability += 0.1
            "刚毅" -> acceptProbability += 0.2
            "勇猛" -> acceptProbability += 0.2
            "沉稳" -> acceptProbability -= 0.2
            "谨慎" -> acceptProbability -= 0.2
            "豪爽" -> acceptProbability += 0.2
            else -> {} // 其他性格不影响
        }

        // 限制概率范围
        acceptProbability = acceptProbability.coerceIn(0.1, 0.9)

        // After the character adjustment the chance is clamped to 0.1–0.9, so every challenge can
        // be refused or accepted. Example: 0.3 plus a +0.2 trait gives 0.5.
        return Random.nextDouble() < acceptProbability
    }

    /**
     * 生成单挑战斗描述
     */
    private fun generateDuelDescription(
        challenger: General,
        defender: General,
        winner: General,
        loser: General
    ): List<String> {
        val descriptions = mutableListOf<String>()

        descriptions.add("两将交锋，刀光剑影！")

        // 生成几个回合的战斗描述
        val rounds = Random.nextInt(3, 8)

        // nextInt(3, 8) excludes 8, so there are 3 to 7 rounds. Each round picks one of four lines
        // at random, and only the fourth depends on the winner.
        for (i in 1..rounds) {
            val action = when (Random.nextInt(4)) {
                0 -> "第${i}回合，${challenger.name}挥刀直劈，${defender.name}侧身闪过。"
                1 -> "第${i}回合，${defender.name}挺枪刺来，${challenger.name}格挡开来。"
                2 -> "第${i}回合，两人你来我往，战作一团。"
                3 -> "第${i}回合，${if (winner == challenger) challenger.name else defender.name}渐占上风。"
                else -> ""
            }
            descriptions.add(action)
        }

        // Together with the opening line, the list holds 4 to 8 entries.
        return descriptions
    }

    /**
     * 判断是否胜利
     * @param avgRestrainCoefficient 平均克制系数，>1.0表示克制敌军
     */
    fun determineVictory(
        playerPower: Double,
        enemyPower: Double,
        avgRestrainCoefficient: Double
    ): Boolean {
        // 基础优势系数：己方战力需要是敌方的1.1倍（10%优势）
        // 克制优势：兵种克制时优势降低（更容易胜利）
        // 被克制劣势：兵种被克制时优势提高（更难胜利）
        val advantageMultiplier = when {
            // The thresholds are strict: a coefficient of exactly 1.1 or exactly 0.9 uses the
            // normal 1.1 requirement.
            avgRestrainCoefficient > 1.1 -> 1.05 // 克制优势，只需5%优势
            avgRestrainCoefficient < 0.9 -> 1.15 // 被克制劣势，需要15%优势
            else -> 1.1 // 平常情况，10%优势
        }
        // The player must strictly exceed the scaled enemy power. At 1200 against 1000: a
        // coefficient of 1.0 needs more than 1100 and wins, and a coefficient of 0.85 needs more
        // than 1150 and still wins.
        return playerPower > enemyPower * advantageMultiplier
    }

    /**
     * 计算天气对远程攻击的影响
     * @param baseRangedAttack 基础远程攻击力
     * @param weather 天气类型
     * @param isDownwind 是否顺风（顺风时为true）
     * @return 调整后的远程攻击力
     */
    fun calculateWeatherRangedAttack(
        baseRangedAttack: Double,
        weather: com.velvevo.game.utils.WeatherType,
        isDownwind: Boolean = true // 默认假设是顺风
    ): Double {
        // Each branch replaces the modifier outright. Example: base 20 in fog gives 20 × 0.70 =
        // 14.
        var modifier = 1.0

        when (weather) {
            com.velvevo.game.utils.WeatherType.SUNNY -> modifier = 1.0 // 晴朗无影响
            com.velvevo.game.utils.WeatherType.CLOUDY -> modifier = 0.95 // 多云轻微影响
            com.velvevo.game.utils.WeatherType.RAINY -> modifier = 0.80 // 雨天显著影响
            com.velvevo.game.utils.WeatherType.SNOWY -> modifier = 0.85 // 雪天影响
            // Wind is the only weather that depends on direction. calculateArmyPower never passes
            // isDownwind, so it always gets 1.10 in wind.
            com.velvevo.game.utils.WeatherType.WINDY -> {
                // 大风天顺风有利于远程攻击，逆风不利
                modifier = if (isDownwind) 1.10 else 0.85
            }
            com.velvevo.game.utils.WeatherType.FOGGY -> modifier = 0.70 // 大雾严重影响
        }

        return baseRangedAttack * modifier
    }

    /**
     * 计算天气对机动战的影响
     * @param baseMovement 基础移动速度
     * @param weather 天气
     * @return 调整后的移动速度
     */
    fun calculateWeatherMovement(baseMovement: Double, weather: com.velvevo.game.utils.WeatherType): Double {
        // Movement is scaled by the weather enum's movementModifier property.
        return baseMovement * weather.movementModifier
    }

    /**
     * 计算天气对火攻的影响
     * @param baseFireEffect 基础火攻威力
     * @param weather 天气
     * @return 调整后的火攻威力
     */
    fun calculateWeatherFireAttack(baseFireEffect: Double, weather: com.velvevo.game.utils.WeatherType): Double {
        // Fire attack is scaled by fireAttackModifier, and the same property controls
        // isFireAttackEnabled.
        return baseFireEffect * weather.fireAttackModifier
    }

    /**
     * 检查天气是否允许火攻
     * @param weather 天气
     * @return 是否允许火攻
     */
    fun isFireAttackEnabled(weather: com.velvevo.game.utils.WeatherType): Boolean {
        // Fire is allowed only for a strictly positive modifier, so a modifier of 0 disables it.
        return weather.fireAttackModifier > 0.0
    }

    /**
     * 计算天气对视野的影响
     * @param baseVision 基础视野（格数）
     * @param weather 天气
     * @return 调整后的视野
     */
    fun calculateWeatherVision(baseVision: Int, weather: com.velvevo.game.utils.WeatherType): Int {
        // Vision is additive and floored at 1 cell: base 3 with a −5 modifier gives 1.
        return (baseVision + weather.visionRangeModifier).coerceAtLeast(1)
    }

    /**
     * 计算天气对奇袭的影响
     * @param baseSurpriseRate 基础奇袭几率
     * @param weather 天气
     * @return 调整后的奇袭几率（0-1范围）
     */
    fun calculateWeatherSurpriseAttack(baseSurpriseRate: Double, weather: com.velvevo.game.utils.WeatherType): Double {
        // The surprise bonus is added and the result clamped to a probability, so 0.8 + 0.3 gives
        // 1.0.
        return (baseSurpriseRate + weather.surpriseAttackBonus).coerceIn(0.0, 1.0)
    }

    /**
     * 获取天气对战斗的综合描述
     * @param weather 天气类型
     * @return 天气影响描述列表
     */
    fun getWeatherBattleEffects(weather: com.velvevo.game.utils.WeatherType): List<String> {
        // The percentages in these lines are fixed text. They are not read from WeatherType or
        // from the modifiers in calculateWeatherRangedAttack.
        val effects = mutableListOf<String>()

        when (weather) {
            com.velvevo.game.utils.WeatherType.SUNNY -> {
                effects.add("天气晴朗，适合各种战术")
            }
            com.velvevo.game.utils.WeatherType.CLOUDY -> {
                effects.add("云层遮蔽，远程攻击-5%")
            }
            com.velvevo.game.utils.WeatherType.RAINY -> {
                effects.add("阴雨连绵，远程攻击-20%，移动速度-10%")
                effects.add("火攻无法使用")
            }
            com.velvevo.game.utils.WeatherType.SNOWY -> {
                effects.add("大雪纷飞，远程攻击-15%，移动速度-20%")
                effects.add("火攻效果-50%")
            }
            com.velvevo.game.utils.WeatherType.WINDY -> {
                effects.add("狂风呼啸，顺风远程攻击+10%，逆风-15%")
                effects.add("火攻威力+50%")
            }
            com.velvevo.game.utils.WeatherType.FOGGY -> {
                effects.add("浓雾弥漫，视野-2，远程攻击-30%")
                effects.add("奇袭成功率+30%")
                effects.add("火攻无法使用")
            }
        }

        return effects
    }

    /**
     * 计算天气对士气的影响
     * @param currentMorale 当前士气
     * @param weather 天气
     * @return 调整后的士气
     */
    fun calculateWeatherMoraleEffect(currentMorale: Int, weather: com.velvevo.game.utils.WeatherType): Int {
        var adjustedMorale = currentMorale

        // 极端恶劣天气对士气的影响
        when (weather) {
            // Only snow changes morale, and only that branch clamps. Morale 3 gives 0, and under
            // any other weather the input is returned unchanged.
            com.velvevo.game.utils.WeatherType.SNOWY -> adjustedMorale = (adjustedMorale - 5).coerceIn(0, 100) // 雪天影响士气
            else -> {} // 其他天气暂不直接影响士气
        }

        return adjustedMorale
    }

    /**
     * 计算伤亡（返回：胜利方伤亡百分比，失败方伤亡百分比）
     */
    fun calculateLoss(winnerPower: Double, loserPower: Double, avgRestrainCoefficient: Double): Pair<Int, Int> {
        // 失败方基础伤亡 30-80%
        // 胜利方基础伤亡 5-25%

        if (loserPower <= 0 || winnerPower <= 0) return Pair(0, 100)

        // If either power is 0 or negative, the method has already returned (0, 100) above.
        // Otherwise the ratio is clamped to 0.5–5, so 3000 against 1000 gives 3.
        val powerRatio = (winnerPower / loserPower).coerceIn(0.5, 5.0)

        // 基础伤亡率
        val baseLoserLoss = (0.3 + (powerRatio - 1.0) * 0.15).coerceIn(0.3, 0.8) // 0.3 - 0.8
        // At ratio 3 the loser's rate is 0.3 + 0.3 = 0.6 and the winner's is 0.15 − 0.1 = 0.05. At
        // ratio 0.5 the loser's 0.225 is raised to 0.3 and the winner's is 0.175.
        val baseWinnerLoss = (0.15 - (powerRatio - 1.0) * 0.05).coerceIn(0.05, 0.25) // 0.05 - 0.25

        // 克制系数影响胜利方伤亡：克制时伤亡减少，被克制时伤亡增加
        val restrainModifier = if (avgRestrainCoefficient > 1.0) {
            // Example: a coefficient of 1.4 gives 1 − 0.2 = 0.8, and 0.8 gives 1 + 0.06 = 1.06.
            1.0 - (avgRestrainCoefficient - 1.0) * 0.5 // 克制时伤亡减少
        } else {
            1.0 + (1.0 - avgRestrainCoefficient) * 0.3 // 被克制时伤亡增加
        }

        // Only the winner's percent uses the counter modifier. At ratio 3 with coefficient 1.4,
        // the winner loses 5 × 0.8 = 4 and the loser loses 60.
        val loserLoss = (100 * baseLoserLoss).roundToInt()
        val winnerLoss = (baseWinnerLoss * 100 * restrainModifier).roundToInt()

        // The winner's percent comes first, then the loser's.
        return Pair(winnerLoss, loserLoss)
    }

    /**
     * 生成单回合战斗结果（支持战斗指令）
     * @param playerPowers 玩家侧各部队战力
     * @param enemyPowers 敌方侧各部队战力
     * @param command 玩家选择的战斗指令
     * @param roundNumber 当前回合数
     * @param battleType 战斗类型
     * @param weather 天气类型
     * @return 本回合双方伤亡和描述
     */
    fun generateBattleRound(
        playerPowers: List<ArmyPower>,
        enemyPowers: List<ArmyPower>,
        command: BattleCommand,
        roundNumber: Int,
        battleType: BattleType = BattleType.FIELD_BATTLE,
        weather: com.velvevo.game.utils.WeatherType = com.velvevo.game.utils.WeatherType.SUNNY
    ): RoundResult {
        // 计算总战力
        val totalPlayerPower = playerPowers.sumOf { it.totalPower }
        // Side totals are plain sums of ArmyPower.totalPower, so formation bonuses from
        // calculateTotalPower are not included.
        val totalEnemyPower = enemyPowers.sumOf { it.totalPower }

        // If either side has no positive power, the round reports zero losses and zero morale
        // change.
        if (totalPlayerPower <= 0 || totalEnemyPower <= 0) {
            return RoundResult(0, 0, 0, 0, "第${roundNumber}回合：战斗已结束，一方已无战力。")
        }

        // 基础伤亡计算
        val playerAttackModifier = command.attackModifier
        // The command's attack modifier scales enemy losses, and its defense modifier scales
        // player losses.
        val playerDefenseModifier = command.defenseModifier

        // 根据战力对比和指令计算伤亡（我方基础10%，敌方基础15%）
        var playerRoundLoss = (1.0 + 0.5 * playerDefenseModifier) * totalEnemyPower / totalPlayerPower * 0.10 * 100
        // With equal powers, attack modifier 0.2 and defense modifier 0, the player loses 1.0 × 1
        // × 10 = 10 and the enemy loses 1.2 × 1 × 15 = 18. Doubling the player's power halves the
        // player's loss and doubles the enemy's.
        var enemyRoundLoss = (1.0 + playerAttackModifier) * totalPlayerPower / totalEnemyPower * 0.15 * 100

        // 攻城战特殊修正
        if (battleType == BattleType.SIEGE_BATTLE) {
            // Sieges shift losses against the player: on equal powers 10 becomes 12, and the
            // enemy's 15 becomes 12.
            playerRoundLoss *= 1.2
            enemyRoundLoss *= 0.8
        }

        // 计算实际伤亡人数（非有限值按0处理）
        val playerCasualties = if (playerRoundLoss.isNaN() || playerRoundLoss.isInfinite()) 0 else playerRoundLoss.roundToInt()
        // NaN or infinite values become 0 casualties. Other values are rounded to the nearest
        // whole number.
        val enemyCasualties = if (enemyRoundLoss.isNaN() || enemyRoundLoss.isInfinite()) 0 else enemyRoundLoss.roundToInt()

        // 士气变化（根据伤亡人数）
        var playerMoraleChange = if (playerCasualties > 10) -3 else -1
        // The thresholds are strict: exactly 10 casualties costs the player 1 morale, and 11 costs
        // 3.
        var enemyMoraleChange = if (enemyCasualties > 10) -5 else -2

        // 雪天双方士气额外下降
        if (weather == com.velvevo.game.utils.WeatherType.SNOWY) {
            // Snow subtracts 5 from both sides on top of the casualty-based change, e.g. −3
            // becomes −8.
            playerMoraleChange -= 5
            enemyMoraleChange -= 5
        }

        // 生成描述
        val description = generateRoundReport(command, roundNumber, playerCasualties, enemyCasualties, battleType, weather)

        // Casualties here are whole numbers from the formula above, and morale changes are already
        // signed deltas.
        return RoundResult(
            playerDamage = playerCasualties,
            enemyDamage = enemyCasualties,
            playerMoraleChange = playerMoraleChange,
            enemyMoraleChange = enemyMoraleChange,
            report = description
        )
    }

    /**
     * 生成回合战报描述（支持指令效果）
     * @param command 战斗指令
     * @param roundNumber 回合数
     * @param playerCasualties 玩家伤亡
     * @param enemyCasualties 敌方伤亡
     * @param battleType 战斗类型
     * @param weatherType 天气类型
     */
    private fun generateRoundReport(
        command: BattleCommand,
        roundNumber: Int,
        playerCasualties: Int,
        enemyCasualties: Int,
        battleType: BattleType,
        weatherType: com.velvevo.game.utils.WeatherType
    ): String {
        // The weather tag comes before the siege tag in the text. Sunny and cloudy add no tag.
        val siegePrefix = if (battleType == BattleType.SIEGE_BATTLE) "【攻城战】" else ""
        // 天气前缀（部分天气类型有特定描述）
        val weatherPrefix = when (weatherType) {
            com.velvevo.game.utils.WeatherType.RAINY -> "【雨天】"
            com.velvevo.game.utils.WeatherType.SNOWY -> "【雪天】"
            com.velvevo.game.utils.WeatherType.WINDY -> "【大风】"
            com.velvevo.game.utils.WeatherType.FOGGY -> "【大雾】"
            else -> ""
        }

        // All commands except RETREAT report enemy kills. RETREAT reports only the player's
        // losses.
        return when (command) {
            BattleCommand.CAVALRY_CHARGE ->
                "$weatherPrefix${siegePrefix}第${roundNumber}回合：我方骑兵发起冲锋！敌军阵型被冲散，歼敌${enemyCasualties}人。"
            BattleCommand.ARCHER_VOLLEY ->
                "$weatherPrefix${siegePrefix}第${roundNumber}回合：万箭齐发！箭雨覆盖敌阵，歼敌${enemyCasualties}人。"
            BattleCommand.HOLD_POSITION ->
                "$weatherPrefix${siegePrefix}第${roundNumber}回合：我军固守阵地，敌军攻势受阻。歼敌${enemyCasualties}人。"
            BattleCommand.ALL_OUT_ATTACK ->
                "$weatherPrefix${siegePrefix}第${roundNumber}回合：全军突击！我军将士奋勇杀敌，歼敌${enemyCasualties}人。"
            BattleCommand.RETREAT ->
                "$weatherPrefix${siegePrefix}第${roundNumber}回合：我军有序撤退，敌军追击。我方损失${playerCasualties}人。"
        }
    }

    /**
     * 应用计谋效果到战斗
     * @param stratagem 计谋类型
     * @param battleContext 战斗上下文
     * @return 计谋效果结果
     */
    fun applyStratagem(
        stratagem: Stratagem,
        battleContext: StratagemBattleContext
    ): StratagemResult {
        // 1. 检查条件
        val conditionCheck = validateStratagemConditions(stratagem, battleContext)
        // Failed conditions return at once, without a roll and without a successRate in the
        // result.
        if (!conditionCheck.isValid) {
            return StratagemResult(
                success = false,
                message = conditionCheck.errorMessage ?: "条件不满足",
                appliedEffects = emptyList()
            )
        }

        // 2. 获取武将智谋（取最高智谋）
        val strategy = battleContext.playerGenerals.maxByOrNull { it.strategy }?.strategy ?: 50

        // 3. 计算成功率（该武将的计谋类技能再提高成功率）
        val successRate = calculateStratagemSuccessRateWithSkill(
            battleContext.playerGenerals.maxBy { it.strategy }, stratagem.calculateSuccessRate(strategy)
        )

        // 4. 判断是否成功
        val successRoll = Random.nextDouble()
        // The highest-strategy general sets both the base rate and the skill bonus. maxBy throws
        // on an empty list, which validation has already rejected, so the fallback of 50 is never
        // reached. A rate of 0.65 succeeds when the roll is below 0.65.
        val isSuccess = successRoll < successRate

        // A failed roll still reports successRate so callers can show the odds. No effects are
        // produced.
        if (!isSuccess) {
            return StratagemResult(
                success = false,
                message = generateFailureMessage(stratagem),
                appliedEffects = emptyList(),
                successRate = successRate
            )
        }

        // 5. 应用效果
        val appliedEffects = applyStratagemEffects(stratagem, battleContext)

        // The success message appends each effect description in the order the effects were
        // defined.
        return StratagemResult(
            success = true,
            message = generateSuccessMessage(stratagem, appliedEffects),
            appliedEffects = appliedEffects,
            successRate = successRate
        )
    }

    /**
     * 验证计谋条件
     */
    private fun validateStratagemConditions(
        stratagem: Stratagem,
        context: StratagemBattleContext
    ): ConditionValidationResult {
        // Strategy is computed before the empty check, with 0 as its default.
        val strategy = context.playerGenerals.maxByOrNull { it.strategy }?.strategy ?: 0

        // 检查武将
        if (context.playerGenerals.isEmpty()) {
            // An empty general list fails before availability is checked.
            return ConditionValidationResult(
                isValid = false,
                errorMessage = "需要至少一名武将才能使用计谋"
            )
        }

        // 使用Stratagem的可用性检查
        val isAvailable = stratagem.isAvailable(
            weather = context.weather,
            terrain = context.terrain,
            time = context.time,
            generalStrategy = strategy,
            hasGeneral = true
        )

        // When unavailable, each condition is rechecked to build readable reasons. hasGeneral was
        // passed as true because the empty case already returned.
        if (!isAvailable) {
            val errors = mutableListOf<String>()
            // The comparison is strict: strategy equal to minStrategy passes this check.
            if (strategy < stratagem.condition.minStrategy) {
                errors.add("智谋不足（需要≥${stratagem.condition.minStrategy}）")
            }
            stratagem.condition.requiredWeather?.let { weathers ->
                if (context.weather !in weathers) {
                    errors.add("天气不符（需要${weathers.joinToString("/") { it.displayName }}）")
                }
            }
            stratagem.condition.forbiddenWeather?.let { weathers ->
                if (context.weather in weathers) {
                    errors.add("天气不适合（${weathers.joinToString("/") { it.displayName }}无法使用）")
                }
            }
            stratagem.condition.requiredTerrain?.let { terrains ->
                if (context.terrain !in terrains) {
                    errors.add("地形不符（需要${terrains.joinToString("/") { it.displayName }}）")
                }
            }
            stratagem.condition.requiredTime?.let { times ->
                if (context.time !in times) {
                    errors.add("时间不符（需要${times.joinToString("/") { it.displayName }}）")
                }
            }
            return ConditionValidationResult(
                isValid = false,
                errorMessage = errors.joinToString("，")
            )
        }

        // Valid results carry no error message.
        return ConditionValidationResult(isValid = true)
    }

    /**
     * 应用计谋效果
     */
    private fun applyStratagemEffects(
        stratagem: Stratagem,
        context: StratagemBattleContext
    ): List<AppliedEffect> {
        // Effects are described but not applied: no army, morale or count is changed here. Callers
        // act on the returned values.
        val results = mutableListOf<AppliedEffect>()

        stratagem.effects.forEach { effect ->
            when (effect.effectType) {
                // Percentage damage is produced only for the ENEMY_ARMIES target, and other
                // targets add nothing. 5000 enemy soldiers at 0.1 give 500, truncated by toInt.
                StratagemEffectType.DAMAGE_PERCENTAGE -> {
                    if (effect.target == StratagemTarget.ENEMY_ARMIES) {
                        val totalDamage = context.enemyArmies.sumOf { it.count }
                        val damage = (totalDamage * effect.value).toInt()
                        results.add(AppliedEffect(
                            effectType = effect.effectType,
                            target = effect.target,
                            value = damage.toDouble(),
                            description = "对敌军造成${(effect.value * 100).toInt()}%伤害（共${damage}人）"
                        ))
                    }
                }

                // Fixed damage passes the raw value through, for any target.
                StratagemEffectType.DAMAGE_FIXED -> {
                    results.add(AppliedEffect(
                        effectType = effect.effectType,
                        target = effect.target,
                        value = effect.value,
                        description = "造成${effect.value.toInt()}点伤害"
                    ))
                }

                StratagemEffectType.MORALE_CHANGE -> {
                    // Every target other than ENEMY_ARMIES is labelled as own side. A value of 0
                    // is worded as a decrease.
                    val targetName = if (effect.target == StratagemTarget.ENEMY_ARMIES) "敌方" else "己方"
                    val changeName = if (effect.value > 0) "提升" else "降低"
                    results.add(AppliedEffect(
                        effectType = effect.effectType,
                        target = effect.target,
                        value = effect.value,
                        description = "${targetName}士气${changeName}${kotlin.math.abs(effect.value).toInt()}点"
                    ))
                }

                StratagemEffectType.FIRST_STRIKE -> {
                    results.add(AppliedEffect(
                        effectType = effect.effectType,
                        target = effect.target,
                        value = effect.value,
                        description = "获得先攻权"
                    ))
                }

                StratagemEffectType.DEFENSE_REDUCTION -> {
                    val targetName = if (effect.target == StratagemTarget.ENEMY_ARMIES) "敌方" else "己方"
                    // For reduction effects a negative value is worded as an increase: 0.2 reads
                    // as a 20% decrease, and −0.1 reads as a 10% increase.
                    val changeName = if (effect.value < 0) "提升" else "降低"
                    results.add(AppliedEffect(
                        effectType = effect.effectType,
                        target = effect.target,
                        value = effect.value,
                        description = "${targetName}防御${changeName}${kotlin.math.abs((effect.value * 100).toInt())}%"
                    ))
                }

                StratagemEffectType.ATTACK_REDUCTION -> {
                    val targetName = if (effect.target == StratagemTarget.ENEMY_ARMIES) "敌方" else "己方"
                    val changeName = if (effect.value < 0) "提升" else "降低"
                    results.add(AppliedEffect(
                        effectType = effect.effectType,
                        target = effect.target,
                        value = effect.value,
                        description = "${targetName}攻击${changeName}${kotlin.math.abs((effect.value * 100).toInt())}%"
                    ))
                }

                // The chaos text includes the duration from the effect. The value is passed
                // through unchanged.
                StratagemEffectType.CHAOS -> {
                    results.add(AppliedEffect(
                        effectType = effect.effectType,
                        target = effect.target,
                        value = effect.value,
                        description = "陷入混乱状态${effect.duration}回合"
                    ))
                }

                else -> {
                    // 无效果
                }
            }
        }

        // Results follow the order of stratagem.effects. Effect types without a branch are
        // skipped.
        return results
    }

    /**
     * 生成成功消息
     */
    private fun generateSuccessMessage(stratagem: Stratagem, effects: List<AppliedEffect>): String {
        // Effect descriptions are joined with Chinese commas after the stratagem name.
        val effectDescriptions = effects.joinToString("，") { it.description }
        return "【${stratagem.displayName}】成功！$effectDescriptions"
    }

    /**
     * 生成失败消息
     */
    private fun generateFailureMessage(stratagem: Stratagem): String {
        val reasons = listOf(
            "被敌军识破",
            "执行过程中出现意外",
            "敌军有所防备",
            "时机不当",
            "执行人员失误"
        )
        // List.random picks one of the five reasons uniformly on each call, so identical failures
        // can read differently.
        return "【${stratagem.displayName}】失败！${reasons.random()}"
    }

    /**
     * 获取战斗中可用的计谋列表
     */
    fun getAvailableStratagems(battleContext: StratagemBattleContext): List<StratagemInfo> {
        // Unlike validation, this passes the real hasGeneral flag and produces no reasons. Its
        // successRate leaves out the skill bonus that applyStratagem adds.
        val strategy = battleContext.playerGenerals.maxByOrNull { it.strategy }?.strategy ?: 0
        val hasGeneral = battleContext.playerGenerals.isNotEmpty()

        return Stratagem.values().map { stratagem ->
            val isAvailable = stratagem.isAvailable(
                weather = battleContext.weather,
                terrain = battleContext.terrain,
                time = battleContext.time,
                generalStrategy = strategy,
                hasGeneral = hasGeneral
            )
            // The rate is computed for every stratagem, including unavailable ones, so the UI can
            // show odds before conditions are met.
            val successRate = stratagem.calculateSuccessRate(strategy)
            StratagemInfo(
                stratagem = stratagem,
                isAvailable = isAvailable,
                successRate = successRate,
                conditionDescription = stratagem.getConditionDescription(),
                effectDescription = stratagem.getEffectDescription()
            )
        }
    }

    /**
     * 应用计谋（旧版API）
     * 仅判定成功与否并返回描述文本，不修改战斗状态
     */
    @Deprecated("使用新版applyStratagem(stratagem: Stratagem, battleContext: StratagemBattleContext)")
    fun applyStratagem(
        stratagem: Stratagem,
        generalStrategy: Int,
        enemyTotalCount: Int
    ): Pair<Boolean, String> {
        // The legacy path rolls on the stratagem's own rate with no skill bonus and has no
        // condition check.
        val successRate = stratagem.calculateSuccessRate(generalStrategy)
        val success = Random.nextDouble() < successRate

        // Only four ids have success texts. For any other id the failure line is used whatever the
        // roll, while the Boolean still carries the roll.
        val message = when {
            success && stratagem.id == "fire_attack" -> {
                "火攻成功！敌营起火，敌军兵力损失10%。"
            }
            success && stratagem.id == "ambush" -> {
                "伏兵四起！我军抢占先机。"
            }
            success && stratagem.id == "bluff" -> {
                "疑兵之计成功！敌军士气下降。"
            }
            success && stratagem.id == "raid" -> {
                "劫营成功！敌军陷入混乱。"
            }
            else -> {
                "【${stratagem.displayName}】失败，计谋被识破。"
            }
        }

        return Pair(success, message)
    }

    /**
     * 计算俘虏和缴获（野战胜利后）
     */
    fun calculateCaptures(enemyTotalCount: Int, isVictory: Boolean): Pair<Int, Int> {
        // A defeat yields nothing.
        if (!isVictory) return Pair(0, 0)

        // Each enemy soldier gives 5 prisoners-value and 3 gold: 200 enemies give 1000 and 600.
        val prisonerValue = enemyTotalCount * 5
        val goldValue = enemyTotalCount * 3

        return Pair(prisonerValue, goldValue)
    }

    /**
     * 计算将领经验
     */
    fun calculateGeneralExp(enemyTotalCount: Int, isVictory: Boolean): Int {
        // Integer division: 95 enemies give a base of 9, so a victory gives 19 and a defeat 9 / 2
        // = 4.
        val baseExp = enemyTotalCount / 10
        return if (isVictory) baseExp + 10 else baseExp / 2
    }

    /**
     * 确定战斗中俘获的敌军武将
     * 已战死（在阵斩名单中或生命值不大于0）的武将无法俘获
     *
     * @param playerBestGeneral 玩家方最佳武将（用于武力比较）
     * @param killedGenerals 已阵斩的武将ID
     */
    fun determineCaptures(
        enemyGenerals: List<General>,
        playerBestGeneral: General?,
        killedGenerals: List<Long> = emptyList()
    ): List<CaptureResult> {
        // There is one CaptureResult per enemy general, in input order. Each general gets its own
        // independent roll.
        return enemyGenerals.map { general ->
            val isKilled = general.id in killedGenerals || general.health <= 0
            // Dead generals get probability 0 and no roll.
            if (isKilled) {
                CaptureResult(general, false, 0.0, "已战死")
            } else {
                // Capture succeeds when a fresh roll falls below the clamped probability.
                val probability = calculateCaptureProbability(general, playerBestGeneral)
                val captured = Random.nextDouble() < probability
                CaptureResult(
                    general = general,
                    captured = captured,
                    probability = probability,
                    status = if (captured) "成功俘虏" else "逃脱"
                )
            }
        }
    }

    /**
     * 计算活捉概率
     *
     * 公式解释：
     * - 基础概率30%
     * - 武力差距影响：玩家武将武力 - 敌将武力，每点影响1%
     * - 敌将性格修正（见CHARACTER_CAPTURE_MODIFIER）
     *
     * @param enemyGeneral 敌方将领
     * @param playerBestGeneral 玩家方最佳武将（可为空）
     * @return 活捉概率（0.05 ~ 0.95）
     */
    fun calculateCaptureProbability(enemyGeneral: General, playerBestGeneral: General?): Double {
        // Example: player force 90 against enemy 70 gives 0.3 + 0.2 = 0.5, and a trait worth +0.15
        // makes 0.65. The final value is clamped to 0.05–0.95.
        var probability = 0.3 // 基础概率

        // 武力差影响（玩家武力高于敌将则更容易俘获）
        if (playerBestGeneral != null) {
            // With no player general the force term is skipped and only the base and trait apply.
            val forceDiff = playerBestGeneral.force - enemyGeneral.force
            val forceFactor = forceDiff * 0.01 // 每点武力差影响1%
            probability += forceFactor
        }

        // 性格影响
        val characterFactor = CHARACTER_CAPTURE_MODIFIER[enemyGeneral.character] ?: 0.0
        // Traits missing from CHARACTER_CAPTURE_MODIFIER add 0.
        probability += characterFactor

        // 限制概率范围
        probability = probability.coerceIn(0.05, 0.95)

        return probability
    }

    /**
     * 计算将领招降成功率
     *
     * 公式解释：
     * - 基础成功率40%
     * - 君主魅力影响：魅力越高，招降容易
     * - 敌将忠诚度：忠诚度越低，越容易招降
     * - 招降花费：花费越多，成功率越高
     * - 特殊性格影响：叛逆性格更容易招降，忠义性格难以招降
     *
     * @param general 敌方被俘将领
     * @param playerLordCharm 玩家君主魅力
     * @param offerMoney 招降花费的金额
     * @return 招降成功率（0.05 ~ 0.95）
     */
    fun calculateRecruitSuccessRate(
        general: General,
        playerLordCharm: Int,
        offerMoney: Int
    ): Double {
        // Example: charm 80 adds 0.4 and loyalty 60 adds (40 / 100) × 0.3 = 0.12, so the rate is
        // 0.92 before money and traits.
        var probability = BASE_RECRUIT_RATE

        // 魅力影响
        val charmFactor = playerLordCharm * 0.005
        probability += charmFactor

        // 忠诚度影响（忠诚度越低越容易招降）
        val loyaltyFactor = (100 - general.loyalty) / 100.0 * 0.3
        probability += loyaltyFactor

        // 花费影响
        val baseCost = calculateRecruitMoney(general)
        // Overpaying adds 10% of the relative excess, capped at 0.2: paying double adds 0.1 and
        // paying triple adds 0.2. Paying half the base subtracts 0.15. An exact payment changes
        // nothing.
        if (offerMoney >= baseCost) {
            val costFactor = ((offerMoney - baseCost).toDouble() / baseCost) * 0.1
            probability += costFactor.coerceAtMost(0.2)
        } else {
            val costPenalty = ((baseCost - offerMoney).toDouble() / baseCost) * 0.3
            probability -= costPenalty
        }

        // 性格影响
        when (general.character) {
            "叛逆" -> probability += 0.15 // 叛逆性格容易招降
            "忠义" -> probability -= 0.2 // 忠义性格难以招降
            "贪婪" -> probability += 0.1 // 贪婪性格容易被金钱收买
            "豪爽" -> probability += 0.05 // 豪爽性格较容易招降
            else -> {
                // 其他性格无特殊加成
            }
        }

        // 确保概率在合理范围内
        probability = probability.coerceIn(0.05, 0.95)


        // Because of the clamp, even a very loyal general keeps a 5% chance and an ideal offer
        // tops out at 95%.
        return probability
    }

    /**
     * 计算招降基础金额
     */
    fun calculateRecruitMoney(general: General): Int {
        // Example: attributes 80 + 70 + 60 + 50 = 260 give 13000, plus 1000 base makes 14000.
        // Loyalty 60 adds 1200 for 15200, and a ×1.3 trait makes 19760 after truncation.
        var baseCost = BASE_RECRUIT_MONEY

        // 属性越高，招降费用越高
        val forceFactor = (general.force + general.command + general.strategy + general.govern) * 50
        baseCost += forceFactor

        // 忠诚度越高，费用越高
        baseCost += general.loyalty * 20

        // 性格影响
        when (general.character) {
            "贪婪" -> baseCost = (baseCost * 1.3).toInt() // 贪婪性格需要更多金钱
            "忠义" -> baseCost = (baseCost * 1.5).toInt() // 忠义性格需要更多诚意
            "叛逆" -> baseCost = (baseCost * 0.8).toInt() // 叛逆性格费用较低
            else -> {
                // 其他性格不影响
            }
        }

        return baseCost
    }

    /**
     * 计算放归获得的名望
     */
    fun calculateReleasePrestige(general: General): Int {
        // Integer division: an attribute sum of 260 adds 13, for a prestige of 23.
        var prestige = 10

        // 将领价值越高，放归获得的名望越多
        val valueFactor = (general.force + general.command + general.strategy + general.govern) / 20
        prestige += valueFactor

        return prestige
    }

    /**
     * 计算处决扣除的名望
     */
    fun calculateExecutePrestigeLoss(general: General): Int {
        // An attribute sum of 260 adds 26, so executing that general costs 46 prestige.
        var penalty = 20

        // 处决高价值将领扣除更多名望
        val valueFactor = (general.force + general.command + general.strategy + general.govern) / 10
        penalty += valueFactor

        return penalty
    }

    /**
     * 计算放归或处决对关系度的影响
     */
    fun calculateRelationChange(general: General, isRelease: Boolean): Int {
        // Loyalty 60 gives +21 on release and −(25 + 12) = −37 on execution. Both use integer
        // division.
        if (isRelease) {
            // 放归增加关系度
            return 15 + (general.loyalty / 10)
        } else {
            // 处决降低关系度
            return -(25 + (general.loyalty / 5))
        }
    }

    /**
     * Shared tuning values for duels, walls, capture and recruitment, read by the methods above.
     */
    companion object {
        // 单挑相关
        const val DUEL_MORALE_WINNER = 20      // 胜利方士气提升
        const val DUEL_MORALE_LOSER = -30      // 失败方士气降低
        const val DUEL_KILL_BASE_PROBABILITY = 0.3  // 基础阵斩概率（30%）
        /**
         * The fatigue comparison in initiateDuel is strict, so a gap of exactly 30 cannot kill.
         */
        const val DUEL_FORCE_DIFF_THRESHOLD = 30    // 武力差距阈值（超过该值才可能阵斩）

        /**
         * Each point of force difference shifts the duel win chance by 1%.
         */
        const val FORCE_DIFF_FACTOR = 0.01  // 武力差距影响系数
        /**
         * The wall bonus before siege weapons subtract their reductions.
         */
        const val WALL_DEFENSE_BONUS = 0.2  // 城墙防御加成

        // 技能叠加
        const val MAX_SKILL_STACK = 5        // 技能叠加上限
        const val SKILL_STACK_DECAY = 0.5    // 技能叠加衰减

        // 俘虏相关
        const val BASE_CAPTURE_RATE = 0.30  // 基础活捉率（30%）

        // 性格对活捉的影响（正数=容易活捉，负数=难活捉）
        val CHARACTER_CAPTURE_MODIFIER = mapOf(
            "忠义" to -0.15,
            "勇猛" to -0.05,
            "刚毅" to -0.10,
            "谨慎" to 0.05,
            "叛逆" to 0.10,
            "贪婪" to 0.15,
            "豪爽" to -0.05,
            "傲慢" to 0.08,
            "沉稳" to 0.0,
            "狡猾" to 0.12
        )

        /**
         * The starting recruit probability before charm, loyalty, money and traits.
         */
        const val BASE_RECRUIT_RATE = 0.40  // 基础招降成功率
        /**
         * The fixed part of the recruit cost, before the attribute, loyalty and trait terms.
         */
        const val BASE_RECRUIT_MONEY = 1000 // 基础招降所需金额
    }
}

/**
 * Fatigue is clamped to 0–100 and the penalty is truncated to a whole percent: fatigue 37 gives
 * 18.5, truncated to 18, so the multiplier is 0.82.
 */
fun calculateFatigueImpact(fatigue: Int): FatigueImpact {
    val f = fatigue.coerceIn(0, 100)
    val penaltyPercentage = (f / 10.0 * 5.0).toInt()
    val multiplier = 1.0 - (penaltyPercentage / 100.0)

    // The bands are 0–30, 31–60 and 61–100, with colour codes 1, 2 and 3.
    val (statusText, statusColor) = when (f) {
        in 0..30 -> "良好" to 1
        in 31..60 -> "疲劳" to 2
        in 61..100 -> "疲惫" to 3
        else -> "未知" to 1
    }

    // Attack and defense share one multiplier.
    return FatigueImpact(
        fatigue = f,
        penaltyPercentage = penaltyPercentage,
        attackMultiplier = multiplier,
        defenseMultiplier = multiplier,
        statusText = statusText,
        statusColor = statusColor
    )
}

fun calculateFatigueAttackPenalty(baseAttack: Int, fatigue: Int): Int {
    val impact = calculateFatigueImpact(fatigue)
    // The result is truncated toward zero: attack 25 at fatigue 37 gives 20.5, which becomes 20.
    return (baseAttack * impact.attackMultiplier).toInt()
}

fun calculateFatigueDefensePenalty(baseDefense: Int, fatigue: Int): Int {
    val impact = calculateFatigueImpact(fatigue)
    // Defense uses the same truncated multiplier, so defense 30 at fatigue 37 gives 24.6, which
    // becomes 24.
    return (baseDefense * impact.defenseMultiplier).toInt()
}

/**
 * Each skill id is looked up in SkillLibrary. Unknown ids and skills for another unit category are
 * skipped, the rest are summed by effect type, and the caps are applied at the end.
 */
fun calculateSkillEffects(general: General, armyTypeId: String): SkillEffectResult {
    val skillIds = general.skillIdList
    // No skills returns SkillEffectResult.empty(), the same result calculateArmyPower uses when
    // skills are off.
    if (skillIds.isEmpty()) return SkillEffectResult.empty()

    var attackBonus = 0.0
    var defenseBonus = 0.0
    var forceBonus = 0.0
    var commandBonus = 0.0
    var strategyBonus = 0.0
    var cavalryChargeBonus = 0.0
    var archerRangeBonus = 0.0
    var doubleDamageChance = 0.0
    var counterAttackBonus = 0.0
    var firstStrikeBonus = 0.0
    var moraleBoost = 0.0
    var criticalHitChance = 0.0
    var criticalDamageBonus = 0.0
    var damageReduction = 0.0
    var regenerationRate = 0.0
    var siegeBonus = 0.0

    val unitType = getUnitTypeFromArmyId(armyTypeId)
    
    // Counts include only skills that passed the unit filter, so skills for other units do not use
    // up stack slots.
    var skillTypeCounts = mutableMapOf<SkillEffectType, Int>()

    for (skillId in skillIds) {
        val skill = SkillLibrary.getSkillById(skillId) ?: continue
        
        if (!isSkillApplicableToUnit(skill, unitType)) continue

        val effectType = skill.effectType
        // From the fifth skill of one type onward, each counts at half value. Five attack skills
        // of 0.1 give 0.4 + 0.05 = 0.45.
        val countForType = skillTypeCounts.getOrDefault(effectType, 0) + 1
        skillTypeCounts[effectType] = countForType
        
        // Stacked skills of the same type count at reduced strength once the stack limit is reached
        val stackMultiplier = if (countForType >= MAX_SKILL_STACK) {
            SKILL_STACK_DECAY
        } else {
            1.0
        }

        when (effectType) {
            SkillEffectType.ATTACK_BONUS -> attackBonus += skill.value * stackMultiplier
            SkillEffectType.DEFENSE_BONUS -> defenseBonus += skill.value * stackMultiplier
            // Force, command, strategy, double damage, counter, first strike, morale and
            // regeneration always add full value, ignoring the stack multiplier.
            SkillEffectType.FORCE_BONUS -> forceBonus += skill.value
            SkillEffectType.COMMAND_BONUS -> commandBonus += skill.value
            SkillEffectType.STRATEGY_BONUS -> strategyBonus += skill.value
            SkillEffectType.CAVALRY_CHARGE_BONUS -> {
                cavalryChargeBonus += skill.value * stackMultiplier
            }
            SkillEffectType.ARCHER_RANGE_BONUS -> {
                archerRangeBonus += skill.value * stackMultiplier
            }
            SkillEffectType.DOUBLE_DAMAGE_CHANCE -> doubleDamageChance += skill.value
            SkillEffectType.COUNTER_ATTACK_BONUS -> counterAttackBonus += skill.value
            SkillEffectType.FIRST_STRIKE_BONUS -> firstStrikeBonus += skill.value
            SkillEffectType.MORALE_BOOST -> moraleBoost += skill.value
            SkillEffectType.CRITICAL_HIT_CHANCE -> {
                criticalHitChance += skill.value * stackMultiplier
                // Critical skills feed two totals: value goes to hit chance and secondaryValue to
                // extra critical damage.
                criticalDamageBonus += skill.secondaryValue * stackMultiplier
            }
            SkillEffectType.DAMAGE_REDUCTION -> {
                damageReduction += skill.value * stackMultiplier
            }
            SkillEffectType.REGENERATION -> regenerationRate += skill.value
            SkillEffectType.SIEGE_BONUS -> {
                siegeBonus += skill.value * stackMultiplier
            }
            else -> { }
        }
    }

    // The caps apply after summing. Attack summing to 0.65 becomes 0.5. Force, command, strategy
    // and critical damage have no cap.
    return SkillEffectResult(
        attackBonus = attackBonus.coerceAtMost(0.50),
        defenseBonus = defenseBonus.coerceAtMost(0.50),
        forceBonus = forceBonus,
        commandBonus = commandBonus,
        strategyBonus = strategyBonus,
        cavalryChargeBonus = cavalryChargeBonus.coerceAtMost(0.60),
        archerRangeBonus = archerRangeBonus.coerceAtMost(0.40),
        doubleDamageChance = doubleDamageChance.coerceAtMost(0.30),
        counterAttackBonus = counterAttackBonus.coerceAtMost(0.50),
        firstStrikeBonus = firstStrikeBonus.coerceAtMost(0.30),
        moraleBoost = moraleBoost.coerceAtMost(20.0),
        criticalHitChance = criticalHitChance.coerceAtMost(0.40),
        criticalDamageBonus = criticalDamageBonus,
        damageReduction = damageReduction.coerceAtMost(0.35),
        regenerationRate = regenerationRate.coerceAtMost(0.10),
        siegeBonus = siegeBonus.coerceAtMost(0.50)
    )
}

fun getUnitTypeFromArmyId(armyTypeId: String): SkillApplicableUnit {
    // Ids are lowercased before matching, so "Archer" maps the same as "archer". Any other id maps
    // to ALL.
    return when (armyTypeId.lowercase()) {
        "archer" -> SkillApplicableUnit.ARCHER
        "heavy_cavalry", "light_cavalry" -> SkillApplicableUnit.CAVALRY
        "spearman", "heavy_infantry", "shieldman", "light_infantry" -> SkillApplicableUnit.INFANTRY
        "siege_weapon" -> SkillApplicableUnit.SIEGE
        "crossbowman" -> SkillApplicableUnit.ARCHER
        else -> SkillApplicableUnit.ALL
    }
}

private fun isSkillApplicableToUnit(skill: Skill, unitType: SkillApplicableUnit): Boolean {
    // Skills marked ALL apply to every army. Other skills apply only to the matching category, so
    // an army mapped to ALL gets only ALL skills.
    return when (skill.applicableUnit) {
        SkillApplicableUnit.ALL -> true
        SkillApplicableUnit.INFANTRY -> unitType == SkillApplicableUnit.INFANTRY
        SkillApplicableUnit.ARCHER -> unitType == SkillApplicableUnit.ARCHER
        SkillApplicableUnit.CAVALRY -> unitType == SkillApplicableUnit.CAVALRY
        SkillApplicableUnit.SIEGE -> unitType == SkillApplicableUnit.SIEGE
    }
}

/**
 * Every STRATAGEM_SUCCESS skill of the general adds its value, without unit filtering or stack
 * decay.
 */
fun calculateStratagemSuccessRateWithSkill(
    general: General,
    baseSuccessRate: Double
): Double {
    val skillIds = general.skillIdList

    var strategyBonus = 0.0

    for (skillId in skillIds) {
        val skill = SkillLibrary.getSkillById(skillId) ?: continue
        if (skill.effectType == SkillEffectType.STRATAGEM_SUCCESS) {
            strategyBonus += skill.value
        }
    }

    // Example: a base of 0.6 with a +0.15 skill gives 0.75. The result is clamped to 0–1.
    return (baseSuccessRate + strategyBonus).coerceIn(0.0, 1.0)
}

fun calculateMoraleChangeWithSkill(
    general: General,
    baseMoraleChange: Int,
    isOwnArmy: Boolean
): Int {
    // Each matching skill replaces the modifier instead of compounding it, so the last matching
    // skill in the list wins.
    val skillIds = general.skillIdList

    var moraleModifier = 1.0

    for (skillId in skillIds) {
        val skill = SkillLibrary.getSkillById(skillId) ?: continue
        if (skill.effectType == SkillEffectType.MORALE_EFFECT) {
            // For the own army, secondaryValue is the multiplier itself. For the enemy, value is
            // added to 1.
            if (isOwnArmy && skill.targetType == SkillTargetType.ARMY) {
                moraleModifier = skill.secondaryValue
            } else if (!isOwnArmy && skill.targetType == SkillTargetType.ENEMY) {
                moraleModifier = 1.0 + skill.value
            }
        }
    }

    // The result is truncated toward zero: −5 × 1.5 = −7.5 becomes −7.
    return (baseMoraleChange * moraleModifier).toInt()
}

/**
 * The report follows the same lookup and unit filter as calculateSkillEffects but shows raw
 * values, without stacking decay or caps.
 */
fun generateSkillEffectReport(general: General, armyTypeId: String): List<String> {
    val skillIds = general.skillIdList
    if (skillIds.isEmpty()) return emptyList()

    val reports = mutableListOf<String>()
    val unitType = getUnitTypeFromArmyId(armyTypeId)

    for (skillId in skillIds) {
        val skill = SkillLibrary.getSkillById(skillId) ?: continue
        
        if (!isSkillApplicableToUnit(skill, unitType)) continue

        // Effect types without a template here, such as force or strategy bonuses, produce no
        // line.
        val report = when (skill.effectType) {
            SkillEffectType.ATTACK_BONUS -> "${skill.name}触发，攻击力提升${(skill.value * 100).toInt()}%"
            SkillEffectType.DEFENSE_BONUS -> "${skill.name}触发，防御力提升${(skill.value * 100).toInt()}%"
            SkillEffectType.COMMAND_BONUS -> "${skill.name}生效，统率能力提升"
            SkillEffectType.CAVALRY_CHARGE_BONUS -> "${skill.name}发动，骑兵冲锋威力提升${(skill.value * 100).toInt()}%"
            SkillEffectType.ARCHER_RANGE_BONUS -> "${skill.name}加持，弓兵射程增加${(skill.value * 100).toInt()}%"
            SkillEffectType.DOUBLE_DAMAGE_CHANCE -> "${skill.name}蓄势待发，有${(skill.value * 100).toInt()}%概率造成双倍伤害"
            SkillEffectType.COUNTER_ATTACK_BONUS -> "${skill.name}准备就绪，反击伤害提升${(skill.value * 100).toInt()}%"
            SkillEffectType.FIRST_STRIKE_BONUS -> "${skill.name}生效，获得先制攻击优势"
            SkillEffectType.MORALE_BOOST -> "${skill.name}激励全军，士气提升${skill.value.toInt()}点"
            SkillEffectType.CRITICAL_HIT_CHANCE -> "${skill.name}蓄势，暴击概率${(skill.value * 100).toInt()}%"
            SkillEffectType.DAMAGE_REDUCTION -> "${skill.name}护体，受到伤害减少${(skill.value * 100).toInt()}%"
            SkillEffectType.REGENERATION -> "${skill.name}运转，每回合恢复${(skill.value * 100).toInt()}%兵力"
            SkillEffectType.SIEGE_BONUS -> "${skill.name}准备就绪，攻城伤害提升${(skill.value * 100).toInt()}%"
            SkillEffectType.STRATAGEM_SUCCESS -> "${skill.name}加持，计谋更易成功"
            else -> null
        }

        report?.let { reports.add(it) }
    }

    return reports
}

/**
 * A blank fate gives all zeros. Otherwise each of the three effect types is looked up separately.
 */
fun calculateFateEffects(general: General): FateEffectResult {
    val playerFate = general.fate
    if (playerFate.isBlank()) return FateEffectResult(0.0, 0.0, 0.0)
    
    val attackBonus = calculateFateEffect(playerFate, FateEffectType.ATTACK_BONUS)
    val defenseBonus = calculateFateEffect(playerFate, FateEffectType.DEFENSE_BONUS)
    val moraleBonus = calculateFateEffect(playerFate, FateEffectType.MORALE_BONUS)
    
    return FateEffectResult(attackBonus, defenseBonus, moraleBonus)
}

fun generateFateEffectReport(general: General): List<String> {
    val playerFate = general.fate
    if (playerFate.isBlank()) return emptyList()
    
    // A fate with no effects gives an empty list, and otherwise there is one line per effect.
    val effects = getFateEffects(playerFate)
    if (effects.isEmpty()) return emptyList()
    
    return effects.map { effect ->
        "【${playerFate}】生效：${effect.description}"
    }
}

fun isCriticalHit(skillEffects: SkillEffectResult): Boolean {
    val chance = skillEffects.criticalHitChance
    // Each call draws fresh, so a chance of 0 never crits and 0.4 crits about 40% of the time.
    return kotlin.random.Random.nextDouble() < chance
}

fun isDoubleDamage(skillEffects: SkillEffectResult): Boolean {
    val chance = skillEffects.doubleDamageChance
    return kotlin.random.Random.nextDouble() < chance
}

fun calculateCriticalDamageMultiplier(skillEffects: SkillEffectResult): Double {
    return if (isCriticalHit(skillEffects)) {
        // A critical hit multiplies damage by 1.5 plus the summed critical damage bonus, e.g. 1.5
        // + 0.2 = 1.7.
        1.5 + skillEffects.criticalDamageBonus
    } else {
        1.0
    }
}

fun calculateDamageWithSkillEffects(
    baseDamage: Double,
    skillEffects: SkillEffectResult
): Double {
    var damage = baseDamage
    
    // The double-damage and critical rolls are independent and can stack: 100 base damage becomes
    // 100 × 2 × 1.5 = 300 with no extra critical bonus.
    if (isDoubleDamage(skillEffects)) {
        damage *= 2.0
    }
    
    val criticalMultiplier = calculateCriticalDamageMultiplier(skillEffects)
    damage *= criticalMultiplier
    
    return damage
}

fun calculateMoraleWithBoost(
    baseMorale: Int,
    skillEffects: SkillEffectResult
): Int {
    // The boost is added, truncated, then clamped: 95 + 12.5 gives 107, which is clamped to 100.
    return (baseMorale + skillEffects.moraleBoost).toInt().coerceIn(0, 100)
}

fun calculateRegeneration(
    currentCount: Int,
    skillEffects: SkillEffectResult
): Int {
    // Regeneration returns the number of troops to add, not the new total: 1000 at 0.05 gives 50,
    // and the rate is capped at 0.10 by calculateSkillEffects.
    return (currentCount * skillEffects.regenerationRate).toInt()
}

fun calculateCounterAttackDamage(
    receivedDamage: Double,
    skillEffects: SkillEffectResult
): Double {
    // Counter damage is a fraction of the damage received: 200 received at 0.3 returns 60.
    return receivedDamage * skillEffects.counterAttackBonus
}

/**
 * calculateSkillEffects, a top-level function, reads these file-level values rather than the
 * companion object's.
 */
private const val MAX_SKILL_STACK = 5
private const val SKILL_STACK_DECAY = 0.5
