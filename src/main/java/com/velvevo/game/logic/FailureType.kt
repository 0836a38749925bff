package com.velvevo.game.logic

/**
 * 失败类型
 */
enum class FailureType(val displayName: String, val description: String) {
    /** 领主死亡 */
    LORD_DEATH("领主死亡", "领主已死亡，游戏结束"),
    
    /** 领主死亡且无嗣 */
    LORD_DEATH_NO_HEIR("领主离世无嗣", "领主离世且无子嗣继承，势力覆灭"),
    
    /** 失去所有城池 */
    NO_CITIES("失去所有城池", "所有城池已被敌方占领"),
    
    /** 资源枯竭和士气低落 */
    NO_RESOURCES_AND_LOW_MORALE("资源枯竭士气低落", "粮草耗尽且军队士气低落"),
    
    /** 所有城池民心失尽 */
    ALL_LOW_POPULARITY("民心尽失", "所有城池民心值持续为负")
}
