/*
 * Keeps up to three rotating snapshots of a GameState in a private SharedPreferences file, each
 * stored as a JSON string plus a write time and a turn number under keys that share a slot index.
 * createBackup picks a slot through getNextBackupIndex, which reads every slot via getAllBackups
 * and readBackupWithRetry, then writes the three keys in one editor committed on a helper thread
 * with a time limit. Restoring goes the other way: getLatestValidBackup or getAllBackups yields
 * BackupData, and restoreFromBackup or tryRestoreFromBackup parses the JSON and runs the field
 * checks in validateGameStateDetailed. The suspending methods move their work onto Dispatchers.IO,
 * but getAllBackups is not suspending and can sleep on its caller's thread.
 */
package com.velvevo.game.utils

import android.content.Context
import android.content.SharedPreferences
import com.velvevo.game.data.entity.GameState
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 备份管理器
 * 负责创建、管理和恢复游戏状态备份
 * 采用轮换式备份策略，保留最近3次备份
 */
class BackupManager private constructor(context: Context) {
    /**
     * One preferences file holds every slot; slot n is the three keys backup_n, backup_timestamp_n
     * and backup_turn_n, which are written together and removed together.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    
    /**
     * Slots run from 0 to MAX_BACKUP_COUNT minus 1. A stable read of one slot costs one
     * READ_RETRY_DELAY_MS pause and an unstable one at most two, since pauses fall only between
     * the READ_RETRY_COUNT attempts.
     */
    companion object {
        private const val MAX_BACKUP_COUNT = 3
        private const val PREFS_NAME = "game_backup_prefs"
        private const val KEY_BACKUP_PREFIX = "backup_"
        private const val KEY_BACKUP_TIMESTAMP_PREFIX = "backup_timestamp_"
        private const val KEY_BACKUP_TURN_PREFIX = "backup_turn_"
        private const val COMMIT_TIMEOUT_MS = 5000L
        private const val READ_RETRY_COUNT = 3
        private const val READ_RETRY_DELAY_MS = 100L
        
        // Volatile so a thread that skips the lock in getInstance still sees an instance fully
        // built by another thread.
        @Volatile
        private var instance: BackupManager? = null
        
        // Double-checked locking: the outer check avoids the lock once the instance exists, and
        // the inner check stops two threads that both saw null from creating two managers. The
        // application context is kept rather than the caller's context, because the instance lives
        // for the whole process.
        fun getInstance(context: Context): BackupManager {
            return instance ?: synchronized(this) {
                instance ?: BackupManager(context.applicationContext).also { instance = it }
            }
        }
    }
    
    /**
     * 创建备份
     * @param gameState 要备份的游戏状态
     * @param backupType 备份类型（用于日志）
     * @return 是否成功
     */
    suspend fun createBackup(gameState: GameState, backupType: String = "auto"): Boolean = withContext(Dispatchers.IO) {
        // startTime covers slot lookup, serialization and the commit, so the logged time includes
        // the slot reads, which may sleep.
        val startTime = System.currentTimeMillis()
        // Any exception, such as one raised while building the JSON, is caught below and reported
        // as false rather than thrown to the caller.
        try {
            // 获取下一个备份索引
            val backupIndex = getNextBackupIndex()
            
            // 序列化游戏状态
            val serialized = serializeGameState(gameState)
            
            // 保存备份
            val editor = prefs.edit()
            // All three keys go into one editor so they are committed together. The stored
            // timestamp is the write time, not gameState.timestamp, and it is what ordering and
            // slot rotation use.
            editor.putString("$KEY_BACKUP_PREFIX$backupIndex", serialized)
            editor.putLong("$KEY_BACKUP_TIMESTAMP_PREFIX$backupIndex", System.currentTimeMillis())
            editor.putInt("$KEY_BACKUP_TURN_PREFIX$backupIndex", gameState.turn)
            
            // False here means the commit either failed or did not finish within
            // COMMIT_TIMEOUT_MS; both cases are logged the same way below.
            val committed = prefsCommitWithTimeout(editor, COMMIT_TIMEOUT_MS)
            val elapsedTime = System.currentTimeMillis() - startTime
            
            if (committed) {
                GameLogger.info("SaveLoad", "创建备份成功[$backupType]：索引${backupIndex}，回合${gameState.turn}，耗时${elapsedTime}ms")
                return@withContext true
            } else {
                GameLogger.error("SaveLoad", "创建备份失败：提交超时，耗时${elapsedTime}ms")
                return@withContext false
            }
        } catch (e: Exception) {
            val elapsedTime = System.currentTimeMillis() - startTime
            GameLogger.error("SaveLoad", "创建备份失败，耗时${elapsedTime}ms", e)
            return@withContext false
        }
    }
    
    /**
     * 带超时的 SharedPreferences 提交
     * 使用 Future 实现真正的超时机制
     */
    private fun prefsCommitWithTimeout(editor: SharedPreferences.Editor, timeoutMs: Long): Boolean {
        // commit runs on a new thread inside a FutureTask so the wait can be bounded by get with a
        // timeout; calling commit directly would block with no limit.
        return try {
            // 使用 Future 并实现超时
            val future = FutureTask { editor.commit() }
            // On timeout this thread is not stopped, so the write may still complete after false
            // has been returned.
            val thread = Thread(future)
            thread.start()
            // Passes on the Boolean from commit unchanged, so a commit that finished but reported
            // failure also gives false.
            return future.get(timeoutMs, TimeUnit.MILLISECONDS)
        } catch (e: TimeoutException) {
            GameLogger.error("SaveLoad", "SharedPreferences 提交超时（${timeoutMs}ms）")
            false
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "SharedPreferences 提交失败", e)
            false
        }
    }
    
    /**
     * 获取最新的有效备份
     * @return 最新的有效备份数据，如果没有则返回null
     */
    suspend fun getLatestValidBackup(): BackupData? = withContext(Dispatchers.IO) {
        // Any exception while reading or checking slots yields null, the same result as having no
        // valid backup, so callers cannot tell the two apart.
        try {
            val allBackups = getAllBackups()
            // isValid on BackupData decides which slots count; among those, the greatest stored
            // write time wins. Example: valid slots with timestamps 500 and 900 give the slot with
            // 900.
            val latestValid = allBackups
                .filter { it.isValid() }
                .sortedByDescending { it.timestamp }
                .firstOrNull()
            
            if (latestValid != null) {
                GameLogger.info("SaveLoad", "找到有效备份：回合${latestValid.turn}，时间${latestValid.timestamp}")
            }
            
            latestValid
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "获取最新备份失败", e)
            null
        }
    }
    
    /**
     * 获取所有备份
     * 使用重试机制读取备份，避免字段不一致
     */
    fun getAllBackups(): List<BackupData> {
        val startTime = System.currentTimeMillis()
        val backups = mutableListOf<BackupData>()
        
        // Slots are read in index order and an empty slot is skipped, so the list holds anywhere
        // from zero to MAX_BACKUP_COUNT entries.
        for (index in 0 until MAX_BACKUP_COUNT) {
            val backup = readBackupWithRetry(index)
            if (backup != null) {
                backups.add(backup)
            }
        }
        
        val elapsedTime = System.currentTimeMillis() - startTime
        GameLogger.debug("SaveLoad", "获取所有备份完成：${backups.size}个，耗时${elapsedTime}ms")
        
        // Sorted newest first by write time; cleanupOldBackups depends on this order when it keeps
        // the first MAX_BACKUP_COUNT entries.
        return backups.sortedByDescending { it.timestamp }
    }
    
    /**
     * 带重试机制的备份读取
     * 使用数据和时间戳校验一致性，避免读取到写入中途状态
     */
    private fun readBackupWithRetry(index: Int): BackupData? {
        // Values from the previous attempt, compared with the next read to see whether a writer
        // changed the slot in between.
        var lastTimestamp: Long = 0
        var lastData: String? = null
        var lastTurn: Int = 0
        
        for (retry in 1..READ_RETRY_COUNT) {
            val data = prefs.getString("$KEY_BACKUP_PREFIX$index", null)
            val timestamp = prefs.getLong("$KEY_BACKUP_TIMESTAMP_PREFIX$index", 0)
            val turn = prefs.getInt("$KEY_BACKUP_TURN_PREFIX$index", 0)
            
            // A missing data key ends the read at once with null, even if the timestamp or turn
            // keys of that slot are still set.
            if (data == null) {
                return null
            }
            
            // 检查数据一致性（时间戳和数据都没有变化）
            if (retry > 1 && data == lastData && timestamp == lastTimestamp) {
                GameLogger.debug("SaveLoad", "备份$index 读取稳定（第${retry}次尝试）")
                return BackupData(index, data, timestamp, turn)
            }
            
            lastData = data
            lastTimestamp = timestamp
            lastTurn = turn
            
            // 最后一次尝试也返回数据
            if (retry >= READ_RETRY_COUNT) {
                return BackupData(index, data, timestamp, turn)
            }
            
            // The pause blocks the calling thread. With three filled slots, stable reads add about
            // 300 ms and unstable ones up to about 600 ms.
            try {
                Thread.sleep(READ_RETRY_DELAY_MS)
            } catch (e: InterruptedException) {
                // Restores the interrupt flag that sleep cleared and stops retrying; the values
                // from the attempt just made are returned below.
                Thread.currentThread().interrupt()
                break
            }
        }
        
        // 返回最后一次读取的数据
        return lastData?.let { BackupData(index, it, lastTimestamp, lastTurn) }
    }
    
    /**
     * 从备份恢复游戏状态
     */
    suspend fun restoreFromBackup(backupData: BackupData): GameState? = withContext(Dispatchers.IO) {
        // Returns null both when parsing fails and when the field checks fail;
        // tryRestoreFromBackup reports which of these happened.
        try {
            val deserialized = deserializeGameState(backupData.data)
            if (validateGameState(deserialized)) {
                GameLogger.info("SaveLoad", "从备份恢复成功：回合${deserialized.turn}")
                deserialized
            } else {
                GameLogger.warn("SaveLoad", "备份数据验证失败")
                null
            }
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "从备份恢复失败", e)
            null
        }
    }
    
    /**
     * 验证 GameState 字段完整性，返回缺失的字段列表
     */
    fun validateGameStateDetailed(gameState: GameState): ValidationResult {
        // Each check runs on its own, so every failing field is collected instead of stopping at
        // the first. Example: turn 0 and year 0 give missingFields [turn, year] and a message
        // ending in "turn, year".
        val missingFields = mutableListOf<String>()
        
        // 验证必要字段
        if (gameState.playerLordId <= 0) {
            missingFields.add("playerLordId")
            GameLogger.warn("SaveLoad", "验证失败：playerLordId无效")
        }
        if (gameState.playerFactionId <= 0) {
            missingFields.add("playerFactionId")
            GameLogger.warn("SaveLoad", "验证失败：playerFactionId无效")
        }
        if (gameState.turn < 1) {
            missingFields.add("turn")
            GameLogger.warn("SaveLoad", "验证失败：turn无效")
        }
        if (gameState.year < 1) {
            missingFields.add("year")
            GameLogger.warn("SaveLoad", "验证失败：year无效")
        }
        if (gameState.timestamp <= 0) {
            missingFields.add("timestamp")
            GameLogger.warn("SaveLoad", "验证失败：timestamp无效")
        }
        
        return if (missingFields.isEmpty()) {
            ValidationResult.success()
        } else {
            ValidationResult.failure(
                missingFields = missingFields,
                message = "备份文件损坏或不完整，无法恢复。缺失关键字段：${missingFields.joinToString(", ")}"
            )
        }
    }
    
    /**
     * 验证 GameState 的基本字段是否有效
     */
    fun validateGameState(gameState: GameState): Boolean {
        // Runs the same checks, including their warning logs, and keeps only the pass or fail
        // outcome.
        return validateGameStateDetailed(gameState).isValid
    }
    
    /**
     * 验证结果数据类
     */
    data class ValidationResult(
        val isValid: Boolean,
        val missingFields: List<String> = emptyList(),
        val errorMessage: String = ""
    ) {
        companion object {
            /**
             * success carries no fields and an empty message; failure keeps the given list and
             * stores the text as errorMessage.
             */
            fun success(): ValidationResult = ValidationResult(isValid = true)
            fun failure(missingFields: List<String>, message: String): ValidationResult = 
                ValidationResult(isValid = false, missingFields = missingFields, errorMessage = message)
        }
    }
    
    /**
     * 尝试从备份恢复，返回恢复结果
     * @return Pair<GameState?, ValidationResult> 恢复的游戏状态（可能为null）和验证结果
     */
    suspend fun tryRestoreFromBackup(backupData: BackupData): Pair<GameState?, ValidationResult> = withContext(Dispatchers.IO) {
        // Unlike restoreFromBackup, every path returns a ValidationResult; an exception is
        // reported as the single field name "exception", with the exception message in the text.
        return@withContext try {
            GameLogger.info("SaveLoad", "开始从备份恢复：索引${backupData.index}，回合${backupData.turn}")
            
            val deserialized = deserializeGameState(backupData.data)
            val validationResult = validateGameStateDetailed(deserialized)
            
            if (validationResult.isValid) {
                GameLogger.info("SaveLoad", "从备份恢复成功：回合${deserialized.turn}")
                // A new success result is returned in place of the one just computed; the two are
                // equal, since a passing check has no missing fields.
                Pair(deserialized, ValidationResult.success())
            } else {
                GameLogger.error("SaveLoad", "备份数据验证失败：${validationResult.errorMessage}")
                Pair(null, validationResult)
            }
        } catch (e: Exception) {
            val errorMessage = "从备份恢复失败：${e.message}"
            GameLogger.error("SaveLoad", errorMessage, e)
            Pair(null, ValidationResult.failure(listOf("exception"), errorMessage))
        }
    }
    
    /**
     * 清理旧备份（保留最近3次）
     */
    suspend fun cleanupOldBackups() = withContext(Dispatchers.IO) {
        val startTime = System.currentTimeMillis()
        val allBackups = getAllBackups()
        if (allBackups.size > MAX_BACKUP_COUNT) {
            // Because getAllBackups lists newest first, drop leaves the newest MAX_BACKUP_COUNT
            // entries and marks everything after them for removal.
            val toDelete = allBackups.drop(MAX_BACKUP_COUNT)
            val editor = prefs.edit()
            
            // Each slot loses all three of its keys together, so no slot is left with data but no
            // timestamp, or the reverse.
            for (backup in toDelete) {
                editor.remove("$KEY_BACKUP_PREFIX${backup.index}")
                editor.remove("$KEY_BACKUP_TIMESTAMP_PREFIX${backup.index}")
                editor.remove("$KEY_BACKUP_TURN_PREFIX${backup.index}")
            }
            
            val committed = prefsCommitWithTimeout(editor, COMMIT_TIMEOUT_MS)
            val elapsedTime = System.currentTimeMillis() - startTime
            
            if (committed) {
                GameLogger.info("SaveLoad", "清理旧备份成功：删除了${toDelete.size}个，耗时${elapsedTime}ms")
            } else {
                GameLogger.error("SaveLoad", "清理旧备份失败：提交超时，耗时${elapsedTime}ms")
            }
        }
    }
    
    /**
     * 获取下一个备份索引
     */
    private fun getNextBackupIndex(): Int {
        // While fewer slots are filled, the count becomes the next index: with slots 0 and 1
        // filled, size 2 selects slot 2. Once all are filled, the slot with the smallest write
        // time is reused: timestamps 100, 300 and 200 in slots 0, 1 and 2 send the write to slot
        // 0.
        val allBackups = getAllBackups()
        return if (allBackups.size < MAX_BACKUP_COUNT) {
            allBackups.size
        } else {
            // 使用最老的备份位置
            val oldest = allBackups.minByOrNull { it.timestamp }
            // The fallback to 0 is reached only for an empty list, which the size check above
            // already rules out.
            oldest?.index ?: 0
        }
    }
    
    /**
     * 序列化游戏状态，包含格式版本号
     */
    private fun serializeGameState(gameState: GameState): String {
        // Each field is stored under its own property name so deserializeGameState can read it
        // back by the same key; a field written here needs a matching read there to survive a
        // restore.
        val json = org.json.JSONObject()
        // The reader only compares this number and logs a warning when it is lower; every version
        // is parsed the same way.
        json.put("backupFormatVersion", BACKUP_FORMAT_VERSION)  // 格式版本号
        json.put("id", gameState.id)
        json.put("playerLordId", gameState.playerLordId)
        json.put("playerFactionId", gameState.playerFactionId)
        json.put("turn", gameState.turn)
        json.put("year", gameState.year)
        json.put("month", gameState.month)
        json.put("timestamp", gameState.timestamp)
        json.put("isAutoSave", gameState.isAutoSave)
        json.put("season", gameState.season)
        json.put("version", gameState.version)
        json.put("currentCraftTech", gameState.currentCraftTech)
        json.put("craftProgress", gameState.craftProgress)
        json.put("currentStudyTech", gameState.currentStudyTech)
        json.put("studyProgress", gameState.studyProgress)
        json.put("completedTechIds", gameState.completedTechIds)
        json.put("techEffectsCache", gameState.techEffectsCache)
        json.put("dominantThoughtSchool", gameState.dominantThoughtSchool)
        json.put("pendingEventId", gameState.pendingEventId)
        json.put("eventsQueue", gameState.eventsQueue)
        json.put("selectedFamilyTraitId", gameState.selectedFamilyTraitId)
        json.put("enactedPolicyIds", gameState.enactedPolicyIds)
        json.put("eventLogs", gameState.eventLogs)
        json.put("capturedGeneralIds", gameState.capturedGeneralIds)
        json.put("pendingReleaseRequests", gameState.pendingReleaseRequests)
        json.put("familyHistory", gameState.familyHistory)
        json.put("eventChainState", gameState.eventChainState)
        json.put("tutorialProgress", gameState.tutorialProgress)
        json.put("tutorialCompleted", gameState.tutorialCompleted)
        json.put("availableRecruitIds", gameState.availableRecruitIds)
        json.put("activeGoalsJson", gameState.activeGoalsJson)
        json.put("completedGoalsJson", gameState.completedGoalsJson)
        json.put("totalGoalsCompleted", gameState.totalGoalsCompleted)
        json.put("selectedVictoryPath", gameState.selectedVictoryPath)
        json.put("lastTaxTurn", gameState.lastTaxTurn)
        json.put("lastRecruitRefugeeTurn", gameState.lastRecruitRefugeeTurn)
        json.put("refugeeRecruitCount", gameState.refugeeRecruitCount)
        json.put("currentBattleJson", gameState.currentBattleJson)
        json.put("turnsWithoutEvent", gameState.turnsWithoutEvent)
        json.put("lastEventTurn", gameState.lastEventTurn)
        json.put("diplomacyReputation", gameState.diplomacyReputation)
        return json.toString()
    }
    
    // 备份格式版本号
    private val BACKUP_FORMAT_VERSION = 3
    
    /**
     * 反序列化游戏状态，兼容不同格式版本
     */
    private fun deserializeGameState(data: String): GameState {
        // Throws on text that is not a JSON object, and the callers catch that. A backup without
        // backupFormatVersion is treated as version 1.
        val json = org.json.JSONObject(data)
        val formatVersion = json.optInt("backupFormatVersion", 1)  // 默认为版本1（旧格式）
        
        // 旧格式版本仅记录警告，继续恢复
        if (formatVersion < BACKUP_FORMAT_VERSION) {
            // Older versions are not rejected. Missing keys take the defaults below, such as turn
            // 1, the current time as timestamp, lastTaxTurn -10 and diplomacyReputation 50.
            GameLogger.warn("SaveLoad", "检测到旧版本备份格式(v$formatVersion)，尝试兼容恢复")
        }
        
        // 使用 optXXX 方法，确保兼容缺少新字段的旧版本备份
        return GameState(
            id = json.optLong("id", 0),
            playerLordId = json.optLong("playerLordId", 0),
            playerFactionId = json.optLong("playerFactionId", 0),
            turn = json.optInt("turn", 1),
            year = json.optInt("year", 1),
            month = json.optInt("month", 1),
            timestamp = json.optLong("timestamp", System.currentTimeMillis()),
            isAutoSave = json.optBoolean("isAutoSave", false),
            season = json.optString("season", "SPRING"),
            version = json.optInt("version", 2),
            currentCraftTech = json.optString("currentCraftTech", ""),
            craftProgress = json.optInt("craftProgress", 0),
            currentStudyTech = json.optString("currentStudyTech", ""),
            studyProgress = json.optInt("studyProgress", 0),
            completedTechIds = json.optString("completedTechIds", ""),
            techEffectsCache = json.optString("techEffectsCache", ""),
            dominantThoughtSchool = json.optString("dominantThoughtSchool", ""),
            pendingEventId = json.optString("pendingEventId", ""),
            eventsQueue = json.optString("eventsQueue", ""),
            selectedFamilyTraitId = json.optString("selectedFamilyTraitId", ""),
            enactedPolicyIds = json.optString("enactedPolicyIds", ""),
            eventLogs = json.optString("eventLogs", ""),
            capturedGeneralIds = json.optString("capturedGeneralIds", ""),
            pendingReleaseRequests = json.optString("pendingReleaseRequests", ""),
            familyHistory = json.optString("familyHistory", ""),
            eventChainState = json.optString("eventChainState", ""),
            tutorialProgress = json.optInt("tutorialProgress", 0),
            tutorialCompleted = json.optBoolean("tutorialCompleted", false),
            availableRecruitIds = json.optString("availableRecruitIds", ""),
            activeGoalsJson = json.optString("activeGoalsJson", ""),
            completedGoalsJson = json.optString("completedGoalsJson", ""),
            totalGoalsCompleted = json.optInt("totalGoalsCompleted", 0),
            selectedVictoryPath = json.optString("selectedVictoryPath", ""),
            lastTaxTurn = json.optInt("lastTaxTurn", -10),
            lastRecruitRefugeeTurn = json.optInt("lastRecruitRefugeeTurn", -10),
            refugeeRecruitCount = json.optInt("refugeeRecruitCount", 0),
            currentBattleJson = json.optString("currentBattleJson", ""),
            turnsWithoutEvent = json.optInt("turnsWithoutEvent", 0),
            lastEventTurn = json.optInt("lastEventTurn", 0),
            diplomacyReputation = json.optInt("diplomacyReputation", 50)
        )
    }
}
