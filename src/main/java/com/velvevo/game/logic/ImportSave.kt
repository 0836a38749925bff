package com.velvevo.game.logic

import android.content.Context

/**
 * Overwrites the database file's bytes with sourceFile; any exception yields false instead of
 * throwing.
 */
suspend fun importSave(context: Context, sourceFile: java.io.File): Boolean {
    try {
        val dbFile = context.getDatabasePath("empire_era_database")
        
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
