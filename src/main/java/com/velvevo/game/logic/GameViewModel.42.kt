package com.velvevo.game.logic

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.velvevo.game.data.AppDatabase
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.random.Random

// Centripetal behaviours: AI factions may poach generals, and loyal generals may recommend new talent to the player.
class GameViewModel(application: Application) : AndroidViewModel(application) {
    private val repository = GameRepository(AppDatabase.getDatabase(application))

    private val _playerLord = MutableStateFlow<Lord?>(null)
    private val _playerGenerals = MutableStateFlow<List<General>>(emptyList())
    private val _message = MutableStateFlow("")

    private suspend fun checkCentripetalBehaviors(
        general: General,
        behaviorTrigger: CentripetalBehaviorTrigger,
        gameState: GameState
    ) {
        if (general.isLowCentripetal()) {
            val aiFactions = repository.getAIFactions()
            // An empty faction list gives null, so no poach is attempted.
            val strongestAIFaction = aiFactions.maxByOrNull { calculateFactionPower(it) }
            if (strongestAIFaction != null) {
                val targetPower = calculateFactionPower(strongestAIFaction)
                // Four turns make a week, starting at week 1. Turns 0–3 are week 1 and turn 4 is
                // week 2.
                val currentWeek = gameState.turn / 4 + 1
                if (behaviorTrigger.checkPoachTrigger(general, targetPower, currentWeek)) {
                    triggerPoachEvent(general, strongestAIFaction)
                }
            }
        }

        if (general.isHighCentripetal()) {
            if (behaviorTrigger.checkRecommendTrigger(general, gameState.month)) {
                triggerRecommendEvent(general, behaviorTrigger)
            }
        }
    }

    private suspend fun triggerPoachEvent(general: General, targetFaction: Faction) {
        val baseSuccessRate = 0.3
        val centripetalFactor = (20 - general.centripetal) / 100.0
        val loyaltyFactor = (100 - general.loyalty) / 100.0
        // Each centripetal point below 20 adds 0.3% and each loyalty point below 100 adds 0.2%,
        // capped at 80%. For example, centripetal 10 and loyalty 60 give 0.3 + 0.03 + 0.08 = 0.41.
        // Centripetal above 20 lowers the rate.
        val successRate = (baseSuccessRate + centripetalFactor * 0.3 + loyaltyFactor * 0.2).coerceIn(0.0, 0.8)

        if (Random.nextDouble() < successRate) {
            // The poached general moves to the target lord and restarts at loyalty and centripetal
            // 50.
            val updatedGeneral = general.copy(loyalty = 50, lordId = targetFaction.lordId, centripetal = 50)
            repository.updateGeneral(updatedGeneral)
            _message.value = "⚠️ ${general.name}被${targetFaction.name}挖角，已离开我方势力！"
        } else {
            // A failed attempt still costs 5 to 9 loyalty, never going below 0.
            val loyaltyDrop = Random.nextInt(5) + 5
            val updatedGeneral = general.copy(loyalty = (general.loyalty - loyaltyDrop).coerceAtLeast(0))
            repository.updateGeneral(updatedGeneral)
            _message.value = "${targetFaction.name}试图挖角${general.name}，但被其拒绝（忠诚度-${loyaltyDrop}）"
        }
    }

    private suspend fun triggerRecommendEvent(general: General, trigger: CentripetalBehaviorTrigger) {
        val talentQuality = trigger.calculateRecommendedTalentQuality(general)
        val recommendedGeneral = generateRecommendedGeneral(talentQuality)
        // With no player lord, the event ends here: nothing is inserted and no message is shown,
        // even though a talent was already generated.
        val playerLord = _playerLord.value ?: return
        val newGeneral = recommendedGeneral.copy(lordId = playerLord.id)
        repository.insertGeneral(newGeneral)
        _message.value = "${general.name}向你推荐了人才${recommendedGeneral.name}（质量等级：${talentQuality}星）"
        // Reload the player's generals so the inserted talent appears.
        _playerGenerals.value = repository.getGeneralsByOwner(playerLord.id)
    }

    private fun generateRecommendedGeneral(quality: Int): General {
        // Quality 3 gives base 70, so each stat falls in 60–80 before clamping to 30–95.
        val baseAttribute = 40 + quality * 10
        val randomVariance = Random.nextInt(-10, 11)

        val names = listOf("李", "王", "张", "刘", "陈", "杨", "赵", "黄", "周", "吴")
        val givenNames = listOf("文", "武", "明", "志", "强", "勇", "智", "信", "仁", "义")
        val name = names.random() + givenNames.random()

        val force = (baseAttribute + randomVariance).coerceIn(30, 95)
        val intelligence = (baseAttribute + Random.nextInt(-10, 11)).coerceIn(30, 95)
        val leadership = (baseAttribute + Random.nextInt(-10, 11)).coerceIn(30, 95)
        val politics = (baseAttribute + Random.nextInt(-10, 11)).coerceIn(30, 95)

        val traits = listOf("忠义", "谨慎", "勇猛", "智谋")
        val trait = traits.random()

        return General(
            name = name,
            force = force,
            intelligence = intelligence,
            leadership = leadership,
            politics = politics,
            trait = trait,
            loyalty = 50 + quality * 5,
            tacticalMilitaryPower = 20 + Random.nextInt(15),
            strategicMilitaryPower = 60 + Random.nextInt(20),
            centripetal = 50
        )
    }
}
