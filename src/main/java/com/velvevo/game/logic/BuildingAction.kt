package com.velvevo.game.logic

/**
 * 建筑操作定义
 * 定义玩家可以对建筑进行的各种操作
 */
enum class BuildingAction {
    /** 建造新建筑 */
    BUILD,
    /** 升级现有建筑 */
    UPGRADE,
    /** 拆除建筑 */
    DEMOLISH
}
