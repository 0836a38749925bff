package com.velvevo.game.logic

import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.AIBehaviorLog
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Season
import com.velvevo.game.data.repository.GameRepository

class TurnCalculator(private val repository: GameRepository) {

    // ========== AI经济管理 ==========

    /**
     * AI资源生产
     */
    private suspend fun processAIResources(
        faction: Faction,
        cities: List<City>,
        season: Season
    ): ResourceProcessResult {
        val logs = mutableListOf<AIBehaviorLog>()
        val updatedCities = mutableListOf<City>()

        var totalFood = 0
        var totalMoney = 0
        var totalIron = 0
        var totalWood = 0

        cities.forEach { city ->
            val buildings = getCityBuildings(city)
            val foodChange = calculateFoodChange(city, buildings, null, season)
            val moneyChange = calculateMoneyChange(city, buildings, null, season)
            val ironChange = calculateIronChange(city, buildings, null, season)
            val woodChange = calculateWoodChange(city, buildings, null, season)

            // Stocks are floored at 0, and the tax rate is reset to 10 on every pass.
            val updatedCity = city.copy(
                food = maxOf(0, city.food + foodChange),
                money = maxOf(0, city.money + moneyChange),
                iron = maxOf(0, city.iron + ironChange),
                wood = maxOf(0, city.wood + woodChange),
                taxRate = 10
            )
            repository.updateCity(updatedCity)
            updatedCities.add(updatedCity)

            // Totals add the raw changes, not the floored ones, so the log can differ from what
            // the cities actually gained. A negative change prints as "+-n".
            totalFood += foodChange
            totalMoney += moneyChange
            totalIron += ironChange
            totalWood += woodChange
        }

        logs.add(createLog(
            faction, "资源生产",
            "共${cities.size}座城池产出",
            "粮草+${totalFood}, 钱币+${totalMoney}, 铁矿+${totalIron}, 木材+${totalWood}"
        ))

        return ResourceProcessResult(logs, updatedCities)
    }

    /**
     * AI征兵
     */
    private suspend fun processAIRecruitment(
        faction: Faction,
        cities: List<City>,
        lord: Lord
    ): RecruitProcessResult {
        val logs = mutableListOf<AIBehaviorLog>()
        val newArmies = mutableListOf<Army>()
        val updatedCities = mutableListOf<City>()

        try {
            // The first city in the list counts as the capital, and all recruits and costs go
            // there. An empty list returns empty results without a log entry.
            val capitalCity = cities.firstOrNull() ?: return RecruitProcessResult(logs, newArmies, updatedCities)
            val existingArmies = repository.getArmiesByOwner(lord.id)
            var totalSoldiers = 0
            // Soldiers are counted across every army the lord owns, wherever it stands.
            existingArmies.forEach { totalSoldiers += it.count }

            val maxSoldiers = cities.size * 500
            // For example, 3 cities give a cap of 1500 and a target of 1050.
            val targetSoldiers = (maxSoldiers * 0.7).toInt()

            if (totalSoldiers < targetSoldiers) {
                val recruitCost = 10
                val foodCost = 5
                val recruitableMoney = capitalCity.money / recruitCost
                val recruitableFood = capitalCity.food / foodCost
                // At most 100 recruits per turn. For example, money 550 and food 300 give min(55,
                // 60, 100) = 55.
                val recruitMax = minOf(recruitableMoney, recruitableFood, 100)

                if (recruitMax > 0) {
                    // Recruiting never overshoots the target.
                    val recruitCount = minOf(recruitMax, targetSoldiers - totalSoldiers)
                    val costMoney = recruitCost * recruitCount
                    val costFood = foodCost * recruitCount

                    val newArmy = Army(
                        type = "light_infantry",
                        count = recruitCount,
                        attack = 10,
                        defense = 8,
                        morale = 80,
                        generalId = 0L,
                        cityId = capitalCity.id,
                        ownerId = lord.id
                    )
                    val armyId = repository.insertArmy(newArmy)
                    newArmies.add(newArmy.copy(id = armyId))

                    // The cost can't exceed the stock, because the recruit count is bounded by
                    // money/10 and food/5.
                    val updatedCity = capitalCity.copy(
                        money = capitalCity.money - costMoney,
                        food = capitalCity.food - costFood
                    )
                    repository.updateCity(updatedCity)
                    updatedCities.add(updatedCity)

                    logs.add(createLog(
                        faction, "征兵",
                        "在${capitalCity.name}征兵${recruitCount}人",
                        "消耗钱币${costMoney}, 粮草${costFood}"
                    ))
                } else {
                    logs.add(createLog(
                        faction, "征兵", "资源不足",
                        "无法征兵"
                    ))
                }
            } else {
                logs.add(createLog(
                    faction, "征兵", "兵力充足",
                    "当前${totalSoldiers}人，目标${targetSoldiers}人"
                ))
            }
        } catch (e: Exception) {
            // Any failure becomes a log entry instead of propagating. Whatever was already stored
            // stays stored.
            logs.add(createLog(
                faction, "征兵异常", "征兵处理错误",
                e.message ?: "未知错误"
            ))
        }

        return RecruitProcessResult(logs, newArmies, updatedCities)
    }

}
