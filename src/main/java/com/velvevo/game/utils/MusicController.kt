/*
 * Exposes one MusicManager instance through a singleton: each method forwards its call unchanged
 * and the StateFlow properties hand out the manager's own flows, so observers of this object see
 * the manager's state directly.
 */
package com.velvevo.game.utils

import android.content.Context
import kotlinx.coroutines.flow.StateFlow

/**
 * 音乐控制器包装了 MusicManager，以实现简单的使用
 */
object MusicController {

    /**
     * Must stay declared above the StateFlow properties: they read manager in the object's
     * initializer, and Kotlin runs initializers in declaration order, so a later declaration would
     * leave it null when read.
     */
    private val manager = MusicManager.getInstance()

    /**
     * 从应用的上下文初始化音乐系统
     */
    fun initialize(context: Context) {
        manager.initialize(context)
    }

    /**
     * 为当前界面开始播放音乐
     */
    fun play(scene: MusicScene) {
        manager.play(scene)
    }

    /**
     * 暂停音乐
     */
    fun pause() {
        manager.pause()
    }

    /**
     * 恢复音乐播放
     */
    fun resume() {
        manager.resume()
    }

    /**
     * 停止音乐
     */
    fun stop() {
        manager.stop()
    }

    /**
     * 切换播放/暂停状态
     */
    fun togglePlayPause() {
        manager.togglePlayPause()
    }

    /**
     * 设置音量
     */
    fun setVolume(volume: Float) {
        manager.setVolume(volume)
    }

    /**
     * 切换静音状态
     */
    fun toggleMute() {
        manager.toggleMute()
    }

    /**
     * 设置静音状态
     */
    fun setMuted(muted: Boolean) {
        manager.setMuted(muted)
    }

    /**
     * 释放音乐资源
     */
    fun release() {
        manager.release()
    }

    /**
     * 获取播放状态流
     */
    val isPlaying: StateFlow<Boolean> = manager.isPlaying

    /**
     * 获取音量状态流
     */
    val volume: StateFlow<Float> = manager.volume

    /**
     * 获取静音状态流
     */
    val isMuted: StateFlow<Boolean> = manager.isMuted

    /**
     * 获取当前曲目流
     */
    val currentTrack: StateFlow<MusicTrack?> = manager.currentTrack
    
    /**
     * 播放测试音效（调试用）
     */
    fun playTestSound() {
        manager.playTestSound()
    }
}
