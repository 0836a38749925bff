package com.velvevo.game.data.repository

import android.content.Context
import androidx.room.withTransaction
import com.velvevo.game.data.GameDatabase
import com.velvevo.game.data.dao.PassDao
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.Pass
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.withContext

class GameRepository(private val context: Context) {

    private val database = GameDatabase.getInstance(context)
    private val cityDao = database.cityDao()
    private val armyDao = database.armyDao()
    private val gameStateDao = database.gameStateDao()
    /**
     * This DAO can be null; every pass method below then does nothing, or returns an empty list or
     * flow.
     */
    private val passDao: PassDao? = database.passDao()

    // ========== 关隘操作 ==========

    suspend fun getAllPasses(): List<Pass> = withContext(Dispatchers.IO) {
        passDao?.getAll().orEmpty()
    }

    fun getAllPassesFlow(): Flow<List<Pass>> = passDao?.getAllFlow() ?: flowOf(emptyList())

    suspend fun updatePassOwner(passId: Long, newOwnerId: Long) = withContext(Dispatchers.IO) {
        passDao?.updateOwner(passId, newOwnerId)
    }

    suspend fun updatePassBesiegedStatus(passId: Long, besieged: Boolean) = withContext(Dispatchers.IO) {
        passDao?.updateBesiegedStatus(passId, besieged)
    }

    /**
     * 分配资源成本到多个城市
     */
    fun distributeResourceCost(
        cities: List<City>,
        foodCost: Int,
        moneyCost: Int,
        ironCost: Int,
        woodCost: Int
    ): List<City> {
        // An empty city list returns an empty list, whatever the costs.
        if (cities.isEmpty()) {
            return emptyList()
        }
        // 资源较多的城市优先扣除
        val updatedCities = cities.sortedByDescending { it.food + it.wood + it.iron + it.money }.toMutableList()

        // Each resource is deducted in its own pass over the cities, richest first by the total of
        // all four resources. For example, with A (food 10, wood 100) and B (food 50) and a food
        // cost of 30, A goes to 0 food and B to 30. Any cost beyond the combined stock is silently
        // left unpaid.
        var remainingFood = foodCost
        for (i in updatedCities.indices) {
            if (remainingFood <= 0) break
            val city = updatedCities[i]
            val deductAmount = minOf(remainingFood, city.food)
            // Cities with zero or negative stock are skipped rather than pushed lower.
            if (deductAmount > 0) {
                updatedCities[i] = city.copy(food = city.food - deductAmount)
                remainingFood -= deductAmount
            }
        }

        var remainingMoney = moneyCost
        for (i in updatedCities.indices) {
            if (remainingMoney <= 0) break
            val city = updatedCities[i]
            val deductAmount = minOf(remainingMoney, city.money)
            if (deductAmount > 0) {
                updatedCities[i] = city.copy(money = city.money - deductAmount)
                remainingMoney -= deductAmount
            }
        }

        var remainingIron = ironCost
        for (i in updatedCities.indices) {
            if (remainingIron <= 0) break
            val city = updatedCities[i]
            val deductAmount = minOf(remainingIron, city.iron)
            if (deductAmount > 0) {
                updatedCities[i] = city.copy(iron = city.iron - deductAmount)
                remainingIron -= deductAmount
            }
        }

        var remainingWood = woodCost
        for (i in updatedCities.indices) {
            if (remainingWood <= 0) break
            val city = updatedCities[i]
            val deductAmount = minOf(remainingWood, city.wood)
            if (deductAmount > 0) {
                updatedCities[i] = city.copy(wood = city.wood - deductAmount)
                remainingWood -= deductAmount
            }
        }

        // The list comes back in sorted order, not input order, and nothing is saved to the
        // database.
        return updatedCities
    }

    // ========== 事务支持 ==========

    /**
     * 在单个事务中更新城市和游戏状态
     * 这确保了两个操作要么都成功，要么都失败
     */
    suspend fun updateCitiesAndGameStateTransaction(cities: List<City>, gameState: GameState) {
        withContext(Dispatchers.IO) {
            // If any city or game-state update throws, the whole transaction rolls back.
            database.withTransaction {
                cities.forEach { cityDao.update(it) }
                gameStateDao.update(gameState)
            }
        }
    }

    /**
     * 执行原子事务操作
     * @param block 事务中要执行的挂起函数
     * @return 事务中block的返回值
     */
    suspend fun <T> runTransaction(block: suspend () -> T): T = withContext(Dispatchers.IO) {
        // DAO calls made inside the block join this transaction and commit or roll back together.
        database.withTransaction {
            block()
        }
    }

    /**
     * 在单个事务中添加部队并更新城市资源
     * @param army 要添加的部队
     * @param city 要更新的城市
     */
    suspend fun insertArmyAndUpdateCityTransaction(army: Army, city: City) {
        withContext(Dispatchers.IO) {
            database.withTransaction {
                // The army insert and city update commit together or not at all.
                armyDao.insert(army)
                cityDao.update(city)
            }
        }
    }

    /**
     * 更新部队并在单个事务中更新城市资源
     * @param army 要更新的部队
     * @param city 要更新的城市
     */
    suspend fun updateArmyAndCityTransaction(army: Army, city: City) {
        withContext(Dispatchers.IO) {
            database.withTransaction {
                armyDao.update(army)
                cityDao.update(city)
            }
        }
    }

    /**
     * 获取城市的部队数量
     */
    suspend fun getArmyCountByCityId(cityId: Long): Int = withContext(Dispatchers.IO) {
        armyDao.countByCityId(cityId)
    }
}
