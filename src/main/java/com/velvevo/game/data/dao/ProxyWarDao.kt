/*
 * Reads and writes the proxy_wars table, where each row links a supporter_faction_id and a
 * target_faction_id and holds progress, discovery risk and a text status. Single-column UPDATE
 * statements change progress, status or risk without loading the row. markAsDiscovered sets the
 * status and the discoverer together in one statement.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.ProxyWar

@Dao
interface ProxyWarDao {
    /**
     * Replaces an existing row with the same key instead of throwing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(proxyWar: ProxyWar): Long

    @Update
    suspend fun update(proxyWar: ProxyWar)

    @Delete
    suspend fun delete(proxyWar: ProxyWar)

    @Query("SELECT * FROM proxy_wars WHERE id = :id")
    suspend fun getById(id: Long): ProxyWar?

    @Query("SELECT * FROM proxy_wars")
    suspend fun getAll(): List<ProxyWar>

    /**
     * Counts a war as active while its status is 'ACTIVE' or 'DISCOVERED', so discovery alone does
     * not remove it from this list.
     */
    @Query("SELECT * FROM proxy_wars WHERE status = 'ACTIVE' OR status = 'DISCOVERED'")
    suspend fun getActiveProxyWars(): List<ProxyWar>

    @Query("SELECT * FROM proxy_wars WHERE status = :status")
    suspend fun getByStatus(status: String): List<ProxyWar>

    @Query("SELECT * FROM proxy_wars WHERE target_faction_id = :factionId")
    suspend fun getByTargetFactionId(factionId: Long): List<ProxyWar>

    @Query("SELECT * FROM proxy_wars WHERE supporter_faction_id = :factionId")
    suspend fun getBySupporterFactionId(factionId: Long): List<ProxyWar>

    @Query("UPDATE proxy_wars SET progress = :progress WHERE id = :id")
    suspend fun updateProgress(id: Long, progress: Int)

    @Query("UPDATE proxy_wars SET status = :status WHERE id = :id")
    suspend fun updateStatus(id: Long, status: String)

    @Query("UPDATE proxy_wars SET discovery_risk = :risk WHERE id = :id")
    suspend fun updateDiscoveryRisk(id: Long, risk: Int)

    @Query("UPDATE proxy_wars SET status = 'DISCOVERED', discovered_by_override = :discovererId WHERE id = :id")
    suspend fun markAsDiscovered(id: Long, discovererId: Long)

    @Query("DELETE FROM proxy_wars WHERE id = :id")
    suspend fun deleteById(id: Long)
}
