/*
 * Copies the game database into a timestamped file in the app's external documents folder and
 * returns that file's absolute path, or null if the folder is unavailable or the copy fails.
 */
package com.velvevo.game.logic

import android.content.Context

suspend fun exportSave(context: Context): String? {
    try {
        val dbFile = context.getDatabasePath("empire_era_database")
        val exportDir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOCUMENTS)
        if (exportDir == null) {
            return null
        }
        
        // The stamp has one-second resolution, so two exports within the same second get the same
        // name and the later copy overwrites the earlier one.
        val timestamp = java.text.SimpleDateFormat("yyyyMMdd_HHmmss", java.util.Locale.getDefault()).format(java.util.Date())
        val exportFile = java.io.File(exportDir, "empire_era_save_$timestamp.db")
        
        java.io.FileInputStream(dbFile).use { input ->
            java.io.FileOutputStream(exportFile).use { output ->
                input.copyTo(output)
            }
        }
        
        TestController.addLog("存档已导出到: ${exportFile.absolutePath}")
        return exportFile.absolutePath
    } catch (e: Exception) {
        TestController.addLog("导出存档失败: ${e.message}")
        return null
    }
}
