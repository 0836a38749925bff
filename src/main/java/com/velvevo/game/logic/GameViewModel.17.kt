package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Pass
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    val db = GameDatabase.getInstance(application)
    internal val repository = GameRepository(db)

    private val _selectedCity = MutableStateFlow<City?>(null)

    private val _cityPasses = MutableStateFlow<List<Pass>>(emptyList())

    private val _selectedPass = MutableStateFlow<Pass?>(null)
    private val _passGarrisonGeneral = MutableStateFlow<General?>(null)

    private val _selectedArmy = MutableStateFlow<Army?>(null)
    private val _armyGeneral = MutableStateFlow<General?>(null)

    private val _message = MutableStateFlow("")

    fun garrisonPass(passId: Long, generalId: Long, soldierCount: Int) {
        viewModelScope.launch {
            val pass = repository.getPassById(passId) ?: return@launch
            val general = repository.getGeneralById(generalId)
            // The check counts soldiers already garrisoned. For example, 300 present plus 250 sent
            // against a capacity of 500 is rejected, and nothing is saved.
            if (pass.garrisonCount + soldierCount > pass.maxGarrison) {
                _message.value = "\u9a7b\u519b\u6570\u91cf\u8d85\u8fc7\u5173\u9698\u5bb9\u91cf"
                return@launch
            }
            
            // Any previous garrison general is replaced, while the soldier count is added to what
            // is already there.
            pass.garrisonGeneralId = generalId
            pass.garrisonCount += soldierCount
            repository.updatePass(pass)
            _selectedPass.value = pass
            _passGarrisonGeneral.value = general
            
            // The pass is already saved here. Without a selected city, only the list refresh and
            // the message are skipped.
            val city = _selectedCity.value ?: return@launch
            _cityPasses.value = repository.getPassesByCityId(city.id)
            
            _message.value = "\u5df2\u6d3e\u9063${general?.name ?: "\u5c06\u9886"}\u9a7b\u5b88${pass.name}"
        }
    }

    fun fortifyPass(passId: Long) {
        viewModelScope.launch {
            val pass = repository.getPassById(passId) ?: return@launch
            // The 500 cost is charged to the selected city, and passes are reloaded for that
            // city's id.
            val city = _selectedCity.value ?: return@launch
            
            val cost = 500
            if (city.money < cost) {
                _message.value = "\u94b1\u5e01\u4e0d\u8db3\uff0c\u9700\u8981$cost"
                return@launch
            }
            
            // A new City instance is published, so collectors see the change. For example, money
            // 1200 becomes 700.
            val updatedCity = city.copy(money = city.money - cost)
            repository.updateCity(updatedCity)
            _selectedCity.value = updatedCity
            
            // Each fortify adds 10 defense and 100 capacity, with no upper limit.
            pass.defenseBonus += 10
            pass.maxGarrison += 100
            repository.updatePass(pass)
            _selectedPass.value = pass
            _cityPasses.value = repository.getPassesByCityId(city.id)
            
            _message.value = "${pass.name}\u52a0\u56fa\u5b8c\u6210\uff0c\u9632\u5fa1+10\uff0c\u5bb9\u91cf+100"
        }
    }

    fun adjustPassTariff(passId: Long, newTariff: Int) {
        viewModelScope.launch {
            val pass = repository.getPassById(passId) ?: return@launch
            // Both bounds are inclusive, so 0 and 100 are accepted.
            if (newTariff < 0 || newTariff > 100) {
                _message.value = "\u5173\u7a0e\u5fc5\u987b\u57280-100\u4e4b\u95f4"
                return@launch
            }
            
            pass.tariffIncome = newTariff
            repository.updatePass(pass)
            _selectedPass.value = pass
            // This uses the pass's own cityId, so it works without a selected city.
            _cityPasses.value = repository.getPassesByCityId(pass.cityId)
            
            _message.value = "${pass.name}\u5173\u7a0e\u5df2\u8c03\u6574\u4e3a$newTariff"
        }
    }

    // 军队相关
    private val _showArmyScreen = MutableStateFlow(false)
    val showArmyScreen: StateFlow<Boolean> = _showArmyScreen.asStateFlow()

    fun showArmyScreen() {
        _showArmyScreen.value = true
    }

    /**
     * Clearing the selection means reopening the screen starts empty.
     */
    fun hideArmyScreen() {
        _showArmyScreen.value = false
        _selectedArmy.value = null
        _armyGeneral.value = null
    }

}
