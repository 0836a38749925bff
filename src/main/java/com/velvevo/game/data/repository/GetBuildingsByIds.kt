/*
 * Loads buildings by id on the IO dispatcher, keeping input order and skipping ids that return no
 * row.
 */
package com.velvevo.game.data.repository

import com.velvevo.game.data.entity.Building

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun GameRepository.getBuildingsByIdsBlock(ids: List<Long>): List<Building> {
    return withContext(Dispatchers.IO) {
        ids.mapNotNull { id -> buildingDao.getById(id) }
    }
}
