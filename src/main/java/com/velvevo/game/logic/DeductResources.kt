package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Lord

    // 资源扣减辅助 ==========
    private suspend fun deductResources(money: Int, prestige: Int) {
        if (money > 0) {
            val cities = _playerCities.value
            if (cities.isNotEmpty()) {
                // The money is split evenly and the first remainder cities pay one extra: 10 over
                // 3 cities costs 4, 3, 3.
                val perCityMoney = money / cities.size
                val remainder = money % cities.size
                cities.forEachIndexed { index, city ->
                    val cost = perCityMoney + if (index < remainder) 1 else 0
                    // Each city stops at zero, so the total deducted can be less than requested.
                    val updated = city.copy(money = (city.money - cost).coerceAtLeast(0))
                    repository.updateCity(updated)
                }
                _playerCities.value = repository.getCitiesByOwner(_playerLord.value?.id ?: 0)
            }
        }
        if (prestige > 0) {
            _playerLord.value?.let { lord ->
                val updatedLord = lord.copy(prestige = (lord.prestige - prestige).coerceAtLeast(0))
                repository.updateLord(updatedLord)
                _playerLord.value = updatedLord
            }
        }
    }
