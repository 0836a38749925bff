/*
 * Turns a HapticType into device feedback by one of two routes: perform asks the View to play a
 * built-in haptic constant, while performWithVibrator drives the system Vibrator with a single
 * duration or an on/off pattern. Nothing is stored between calls, so each call stands alone. API
 * level checks choose between newer and older platform calls, so every HapticType still gives some
 * feedback on older devices.
 */
package com.velvevo.game.utils

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.HapticFeedbackConstants
import android.view.View

/**
 * Utility for haptic feedback on button interactions
 */
object HapticFeedback {
    
    /**
     * Perform haptic feedback on View click
     */
    fun perform(view: View, type: HapticType = HapticType.LIGHT) {
        val hapticType = when (type) {
            HapticType.LIGHT -> HapticFeedbackConstants.VIRTUAL_KEY
            HapticType.MEDIUM -> HapticFeedbackConstants.KEYBOARD_TAP
            HapticType.HEAVY -> HapticFeedbackConstants.LONG_PRESS
            // The CONFIRM and REJECT constants need API 30 (R); below that, CONFIRM, REJECT and
            // SUCCESS all fall back to VIRTUAL_KEY, so they feel the same as LIGHT.
            HapticType.CONFIRM -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                HapticFeedbackConstants.CONFIRM
            } else {
                HapticFeedbackConstants.VIRTUAL_KEY
            }
            HapticType.REJECT -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                HapticFeedbackConstants.REJECT
            } else {
                HapticFeedbackConstants.VIRTUAL_KEY
            }
            // SUCCESS uses the same constant as CONFIRM, so the two cannot be told apart on this
            // route.
            HapticType.SUCCESS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                HapticFeedbackConstants.CONFIRM
            } else {
                HapticFeedbackConstants.VIRTUAL_KEY
            }
        }
        
        view.performHapticFeedback(hapticType)
    }
    
    /**
     * Perform haptic feedback using Vibrator (fallback)
     */
    fun performWithVibrator(context: Context, type: HapticType = HapticType.LIGHT) {
        // Returns silently if the service is missing or is not a Vibrator, and if the device has
        // no vibration hardware.
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator ?: return
        
        if (!vibrator.hasVibrator()) return
        
        when (type) {
            HapticType.LIGHT -> vibrate(vibrator, 20L)
            HapticType.MEDIUM -> vibrate(vibrator, 30L)
            HapticType.HEAVY -> vibrate(vibrator, 50L)
            // Pattern values alternate wait and vibrate times in milliseconds: 0 ms delay, 30 on,
            // 50 off, 30 on, which gives a double pulse.
            HapticType.CONFIRM -> vibratePattern(vibrator, longArrayOf(0, 30, 50, 30))
            HapticType.REJECT -> vibrate(vibrator, 100L)
            HapticType.SUCCESS -> vibratePattern(vibrator, longArrayOf(0, 20, 30, 20))
        }
    }
    
    private fun vibrate(vibrator: Vibrator, milliseconds: Long) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(milliseconds)
        }
    }
    
    private fun vibratePattern(vibrator: Vibrator, pattern: LongArray) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // A repeat index of -1 plays the pattern once instead of looping it.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(pattern, -1)
        }
    }
}
