/*
 * Tracks the player's place in a fixed sequence of tutorial steps and publishes it as read-only
 * StateFlows for observers. Completing a step records it as the completed step, raises the
 * celebration flag, and moves to the step numbered one higher. The overload that takes a callback
 * also hands over the finished step's reward, and it ends the tutorial once COMPLETED is reached.
 * hideCelebration clears the celebration pair, and restoreProgress reloads the step and active
 * flag from a saved GameState. A helper also rolls a General with a random name and random stats.
 */
package com.velvevo.game.logic

import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TutorialManager {
    
    /**
     * Starts at step 1 until restoreProgress replaces it with saved progress.
     */
    private val _currentStep = MutableStateFlow(TutorialStep.STEP_1_DOMESTIC)
    val currentStep: StateFlow<TutorialStep> = _currentStep.asStateFlow()
    
    private val _isTutorialActive = MutableStateFlow(true)
    val isTutorialActive: StateFlow<Boolean> = _isTutorialActive.asStateFlow()
    
    private val _showCelebration = MutableStateFlow(false)
    val showCelebration: StateFlow<Boolean> = _showCelebration.asStateFlow()
    
    private val _completedStep = MutableStateFlow<TutorialStep?>(null)
    val completedStep: StateFlow<TutorialStep?> = _completedStep.asStateFlow()
    
    /**
     * A null state counts as not finished, so it shows the tutorial; so does a state whose
     * tutorialCompleted is not true.
     */
    fun shouldShowTutorial(gameState: GameState?): Boolean {
        return gameState?.tutorialCompleted != true
    }
    
    val currentTargetButton: String
        get() = _currentStep.value.targetButton
    
    /**
     * Returns false whenever the tutorial is inactive, whatever the button name.
     */
    fun isTargetButton(buttonName: String): Boolean {
        return _isTutorialActive.value && _currentStep.value.targetButton == buttonName
    }
    
    fun completeCurrentStep(
        gameState: GameState,
        onRewardGranted: (TutorialReward) -> Unit
    ): Boolean {
        // Once inactive, it returns false with no side effects, so no further reward is granted.
        if (!_isTutorialActive.value) return false
        
        val currentStep = _currentStep.value
        _completedStep.value = currentStep
        
        // The reward is passed out before the step advances, so the callback gets the reward of
        // the step just finished.
        onRewardGranted(currentStep.reward)
        _showCelebration.value = true
        
        val nextStepNumber = currentStep.stepNumber + 1
        // For example, finishing STEP_7_FAMILY (7) gives 8, which is COMPLETED, and the check
        // below then deactivates the tutorial.
        _currentStep.value = TutorialStep.fromNumber(nextStepNumber)
        
        if (_currentStep.value == TutorialStep.COMPLETED) {
            completeTutorial(gameState)
        }
        
        return true
    }
    
    /**
     * Advances exactly like the overload above, but it grants no reward and leaves
     * isTutorialActive unchanged.
     */
    fun completeCurrentStep(): Boolean {
        if (!_isTutorialActive.value) return false
        
        val currentStep = _currentStep.value
        _completedStep.value = currentStep
        _showCelebration.value = true
        
        val nextStepNumber = currentStep.stepNumber + 1
        _currentStep.value = TutorialStep.fromNumber(nextStepNumber)
        
        return true
    }
    
    val currentStepNumber: Int
        get() = _currentStep.value.stepNumber
    
    fun isTutorialInProgress(): Boolean {
        return _isTutorialActive.value
    }
    
    fun completeTutorial(gameState: GameState) {
        _isTutorialActive.value = false
        _currentStep.value = TutorialStep.COMPLETED
    }
    
    fun skipTutorial(gameState: GameState) {
        _isTutorialActive.value = false
        _currentStep.value = TutorialStep.COMPLETED
    }
    
    /**
     * Resets both values set by completeCurrentStep, so completedStep is null again.
     */
    fun hideCelebration() {
        _showCelebration.value = false
        _completedStep.value = null
    }
    
    /**
     * A null state leaves every current value as it is.
     */
    fun restoreProgress(gameState: GameState?) {
        gameState?.let {
            if (it.tutorialCompleted) {
                _isTutorialActive.value = false
                _currentStep.value = TutorialStep.COMPLETED
            } else {
                // tutorialProgress is read as a step number; a value that matches no step falls
                // back to step 1 through fromNumber.
                _currentStep.value = TutorialStep.fromNumber(it.tutorialProgress)
                _isTutorialActive.value = true
            }
        }
    }
    
    /**
     * Rolls are inclusive: force, strategy and govern fall in 60..80, charm in 50..70 and age in
     * 20..40, and loyalty is fixed at 100.
     */
    fun generateFinalRewardGeneral(): General {
        val name = generateRandomGeneralName()
        val strength = (60..80).random()
        val intelligence = (60..80).random()
        val politics = (60..80).random()
        val charm = (50..70).random()
        val level = (60..80).random()
        val age = (20..40).random()
        
        return General(
            name = name,
            force = strength,
            strategy = intelligence,
            govern = politics,
            charm = charm,
            loyalty = 100,
            age = age
        )
    }
    
    private fun generateRandomGeneralName(): String {
        val surnames = listOf("赵", "钱", "孙", "李", "周", "吴", "郑", "王", "冯", "陈")
        val names = listOf("云", "飞", "龙", "虎", "风", "雷", "天", "地", "山", "海")
        val surname = surnames.random()
        val name = names.random()
        // Joins one of 10 surnames with one of 10 given-name characters, which gives 100 possible
        // names.
        return "$surname$name"
    }
}
