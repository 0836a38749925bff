/*
 * Holds the resource price of a diplomatic action and offers three views of it: a pass/fail check
 * against a player's five stocks, a message naming the ones that fall short, and a readable price
 * list.
 */
package com.velvevo.game.logic

/**
 * 外交消耗
 */
data class DiplomacyCost(
    val money: Int = 0,
    val food: Int = 0,
    val iron: Int = 0,
    val wood: Int = 0,
    val prestige: Int = 0
) {
    /**
     * 检查资源是否充足
     */
    fun hasEnoughResources(playerMoney: Int, playerFood: Int, playerIron: Int, playerWood: Int, playerPrestige: Int): Boolean {
        // True only if every stock covers its price; a zero price passes for any non-negative
        // stock.
        return playerMoney >= money && 
               playerFood >= food && 
               playerIron >= iron && 
               playerWood >= wood && 
               playerPrestige >= prestige
    }
    
    /**
     * 获取不足的资源名称
     */
    fun getInsufficientResourceMessage(playerMoney: Int, playerFood: Int, playerIron: Int, playerWood: Int, playerPrestige: Int): String {
        // Uses the same comparisons as hasEnoughResources, so an empty string means the check
        // would pass. For example, a price of 500 money and 300 food against 400 money and 500
        // food gives 钱币不足.
        val insufficient = mutableListOf<String>()
        if (playerMoney < money) insufficient.add("钱币")
        if (playerFood < food) insufficient.add("粮草")
        if (playerIron < iron) insufficient.add("铁矿")
        if (playerWood < wood) insufficient.add("木材")
        if (playerPrestige < prestige) insufficient.add("声望")
        return if (insufficient.isEmpty()) "" else insufficient.joinToString("、") + "不足"
    }
    
    /**
     * 获取消耗描述
     */
    fun getCostDescription(): String {
        val costs = mutableListOf<String>()
        if (money > 0) costs.add("${money}钱币")
        if (food > 0) costs.add("${food}粮草")
        if (iron > 0) costs.add("${iron}铁矿")
        if (wood > 0) costs.add("${wood}木材")
        if (prestige > 0) costs.add("${prestige}声望")
        return if (costs.isEmpty()) "无消耗" else costs.joinToString("、")
    }
}
