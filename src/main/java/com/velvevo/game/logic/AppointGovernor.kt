package com.velvevo.game.logic

import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General

    suspend fun appointGovernor(city: City, generalId: Long, general: General) {
        // Only the governor field changes; the copy keeps every other city value.
        val updatedCity = city.copy(governor = generalId)
        repository.updateCity(updatedCity)
        _selectedCity.value = updatedCity
        _playerCities.value = _playerCities.value.map { if (it.id == city.id) updatedCity else it }
        _cityGovernor.value = general
        // 任命后更新产出预览
        updateProductionPreview(updatedCity)
        // The shown bonus uses integer division: govern 85 displays 8%.
        _message.value = "已任命${general.name}为${city.name}郡守，资源产出+${general.govern / 10}%"
    }
