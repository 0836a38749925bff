/*
 * Deletes the game's database through the Android context if it exists and logs the result; any
 * failure, including a refused delete, is caught and logged rather than thrown.
 */
package com.velvevo.game.logic

import android.content.Context

suspend fun clearAllSaves(context: Context) {
    try {
        // Delete database file
        val dbFile = context.getDatabasePath("empire_era_database")
        if (dbFile.exists() && !context.deleteDatabase("empire_era_database")) {
            throw IllegalStateException("database file could not be deleted")
        }
        
        TestController.addLog("所有存档已清除")
    } catch (e: Exception) {
        TestController.addLog("清除存档失败: ${e.message}")
    }
}
