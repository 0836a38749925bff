package com.velvevo.game.logic

import com.velvevo.game.data.entity.FamilyRecord
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.utils.FamilyRecordType

/**
 * 家族史管理器接口
 * 负责记录和管理王朝的重大历史事件
 */
interface FamilyHistoryManager {

    // ========== 记录事件 ==========

    /**
     * 记录建国事件
     */
    suspend fun recordFounding(gameState: GameState, lord: Lord, startingCity: String)

    /**
     * 记录君主死亡
     */
    suspend fun recordMonarchDeath(
        gameState: GameState,
        lord: Lord,
        reignTurns: Int,
        successorName: String?
    )

    /**
     * 记录重大战役
     */
    suspend fun recordMajorBattle(
        gameState: GameState,
        battleName: String,
        description: String,
        isVictory: Boolean
    )

    /**
     * 记录制度变更
     */
    suspend fun recordInstitutionalChange(
        gameState: GameState,
        institutionName: String,
        changeDescription: String
    )

    /**
     * 记录统一
     */
    suspend fun recordUnification(
        gameState: GameState,
        lord: Lord,
        unificationType: String
    )

    /**
     * 记录名将
     */
    suspend fun recordFamousGeneral(
        gameState: GameState,
        generalName: String,
        generalAttributes: String
    )

    /**
     * 记录联姻
     */
    suspend fun recordDiplomaticMarriage(
        gameState: GameState,
        spouseName: String,
        factionName: String,
        isMarriage: Boolean
    )

    // ========== 家族评判系统 ==========

    /**
     * 生成家族评判
     */
    suspend fun generateFamilyEvaluation(
        gameState: GameState,
        isGameEnd: Boolean
    ): FamilyEvaluationResult

    /**
     * 获取特定领主的成就评判
     */
    suspend fun getLordAchievements(
        gameState: GameState,
        lord: Lord
    ): LordAchievements

    // ========== 查询功能 ==========

    /**
     * 获取家族史，可按记录类型筛选
     */
    suspend fun getFamilyHistory(gameState: GameState, recordType: FamilyRecordType? = null): List<FamilyRecord>

    /**
     * 导出家族史
     */
    suspend fun exportFamilyHistory(gameState: GameState): FamilyHistoryExport

    /**
     * 生成家族史文本
     */
    suspend fun generateFamilyHistoryText(gameState: GameState): String

    /**
     * 获取王朝统计数据
     */
    suspend fun getDynastyStatistics(gameState: GameState): DynastyStatistics
}
