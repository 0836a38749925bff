/*
 * Copies the game's SQLite database out to a document URI the user picked, and replaces it from an
 * imported document, after first taking a timestamped copy of the current database so a failed
 * import can be rolled back. Import runs in a fixed order: it copies the URI into a staging file,
 * checks its size, header and tables, reads user_version to decide support and migration, closes
 * Room, swaps the files and removes -wal/-shm, optionally migrates through Room, then reopens and
 * asks the repository for a game state and a player lord. Failures after the swap lead to
 * restoreFromBackup, which closes Room, rewrites the database from the backup and reopens it.
 * Results go to onSuccess/onError callbacks rather than return values, and the file work runs on
 * Dispatchers.IO.
 */
package com.velvevo.game.utils

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import androidx.room.Room
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.repository.GameRepository
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 游戏存档导出/导入管理器
 *
 * 负责将Room数据库导出为单个文件，或从外部文件导入存档
 * 支持用户通过SAF选择保存位置和导入文件
 *
 * 安全特性：
 * - 导入前自动创建当前存档备份
 * - 验证导入文件的有效性
 * - 支持从备份恢复
 * - 版本兼容性检查
 */
class SaveExportManager(
    private val context: Context,
    private val repository: GameRepository
) {
    /**
     * DATABASE_NAME is resolved through getDatabasePath for every read, swap and backup, and
     * TEMP_IMPORT_DB stages imports in that same directory. BACKUP_PREFIX and the literal
     * "pre_import_" are the two name prefixes that cleanupOldBackups recognises.
     */
    companion object {
        const val DATABASE_NAME = "empire_era_database"
        const val TEMP_IMPORT_DB = "temp_import.db"
        const val BACKUP_PREFIX = "backup_"
        const val VERSION_TABLE = "room_master_table"

        // 支持的最低版本
        const val MIN_SUPPORTED_VERSION = 7

        // 当前游戏数据库版本
        const val CURRENT_DB_VERSION = 22
    }

    /**
     * 导出游戏存档
     *
     * 将当前的Room数据库导出到用户指定的URI位置
     *
     * @param saveFileUri 用户通过SAF选择的保存位置URI
     * @param onSuccess 导出成功回调
     * @param onError 导出失败回调
     */
    suspend fun exportGame(
        saveFileUri: Uri,
        onSuccess: () -> Unit,
        onError: (String) -> Unit
    ) = withContext(Dispatchers.IO) {
        // The exported bytes come from a fresh backup copy, not the live file, so they include the
        // WAL contents that createInternalBackup checkpoints first.
        try {
            GameLogger.info("SaveLoad", "开始导出游戏存档...")

            // 获取数据库文件路径
            val dbFile = context.getDatabasePath(DATABASE_NAME)
            // With no database file the method returns before any backup or stream is created.
            if (!dbFile.exists()) {
                onError("数据库文件不存在")
                return@withContext
            }

            // 创建备份（以防万一）
            val backupFile = createInternalBackup()
            // A null result means the checkpoint or the copy threw; the cause was already logged
            // inside createInternalBackup.
            if (backupFile == null) {
                onError("创建备份失败")
                return@withContext
            }

            // 使用ContentResolver将文件写入用户选择的URI
            val outputStream = context.contentResolver.openOutputStream(saveFileUri)
            // A content provider may return null here instead of throwing, so null is reported
            // separately.
            if (outputStream == null) {
                onError("无法打开输出流")
                return@withContext
            }

            // 复制数据库文件到输出流
            outputStream.use { output ->
                FileInputStream(backupFile).use { input ->
                    input.copyTo(output)
                }
            }

            // 删除临时备份文件
            backupFile.delete()

            // The temporary backup is deleted only when the copy completes; if copying throws, the
            // catch reports the error and the file remains for cleanupOldBackups to prune.
            GameLogger.info("SaveLoad", "游戏存档导出成功: $saveFileUri")
            onSuccess()

        } catch (e: Exception) {
            // Any exception, including one from checkpointWal, ends here as a single onError call.
            GameLogger.error("SaveLoad", "导出游戏存档失败", e)
            onError("导出失败: ${e.message}")
        }
    }

    /**
     * 导入游戏存档
     *
     * 从用户指定的外部文件导入存档，验证文件有效性后替换当前数据库
     *
     * @param importFileUri 要导入的存档文件URI
     * @param onSuccess 导入成功回调
     * @param onError 导入失败回调
     * @param onVersionCheck 版本检查回调，用于检查存档是否需要迁移 (versionInfo: SaveVersionInfo) -> Unit
     * @param onMigrationNeeded 需要迁移时的用户确认回调
     */
    suspend fun importGame(
        importFileUri: Uri,
        onSuccess: () -> Unit,
        onError: (String) -> Unit,
        onVersionCheck: ((SaveVersionInfo) -> Unit)? = null,
        onMigrationNeeded: ((SaveVersionInfo) -> Boolean)? = null
    ) = withContext(Dispatchers.IO) {
        // This outer catch does not restore anything, because the live database is not replaced
        // until after the Room close below.
        try {
            GameLogger.info("SaveLoad", "开始导入游戏存档...")

            // 验证导入文件是否有效
            if (!StorageHelper.isValidImportFile(context, importFileUri)) {
                onError("无效的存档文件")
                return@withContext
            }

            val dbFile = context.getDatabasePath(DATABASE_NAME)

            // 创建备份（以防导入失败）
            val currentBackup = createInternalBackup("pre_import_")
            // Every rollback path below restores from this one file, so it must exist before
            // anything is touched.
            if (currentBackup == null) {
                onError("备份当前存档失败")
                return@withContext
            }

            // 创建临时文件用于验证
            val tempDbFile = File(context.getDatabasePath(TEMP_IMPORT_DB).absolutePath)

            // 从URI读取文件内容到临时文件
            val inputStream = context.contentResolver.openInputStream(importFileUri)
                ?: throw IOException("无法打开输入流")

            // The staging file sits in the databases directory, so the later renameTo moves it
            // within the same directory.
            inputStream.use { input ->
                FileOutputStream(tempDbFile).use { output ->
                    input.copyTo(output)
                }
            }

            // 验证临时文件是否为有效的SQLite数据库
            if (!validateDatabase(tempDbFile)) {
                // The staging file is removed before throwing, and the outer catch reports the
                // message.
                tempDbFile.delete()
                throw IOException("导入的数据库验证失败")
            }

            // 检查存档版本
            val versionInfo = getDatabaseVersion(tempDbFile)
            // The callback sees the version info even when it is about to be rejected, so a caller
            // can display it.
            onVersionCheck?.invoke(versionInfo)

            // 检查版本是否支持
            if (!versionInfo.isSupported) {
                tempDbFile.delete()
                throw IOException("存档版本过低（版本 ${versionInfo.version}），最低支持版本为 ${MIN_SUPPORTED_VERSION}")
            }

            // 关闭Room数据库连接
            val database = GameDatabase.getDatabase(context)
            // Room is closed so the file can be deleted and replaced underneath it; getDatabase is
            // called again after the swap.
            database.close()
            GameLogger.info("SaveLoad", "数据库连接已关闭")

            // 替换数据库文件
            try {
                // 删除旧数据库文件
                if (dbFile.exists()) {
                    dbFile.delete()
                }
                // This runs after the old file is deleted and before the rename, so the imported
                // file starts with no journal files beside it.
                deleteWalFiles(dbFile)

                // 将临时文件重命名为正式数据库名
                tempDbFile.renameTo(dbFile)

                // 如果需要迁移，进行版本迁移
                if (versionInfo.needsMigration) {
                    // With no onMigrationNeeded callback, the elvis default migrates without
                    // asking.
                    GameLogger.info("SaveLoad", "存档需要迁移，从版本 ${versionInfo.version} 迁移到 $CURRENT_DB_VERSION")
                    // 询问用户迁移策略
                    val shouldMigrate = onMigrationNeeded?.invoke(versionInfo) ?: true
                    // Declining restores the pre-import backup and removes it once the restored
                    // file is whole, leaving the previous save in place.
                    if (!shouldMigrate) {
                        // 用户取消迁移，恢复备份
                        restoreFromBackup(currentBackup)
                        if (dbFile.exists() && dbFile.length() == currentBackup.length()) {
                            currentBackup.delete()
                        }
                        // Returning here skips the inner catch, so onError fires exactly once on
                        // this path.
                        onError("用户取消了迁移")
                        return@withContext
                    }
                    // 执行迁移
                    if (!migrateDatabase(dbFile)) {
                        // 迁移失败，恢复备份
                        restoreFromBackup(currentBackup)
                        // The throw lands in the inner catch, which calls restoreFromBackup again,
                        // so on this path the backup is copied in twice.
                        throw IOException("数据库迁移失败")
                    }
                }

                // 重新初始化数据库
                GameDatabase.getDatabase(context)
                // The repository checks run against the reopened database; a missing game state or
                // player lord each restores the backup before throwing.
                GameLogger.info("SaveLoad", "数据库重新初始化成功")

                // 验证导入的数据库
                val latestState = repository.getLatestGameState()
                if (latestState == null) {
                    // 验证失败，恢复备份
                    restoreFromBackup(currentBackup)
                    throw IOException("导入的数据库中没有有效的游戏状态")
                }

                // The lord found here is also used for the name in the success log.
                val playerLord = repository.getPlayerLord()
                if (playerLord == null) {
                    // 验证失败，恢复备份
                    restoreFromBackup(currentBackup)
                    throw IOException("导入的数据库中领主数据缺失")
                }

                // 删除当前备份
                currentBackup.delete()

                // By this point the pre-import backup has been deleted; on every failure path
                // above it is left on disk.
                GameLogger.info("SaveLoad", "游戏存档导入成功，领主: ${playerLord.name}")
                onSuccess()

            } catch (e: Exception) {
                // 导入出错，尝试从备份恢复
                GameLogger.error("SaveLoad", "导入过程中出错，尝试恢复备份", e)
                // This catch covers every exception after the Room close, including the rename,
                // the migration and the repository queries.
                restoreFromBackup(currentBackup)
                onError("导入失败: ${e.message}")
            }

        } catch (e: Exception) {
            // This path is reached only for failures before the swap, such as an unreadable URI, a
            // failed validation or an unsupported version.
            GameLogger.error("SaveLoad", "导入游戏存档失败", e)
            onError("导入失败: ${e.message}")
        }
    }

    /**
     * 创建内部备份
     *
     * 在关键操作前创建当前存档的备份
     *
     * @param prefix 备份文件名前缀
     * @return 备份文件，失败时为null
     */
    private fun createInternalBackup(prefix: String = BACKUP_PREFIX): File? {
        // Any exception, including a missing database file in FileInputStream, becomes a null
        // return.
        return try {
            val dbFile = context.getDatabasePath(DATABASE_NAME)
            // Room writes in WAL mode: fold the -wal file into the main file so the copy holds
            // every committed change.
            if (dbFile.exists()) checkpointWal()
            // The parent of getDatabasePath("backups") is the databases directory itself, so
            // backups sit next to the live database; filesDir is used only if that parent is null.
            val backupDir = context.getDatabasePath("backups").parentFile ?: context.filesDir

            if (!backupDir.exists()) {
                backupDir.mkdirs()
            }

            // The stamp has one-second resolution, so two backups with the same prefix made within
            // the same second get the same name and the second overwrites the first.
            val timestamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            // The name is the prefix, then the database name, then "_yyyyMMdd_HHmmss", for example
            // "pre_import_empire_era_database_<stamp>".
            val backupFile = File(backupDir, "$prefix${DATABASE_NAME}_$timestamp")

            // The channel transfer copies size() bytes as measured when the stream opens, after
            // the checkpoint has folded the WAL in.
            FileInputStream(dbFile).use { input ->
                FileOutputStream(backupFile).use { output ->
                    input.channel.transferTo(0, input.channel.size(), output.channel)
                }
            }

            GameLogger.info("SaveLoad", "内部备份创建成功: ${backupFile.absolutePath}")
            backupFile
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "创建内部备份失败", e)
            null
        }
    }

    /**
     * 从备份恢复
     *
     * @param backupFile 备份文件
     */
    private fun restoreFromBackup(backupFile: File) {
        // Errors are logged and swallowed, so callers go on to their own onError or throw
        // regardless of whether the restore worked.
        try {
            val dbFile = context.getDatabasePath(DATABASE_NAME)

            // 关闭数据库
            try {
                // A failure to close is ignored so that the file replacement is still attempted.
                GameDatabase.getDatabase(context).close()
            } catch (_: Exception) {
            }

            // 删除当前数据库
            if (dbFile.exists()) {
                dbFile.delete()
            }
            // Stale -wal/-shm are removed so the restored file is not read together with the
            // journal of the imported file.
            deleteWalFiles(dbFile)

            // 从备份恢复
            FileInputStream(backupFile).use { input ->
                FileOutputStream(dbFile).use { output ->
                    input.copyTo(output)
                }
            }

            // 重新初始化数据库
            GameDatabase.getDatabase(context)
            GameLogger.info("SaveLoad", "从备份恢复成功")
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "从备份恢复失败", e)
        }
    }

    /**
     * 将 WAL 中已提交的内容写回主数据库文件（通过已打开的 Room 连接）
     */
    private fun checkpointWal() {
        GameDatabase.getDatabase(context).openHelper.writableDatabase
            .query("PRAGMA wal_checkpoint(FULL)").use { it.moveToFirst() }
    }

    /**
     * 删除数据库文件旁的 -wal/-shm，使替换后的文件不会与旧日志混用
     */
    private fun deleteWalFiles(dbFile: File) {
        File(dbFile.path + "-wal").delete()
        File(dbFile.path + "-shm").delete()
    }

    /**
     * 验证数据库文件
     *
     * @param dbFile 要验证的数据库文件
     * @return 是否有效
     */
    private fun validateDatabase(dbFile: File): Boolean {
        // The checks run from cheapest to most costly: the file size, the header bytes, and then
        // opening the file to look for the tables.
        return try {
            // 检查文件大小
            if (dbFile.length() < 4096) {
                GameLogger.warn("SaveLoad", "数据库文件过小: ${dbFile.length()} bytes")
                return false
            }

            // 检查文件头
            val header = FileInputStream(dbFile).use { input ->
                val buffer = ByteArray(16)
                // The call reads up to 16 bytes, which are decoded with the default charset; only
                // the prefix is compared.
                input.read(buffer)
                String(buffer)
            }

            if (!header.startsWith("SQLite format 3")) {
                GameLogger.warn("SaveLoad", "无效的 SQLite 文件头")
                return false
            }

            // 尝试打开数据库并检查关键表
            val tempDb = SQLiteDatabase.openDatabase(
                dbFile.absolutePath,
                null,
                SQLiteDatabase.OPEN_READONLY
            )

            // 检查必要的表
            val tableCount = try {
                // The count is the number of the three listed table names present, so it ranges
                // from 0 to 3.
                val cursor = tempDb.rawQuery(
                    "SELECT name FROM sqlite_master WHERE type='table' AND name IN ('lords', 'cities', 'game_state')",
                    null
                )

                cursor.use { it.count }
            } finally {
                // The finally block closes the read-only handle even if the query throws.
                tempDb.close()
            }

            // For example, a file with only lords and cities gives 2 and is rejected.
            if (tableCount < 3) {
                GameLogger.warn("SaveLoad", "数据库缺少必要的表")
                return false
            }

            true
        } catch (e: Exception) {
            GameLogger.error("SaveLoad", "验证数据库失败", e)
            false
        }
    }

    /**
     * 获取数据库版本
     *
     * @param dbFile 数据库文件
     * @return 版本信息，无法获取时版本为0
     */
    private fun getDatabaseVersion(dbFile: File): SaveVersionInfo {
        // The version comes from SQLite's user_version through tempDb.version.
        return try {
            val tempDb = SQLiteDatabase.openDatabase(
                dbFile.absolutePath,
                null,
                SQLiteDatabase.OPEN_READONLY
            )

            // 探测Room的内部表，版本号取自数据库的user_version
            val version = try {
                // The room_master_table query only probes for the table and is closed unread; both
                // branches return the same user_version, so a missing table does not fail the
                // read.
                val cursor = tempDb.rawQuery(
                    "SELECT identity_hash FROM $VERSION_TABLE",
                    null
                )
                cursor.close()
                tempDb.version
            } catch (e: Exception) {
                tempDb.version
            }

            // The handle is closed before the version is classified; an exception before this
            // point leaves it to the outer catch.
            tempDb.close()

            // Examples: 6 gives unsupported. 7 gives supported and needs migration. 22 or higher
            // gives supported and no migration. A read failure gives 0, which is unsupported.
            val isSupported = version >= MIN_SUPPORTED_VERSION
            val needsMigration = version < CURRENT_DB_VERSION

            GameLogger.info("SaveLoad", "检测到存档版本: $version, 支持: $isSupported, 需要迁移: $needsMigration")

            SaveVersionInfo(version, isSupported, needsMigration)
        } catch (e: Exception) {
            // (0, false, false) makes importGame reject at its isSupported check and skip
            // migration.
            GameLogger.error("SaveLoad", "获取数据库版本失败", e)
            // 无法获取版本时，拒绝导入以确保安全
            SaveVersionInfo(0, false, false)
        }
    }

    /**
     * 执行数据库迁移
     *
     * @param dbFile 数据库文件
     * @return 是否成功
     */
    private suspend fun migrateDatabase(dbFile: File): Boolean {
        // Room is pointed at the swapped file by name with every migration added; Room runs its
        // migrations when the database is first opened, which happens on the first query.
        return withContext(Dispatchers.IO) {
            try {
                GameLogger.info("SaveLoad", "开始迁移数据库...")

                // 关闭当前数据库连接
                val database = GameDatabase.getDatabase(context)
                database.close()

                // 使用全部迁移打开导入的数据库文件
                val migratedDatabase = Room.databaseBuilder(
                    context.applicationContext,
                    GameDatabase::class.java,
                    dbFile.name
                ).addMigrations(*GameDatabase.getAllMigrations()).build()

                // 验证迁移后的数据库
                val gameStateDao = migratedDatabase.gameStateDao()
                // This query forces that open, so a failing migration throws here and the method
                // returns false.
                val latestState = gameStateDao.getLatest()

                // The migrated instance is closed so importGame's later getDatabase call owns the
                // file.
                migratedDatabase.close()

                // 删除临时迁移数据库
                context.getDatabasePath("temp_migrate_db").delete()

                GameLogger.info("SaveLoad", "数据库迁移成功")
                true
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "数据库迁移失败", e)
                false
            }
        }
    }

    /**
     * 检查存档版本是否兼容
     *
     * @param importFileUri 要检查的存档文件URI
     * @return 版本信息
     */
    suspend fun checkSaveVersion(importFileUri: Uri): SaveVersionInfo {
        // The copy goes to cacheDir, so this check never touches the live database, the staging
        // file or the backups.
        return withContext(Dispatchers.IO) {
            try {
                // 创建临时文件
                val tempFile = File(context.cacheDir, "temp_version_check.db")

                // 从URI读取文件
                val inputStream = context.contentResolver.openInputStream(importFileUri)
                    ?: return@withContext SaveVersionInfo(0, false, false)

                // A null input stream returns (0, false, false) immediately, and the same triple
                // comes from the catch.
                inputStream.use { input ->
                    FileOutputStream(tempFile).use { output ->
                        input.copyTo(output)
                    }
                }

                // 获取版本信息
                val versionInfo = getDatabaseVersion(tempFile)

                // 删除临时文件
                tempFile.delete()

                // The temporary file is deleted only on the success path before this return.
                versionInfo
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "检查存档版本失败", e)
                SaveVersionInfo(0, false, false)
            }
        }
    }

    /**
     * 版本信息数据类
     */
    data class SaveVersionInfo(
        val version: Int,          // 版本号
        val isSupported: Boolean,  // 是否支持
        val needsMigration: Boolean // 是否需要迁移
    )

    /**
     * 自动清理旧的备份文件
     *
     * @param keepCount 保留的备份数量
     */
    suspend fun cleanupOldBackups(keepCount: Int = 5) {
        withContext(Dispatchers.IO) {
            try {
                // The directory is resolved the same way as in createInternalBackup, so both
                // methods see the same files.
                val backupDir = context.getDatabasePath("backups").parentFile ?: context.filesDir
                if (!backupDir.exists()) return@withContext

                // The files are sorted oldest first by modification time, so dropLast keeps the
                // newest keepCount files.
                val backupFiles = backupDir.listFiles { file ->
                    file.name.startsWith(BACKUP_PREFIX) || file.name.startsWith("pre_import_")
                }?.sortedBy { it.lastModified() } ?: return@withContext

                // For example, 8 backups with keepCount 5 deletes the 3 oldest, and keepCount 0
                // deletes them all. A negative keepCount makes dropLast throw, and the catch logs
                // it.
                if (backupFiles.size > keepCount) {
                    val filesToDelete = backupFiles.dropLast(keepCount)
                    filesToDelete.forEach { it.delete() }
                    GameLogger.info("SaveLoad", "清理旧备份: 删除了 ${filesToDelete.size} 个文件")
                }
            } catch (e: Exception) {
                GameLogger.error("SaveLoad", "清理旧备份失败", e)
            }
        }
    }

    /**
     * 获取建议的存档文件名
     *
     * @param playerName 玩家名称
     * @param turn 当前回合
     * @param year 游戏年份
     * @param month 游戏月份
     * @return 建议的文件名
     */
    fun getSuggestedExportFileName(
        playerName: String,
        turn: Int,
        year: Int,
        month: Int
    ): String {
        // The name is built entirely by StorageHelper.generateExportFileName from the four
        // arguments.
        return StorageHelper.generateExportFileName(playerName, turn, year, month)
    }
}
