package com.velvevo.game

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.WindowManagerGlobal
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Starts the app under Robolectric (the Android host here): launches MainActivity, lets the first
 * screen settle and writes what it shows, dialogs included, to target/app-start.png.
 * Run it with `mvn -B test -Dtest=StartApp` (not part of the default test run).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun start() {
        rule.waitUntil(20_000) { !rule.viewModel().isLoading.value }
        rule.mainClock.advanceTimeBy(2_000)
        rule.waitForIdle()
        val global = WindowManagerGlobal.getInstance()
        val roots: List<View> = global.viewRootNames.map { global.getRootView(it) }
        val base = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(base.width, base.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        roots.forEach { view ->
            // Robolectric places no window: a dialog is drawn centred, as its default gravity does.
            canvas.save()
            if (view !== base) canvas.translate((base.width - view.width) / 2f, (base.height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        File("target/app-start.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
