package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Season
import com.velvevo.game.data.repository.GameRepository
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class TurnCalculator(private val repository: GameRepository) {

    companion object {
        const val NEWBIE_PROTECTION_TURNS = 100
    }

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

    // Gathers the city's buildings and governor and computes the resource changes
    // and the next turn/date on a background dispatcher.
    suspend fun calculateTurnResult(
        city: City,
        currentTurn: Int,
        currentYear: Int,
        currentMonth: Int,
        season: Season,
        techFoodBonus: Double = 0.0,
        techMoneyBonus: Double = 0.0,
        policyFoodBonus: Double = 0.0,
        policyMoneyBonus: Double = 0.0,
        industryFoodBonus: Double = 0.0,
        industryMoneyBonus: Double = 0.0,
        industryIronBonus: Double = 0.0,
        industryWoodBonus: Double = 0.0
    ): TurnResult = withContext(Dispatchers.Default) {
        val buildings = getCityBuildings(city)
        val governor: General = getCityGovernor(city)

        // Bonus fractions add rather than compound. Iron and wood take only the industry bonus.
        val totalFoodBonus = techFoodBonus + policyFoodBonus + industryFoodBonus
        val totalMoneyBonus = techMoneyBonus + policyMoneyBonus + industryMoneyBonus
        val totalIronBonus = industryIronBonus
        val totalWoodBonus = industryWoodBonus

        val foodChange = calculateFoodChange(city, buildings, governor, season, totalFoodBonus)
        val moneyChange = calculateMoneyChange(city, buildings, governor, season, totalMoneyBonus)
        // Iron and wood bonuses scale the city's current stock, not the computed change, and toInt
        // truncates toward zero. For example, 500 iron with a 0.1 bonus adds 50.
        val ironChange = calculateIronChange(city, buildings, governor, season) + (city.iron * totalIronBonus).toInt()
        val woodChange = calculateWoodChange(city, buildings, governor, season) + (city.wood * totalWoodBonus).toInt()
        // Bronze and straw never change in this calculation.
        val bronzeChange = 0
        val straw = 0

        val newTurn = currentTurn + 1
        val newMonth = currentMonth + 1
        // Month 12 rolls over to month 1 of the next year. Any other month only advances by one,
        // so currentMonth is expected to be in 1..12.
        val newYear = if (newMonth > 12) currentYear + 1 else currentYear
        val finalMonth = if (newMonth > 12) 1 else newMonth

        TurnResult(
            foodChange = foodChange,
            moneyChange = moneyChange,
            ironChange = ironChange,
            woodChange = woodChange,
            bronzeChange = bronzeChange,
            strawChange = straw,
            newTurn = newTurn,
            newYear = newYear,
            newMonth = finalMonth
        )
    }

}
