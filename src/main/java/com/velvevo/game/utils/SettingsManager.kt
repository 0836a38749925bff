/*
 * Stores the game's settings in a Preferences DataStore file named "app_settings" and exposes them
 * both as flows that re-emit on change and as suspending one-shot getters and setters. Every
 * reader maps the same data stream and substitutes a default for a missing key: volume 80,
 * booleans false, and theme and font from their DEFAULT ids. Setters write inside a DataStore edit
 * transaction and then log. Music volume changes are also pushed to MusicController. Instances
 * come from getInstance, so callers share one object built on the application context.
 */
package com.velvevo.game.utils

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

/**
 * 设置管理器：使用DataStore存储和管理游戏设置
 * 支持异步读写，线程安全
 */
class SettingsManager(private val context: Context) {
    
    /**
     * The companion holds the shared constants, the singleton slot, the DataStore delegate and the
     * keys, so every instance reads the same store.
     */
    companion object {
        // 默认音量：80%
        const val DEFAULT_VOLUME = 80
        
        // 音量范围
        const val MIN_VOLUME = 0
        /**
         * Volume setters and updateSettings clamp into MIN_VOLUME..MAX_VOLUME, so stored volumes
         * written by this class stay within 0..100.
         */
        const val MAX_VOLUME = 100
        
        // 单例模式
        @Volatile
        private var instance: SettingsManager? = null
        
        /**
         * Double-checked locking: the unsynchronized read returns quickly once the instance
         * exists, and the second check inside synchronized stops two threads from each building
         * one.
         */
        fun getInstance(context: Context): SettingsManager {
            return instance ?: synchronized(this) {
                // Only the application context is kept, and the context passed on any later call
                // is ignored.
                instance ?: SettingsManager(context.applicationContext).also { instance = it }
            }
        }
        
        // DataStore扩展属性
        internal val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "app_settings")
        
        // 键定义
        internal val KEY_MUSIC_VOLUME = intPreferencesKey("music_volume")
        /**
         * These key names are the identifiers stored on disk, so renaming one makes previously
         * saved values read back as defaults.
         */
        internal val KEY_SOUND_EFFECT_VOLUME = intPreferencesKey("sound_effect_volume")
        internal val KEY_THEME_MODE = intPreferencesKey("theme_mode")
        internal val KEY_FONT_SIZE = intPreferencesKey("font_size")
        internal val KEY_PRIVACY_POLICY_AGREED = booleanPreferencesKey("privacy_policy_agreed")
        internal val KEY_TEACHING_MODE = booleanPreferencesKey("teaching_mode")
    }
    
    // 供 *Flow.kt 扩展函数读取的同一个 DataStore
    internal val dataStore: DataStore<Preferences> get() = context.dataStore
    
    /**
     * 获取设置Flow，用于监听设置变化
     */
    val settingsFlow: Flow<AppSettings> = context.dataStore.data
        .catch { exception ->
            GameLogger.error("Settings", "读取设置失败", exception)
            // 如果读取失败，返回默认设置
            emit(emptyPreferences())
        }
        .map { preferences ->
            AppSettings(
                musicVolume = preferences[KEY_MUSIC_VOLUME] ?: DEFAULT_VOLUME,
                soundEffectVolume = preferences[KEY_SOUND_EFFECT_VOLUME] ?: DEFAULT_VOLUME,
                themeMode = ThemeMode.fromId(preferences[KEY_THEME_MODE] ?: ThemeMode.DEFAULT.id),
                fontSize = FontSize.fromId(preferences[KEY_FONT_SIZE] ?: FontSize.DEFAULT.id),
                privacyPolicyAgreed = preferences[KEY_PRIVACY_POLICY_AGREED] ?: false,
                teachingMode = preferences[KEY_TEACHING_MODE] ?: false
            )
        }
    
    /**
     * 获取隐私政策同意状态Flow
     */
    val privacyPolicyAgreedFlow: Flow<Boolean> = context.dataStore.data
        .catch { exception ->
            GameLogger.error("Settings", "读取隐私政策状态失败", exception)
            // The catch sits before map, so a read failure emits empty preferences and the map
            // turns that into false. After catching, the flow emits once and completes instead of
            // continuing to observe changes.
            emit(emptyPreferences())
        }
        .map { preferences ->
            preferences[KEY_PRIVACY_POLICY_AGREED] ?: false
        }
    
    /**
     * 获取音乐音量（0-100）
     */
    suspend fun getMusicVolume(): Int {
        // There is no catch here, unlike the two flows, so a read exception reaches the caller. A
        // missing key yields DEFAULT_VOLUME.
        return context.dataStore.data
            .map { preferences ->
                preferences[KEY_MUSIC_VOLUME] ?: DEFAULT_VOLUME
            }
            .firstValue()
    }
    
    /**
     * 设置音乐音量（0-100）
     */
    suspend fun setMusicVolume(volume: Int) {
        // Clamps out-of-range input, for example 150 to 100 and -5 to 0.
        val clampedVolume = volume.coerceIn(MIN_VOLUME, MAX_VOLUME)
        // The edit suspends until the write finishes, so MusicController is updated only after the
        // value is persisted. If the edit throws, the controller keeps its old volume.
        context.dataStore.edit { preferences ->
            preferences[KEY_MUSIC_VOLUME] = clampedVolume
        }
        
        // 更新音乐控制器音量
        MusicController.setVolume(clampedVolume / 100f)
        
        // Logs the clamped value, not the argument passed in.
        GameLogger.info("Settings", "音乐音量设置为: $clampedVolume")
    }
    
    /**
     * 获取音效音量（0-100）
     */
    suspend fun getSoundEffectVolume(): Int {
        // Same read pattern as getMusicVolume, with the same default of 80.
        return context.dataStore.data
            .map { preferences ->
                preferences[KEY_SOUND_EFFECT_VOLUME] ?: DEFAULT_VOLUME
            }
            .firstValue()
    }
    
    /**
     * 设置音效音量（0-100）
     */
    suspend fun setSoundEffectVolume(volume: Int) {
        // Unlike the music setter, no audio component is told about the new value here; only the
        // stored value changes.
        val clampedVolume = volume.coerceIn(MIN_VOLUME, MAX_VOLUME)
        context.dataStore.edit { preferences ->
            preferences[KEY_SOUND_EFFECT_VOLUME] = clampedVolume
        }
        
        GameLogger.info("Settings", "音效音量设置为: $clampedVolume")
    }
    
    /**
     * 获取音乐音量比例（0.0-1.0）
     */
    fun getMusicVolumeRatio(settings: AppSettings): Float {
        // Float division maps 0..100 to 0.0..1.0, for example 80 to 0.8. The value is not clamped
        // here, so an out-of-range AppSettings gives an out-of-range ratio.
        return settings.musicVolume / 100f
    }
    
    /**
     * 获取音效音量比例（0.0-1.0）
     */
    fun getSoundEffectVolumeRatio(settings: AppSettings): Float {
        // Same conversion as the music ratio, applied to the effect volume.
        return settings.soundEffectVolume / 100f
    }
    
    /**
     * 检查音量是否为0（静音）
     */
    fun isMuted(settings: AppSettings): Boolean {
        // True only when both volumes are 0; music 0 with effects 10 returns false.
        return settings.musicVolume == 0 && settings.soundEffectVolume == 0
    }
    
    // ========== 主题设置 ==========
    
    /**
     * 获取当前主题模式
     */
    suspend fun getThemeMode(): ThemeMode {
        // Stores the theme's id and converts it back through ThemeMode.fromId.
        return context.dataStore.data
            .map { preferences ->
                ThemeMode.fromId(preferences[KEY_THEME_MODE] ?: ThemeMode.DEFAULT.id)
            }
            .firstValue()
    }
    
    /**
     * 设置主题模式
     */
    suspend fun setThemeMode(mode: ThemeMode) {
        // Persists only the id, so the mapping between ids and modes must stay stable for saved
        // values to read back correctly.
        context.dataStore.edit { preferences ->
            preferences[KEY_THEME_MODE] = mode.id
        }
        
        GameLogger.info("Settings", "主题模式设置为: $mode")
    }
    
    // ========== 字体大小设置 ==========
    
    /**
     * 获取当前字体大小
     */
    suspend fun getFontSize(): FontSize {
        // A missing key falls back to FontSize.DEFAULT.id before conversion.
        return context.dataStore.data
            .map { preferences ->
                FontSize.fromId(preferences[KEY_FONT_SIZE] ?: FontSize.DEFAULT.id)
            }
            .firstValue()
    }
    
    /**
     * 设置字体大小
     */
    suspend fun setFontSize(size: FontSize) {
        // Like the theme, only the id is persisted.
        context.dataStore.edit { preferences ->
            preferences[KEY_FONT_SIZE] = size.id
        }
        
        GameLogger.info("Settings", "字体大小设置为: $size")
    }
    
    /**
     * 批量更新设置
     */
    suspend fun updateSettings(settings: AppSettings) {
        // All four keys change in one edit transaction, so flow collectors see them together.
        // privacyPolicyAgreed and teachingMode in the argument are not written.
        context.dataStore.edit { preferences ->
            preferences[KEY_MUSIC_VOLUME] = settings.musicVolume.coerceIn(MIN_VOLUME, MAX_VOLUME)
            preferences[KEY_SOUND_EFFECT_VOLUME] = settings.soundEffectVolume.coerceIn(MIN_VOLUME, MAX_VOLUME)
            preferences[KEY_THEME_MODE] = settings.themeMode.id
            preferences[KEY_FONT_SIZE] = settings.fontSize.id
        }
        
        GameLogger.info("Settings", "更新所有设置: $settings")
    }
    
    /**
     * 重置所有设置为默认值
     */
    suspend fun resetToDefaults() {
        // Resets the same four keys as updateSettings. The privacy agreement and teaching mode
        // keep their stored values.
        context.dataStore.edit { preferences ->
            preferences[KEY_MUSIC_VOLUME] = DEFAULT_VOLUME
            preferences[KEY_SOUND_EFFECT_VOLUME] = DEFAULT_VOLUME
            preferences[KEY_THEME_MODE] = ThemeMode.DEFAULT.id
            preferences[KEY_FONT_SIZE] = FontSize.DEFAULT.id
        }
        
        GameLogger.info("Settings", "重置所有设置为默认值")
    }
    
    // ========== 教学模式设置 ==========
    
    /**
     * 获取教学模式状态
     */
    suspend fun getTeachingMode(): Boolean {
        // A missing key reads as false.
        return context.dataStore.data
            .map { preferences ->
                preferences[KEY_TEACHING_MODE] ?: false
            }
            .firstValue()
    }
    
    /**
     * 设置教学模式状态
     */
    suspend fun setTeachingMode(enabled: Boolean) {
        // Each change also reaches settingsFlow collectors through its teachingMode field.
        context.dataStore.edit { preferences ->
            preferences[KEY_TEACHING_MODE] = enabled
        }
        
        GameLogger.info("Settings", "教学模式设置为: $enabled")
    }
    
    // ========== 隐私政策相关方法 ==========
    
    /**
     * 获取用户是否已同意隐私政策
     */
    suspend fun isPrivacyPolicyAgreed(): Boolean {
        // Reads once and defaults to false when the key is absent. Use privacyPolicyAgreedFlow to
        // observe changes.
        return context.dataStore.data
            .map { preferences ->
                preferences[KEY_PRIVACY_POLICY_AGREED] ?: false
            }
            .firstValue()
    }
    
    /**
     * 设置用户同意隐私政策状态
     */
    suspend fun setPrivacyPolicyAgreed(agreed: Boolean) {
        // Writing false stores an explicit false rather than removing the key; both read back as
        // false.
        context.dataStore.edit { preferences ->
            preferences[KEY_PRIVACY_POLICY_AGREED] = agreed
        }
        
        // Logs only after the write has completed.
        GameLogger.info("Settings", "隐私政策同意状态设置为: $agreed")
    }
}
