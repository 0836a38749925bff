/*
 * Keeps per-turn copies of the game's database contents as Java-serialized snapshot files in an
 * app-private folder, and can write one of them back into the database. createBackup first prunes
 * old files and then writes a new one. The loaders find files by name pattern, read them and
 * deserialize them into a GameStateSnapshot, and rollback loads the newest file and replaces the
 * database tables with its contents. Every method relies on the shared backupDir and on the file
 * name pattern prefix, turn, underscore, time, ".dat". The suspending methods move their disk work
 * to Dispatchers.IO.
 */
package com.velvevo.game.utils

import android.content.Context

import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.entity.Spouse

import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Needs a Context only for filesDir, so backups live in internal storage and are removed when the
 * app is uninstalled.
 */
class SaveRollbackManager(private val context: Context) {

    companion object {
        private const val BACKUP_PREFIX = "turn_backup_"
        /**
         * cleanOldBackups keeps this many of the newest files before the new one is written, so
         * six can exist right after a backup.
         */
        private const val MAX_BACKUP_COUNT = 5
        private const val BACKUP_DIR_NAME = "game_backups"
    }

    /**
     * Lazy, so the folder is only created the first time any method touches it, on whatever thread
     * that is.
     */
    private val backupDir: File by lazy {
        File(context.filesDir, BACKUP_DIR_NAME).apply {
            if (!exists()) mkdirs()
        }
    }

    /**
     * Resolution is one second, so two backups of the same turn within one second get the same
     * file name.
     */
    private val dateFormat = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())

    /**
     * 游戏状态快照
     */
    data class GameStateSnapshot(
        val turn: Int,
        val year: Int,
        val month: Int,
        val lord: Lord?,
        val cities: List<City>,
        val armies: List<Army>,
        val generals: List<General>,
        val buildings: List<Building>,
        val gameState: GameState?,
        val factions: List<Faction>,
        val children: List<Child>,
        val spouses: List<Spouse>,
        val policies: List<Policy>,
        val familyTraits: List<FamilyTrait>,
        val timestamp: Long = System.currentTimeMillis()
    ) : java.io.Serializable

    /**
     * 创建游戏状态备份
     */
    suspend fun createBackup(
        turn: Int,
        snapshot: GameStateSnapshot
    ): String? = withContext(Dispatchers.IO) {
        try {
            // Runs before the write, so the new file is never counted among the ones to prune.
            cleanOldBackups()

            // For turn 12 this gives "turn_backup_12_<yyyyMMdd>_<HHmmss>.dat", which is the shape
            // that getAllBackups and loadBackupByTurn parse.
            val backupFileName = "${BACKUP_PREFIX}${turn}_${dateFormat.format(Date())}.dat"
            val backupFile = File(backupDir, backupFileName)

            // writeObject throws NotSerializableException unless every entity type held in the
            // snapshot is itself Serializable; that exception lands in the catch below and gives
            // null.
            val serializedData = serializeSnapshot(snapshot)
            // writeBytes replaces any existing file of the same name instead of appending.
            backupFile.writeBytes(serializedData)

            GameLogger.info("SaveLoad", "创建回合 $turn 的备份成功：$backupFileName")
            backupFile.absolutePath
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("SaveLoad", "创建回合 $turn 的备份", e)
            null
        }
    }

    /**
     * 加载最近的备份
     */
    suspend fun loadLatestBackup(): GameStateSnapshot? = withContext(Dispatchers.IO) {
        try {
            // "Latest" means most recently modified on disk, not highest turn in the name.
            val backupFiles = backupDir.listFiles { file: File ->
                file.name.startsWith(BACKUP_PREFIX) && file.name.endsWith(".dat")
            }?.sortedByDescending { it.lastModified() }

            // listFiles returns null when the folder can't be read, which is treated the same as
            // having no backups.
            if (backupFiles.isNullOrEmpty()) {
                GameLogger.warning("SaveLoad", "没有找到可用的备份文件")
                return@withContext null
            }

            val latestBackup = backupFiles.first()
            val serializedData = latestBackup.readBytes()
            val snapshot = deserializeSnapshot(serializedData)

            GameLogger.info("SaveLoad", "加载最近备份成功：${latestBackup.name}，回合：${snapshot.turn}")
            snapshot
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("SaveLoad", "加载最近备份", e)
            null
        }
    }

    /**
     * 加载指定回合的备份
     */
    suspend fun loadBackupByTurn(turn: Int): GameStateSnapshot? = withContext(Dispatchers.IO) {
        try {
            // The trailing underscore stops turn 1 from matching turn 12 files, because
            // "turn_backup_1_" is not a prefix of "turn_backup_12_…".
            val backupPrefix = "$BACKUP_PREFIX${turn}_"
            // listFiles gives no ordering, so when one turn has several backups, whichever comes
            // first in the listing is loaded.
            val backupFile = backupDir.listFiles { file: File ->
                file.name.startsWith(backupPrefix) && file.name.endsWith(".dat")
            }?.firstOrNull()

            if (backupFile == null) {
                GameLogger.warning("SaveLoad", "没有找到回合 $turn 的备份文件")
                return@withContext null
            }

            val serializedData = backupFile.readBytes()
            val snapshot = deserializeSnapshot(serializedData)

            GameLogger.info("SaveLoad", "加载回合 $turn 的备份成功")
            snapshot
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("SaveLoad", "加载回合 $turn 的备份", e)
            null
        }
    }

    /**
     * 执行回滚操作
     */
    suspend fun rollback(
        database: GameDatabase,
        fromTurn: Int,
        reason: String
    ): Boolean = withContext(Dispatchers.IO) {
        try {
            // The logged target is fromTurn minus one; the turn actually restored comes from the
            // newest backup and is logged on success.
            GameLogger.logRollback("SaveLoad", fromTurn, fromTurn - 1, reason)

            // Returns null both when there is no file and when reading fails, so either case ends
            // as false here.
            val snapshot = loadLatestBackup()
            if (snapshot == null) {
                GameLogger.error("SaveLoad", "回滚失败：无法加载备份", null)
                return@withContext false
            }

            // Clears the tables before inserting; an exception here is caught below and reported
            // as false.
            restoreSnapshotToDatabase(database, snapshot)

            GameLogger.info("SaveLoad", "回滚成功：从回合 $fromTurn 回滚至回合 ${snapshot.turn}")
            true
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("SaveLoad", "执行回滚操作", e)
            false
        }
    }

    /**
     * 清理旧的备份文件
     */
    private fun cleanOldBackups() {
        try {
            val backupFiles = backupDir.listFiles { file: File ->
                file.name.startsWith(BACKUP_PREFIX) && file.name.endsWith(".dat")
            }?.sortedByDescending { it.lastModified() }

            if (backupFiles != null) {
                // With seven matching files sorted newest first, drop(5) leaves the two oldest to
                // delete.
                val filesToDelete = backupFiles.drop(MAX_BACKUP_COUNT)
                for (file in filesToDelete) {
                    file.delete()
                    GameLogger.debug("SaveLoad", "删除旧备份文件：${file.name}")
                }
            }
        } catch (e: Exception) {
            // Only a warning, so a failed cleanup never stops createBackup from writing.
            GameLogger.warning("SaveLoad", "清理旧备份文件失败：${e.message}")
        }
    }

    /**
     * 获取所有备份信息
     */
    fun getAllBackups(): List<BackupInfo> {
        // Not suspending, so the listing and file stats run on the caller's thread.
        return try {
            val backupFiles = backupDir.listFiles { file: File ->
                file.name.startsWith(BACKUP_PREFIX) && file.name.endsWith(".dat")
            } ?: return emptyList()

            backupFiles.map { file ->
                val nameWithoutPrefix = file.name.removePrefix(BACKUP_PREFIX)
                val nameWithoutSuffix = nameWithoutPrefix.removeSuffix(".dat")
                val parts = nameWithoutSuffix.split("_")
                // The first part after the prefix is the turn: "12_<date>_<time>" splits into
                // ["12", date, time] and gives 12. A name that doesn't parse gives 0.
                val turn = parts.getOrNull(0)?.toIntOrNull() ?: 0
                val timestamp = parts.drop(1).joinToString("_")

                // The timestamp field comes from the file's modification time, which is also the
                // sort key, so this list matches the order loadLatestBackup uses.
                BackupInfo(
                    fileName = file.name,
                    turn = turn,
                    timestamp = file.lastModified(),
                    fileSize = file.length()
                )
            }.sortedByDescending { it.timestamp }
        } catch (e: Exception) {
            GameLogger.warning("SaveLoad", "获取备份列表失败：${e.message}")
            emptyList()
        }
    }

    /**
     * 清除所有备份
     */
    suspend fun clearAllBackups() {
        withContext(Dispatchers.IO) {
            try {
                // Deletes every file in the folder, not only ones with the backup prefix.
                backupDir.listFiles()?.forEach { file ->
                    file.delete()
                }
                GameLogger.info("SaveLoad", "已清除所有备份文件")
            } catch (e: Exception) {
                GameLogger.logExceptionCaught("SaveLoad", "清除所有备份", e)
            }
        }
    }

    /**
     * 序列化游戏状态快照
     */
    private fun serializeSnapshot(snapshot: GameStateSnapshot): ByteArray {
        return try {
            // The ObjectOutputStream is closed before toByteArray so its buffered bytes are
            // flushed into baos first.
            java.io.ByteArrayOutputStream().use { baos ->
                java.io.ObjectOutputStream(baos).use { oos ->
                    oos.writeObject(snapshot)
                }
                baos.toByteArray()
            }
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("SaveLoad", "序列化游戏状态", e)
            // Rethrown after logging so the caller's catch turns it into its own failure result.
            throw e
        }
    }

    /**
     * 反序列化游戏状态快照
     */
    private fun deserializeSnapshot(data: ByteArray): GameStateSnapshot {
        return try {
            // The cast throws ClassCastException if the file holds some other object; like a read
            // error, it is logged and rethrown.
            java.io.ByteArrayInputStream(data).use { bais ->
                java.io.ObjectInputStream(bais).use { ois ->
                    ois.readObject() as GameStateSnapshot
                }
            }
        } catch (e: Exception) {
            GameLogger.logExceptionCaught("SaveLoad", "反序列化游戏状态", e)
            throw e
        }
    }

    /**
     * 将快照恢复到数据库
     */
    private suspend fun restoreSnapshotToDatabase(
        database: GameDatabase,
        snapshot: GameStateSnapshot
    ): Unit = withContext(Dispatchers.IO) {
        // Clears every table in the Room database, including any that the snapshot does not hold,
        // so the inserts below rebuild only these.
        database.clearAllTables()

        // A null lord or gameState leaves that table empty after the clear.
        snapshot.lord?.let { database.lordDao().insert(it) }
        database.cityDao().insertAll(snapshot.cities)
        database.armyDao().insertAll(snapshot.armies)
        database.generalDao().insertAll(snapshot.generals)
        database.buildingDao().insertAll(snapshot.buildings)
        snapshot.gameState?.let { database.gameStateDao().insert(it) }
        database.factionDao().insertAll(snapshot.factions)
        database.childDao().insertAll(snapshot.children)
        database.spouseDao().insertAll(snapshot.spouses)
        database.policyDao().insertAll(snapshot.policies)
        database.familyTraitDao().insertAll(snapshot.familyTraits)
    }

    /**
     * 备份文件信息
     */
    data class BackupInfo(
        val fileName: String,
        val turn: Int,
        val timestamp: Long,
        val fileSize: Long
    )
}
