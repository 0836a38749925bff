/*
 * Holds a fixed catalogue of unit templates and answers read-only queries over it: lookup by id,
 * unlock checks against a list of completed tech ids, elite and faction filtering, elite cost
 * scaling, terrain and counter bonuses, and move-speed and turn estimates. Every id-based query
 * goes through getUnitTemplateById's linear search of UNIT_TEMPLATES. The unlock rule (no
 * unlockTechId, or that id present in completedTechIds) is written out inline in several methods,
 * so changing it means editing each copy. The move-speed methods take category strings such as
 * "步兵", "远程" and "骑兵" rather than template ids. No method here writes any state, so calls can come
 * in any order.
 */
package com.velvevo.game.utils

import kotlin.math.ceil

object UnitTypes {
    /**
     * Kept as its own val and also placed first in UNIT_TEMPLATES, so both references point to the
     * same instance.
     */
    val UNIT_LIGHT_INFANTRY = UnitTemplate(id="light_infantry", name="轻步兵", type="步兵", description="基础步兵单位，装备轻甲和短剑", baseAttack=10, baseDefense=8, foodCost=10, moneyCost=5, baseMoveSpeed=20f)

    /**
     * List order matters, because getUnitTemplateById returns the first entry with a matching id
     * and every filter keeps this order. An entry with unlockTechId = null passes the unlock
     * checks with an empty completedTechIds. The terrainBonus and restrainBonus values are
     * fractions, so 0.15 means 15%. The restrainBonus keys are category strings that
     * getRestrainBonus matches exactly against the caller's targetType.
     */
    val UNIT_TEMPLATES = listOf(
        UNIT_LIGHT_INFANTRY,
        UnitTemplate(id="archer", name="弓箭手", type="远程", description="远程攻击单位，擅长压制敌军", baseAttack=12, baseDefense=5, foodCost=8, moneyCost=10, woodCost=3, unlockTechId=null, baseMoveSpeed=22f),
        UnitTemplate(id="heavy_infantry", name="重步兵", type="步兵", description="重装步兵，装备重甲和长矛", baseAttack=15, baseDefense=15, foodCost=15, moneyCost=15, ironCost=5, unlockTechId=null, baseMoveSpeed=15f),
        UnitTemplate(id="spearman", name="长枪兵", type="步兵", description="克制骑兵的步兵单位", baseAttack=8, baseDefense=12, foodCost=12, moneyCost=8, woodCost=2, unlockTechId=null, baseMoveSpeed=20f),
        UnitTemplate(id="crossbowman", name="弩手", type="远程", description="装备强弩的远程单位，穿透力强", baseAttack=18, baseDefense=4, foodCost=10, moneyCost=20, ironCost=3, woodCost=5, unlockTechId="bronze_smelting", baseMoveSpeed=18f),
        UnitTemplate(id="shieldman", name="盾兵", type="步兵", description="防御型步兵，擅长坚守阵地", baseAttack=6, baseDefense=18, foodCost=12, moneyCost=12, ironCost=8, unlockTechId="bronze_smelting", baseMoveSpeed=16f),
        UnitTemplate(id="light_cavalry", name="轻骑兵", type="骑兵", description="机动性强的骑兵单位，适合突袭", baseAttack=14, baseDefense=6, foodCost=20, moneyCost=25, ironCost=5, unlockTechId="iron_forging", baseMoveSpeed=35f),
        UnitTemplate(id="heavy_cavalry", name="重骑兵", type="骑兵", description="重装骑兵，冲击力极强", baseAttack=20, baseDefense=12, foodCost=25, moneyCost=40, ironCost=15, unlockTechId="iron_forging", baseMoveSpeed=28f),
        UnitTemplate(
            id = "heavy_armored_infantry",
            name = "重装步兵",
            type = "步兵",
            description = "中原精锐重装步兵，身披重甲，手持长戟，是中原军队的核心力量",
            baseAttack = 25,
            baseDefense = 28,
            foodCost = 30,
            moneyCost = 60,
            ironCost = 25,
            unlockTechId = null,
            terrainBonus = mapOf(TerrainType.PLAIN to 0.15),
            isElite = true,
            faction = FactionType.CENTRAL_PLAINS,
            mandateBonusDescription = "平原作战时攻击力和防御力提升15%",
            restrainBonus = mapOf("骑兵" to 0.25, "步兵" to 0.15)
        ),
        UnitTemplate(
            id = "strong_crossbowman",
            name = "强弩兵",
            type = "远程",
            description = "装备重型弩机的精锐射手，射程远、穿透力强，可洞穿重甲",
            baseAttack = 32,
            baseDefense = 10,
            foodCost = 25,
            moneyCost = 70,
            ironCost = 15,
            woodCost = 20,
            unlockTechId = "advanced_crossbow",
            terrainBonus = mapOf(TerrainType.PLAIN to 0.10),
            isElite = true,
            faction = FactionType.CENTRAL_PLAINS,
            mandateBonusDescription = "对步兵单位造成额外30%伤害",
            restrainBonus = mapOf("步兵" to 0.30)
        ),
        UnitTemplate(
            id = "tiger_guard",
            name = "虎贲军",
            type = "步兵",
            description = "中原最精锐的禁卫军，百里挑一的勇士，战斗力惊人",
            baseAttack = 35,
            baseDefense = 30,
            foodCost = 40,
            moneyCost = 100,
            ironCost = 40,
            unlockTechId = "imperial_training",
            terrainBonus = mapOf(TerrainType.PLAIN to 0.20),
            isElite = true,
            faction = FactionType.CENTRAL_PLAINS,
            mandateBonusDescription = "全地形作战能力优秀，士气永不低落",
            restrainBonus = mapOf("步兵" to 0.20, "骑兵" to 0.20, "远程" to 0.15)
        ),
        UnitTemplate(
            id = "siege_camp",
            name = "陷阵营",
            type = "步兵",
            description = "专门用于攻城的精锐部队，装备精良，擅长突破敌军防线",
            baseAttack = 30,
            baseDefense = 25,
            foodCost = 35,
            moneyCost = 80,
            ironCost = 30,
            woodCost = 15,
            unlockTechId = "siege_tactics",
            terrainBonus = mapOf(TerrainType.PLAIN to 0.10),
            isElite = true,
            faction = FactionType.CENTRAL_PLAINS,
            mandateBonusDescription = "攻城战中攻击力和防御力提升25%",
            restrainBonus = mapOf("步兵" to 0.25)
        ),
        UnitTemplate(
            id = "mounted_archer",
            name = "弓骑兵",
            type = "骑兵",
            description = "草原游骑的精锐，骑射技艺出神入化，机动性与火力兼备",
            baseAttack = 22,
            baseDefense = 12,
            foodCost = 35,
            moneyCost = 55,
            ironCost = 10,
            woodCost = 15,
            unlockTechId = null,
            terrainBonus = mapOf(TerrainType.PLAIN to 0.20),
            isElite = true,
            faction = FactionType.GRASSLAND,
            mandateBonusDescription = "平原作战时攻击力提升20%，对远程单位造成额外30%伤害",
            restrainBonus = mapOf("远程" to 0.30, "骑兵" to 0.15)
        ),
        UnitTemplate(
            id = "heavy_lance_cavalry",
            name = "重枪骑兵",
            type = "骑兵",
            description = "草原重骑兵精锐，人马皆披重甲，冲锋时势不可挡",
            baseAttack = 28,
            baseDefense = 20,
            foodCost = 45,
            moneyCost = 75,
            ironCost = 35,
            unlockTechId = "heavy_cavalry_tech",
            terrainBonus = mapOf(TerrainType.PLAIN to 0.15),
            isElite = true,
            faction = FactionType.GRASSLAND,
            mandateBonusDescription = "冲锋时对步兵造成额外35%伤害",
            restrainBonus = mapOf("步兵" to 0.35)
        ),
        UnitTemplate(
            id = "keshig",
            name = "怯薛军",
            type = "骑兵",
            description = "草原大汗的贴身卫队，草原最精锐的战士，战斗力冠绝天下",
            baseAttack = 38,
            baseDefense = 22,
            foodCost = 50,
            moneyCost = 120,
            ironCost = 45,
            unlockTechId = "khan_guard_training",
            terrainBonus = mapOf(TerrainType.PLAIN to 0.25, TerrainType.DESERT to 0.15),
            isElite = true,
            faction = FactionType.GRASSLAND,
            mandateBonusDescription = "全骑兵属性，平原和沙漠作战时攻击力大幅提升",
            restrainBonus = mapOf("步兵" to 0.25, "骑兵" to 0.25, "远程" to 0.20)
        ),
        UnitTemplate(
            id = "wolf_rider",
            name = "狼骑",
            type = "骑兵",
            description = "与草原狼群协同作战的精锐骑兵，凶猛异常，令敌人闻风丧胆",
            baseAttack = 32,
            baseDefense = 15,
            foodCost = 40,
            moneyCost = 90,
            ironCost = 25,
            unlockTechId = "wolf_taming",
            terrainBonus = mapOf(TerrainType.PLAIN to 0.15, TerrainType.FOREST to 0.10),
            isElite = true,
            faction = FactionType.GRASSLAND,
            mandateBonusDescription = "攻击时有概率触发狼群协同攻击，造成额外伤害",
            restrainBonus = mapOf("远程" to 0.30, "步兵" to 0.20)
        ),
        UnitTemplate(
            id = "marine_corps",
            name = "海军陆战队",
            type = "步兵",
            description = "海隅精锐两栖部队，擅长水战和登陆作战，适应性强",
            baseAttack = 24,
            baseDefense = 22,
            foodCost = 32,
            moneyCost = 58,
            ironCost = 20,
            woodCost = 10,
            unlockTechId = null,
            terrainBonus = mapOf(TerrainType.RIVER to 0.20),
            isElite = true,
            faction = FactionType.COASTAL,
            mandateBonusDescription = "河流地形作战时攻击力和防御力提升20%",
            restrainBonus = mapOf("步兵" to 0.20)
        ),
        UnitTemplate(
            id = "bed_crossbowman",
            name = "床弩手",
            type = "远程",
            description = "操作大型床弩的精锐射手，射程极远，威力巨大，可击沉敌舰",
            baseAttack = 38,
            baseDefense = 8,
            foodCost = 28,
            moneyCost = 85,
            ironCost = 30,
            woodCost = 40,
            unlockTechId = "bed_crossbow_tech",
            terrainBonus = mapOf(TerrainType.RIVER to 0.15),
            isElite = true,
            faction = FactionType.COASTAL,
            mandateBonusDescription = "对骑兵单位造成额外35%伤害，射程极远，河流地形作战时攻击力提升15%",
            restrainBonus = mapOf("骑兵" to 0.35, "远程" to 0.20)
        ),
        UnitTemplate(
            id = "treasure_ship_fleet",
            name = "福船水师",
            type = "远程",
            description = "海隅最强大的舰队，装备精良，战斗力冠绝四海",
            baseAttack = 35,
            baseDefense = 25,
            foodCost = 45,
            moneyCost = 110,
            ironCost = 35,
            woodCost = 60,
            unlockTechId = "advanced_shipbuilding",
            terrainBonus = mapOf(TerrainType.RIVER to 0.30),
            isElite = true,
            faction = FactionType.COASTAL,
            mandateBonusDescription = "河流地形作战时全属性提升30%，可搭载其他兵种",
            restrainBonus = mapOf("远程" to 0.25, "步兵" to 0.20)
        ),
        UnitTemplate(
            id = "rattan_armor_soldier",
            name = "藤甲兵",
            type = "步兵",
            description = "身披藤甲的蛮族勇士，轻便灵活，在山地作战如鱼得水",
            baseAttack = 20,
            baseDefense = 26,
            foodCost = 28,
            moneyCost = 45,
            ironCost = 5,
            woodCost = 30,
            unlockTechId = null,
            terrainBonus = mapOf(TerrainType.MOUNTAIN to 0.25, TerrainType.FOREST to 0.15),
            isElite = true,
            faction = FactionType.BARBARIAN,
            mandateBonusDescription = "山地作战时防御力提升25%，免疫火攻",
            restrainBonus = mapOf("远程" to 0.20)
        ),
        UnitTemplate(
            id = "mountain_raider",
            name = "山地突袭兵",
            type = "步兵",
            description = "擅长山地游击战的蛮族精锐，神出鬼没，令敌人防不胜防",
            baseAttack = 26,
            baseDefense = 16,
            foodCost = 30,
            moneyCost = 50,
            ironCost = 15,
            woodCost = 10,
            unlockTechId = "guerrilla_tactics",
            terrainBonus = mapOf(TerrainType.MOUNTAIN to 0.30, TerrainType.FOREST to 0.20),
            isElite = true,
            faction = FactionType.BARBARIAN,
            mandateBonusDescription = "山地和森林作战时攻击力大幅提升，移动速度极快",
            restrainBonus = mapOf("步兵" to 0.25, "骑兵" to 0.20)
        ),
        UnitTemplate(
            id = "berserker",
            name = "蛮勇敢死队",
            type = "步兵",
            description = "蛮族最勇猛的战士，不穿戴护甲，手持巨斧，战斗力惊人",
            baseAttack = 40,
            baseDefense = 8,
            foodCost = 35,
            moneyCost = 65,
            ironCost = 30,
            unlockTechId = "berserker_training",
            terrainBonus = mapOf(TerrainType.MOUNTAIN to 0.15),
            isElite = true,
            faction = FactionType.BARBARIAN,
            mandateBonusDescription = "攻击力极高但防御力较低，战斗时有几率进入狂暴状态",
            restrainBonus = mapOf("步兵" to 0.30, "骑兵" to 0.25)
        )
    )

    /**
     * Keeps catalogue order. For example, passing listOf("bronze_smelting") admits crossbowman and
     * shieldman along with every entry that needs no tech. An empty list admits only entries whose
     * unlockTechId is null.
     */
    fun getUnlockedUnits(completedTechIds: List<String>): List<UnitTemplate> {
        return UNIT_TEMPLATES.filter { unit ->
            unit.unlockTechId == null || completedTechIds.contains(unit.unlockTechId)
        }
    }

    /**
     * Returns false for an unknown id, so a misspelled id looks the same as a locked unit.
     */
    fun isUnitUnlocked(unitId: String, completedTechIds: List<String>): Boolean {
        val unit = getUnitTemplateById(unitId) ?: return false
        return unit.unlockTechId == null || completedTechIds.contains(unit.unlockTechId)
    }

    /**
     * An unknown id yields (false, null). A known unit with no tech requirement yields (true,
     * null), so a null requiredTechId with isUnlocked false can only mean the id was not found.
     */
    fun getUnitUnlockStatus(unitId: String, completedTechIds: List<String>): UnlockStatus {
        val unit = getUnitTemplateById(unitId) ?: return UnlockStatus(false, null)
        
        val isUnlocked = unit.unlockTechId == null || completedTechIds.contains(unit.unlockTechId)
        
        return UnlockStatus(
            isUnlocked = isUnlocked,
            requiredTechId = unit.unlockTechId
        )
    }

    /**
     * Linear scan that returns the first id match, or null when nothing matches. All the id-based
     * methods below depend on it.
     */
    fun getUnitTemplateById(id: String): UnitTemplate? {
        return UNIT_TEMPLATES.find { it.id == id }
    }

    /**
     * Returns only entries whose isElite flag is true, in catalogue order.
     */
    fun getEliteUnits(): List<UnitTemplate> {
        return UNIT_TEMPLATES.filter { it.isElite }
    }

    /**
     * Returns every elite unit of the faction whether or not it is unlocked. Use
     * getUnlockedEliteUnits to apply tech gating.
     */
    fun getEliteUnitsByFaction(faction: FactionType): List<UnitTemplate> {
        return UNIT_TEMPLATES.filter { it.isElite && it.faction == faction }
    }

    /**
     * Among the entries flagged isElite = true here, each faction has exactly one with
     * unlockTechId = null. For CENTRAL_PLAINS that is heavy_armored_infantry, and for GRASSLAND it
     * is mounted_archer.
     */
    fun getStartingEliteUnits(faction: FactionType): List<UnitTemplate> {
        return UNIT_TEMPLATES.filter { it.isElite && it.faction == faction && it.unlockTechId == null }
    }

    /**
     * Combines the elite, faction and unlock filters in one pass. For GRASSLAND with
     * listOf("wolf_taming"), it returns mounted_archer and wolf_rider.
     */
    fun getUnlockedEliteUnits(faction: FactionType, completedTechIds: List<String>): List<UnitTemplate> {
        return UNIT_TEMPLATES.filter { unit ->
            unit.isElite && unit.faction == faction && 
            (unit.unlockTechId == null || completedTechIds.contains(unit.unlockTechId))
        }
    }

    /**
     * Checks run in order: unknown id, then not elite, then wrong faction, each returning false. A
     * basic unit therefore always gives false here, even when isUnitUnlocked would give true.
     */
    fun isEliteUnitUnlocked(unitId: String, faction: FactionType, completedTechIds: List<String>): Boolean {
        val unit = getUnitTemplateById(unitId) ?: return false
        if (!unit.isElite) return false
        if (unit.faction != faction) return false
        return unit.unlockTechId == null || completedTechIds.contains(unit.unlockTechId)
    }

    /**
     * An unknown id or a non-elite unit returns all false with a null tech id. For an elite unit
     * of another faction, requiredTechId is still reported, and isTechUnlocked is computed but
     * isUnlocked stays false.
     */
    fun getEliteUnitUnlockStatus(unitId: String, faction: FactionType, completedTechIds: List<String>): EliteUnlockStatus {
        val unit = getUnitTemplateById(unitId) ?: return EliteUnlockStatus(false, false, null)
        if (!unit.isElite) return EliteUnlockStatus(false, false, null)
        
        val isFactionMatch = unit.faction == faction
        val isTechUnlocked = unit.unlockTechId == null || completedTechIds.contains(unit.unlockTechId)
        
        return EliteUnlockStatus(
            isUnlocked = isFactionMatch && isTechUnlocked,
            isFactionMatch = isFactionMatch,
            requiredTechId = unit.unlockTechId
        )
    }

    /**
     * The scale is a flat 1.5 for any elite template and 1.0 otherwise. It is applied by
     * getEliteUnitActualCost.
     */
    fun getEliteUnitResourceMultiplier(unit: UnitTemplate): Double {
        return if (unit.isElite) 1.5 else 1.0
    }

    /**
     * Each cost is multiplied and then truncated by toInt. For strong_crossbowman, food 25 × 1.5 =
     * 37.5 becomes 37, and money 70 × 1.5 = 105. Odd elite costs therefore lose the half.
     */
    fun getEliteUnitActualCost(unit: UnitTemplate): ResourceCost {
        val multiplier = getEliteUnitResourceMultiplier(unit)
        return ResourceCost(
            food = (unit.foodCost * multiplier).toInt(),
            money = (unit.moneyCost * multiplier).toInt(),
            iron = (unit.ironCost * multiplier).toInt(),
            wood = (unit.woodCost * multiplier).toInt()
        )
    }

    /**
     * Returns a fraction, not a multiplier. keshig on DESERT gives 0.15, and keshig on RIVER gives
     * 0.0. An unknown id also gives 0.0.
     */
    fun getTerrainBonus(unitId: String, terrain: TerrainType): Double {
        val unit = getUnitTemplateById(unitId) ?: return 0.0
        return unit.terrainBonus[terrain] ?: 0.0
    }

    /**
     * targetType is a category string, not a unit id. getRestrainBonus("bed_crossbowman", "骑兵")
     * gives 0.35. A category missing from the map, or an unknown unit id, gives 0.0.
     */
    fun getRestrainBonus(unitId: String, targetType: String): Double {
        val unit = getUnitTemplateById(unitId) ?: return 0.0
        return unit.restrainBonus[targetType] ?: 0.0
    }

    /**
     * Takes a category string, so it reads no template's baseMoveSpeed. It multiplies the category
     * base by one plus the summed tech fraction. For example, "骑兵" with all three speed techs
     * gives 30 × 1.45 = 43.5.
     */
    fun calculateMoveSpeed(unitType: String, completedTechIds: List<String>): Float {
        val baseSpeed = getBaseMoveSpeed(unitType)
        val techBonus = calculateTechMoveBonus(completedTechIds)
        return baseSpeed * (1 + techBonus)
    }

    /**
     * Any string other than the three listed categories, including an empty or unknown one, falls
     * back to 20.
     */
    fun getBaseMoveSpeed(unitType: String): Float {
        return when (unitType) {
            "步兵" -> 20f
            "远程" -> 22f
            "骑兵" -> 30f
            else -> 20f
        }
    }

    /**
     * The bonuses are added, not compounded, and none of them depends on the unit type.
     * cavalry_training raises infantry and ranged as well, and the total ranges from 0 to 0.45.
     */
    fun calculateTechMoveBonus(completedTechIds: List<String>): Float {
        var bonus = 0f
        
        // Each tech id is checked once with contains, so a duplicate in completedTechIds adds
        // nothing extra.
        if (completedTechIds.contains("road_construction")) {
            bonus += 0.10f
        }
        
        if (completedTechIds.contains("advanced_roads")) {
            bonus += 0.15f
        }
        
        if (completedTechIds.contains("cavalry_training")) {
            bonus += 0.20f
        }
        
        return bonus
    }

    // Turns needed to cover a distance of 100 at the computed speed
    fun calculateEstimatedTurns(unitType: String, completedTechIds: List<String>): Int {
        // With the positive bases and non-negative bonuses above, the speed is always greater than
        // zero here. The else branch returning 5 is only a guard.
        val moveSpeed = calculateMoveSpeed(unitType, completedTechIds)
        return if (moveSpeed > 0) {
            // Rounds up so that partial progress costs a whole turn. "步兵" with road_construction
            // gives 22, and 100 / 22 ≈ 4.55 rounds up to 5. "骑兵" with no techs gives 100 / 30 ≈
            // 3.33, which rounds up to 4.
            ceil(100f / moveSpeed).toInt()
        } else {
            5
        }
    }

    fun getMoveSpeedDescription(moveSpeed: Float): String {
        // Unlike calculateEstimatedTurns, this has no guard. A speed of 0 gives 100f / 0f =
        // Infinity, and ceil(Infinity).toInt() becomes Int.MAX_VALUE, which is then shown in the
        // slowest label.
        val turns = ceil(100f / moveSpeed).toInt()
        // Branches are checked from fastest to slowest, so the first threshold the speed reaches
        // wins. A speed of 43.5 takes the first label with 3 turns. A speed of 20 takes the ">=
        // 18" label with 5 turns.
        return when {
            moveSpeed >= 35 -> "极快（约${turns}回合）"
            moveSpeed >= 28 -> "快速（约${turns}回合）"
            moveSpeed >= 22 -> "中等（约${turns}回合）"
            moveSpeed >= 18 -> "较慢（约${turns}回合）"
            else -> "缓慢（约${turns}回合）"
        }
    }

    /**
     * Result of getUnitUnlockStatus. requiredTechId is copied from the template even when it is
     * already unlocked.
     */
    data class UnlockStatus(
        val isUnlocked: Boolean,
        val requiredTechId: String?
    )

    /**
     * Result of getEliteUnitUnlockStatus. isUnlocked is true only when the faction matches and the
     * tech condition holds, and isFactionMatch lets callers tell which of the two failed.
     */
    data class EliteUnlockStatus(
        val isUnlocked: Boolean,
        val isFactionMatch: Boolean,
        val requiredTechId: String?
    )

    /**
     * Truncated integer costs produced by getEliteUnitActualCost, with one field for each resource
     * the templates charge.
     */
    data class ResourceCost(
        val food: Int,
        val money: Int,
        val iron: Int,
        val wood: Int
    )
}
