/*
 * Money, iron and prestige spent on a proxy war, each zero by default.
 */
package com.velvevo.game.logic

data class ProxyWarCost(
    val money: Int = 0,
    val iron: Int = 0,
    val prestige: Int = 0
)
