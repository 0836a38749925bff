package com.velvevo.game.logic

/**
 * 战斗结果数据
 *
 * 此数据类封装了战斗结算后的所有核心结果信息，
 * 用于在战斗服务和ui层之间传递结算数据。
 */
data class BattleResultData(
    /** 是否是胜利 */
    val isVictory: Boolean,
    
    /** 玩家总损失兵力 */
    val playerTotalLoss: Int,
    
    /** 敌方总损失兵力 */
    val enemyTotalLoss: Int,
    
    /** 玩家剩余兵力总数 */
    val playerRemainingCount: Int,
    
    /** 敌方剩余兵力总数 */
    val enemyRemainingCount: Int,
    
    /** 俘获粮食数量 */
    val capturedFood: Int,
    
    /** 俘获金币数量 */
    val capturedMoney: Int,
    
    /** 武将和经验值增益 (武将ID -> 经验值) */
    val generalExpGain: Map<Long, Int>,
    
    /** 克制加成描述 */
    val restrainBonusDescription: String?,
    
    /** 完整的战报描述 */
    val fullBattleReport: List<String>,
    
    /** 是否攻陷城池 */
    val cityCaptured: Boolean,
    
    /** 攻陷的城池ID（如果有） */
    val capturedCityId: Long? = null
)
