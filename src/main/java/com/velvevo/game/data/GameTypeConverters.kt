/*
 * Stores the game's enums in TEXT columns for Room by writing each constant's name and reading it
 * back with valueOf. Reading is lenient: a stored name that no longer matches any constant becomes
 * a fixed default instead of throwing. Renaming or removing a constant therefore changes how older
 * rows load without any error. Queries elsewhere that compare these columns with string literals
 * depend on this name-based storage.
 */
package com.velvevo.game.data

import androidx.room.TypeConverter
import com.velvevo.game.data.entity.Education
import com.velvevo.game.data.entity.EducationQuality
import com.velvevo.game.data.entity.EducationStatus
import com.velvevo.game.data.entity.FamilyRecordType
import com.velvevo.game.data.entity.GameEndingType
import com.velvevo.game.data.entity.Gender
import com.velvevo.game.data.entity.Season

class GameTypeConverters {
    @TypeConverter
    fun fromGender(gender: Gender): String = gender.name

    /**
     * valueOf throws for an unknown name, and the catch turns any such value into MALE, for
     * example a name written before a constant was renamed.
     */
    @TypeConverter
    fun toGender(value: String): Gender = 
        try { Gender.valueOf(value) } catch (e: Exception) { Gender.MALE }

    @TypeConverter
    fun fromEducation(education: Education): String = education.name

    @TypeConverter
    fun toEducation(value: String): Education = 
        try { Education.valueOf(value) } catch (e: Exception) { Education.NONE }

    @TypeConverter
    fun fromEducationQuality(quality: EducationQuality): String = quality.name

    @TypeConverter
    fun toEducationQuality(value: String): EducationQuality = 
        try { EducationQuality.valueOf(value) } catch (e: Exception) { EducationQuality.NORMAL }

    @TypeConverter
    fun fromEducationStatus(status: EducationStatus): String = status.name

    @TypeConverter
    fun toEducationStatus(value: String): EducationStatus = 
        try { EducationStatus.valueOf(value) } catch (e: Exception) { EducationStatus.NOT_STARTED }

    @TypeConverter
    fun fromSeason(season: Season): String = season.name

    @TypeConverter
    fun toSeason(value: String): Season = 
        try { Season.valueOf(value) } catch (e: Exception) { Season.SPRING }

    @TypeConverter
    fun fromFamilyRecordType(type: FamilyRecordType): String = type.name

    @TypeConverter
    fun toFamilyRecordType(value: String): FamilyRecordType = 
        try { FamilyRecordType.valueOf(value) } catch (e: Exception) { FamilyRecordType.FOUNDING }

    @TypeConverter
    fun fromGameEndingType(type: GameEndingType?): String? = type?.name

    /**
     * Unlike the other readers, this one keeps a null column as null and also returns null for an
     * unrecognised name instead of a default.
     */
    @TypeConverter
    fun toGameEndingType(value: String?): GameEndingType? = 
        value?.let { try { GameEndingType.valueOf(it) } catch (e: Exception) { null } }
}
