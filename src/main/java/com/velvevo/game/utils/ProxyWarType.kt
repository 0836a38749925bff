/*
 * Three proxy-war kinds, each with display text plus fixed money and iron costs.
 */
package com.velvevo.game.utils

/**
 * 代理战争类型枚举
 */
enum class ProxyWarType(val displayName: String, val description: String, val moneyCost: Int, val ironCost: Int) {
    PUPPET("扶持反对派", "扶持目标势力在野派，提供资金军械", 1000, 500),
    RESTORATION("收留流亡", "收留目标势力流亡宗室，助其复国", 500, 0),
    DEFECTION("策反武将", "策反目标势力重要武将", 2000, 0)
}
