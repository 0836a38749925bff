package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Pass
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.utils.CityRelations
import com.velvevo.game.utils.Constants
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {

    internal val repository: GameRepository

    private val _isLoading = MutableStateFlow(false)

    private val _hasExistingGame = MutableStateFlow(false)

    // 玩家数据
    val _playerLord = MutableStateFlow<Lord?>(null)
    val _playerCities = MutableStateFlow<List<City>>(emptyList())
    val _allCities = MutableStateFlow<List<City>>(emptyList())
    val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    private val _playerRetainers = MutableStateFlow<List<General>>(emptyList())

    // 游戏状态
    val _gameState = MutableStateFlow<GameState?>(null)

    // 回合结算结果
    private val _turnResult = MutableStateFlow<TurnResult?>(null)

    // 回合结算对话框显示状态
    private val _showTurnResultDialog = MutableStateFlow(false)

    // 当前选中的城池
    val _selectedCity = MutableStateFlow<City?>(null)

    // 城池相关数据
    private val _cityBuildings = MutableStateFlow<List<Building>>(emptyList())
    val _cityGovernor = MutableStateFlow<General?>(null)

    // 县城和关隘列表
    private val _cityCounties = MutableStateFlow<List<County>>(emptyList())
    private val _cityPasses = MutableStateFlow<List<Pass>>(emptyList())

    // 当前选中的县城或关隘
    private val _selectedCounty = MutableStateFlow<County?>(null)
    private val _selectedPass = MutableStateFlow<Pass?>(null)

    // 消息反馈
    val _message = MutableStateFlow<String?>(null)

    // 生产预览
    private val _productionPreview = MutableStateFlow<ProductionPreview?>(null)

    // 玩家军队
    val _playerArmies = MutableStateFlow<List<Army>>(emptyList())

    private val _adjacentCities = MutableStateFlow<List<String>>(emptyList())

    /**
     * 关闭回合结算对话框
     */
    fun dismissTurnResultDialog() {
        _showTurnResultDialog.value = false
        // The result is dropped together with the dialog, so reopening it never shows an earlier
        // turn.
        _turnResult.value = null
    }

    // ==================== 公开方法 ====================


    /**
     * 获取城池驻军兵力
     */
    suspend fun getGarrisonCount(cityId: Long): Int {
        // This is the total of all army counts stationed in the city, or 0 when none are
        // stationed.
        return repository.getArmiesByCity(cityId).sumOf { it.count }
    }

    /**
     * 删除数据并开始新游戏
     */
    fun deleteAndStartNew() {
        // 检查是否有存档
        if (_hasExistingGame.value) {
            // When a save exists, deletion waits for the confirmation callback. The return stops
            // it from running immediately.
            showConfirmClearDataDialog {
                performDeleteAndStartNew()
            }
            return
        }

        performDeleteAndStartNew()
    }

    /**
     * 执行删除并开始新游戏
     */
    private fun performDeleteAndStartNew() {
        viewModelScope.launch {
            _isLoading.value = true

            // Stored data is cleared first, and the in-memory state is then reset to match.
            // _isLoading stays true for the whole sequence.
            repository.clearAllData()
            _hasExistingGame.value = false
            _playerLord.value = null
            _playerCities.value = emptyList()
            _allCities.value = emptyList()
            _playerGenerals.value = emptyList()
            _playerRetainers.value = emptyList()
            _gameState.value = null
            _playerArmies.value = emptyList()

            _isLoading.value = false
        }
    }

    /**
     * 选择城池
     */
    fun selectCity(cityId: Long) {
        viewModelScope.launch {
            val city = repository.getCityById(cityId)
            _selectedCity.value = city

            city?.let {
                // 加载城池详情
                loadCityDetails(it)

                // 生成生产预览
                updateProductionPreview(city)

                // 加载相邻城池
                _adjacentCities.value = CityRelations.getAdjacentCities(city.name)
            }
        }
    }

    /**
     * 加载城池的建筑、郡守、县城和关隘
     */
    private suspend fun loadCityDetails(city: City) {
        // 加载建筑
        val buildings = repository.getBuildingsByCity(city.id)
        _cityBuildings.value = buildings

        // 加载郡守信息
        if (city.governorId > 0) {
            val governor = repository.getGeneralById(city.governorId)
            _cityGovernor.value = governor
        } else {
            _cityGovernor.value = null
        }

        // 加载县城和关隘
        val counties = repository.getCountiesByCityId(city.id)
        _cityCounties.value = counties

        val passes = repository.getPassesByCityId(city.id)
        _cityPasses.value = passes
    }

    /**
     * 更新生产预览
     */
    private suspend fun updateProductionPreview(city: City) {
        val buildings = repository.getBuildingsByCity(city.id)
        val governor = if (city.governorId > 0) repository.getGeneralById(city.governorId) else null
        
        // 计算基础产出
        val baseFood = city.population / 10
        // Integer division happens after the multiply, so population 1000 at tax 10 yields 100.
        // Population 50 at tax 1 yields 0.
        val baseMoney = city.population * city.taxRate / 100
        
        // 计算建筑加成
        var foodBonus = 0
        var moneyBonus = 0
        var ironBonus = 0
        var woodBonus = 0
        
        // Each bonus grows linearly with building level. A building whose name has no template
        // adds nothing.
        buildings.forEach { building ->
            val template = Constants.getBuildingTemplateById(building.name)
            template?.let {
                foodBonus += it.foodBonus * building.level
                moneyBonus += it.moneyBonus * building.level
                ironBonus += it.ironBonus * building.level
                woodBonus += it.woodBonus * building.level
            }
        }
        
        // 郡守加成
        val governedBonus = governor?.govern?.toDouble()?.div(1000.0) ?: 0.0
        
        // 计算最终产出
        val finalFood = ((baseFood + foodBonus) * (1 + governedBonus)).toInt()
        // The result is truncated, not rounded. With population 1000 and tax 10, baseMoney is 100.
        // With a moneyBonus of 20 and govern 80, this gives 120 × 1.08 = 129.6, stored as 129.
        val finalMoney = ((baseMoney + moneyBonus) * (1 + governedBonus)).toInt()
        // Iron and wood have no population base, so a city without matching buildings produces 0
        // of each.
        val finalIron = (ironBonus * (1 + governedBonus)).toInt()
        val finalWood = (woodBonus * (1 + governedBonus)).toInt()
        
        _productionPreview.value = ProductionPreview(
            // 栗
            baseFood = baseFood,
            foodBonus = foodBonus,
            finalFood = finalFood,
            // 钱
            baseMoney = baseMoney,
            moneyBonus = moneyBonus,
            finalMoney = finalMoney,
            // 铁
            ironBonus = ironBonus,
            finalIron = finalIron,
            // 木头
            woodBonus = woodBonus,
            finalWood = finalWood,
            governorBonus = (governedBonus * 100).toInt()
        )
    }

    /**
     * 调整税率
     */
    fun adjustTaxRate(newRate: Int) {
        // Without a selected city this does nothing, not even set a message.
        val city = _selectedCity.value ?: return

        // 验证是否属于玩家
        if (_playerLord.value != null && city.factionOwnerId != _playerLord.value!!.id) {
            _message.value = "无法管理非己方城池"
            return
        }

        // The allowed range is 1 to 30 inclusive. Values outside it leave the city unchanged and
        // only set a message.
        if (newRate !in 1..30) {
            _message.value = "税率必须在1%-30%之间"
            return
        }

        // 计算民怨变化
        val popularityChange = when {
            // Raising the rate costs 2 popularity per point, while lowering it gains only 1 per
            // point. For example, 10→15 gives -10, and 15→10 gives +5.
            newRate > city.taxRate -> -(newRate - city.taxRate) * 2  // 税率上升，民怨上升
            newRate < city.taxRate -> -(newRate - city.taxRate)      // 税率下降，民怨下降
            else -> 0
        }

        viewModelScope.launch {
            // 更新税率
            repository.updateCity(
                city.copy(
                    taxRate = newRate,
                    popularity = (city.popularity + popularityChange).coerceIn(0, 100)
                )
            )

            // 刷新城池列表
            refreshPlayerCities()
            // This reloads the city from the repository, so the selection and preview reflect the
            // stored tax and popularity. The captured city copy is stale by now.
            selectCity(city.id)
        }
    }

    /**
     * 任命郡守
     */
    fun appointGovernor(generalId: Long) {
        val city = _selectedCity.value ?: return
        // Only the player's own generals can be appointed. Any other id is ignored without a
        // message.
        val general = _playerGenerals.value.firstOrNull { it.id == generalId } ?: return

        // 验证是否属于玩家
        if (_playerLord.value != null && city.factionOwnerId != _playerLord.value!!.id) {
            _message.value = "无法管理非己方城池"
            return
        }

        viewModelScope.launch {
            // 更新城池郡守
            repository.updateCity(
                city.copy(governorId = generalId)
            )

            // 更新武将所在城池
            repository.updateGeneral(
                general.copy(cityId = city.id)
            )

            // 刷新城池列表和武将列表
            refreshPlayerCities()
            refreshPlayerGenerals()
            selectCity(city.id)
        }
    }

    /**
     * 获取可任命的武将列表（已任命为郡守的武将不能再被任命）
     */
    fun getAvailableGenerals(): List<General> {
        // 获取所有已任命为郡守的武将 ID
        val appointedGovernorIds = _playerCities.value
            .mapNotNull { if (it.governorId > 0) it.governorId else null }
            .toSet()

        // 返回未被任命为郡守的武将
        return _playerGenerals.value.filter { it.id !in appointedGovernorIds }
    }

    /**
     * 清除消息
     */
    fun clearMessage() {
        _message.value = null
    }

    /**
     * 清除选中的城池
     */
    fun clearSelectedCity() {
        // Every city-dependent value is reset along with the selection, so details from the
        // previous city cannot show with the next one.
        _selectedCity.value = null
        _cityBuildings.value = emptyList()
        _cityGovernor.value = null
        _productionPreview.value = null
        _adjacentCities.value = emptyList()
        _cityCounties.value = emptyList()
        _cityPasses.value = emptyList()
        _selectedCounty.value = null
        _selectedPass.value = null
    }

    /**
     * 生产预览数据类 - 详细分解每种资源的产出
     */
    data class ProductionPreview(
        // 栗的产出详情
        val baseFood: Int,          // 基础食物（来自人口）
        val foodBonus: Int,         // 建筑食物加成
        val finalFood: Int,         // 最终食物产出

        // 钱的产出详情
        val baseMoney: Int,         // 基础金钱（来自税收）
        val moneyBonus: Int,        // 建筑金钱加成
        val finalMoney: Int,        // 最终金钱产出

        // 铁的产出详情
        val ironBonus: Int,         // 建筑铁加成
        val finalIron: Int,         // 最终铁产出

        // 木头的产出详情
        val woodBonus: Int,         // 建筑木头加成
        val finalWood: Int,         // 最终木头产出

        // 郡守加成
        val governorBonus: Int      // 郡守治理加成
    )

    /**
     * 显示间谍任务错误
     */
    fun showSpyMissionError(errorMessage: String) {
        _message.value = errorMessage
        /**
         * The message is shown to the player and also logged as a warning under the "Spy" tag.
         */
        GameLogger.warn("Spy", errorMessage)
    }
}

/**
 * 游戏UI状态
 */
data class GameUiState(
    val isInitialized: Boolean = false,
    val hasExistingGame: Boolean = false,
    val hasLostAllCities: Boolean = false,
    val hasUnassignedGenerals: Boolean = false,
    val isLoading: Boolean = false,
    val selectedTabIndex: Int = 0,

    val gameState: GameState? = null,
    val isGameOver: Boolean = false,

    val playerLord: Lord? = null,
    val playerCities: List<City> = emptyList(),
    val allCities: List<City> = emptyList(),
    val playerGenerals: List<General> = emptyList(),

    val selectedCity: City? = null,
    val cityBuildings: List<Building> = emptyList(),
    val cityGovernor: General? = null,
    val cityCounties: List<County> = emptyList(),
    val cityPasses: List<Pass> = emptyList(),

    val playerArmies: List<Army> = emptyList(),

    val showTurnResultDialog: Boolean = false,
    val turnResult: TurnResult? = null,

    val productionPreview: GameViewModel.ProductionPreview? = null,

    val adjacentCities: List<String> = emptyList(),

    val canTakeAction: Boolean = true,

    val playerTotalTroops: Int = 0
)

/**
 * 回合结算结果
 */
data class TurnResult(
    val playerName: String,
    val oldStats: LordStats,
    val newStats: LordStats,
    val affectedCities: List<CityEffect>,
    val logs: List<String>
)

/**
 * 城池影响详情
 */
data class CityEffect(
    val city: City,
    val taken: Int,
    val mainResource: String,
    val oldPopularity: Int,
    val newPopularity: Int
)

/**
 * 消息事件
 */
sealed class MessageEvent {
    data class Announcement(val message: String) : MessageEvent()
    data class LordInfo(val lord: String, val action: String) : MessageEvent()
    data class DiplomacyMessage(
        val type: String,
        val from: String,
        val to: String,
        val message: String
    ) : MessageEvent()
}
