/*
 * Checks one round trip through SettingsManager under Robolectric: it writes every setting,
 * expects the same values from both settingsFlow and the individual getters, then expects
 * resetToDefaults to restore defaults while teaching mode and privacy consent keep their set
 * values.
 */
package com.velvevo.game.utils

import androidx.test.core.app.ApplicationProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SettingsManagerTest {
    @Test
    fun storedSettingsReadBackThroughFlowAndGettersAndResetKeepsConsentAndTeachingMode() = runBlocking {
        val settings = SettingsManager.getInstance(ApplicationProvider.getApplicationContext())
        // The getters once waited for DataStore's never-ending flow to complete: a hang fails here.
        withTimeout(10_000) {
            // The value 150 is not what comes back: the expectations below require it to be stored
            // as 100.
            settings.setMusicVolume(150)
            settings.setSoundEffectVolume(35)
            settings.setThemeMode(ThemeMode.DARK)
            settings.setFontSize(FontSize.SMALL)
            settings.setTeachingMode(true)
            settings.setPrivacyPolicyAgreed(true)

            // Comparing a whole AppSettings means any field the setters failed to store makes the
            // equality fail.
            val stored = AppSettings(musicVolume = 100, soundEffectVolume = 35, themeMode = ThemeMode.DARK,
                fontSize = FontSize.SMALL, teachingMode = true, privacyPolicyAgreed = true)
            assertEquals(stored, settings.settingsFlow.first())
            assertEquals(100, settings.getMusicVolume())
            assertEquals(35, settings.getSoundEffectVolume())
            assertEquals(ThemeMode.DARK, settings.getThemeMode())
            assertEquals(FontSize.SMALL, settings.getFontSize())
            assertEquals(true, settings.getTeachingMode())
            assertEquals(true, settings.isPrivacyPolicyAgreed())

            settings.resetToDefaults()
            // Only teachingMode and privacyPolicyAgreed are overridden here, so every other field
            // must equal the AppSettings defaults; the asserts after this pin some of those
            // defaults to concrete values.
            assertEquals(AppSettings(teachingMode = true, privacyPolicyAgreed = true), settings.settingsFlow.first())
            assertEquals(80, settings.getMusicVolume())
            assertEquals(ThemeMode.SYSTEM, settings.getThemeMode())
            assertEquals(FontSize.MEDIUM, settings.getFontSize())
            assertEquals(true, settings.isPrivacyPolicyAgreed())
        }
    }
}
