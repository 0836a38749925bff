package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Pass
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application, internal val repository: GameRepository) : AndroidViewModel(application) {

    private val _selectedCity = MutableStateFlow<City?>(null)
    private val _cityCounties = MutableStateFlow<List<County>?>(null)
    private val _selectedCounty = MutableStateFlow<County?>(null)
    private val _selectedPass = MutableStateFlow<Pass?>(null)
    private val _countyGovernor = MutableStateFlow<General?>(null)
    private val _passGarrisonGeneral = MutableStateFlow<General?>(null)
    private val _message = MutableStateFlow<String?>(null)

    fun selectCounty(countyId: Long) {
        viewModelScope.launch {
            val county = repository.getCountyById(countyId)
            _selectedCounty.value = county
            // An id of zero or below means no garrison general. The governor is cleared so an
            // earlier selection's general does not linger.
            if (county != null && county.garrisonGeneralId > 0) {
                _countyGovernor.value = repository.getGeneralById(county.garrisonGeneralId)
            } else {
                _countyGovernor.value = null
            }
        }
    }

    fun appointCountyGovernor(countyId: Long, generalId: Long) {
        viewModelScope.launch {
            val county = repository.getCountyById(countyId) ?: return@launch
            val general = repository.getGeneralById(generalId)
            // The appointment is saved even if the general lookup returns null. The message then
            // falls back to a generic success text.
            county.garrisonGeneralId = generalId
            repository.updateCounty(county)
            _selectedCounty.value = county
            _countyGovernor.value = general
            // Without a selected city, the county is still saved, but the list refresh and the
            // message are skipped.
            val city = _selectedCity.value ?: return@launch
            _cityCounties.value = repository.getCountiesByCityId(city.id)
            _message.value = if (general != null) "已任命${general.name}为${county.name}郡守" else "任命成功"
        }
    }

    fun developCountyIndustry(countyId: Long, investment: Int) {
        viewModelScope.launch {
            val county = repository.getCountyById(countyId) ?: return@launch
            val city = _selectedCity.value ?: return@launch
            // Funds are checked against the selected city as held in memory, not re-read from the
            // repository.
            if (city.money < investment) {
                _message.value = "钱币不足"
                return@launch
            }
            val updatedCity = city.copy(money = city.money - investment)
            repository.updateCity(updatedCity)
            _selectedCity.value = updatedCity
            // Integer division: each full 100 invested gives one boost step, and any remainder is
            // spent with no effect. For example, 250 gives boost 2, so food +10, money +6, iron +2
            // and wood +4.
            val boost = investment / 100
            county.foodOutput += boost * 5
            county.moneyOutput += boost * 3
            county.ironOutput += boost * 1
            county.woodOutput += boost * 2
            repository.updateCounty(county)
            _cityCounties.value = repository.getCountiesByCityId(city.id)
            _selectedCounty.value = county
            _message.value = "投资成功，${county.name}产出提升"
        }
    }

    fun adjustCountyTaxRate(countyId: Long, newRate: Int) {
        viewModelScope.launch {
            val county = repository.getCountyById(countyId) ?: return@launch
            if (newRate < 1 || newRate > 30) {
                _message.value = "税率必须在1%-30%之间"
                return@launch
            }
            // Example: moving from 10% to 15% gives diff 5 and popularity -10. Moving from 15%
            // back to 10% gives +5.
            val diff = newRate - county.taxRate
            // Raising taxes costs twice as much popularity as lowering them gains
            val popularityChange = if (diff > 0) -diff * 2 else -diff
            county.taxRate = newRate
            county.popularity += popularityChange
            // Popularity is kept within -100..100, but the message still reports the change before
            // clamping.
            county.popularity = county.popularity.coerceIn(-100, 100)
            repository.updateCounty(county)
            _selectedCounty.value = county
            _cityCounties.value = repository.getCountiesByCityId(county.cityId)
            _message.value = "税率已调整为${newRate}%，民心变化${if (popularityChange >= 0) "+" else ""}${popularityChange}"
        }
    }

    fun selectPass(passId: Long) {
        viewModelScope.launch {
            val pass = repository.getPassById(passId)
            _selectedPass.value = pass
            if (pass != null && pass.garrisonGeneralId > 0) {
                _passGarrisonGeneral.value = repository.getGeneralById(pass.garrisonGeneralId)
            } else {
                _passGarrisonGeneral.value = null
            }
        }
    }
}
