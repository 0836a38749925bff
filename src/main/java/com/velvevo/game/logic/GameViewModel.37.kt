package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    /**
     * This must be assigned before any event is triggered or handled.
     */
    internal lateinit var repository: GameRepository
    
    /**
     * These flows are lateinit. Reading any of them before assignment throws
     * UninitializedPropertyAccessException, and so does calling triggerRandomEvent or
     * handleEventOption before then.
     */
    private lateinit var _playerLord: MutableStateFlow<Lord?>
    private lateinit var _playerCities: MutableStateFlow<List<City>>
    private lateinit var _gameState: MutableStateFlow<GameState?>
    private lateinit var _currentRandomEvent: MutableStateFlow<RandomEvent?>
    private lateinit var _eventMessage: MutableStateFlow<String?>
    
    /**
     * Math.random() > 0.5 picks between the two labels with about even odds.
     */
    private fun createChildbirthEvent(spouseName: String): RandomEvent {
        // Ids are built from the current millisecond, so two events created in the same
        // millisecond get the same id.
        val gender = if (Math.random() > 0.5) "麟儿" else "千金"
        return RandomEvent(
            id = "spouse_childbirth_${System.currentTimeMillis()}",
            title = "喜得$gender",
            description = "$spouseName 为你诞下$gender！整个府邸都沉浸在喜悦之中，下人们忙着准备满月酒，亲朋好友纷纷前来祝贺。",
            triggerProbability = 1.0,
            cooldownSeasons = 1,
            eventType = EventType.GOOD,
            options = listOf(
                RandomEventOption(
                    text = "大摆筵席",
                    effectDescription = "钱币-2000，声望+15，民心+10，记录家族史册",
                    resourceEffect = ResourceEffect(moneyChange = -2000),
                    popularityEffect = 10,
                    prestigeEffect = 15
                ),
                RandomEventOption(
                    text = "低调庆祝",
                    effectDescription = "钱币-500，声望+5，家族和睦",
                    resourceEffect = ResourceEffect(moneyChange = -500),
                    popularityEffect = 0,
                    prestigeEffect = 5
                ),
                RandomEventOption(
                    text = "赏赐下人",
                    effectDescription = "钱币-1000，民心+15，下人忠诚度提升",
                    resourceEffect = ResourceEffect(moneyChange = -1000),
                    popularityEffect = 15
                )
            )
        )
    }
    
    /**
     * Each spouse event factory returns a fresh event with probability 1.0 and a one-season
     * cooldown. Its option effects carry the numbers shown in the effect text.
     */
    private fun createSpouseIllnessEvent(spouseName: String): RandomEvent {
        return RandomEvent(
            id = "spouse_illness_${System.currentTimeMillis()}",
            title = "$spouseName 染疾",
            description = "$spouseName 突然染病，卧床不起。医师诊断后表示需要精心调养，可能需要花费不少钱财购买珍贵药材。",
            triggerProbability = 1.0,
            cooldownSeasons = 1,
            eventType = EventType.BAD,
            options = listOf(
                RandomEventOption(
                    text = "不惜代价医治",
                    effectDescription = "钱币-3000，配偶康复，声望+10，夫妻感情加深",
                    resourceEffect = ResourceEffect(moneyChange = -3000),
                    popularityEffect = 0,
                    prestigeEffect = 10
                ),
                RandomEventOption(
                    text = "常规治疗",
                    effectDescription = "钱币-1000，配偶缓慢康复，有后遗症风险",
                    resourceEffect = ResourceEffect(moneyChange = -1000)
                ),
                RandomEventOption(
                    text = "听天由命",
                    effectDescription = "不花钱，配偶可能病逝，声望-20，家族蒙羞",
                    prestigeEffect = -20
                )
            )
        )
    }
    
    private fun createFamilyPromotionRequestEvent(spouseName: String): RandomEvent {
        return RandomEvent(
            id = "spouse_family_request_${System.currentTimeMillis()}",
            title = "枕边风",
            description = "$spouseName 向你提起她的娘家，希望能提拔几个族人担任要职。她表示这既能巩固你的统治，也能让她的家族光耀门楣。",
            triggerProbability = 1.0,
            cooldownSeasons = 1,
            eventType = EventType.GENERAL,
            options = listOf(
                RandomEventOption(
                    text = "大力提拔",
                    effectDescription = "任命3名亲属为官，士族支持+20，但可能任用庸才， spouse满意度+30",
                    nobleSupportEffect = 20
                ),
                RandomEventOption(
                    text = "适度安排",
                    effectDescription = "任命1名有才能的亲属，士族支持+10， spouse满意度+15",
                    nobleSupportEffect = 10
                ),
                RandomEventOption(
                    text = "婉言拒绝",
                    effectDescription = "坚持任人唯贤，士族支持-5， spouse满意度-20，但避免外戚干政风险",
                    nobleSupportEffect = -5
                )
            )
        )
    }
    
    private fun createSpouseGiftEvent(spouseName: String): RandomEvent {
        return RandomEvent(
            id = "spouse_gift_${System.currentTimeMillis()}",
            title = "$spouseName 的惊喜",
            description = "$spouseName 亲手为你准备了一份礼物。原来她听说你最近政务繁忙，特意准备了补品和亲手缝制的衣物。",
            triggerProbability = 1.0,
            cooldownSeasons = 1,
            eventType = EventType.GOOD,
            options = listOf(
                RandomEventOption(
                    text = "欣然接受",
                    effectDescription = "声望+5，民心+5，夫妻感情加深",
                    popularityEffect = 5,
                    prestigeEffect = 5
                ),
                RandomEventOption(
                    text = "回赠厚礼",
                    effectDescription = "钱币-1000，声望+10， spouse满意度+20，成为佳话",
                    resourceEffect = ResourceEffect(moneyChange = -1000),
                    prestigeEffect = 10
                ),
                RandomEventOption(
                    text = "忙于政务",
                    effectDescription = "暂时搁置， spouse满意度-10",
                    popularityEffect = -5
                )
            )
        )
    }
    
    private fun createFamilyConflictEvent(spouseName: String): RandomEvent {
        return RandomEvent(
            id = "spouse_conflict_${System.currentTimeMillis()}",
            title = "家族纷争",
            description = "$spouseName 向你哭诉，她的娘家与本地士族发生冲突，对方仗势欺人。她希望你能为她娘家做主。",
            triggerProbability = 1.0,
            cooldownSeasons = 1,
            eventType = EventType.GENERAL,
            options = listOf(
                RandomEventOption(
                    text = "全力支持",
                    effectDescription = "为 spouse娘家出头， spouse满意度+30，但本地士族支持-15，可能引发士族不满",
                    nobleSupportEffect = -15
                ),
                RandomEventOption(
                    text = "调解斡旋",
                    effectDescription = "居中调解，双方各退一步， spouse满意度+10，士族支持+5",
                    nobleSupportEffect = 5
                ),
                RandomEventOption(
                    text = "秉公处理",
                    effectDescription = "不偏不倚，按律法处理，声望+10， spouse满意度-15，但树立公正形象",
                    prestigeEffect = 10
                )
            )
        )
    }
    
    /**
     * The pending event id is saved to the repository before the event is exposed to the UI. Any
     * exception is printed and swallowed, which leaves the current event unchanged. Nothing
     * happens while the game state is null.
     */
    private fun triggerRandomEvent() {
        val currentState = _gameState.value ?: return
        
        viewModelScope.launch {
            try {
                val playerHasCities = _playerCities.value.isNotEmpty()
                val event = EventGenerator.generateRandomEvent(currentState, playerHasCities)
                
                if (event != null) {
                    val updatedState = currentState.setPendingEvent(event.id)
                    repository.updateGameState(updatedState)
                    
                    _currentRandomEvent.value = event
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
    
    fun handleEventOption(optionIndex: Int) {
        val event = _currentRandomEvent.value ?: return
        // An out-of-range option index is ignored and leaves the event open.
        val option = event.options.getOrNull(optionIndex) ?: return
        
        // Pregnancy confirmation ids carry the spouse id as their third "_"-separated segment
        if (event.id.startsWith("pregnancy_confirmation_")) {
            // Pregnancy confirmation ids split on "_" with the spouse id at index 2, so
            // "pregnancy_confirmation_42" yields 42. If that segment does not parse as a Long, the
            // event falls through to the generic option handling below.
            val spouseId = event.id.split("_").getOrNull(2)?.toLongOrNull()
            if (spouseId != null) {
                // This path returns before any resource, popularity or prestige effect of the
                // option is applied here.
                handlePregnancyConfirmation(spouseId, optionIndex)
                _currentRandomEvent.value = null
                return
            }
        }
        
        viewModelScope.launch {
            val cities = _playerCities.value
            // With no cities, nothing is applied and the current event is left as it is.
            if (cities.isEmpty()) return@launch
            
            // Only the first city in the list receives the option's effects.
            var city = cities.first()
            
            val effect = option.resourceEffect
            if (effect.foodChange != 0) {
                // Resources are floored at 0, so 1500 money with a -2000 change becomes 0 rather
                // than -500.
                city = city.copy(food = (city.food + effect.foodChange).coerceAtLeast(0))
            }
            if (effect.moneyChange != 0) {
                city = city.copy(money = (city.money + effect.moneyChange).coerceAtLeast(0))
            }
            if (effect.ironChange != 0) {
                city = city.copy(iron = (city.iron + effect.ironChange).coerceAtLeast(0))
            }
            if (effect.woodChange != 0) {
                city = city.copy(wood = (city.wood + effect.woodChange).coerceAtLeast(0))
            }
            
            if (option.popularityEffect != 0) {
                // Popularity and noble support are clamped to -100..100, so 95 + 10 becomes 100.
                city = city.copy(popularity = (city.popularity + option.popularityEffect).coerceIn(-100, 100))
            }
            if (option.nobleSupportEffect != 0) {
                city = city.copy(nobleSupport = (city.nobleSupport + option.nobleSupportEffect).coerceIn(-100, 100))
            }
            
            repository.updateCity(city)
            // The list is rebuilt by matching id, leaving every other city unchanged.
            _playerCities.value = _playerCities.value.map { if (it.id == city.id) city else it }
            
            val lord = _playerLord.value
            // Prestige is skipped entirely when no lord is loaded, and is floored at 0 otherwise.
            if (lord != null && option.prestigeEffect != 0) {
                val updatedLord = lord.copy(prestige = (lord.prestige + option.prestigeEffect).coerceAtLeast(0))
                repository.updateLord(updatedLord)
                _playerLord.value = updatedLord
            }
            
            val gameState = _gameState.value
            // Without a game state the event is dismissed but no pending or queued state is
            // written.
            if (gameState == null) {
                _currentRandomEvent.value = null
                return@launch
            }
            
            // The pending event is cleared first, so the follow-up is added to a state that no
            // longer points at the handled event.
            var updatedState = gameState.clearPendingEvent()
            
                    val followUpEventId = option.nextEventId
            if (!followUpEventId.isNullOrBlank()) {
                // A follow-up id is queued only if it resolves to a known event. Otherwise only a
                // warning is shown and nothing is queued.
                val followUpEvent = EventGenerator.getEventById(followUpEventId)
                if (followUpEvent != null) {
                    updatedState = updatedState.addEventToQueue(followUpEventId)
                    _eventMessage.value = "事件处理完成：${option.effectDescription}（后续事件将在下回合触发）"
                } else {
                    _eventMessage.value = "事件处理完成：${option.effectDescription}（警告：后续事件不存在）"
                }
            } else {
                _eventMessage.value = "事件处理完成：${option.effectDescription}"
            }
            
            
            // The state is persisted before it is published, so observers never see a state the
            // repository has not been asked to save.
            repository.updateGameState(updatedState)
            _gameState.value = updatedState
            _currentRandomEvent.value = null
            
        }
    }
    
}
