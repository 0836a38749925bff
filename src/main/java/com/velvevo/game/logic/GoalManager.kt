/*
 * Generates, tracks and pays out short, medium and long goals tied to six victory paths, using a
 * fixed template list built once when the manager is created. generateGoals filters that list by
 * turn, by id against the goals already active, by a cap per path and type, and by whether the
 * player's current progress is still below 1.2 times the target. Each template that passes becomes
 * a Goal starting at zero. updateAllGoals then recomputes every goal's progress through
 * calculateProgressValue, the same measure used to decide whether a goal appears. applyReward
 * credits a reward to the first city and the lord and saves both. The suspend methods run on
 * Dispatchers.Default and keep no state besides the template list, so the caller passes in the
 * active goals each time and stores what comes back.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Goal
import com.velvevo.game.data.entity.GoalProgressType
import com.velvevo.game.data.entity.GoalReward
import com.velvevo.game.data.entity.GoalTemplate
import com.velvevo.game.data.entity.GoalType
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.VictoryPath
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 目标管理器 - 管理长中短期目标的生成、进度更新和奖励领取
 */
class GoalManager(
    private val repository: GameRepository
) {
    // 所有可用的目标模板
    private val goalTemplates = generateAllGoalTemplates()
    
    
    /**
     * 生成所有目标模板
     */
    private fun generateAllGoalTemplates(): List<GoalTemplate> {
        // The list is built once, from the field initializer, so every generateGoals call scans
        // the same entries in the same order. That order matters: when the cap for a path and type
        // fills up, templates listed earlier take the slots first. Each id is distinct, which lets
        // generateGoals use the id alone to tell whether a template is already active. The
        // general_* entries are assigned to one of the six victory paths rather than a separate
        // one, so they compete for the same slots as that path's own entries.
        val templates = mutableListOf<GoalTemplate>()
        
        // 六条路线及通用目标
        templates.addAll(listOf(
            // ========== 天下一统路线短期目标 ==========
            GoalTemplate(
                id = "unification_short_1",
                title = "初试锋芒",
                description = "攻占第一座敌方城池，开启统一之路",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.SHORT,
                progressType = GoalProgressType.CITY_COUNT,
                targetValue = 1,
                reward = GoalReward(money = 300, food = 200, prestige = 5),
                minTurnToAppear = 5
            ),
            GoalTemplate(
                id = "unification_short_2",
                title = "招兵买马",
                description = "组建一支规模达500人的军队",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.SHORT,
                progressType = GoalProgressType.ARMY_SIZE,
                targetValue = 500,
                reward = GoalReward(food = 150, iron = 50),
                minTurnToAppear = 3
            ),
            GoalTemplate(
                id = "unification_short_3",
                title = "得力干将",
                description = "招募一名武将加入麾下",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.SHORT,
                progressType = GoalProgressType.GENERAL_COUNT,
                targetValue = 1,
                reward = GoalReward(food = 100, prestige = 10),
                minTurnToAppear = 5
            ),
            GoalTemplate(
                id = "unification_short_4",
                title = "民心所向",
                description = "将主城民心提升至60以上",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.SHORT,
                progressType = GoalProgressType.POPULARITY_AVG,
                targetValue = 60,
                reward = GoalReward(money = 200, prestige = 5),
                minTurnToAppear = 4
            ),
            GoalTemplate(
                id = "unification_short_5",
                title = "粮草先行",
                description = "储备粮草达到1000",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.SHORT,
                progressType = GoalProgressType.FOOD,
                targetValue = 1000,
                reward = GoalReward(food = 100),
                minTurnToAppear = 3
            ),
            GoalTemplate(
                id = "unification_short_6",
                title = "首战告捷",
                description = "在战斗中取得首次胜利",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.SHORT,
                progressType = GoalProgressType.BATTLE_WINS,
                targetValue = 1,
                reward = GoalReward(food = 200, prestige = 15),
                minTurnToAppear = 5
            ),
            
            // ========== 天下一统路线中期目标 ==========
            GoalTemplate(
                id = "unification_medium_1",
                title = "开疆拓土",
                description = "占领5座城池，建立初步势力范围",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.CITY_COUNT,
                targetValue = 5,
                reward = GoalReward(money = 500, food = 500, prestige = 20, specialItemId = 1),
                minTurnToAppear = 15
            ),
            GoalTemplate(
                id = "unification_medium_2",
                title = "精锐之师",
                description = "建立一支规模达3000人的军队",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.ARMY_SIZE,
                targetValue = 3000,
                reward = GoalReward(food = 300, iron = 200, prestige = 15),
                minTurnToAppear = 12
            ),
            GoalTemplate(
                id = "unification_medium_3",
                title = "名将云集",
                description = "招募5名武将",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.GENERAL_COUNT,
                targetValue = 5,
                reward = GoalReward(food = 400, prestige = 25),
                minTurnToAppear = 15
            ),
            GoalTemplate(
                id = "unification_medium_4",
                title = "百战百胜",
                description = "在战斗中取得10次胜利",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.BATTLE_WINS,
                targetValue = 10,
                reward = GoalReward(food = 300, iron = 150, prestige = 30),
                minTurnToAppear = 18
            ),
            GoalTemplate(
                id = "unification_medium_5",
                title = "半壁江山",
                description = "占领16座城池，控制半数领土",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.CITY_COUNT,
                targetValue = 16,
                reward = GoalReward(money = 1000, food = 1000, prestige = 50, specialItemId = 2),
                minTurnToAppear = 25
            ),
            
            // ========== 天下一统路线长期目标 ==========
            GoalTemplate(
                id = "unification_long_1",
                title = "一统天下",
                description = "占领全部32座城池，完成统一大业",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.LONG,
                progressType = GoalProgressType.CITY_COUNT,
                targetValue = 32,
                reward = GoalReward(prestige = 200, specialItemId = 5),
                minTurnToAppear = 100
            ),
            
            // ========== 外交霸权路线短期目标 ==========
            GoalTemplate(
                id = "diplomatic_short_1",
                title = "初次接触",
                description = "与一个势力建立外交关系",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.DIPLOMACY_ACTIONS,
                targetValue = 1,
                reward = GoalReward(food = 100, prestige = 10),
                minTurnToAppear = 3
            ),
            GoalTemplate(
                id = "diplomatic_short_2",
                title = "善言善语",
                description = "成功进行3次遣使外交",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.DIPLOMACY_ACTIONS,
                targetValue = 3,
                reward = GoalReward(food = 150, prestige = 15),
                minTurnToAppear = 5
            ),
            GoalTemplate(
                id = "diplomatic_short_3",
                title = "声名远播",
                description = "将声望提升至50",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.PRESTIGE,
                targetValue = 50,
                reward = GoalReward(money = 200, food = 200),
                minTurnToAppear = 4
            ),
            GoalTemplate(
                id = "diplomatic_short_4",
                title = "魅力四射",
                description = "通过外交获得一个同盟",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.ALLIANCE_COUNT,
                targetValue = 1,
                reward = GoalReward(food = 300, prestige = 20),
                minTurnToAppear = 5
            ),
            
            // ========== 外交霸权路线中期目标 ==========
            GoalTemplate(
                id = "diplomatic_medium_1",
                title = "八方来朝",
                description = "与3个势力建立同盟关系",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.ALLIANCE_COUNT,
                targetValue = 3,
                reward = GoalReward(food = 500, prestige = 40, specialItemId = 1),
                minTurnToAppear = 15
            ),
            GoalTemplate(
                id = "diplomatic_medium_2",
                title = "附庸之国",
                description = "使一个势力成为你的附庸",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.VASSAL_COUNT,
                targetValue = 1,
                reward = GoalReward(money = 400, food = 600, prestige = 50),
                minTurnToAppear = 18
            ),
            GoalTemplate(
                id = "diplomatic_medium_3",
                title = "外交大师",
                description = "累计进行20次外交行动",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.DIPLOMACY_ACTIONS,
                targetValue = 20,
                reward = GoalReward(food = 400, prestige = 35),
                minTurnToAppear = 20
            ),
            GoalTemplate(
                id = "diplomatic_medium_4",
                title = "众望所归",
                description = "将声望提升至100",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.PRESTIGE,
                targetValue = 100,
                reward = GoalReward(food = 500, prestige = 30, specialItemId = 1),
                minTurnToAppear = 15
            ),
            GoalTemplate(
                id = "diplomatic_medium_5",
                title = "联盟霸主",
                description = "与5个势力建立同盟关系",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.ALLIANCE_COUNT,
                targetValue = 5,
                reward = GoalReward(food = 800, prestige = 60, specialItemId = 2),
                minTurnToAppear = 25
            ),
            
            // ========== 外交霸权路线长期目标 ==========
            GoalTemplate(
                id = "diplomatic_long_1",
                title = "天下共主",
                description = "使所有势力成为同盟或附庸",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.LONG,
                progressType = GoalProgressType.VASSAL_COUNT,
                targetValue = 10,
                reward = GoalReward(prestige = 200, specialItemId = 5),
                minTurnToAppear = 100
            ),
            
            // ========== 经济垄断路线短期目标 ==========
            GoalTemplate(
                id = "trade_short_1",
                title = "积累财富",
                description = "钱币达到500",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.MONEY,
                targetValue = 500,
                reward = GoalReward(money = 100, prestige = 5),
                minTurnToAppear = 3
            ),
            GoalTemplate(
                id = "trade_short_2",
                title = "商路初开",
                description = "钱币达到1000",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.MONEY,
                targetValue = 1000,
                reward = GoalReward(money = 150, prestige = 10),
                minTurnToAppear = 5
            ),
            GoalTemplate(
                id = "trade_short_3",
                title = "资源储备",
                description = "同时拥有铁矿50和木材50",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.CUSTOM,
                targetValue = 50,
                reward = GoalReward(food = 200),
                minTurnToAppear = 4
            ),
            GoalTemplate(
                id = "trade_short_4",
                title = "小有积蓄",
                description = "钱币达到2000",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.MONEY,
                targetValue = 2000,
                reward = GoalReward(money = 200, prestige = 15),
                minTurnToAppear = 6
            ),
            
            // ========== 经济垄断路线中期目标 ==========
            GoalTemplate(
                id = "trade_medium_1",
                title = "富甲一方",
                description = "钱币达到5000",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.MONEY,
                targetValue = 5000,
                reward = GoalReward(prestige = 30, specialItemId = 1),
                minTurnToAppear = 15
            ),
            GoalTemplate(
                id = "trade_medium_2",
                title = "商贾巨擘",
                description = "钱币达到10000",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.MONEY,
                targetValue = 10000,
                reward = GoalReward(food = 500, prestige = 50, specialItemId = 1),
                minTurnToAppear = 20
            ),
            GoalTemplate(
                id = "trade_medium_3",
                title = "资源大亨",
                description = "铁矿达到200，木材达到200",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.CUSTOM,
                targetValue = 200,
                reward = GoalReward(food = 800, prestige = 25),
                minTurnToAppear = 18
            ),
            GoalTemplate(
                id = "trade_medium_4",
                title = "富可敌国",
                description = "钱币达到20000",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.MONEY,
                targetValue = 20000,
                reward = GoalReward(prestige = 60, specialItemId = 2),
                minTurnToAppear = 25
            ),
            
            // ========== 经济垄断路线长期目标 ==========
            GoalTemplate(
                id = "trade_long_1",
                title = "商贸寡头",
                description = "钱币达到50000，成为全大陆首富",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.LONG,
                progressType = GoalProgressType.MONEY,
                targetValue = 50000,
                reward = GoalReward(prestige = 200, specialItemId = 5),
                minTurnToAppear = 100
            ),
            
            // ========== 学术圣人路线短期目标 ==========
            GoalTemplate(
                id = "scholar_short_1",
                title = "启蒙之学",
                description = "研究完成第一项科技",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.SHORT,
                progressType = GoalProgressType.TECH_COUNT,
                targetValue = 1,
                reward = GoalReward(food = 150, prestige = 10),
                minTurnToAppear = 5
            ),
            GoalTemplate(
                id = "scholar_short_2",
                title = "广纳贤才",
                description = "招募一名谋士型门客",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.SHORT,
                progressType = GoalProgressType.GENERAL_COUNT,
                targetValue = 1,
                reward = GoalReward(money = 100, food = 100),
                minTurnToAppear = 4
            ),
            GoalTemplate(
                id = "scholar_short_3",
                title = "学有所成",
                description = "研究完成2项科技",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.SHORT,
                progressType = GoalProgressType.TECH_COUNT,
                targetValue = 2,
                reward = GoalReward(food = 200, prestige = 15),
                minTurnToAppear = 6
            ),
            GoalTemplate(
                id = "scholar_short_4",
                title = "藏书阁",
                description = "研究完成3项科技",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.SHORT,
                progressType = GoalProgressType.TECH_COUNT,
                targetValue = 3,
                reward = GoalReward(food = 250, prestige = 20),
                minTurnToAppear = 8
            ),
            
            // ========== 学术圣人路线中期目标 ==========
            GoalTemplate(
                id = "scholar_medium_1",
                title = "博学多才",
                description = "研究完成5项科技",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.TECH_COUNT,
                targetValue = 5,
                reward = GoalReward(food = 400, prestige = 35, specialItemId = 1),
                minTurnToAppear = 15
            ),
            GoalTemplate(
                id = "scholar_medium_2",
                title = "学术中心",
                description = "研究完成10项科技",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.TECH_COUNT,
                targetValue = 10,
                reward = GoalReward(food = 600, prestige = 50, specialItemId = 1),
                minTurnToAppear = 25
            ),
            GoalTemplate(
                id = "scholar_medium_3",
                title = "百家争鸣",
                description = "研究完成15项科技",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.TECH_COUNT,
                targetValue = 15,
                reward = GoalReward(food = 800, prestige = 70, specialItemId = 2),
                minTurnToAppear = 35
            ),
            GoalTemplate(
                id = "scholar_medium_4",
                title = "学富五车",
                description = "研究完成20项科技",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.TECH_COUNT,
                targetValue = 20,
                reward = GoalReward(food = 1000, prestige = 80, specialItemId = 2),
                minTurnToAppear = 45
            ),
            
            // ========== 学术圣人路线长期目标 ==========
            GoalTemplate(
                id = "scholar_long_1",
                title = "学术圣人",
                description = "研究完成所有科技，成为学术圣人",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.LONG,
                progressType = GoalProgressType.TECH_COUNT,
                targetValue = 30,
                reward = GoalReward(prestige = 200, specialItemId = 5),
                minTurnToAppear = 100
            ),
            
            // ========== 幕后操纵路线短期目标 ==========
            GoalTemplate(
                id = "puppet_short_1",
                title = "暗中布局",
                description = "进行3次外交行动",
                victoryPath = VictoryPath.PUPPET_MASTER,
                type = GoalType.SHORT,
                progressType = GoalProgressType.DIPLOMACY_ACTIONS,
                targetValue = 3,
                reward = GoalReward(food = 150, prestige = 10),
                minTurnToAppear = 5
            ),
            GoalTemplate(
                id = "puppet_short_2",
                title = "情报网络",
                description = "声望达到30",
                victoryPath = VictoryPath.PUPPET_MASTER,
                type = GoalType.SHORT,
                progressType = GoalProgressType.PRESTIGE,
                targetValue = 30,
                reward = GoalReward(money = 150, food = 200),
                minTurnToAppear = 4
            ),
            GoalTemplate(
                id = "puppet_short_3",
                title = "暗中扶持",
                description = "与一个势力建立同盟关系",
                victoryPath = VictoryPath.PUPPET_MASTER,
                type = GoalType.SHORT,
                progressType = GoalProgressType.ALLIANCE_COUNT,
                targetValue = 1,
                reward = GoalReward(food = 200, prestige = 15),
                minTurnToAppear = 5
            ),
            GoalTemplate(
                id = "puppet_short_4",
                title = "权谋初显",
                description = "声望达到50",
                victoryPath = VictoryPath.PUPPET_MASTER,
                type = GoalType.SHORT,
                progressType = GoalProgressType.PRESTIGE,
                targetValue = 50,
                reward = GoalReward(food = 300, prestige = 10),
                minTurnToAppear = 6
            ),
            
            // ========== 幕后操纵路线中期目标 ==========
            GoalTemplate(
                id = "puppet_medium_1",
                title = "幕后操纵",
                description = "使一个势力成为附庸",
                victoryPath = VictoryPath.PUPPET_MASTER,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.VASSAL_COUNT,
                targetValue = 1,
                reward = GoalReward(food = 500, prestige = 40, specialItemId = 1),
                minTurnToAppear = 18
            ),
            GoalTemplate(
                id = "puppet_medium_2",
                title = "权倾朝野",
                description = "声望达到100",
                victoryPath = VictoryPath.PUPPET_MASTER,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.PRESTIGE,
                targetValue = 100,
                reward = GoalReward(food = 600, prestige = 30, specialItemId = 1),
                minTurnToAppear = 20
            ),
            GoalTemplate(
                id = "puppet_medium_3",
                title = "傀儡王朝",
                description = "使3个势力成为附庸",
                victoryPath = VictoryPath.PUPPET_MASTER,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.VASSAL_COUNT,
                targetValue = 3,
                reward = GoalReward(food = 800, prestige = 60, specialItemId = 2),
                minTurnToAppear = 30
            ),
            GoalTemplate(
                id = "puppet_medium_4",
                title = "暗影之王",
                description = "使5个势力成为附庸",
                victoryPath = VictoryPath.PUPPET_MASTER,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.VASSAL_COUNT,
                targetValue = 5,
                reward = GoalReward(food = 1000, prestige = 80, specialItemId = 2),
                minTurnToAppear = 40
            ),
            
            // ========== 幕后操纵路线长期目标 ==========
            GoalTemplate(
                id = "puppet_long_1",
                title = "幕后权相",
                description = "使所有势力成为附庸，成为幕后掌控者",
                victoryPath = VictoryPath.PUPPET_MASTER,
                type = GoalType.LONG,
                progressType = GoalProgressType.VASSAL_COUNT,
                targetValue = 10,
                reward = GoalReward(prestige = 200, specialItemId = 5),
                minTurnToAppear = 100
            ),
            
            // ========== 草原征服路线短期目标 ==========
            GoalTemplate(
                id = "nomad_short_1",
                title = "骑兵初建",
                description = "建立一支500人的骑兵部队",
                victoryPath = VictoryPath.NOMAD_CONQUEROR,
                type = GoalType.SHORT,
                progressType = GoalProgressType.CAVALRY_SIZE,
                targetValue = 500,
                reward = GoalReward(food = 200, iron = 100),
                minTurnToAppear = 5
            ),
            GoalTemplate(
                id = "nomad_short_2",
                title = "草原雄鹰",
                description = "军队规模达到1000人",
                victoryPath = VictoryPath.NOMAD_CONQUEROR,
                type = GoalType.SHORT,
                progressType = GoalProgressType.ARMY_SIZE,
                targetValue = 1000,
                reward = GoalReward(money = 300, prestige = 10),
                minTurnToAppear = 4
            ),
            GoalTemplate(
                id = "nomad_short_3",
                title = "骑射之术",
                description = "骑兵规模达到1000人",
                victoryPath = VictoryPath.NOMAD_CONQUEROR,
                type = GoalType.SHORT,
                progressType = GoalProgressType.CAVALRY_SIZE,
                targetValue = 1000,
                reward = GoalReward(iron = 150, prestige = 15),
                minTurnToAppear = 6
            ),
            GoalTemplate(
                id = "nomad_short_4",
                title = "草原征伐",
                description = "在战斗中取得3次胜利",
                victoryPath = VictoryPath.NOMAD_CONQUEROR,
                type = GoalType.SHORT,
                progressType = GoalProgressType.BATTLE_WINS,
                targetValue = 3,
                reward = GoalReward(food = 250, prestige = 20),
                minTurnToAppear = 5
            ),
            
            // ========== 草原征服路线中期目标 ==========
            GoalTemplate(
                id = "nomad_medium_1",
                title = "铁骑横扫",
                description = "骑兵规模达到3000人",
                victoryPath = VictoryPath.NOMAD_CONQUEROR,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.CAVALRY_SIZE,
                targetValue = 3000,
                reward = GoalReward(iron = 300, prestige = 40, specialItemId = 1),
                minTurnToAppear = 18
            ),
            GoalTemplate(
                id = "nomad_medium_2",
                title = "草原之王",
                description = "占领5座城池",
                victoryPath = VictoryPath.NOMAD_CONQUEROR,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.CITY_COUNT,
                targetValue = 5,
                reward = GoalReward(food = 500, prestige = 50, specialItemId = 1),
                minTurnToAppear = 20
            ),
            GoalTemplate(
                id = "nomad_medium_3",
                title = "万骑之师",
                description = "骑兵规模达到5000人",
                victoryPath = VictoryPath.NOMAD_CONQUEROR,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.CAVALRY_SIZE,
                targetValue = 5000,
                reward = GoalReward(iron = 500, prestige = 60, specialItemId = 2),
                minTurnToAppear = 30
            ),
            GoalTemplate(
                id = "nomad_medium_4",
                title = "南下中原",
                description = "占领10座城池",
                victoryPath = VictoryPath.NOMAD_CONQUEROR,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.CITY_COUNT,
                targetValue = 10,
                reward = GoalReward(food = 800, prestige = 70, specialItemId = 2),
                minTurnToAppear = 35
            ),
            
            // ========== 草原征服路线长期目标 ==========
            GoalTemplate(
                id = "nomad_long_1",
                title = "草原霸主",
                description = "占领全部城池，统一天下",
                victoryPath = VictoryPath.NOMAD_CONQUEROR,
                type = GoalType.LONG,
                progressType = GoalProgressType.CITY_COUNT,
                targetValue = 32,
                reward = GoalReward(prestige = 200, specialItemId = 5),
                minTurnToAppear = 100
            ),
            
            // ========== 通用短期目标 ==========
            GoalTemplate(
                id = "general_short_1",
                title = "安居乐业",
                description = "将主城民心提升至50",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.SHORT,
                progressType = GoalProgressType.POPULARITY_AVG,
                targetValue = 50,
                reward = GoalReward(money = 150, food = 100),
                minTurnToAppear = 3
            ),
            GoalTemplate(
                id = "general_short_2",
                title = "士族支持",
                description = "将主城士族支持提升至50",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.NOBLE_SUPPORT_AVG,
                targetValue = 50,
                reward = GoalReward(food = 150, prestige = 5),
                minTurnToAppear = 4
            ),
            GoalTemplate(
                id = "general_short_3",
                title = "建筑发展",
                description = "建造第一座建筑",
                victoryPath = VictoryPath.TRADE_MONOPOLY,
                type = GoalType.SHORT,
                progressType = GoalProgressType.BUILDING_COUNT,
                targetValue = 1,
                reward = GoalReward(money = 100, food = 100),
                minTurnToAppear = 3
            ),
            GoalTemplate(
                id = "general_short_4",
                title = "稳步发展",
                description = "存活10个回合",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.SHORT,
                progressType = GoalProgressType.TURNS_SURVIVED,
                targetValue = 10,
                reward = GoalReward(money = 200, food = 200, prestige = 10),
                minTurnToAppear = 10
            ),
            
            // ========== 通用中期目标 ==========
            GoalTemplate(
                id = "general_medium_1",
                title = "根基稳固",
                description = "存活30个回合",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.TURNS_SURVIVED,
                targetValue = 30,
                reward = GoalReward(money = 500, food = 500, prestige = 20),
                minTurnToAppear = 30
            ),
            GoalTemplate(
                id = "general_medium_2",
                title = "人才济济",
                description = "招募10名武将",
                victoryPath = VictoryPath.DIPLOMATIC_SUPREMACY,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.GENERAL_COUNT,
                targetValue = 10,
                reward = GoalReward(food = 600, prestige = 40, specialItemId = 1),
                minTurnToAppear = 25
            ),
            GoalTemplate(
                id = "general_medium_3",
                title = "繁荣昌盛",
                description = "所有城池平均民心达到70",
                victoryPath = VictoryPath.UNIFICATION,
                type = GoalType.MEDIUM,
                progressType = GoalProgressType.POPULARITY_AVG,
                targetValue = 70,
                reward = GoalReward(money = 800, prestige = 35, specialItemId = 1),
                minTurnToAppear = 20
            ),
            
            // ========== 通用长期目标 ==========
            GoalTemplate(
                id = "general_long_1",
                title = "百年基业",
                description = "存活100个回合",
                victoryPath = VictoryPath.SCHOLAR_SAINT,
                type = GoalType.LONG,
                progressType = GoalProgressType.TURNS_SURVIVED,
                targetValue = 100,
                reward = GoalReward(prestige = 100, specialItemId = 3),
                minTurnToAppear = 100
            )
        ))
        
        // The mutable builder is returned as a read-only List, and goalTemplates keeps it for the
        // lifetime of this manager.
        return templates
    }
    
    /**
     * 根据当前游戏状态生成新目标
     */
    suspend fun generateGoals(
        gameState: GameState,
        cities: List<City>,
        lord: Lord?,
        generals: List<General>,
        armies: List<Army>,
        currentActiveGoals: List<Goal>
    ): List<Goal> = withContext(Dispatchers.Default) {
        // Besides collecting the result, this list is counted again for every later template when
        // the cap is checked. Goals created earlier in this same call therefore use up slots just
        // as active goals do.
        val newGoals = mutableListOf<Goal>()
        // The same turn value both gates templates by minTurnToAppear and becomes turnStarted on
        // every goal made in this call.
        val currentTurn = gameState.turn
        
        // 1. 先筛选出已存在的目标模板 ID，避免重复生成
        val activeGoalTemplateIds = currentActiveGoals.map { it.id }.toSet()
        
        // 2. 遍历所有模板，筛选符合条件的目标
        for (template in goalTemplates) {
            // 跳过已存在的目标
            if (template.id in activeGoalTemplateIds) {
                // This match works because createGoalFromTemplate gives each Goal the id of its
                // template, so an active goal and its source template share one id.
                continue
            }
            
            // 跳过未达到触发回合的目标
            if (currentTurn < template.minTurnToAppear) {
                // The comparison is strict. A template with minTurnToAppear 5 is skipped on turn 4
                // and can appear from turn 5 on, the turn itself included.
                continue
            }
            
            // 检查该类型目标数量是否已达到上限
            val sameTypeGoalsCount = currentActiveGoals.count { it.victoryPath == template.victoryPath && it.type == template.type } +
                newGoals.count { it.victoryPath == template.victoryPath && it.type == template.type }
            // The cap applies to victory path and goal type together and is counted over
            // currentActiveGoals as passed in plus the goals already created in this call.
            // The general_* templates also carry a victory path,
            // so they share that path's cap for their type with the path's own templates.
            if (sameTypeGoalsCount >= template.maxActiveCount) {
                // The value of maxActiveCount comes from GoalTemplate, not from the constructor
                // calls above. With a cap of N, once N goals of one path and type are active or
                // already made in this call, every later template of that pair is skipped.
                continue
            }
            
            // 检查目标是否适合当前状态
            if (shouldGoalAppear(template, gameState, cities, lord, generals, armies)) {
                // The progress check runs last because it does the most work. The goal it adds
                // starts with currentValue 0 even when the player already has some progress; the
                // real value is filled in by the next updateAllGoals call.
                newGoals.add(createGoalFromTemplate(template, currentTurn))
            }
        }
        
        // Only the goals created in this call are returned; currentActiveGoals is not merged in.
        // The caller is left to combine the two lists and save them.
        newGoals
    }
    
    /**
     * 判断目标是否应该出现
     */
    private fun shouldGoalAppear(
        template: GoalTemplate,
        gameState: GameState,
        cities: List<City>,
        lord: Lord?,
        generals: List<General>,
        armies: List<Army>
    ): Boolean {
        // With no cities or no lord, every template is rejected here. A generateGoals call in that
        // state therefore returns an empty list.
        if (cities.isEmpty() || lord == null) {
            // This early return happens before calculateProgressValue is reached, so no progress
            // is computed for any template in this state.
            return false
        }
        
        // 检查目标类型与当前进度是否匹配
        val currentProgress = calculateProgressValue(
            template.progressType,
            gameState, cities, lord, generals, armies
        )
        
        // 如果当前进度已经达到目标值的1.2倍，不生成
        return currentProgress < template.targetValue * 1.2
    }
    
    /**
     * 从模板创建目标
     * @param currentTurn 当前回合，记为目标的创建回合
     */
    private fun createGoalFromTemplate(template: GoalTemplate, currentTurn: Int): Goal {
        // minTurnToAppear and maxActiveCount stay on the template and are not copied. turnStarted
        // records the turn of generation, and recommendedTurns is taken from the template as is.
        return Goal(
            id = template.id,
            title = template.title,
            description = template.description,
            victoryPath = template.victoryPath,
            type = template.type,
            progressType = template.progressType,
            currentValue = 0,
            targetValue = template.targetValue,
            reward = template.reward,
            turnStarted = currentTurn,
            recommendedTurns = template.recommendedTurns
        )
    }
    
    /**
     * 更新所有目标进度
     */
    suspend fun updateAllGoals(
        activeGoals: List<Goal>,
        gameState: GameState,
        cities: List<City>,
        lord: Lord?,
        generals: List<General>,
        armies: List<Army>
    ): List<Goal> = withContext(Dispatchers.Default) {
        activeGoals.map { goal ->
            val currentValue = calculateProgressValue(goal.progressType, gameState, cities, lord, generals, armies)
            goal.updateProgress(currentValue)
        }
    }
    
    /**
     * 计算进度值
     */
    private fun calculateProgressValue(
        progressType: GoalProgressType,
        gameState: GameState,
        cities: List<City>,
        lord: Lord?,
        generals: List<General>,
        armies: List<Army>
    ): Int {
        // Each case returns an absolute measure of the current state, not an increment. Calling it
        // twice with the same inputs gives the same number, which is why updateAllGoals can simply
        // overwrite progress each turn. A null lord is handled only in the PRESTIGE case.
        return when (progressType) {
            // Every city in the passed list counts. For example, three owned cities against a
            // target of 5 gives progress 3.
            GoalProgressType.CITY_COUNT -> cities.size
            // Money is summed over all cities, not taken from one city. Cities holding 300 and 800
            // give 1100, which meets the 1000 target of trade_short_2.
            GoalProgressType.MONEY -> cities.sumOf { it.money }
            // Food is summed over all cities in the same way.
            GoalProgressType.FOOD -> cities.sumOf { it.food }
            // A null lord counts as 0 prestige. This matters only in updateAllGoals, because
            // shouldGoalAppear has already returned false when the lord is null.
            GoalProgressType.PRESTIGE -> lord?.prestige ?: 0
            // The count is the size of the completed-tech list. A duplicate id in that list would
            // be counted twice.
            GoalProgressType.TECH_COUNT -> gameState.completedTechIdList.size
            // This case and the next three return a fixed 0 whatever the state is. The 1.2 times
            // target check in shouldGoalAppear therefore never filters out templates of these
            // types, because their targets are all at least 1.
            GoalProgressType.ALLIANCE_COUNT -> 0
            GoalProgressType.VASSAL_COUNT -> 0
            GoalProgressType.BATTLE_WINS -> 0
            GoalProgressType.DIPLOMACY_ACTIONS -> 0
            // Every general in the list counts, whatever kind of general it is.
            GoalProgressType.GENERAL_COUNT -> generals.size
            // Troop counts are summed over every army passed in, whatever the army type. Two
            // armies of 300 and 250 give 550, which meets the 500 target of unification_short_2.
            GoalProgressType.ARMY_SIZE -> armies.sumOf { it.count }
            // Only armies whose type equals this exact string are counted, so any other type name
            // or spelling adds nothing. Armies of 400 with that type and 600 of another type give
            // 400.
            GoalProgressType.CAVALRY_SIZE -> armies.filter { it.type == "骑兵" }.sumOf { it.count }
            // A fixed 0 here as well, regardless of how many buildings exist, so general_short_3
            // always passes the appearance check.
            GoalProgressType.BUILDING_COUNT -> 0
            // Unlike GENERAL_COUNT, generals flagged as retainers are left out of this count.
            GoalProgressType.RECRUIT_COUNT -> generals.count { !it.isRetainer }
            // This is an integer mean of the popularity of every city, not the popularity of a
            // single main city.
            GoalProgressType.POPULARITY_AVG -> {
                // The average is a Double, and toInt drops the fraction. Popularity values 55, 60
                // and 62 give 59.0 and then 59, which is below unification_short_4's target of 60.
                // The isEmpty guard is needed because calling average on an empty list gives NaN.
                if (cities.isEmpty()) 0 else cities.map { it.popularity }.average().toInt()
            }
            GoalProgressType.NOBLE_SUPPORT_AVG -> {
                // This uses the same truncating mean, applied to nobleSupport. Values 49 and 50
                // give 49.5 and then 49, which is still short of general_short_2's target of 50.
                if (cities.isEmpty()) 0 else cities.map { it.nobleSupport }.average().toInt()
            }
            GoalProgressType.TERRITORY_PERCENT -> {
                // This whole-map total is written into the code here, not read from the game
                // state.
                val totalCities = 32
                // The multiplication comes before the integer division, so precision is kept until
                // the last step. Five cities give 500 / 32 = 15, and 16 cities give exactly 50.
                cities.size * 100 / totalCities
            }
            // This is the raw turn number, so progress grows by one every turn. general_medium_1,
            // with a target of 30 and minTurnToAppear of 30, can only be generated on turns 30 to
            // 35; from turn 36 on, 36 is not below 30 × 1.2, so it is rejected.
            GoalProgressType.TURNS_SURVIVED -> gameState.turn
            // This case and the next three also return a fixed 0. CUSTOM is the type of
            // trade_short_3 and trade_medium_3, so their iron and wood condition is not measured
            // here.
            GoalProgressType.TRADE_ROUTE_PERCENT -> 0
            GoalProgressType.PUPPET_STATES -> 0
            GoalProgressType.NOMAD_TRIBES -> 0
            GoalProgressType.CUSTOM -> 0
        }
    }
    
    /**
     * 领取奖励
     */
    suspend fun applyReward(
        goal: Goal,
        cities: List<City>,
        lord: Lord?
    ): RewardApplyResult = withContext(Dispatchers.Default) {
        // Only money, food, iron, wood and prestige are read from the reward below; specialItemId
        // is not used in this method.
        val reward = goal.reward
        // These two stay null unless the guard below passes, and the result reports them as they
        // are.
        var updatedCity: City? = null
        var updatedLord: Lord? = null
        
        // When there are no cities or no lord, nothing is written. The method still returns
        // success true, with null for both updated values.
        if (cities.isNotEmpty() && lord != null) {
            // The whole resource reward goes to whichever city comes first in the list passed in,
            // so the caller's ordering decides which city receives it.
            val city = cities.first()
            // Each amount is added to the current stock. With city money at 1000 and a reward of
            // 300, the saved money is 1300. Fields the reward leaves at zero keep their value.
            updatedCity = city.copy(
                money = city.money + reward.money,
                food = city.food + reward.food,
                iron = city.iron + reward.iron,
                wood = city.wood + reward.wood
            )
            // Only prestige changes on the lord. A lord at 20 prestige claiming a reward worth 15
            // ends at 35.
            updatedLord = lord.copy(
                prestige = lord.prestige + reward.prestige
            )
            
            // The city is saved before the lord. If this call throws, the lord update below never
            // runs and the coroutine fails with the exception.
            repository.updateCity(updatedCity)
            // The goal itself is not modified here, so recording that its reward has been claimed
            // happens outside this method.
            repository.updateLord(updatedLord)
        }
        
        // Both the city and the lord are returned as new values alongside the message, so the
        // caller can refresh its copies without reading them back from the repository.
        RewardApplyResult(
            success = true,
            message = "已领取奖励：${reward.getDescription()}",
            updatedCity = updatedCity,
            updatedLord = updatedLord
        )
    }
    
    /**
     * 获取推荐胜利路线
     */
    fun getRecommendedVictoryPath(
        cities: List<City>,
        lord: Lord?,
        generals: List<General>,
        gameState: GameState
    ): VictoryPath {
        // This is the same no-cities-or-no-lord condition as in shouldGoalAppear, and here it
        // falls back to UNIFICATION.
        if (cities.isEmpty() || lord == null) {
            return VictoryPath.UNIFICATION
        }
        
        // Because of the guard, cityCount is at least 1 from here on.
        val cityCount = cities.size
        // Money is summed across all cities, as in the MONEY progress type.
        val totalMoney = cities.sumOf { it.money }
        // Tech progress is counted the same way as the TECH_COUNT progress type.
        val techCount = gameState.completedTechIdList.size
        
        // mutableMapOf keeps the order in which entries are inserted, so when scores tie, the path
        // inserted earlier is the one returned.
        val scores = mutableMapOf<VictoryPath, Int>()
        
        // 根据各项指标评分
        scores[VictoryPath.UNIFICATION] = cityCount * 10
        // Prestige counts double for this path. A lord with 20 prestige scores 40.
        scores[VictoryPath.DIPLOMATIC_SUPREMACY] = lord.prestige * 2
        // Integer division drops the remainder, so 2550 total money scores 25, and anything below
        // 100 scores 0.
        scores[VictoryPath.TRADE_MONOPOLY] = totalMoney / 100
        // Each completed tech is worth 15. Two techs score 30, the same as three cities on the
        // UNIFICATION line.
        scores[VictoryPath.SCHOLAR_SAINT] = techCount * 15
        // This path scores raw prestige plus 5 per general. A lord with 20 prestige and 4 generals
        // scores 40, which ties DIPLOMATIC_SUPREMACY at 40; DIPLOMATIC_SUPREMACY wins because it
        // was inserted first.
        scores[VictoryPath.PUPPET_MASTER] = lord.prestige + generals.size * 5
        // This is 8 per city against UNIFICATION's 10 per city. With at least one city this score
        // is strictly lower, so UNIFICATION always outranks this path.
        scores[VictoryPath.NOMAD_CONQUEROR] = cityCount * 8
        
        // maxByOrNull returns the first entry that has the highest value. In the example of 3
        // cities, 2550 money, 2 techs, 20 prestige and 4 generals, the scores are 30, 40, 25, 30,
        // 40 and 24, and the result is DIPLOMATIC_SUPREMACY.
        return scores.maxByOrNull { it.value }?.key ?: VictoryPath.UNIFICATION
    }
    
    /**
     * 检查长期目标完成度
     */
    fun checkLongTermGoalCompletion(goals: List<Goal>): Goal? {
        // Only the first match in list order is returned. If several long goals are completed and
        // unclaimed, the rest show up only after this one is marked as claimed and the check runs
        // again.
        return goals.firstOrNull { 
            // isCompleted and isRewardClaimed are read from the goal as they are, so this result
            // depends on the goal having been refreshed by updateAllGoals first.
            it.type == GoalType.LONG && it.isCompleted && !it.isRewardClaimed 
        }
    }
}
