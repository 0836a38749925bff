package com.velvevo.game.logic

import android.content.Context
import com.velvevo.game.data.GameDatabase

/**
 * Overwrites the database file's bytes with sourceFile; any exception yields false instead of
 * throwing.
 */
suspend fun importSave(context: Context, sourceFile: java.io.File): Boolean {
    try {
        val dbFile = context.getDatabasePath("empire_era_database")
        // Room is closed and the old -wal/-shm files removed first, so neither an open
        // connection nor a stale journal mixes with the imported bytes.
        GameDatabase.getDatabase(context).close()
        java.io.File(dbFile.path + "-wal").delete()
        java.io.File(dbFile.path + "-shm").delete()
        
        java.io.FileInputStream(sourceFile).use { input ->
            java.io.FileOutputStream(dbFile).use { output ->
                input.copyTo(output)
            }
        }
        
        TestController.addLog("存档已从 ${sourceFile.absolutePath} 导入")
        return true
    } catch (e: Exception) {
        TestController.addLog("导入存档失败: ${e.message}")
        return false
    }
}
