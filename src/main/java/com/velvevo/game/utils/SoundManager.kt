/*
 * Keeps process-wide sound state: one SoundPool, a map from SoundType to pooled sound ids, and
 * enable flags. initialize builds the pool once, and playSound plays a pooled sound when the type
 * has a non-zero id, otherwise routes to an Android system UI effect through AudioManager. release
 * frees the pool and resets the state so a later initialize builds a new one.
 */
package com.velvevo.game.utils

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.SoundPool

/**
 * 音效管理器
 * 负责游戏内音效的播放控制
 */
object SoundManager {
    
    // 音效池
    private var soundPool: SoundPool? = null
    
    // 音效ID映射
    private val soundMap = mutableMapOf<SoundType, Int>()
    
    // 是否启用音效
    var isSoundEnabled: Boolean = true
    
    // 是否启用背景音乐
    var isMusicEnabled: Boolean = true
    
    // 初始化状态
    private var isInitialized = false
    
    /**
     * 初始化音效管理器
     * @param context 应用上下文
     */
    fun initialize(context: Context) {
        // Repeat calls do nothing until release clears the flag.
        if (isInitialized) return
        
        // 创建音效池
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_GAME)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build()
        
        // At most 5 pooled sounds play at once.
        soundPool = SoundPool.Builder()
            .setMaxStreams(5)
            .setAudioAttributes(audioAttributes)
            .build()
        
        // Set only after the pool exists, so the guard above never skips a needed build.
        isInitialized = true
    }
    
    /**
     * 加载音效资源
     */
    private fun loadSounds(context: Context) {
        // 当前不加载任何音效资源
    }
    
    /**
     * 播放音效
     * @param context 应用上下文
     * @param soundType 音效类型
     */
    fun playSound(context: Context, soundType: SoundType) {
        // Only isSoundEnabled gates playback; when false neither pooled nor system sounds play.
        if (!isSoundEnabled) return
        
        // A missing entry becomes 0, which is treated as no loaded sound.
        val soundId = soundMap[soundType] ?: 0
        if (soundId != 0) {
            // Equal full volume on both channels, priority 1, loop 0 to play once, rate 1f for
            // normal speed; a null pool skips the call.
            soundPool?.play(soundId, 1f, 1f, 1, 0, 1f)
        } else {
            // 使用系统默认音效
            playSystemSound(context, soundType)
        }
    }
    
    /**
     * 使用系统音效
     */
    private fun playSystemSound(context: Context, soundType: SoundType) {
        // The framework effect is played through AudioManager. It sounds only if the
        // device's touch-sound setting is on.
        when (soundType) {
            // Each listed type maps to a different framework effect so they sound distinct.
            SoundType.BUTTON_CLICK -> {
                // 播放点击音效
                playEffect(context, AudioManager.FX_KEY_CLICK)
            }
            SoundType.NEXT_TURN -> {
                // 播放回合结束音效
                playEffect(context, AudioManager.FX_FOCUS_NAVIGATION_RIGHT)
            }
            SoundType.EVENT_POPUP -> {
                // 播放事件音效
                playEffect(context, AudioManager.FX_FOCUS_NAVIGATION_DOWN)
            }
            SoundType.ERROR -> {
                // 播放错误音效
                playEffect(context, AudioManager.FX_FOCUS_NAVIGATION_LEFT)
            }
            SoundType.SUCCESS -> {
                // 播放成功音效
                playEffect(context, AudioManager.FX_FOCUS_NAVIGATION_UP)
            }
            else -> {
                // Any type not listed falls back to the key click.
                playEffect(context, AudioManager.FX_KEY_CLICK)
            }
        }
    }
    
    private fun playEffect(context: Context, effect: Int) {
        // The safe cast yields null if the service isn't an AudioManager, and then nothing plays.
        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager
        audioManager?.playSoundEffect(effect)
    }
    
    /**
     * 释放资源
     */
    fun release() {
        // The pool is released before being nulled, so later play calls find null and skip.
        soundPool?.release()
        soundPool = null
        // Ids belonged to the released pool and would be invalid in a new one.
        soundMap.clear()
        // Lets the next initialize build a fresh pool.
        isInitialized = false
    }
}
