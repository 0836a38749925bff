/*
 * Reads and writes the family_traits table, where each trait has a row id and a string trait_id.
 * Unlocking a trait sets is_unlocked together with the time and the game that unlocked it. Both
 * insert methods replace a clashing row. The unlocked-trait Flow emits again whenever the table
 * changes, so observers see the effect of unlockTrait without polling.
 */
package com.velvevo.game.data.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.velvevo.game.data.entity.FamilyTrait
import kotlinx.coroutines.flow.Flow

@Dao
interface FamilyTraitDao {
    
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertFamilyTrait(familyTrait: FamilyTrait): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(familyTraits: List<FamilyTrait>)

    @Update
    suspend fun updateFamilyTrait(familyTrait: FamilyTrait)
    
    @Delete
    suspend fun deleteFamilyTrait(familyTrait: FamilyTrait)
    
    @Query("SELECT * FROM family_traits WHERE id = :id")
    suspend fun getFamilyTraitById(id: Long): FamilyTrait?
    
    @Query("SELECT * FROM family_traits WHERE trait_id = :traitId")
    suspend fun getFamilyTraitByTraitId(traitId: String): FamilyTrait?
    
    @Query("SELECT * FROM family_traits ORDER BY trait_id")
    suspend fun getAllFamilyTraits(): List<FamilyTrait>
    
    @Query("SELECT * FROM family_traits")
    fun getAllFamilyTraitsFlow(): Flow<List<FamilyTrait>>
    
    @Query("SELECT * FROM family_traits WHERE is_unlocked = 1 ORDER BY trait_id")
    suspend fun getUnlockedFamilyTraits(): List<FamilyTrait>
    
    @Query("SELECT * FROM family_traits WHERE is_unlocked = 1")
    fun getUnlockedFamilyTraitsFlow(): Flow<List<FamilyTrait>>
    
    @Query("SELECT * FROM family_traits WHERE is_unlocked = 0")
    suspend fun getLockedFamilyTraits(): List<FamilyTrait>
    
    @Query("SELECT * FROM family_traits WHERE is_unlocked = 1 AND effect_type = :effectType")
    suspend fun getUnlockedTraitsByEffectType(effectType: String): List<FamilyTrait>
    
    @Query("SELECT COUNT(*) FROM family_traits WHERE is_unlocked = 1")
    suspend fun getUnlockedTraitCount(): Int
    
    @Query("SELECT COUNT(*) FROM family_traits")
    suspend fun getTotalTraitCount(): Int
    
    /**
     * Matches on trait_id rather than the row id and returns how many rows changed; 0 means no
     * trait has that id, so nothing was unlocked. Calling it again on a trait that is already
     * unlocked overwrites unlocked_at and unlock_game_id with the new values.
     */
    @Query("UPDATE family_traits SET is_unlocked = 1, unlocked_at = :unlockedAt, unlock_game_id = :unlockGameId WHERE trait_id = :traitId")
    suspend fun unlockTrait(traitId: String, unlockedAt: Long, unlockGameId: Long): Int
    
    @Query("DELETE FROM family_traits")
    suspend fun deleteAllFamilyTraits()
    
    /**
     * EXISTS yields 0 or 1, which Room maps to false or true. An unknown trait_id gives false.
     */
    @Query("SELECT EXISTS(SELECT 1 FROM family_traits WHERE trait_id = :traitId AND is_unlocked = 1)")
    suspend fun isTraitUnlocked(traitId: String): Boolean
}
