package com.velvevo.game.logic

/**
 * Производство на следующий ход.
 */
data class ProductionPreview(
    val foodBase: Int = 0,
    val foodBonus: Int = 0,
    val foodTotal: Int = 0,
    
    val moneyBase: Int = 0,
    val moneyBonus: Int = 0,
    val moneyTotal: Int = 0,
    
    val ironBonus: Int = 0,
    val ironTotal: Int = 0,
    
    val woodBonus: Int = 0,
    val woodTotal: Int = 0,
    
    val governorBonus: Int = 0
)
