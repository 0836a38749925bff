package com.velvevo.game.utils

import android.content.Context
import android.net.Uri
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 存储辅助工具：检查导入文件，生成导出文件名
 */
object StorageHelper {

    /**
     * 导入文件可以打开且不为空
     */
    fun isValidImportFile(context: Context, uri: Uri): Boolean {
        return try {
            context.contentResolver.openInputStream(uri)?.use { input -> input.read() != -1 } ?: false
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "无法读取导入文件: $uri", e)
            false
        }
    }

    /**
     * 导出文件名，如 "刘备_第3年5月_回合27_20240101_1200.db"；文件名中不允许的字符被去掉
     */
    fun generateExportFileName(playerName: String, turn: Int, year: Int, month: Int): String {
        val safeName = playerName.replace(Regex("[\\\\/:*?\"<>|\\s]"), "")
        val timestamp = SimpleDateFormat("yyyyMMdd_HHmm", Locale.getDefault()).format(Date())
        return "${safeName}_第${year}年${month}月_回合${turn}_$timestamp.db"
    }
}
