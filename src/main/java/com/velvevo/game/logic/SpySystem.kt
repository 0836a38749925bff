package com.velvevo.game.logic

import com.velvevo.game.data.entity.Mission
import com.velvevo.game.data.repository.GameRepository

// 任务存取的占位实现

suspend fun GameRepository.insertMission(mission: Mission): Long = 0

/**
 * Does nothing, so mission changes are not kept.
 */
suspend fun GameRepository.updateMission(mission: Mission) {}

/**
 * Always returns null, so every lookup by id finds no mission.
 */
suspend fun GameRepository.getMissionById(id: Long): Mission? = null

suspend fun GameRepository.getMissionsByStatus(status: String): List<Mission> = emptyList()

suspend fun GameRepository.getAllMissions(): List<Mission> = emptyList()
