package com.velvevo.game.utils

import android.content.Context
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.velvevo.game.dropGameDatabase
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.repository.GameRepository
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SaveExportManagerTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    // Robolectric gives every test a new data folder, but the GameDatabase singleton outlives a test and
    // would keep a file in an earlier test's folder: start and leave with none (the app has one process, one folder).
    @Before @After
    fun dropDatabaseSingleton() = dropGameDatabase()

    // A document the player picks through SAF: a content:// uri whose streams read and write a file.
    private fun documentUri(file: File): Uri = Uri.parse("content://com.velvevo.test.documents/${file.name}").also {
        shadowOf(context.contentResolver).registerOutputStreamSupplier(it) { FileOutputStream(file) }
        shadowOf(context.contentResolver).registerInputStreamSupplier(it) { FileInputStream(file) }
    }

    @Test
    fun exportedGameComesBackOnImportAndAFileThatIsNoSaveIsRefused() = runBlocking {
        val repository = GameRepository(GameDatabase.getDatabase(context))
        val lordId = repository.insertLord(Lord(name = "刘备", isPlayer = true, prestige = 30))
        val exported = GameState(turn = 12, year = 3, month = 4, playerLordId = lordId, playerFactionId = 2, completedTechIds = "t1")
        repository.insertGameState(exported)
        val manager = SaveExportManager(context, repository)
        val errors = mutableListOf<String>()

        val saveFile = File(context.cacheDir, "export.db")
        var exportedOk = false
        manager.exportGame(documentUri(saveFile), { exportedOk = true }, { errors += it })
        assertEquals(emptyList<String>(), errors)
        assertTrue(exportedOk && saveFile.length() > 0)

        repository.updateGameState(exported.copy(turn = 13, month = 5))
        var importedOk = false
        manager.importGame(documentUri(saveFile), { importedOk = true }, { errors += it })
        assertEquals(emptyList<String>(), errors)
        assertTrue(importedOk)
        // importGame closed and replaced the database under the singleton: the repository held before it still reads.
        assertEquals(exported, repository.getLatestGameState())
        assertEquals("刘备", repository.getPlayerLord()?.name)

        val notASave = File(context.cacheDir, "notes.txt").apply { writeText("这不是存档") }
        manager.importGame(documentUri(notASave), { importedOk = false }, { errors += it })
        assertEquals(listOf("导入失败: 导入的数据库验证失败"), errors)
        assertEquals(exported, repository.getLatestGameState())
    }
}
