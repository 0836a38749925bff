package com.velvevo.game.utils

/**
 * 城市地图坐标数据类
 *
 * @param cityId   城市 ID
 * @param cityName 城市名称
 * @param x        X 坐标
 * @param y        Y 坐标
 */
data class CityMapPosition(
    val cityId: Int,
    val cityName: String,
    val x: Float,
    val y: Float
)
