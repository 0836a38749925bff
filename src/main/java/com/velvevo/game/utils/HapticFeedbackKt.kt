@file:JvmName("HapticFeedbackKt")

package com.velvevo.game.utils

import android.view.View

/**
 * Extension function for easy haptic feedback on Views
 */
fun View.performHaptic(type: HapticType = HapticType.LIGHT) {
    // Delegates to HapticFeedback.perform, so this uses View feedback rather than the vibrator.
    HapticFeedback.perform(this, type)
}
