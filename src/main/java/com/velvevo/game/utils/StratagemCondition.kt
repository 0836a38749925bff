package com.velvevo.game.utils

import com.velvevo.game.logic.BattleTerrain

/**
 * 计谋发动条件
 */
data class StratagemCondition(
    val minStrategy: Int = 0,                   // 武将智谋要求
    val requiredWeather: List<WeatherType>? = null,  // 需要特定天气
    val forbiddenWeather: List<WeatherType>? = null, // 禁止特定天气
    val requiredTerrain: List<BattleTerrain>? = null, // 需要特定地形
    val requiredTime: List<BattleTime>? = null,     // 需要特定时间
    val minGeneralCount: Int = 0                // 需要最少武将数量
)
