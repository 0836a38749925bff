package com.velvevo.game.data.repository

import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.General
import com.velvevo.game.utils.GameLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class GameRepository(private val db: GameDatabase) {
    private val buildingDao = db.buildingDao()
    private val factionDao = db.factionDao()
    private val generalDao = db.generalDao()

    // --- 武将 ---
    suspend fun deleteGeneral(general: General) = withContext(Dispatchers.IO) {
        generalDao.delete(general)
    }

    // --- 数据校验 ---
    // Logs out-of-range fields and returns a corrected copy when something was wrong.
    fun validateGeneral(general: General?, source: String): General? {
        if (general == null) return null
        val errors = mutableListOf<String>()
        // Starts as the same instance. The copies below build on each other, so a health fix and a
        // loyalty fix both survive.
        var fixedGeneral = general

        if (general.name.isBlank()) errors.add("名称为空")
        val attrs = mapOf("武力" to general.force, "统率" to general.command, "智谋" to general.strategy, "内政" to general.govern, "魅力" to general.charm)
        for ((attrName, value) in attrs) {
            if (value < 1 || value > 100) errors.add("${attrName}=${value}（超出范围1-100）")
        }
        if (general.force == 0 && general.command == 0 && general.strategy == 0 &&
            general.govern == 0 && general.charm == 0) {
            errors.add("所有属性为0")
        }
        if (general.age < 15 || general.age > 100) errors.add("年龄=${general.age}（不合理）")
        if (general.health < 0 || general.health > 100) {
            errors.add("健康=${general.health}（超出范围0-100）")
            // Clamps instead of rejecting, e.g. health -5 becomes 0 and 130 becomes 100.
            fixedGeneral = fixedGeneral.copy(health = general.health.coerceIn(0, 100))
        }
        if (general.loyalty < 0 || general.loyalty > 100) {
            errors.add("忠诚度=${general.loyalty}（超出范围0-100）")
            fixedGeneral = fixedGeneral.copy(loyalty = general.loyalty.coerceIn(0, 100))
        }

        if (errors.isNotEmpty()) {
            GameLogger.error("Recruit", "武将数据异常 [来源: $source, ID=${general.id}, 名称=${general.name}]: ${errors.joinToString(", ")}")
            // When force, command, strategy and govern are all 0, every zero attribute (charm
            // included) becomes 50. Values outside 1-100 are only logged, not corrected.
            val hasCriticalError = general.force == 0 && general.command == 0 && general.strategy == 0 && general.govern == 0
            if (hasCriticalError) {
                GameLogger.warn("Recruit", "尝试修正武将属性为默认值50: ${general.name}")
                fixedGeneral = fixedGeneral.copy(
                    force = if (general.force == 0) 50 else general.force,
                    command = if (general.command == 0) 50 else general.command,
                    strategy = if (general.strategy == 0) 50 else general.strategy,
                    govern = if (general.govern == 0) 50 else general.govern,
                    charm = if (general.charm == 0) 50 else general.charm
                )
            }
            return fixedGeneral
        }
        // With no errors the original instance comes back unchanged.
        return general
    }

    fun validateGeneralList(generals: List<General>, source: String): List<General> {
        // An empty list returns early and logs nothing.
        if (generals.isEmpty()) return emptyList()
        var fixedCount = 0
        // validateGeneral returns null only for null input, so every element is kept and the
        // result has the same size and order.
        val validated = generals.mapNotNull { general ->
            val fixed = validateGeneral(general, source)
            // Compares values, not identity. A blank name or out-of-range attribute is logged but
            // changes nothing, so it does not count as fixed.
            if (fixed != general) fixedCount++
            fixed
        }
        if (fixedCount > 0) {
            GameLogger.info("Recruit", "验证武将列表完成 [来源: $source]: 共${generals.size}个，修正${fixedCount}个")
        }
        return validated
    }


    // --- 建筑 ---
    suspend fun insertBuilding(building: Building): Long = withContext(Dispatchers.IO) {
        // Database calls run on the IO dispatcher so callers on the main thread do not block.
        buildingDao.insert(building)
    }
    suspend fun updateBuilding(building: Building) = withContext(Dispatchers.IO) {
        buildingDao.update(building)
    }
    suspend fun getBuildingById(id: Long): Building? = withContext(Dispatchers.IO) {
        buildingDao.getById(id)
    }
    suspend fun getBuildingsByCity(cityId: Long): List<Building> = withContext(Dispatchers.IO) {
        buildingDao.getByCityId(cityId)
    }
    suspend fun getBuildingsByIds(ids: List<Long>): List<Building> = withContext(Dispatchers.IO) {
        buildingDao.getByIds(ids)
    }
    suspend fun deleteBuilding(building: Building) = withContext(Dispatchers.IO) {
        buildingDao.delete(building)
    }

    // --- 势力 ---
    suspend fun insertFaction(faction: Faction): Long = withContext(Dispatchers.IO) {
        factionDao.insert(faction)
    }
    suspend fun updateFaction(faction: Faction) = withContext(Dispatchers.IO) {
        factionDao.update(faction)
    }

}
