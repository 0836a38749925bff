package com.velvevo.game.logic

import com.velvevo.game.data.entity.City

    suspend fun adjustTaxRate(city: City, popularChange: Int, newRate: Int) {
        // Popularity is clamped to -100..100, so 95 plus a change of 10 stores 100.
        val newPopularity = (city.popularity + popularChange).coerceIn(-100, 100)
        val updatedCity = city.copy(taxRate = newRate, popularity = newPopularity)
        repository.updateCity(updatedCity)
        _selectedCity.value = updatedCity
        _playerCities.value = _playerCities.value.map { if (it.id == city.id) updatedCity else it }
        updateProductionPreview(updatedCity)
        // Only non-negative changes get a plus sign; negative numbers already carry their minus.
        _message.value = "税率已调整为${newRate}%，民心${if (popularChange >= 0) "+" else ""}$popularChange"
    }
