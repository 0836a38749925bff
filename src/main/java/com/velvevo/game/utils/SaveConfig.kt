package com.velvevo.game.utils

/**
 * 自动存档配置
 */
object SaveConfig {
    // 最小自动存档数量
    const val MIN_AUTO_SAVES = 5
    
    // 自动存档数量上限
    const val MAX_AUTO_SAVES_LIMIT = 50
    
    // 默认自动存档数量
    const val DEFAULT_AUTO_SAVES = 20
    
    // 最大自动存档数量
    const val MAX_AUTO_SAVES = 20
}
