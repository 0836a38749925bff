package com.velvevo.game.utils

import android.content.Context
import android.media.MediaPlayer
import com.velvevo.game.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 背景音乐管理器：按场景循环播放对应类型的曲目（res/raw）
 */
class MusicManager private constructor() {

    companion object {
        @Volatile
        private var instance: MusicManager? = null

        fun getInstance(): MusicManager {
            return instance ?: synchronized(this) {
                instance ?: MusicManager().also { instance = it }
            }
        }
    }

    private var context: Context? = null
    private var mediaPlayer: MediaPlayer? = null
    private var currentScene: MusicScene? = null

    private val _isPlaying = MutableStateFlow(false)
    val isPlaying: StateFlow<Boolean> = _isPlaying.asStateFlow()

    private val _volume = MutableStateFlow(SettingsManager.DEFAULT_VOLUME / 100f)
    val volume: StateFlow<Float> = _volume.asStateFlow()

    private val _isMuted = MutableStateFlow(false)
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    private val _currentTrack = MutableStateFlow<MusicTrack?>(null)
    val currentTrack: StateFlow<MusicTrack?> = _currentTrack.asStateFlow()

    fun initialize(context: Context) {
        this.context = context.applicationContext
    }

    /**
     * 播放场景音乐；同一曲目已加载时继续播放，不从头开始
     */
    fun play(scene: MusicScene) {
        val ctx = context ?: return
        currentScene = scene
        val track = trackFor(scene.type)
        if (mediaPlayer != null && _currentTrack.value == track) {
            resume()
            return
        }
        stopPlayer()
        val player = MediaPlayer.create(ctx, track.resId)
        if (player == null) {
            GameLogger.error("Music", "无法播放音乐: ${track.type.displayName}")
            return
        }
        player.isLooping = true
        mediaPlayer = player
        _currentTrack.value = track
        applyVolume()
        player.start()
        _isPlaying.value = true
    }

    fun pause() {
        mediaPlayer?.let { if (it.isPlaying) it.pause() }
        _isPlaying.value = false
    }

    fun resume() {
        val player = mediaPlayer ?: return
        if (!player.isPlaying) player.start()
        _isPlaying.value = true
    }

    fun stop() {
        stopPlayer()
    }

    /**
     * 播放中则暂停；已暂停则继续；停止后重新播放上一个场景（没有则主界面）
     */
    fun togglePlayPause() {
        when {
            _isPlaying.value -> pause()
            mediaPlayer != null -> resume()
            else -> play(currentScene ?: MusicScene.MAIN_MENU)
        }
    }

    fun setVolume(volume: Float) {
        _volume.value = volume
        applyVolume()
    }

    fun toggleMute() {
        setMuted(!_isMuted.value)
    }

    /**
     * 静音时播放音量为 0，保存的音量不变
     */
    fun setMuted(muted: Boolean) {
        _isMuted.value = muted
        applyVolume()
    }

    fun release() {
        stopPlayer()
        context = null
    }

    /**
     * 以当前音量播放一遍当前类型（没有则主题曲）的曲目，不循环
     */
    fun playTestSound() {
        val ctx = context ?: return
        val player = MediaPlayer.create(ctx, trackFor(_currentTrack.value?.type ?: MusicType.THEME).resId) ?: return
        val level = if (_isMuted.value) 0f else _volume.value
        player.setVolume(level, level)
        player.setOnCompletionListener { it.release() }
        player.start()
    }

    private fun applyVolume() {
        val level = if (_isMuted.value) 0f else _volume.value
        mediaPlayer?.setVolume(level, level)
    }

    private fun stopPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
        _currentTrack.value = null
        _isPlaying.value = false
    }

    private fun trackFor(type: MusicType): MusicTrack {
        val resId = when (type) {
            MusicType.THEME -> R.raw.music_theme
            MusicType.BATTLE -> R.raw.music_battle
            MusicType.FESTIVAL -> R.raw.music_festival
            MusicType.SOMBER -> R.raw.music_somber
        }
        return MusicTrack(type, resId)
    }
}
