/*
 * Provides one process-wide logger that filters messages by a minimum level, sends each accepted
 * message to Android logcat and, when file logging is on, appends a timestamped copy to a daily
 * text file. initialize sets the level and the file flag before it creates the day's file and
 * prunes files older than the retention limit. Every public helper funnels into debug, info,
 * warning or error, and those all reach writeToFile. writeToFile rolls over to a new file when the
 * date in the current file name no longer matches today.
 */
package com.velvevo.game.utils

import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 游戏日志系统
 * 提供分级日志记录（DEBUG/INFO/WARNING/ERROR）
 * 支持日志文件持久化和异常捕获记录
 */
object GameLogger {
    private const val TAG = "VelveVo"
    /**
     * Age limit in whole days; a file is deleted only when its age is strictly greater than this,
     * so a file exactly 30 days old survives.
     */
    private const val MAX_LOG_RETENTION_DAYS = 30
    
    // 日志级别枚举
    enum class LogLevel(val priority: Int) {
        DEBUG(0),
        INFO(1),
        WARNING(2),
        ERROR(3)
    }
    
    /**
     * The defaults let every level through and keep file logging off until initialize changes
     * them.
     */
    private var currentLogLevel = LogLevel.DEBUG
    private var fileLoggingEnabled = false
    private var logDirectory: File? = null
    private var currentLogFile: File? = null
    
    /**
     * dateFormat stamps each logged line, while fileDateFormat yields the yyyy-MM-dd part of file
     * names that cleanOldLogs and writeToFile compare against.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())
    private val fileDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    
    /**
     * 初始化日志系统
     * @param logDir 日志文件存储目录
     * @param minLevel 最小日志级别
     * @param enableFileLogging 是否启用文件日志
     */
    fun initialize(
        logDir: File? = null,
        minLevel: LogLevel = LogLevel.DEBUG,
        enableFileLogging: Boolean = false
    ) {
        // Both fields are set before the directory branch because createNewLogFile does nothing
        // unless fileLoggingEnabled is already true.
        currentLogLevel = minLevel
        fileLoggingEnabled = enableFileLogging
        
        // With a null directory no file is created, so writeToFile writes nothing even if
        // enableFileLogging is true.
        logDir?.let {
            logDirectory = it
            if (!it.exists()) {
                it.mkdirs()
            }
            createNewLogFile()
            cleanOldLogs()
        }
        
        info("GameLogger", "日志系统初始化完成，级别：$minLevel，文件日志：$enableFileLogging")
    }
    
    /**
     * 创建新的日志文件
     */
    private fun createNewLogFile() {
        // Header lines are written only when the file did not exist yet, so reopening the same
        // day's file appends without a second header.
        if (fileLoggingEnabled && logDirectory != null) {
            val dateStr = fileDateFormat.format(Date())
            currentLogFile = File(logDirectory, "game_log_$dateStr.txt")
            
            if (!currentLogFile!!.exists()) {
                currentLogFile!!.createNewFile()
                // writeToFile sees a name that already contains today's date here, so it does not
                // call back into createNewLogFile.
                writeToFile("=== 文明纪元日志文件 ===")
                writeToFile("创建时间：${dateFormat.format(Date())}")
                writeToFile("===========================")
            }
        }
    }
    
    /**
     * 清理过期日志文件
     */
    private fun cleanOldLogs() {
        logDirectory?.let { dir ->
            val logFiles = dir.listFiles { file -> 
                file.name.startsWith("game_log_") && file.name.endsWith(".txt") 
            }
            
            logFiles?.forEach { file ->
                try {
                    // The prefix game_log_ is 9 characters, so indices 9 up to 19 cover the ten
                    // characters of a yyyy-MM-dd date. Names that are too short or do not parse
                    // throw, and the catch below skips them.
                    val fileDateStr = file.name.substring(9, 19) // 提取日期部分
                    val fileDate = fileDateFormat.parse(fileDateStr)
                    
                    if (fileDate != null) {
                        val currentDate = Date()
                        // Milliseconds are divided by 86,400,000 and truncated; a file 31.5 days
                        // old gives 31, which exceeds 30, so it is deleted.
                        val diffDays = (currentDate.time - fileDate.time) / (1000 * 60 * 60 * 24)
                        
                        if (diffDays > MAX_LOG_RETENTION_DAYS) {
                            file.delete()
                            // This debug call also goes through writeToFile, so the deletion is
                            // recorded in the current log file when file logging is enabled.
                            debug("GameLogger", "删除过期日志文件：${file.name}")
                        }
                    }
                } catch (e: Exception) {
                    // 忽略文件名解析错误
                }
            }
        }
    }
    
    /**
     * 写入日志到文件
     */
    private fun writeToFile(message: String) {
        if (fileLoggingEnabled && currentLogFile != null) {
            try {
                // 检查是否需要创建新文件（日期变化）
                val today = fileDateFormat.format(Date())
                // Comparing the stored name with today's date string triggers a rollover on the
                // first write after the date changes; createNewLogFile then replaces
                // currentLogFile.
                if (currentLogFile!!.name.let { !it.contains(today) }) {
                    createNewLogFile()
                }
                
                // Failures while creating or appending are caught and reported only to logcat, so
                // a write failure does not propagate out of writeToFile.
                currentLogFile?.appendText("$message\n")
            } catch (e: Exception) {
                Log.e(TAG, "写入日志文件失败", e)
            }
        }
    }
    
    /**
     * 格式化日志消息
     */
    private fun formatMessage(level: LogLevel, tag: String, message: String): String {
        // The file line carries the timestamp and level, whereas the logcat calls send only "[tag]
        // message" under the shared TAG.
        val timestamp = dateFormat.format(Date())
        return "[$timestamp] [${level.name}] [$tag] $message"
    }
    
    /**
     * DEBUG级别日志（调试信息）
     */
    fun debug(tag: String, message: String) {
        // With minLevel INFO, 1 <= 0 is false, so the message is dropped from both logcat and the
        // file.
        if (currentLogLevel.priority <= LogLevel.DEBUG.priority) {
            val formattedMsg = formatMessage(LogLevel.DEBUG, tag, message)
            Log.d(TAG, "[$tag] $message")
            writeToFile(formattedMsg)
        }
    }
    
    /**
     * INFO级别日志（关键操作信息）
     */
    fun info(tag: String, message: String) {
        if (currentLogLevel.priority <= LogLevel.INFO.priority) {
            val formattedMsg = formatMessage(LogLevel.INFO, tag, message)
            Log.i(TAG, "[$tag] $message")
            writeToFile(formattedMsg)
        }
    }
    
    /**
     * WARNING级别日志（异常操作警告）
     */
    fun warning(tag: String, message: String) {
        if (currentLogLevel.priority <= LogLevel.WARNING.priority) {
            val formattedMsg = formatMessage(LogLevel.WARNING, tag, message)
            Log.w(TAG, "[$tag] $message")
            writeToFile(formattedMsg)
        }
    }
    
    /**
     * WARNING级别日志简化版本
     */
    fun warn(tag: String, message: String) {
        warning(tag, message)
    }
    
    /**
     * ERROR级别日志（系统错误）
     */
    fun error(tag: String, message: String, throwable: Throwable? = null) {
        // ERROR has the highest priority, so this check passes for every configured minimum level.
        if (currentLogLevel.priority <= LogLevel.ERROR.priority) {
            val formattedMsg = formatMessage(LogLevel.ERROR, tag, message)
            // Logcat receives the throwable itself; the file gets it expanded below into its type,
            // its message and one line per stack frame.
            Log.e(TAG, "[$tag] $message", throwable)
            writeToFile(formattedMsg)
            
            // 记录完整的异常堆栈跟踪
            throwable?.let {
                writeToFile("异常类型：${it.javaClass.simpleName}")
                writeToFile("异常消息：${it.message}")
                writeToFile("堆栈跟踪：")
                it.stackTrace.forEach { stackElement ->
                    writeToFile("    at $stackElement")
                }
            }
        }
    }
    
    /**
     * 记录关键操作日志（INFO级别）
     */
    fun logOperation(tag: String, operation: String, details: String = "") {
        // An empty details string leaves out the details clause instead of printing an empty one.
        val message = if (details.isNotEmpty()) {
            "操作：$operation，详情：$details"
        } else {
            "操作：$operation"
        }
        info(tag, message)
    }
    
    /**
     * 记录资源变更日志（INFO级别）
     */
    fun logResourceChange(
        tag: String,
        resourceType: String,
        oldValue: Int,
        newValue: Int,
        reason: String = ""
    ) {
        // The change is formatted with an explicit sign: 100 -> 80 gives (-20), 80 -> 100 gives
        // (+20), and equal values give (+0).
        val change = newValue - oldValue
        val changeStr = if (change >= 0) "+$change" else "$change"
        val message = "资源变更：$resourceType $oldValue -> $newValue ($changeStr)"
        val fullMessage = if (reason.isNotEmpty()) "$message，原因：$reason" else message
        info(tag, fullMessage)
    }
    
    /**
     * 记录异常数值保护日志（WARNING级别）
     */
    fun logValueProtection(
        tag: String,
        variableName: String,
        originalValue: Int,
        correctedValue: Int
    ) {
        // Records both the original and the corrected value as given; nothing here alters them.
        warning(tag, "数值溢出保护：[$variableName] 被修正为 $correctedValue，原始值：$originalValue")
    }
    
    /**
     * 记录用户输入异常日志（WARNING级别）
     */
    fun logInvalidInput(tag: String, inputValue: String, defaultValue: String, reason: String = "") {
        val message = "无效用户输入：[$inputValue]，已恢复默认值：[$defaultValue]"
        val fullMessage = if (reason.isNotEmpty()) "$message，原因：$reason" else message
        warning(tag, fullMessage)
    }
    
    /**
     * 记录异常捕获日志（ERROR级别）
     */
    fun logExceptionCaught(tag: String, operation: String, throwable: Throwable) {
        // Delegates to error, so the exception's stack frames are written to the file when file
        // logging is on.
        error(tag, "执行操作 [$operation] 时捕获异常", throwable)
    }
    
    /**
     * 记录回滚操作日志（INFO级别）
     */
    fun logRollback(tag: String, fromTurn: Int, toTurn: Int, reason: String) {
        info(tag, "存档回滚：从回合 $fromTurn 回滚至回合 $toTurn，原因：$reason")
    }
    
    /**
     * 获取当前日志文件路径
     */
    fun getCurrentLogFilePath(): String? {
        // Stays null until a file has been created, which does not happen if initialize got no
        // directory or file logging was off.
        return currentLogFile?.absolutePath
    }
    
    /**
     * 获取所有日志文件列表
     */
    fun getAllLogFiles(): List<File> {
        // Uses the same name filter as cleanOldLogs; returns an empty list when no directory was
        // set or the listing returns null.
        return logDirectory?.listFiles { file -> 
            file.name.startsWith("game_log_") && file.name.endsWith(".txt") 
        }?.toList() ?: emptyList()
    }
}
