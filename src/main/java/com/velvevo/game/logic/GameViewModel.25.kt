package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import com.velvevo.game.data.repository.HelpRepository
import com.velvevo.game.utils.GameLogger
import com.velvevo.game.utils.HelpArticle
import com.velvevo.game.utils.HelpCategory
import com.velvevo.game.utils.HelpSearchResult
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GameViewModel(application: Application) : AndroidViewModel(application) {
    internal val repository: GameRepository = GameRepository.getInstance(application)

    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerCities = MutableStateFlow<List<City>>(emptyList())
    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    private val _gameState = MutableStateFlow<GameState?>(null)
    private val _warnings = MutableStateFlow<List<Warning>>(emptyList())
    private val dismissedWarningsThisTurn = mutableSetOf<String>()

    val helpRepository = HelpRepository.getInstance(application)
    private val _helpArticles = MutableStateFlow<List<HelpArticle>>(emptyList())
    private val _selectedHelpArticle = MutableStateFlow<HelpArticle?>(null)
    private val _helpSearchResults = MutableStateFlow<List<HelpSearchResult>>(emptyList())
    private val _message = MutableStateFlow<String?>(null)
    private val _allFactions = MutableStateFlow<List<Faction>>(emptyList())
    private val _factionRelations = MutableStateFlow<Map<Long, Int>>(emptyMap())
    private val _selectedFaction = MutableStateFlow<Faction?>(null)
    private val _showDiplomacyScreen = MutableStateFlow(false)
    val showDiplomacyScreen: StateFlow<Boolean> = _showDiplomacyScreen.asStateFlow()

    fun checkAndUpdateWarnings() {
        val newWarnings = mutableListOf<Warning>()
        val generals = _playerGenerals.value
        val cities = _playerCities.value
        val gameState = _gameState.value

        // The list is rebuilt from scratch on every call, so a condition that has cleared drops
        // out. A dismissed id stays hidden until the set is cleared at the start of a new turn.
        // Thresholds are strict: loyalty 29 warns and 30 does not. Captured generals are ignored.
        val lowLoyaltyGenerals = generals.filter { it.loyalty < 30 && !it.isCaptured }
        for (general in lowLoyaltyGenerals) {
            // Ids are per general, so dismissing one general's warning leaves the others shown.
            val warningId = "warning_low_loyalty_${general.id}"
            if (!dismissedWarningsThisTurn.contains(warningId)) {
                newWarnings.add(Warning(
                    id = warningId,
                    title = "⚠️ ${general.name} 忠诚度危急",
                    message = "${general.name} 的忠诚度已降至 ${general.loyalty}，可能叛逃或被策反。请尽快采取措施！",
                    type = WarningType.DANGER,
                    helpPath = "general/loyalty"
                ))
            }
        }

        val lowPopularCities = cities.filter { it.popularity < 20 }
        for (city in lowPopularCities) {
            val warningId = "warning_low_popularity_${city.id}"
            if (!dismissedWarningsThisTurn.contains(warningId)) {
                newWarnings.add(Warning(
                    id = warningId,
                    title = "⚠️ ${city.name} 民心不稳",
                    message = "${city.name} 的民心已降至 ${city.popularity}，可能引发动乱。建议降低税率或举办活动。",
                    type = WarningType.DANGER,
                    helpPath = "city/popularity"
                ))
            }
        }

        // Food and money are totals across all cities. With no cities both totals are 0, so both
        // resource warnings fire.
        val totalFood = cities.sumOf { it.food }
        val warningIdFood = "warning_low_food"
        if (totalFood < 500 && !dismissedWarningsThisTurn.contains(warningIdFood)) {
            newWarnings.add(Warning(
                id = warningIdFood,
                title = "⚠️ 粮草紧缺",
                message = "总粮草仅剩 $totalFood，不足以维持军队消耗。建议发展农业或进行贸易。",
                type = WarningType.WARNING,
                helpPath = "resource/food"
            ))
        }

        val totalMoney = cities.sumOf { it.money }
        val warningIdMoney = "warning_low_money"
        if (totalMoney < 1000 && !dismissedWarningsThisTurn.contains(warningIdMoney)) {
            newWarnings.add(Warning(
                id = warningIdMoney,
                title = "⚠️ 财政紧张",
                message = "总钱币仅剩 $totalMoney，可能影响军队维护和建筑升级。",
                type = WarningType.WARNING,
                helpPath = "resource/money"
            ))
        }

        _warnings.value = newWarnings
        if (newWarnings.isNotEmpty()) {
            GameLogger.info("UI", "发现 ${newWarnings.size} 个危险状态警告")
        }
    }

    fun dismissWarning(warningId: String) {
        // The id is remembered even if it is not currently shown. The list is filtered in place
        // without re-running the checks.
        dismissedWarningsThisTurn.add(warningId)
        _warnings.value = _warnings.value.filter { it.id != warningId }
    }

    fun dismissAllWarnings() {
        for (w in _warnings.value) {
            dismissedWarningsThisTurn.add(w.id)
        }
        _warnings.value = emptyList()
    }

    fun onNewTurnClearDismissedWarnings() {
        // Only dismissals are cleared here. Warnings reappear on the next checkAndUpdateWarnings
        // call.
        dismissedWarningsThisTurn.clear()
    }

    // Replaces the "playerId:value" entry in a comma-separated relations string
    private fun updateRelationsString(relationsStr: String, playerId: Long, newValue: Int): String {
        val parts = if (relationsStr.isBlank()) listOf() else relationsStr.split(",")
        // Drops blank pieces and any existing entry for this player, then appends the new one at
        // the end, so each player keeps at most one entry. For example, "3:10,7:-5" with player 3
        // and value 25 becomes "7:-5,3:25". The trailing colon keeps player 1 from matching "12:".
        val filteredParts = parts.filter { !it.isBlank() && !it.startsWith("$playerId:") }
        val mutablePartsList = filteredParts.toMutableList()
        mutablePartsList.add("$playerId:$newValue")
        return mutablePartsList.joinToString(",")
    }

    // Reads the value stored for playerId in a comma-separated "id:value" relations string
    private fun parseRelationValue(relationsStr: String, playerId: Long): Int {
        // A blank string, a missing player or a non-numeric value all read as 0. Pieces without
        // exactly one colon are skipped, and the first match wins.
        if (relationsStr.isBlank()) return 0
        val parts = relationsStr.split(",")
        for (part in parts) {
            val kv = part.split(":")
            if (kv.size == 2) {
                val key = kv[0].toLongOrNull()
                if (key == playerId) {
                    return kv[1].toIntOrNull() ?: 0
                }
            }
        }
        return 0
    }

    fun getHelpArticleById(id: String): HelpArticle? {
        return helpRepository.getArticleById(id)
    }

    fun getHelpArticlesByCategory(category: String): List<HelpArticle> {
        return helpRepository.getArticlesByCategory(category)
    }

    fun getHelpArticlesByCategory(category: HelpCategory): List<HelpArticle> {
        return helpRepository.getArticlesByCategory(category)
    }

    fun searchHelpArticles(query: String) {
        _helpSearchResults.value = helpRepository.searchArticles(query)
    }

    fun clearHelpSearchResults() {
        _helpSearchResults.value = emptyList()
    }

    fun selectHelpArticle(article: HelpArticle?) {
        _selectedHelpArticle.value = article
    }

    fun selectHelpArticleById(articleId: String) {
        _selectedHelpArticle.value = helpRepository.getArticleById(articleId)
    }

    fun getRelatedHelpArticles(articleId: String): List<HelpArticle> {
        return helpRepository.getRelatedArticles(articleId)
    }

    fun getAllHelpCategories(): List<HelpCategory> {
        return helpRepository.getAllCategories()
    }

    fun getHelpArticlesByTag(tag: String): List<HelpArticle> {
        return helpRepository.getArticlesByTag(tag)
    }

    fun getAllHelpTags(): List<String> {
        return helpRepository.getAllTags()
    }

    fun reloadHelpArticles() {
        viewModelScope.launch {
            helpRepository.reloadArticles(getApplication<Application>())
            // The article list is published only after the reload finishes.
            _helpArticles.value = helpRepository.getAllArticles()
        }
    }

    fun showDiplomacyScreen() {
        loadFactions()
        _showDiplomacyScreen.value = true
    }

    fun hideDiplomacyScreen() {
        _showDiplomacyScreen.value = false
        // Clearing the selection means the screen opens with no faction selected next time.
        _selectedFaction.value = null
    }

    fun selectFaction(factionId: Long) {
        viewModelScope.launch {
            // The selection is set only when the lookup finishes, after this call has returned.
            val faction = repository.getFactionById(factionId)
            _selectedFaction.value = faction
        }
    }

    fun clearSelectedFaction() {
        _selectedFaction.value = null
    }

    fun performDiplomacyAction(action: DiplomacyAction, targetFactionId: Long) {
        val player = _playerLord.value ?: return
        val targetFaction = _allFactions.value.find { it.id == targetFactionId } ?: return
        // A faction with no entry in the relations map counts as relation 0.
        val currentRelation = _factionRelations.value[targetFactionId] ?: 0
        val cities = _playerCities.value
        val totalMoney = cities.sumOf { it.money }
        val cost = when (action) {
            DiplomacyAction.SEND_ENVOY -> 200
            DiplomacyAction.MAKE_PEACE -> 500
            DiplomacyAction.DECLARE_WAR -> 0
            DiplomacyAction.TRADE -> 300
            DiplomacyAction.MARRIAGE -> 800
            DiplomacyAction.TRIBUTE -> 1000
            DiplomacyAction.DEMAND_TRIBUTE -> 0
            DiplomacyAction.ALLIANCE -> 600
            else -> 0
        }
        // Free actions skip the balance check. A paid action is refused only when the combined
        // money of all cities is below the cost, and it returns before anything is charged.
        if (cost > 0 && totalMoney < cost) {
            _message.value = "钱币不足，需要$cost"
            return
        }
        viewModelScope.launch {
            // Pay the cost from the player's cities in turn
            var remainingCost = cost
            // The cost is taken from cities in list order until it is covered. For example, with
            // city money 150 and 300 and a cost of 200, the first city pays 150 and the second
            // pays 50. Each update copies the snapshot read before launch, so money changed since
            // then is overwritten.
            for (playerCity in cities) {
                if (remainingCost <= 0) break
                val paid = minOf(playerCity.money, remainingCost)
                if (paid > 0) {
                    repository.updateCity(playerCity.copy(money = playerCity.money - paid))
                    remainingCost -= paid
                }
            }
            // The new relation is the value read before launch plus the action's change. It has no
            // bound and can go negative.
            val newRelation = currentRelation + action.relationChange
            repository.updateFaction(
                targetFaction.copy(
                    relations = updateRelationsString(targetFaction.relations, player.id, newRelation)
                )
            )
            _factionRelations.value = _factionRelations.value + (targetFactionId to newRelation)
        }
    }
}
