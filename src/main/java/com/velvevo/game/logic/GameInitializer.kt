package com.velvevo.game.logic

/**
 * 游戏初始化者接口
 */
interface GameInitializer {
    /**
     * 添加初始加成效果
     * @param type 加成类型
     * @param value 加成值
     */
    fun addInitialBonus(type: InitialBonusType, value: Int)

    /**
     * 添加初始将领整体品质加成
     * @param bonus 品质加成值
     */
    fun addInitialGeneralQualityBonus(bonus: Int)

    /**
     * 添加初始资源
     * @param food 粮食
     * @param money 金钱
     * @param iron 铁
     * @param wood 木材
     */
    fun addInitialResources(
        food: Int = 0,
        money: Int = 0,
        iron: Int = 0,
        wood: Int = 0
    )
}
