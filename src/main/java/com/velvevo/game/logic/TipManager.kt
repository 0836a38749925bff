/*
 * Holds one displayed tip as an observable StateFlow and an in-memory set of tip ids already shown
 * this turn. checkAndShowTips walks an ordered list of id and condition pairs; for the first id
 * that passes shouldShowTip and whose condition is true, showTip publishes the tip, adds the id to
 * the turn set and returns the GameState produced by markTipSeen. At most one tip is shown per
 * call. onNewTurn clears only the per-turn set, so suppression across turns relies on the seen
 * record carried in the GameState that callers keep. Tip texts, priorities and optional action
 * labels come from createTipData.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.utils.CityRelations
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 提示管理器
 * 负责游戏提示的显示控制、去重、和持久化
 */
object TipManager {

    // 所有提示定义
    // 基础UI提示
    const val TIP_SCREEN_ARMY = "tip_screen_army"
    const val TIP_SCREEN_GOAL = "tip_screen_goal"
    const val TIP_SCREEN_TECH = "tip_screen_tech"
    const val TIP_SCREEN_MAP = "tip_screen_map"
    const val TIP_SCREEN_DIPLOMACY = "tip_screen_diplomacy"
    const val TIP_SCREEN_FAMILY = "tip_screen_family"
    const val TIP_SCREEN_DOMESTIC = "tip_screen_domestic"
    const val TIP_SCREEN_RECRUIT = "tip_screen_recruit"
    const val TIP_SCREEN_CITY_DETAIL = "tip_screen_city_detail"

    // 游戏状态提示
    const val TIP_LOW_FOOD = "tip_low_food"
    const val TIP_LOW_MONEY = "tip_low_money"
    const val TIP_LOW_POPULARITY = "tip_low_popularity"
    const val TIP_LOW_LOYALTY = "tip_low_loyalty"
    /**
     * checkAndShowTips does not evaluate these two ids; createTipData has text for them, but they
     * are shown only when a caller passes them to showTip.
     */
    const val TIP_HIGH_TAX = "tip_high_tax"
    const val TIP_WAR_DECLARED = "tip_war_declared"
    const val TIP_ENEMY_NEARBY = "tip_enemy_nearby"

    // 进度提示
    const val TIP_FIRST_CITY = "tip_first_city"
    const val TIP_NEW_GENERAL_AVAILABLE = "tip_new_general_available"
    const val TIP_TECH_COMPLETE = "tip_tech_complete"
    const val TIP_SEASON_CHANGE = "tip_season_change"
    const val TIP_GENERAL_LEVEL_UP = "tip_general_level_up"
    const val TIP_GOAL_ACHIEVED = "tip_goal_achieved"
    const val TIP_BUILDING_AVAILABLE = "tip_building_available"
    const val TIP_DIPLOMACY_OPPORTUNITY = "tip_diplomacy_opportunity"
    const val TIP_ARMY_LOW_MORALE = "tip_army_low_morale"
    const val TIP_ARMY_HIGH_FATIGUE = "tip_army_high_fatigue"

    // 当前显示的提示
    private val _currentTip = MutableStateFlow<TipData?>(null)
    /**
     * Read-only view for observers; null means no tip is on screen, and each showTip replaces
     * whatever tip was there.
     */
    val currentTip: StateFlow<TipData?> = _currentTip.asStateFlow()

    // 本回合已显示的提示（防止同一回合重复）
    private val shownTipsThisTurn = mutableSetOf<String>()

    /**
     * 检查提示是否应当显示（根据条件）
     * @param tipId 提示ID
     * @param gameState 当前游戏状态
     * @param extraCondition 显示条件（返回true才显示）
     * @return 是否应显示该提示
     */
    fun shouldShowTip(
        tipId: String,
        gameState: GameState,
        extraCondition: () -> Boolean = { true }
    ): Boolean {
        // 本回合已显示过
        if (shownTipsThisTurn.contains(tipId)) return false

        // 存档中记录是否已见过
        if (gameState.hasSeenTip(tipId)) return false

        // 条件检查
        if (!extraCondition()) return false

        // The checks run cheapest first (turn set, then save record, then the lambda), so the
        // condition is only evaluated for a tip that could still appear.
        return true
    }

    /**
     * 显示提示并标记为已见
     */
    fun showTip(
        tipId: String,
        gameState: GameState,
        context: Map<String, Any>? = null
    ): GameState {
        // showTip does not call shouldShowTip, so a direct call displays the tip even if it was
        // already seen.
        val tipData = createTipData(tipId, context)
        _currentTip.value = tipData
        shownTipsThisTurn.add(tipId)

        // 记录日志
        GameLogger.info("UI", "显示提示: $tipId - ${tipData.message}")

        // 更新存档
        return markTipShown(tipId, gameState)
    }

    /**
     * 标记提示已显示（不显示弹窗）
     */
    fun markTipShown(tipId: String, gameState: GameState): GameState {
        // Records the tip in the save only; it neither publishes to currentTip nor adds to
        // shownTipsThisTurn.
        return gameState.markTipSeen(tipId)
    }

    /**
     * 关闭当前提示
     */
    fun clearCurrentTip() {
        _currentTip.value = null
    }

    /**
     * 开始新回合时重置
     */
    fun onNewTurn() {
        // Save-level seen records are untouched, so tips already marked seen stay suppressed in
        // later turns.
        shownTipsThisTurn.clear()
        GameLogger.debug("UI", "新回合开始，清空提示记录")
    }

    /**
     * 检查并显示第一个适用的提示
     * @param allCities 全部城池；armies 全部军队；buildings 我方城池的建筑；factions 全部势力
     */
    fun checkAndShowTips(
        gameState: GameState,
        cities: List<City>,
        generals: List<General>,
        allCities: List<City> = emptyList(),
        armies: List<Army> = emptyList(),
        buildings: List<Building> = emptyList(),
        factions: List<Faction> = emptyList()
    ): GameState {
        // Threaded through the loop so the state returned by showTip, with the tip marked seen, is
        // what the method returns.
        var updatedState = gameState
        // List order is the priority order: with both low food and low money true, only the food
        // tip shows. Each condition is a lambda, so the check behind it runs only when the loop
        // reaches it.
        val tipsToCheck = listOf(
            // 低粮草警告
            tipCondition("tip_low_food") { checkLowFood(cities) },
            // 低忠诚警告
            tipCondition("tip_low_loyalty") { checkLowLoyalty(generals) },
            // 敌军接近
            tipCondition("tip_enemy_nearby") { checkEnemyNearby(gameState, cities, allCities, armies) },
            // 低钱警告
            tipCondition("tip_low_money") { checkLowMoney(cities) },
            // 低民心警告
            tipCondition("tip_low_popularity") { checkLowPopularity(cities) },
            // 军队低士气
            tipCondition("tip_army_low_morale") { checkArmyLowMorale(gameState, armies) },
            // 第一座城
            tipCondition("tip_first_city") { checkFirstCity(cities, gameState) },
            // 季节变化
            tipCondition("tip_season_change") { checkSeasonChange(gameState) },
            // 科技完成
            tipCondition("tip_tech_complete") { checkTechComplete(gameState) },
            // 建筑可用
            tipCondition("tip_building_available") { checkBuildingAvailable(cities, buildings, gameState) },
            // 外交机会
            tipCondition("tip_diplomacy_opportunity") { checkDiplomacyOpportunity(gameState, factions) },
        )

        // 每次只显示一个提示
        for ((tipId, condition) in tipsToCheck) {
            // Called with the default condition, so this only filters ids already shown this turn
            // or seen in the save, and a seen tip's condition is never run.
            if (shouldShowTip(tipId, updatedState)) {
                if (condition()) {
                    updatedState = showTip(tipId, updatedState)
                    // Stops after the first tip shown, keeping to one tip per call.
                    break
                }
            }
        }

        // When no tip qualifies, this is the input state unchanged.
        return updatedState
    }

    // === 各种检查条件 ===

    private fun checkLowFood(cities: List<City>): Boolean {
        // Strict comparison: a city with 99 food triggers, 100 does not; an empty list gives
        // false.
        return cities.any { it.food < 100 }
    }

    private fun checkLowMoney(cities: List<City>): Boolean {
        return cities.any { it.money < 200 }
    }

    private fun checkLowPopularity(cities: List<City>): Boolean {
        return cities.any { it.popularity < 30 }
    }

    private fun checkLowLoyalty(generals: List<General>): Boolean {
        // Captured generals are ignored even when their loyalty is below 40.
        return generals.any { it.loyalty < 40 && !it.isCaptured }
    }

    /**
     * Fires only while turn is 5 or less; at turn 6 it never triggers, whatever the city count.
     */
    private fun checkFirstCity(cities: List<City>, gameState: GameState): Boolean {
        // 开局阶段拥有至少两座城
        return cities.size >= 2 && gameState.turn <= 5
    }

    private fun checkEnemyNearby(gameState: GameState, cities: List<City>, allCities: List<City>, armies: List<Army>): Boolean {
        // 我方城池的相邻城池中驻有他方兵马
        val adjacentNames = cities.flatMap { CityRelations.getAdjacentCities(it.name) }.toSet()
        val adjacentCityIds = allCities.filter { it.name in adjacentNames }.map { it.id }.toSet()
        // Counts any army with troops whose owner is not the player lord; an empty army with count
        // 0 in a neighbouring city does not count.
        return armies.any { it.ownerId != gameState.playerLordId && it.count > 0 && it.stationCityId in adjacentCityIds }
    }

    private fun checkArmyLowMorale(gameState: GameState, armies: List<Army>): Boolean {
        // 我方有兵马士气低于30
        return armies.any { it.ownerId == gameState.playerLordId && it.morale < 30 }
    }

    /**
     * True only in month 1 while turn is 3 or less.
     */
    private fun checkSeasonChange(gameState: GameState): Boolean {
        // 开局阶段的年初
        return gameState.month == 1 && gameState.turn <= 3
    }

    private fun checkTechComplete(gameState: GameState): Boolean {
        // 科技或百工完成
        return (gameState.currentCraftTech.isNotEmpty() && gameState.craftProgress >= 100) ||
               (gameState.currentStudyTech.isNotEmpty() && gameState.studyProgress >= 100)
    }

    private fun checkBuildingAvailable(cities: List<City>, buildings: List<Building>, gameState: GameState): Boolean {
        // 有城池可建未建、前置科技已完成且资源足够的建筑（同 BuildingManager.getAvailableBuildings 与 canBuild）
        return cities.any { city ->
            Constants.BUILDING_TEMPLATES.any { template ->
                buildings.none { it.cityId == city.id && it.name == template.id } &&
                    (template.requiredTechId == null || template.requiredTechId in gameState.completedTechIds.split(",")) &&
                    city.food >= template.foodCost && city.money >= template.moneyCost &&
                    city.iron >= template.ironCost && city.wood >= template.woodCost
            }
        }
    }

    private fun checkDiplomacyOpportunity(gameState: GameState, factions: List<Faction>): Boolean {
        // 有势力对我方的关系已达同盟等级，可以结盟
        return factions.any { faction ->
            !faction.isPlayer && faction.relations.split(",").any {
                // An id that does not parse never matches; a value that does not parse is treated
                // as 0 before being mapped to a RelationLevel and compared with ALLY.
                it.substringBefore(":").toLongOrNull() == gameState.playerFactionId &&
                    RelationLevel.fromValue(it.substringAfter(":").toIntOrNull() ?: 0) >= RelationLevel.ALLY
            }
        }
    }

    /**
     * 创建提示数据
     */
    fun createTipData(tipId: String, context: Map<String, Any>? = null): TipData {
        // Ids without a branch here, such as TIP_ENEMY_NEARBY or TIP_ARMY_LOW_MORALE, fall through
        // to the generic LOW entry. Only the season branch reads context.
        val tipInfo = when (tipId) {
            // === 界面提示 ===
            TIP_SCREEN_ARMY -> TipData(tipId, "军队管理", "管理您的军队，可以征兵、解散、任命武将。注意军队的士气和疲劳度。", TipPriority.NORMAL)
            TIP_SCREEN_GOAL -> TipData(tipId, "目标系统", "完成各项目标获得奖励，推动势力发展。达成特定目标还可解锁家族特质。", TipPriority.NORMAL)
            TIP_SCREEN_TECH -> TipData(tipId, "科技研究", "投入资源研究新技术，提升国力。百工技术增强军事，治学技术提升内政。", TipPriority.NORMAL)
            TIP_SCREEN_MAP -> TipData(tipId, "天下大势", "查看完整地图，了解各势力分布、地形险要、关隘位置。知己知彼，百战不殆。", TipPriority.NORMAL)
            TIP_SCREEN_DIPLOMACY -> TipData(tipId, "外交关系", "与其他势力建立关系，宣战、结盟、贸易。外交信誉影响其他势力对您的态度。", TipPriority.NORMAL)
            TIP_SCREEN_FAMILY -> TipData(tipId, "家族管理", "管理您的家族，查看配偶和子嗣，解锁家族特性。家族延续是长久统治的基础。", TipPriority.NORMAL)
            TIP_SCREEN_DOMESTIC -> TipData(tipId, "内政管理", "管理全国政策，调整税收、律法、民生政策。合理的政策能大幅提升国力。", TipPriority.NORMAL)
            TIP_SCREEN_RECRUIT -> TipData(tipId, "武将招募", "发现并招募天下英才。不同的武将有不同的特长，合理任用才能发挥最大效用。", TipPriority.NORMAL)
            TIP_SCREEN_CITY_DETAIL -> TipData(tipId, "城市管理", "在这里可以查看资源、升级建筑、调整税率。民心过低会导致人口流失。", TipPriority.NORMAL)
            // The optional fifth argument is an action label shown with the tip; screen tips carry
            // none.
            TIP_FIRST_CITY -> TipData(tipId, "城池管理", "恭喜获得新城池！点击城池可以查看详情、管理资源和升级建筑。", TipPriority.NORMAL, "查看城池")
            TIP_TECH_COMPLETE -> TipData(tipId, "科技突破", "科技研发完成！新的技术将为您的势力带来强大加成。", TipPriority.NORMAL, "查看科技")
            TIP_SEASON_CHANGE -> {
                // checkAndShowTips passes no context, so from that path the text always uses the
                // fallback season word.
                val season = context?.get("season") ?: "新季节"
                TipData(tipId, "季节更替", "${season}已至！不同季节影响资源产出：春季粮草+10%、夏季人口+5%、秋季税收+10%、冬季民心+5%。", TipPriority.NORMAL)
            }
            // Food, loyalty and war tips are URGENT; money and popularity are HIGH.
            TIP_LOW_FOOD -> TipData(tipId, "粮草告急", "有城池粮草不足！粮草耗尽会导致人口流失。建议：降低军队规模、发展农业、或进行贸易。", TipPriority.URGENT, "查看资源")
            TIP_LOW_LOYALTY -> TipData(tipId, "武将离心", "有武将忠诚度过低，可能叛逃或被策反。建议：赏赐、提升职位、或安排任务。", TipPriority.URGENT, "查看武将")
            TIP_LOW_MONEY -> TipData(tipId, "财政紧张", "钱币储备不足，可能影响军队维护和建筑升级。建议：调整税率、发展商业。", TipPriority.HIGH, "查看财政")
            TIP_LOW_POPULARITY -> TipData(tipId, "民心不稳", "有城池民心过低，可能引发动乱。建议：降低税率、举办活动、建设民生设施。", TipPriority.HIGH, "安抚民心")
            TIP_HIGH_TAX -> TipData(tipId, "税率过高", "当前税率过高，可能导致民心下降。建议适时调整。", TipPriority.LOW)
            TIP_WAR_DECLARED -> TipData(tipId, "战争警报", "有势力向您宣战！请做好防御准备。", TipPriority.URGENT, "查看军情")
            else -> TipData(tipId, "提示", "有新的游戏提示，请注意查看。", TipPriority.LOW)
        }
        return tipInfo
    }

    /**
     * Only pairs the id with the lambda; the lambda is not invoked here but later in
     * checkAndShowTips.
     */
    private fun tipCondition(
        tipId: String,
        condition: () -> Boolean
    ): Pair<String, () -> Boolean> {
        return Pair(tipId, condition)
    }
}
