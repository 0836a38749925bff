package com.velvevo.game.logic

/**
 * Immutable snapshot of the tutorial fields; the defaults describe an inactive tutorial at step 1.
 */
data class TutorialUiState(
    val isActive: Boolean = false,
    val currentStep: TutorialStep = TutorialStep.STEP_1_DOMESTIC,
    val showCelebration: Boolean = false,
    val completedStep: TutorialStep? = null,
    val targetButton: String = ""
)
