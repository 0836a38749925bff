/*
 * Defines the Room database that holds the game's eighteen entity tables, gives out one shared
 * instance per process, and holds the SQL steps that upgrade an older on-device schema to version
 * 22. Callers get the instance from getDatabase and then reach each table through its DAO
 * accessor, so every DAO works on the same SQLite file. When Room opens a file stored at an older
 * version, it takes the migrations from getAllMigrations, matches them by start and end version,
 * and runs them in turn from the stored version up to 22. Each step sees only the schema left by
 * the steps before it, so later steps depend on columns and tables that earlier ones created.
 */
package com.velvevo.game.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.velvevo.game.data.dao.ArmyDao
import com.velvevo.game.data.dao.BuildingDao
import com.velvevo.game.data.dao.ChildDao
import com.velvevo.game.data.dao.CityDao
import com.velvevo.game.data.dao.CountyDao
import com.velvevo.game.data.dao.EventHistoryDao
import com.velvevo.game.data.dao.FactionDao
import com.velvevo.game.data.dao.FamilyHistoryDao
import com.velvevo.game.data.dao.FamilyTraitDao
import com.velvevo.game.data.dao.GameStateDao
import com.velvevo.game.data.dao.GeneralDao
import com.velvevo.game.data.dao.LordDao
import com.velvevo.game.data.dao.MissionDao
import com.velvevo.game.data.dao.PassDao
import com.velvevo.game.data.dao.PolicyDao
import com.velvevo.game.data.dao.ProxyWarDao
import com.velvevo.game.data.dao.SaveFileDao
import com.velvevo.game.data.dao.SpouseDao
import com.velvevo.game.data.entity.Army
import com.velvevo.game.data.entity.Building
import com.velvevo.game.data.entity.Child
import com.velvevo.game.data.entity.City
import com.velvevo.game.data.entity.County
import com.velvevo.game.data.entity.EventHistoryEntity
import com.velvevo.game.data.entity.Faction
import com.velvevo.game.data.entity.FamilyHistoryRecord
import com.velvevo.game.data.entity.FamilyTrait
import com.velvevo.game.data.entity.GameState
import com.velvevo.game.data.entity.General
import com.velvevo.game.data.entity.Lord
import com.velvevo.game.data.entity.Mission
import com.velvevo.game.data.entity.Pass
import com.velvevo.game.data.entity.Policy
import com.velvevo.game.data.entity.ProxyWar
import com.velvevo.game.data.entity.SaveFile
import com.velvevo.game.data.entity.Spouse

/**
 * Room uses this entity list to build every table on a fresh install and, after migrations, to
 * check each table against its entity. The column names, types and nullability written in the SQL
 * below must therefore match the entity fields. The version must equal the end version of the last
 * migration, here 21→22. If the stored version is lower and no chain of migrations reaches this
 * number, Room fails to open the database, because the builder sets no destructive fallback. With
 * exportSchema set, Room writes a schema description for each version when the build configures a
 * schema location.
 */
@Database(
    entities = [
        Lord::class,
        City::class,
        Army::class,
        General::class,
        Building::class,
        Faction::class,
        GameState::class,
        SaveFile::class,
        Child::class,
        Spouse::class,
        Policy::class,
        FamilyTrait::class,
        Mission::class,
        ProxyWar::class,
        County::class,
        Pass::class,
        EventHistoryEntity::class,
        FamilyHistoryRecord::class
    ],
    version = 22,
    exportSchema = true
)
/**
 * Room generates the concrete subclass at build time. The abstract DAO accessors below return
 * implementations bound to this database, so all of them share its connection and transactions.
 */
abstract class GameDatabase : RoomDatabase() {

    /**
     * Room generates each accessor's body. Adding a new entity needs three things: an entry in the
     * entities list, an accessor here, and a migration that creates its table.
     */
    abstract fun gameStateDao(): GameStateDao
    abstract fun saveFileDao(): SaveFileDao
    abstract fun lordDao(): LordDao
    abstract fun generalDao(): GeneralDao
    abstract fun cityDao(): CityDao
    abstract fun armyDao(): ArmyDao
    abstract fun buildingDao(): BuildingDao
    abstract fun factionDao(): FactionDao
    abstract fun childDao(): ChildDao
    abstract fun spouseDao(): SpouseDao
    abstract fun policyDao(): PolicyDao
    abstract fun familyTraitDao(): FamilyTraitDao
    abstract fun missionDao(): MissionDao
    abstract fun proxyWarDao(): ProxyWarDao
    abstract fun countyDao(): CountyDao
    abstract fun passDao(): PassDao
    abstract fun eventHistoryDao(): EventHistoryDao
    abstract fun familyHistoryDao(): FamilyHistoryDao

    companion object {
        @Volatile private var instance: GameDatabase? = null

        /**
         * Double-checked locking. The fast path returns the cached instance with no lock, and only
         * the first callers take the lock on the companion object. The file name passed to the
         * builder decides which SQLite file is opened, so changing it would start from an empty
         * database rather than migrate the existing one.
         */
        fun getDatabase(context: Context): GameDatabase {
            return instance ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null on
                // the fast path from each building a database. The application context is used so
                // the singleton does not keep a caller's Activity or other short-lived context
                // alive.
                val d = instance ?: Room.databaseBuilder(context.applicationContext, GameDatabase::class.java, "empire_era_database")
                    .addMigrations(*getAllMigrations())
                    .build()
                instance = d
                d
            }
        }

        /**
         * Creates the eight core tables: lords, cities, armies, generals, buildings, factions,
         * game_state and save_files. Because each statement uses IF NOT EXISTS, a table that
         * already exists in a version-1 file is left as it is, and its columns are not brought in
         * line with the definitions here. Integer columns that stand for flags, such as isPlayer,
         * are stored as 0 or 1 under SQLite's INTEGER type.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    // Nearly every column has a default, so rows inserted later by raw SQL that
                    // leave out a column still satisfy NOT NULL. The name column is the exception
                    // and has to be given.
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS lords (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL,
                            force INTEGER NOT NULL DEFAULT 50,
                            strategy INTEGER NOT NULL DEFAULT 50,
                            govern INTEGER NOT NULL DEFAULT 50,
                            charm INTEGER NOT NULL DEFAULT 50,
                            prestige INTEGER NOT NULL DEFAULT 0,
                            age INTEGER NOT NULL DEFAULT 25,
                            maxAge INTEGER NOT NULL DEFAULT 70,
                            health INTEGER NOT NULL DEFAULT 100,
                            character TEXT NOT NULL DEFAULT '坚韧',
                            fate TEXT NOT NULL DEFAULT '起于微末',
                            isPlayer INTEGER NOT NULL DEFAULT 0,
                            spouseIds TEXT NOT NULL DEFAULT '',
                            childrenIds TEXT NOT NULL DEFAULT '',
                            origin TEXT NOT NULL DEFAULT 'WARRIOR',
                            factionId INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    // The column here is spelled popular. The 7→8 step later copies it into a
                    // column named popularity, so code written against the current schema must use
                    // the later name.
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS cities (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            cityDataId INTEGER NOT NULL,
                            name TEXT NOT NULL,
                            region TEXT NOT NULL,
                            terrain TEXT NOT NULL,
                            ownerId INTEGER NOT NULL,
                            factionOwnerId INTEGER NOT NULL DEFAULT 0,
                            food INTEGER NOT NULL DEFAULT 0,
                            money INTEGER NOT NULL DEFAULT 0,
                            iron INTEGER NOT NULL DEFAULT 0,
                            wood INTEGER NOT NULL DEFAULT 0,
                            population INTEGER NOT NULL DEFAULT 1500,
                            popular INTEGER NOT NULL DEFAULT 50,
                            nobleSupport INTEGER NOT NULL DEFAULT 40,
                            taxRate INTEGER NOT NULL DEFAULT 10,
                            armyIds TEXT NOT NULL DEFAULT '',
                            buildingIds TEXT NOT NULL DEFAULT '',
                            governorId INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS armies (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL DEFAULT '',
                            type TEXT NOT NULL,
                            count INTEGER NOT NULL DEFAULT 0,
                            attack INTEGER NOT NULL DEFAULT 0,
                            defense INTEGER NOT NULL DEFAULT 0,
                            morale INTEGER NOT NULL DEFAULT 80,
                            generalId INTEGER NOT NULL DEFAULT 0,
                            stationCityId INTEGER NOT NULL DEFAULT 0,
                            ownerId INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    // retainerType is the only nullable column in this table as first created. The
                    // 15→16 step later turns its existing NULLs into empty strings.
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS generals (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL DEFAULT '',
                            alias TEXT NOT NULL DEFAULT '',
                            force INTEGER NOT NULL DEFAULT 50,
                            command INTEGER NOT NULL DEFAULT 50,
                            strategy INTEGER NOT NULL DEFAULT 50,
                            govern INTEGER NOT NULL DEFAULT 50,
                            charm INTEGER NOT NULL DEFAULT 50,
                            character TEXT NOT NULL DEFAULT '忠义',
                            fate TEXT NOT NULL DEFAULT '',
                            loyalty INTEGER NOT NULL DEFAULT 50,
                            ownerId INTEGER NOT NULL DEFAULT 0,
                            isRetainer INTEGER NOT NULL DEFAULT 0,
                            retainerType TEXT,
                            age INTEGER NOT NULL DEFAULT 30,
                            maxAge INTEGER NOT NULL DEFAULT 70,
                            health INTEGER NOT NULL DEFAULT 100
                        )
                    """.trimIndent())
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS buildings (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL,
                            type TEXT NOT NULL,
                            level INTEGER NOT NULL DEFAULT 1,
                            cityId INTEGER NOT NULL DEFAULT 0,
                            effect TEXT NOT NULL DEFAULT ''
                        )
                    """.trimIndent())
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS factions (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL,
                            lordId INTEGER NOT NULL DEFAULT 0,
                            type TEXT NOT NULL DEFAULT '中原藩镇',
                            capitalCityId INTEGER NOT NULL DEFAULT 0,
                            relations TEXT NOT NULL DEFAULT '',
                            warState TEXT NOT NULL DEFAULT '和平',
                            isPlayer INTEGER NOT NULL DEFAULT 0,
                            color TEXT NOT NULL DEFAULT '#1565C0',
                            factionDataId INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    // game_state rows are keyed by an autoincrement id. The many TEXT columns
                    // default to an empty string, so a freshly inserted state row never holds NULL
                    // in them.
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS game_state (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            turn INTEGER NOT NULL DEFAULT 1,
                            year INTEGER NOT NULL DEFAULT 1,
                            month INTEGER NOT NULL DEFAULT 1,
                            season TEXT NOT NULL DEFAULT 'SPRING',
                            playerLordId INTEGER NOT NULL DEFAULT 0,
                            playerFactionId INTEGER NOT NULL DEFAULT 0,
                            currentCraftTech TEXT NOT NULL DEFAULT '',
                            craftProgress INTEGER NOT NULL DEFAULT 0,
                            currentStudyTech TEXT NOT NULL DEFAULT '',
                            studyProgress INTEGER NOT NULL DEFAULT 0,
                            timestamp INTEGER NOT NULL DEFAULT 0,
                            version INTEGER NOT NULL DEFAULT 1,
                            isAutoSave INTEGER NOT NULL DEFAULT 1,
                            completedTechIds TEXT NOT NULL DEFAULT '',
                            techEffectsCache TEXT NOT NULL DEFAULT '',
                            pendingEventId TEXT NOT NULL DEFAULT '',
                            enactedPolicyIds TEXT NOT NULL DEFAULT '',
                            eventsQueue TEXT NOT NULL DEFAULT '',
                            selectedFamilyTraitId TEXT NOT NULL DEFAULT ''
                        )
                    """.trimIndent())
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS save_files (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL,
                            turn INTEGER NOT NULL DEFAULT 1,
                            timestamp INTEGER NOT NULL DEFAULT 0,
                            isAutoSave INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    // The success log runs only after all eight CREATE statements have returned
                    // without throwing.
                    android.util.Log.i("GameDatabase", "数据库迁移 1->2 完成：创建核心表结构")
                } catch (e: Exception) {
                    android.util.Log.e("GameDatabase", "数据库迁移 1->2 失败", e)
                    // The exception is logged and then thrown again, so Room sees the failure and
                    // the open fails instead of the file being marked as upgraded to version 2.
                    // The same log-and-rethrow pattern appears in the 2→3 through 6→7 steps and in
                    // the 20→21 and 21→22 steps.
                    throw e
                }
            }
        }

        /**
         * Adds children and spouses. In children, fatherId has no default, and in spouses, lordId
         * has no default, so any insert has to provide them. Other columns such as motherId or
         * factionId fall back to 0.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS children (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL,
                            fatherId INTEGER NOT NULL,
                            motherId INTEGER NOT NULL DEFAULT 0,
                            age INTEGER NOT NULL DEFAULT 0,
                            gender TEXT NOT NULL DEFAULT 'MALE',
                            force INTEGER NOT NULL DEFAULT 30,
                            strategy INTEGER NOT NULL DEFAULT 30,
                            govern INTEGER NOT NULL DEFAULT 30,
                            charm INTEGER NOT NULL DEFAULT 30,
                            character TEXT NOT NULL DEFAULT '平凡',
                            fate TEXT NOT NULL DEFAULT '',
                            education TEXT NOT NULL DEFAULT 'NONE',
                            teacherId INTEGER NOT NULL DEFAULT 0,
                            isHeir INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS spouses (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL,
                            lordId INTEGER NOT NULL,
                            factionId INTEGER NOT NULL DEFAULT 0,
                            isLocalNoble INTEGER NOT NULL DEFAULT 0,
                            age INTEGER NOT NULL DEFAULT 20,
                            charm INTEGER NOT NULL DEFAULT 50,
                            character TEXT NOT NULL DEFAULT '贤淑',
                            marriageTurn INTEGER NOT NULL DEFAULT 0,
                            relationBonus INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    android.util.Log.i("GameDatabase", "数据库迁移 2->3 完成：添加children和spouses表")
                } catch (e: Exception) {
                    android.util.Log.e("GameDatabase", "数据库迁移 2->3 失败", e)
                    throw e
                }
            }
        }

        /**
         * Adds policies. Apart from id, status and ownerId, every column has no default, so an
         * inserted policy must supply policyDataId, name, type, description, effects and
         * enactedTurn. Missing any of them breaks the NOT NULL rule.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS policies (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            policyDataId TEXT NOT NULL,
                            name TEXT NOT NULL,
                            type TEXT NOT NULL,
                            description TEXT NOT NULL,
                            effects TEXT NOT NULL,
                            enactedTurn INTEGER NOT NULL,
                            status TEXT NOT NULL DEFAULT 'ENACTED',
                            ownerId INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    android.util.Log.i("GameDatabase", "数据库迁移 3->4 完成：添加policies表")
                } catch (e: Exception) {
                    android.util.Log.e("GameDatabase", "数据库迁移 3->4 失败", e)
                    throw e
                }
            }
        }

        /**
         * Adds family_traits. effectValue is the only REAL column among the tables created so far,
         * and isUnlocked and unlockedAt start at 0 for every new trait row.
         */
        private val MIGRATION_4_5 = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS family_traits (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            traitId TEXT NOT NULL,
                            name TEXT NOT NULL,
                            description TEXT NOT NULL,
                            effect TEXT NOT NULL,
                            unlockCondition TEXT NOT NULL,
                            effectType TEXT NOT NULL,
                            effectValue REAL NOT NULL DEFAULT 0.0,
                            isUnlocked INTEGER NOT NULL DEFAULT 0,
                            unlockedAt INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    android.util.Log.i("GameDatabase", "数据库迁移 4->5 完成：添加family_traits表")
                } catch (e: Exception) {
                    android.util.Log.e("GameDatabase", "数据库迁移 4->5 失败", e)
                    throw e
                }
            }
        }

        /**
         * SQLite only allows adding a NOT NULL column when a non-null default is given, so each
         * ALTER supplies one. Existing rows take that default: for example, every city present
         * before the upgrade gets industry_type 'AGRICULTURE' and every general gets valueRating
         * 50. The four new city columns are snake_case while older ones are camelCase, and the
         * entity has to map each spelling exactly.
         */
        private val MIGRATION_5_6 = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("ALTER TABLE cities ADD COLUMN industry_type TEXT NOT NULL DEFAULT 'AGRICULTURE'")
                    database.execSQL("ALTER TABLE cities ADD COLUMN industry_status TEXT NOT NULL DEFAULT 'UNDERDEVELOPED'")
                    database.execSQL("ALTER TABLE cities ADD COLUMN adjacent_counties TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE cities ADD COLUMN adjacent_passes TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE generals ADD COLUMN isCaptured INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE generals ADD COLUMN capturedAt INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE generals ADD COLUMN originalFactionId INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE generals ADD COLUMN capturedBy INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE generals ADD COLUMN valueRating INTEGER NOT NULL DEFAULT 50")
                    database.execSQL("ALTER TABLE game_state ADD COLUMN eventLogs TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE game_state ADD COLUMN capturedGeneralIds TEXT NOT NULL DEFAULT ''")
                    database.execSQL("ALTER TABLE game_state ADD COLUMN pendingReleaseRequests TEXT NOT NULL DEFAULT ''")
                    android.util.Log.i("GameDatabase", "数据库迁移 5->6 完成：添加产业和俘虏系统字段")
                } catch (e: Exception) {
                    android.util.Log.e("GameDatabase", "数据库迁移 5->6 失败", e)
                    throw e
                }
            }
        }

        /**
         * Adds counties and passes with snake_case column names. counties is first created with a
         * column named popular, which the very next migration rebuilds under the name popularity.
         */
        private val MIGRATION_6_7 = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS counties (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL DEFAULT '',
                            city_id INTEGER NOT NULL,
                            owner_id INTEGER NOT NULL,
                            terrain TEXT NOT NULL DEFAULT '平原',
                            industry_type TEXT NOT NULL DEFAULT '农耕业',
                            industry_status TEXT NOT NULL DEFAULT '发展中',
                            food_output INTEGER NOT NULL DEFAULT 50,
                            money_output INTEGER NOT NULL DEFAULT 30,
                            iron_output INTEGER NOT NULL DEFAULT 10,
                            wood_output INTEGER NOT NULL DEFAULT 15,
                            population INTEGER NOT NULL DEFAULT 500,
                            popular INTEGER NOT NULL DEFAULT 50,
                            noble_support INTEGER NOT NULL DEFAULT 40,
                            tax_rate INTEGER NOT NULL DEFAULT 10,
                            adjacent_passes TEXT NOT NULL DEFAULT '',
                            garrison_general_id INTEGER NOT NULL DEFAULT 0,
                            garrison_count INTEGER NOT NULL DEFAULT 0
                        )
                    """.trimIndent())
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS passes (
                            id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                            name TEXT NOT NULL DEFAULT '',
                            county_id INTEGER NOT NULL,
                            owner_id INTEGER NOT NULL,
                            terrain TEXT NOT NULL DEFAULT '关隘',
                            defense_bonus INTEGER NOT NULL DEFAULT 20,
                            garrison_general_id INTEGER NOT NULL DEFAULT 0,
                            garrison_count INTEGER NOT NULL DEFAULT 0,
                            adjacent_counties TEXT NOT NULL DEFAULT ''
                        )
                    """.trimIndent())
                    android.util.Log.i("GameDatabase", "数据库迁移 6->7 完成：添加counties和passes表")
                } catch (e: Exception) {
                    android.util.Log.e("GameDatabase", "数据库迁移 6->7 失败", e)
                    throw e
                }
            }
        }

        /**
         * Renames the popular column to popularity in both cities and counties. It does this by
         * building a new table, copying the rows, dropping the old table and renaming the new one,
         * a sequence that works on SQLite versions without RENAME COLUMN. Unlike the earlier
         * steps, it has no try/catch, so a failure propagates to Room with no log line from here.
         */
        private val MIGRATION_7_8 = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The new table has to list every column the old one had after 5→6, in the same
                // order. Columns added later, such as industry_level in 12→13, are appended by
                // their own later ALTERs.
                database.execSQL("""
                    CREATE TABLE cities_new (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        cityDataId INTEGER NOT NULL,
                        name TEXT NOT NULL,
                        region TEXT NOT NULL,
                        terrain TEXT NOT NULL,
                        ownerId INTEGER NOT NULL,
                        factionOwnerId INTEGER NOT NULL DEFAULT 0,
                        food INTEGER NOT NULL DEFAULT 0,
                        money INTEGER NOT NULL DEFAULT 0,
                        iron INTEGER NOT NULL DEFAULT 0,
                        wood INTEGER NOT NULL DEFAULT 0,
                        population INTEGER NOT NULL DEFAULT 1500,
                        popularity INTEGER NOT NULL DEFAULT 50,
                        nobleSupport INTEGER NOT NULL DEFAULT 40,
                        taxRate INTEGER NOT NULL DEFAULT 10,
                        armyIds TEXT NOT NULL DEFAULT '',
                        buildingIds TEXT NOT NULL DEFAULT '',
                        governorId INTEGER NOT NULL DEFAULT 0,
                        industry_type TEXT NOT NULL DEFAULT 'AGRICULTURE',
                        industry_status TEXT NOT NULL DEFAULT 'UNDERDEVELOPED',
                        adjacent_counties TEXT NOT NULL DEFAULT '',
                        adjacent_passes TEXT NOT NULL DEFAULT ''
                    )
                """.trimIndent())
                // INSERT … SELECT copies by position, not by name, so the nth selected column
                // lands in the nth column of cities_new. Selecting popular in thirteenth place
                // puts its value into popularity. For example, a city row with popular 65 ends up
                // with popularity 65. Ids are copied unchanged, so values such as
                // armies.stationCityId that hold a city id still point at the same city.
                database.execSQL("""
                    INSERT INTO cities_new SELECT
                        id, cityDataId, name, region, terrain, ownerId, factionOwnerId,
                        food, money, iron, wood, population, popular, nobleSupport,
                        taxRate, armyIds, buildingIds, governorId, industry_type,
                        industry_status, adjacent_counties, adjacent_passes FROM cities
                """.trimIndent())
                // The drop must come after the copy and before the rename, because cities_new
                // cannot take the name cities while the old table still holds it.
                database.execSQL("DROP TABLE cities")
                database.execSQL("ALTER TABLE cities_new RENAME TO cities")

                // Same rebuild for counties. The column order matches the 6→7 definition with
                // popular replaced by popularity.
                database.execSQL("""
                    CREATE TABLE counties_new (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        name TEXT NOT NULL DEFAULT '',
                        city_id INTEGER NOT NULL,
                        owner_id INTEGER NOT NULL,
                        terrain TEXT NOT NULL DEFAULT '平原',
                        industry_type TEXT NOT NULL DEFAULT '农耕业',
                        industry_status TEXT NOT NULL DEFAULT '发展中',
                        food_output INTEGER NOT NULL DEFAULT 50,
                        money_output INTEGER NOT NULL DEFAULT 30,
                        iron_output INTEGER NOT NULL DEFAULT 10,
                        wood_output INTEGER NOT NULL DEFAULT 15,
                        population INTEGER NOT NULL DEFAULT 500,
                        popularity INTEGER NOT NULL DEFAULT 50,
                        noble_support INTEGER NOT NULL DEFAULT 40,
                        tax_rate INTEGER NOT NULL DEFAULT 10,
                        adjacent_passes TEXT NOT NULL DEFAULT '',
                        garrison_general_id INTEGER NOT NULL DEFAULT 0,
                        garrison_count INTEGER NOT NULL DEFAULT 0
                    )
                """.trimIndent())
                // Positional copy again. popular, the thirteenth selected column, fills
                // popularity, and ids are kept so passes.county_id values still refer to the same
                // counties.
                database.execSQL("""
                    INSERT INTO counties_new SELECT
                        id, name, city_id, owner_id, terrain, industry_type, industry_status,
                        food_output, money_output, iron_output, wood_output, population,
                        popular, noble_support, tax_rate, adjacent_passes,
                        garrison_general_id, garrison_count FROM counties
                """.trimIndent())
                database.execSQL("DROP TABLE counties")
                database.execSQL("ALTER TABLE counties_new RENAME TO counties")
            }
        }

        /**
         * Adds missions. agentId, targetCityId, startTime and endTime have no default and must be
         * supplied. result and intelData are nullable, so a mission can be stored before either is
         * known.
         */
        private val MIGRATION_8_9 = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS missions (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        name TEXT NOT NULL,
                        type TEXT NOT NULL,
                        status TEXT NOT NULL DEFAULT 'PENDING',
                        agentId INTEGER NOT NULL,
                        targetCityId INTEGER NOT NULL,
                        targetFactionId INTEGER NOT NULL DEFAULT 0,
                        targetGeneralId INTEGER NOT NULL DEFAULT 0,
                        factionId INTEGER NOT NULL DEFAULT 0,
                        startTime INTEGER NOT NULL,
                        endTime INTEGER NOT NULL,
                        successRate INTEGER NOT NULL DEFAULT 0,
                        goldCost INTEGER NOT NULL DEFAULT 0,
                        foodCost INTEGER NOT NULL DEFAULT 0,
                        result TEXT,
                        description TEXT NOT NULL DEFAULT '',
                        intelData TEXT,
                        isRead INTEGER NOT NULL DEFAULT 0
                    )
                """.trimIndent())
            }
        }

        /**
         * Adds two TEXT columns to game_state and a skills column to generals. All default to an
         * empty string, so existing rows upgrade without holding NULL.
         */
        private val MIGRATION_9_10 = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE game_state ADD COLUMN familyHistory TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE game_state ADD COLUMN eventChainState TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE generals ADD COLUMN skills TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Adds proxy_wars, whose columns are all snake_case. target_faction_id,
         * target_faction_name, supporter_faction_id, puppet_leader_name, start_turn and
         * estimated_end_turn have no default. The same step also adds the enemies column to
         * generals.
         */
        private val MIGRATION_10_11 = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS proxy_wars (
                        id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,
                        target_faction_id INTEGER NOT NULL,
                        target_faction_name TEXT NOT NULL,
                        supporter_faction_id INTEGER NOT NULL,
                        puppet_leader_name TEXT NOT NULL,
                        leader_type TEXT NOT NULL DEFAULT 'EXILE',
                        status TEXT NOT NULL DEFAULT 'ACTIVE',
                        progress INTEGER NOT NULL DEFAULT 0,
                        total_money_invested INTEGER NOT NULL DEFAULT 0,
                        total_food_invested INTEGER NOT NULL DEFAULT 0,
                        total_arms_invested INTEGER NOT NULL DEFAULT 0,
                        start_turn INTEGER NOT NULL,
                        estimated_end_turn INTEGER NOT NULL,
                        end_turn INTEGER NOT NULL DEFAULT 0,
                        target_stability INTEGER NOT NULL DEFAULT 50,
                        discovery_risk INTEGER NOT NULL DEFAULT 10,
                        is_discovered INTEGER NOT NULL DEFAULT 0,
                        discovered_by_faction_id INTEGER NOT NULL DEFAULT 0,
                        puppet_faction_id INTEGER NOT NULL DEFAULT 0,
                        notes TEXT NOT NULL DEFAULT ''
                    )
                """.trimIndent())
                // Runs after the CREATE in the same step. Existing generals get an empty enemies
                // value.
                database.execSQL("ALTER TABLE generals ADD COLUMN enemies TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Adds seven columns to spouses. Every existing spouse starts with satisfaction 50, health
         * 100, no pregnancy, an empty familyName and zero counters.
         */
        private val MIGRATION_11_12 = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE spouses ADD COLUMN satisfaction INTEGER NOT NULL DEFAULT 50")
                database.execSQL("ALTER TABLE spouses ADD COLUMN health INTEGER NOT NULL DEFAULT 100")
                database.execSQL("ALTER TABLE spouses ADD COLUMN isPregnant INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE spouses ADD COLUMN pregnancyTurn INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE spouses ADD COLUMN familyName TEXT NOT NULL DEFAULT ''")
                database.execSQL("ALTER TABLE spouses ADD COLUMN childrenCount INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE spouses ADD COLUMN lastInteractionTurn INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Existing cities start at industry_level 1 with industry_progress 0.
         */
        private val MIGRATION_12_13 = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE cities ADD COLUMN industry_level INTEGER NOT NULL DEFAULT 1")
                database.execSQL("ALTER TABLE cities ADD COLUMN industry_progress INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Adds movement fields to armies. Existing armies become 'IDLE' with current_city_id 0,
         * move_progress 0, move_speed 0.0 and fatigue 0.
         */
        private val MIGRATION_13_14 = object : Migration(13, 14) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE armies ADD COLUMN status TEXT NOT NULL DEFAULT 'IDLE'")
                database.execSQL("ALTER TABLE armies ADD COLUMN current_city_id INTEGER NOT NULL DEFAULT 0")
                // This is the only column added here without NOT NULL or a default, so every
                // existing army gets NULL as its target_city_id.
                database.execSQL("ALTER TABLE armies ADD COLUMN target_city_id INTEGER")
                database.execSQL("ALTER TABLE armies ADD COLUMN move_progress INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE armies ADD COLUMN move_speed REAL NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE armies ADD COLUMN fatigue INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Existing spouses start with turnsWithoutChildbirth 0.
         */
        private val MIGRATION_14_15 = object : Migration(14, 15) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE spouses ADD COLUMN turnsWithoutChildbirth INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Each ALTER is wrapped in its own empty catch. If one fails, for example because the
         * column already exists in that file, the step moves on to the next ALTER and to the
         * UPDATEs below. A failure in the UPDATEs themselves still propagates, because they are
         * not wrapped.
         */
        private val MIGRATION_15_16 = object : Migration(15, 16) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // An exception here is swallowed with no log, so a missing relations column would
                // only surface later, when Room checks the table against the General entity.
                try {
                    database.execSQL("ALTER TABLE generals ADD COLUMN relations TEXT NOT NULL DEFAULT ''")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("ALTER TABLE generals ADD COLUMN special_relation TEXT NOT NULL DEFAULT ''")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("ALTER TABLE generals ADD COLUMN special_relation_target_id INTEGER NOT NULL DEFAULT 0")
                } catch (e: Exception) {
                }
                try {
                    database.execSQL("ALTER TABLE generals ADD COLUMN centripetal INTEGER NOT NULL DEFAULT 50")
                } catch (e: Exception) {
                }

                // These resets run after the four ALTERs because the later ones touch relations,
                // special_relation and centripetal, which those ALTERs add. Each stat that is 0 is
                // set to its default, so a real zero cannot survive this step. For example, a
                // general with health 0 comes out with health 100, and one with age 0 comes out
                // aged 30.
                database.execSQL("UPDATE generals SET force = 50 WHERE force = 0 OR force IS NULL")
                database.execSQL("UPDATE generals SET command = 50 WHERE command = 0 OR command IS NULL")
                database.execSQL("UPDATE generals SET strategy = 50 WHERE strategy = 0 OR strategy IS NULL")
                database.execSQL("UPDATE generals SET govern = 50 WHERE govern = 0 OR govern IS NULL")
                database.execSQL("UPDATE generals SET charm = 50 WHERE charm = 0 OR charm IS NULL")
                database.execSQL("UPDATE generals SET loyalty = 50 WHERE loyalty = 0 OR loyalty IS NULL")
                database.execSQL("UPDATE generals SET centripetal = 50 WHERE centripetal = 0 OR centripetal IS NULL")
                database.execSQL("UPDATE generals SET age = 30 WHERE age = 0 OR age IS NULL")
                database.execSQL("UPDATE generals SET maxAge = 70 WHERE maxAge = 0 OR maxAge IS NULL")
                database.execSQL("UPDATE generals SET health = 100 WHERE health = 0 OR health IS NULL")
                database.execSQL("UPDATE generals SET valueRating = 50 WHERE valueRating = 0 OR valueRating IS NULL")
                // From here on only NULL is replaced. A stored 0 in isCaptured, capturedAt,
                // originalFactionId or capturedBy is kept, unlike the stat columns above, where 0
                // is also overwritten.
                database.execSQL("UPDATE generals SET isCaptured = 0 WHERE isCaptured IS NULL")
                database.execSQL("UPDATE generals SET capturedAt = 0 WHERE capturedAt IS NULL")
                database.execSQL("UPDATE generals SET originalFactionId = 0 WHERE originalFactionId IS NULL")
                database.execSQL("UPDATE generals SET capturedBy = 0 WHERE capturedBy IS NULL")
                database.execSQL("UPDATE generals SET name = '' WHERE name IS NULL")
                database.execSQL("UPDATE generals SET alias = '' WHERE alias IS NULL")
                // character is the only text column reset when it is an empty string as well as
                // NULL, so a general with character '' comes out with the same default this table
                // was created with in 1→2.
                database.execSQL("UPDATE generals SET character = '忠义' WHERE character IS NULL OR character = ''")
                database.execSQL("UPDATE generals SET fate = '' WHERE fate IS NULL")
                database.execSQL("UPDATE generals SET skills = '' WHERE skills IS NULL")
                database.execSQL("UPDATE generals SET enemies = '' WHERE enemies IS NULL")
                database.execSQL("UPDATE generals SET relations = '' WHERE relations IS NULL")
                database.execSQL("UPDATE generals SET special_relation = '' WHERE special_relation IS NULL")
                // retainerType was created as a nullable column in 1→2. After this step, existing
                // rows hold '' instead of NULL, but the column stays nullable, so rows inserted
                // later may still be NULL.
                database.execSQL("UPDATE generals SET retainerType = '' WHERE retainerType IS NULL")
            }
        }

        /**
         * Existing generals start with injured_cooldown 0.
         */
        private val MIGRATION_16_17 = object : Migration(16, 17) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE generals ADD COLUMN injured_cooldown INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * Both new game_state counters start at 0 for existing saves.
         */
        private val MIGRATION_17_18 = object : Migration(17, 18) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE game_state ADD COLUMN turnsWithoutEvent INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE game_state ADD COLUMN lastEventTurn INTEGER NOT NULL DEFAULT 0")
            }
        }

        /**
         * event_history is keyed by the text eventId rather than an autoincrement number, so there
         * is at most one row per event id. Writing the same eventId twice with a plain insert hits
         * the primary-key constraint unless the DAO uses a replace or upsert strategy.
         */
        private val MIGRATION_18_19 = object : Migration(18, 19) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("""
                    CREATE TABLE IF NOT EXISTS event_history (
                        eventId TEXT PRIMARY KEY NOT NULL,
                        eventName TEXT NOT NULL,
                        lastTriggerTurn INTEGER NOT NULL DEFAULT 0,
                        lastTriggerYear INTEGER NOT NULL DEFAULT 0,
                        triggerCount INTEGER NOT NULL DEFAULT 0,
                        isOnCooldown INTEGER NOT NULL DEFAULT 0,
                        cooldownRemaining INTEGER NOT NULL DEFAULT 0,
                        timestamp INTEGER NOT NULL DEFAULT 0
                    )
                """.trimIndent())
            }
        }

        /**
         * Existing saves start with tutorialProgress 0, tutorialCompleted 0 and an empty seenTips
         * value.
         */
        private val MIGRATION_19_20 = object : Migration(19, 20) {
            override fun migrate(database: SupportSQLiteDatabase) {
                database.execSQL("ALTER TABLE game_state ADD COLUMN tutorialProgress INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE game_state ADD COLUMN tutorialCompleted INTEGER NOT NULL DEFAULT 0")
                database.execSQL("ALTER TABLE game_state ADD COLUMN seenTips TEXT NOT NULL DEFAULT ''")
            }
        }

        /**
         * Adds lookup indexes on owner, station, parent and timestamp columns. IF NOT EXISTS makes
         * each CREATE INDEX a no-op when an index of that name is already there, so the step does
         * not fail on a file that has some of them. Indexes change only lookup speed, not the rows
         * stored.
         */
        private val MIGRATION_20_21 = object : Migration(20, 21) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    android.util.Log.i("GameDatabase", "开始执行数据库迁移 20->21：添加性能优化索引")

                    // Index names are global in one SQLite file, so an idx_ name reused on another
                    // table would make IF NOT EXISTS skip that second index silently.
                    database.execSQL("CREATE INDEX IF NOT EXISTS idx_armies_ownerId ON armies(ownerId)")
                    database.execSQL("CREATE INDEX IF NOT EXISTS idx_armies_stationCityId ON armies(stationCityId)")
                    android.util.Log.i("GameDatabase", "已创建 armies 表索引")

                    database.execSQL("CREATE INDEX IF NOT EXISTS idx_cities_ownerId ON cities(ownerId)")
                    database.execSQL("CREATE INDEX IF NOT EXISTS idx_cities_factionOwnerId ON cities(factionOwnerId)")
                    android.util.Log.i("GameDatabase", "已创建 cities 表索引")

                    database.execSQL("CREATE INDEX IF NOT EXISTS idx_generals_ownerId ON generals(ownerId)")
                    android.util.Log.i("GameDatabase", "已创建 generals 表索引")

                    database.execSQL("CREATE INDEX IF NOT EXISTS idx_children_fatherId ON children(fatherId)")
                    database.execSQL("CREATE INDEX IF NOT EXISTS idx_children_motherId ON children(motherId)")
                    android.util.Log.i("GameDatabase", "已创建 children 表索引")

                    database.execSQL("CREATE INDEX IF NOT EXISTS idx_factions_lordId ON factions(lordId)")
                    android.util.Log.i("GameDatabase", "已创建 factions 表索引")

                    // Relies on event_history from 18→19. Because migrations run in order, that
                    // table always exists by the time this step runs during an upgrade chain.
                    database.execSQL("CREATE INDEX IF NOT EXISTS idx_event_history_timestamp ON event_history(timestamp)")
                    android.util.Log.i("GameDatabase", "已创建 event_history 表索引")

                    android.util.Log.i("GameDatabase", "数据库迁移 20->21 完成：所有索引创建成功")
                } catch (e: Exception) {
                    android.util.Log.e("GameDatabase", "数据库迁移 20->21 失败", e)
                    throw e
                }
            }
        }

        /**
         * 版本 21->22：添加家族史册记录表
         */
        private val MIGRATION_21_22 = object : Migration(21, 22) {
            // The KDoc above describes this step. The logs before and after the CREATE bracket it,
            // so a missing success line next to a failure line shows the CREATE was the statement
            // that threw.
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    android.util.Log.i("GameDatabase", "开始执行数据库迁移 21->22：创建家族史册记录表")

                    // id is INTEGER PRIMARY KEY without AUTOINCREMENT, so in SQLite it aliases the
                    // rowid, and an id freed by deleting the highest row can be handed out again.
                    // endingType is the only nullable column. timestamp, turn, year and month have
                    // no default and must be given on insert.
                    database.execSQL("""
                        CREATE TABLE IF NOT EXISTS family_history_records (
                            id INTEGER PRIMARY KEY NOT NULL,
                            recordType TEXT NOT NULL,
                            turn INTEGER NOT NULL,
                            year INTEGER NOT NULL,
                            month INTEGER NOT NULL,
                            lordName TEXT NOT NULL,
                            title TEXT NOT NULL,
                            description TEXT NOT NULL,
                            endingType TEXT,
                            cityCount INTEGER NOT NULL DEFAULT 0,
                            timestamp INTEGER NOT NULL
                        )
                    """.trimIndent())

                    android.util.Log.i("GameDatabase", "数据库迁移 21->22 完成：家族史册记录表创建成功")
                } catch (e: Exception) {
                    android.util.Log.e("GameDatabase", "数据库迁移 21->22 失败", e)
                    throw e
                }
            }
        }

        fun getAllMigrations(): Array<Migration> = arrayOf(
            MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4, MIGRATION_4_5,
            MIGRATION_5_6, MIGRATION_6_7, MIGRATION_7_8, MIGRATION_8_9,
            MIGRATION_9_10, MIGRATION_10_11, MIGRATION_11_12, MIGRATION_12_13,
            MIGRATION_13_14, MIGRATION_14_15, MIGRATION_15_16, MIGRATION_16_17,
            MIGRATION_17_18, MIGRATION_18_19, MIGRATION_19_20, MIGRATION_20_21,
            MIGRATION_21_22
        )
    }
}
