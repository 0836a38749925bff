/*
 * Defines the game's SQLite schema for Room and is the single entry point to all eighteen DAOs.
 * createOpenHelper wraps a delegate that creates, drops, validates and opens the tables. The same
 * table names reappear in the invalidation tracker and in clearAllTables. On a fresh file the
 * delegate runs every CREATE statement and writes an identity hash into room_master_table; after
 * creation or migration it compares each live table with the expected columns and indices and
 * stops at the first mismatch. Every DAO getter builds its DAO at most once, locks on this
 * database instance and passes the instance in, so all DAOs share one connection, transaction
 * state and change tracker. The DDL strings, the expected TableInfo sets, the tracker's table list
 * and the version number 22 must all change together.
 */
package com.velvevo.game.data;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.velvevo.game.data.dao.ArmyDao;
import com.velvevo.game.data.dao.ArmyDao_Impl;
import com.velvevo.game.data.dao.BuildingDao;
import com.velvevo.game.data.dao.BuildingDao_Impl;
import com.velvevo.game.data.dao.ChildDao;
import com.velvevo.game.data.dao.ChildDao_Impl;
import com.velvevo.game.data.dao.CityDao;
import com.velvevo.game.data.dao.CityDao_Impl;
import com.velvevo.game.data.dao.CountyDao;
import com.velvevo.game.data.dao.CountyDao_Impl;
import com.velvevo.game.data.dao.EventHistoryDao;
import com.velvevo.game.data.dao.EventHistoryDao_Impl;
import com.velvevo.game.data.dao.FactionDao;
import com.velvevo.game.data.dao.FactionDao_Impl;
import com.velvevo.game.data.dao.FamilyHistoryDao;
import com.velvevo.game.data.dao.FamilyHistoryDao_Impl;
import com.velvevo.game.data.dao.FamilyTraitDao;
import com.velvevo.game.data.dao.FamilyTraitDao_Impl;
import com.velvevo.game.data.dao.GameStateDao;
import com.velvevo.game.data.dao.GameStateDao_Impl;
import com.velvevo.game.data.dao.GeneralDao;
import com.velvevo.game.data.dao.GeneralDao_Impl;
import com.velvevo.game.data.dao.LordDao;
import com.velvevo.game.data.dao.LordDao_Impl;
import com.velvevo.game.data.dao.MissionDao;
import com.velvevo.game.data.dao.MissionDao_Impl;
import com.velvevo.game.data.dao.PassDao;
import com.velvevo.game.data.dao.PassDao_Impl;
import com.velvevo.game.data.dao.PolicyDao;
import com.velvevo.game.data.dao.PolicyDao_Impl;
import com.velvevo.game.data.dao.ProxyWarDao;
import com.velvevo.game.data.dao.ProxyWarDao_Impl;
import com.velvevo.game.data.dao.SaveFileDao;
import com.velvevo.game.data.dao.SaveFileDao_Impl;
import com.velvevo.game.data.dao.SpouseDao;
import com.velvevo.game.data.dao.SpouseDao_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database behind the abstract GameDatabase: it holds one cached DAO per entity type and
 * supplies the hooks Room calls while it opens, migrates, clears and observes the file.
 */
@SuppressWarnings({"unchecked", "deprecation", "KotlinInternal"})
public final class GameDatabase_Impl extends GameDatabase {
  // Each DAO field starts null and is assigned once by its getter while the lock on this instance
  // is held. volatile lets a getter's unlocked first read see a DAO that another thread has fully
  // constructed. The double-checked pattern below is only sound because of this.
  private volatile LordDao _lordDao;

  private volatile CityDao _cityDao;

  private volatile ArmyDao _armyDao;

  private volatile GeneralDao _generalDao;

  private volatile BuildingDao _buildingDao;

  private volatile FactionDao _factionDao;

  private volatile GameStateDao _gameStateDao;

  private volatile SaveFileDao _saveFileDao;

  private volatile ChildDao _childDao;

  private volatile SpouseDao _spouseDao;

  private volatile PolicyDao _policyDao;

  private volatile FamilyTraitDao _familyTraitDao;

  private volatile MissionDao _missionDao;

  private volatile ProxyWarDao _proxyWarDao;

  private volatile CountyDao _countyDao;

  private volatile PassDao _passDao;

  private volatile EventHistoryDao _eventHistoryDao;

  // Last of the eighteen cached DAOs, one per getter below. Adding a DAO takes a field here, a
  // matching getter and an entry in getRequiredTypeConverters.
  private volatile FamilyHistoryDao _familyHistoryDao;

  // Called by Room once, when the database is built. It wires the delegate below into a
  // RoomOpenHelper and asks the configured factory for the SupportSQLiteOpenHelper that owns the
  // file. Creating, migrating and validating happen later, when that helper first hands out a
  // database, not during this call.
  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The delegate carries schema version 22. When a file stores another version, the helper runs
    // migrations and then calls onValidateSchema. The two hash strings passed after the delegate
    // are what the helper compares against the row in room_master_table when it opens an existing
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(22) {
      // Runs only when the helper creates the schema: on a brand-new file or after dropAllTables
      // during a destructive fallback. IF NOT EXISTS keeps it from failing on a table that is
      // already there. It never alters such a table, so a stale table is left for onValidateSchema
      // to reject.
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // No table in this schema declares a foreign key. The id columns here, such as factionId,
        // and the id lists stored as TEXT (spouseIds, childrenIds) are kept consistent only by
        // application code, and SQL cannot join on what the TEXT lists contain.
        db.execSQL("CREATE TABLE IF NOT EXISTS `lords` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `force` INTEGER NOT NULL, `strategy` INTEGER NOT NULL, `govern` INTEGER NOT NULL, `charm` INTEGER NOT NULL, `prestige` INTEGER NOT NULL, `age` INTEGER NOT NULL, `maxAge` INTEGER NOT NULL, `health` INTEGER NOT NULL, `character` TEXT NOT NULL, `fate` TEXT NOT NULL, `isPlayer` INTEGER NOT NULL, `spouseIds` TEXT NOT NULL, `childrenIds` TEXT NOT NULL, `origin` TEXT NOT NULL, `factionId` INTEGER NOT NULL)");
        // The last six columns carry DEFAULT clauses. A row inserted without them gets the
        // default, for example industry_level 1 and industry_progress 0. The expected TableInfo
        // for cities repeats each default as text and must match it exactly.
        db.execSQL("CREATE TABLE IF NOT EXISTS `cities` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `cityDataId` INTEGER NOT NULL, `name` TEXT NOT NULL, `region` TEXT NOT NULL, `terrain` TEXT NOT NULL, `ownerId` INTEGER NOT NULL, `factionOwnerId` INTEGER NOT NULL, `food` INTEGER NOT NULL, `money` INTEGER NOT NULL, `iron` INTEGER NOT NULL, `wood` INTEGER NOT NULL, `population` INTEGER NOT NULL, `popularity` INTEGER NOT NULL, `nobleSupport` INTEGER NOT NULL, `taxRate` INTEGER NOT NULL, `armyIds` TEXT NOT NULL, `buildingIds` TEXT NOT NULL, `governorId` INTEGER NOT NULL, `industry_type` TEXT NOT NULL DEFAULT 'AGRICULTURE', `industry_status` TEXT NOT NULL DEFAULT 'UNDERDEVELOPED', `adjacent_counties` TEXT NOT NULL DEFAULT '', `adjacent_passes` TEXT NOT NULL DEFAULT '', `industry_level` INTEGER NOT NULL DEFAULT 1, `industry_progress` INTEGER NOT NULL DEFAULT 0)");
        // Non-unique index that speeds lookups of cities by ownerId. Validation expects it under
        // this exact name, so renaming it here without updating the expected index set fails the
        // check on open.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cities_ownerId` ON `cities` (`ownerId`)");
        // Second cities index, on factionOwnerId. Like the ownerId index it is part of the
        // expected shape, so it cannot be dropped or renamed in one place only.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_cities_factionOwnerId` ON `cities` (`factionOwnerId`)");
        // targetCityId is the only armies column without NOT NULL, so it may hold SQL NULL. A
        // reader must handle that case, while every other integer here always has a value.
        // moveSpeed is the only REAL column in the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `armies` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `count` INTEGER NOT NULL, `attack` INTEGER NOT NULL, `defense` INTEGER NOT NULL, `baseAttack` INTEGER NOT NULL, `baseDefense` INTEGER NOT NULL, `morale` INTEGER NOT NULL, `generalId` INTEGER NOT NULL, `stationCityId` INTEGER NOT NULL, `ownerId` INTEGER NOT NULL, `formationId` INTEGER NOT NULL, `status` TEXT NOT NULL, `currentCityId` INTEGER NOT NULL, `targetCityId` INTEGER, `moveProgress` INTEGER NOT NULL, `moveSpeed` REAL NOT NULL, `fatigue` INTEGER NOT NULL)");
        // Index on armies.ownerId, matched by name during validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_armies_ownerId` ON `armies` (`ownerId`)");
        // Index on armies.stationCityId. currentCityId and targetCityId have no index, so lookups
        // on them scan the whole table.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_armies_stationCityId` ON `armies` (`stationCityId`)");
        // Unlike the other tables, every generals column has a DEFAULT, including the
        // AUTOINCREMENT id (DEFAULT 0) and the nullable retainerType (DEFAULT ''). The default for
        // character is a non-empty text literal, and the expected column must carry exactly the
        // same quoted text or validation fails.
        db.execSQL("CREATE TABLE IF NOT EXISTS `generals` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL DEFAULT 0, `name` TEXT NOT NULL DEFAULT '', `alias` TEXT NOT NULL DEFAULT '', `force` INTEGER NOT NULL DEFAULT 50, `command` INTEGER NOT NULL DEFAULT 50, `strategy` INTEGER NOT NULL DEFAULT 50, `govern` INTEGER NOT NULL DEFAULT 50, `charm` INTEGER NOT NULL DEFAULT 50, `character` TEXT NOT NULL DEFAULT '忠义', `fate` TEXT NOT NULL DEFAULT '', `loyalty` INTEGER NOT NULL DEFAULT 50, `ownerId` INTEGER NOT NULL DEFAULT 0, `isRetainer` INTEGER NOT NULL DEFAULT 0, `retainerType` TEXT DEFAULT '', `age` INTEGER NOT NULL DEFAULT 30, `maxAge` INTEGER NOT NULL DEFAULT 70, `health` INTEGER NOT NULL DEFAULT 100, `isCaptured` INTEGER NOT NULL DEFAULT 0, `capturedAt` INTEGER NOT NULL DEFAULT 0, `originalFactionId` INTEGER NOT NULL DEFAULT 0, `capturedBy` INTEGER NOT NULL DEFAULT 0, `valueRating` INTEGER NOT NULL DEFAULT 50, `centripetal` INTEGER NOT NULL DEFAULT 50, `skills` TEXT NOT NULL DEFAULT '', `enemies` TEXT NOT NULL DEFAULT '', `relations` TEXT NOT NULL DEFAULT '', `special_relation` TEXT NOT NULL DEFAULT '', `special_relation_target_id` INTEGER NOT NULL DEFAULT 0, `injured_cooldown` INTEGER NOT NULL DEFAULT 0)");
        // ownerId is the only indexed column in generals. capturedBy, originalFactionId and the
        // other id columns have no index.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_generals_ownerId` ON `generals` (`ownerId`)");
        // buildings has no index on cityId, so fetching one city's buildings reads every row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `buildings` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `level` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `effect` TEXT NOT NULL)");
        // The factions row keeps vassal and tribute counters next to identity fields, all NOT NULL
        // without defaults. Every insert must therefore supply a value for each one.
        db.execSQL("CREATE TABLE IF NOT EXISTS `factions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `lordId` INTEGER NOT NULL, `type` TEXT NOT NULL, `capitalCityId` INTEGER NOT NULL, `relations` TEXT NOT NULL, `warState` TEXT NOT NULL, `isPlayer` INTEGER NOT NULL, `color` TEXT NOT NULL, `factionDataId` INTEGER NOT NULL, `tributeAmount` INTEGER NOT NULL, `tributeResourceType` TEXT NOT NULL, `isVassal` INTEGER NOT NULL, `liegeFactionId` INTEGER NOT NULL, `vassalSinceTurn` INTEGER NOT NULL, `lastTributeTurn` INTEGER NOT NULL, `consecutiveRefusedTributes` INTEGER NOT NULL, `vassalArmyCallsThisTurn` INTEGER NOT NULL, `maxVassalArmyCallsPerTurn` INTEGER NOT NULL)");
        // Index on factions.lordId, expected by name in validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_factions_lordId` ON `factions` (`lordId`)");
        // game_state is one wide row type of 42 columns: id plus 41 NOT NULL columns with no
        // defaults. Many of them are TEXT holding collections or serialized values, and there is
        // no index, so any lookup not by id scans the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `game_state` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `turn` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `season` TEXT NOT NULL, `playerLordId` INTEGER NOT NULL, `playerFactionId` INTEGER NOT NULL, `currentCraftTech` TEXT NOT NULL, `craftProgress` INTEGER NOT NULL, `currentStudyTech` TEXT NOT NULL, `studyProgress` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, `version` INTEGER NOT NULL, `isAutoSave` INTEGER NOT NULL, `completedTechIds` TEXT NOT NULL, `techEffectsCache` TEXT NOT NULL, `pendingEventId` TEXT NOT NULL, `enactedPolicyIds` TEXT NOT NULL, `eventsQueue` TEXT NOT NULL, `selectedFamilyTraitId` TEXT NOT NULL, `eventLogs` TEXT NOT NULL, `capturedGeneralIds` TEXT NOT NULL, `pendingReleaseRequests` TEXT NOT NULL, `familyHistory` TEXT NOT NULL, `eventChainState` TEXT NOT NULL, `availableRecruitIds` TEXT NOT NULL, `activeGoalsJson` TEXT NOT NULL, `completedGoalsJson` TEXT NOT NULL, `totalGoalsCompleted` INTEGER NOT NULL, `selectedVictoryPath` TEXT NOT NULL, `lastTaxTurn` INTEGER NOT NULL, `lastRecruitRefugeeTurn` INTEGER NOT NULL, `refugeeRecruitCount` INTEGER NOT NULL, `lastAppeaseNobleTurn` INTEGER NOT NULL, `currentBattleJson` TEXT NOT NULL, `turnsWithoutEvent` INTEGER NOT NULL, `lastEventTurn` INTEGER NOT NULL, `diplomacyReputation` INTEGER NOT NULL, `dominantThoughtSchool` TEXT NOT NULL, `tutorialProgress` INTEGER NOT NULL, `tutorialCompleted` INTEGER NOT NULL, `seenTips` TEXT NOT NULL)");
        // save_files points at a game_state row through gameStateId, but no foreign key enforces
        // it. Deleting the game_state row leaves the save entry dangling.
        db.execSQL("CREATE TABLE IF NOT EXISTS `save_files` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `gameStateId` INTEGER NOT NULL, `turn` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `playerName` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, `version` INTEGER NOT NULL)");
        // children has 32 columns. fatherId and motherId are plain integers that the two indices
        // below make cheap to query.
        db.execSQL("CREATE TABLE IF NOT EXISTS `children` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `fatherId` INTEGER NOT NULL, `motherId` INTEGER NOT NULL, `age` INTEGER NOT NULL, `gender` TEXT NOT NULL, `force` INTEGER NOT NULL, `strategy` INTEGER NOT NULL, `govern` INTEGER NOT NULL, `charm` INTEGER NOT NULL, `character` TEXT NOT NULL, `fate` TEXT NOT NULL, `education` TEXT NOT NULL, `teacherId` INTEGER NOT NULL, `isHeir` INTEGER NOT NULL, `educationProgress` INTEGER NOT NULL, `educationQuality` TEXT NOT NULL, `attributeGrowthRates` TEXT NOT NULL, `learnedSkills` TEXT NOT NULL, `educationStatus` TEXT NOT NULL, `inheritanceEligibility` INTEGER NOT NULL, `ageMonths` INTEGER NOT NULL, `educationStartTurn` INTEGER NOT NULL, `educationCompleteTurn` INTEGER NOT NULL, `initialForce` INTEGER NOT NULL, `initialStrategy` INTEGER NOT NULL, `initialGovern` INTEGER NOT NULL, `initialCharm` INTEGER NOT NULL, `adultTurn` INTEGER NOT NULL, `officialPosition` TEXT NOT NULL, `isMarried` INTEGER NOT NULL, `marriageTargetId` INTEGER NOT NULL)");
        // Index on children.fatherId, matched by name in validation.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_children_fatherId` ON `children` (`fatherId`)");
        // Index on children.motherId, the second of the two children indices validation expects.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_children_motherId` ON `children` (`motherId`)");
        // spouses links to a lord and a faction only by integer ids, with no index on lordId, so
        // finding one lord's spouses scans the table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `spouses` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `lordId` INTEGER NOT NULL, `factionId` INTEGER NOT NULL, `isLocalNoble` INTEGER NOT NULL, `age` INTEGER NOT NULL, `charm` INTEGER NOT NULL, `character` TEXT NOT NULL, `marriageTurn` INTEGER NOT NULL, `relationBonus` INTEGER NOT NULL, `satisfaction` INTEGER NOT NULL, `health` INTEGER NOT NULL, `isPregnant` INTEGER NOT NULL, `pregnancyTurn` INTEGER NOT NULL, `familyName` TEXT NOT NULL, `childrenCount` INTEGER NOT NULL, `lastInteractionTurn` INTEGER NOT NULL, `turnsWithoutChildbirth` INTEGER NOT NULL, `lastChildbirthYear` INTEGER NOT NULL)");
        // policies stores policyDataId as TEXT, separate from the integer row id. Nothing here
        // makes policyDataId unique per owner.
        db.execSQL("CREATE TABLE IF NOT EXISTS `policies` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `policyDataId` TEXT NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `description` TEXT NOT NULL, `effects` TEXT NOT NULL, `enactedTurn` INTEGER NOT NULL, `status` TEXT NOT NULL, `ownerId` INTEGER NOT NULL)");
        // effectValue is REAL and the unlock flag is an INTEGER. SQLite has no boolean type, so
        // true and false are stored as 1 and 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS `family_traits` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `traitId` TEXT NOT NULL, `name` TEXT NOT NULL, `description` TEXT NOT NULL, `effect` TEXT NOT NULL, `unlockCondition` TEXT NOT NULL, `effectType` TEXT NOT NULL, `effectValue` REAL NOT NULL, `isUnlocked` INTEGER NOT NULL, `unlockedAt` INTEGER NOT NULL, `unlockGameId` INTEGER NOT NULL)");
        // missions has 23 NOT NULL columns with no defaults. Its timestamps and costs are plain
        // integers, and nothing at the SQL level ties agentId or the target ids to other tables.
        db.execSQL("CREATE TABLE IF NOT EXISTS `missions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `factionId` INTEGER NOT NULL, `name` TEXT NOT NULL, `type` TEXT NOT NULL, `status` TEXT NOT NULL, `agentId` INTEGER NOT NULL, `targetCityId` INTEGER NOT NULL, `targetFactionId` INTEGER NOT NULL, `targetGeneralId` INTEGER NOT NULL, `createdAt` INTEGER NOT NULL, `startedAt` INTEGER NOT NULL, `completedAt` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `successRate` INTEGER NOT NULL, `result` TEXT NOT NULL, `costMoney` INTEGER NOT NULL, `costFood` INTEGER NOT NULL, `costItems` TEXT NOT NULL, `resultDetails` TEXT NOT NULL, `intelData` TEXT NOT NULL, `failureType` TEXT NOT NULL, `isResultViewed` INTEGER NOT NULL)");
        // proxy_wars, like counties and passes, uses snake_case column names. Queries must use
        // these names as written rather than camelCase forms.
        db.execSQL("CREATE TABLE IF NOT EXISTS `proxy_wars` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `target_faction_id` INTEGER NOT NULL, `target_faction_name` TEXT NOT NULL, `supporter_faction_id` INTEGER NOT NULL, `puppet_leader_name` TEXT NOT NULL, `leader_type` TEXT NOT NULL, `status` TEXT NOT NULL, `progress` INTEGER NOT NULL, `total_money_invested` INTEGER NOT NULL, `total_food_invested` INTEGER NOT NULL, `total_arms_invested` INTEGER NOT NULL, `start_turn` INTEGER NOT NULL, `estimated_end_turn` INTEGER NOT NULL, `end_turn` INTEGER NOT NULL, `target_stability` INTEGER NOT NULL, `discovery_risk` INTEGER NOT NULL, `is_discovered` INTEGER NOT NULL, `discovered_by_faction_id` INTEGER NOT NULL, `puppet_faction_id` INTEGER NOT NULL, `notes` TEXT NOT NULL)");
        // counties has no index on city_id or owner_id, so per-city or per-owner lookups scan the
        // table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `counties` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `city_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `terrain` TEXT NOT NULL, `industry_type` TEXT NOT NULL, `industry_status` TEXT NOT NULL, `food_output` INTEGER NOT NULL, `money_output` INTEGER NOT NULL, `iron_output` INTEGER NOT NULL, `wood_output` INTEGER NOT NULL, `population` INTEGER NOT NULL, `popularity` INTEGER NOT NULL, `noble_support` INTEGER NOT NULL, `tax_rate` INTEGER NOT NULL, `adjacent_passes` TEXT NOT NULL, `garrison_general_id` INTEGER NOT NULL, `garrison_count` INTEGER NOT NULL)");
        // passes keeps both adjacent_passes and border_passes as TEXT. Its integer garrison fields
        // have no range limit at the SQL level.
        db.execSQL("CREATE TABLE IF NOT EXISTS `passes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT NOT NULL, `pass_type` TEXT NOT NULL, `county_id` INTEGER NOT NULL, `city_id` INTEGER NOT NULL, `owner_id` INTEGER NOT NULL, `terrain` TEXT NOT NULL, `tariff_income` INTEGER NOT NULL, `vision_range` INTEGER NOT NULL, `defense_bonus` INTEGER NOT NULL, `garrison_general_id` INTEGER NOT NULL, `garrison_count` INTEGER NOT NULL, `max_garrison` INTEGER NOT NULL, `is_besieged` INTEGER NOT NULL, `adjacent_passes` TEXT NOT NULL, `border_passes` TEXT NOT NULL)");
        // event_history is keyed by the TEXT eventId, declared as a table constraint instead of an
        // integer row id. A second row with the same eventId violates the key and fails unless the
        // insert chooses a conflict strategy.
        db.execSQL("CREATE TABLE IF NOT EXISTS `event_history` (`eventId` TEXT NOT NULL, `eventName` TEXT NOT NULL, `lastTriggerTurn` INTEGER NOT NULL, `lastTriggerYear` INTEGER NOT NULL, `triggerCount` INTEGER NOT NULL, `isOnCooldown` INTEGER NOT NULL, `cooldownRemaining` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`eventId`))");
        // Index on event_history.timestamp, the only indexed column in this table besides its key.
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_event_history_timestamp` ON `event_history` (`timestamp`)");
        // family_history_records declares id as INTEGER PRIMARY KEY without AUTOINCREMENT. SQLite
        // may therefore reuse the id of a deleted top row, unlike the AUTOINCREMENT tables above.
        // endingType is the one nullable column.
        db.execSQL("CREATE TABLE IF NOT EXISTS `family_history_records` (`id` INTEGER NOT NULL, `recordType` TEXT NOT NULL, `turn` INTEGER NOT NULL, `year` INTEGER NOT NULL, `month` INTEGER NOT NULL, `lordName` TEXT NOT NULL, `title` TEXT NOT NULL, `description` TEXT NOT NULL, `endingType` TEXT, `cityCount` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Room's bookkeeping table. The INSERT OR REPLACE below keeps it to a single row keyed by
        // a fixed id.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Writes the identity hash. It must equal the first hash string given to RoomOpenHelper,
        // otherwise a later open of this same file would be treated as a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5a476bfa3af25acc0792bf357d4989ba')");
      }

      // Called when the helper falls back to a destructive migration. It removes every table named
      // in createAllTables, and their indices go with them. room_master_table is not dropped; the
      // next createAllTables overwrites its row.
      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS `lords`");
        db.execSQL("DROP TABLE IF EXISTS `cities`");
        db.execSQL("DROP TABLE IF EXISTS `armies`");
        db.execSQL("DROP TABLE IF EXISTS `generals`");
        db.execSQL("DROP TABLE IF EXISTS `buildings`");
        db.execSQL("DROP TABLE IF EXISTS `factions`");
        db.execSQL("DROP TABLE IF EXISTS `game_state`");
        db.execSQL("DROP TABLE IF EXISTS `save_files`");
        db.execSQL("DROP TABLE IF EXISTS `children`");
        db.execSQL("DROP TABLE IF EXISTS `spouses`");
        db.execSQL("DROP TABLE IF EXISTS `policies`");
        db.execSQL("DROP TABLE IF EXISTS `family_traits`");
        db.execSQL("DROP TABLE IF EXISTS `missions`");
        db.execSQL("DROP TABLE IF EXISTS `proxy_wars`");
        db.execSQL("DROP TABLE IF EXISTS `counties`");
        db.execSQL("DROP TABLE IF EXISTS `passes`");
        db.execSQL("DROP TABLE IF EXISTS `event_history`");
        db.execSQL("DROP TABLE IF EXISTS `family_history_records`");
        // mCallbacks is read once into a local; it is null when no RoomDatabase.Callback was
        // registered, which the check below handles. Callbacks are told about the wipe only after
        // all drops have run.
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      // Runs after createAllTables on a new file, forwarding to each registered callback in
      // registration order so they see an empty but complete schema.
      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      // Runs on every open, whether the file was new, migrated or already current.
      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is initialized and before callbacks run,
        // because both reach the database through this instance.
        mDatabase = db;
        // Prepares the invalidation tracker on this connection. Without it, observers of the
        // tables listed in createInvalidationTracker would never learn of writes.
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
      }

      // Runs before any migration step. It removes full-text-search sync triggers so migrations
      // can alter tables freely. No full-text table is declared here.
      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      // Nothing to do after migrations; the helper validates the schema separately through
      // onValidateSchema.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Builds the expected shape of each table and compares it with what the file holds, in the
      // same order as createAllTables. The first mismatch returns false, with a message holding
      // both shapes, and later tables are not checked. The helper turns that result into a failure
      // when the schema is created or migrated.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // The capacity 17 equals the number of columns put into the map. Map order is irrelevant
        // because comparison is by column name, so the order of columns in the DDL does not
        // matter.
        final HashMap<String, TableInfo.Column> _columnsLords = new HashMap<String, TableInfo.Column>(17);
        // Arguments are the name, the type affinity, NOT NULL, the primary-key position (1 for the
        // single key column, 0 for every other column), the default expression as text (null when
        // none), and where the column came from.
        _columnsLords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("force", new TableInfo.Column("force", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("strategy", new TableInfo.Column("strategy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("govern", new TableInfo.Column("govern", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("charm", new TableInfo.Column("charm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("prestige", new TableInfo.Column("prestige", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("maxAge", new TableInfo.Column("maxAge", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("health", new TableInfo.Column("health", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("character", new TableInfo.Column("character", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("fate", new TableInfo.Column("fate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("isPlayer", new TableInfo.Column("isPlayer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("spouseIds", new TableInfo.Column("spouseIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("childrenIds", new TableInfo.Column("childrenIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("origin", new TableInfo.Column("origin", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLords.put("factionId", new TableInfo.Column("factionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // An empty foreign-key set means the live table must not declare any foreign key either,
        // or the comparison fails.
        final HashSet<TableInfo.ForeignKey> _foreignKeysLords = new HashSet<TableInfo.ForeignKey>(0);
        // lords declares no index, so an index added to the live table without a matching entry
        // here would make the shapes differ.
        final HashSet<TableInfo.Index> _indicesLords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLords = new TableInfo("lords", _columnsLords, _foreignKeysLords, _indicesLords);
        // Reads the current columns, foreign keys and indices of the table from the open file. For
        // a missing table it yields an empty shape, so the comparison below fails rather than
        // throwing.
        final TableInfo _existingLords = TableInfo.read(db, "lords");
        // Comparison covers column names, affinities, nullability, primary-key positions and
        // defaults, plus the foreign-key and index sets. A column whose type was changed from
        // INTEGER to TEXT by a faulty migration fails here even if everything else matches.
        if (!_infoLords.equals(_existingLords)) {
          // The message names the table and its entity class, then prints the expected and found
          // shapes. For a cities table that lacks industry_progress, it would show 24 expected
          // columns against 23 found.
          return new RoomOpenHelper.ValidationResult(false, "lords(com.velvevo.game.data.entity.Lord).\n"
                  + " Expected:\n" + _infoLords + "\n"
                  + " Found:\n" + _existingLords);
        }
        // Capacity 24 equals the number of cities columns added below.
        final HashMap<String, TableInfo.Column> _columnsCities = new HashMap<String, TableInfo.Column>(24);
        _columnsCities.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("cityDataId", new TableInfo.Column("cityDataId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("region", new TableInfo.Column("region", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("terrain", new TableInfo.Column("terrain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("factionOwnerId", new TableInfo.Column("factionOwnerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("food", new TableInfo.Column("food", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("money", new TableInfo.Column("money", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("iron", new TableInfo.Column("iron", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("wood", new TableInfo.Column("wood", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("population", new TableInfo.Column("population", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("popularity", new TableInfo.Column("popularity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("nobleSupport", new TableInfo.Column("nobleSupport", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("taxRate", new TableInfo.Column("taxRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("armyIds", new TableInfo.Column("armyIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("buildingIds", new TableInfo.Column("buildingIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("governorId", new TableInfo.Column("governorId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Default text is kept exactly as SQLite reports it, quotes included. The DDL's DEFAULT
        // 'AGRICULTURE' is read back as "'AGRICULTURE'", so dropping the inner quotes here would
        // fail validation.
        _columnsCities.put("industry_type", new TableInfo.Column("industry_type", "TEXT", true, 0, "'AGRICULTURE'", TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("industry_status", new TableInfo.Column("industry_status", "TEXT", true, 0, "'UNDERDEVELOPED'", TableInfo.CREATED_FROM_ENTITY));
        // An empty-string default is written as two single quotes. This differs from a null
        // default, which means the column has no DEFAULT clause at all.
        _columnsCities.put("adjacent_counties", new TableInfo.Column("adjacent_counties", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("adjacent_passes", new TableInfo.Column("adjacent_passes", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        // Numeric defaults are unquoted: DEFAULT 1 in the DDL becomes "1" here, and DEFAULT 0 on
        // industry_progress becomes "0".
        _columnsCities.put("industry_level", new TableInfo.Column("industry_level", "INTEGER", true, 0, "1", TableInfo.CREATED_FROM_ENTITY));
        _columnsCities.put("industry_progress", new TableInfo.Column("industry_progress", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCities = new HashSet<TableInfo.ForeignKey>(0);
        // Capacity 2 matches the two cities indices created in createAllTables.
        final HashSet<TableInfo.Index> _indicesCities = new HashSet<TableInfo.Index>(2);
        // The index is expected non-unique, over ownerId only, ascending. A live index with the
        // same name but unique, or over other columns, fails the comparison.
        _indicesCities.add(new TableInfo.Index("index_cities_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
        _indicesCities.add(new TableInfo.Index("index_cities_factionOwnerId", false, Arrays.asList("factionOwnerId"), Arrays.asList("ASC")));
        final TableInfo _infoCities = new TableInfo("cities", _columnsCities, _foreignKeysCities, _indicesCities);
        // Reads the live cities table in the same way as for lords.
        final TableInfo _existingCities = TableInfo.read(db, "cities");
        if (!_infoCities.equals(_existingCities)) {
          return new RoomOpenHelper.ValidationResult(false, "cities(com.velvevo.game.data.entity.City).\n"
                  + " Expected:\n" + _infoCities + "\n"
                  + " Found:\n" + _existingCities);
        }
        // Capacity 19 matches the armies columns listed below.
        final HashMap<String, TableInfo.Column> _columnsArmies = new HashMap<String, TableInfo.Column>(19);
        _columnsArmies.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("count", new TableInfo.Column("count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("attack", new TableInfo.Column("attack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("defense", new TableInfo.Column("defense", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("baseAttack", new TableInfo.Column("baseAttack", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("baseDefense", new TableInfo.Column("baseDefense", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("morale", new TableInfo.Column("morale", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("generalId", new TableInfo.Column("generalId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("stationCityId", new TableInfo.Column("stationCityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("formationId", new TableInfo.Column("formationId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("currentCityId", new TableInfo.Column("currentCityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false here, the counterpart of the missing NOT NULL on targetCityId in the
        // DDL. Making it NOT NULL in only one of the two places breaks validation.
        _columnsArmies.put("targetCityId", new TableInfo.Column("targetCityId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("moveProgress", new TableInfo.Column("moveProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // moveSpeed is expected with REAL affinity. Storing it as INTEGER in a migrated table
        // would not match.
        _columnsArmies.put("moveSpeed", new TableInfo.Column("moveSpeed", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsArmies.put("fatigue", new TableInfo.Column("fatigue", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysArmies = new HashSet<TableInfo.ForeignKey>(0);
        // The two armies indices are checked by name, uniqueness, columns and order.
        final HashSet<TableInfo.Index> _indicesArmies = new HashSet<TableInfo.Index>(2);
        _indicesArmies.add(new TableInfo.Index("index_armies_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
        _indicesArmies.add(new TableInfo.Index("index_armies_stationCityId", false, Arrays.asList("stationCityId"), Arrays.asList("ASC")));
        final TableInfo _infoArmies = new TableInfo("armies", _columnsArmies, _foreignKeysArmies, _indicesArmies);
        final TableInfo _existingArmies = TableInfo.read(db, "armies");
        if (!_infoArmies.equals(_existingArmies)) {
          return new RoomOpenHelper.ValidationResult(false, "armies(com.velvevo.game.data.entity.Army).\n"
                  + " Expected:\n" + _infoArmies + "\n"
                  + " Found:\n" + _existingArmies);
        }
        // Capacity 29 matches the generals columns. This is the only table whose expected columns
        // carry a default on every entry.
        final HashMap<String, TableInfo.Column> _columnsGenerals = new HashMap<String, TableInfo.Column>(29);
        // Even the primary key is expected with default "0", mirroring the DDL's DEFAULT 0 on the
        // AUTOINCREMENT id.
        _columnsGenerals.put("id", new TableInfo.Column("id", "INTEGER", true, 1, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("name", new TableInfo.Column("name", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("alias", new TableInfo.Column("alias", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("force", new TableInfo.Column("force", "INTEGER", true, 0, "50", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("command", new TableInfo.Column("command", "INTEGER", true, 0, "50", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("strategy", new TableInfo.Column("strategy", "INTEGER", true, 0, "50", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("govern", new TableInfo.Column("govern", "INTEGER", true, 0, "50", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("charm", new TableInfo.Column("charm", "INTEGER", true, 0, "50", TableInfo.CREATED_FROM_ENTITY));
        // The character default must be the identical quoted literal used in the CREATE statement.
        // Any difference in its characters fails validation.
        _columnsGenerals.put("character", new TableInfo.Column("character", "TEXT", true, 0, "'忠义'", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("fate", new TableInfo.Column("fate", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("loyalty", new TableInfo.Column("loyalty", "INTEGER", true, 0, "50", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("isRetainer", new TableInfo.Column("isRetainer", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        // retainerType is nullable yet defaulted to an empty string, so omitting it on insert
        // yields '' while writing NULL explicitly stores NULL.
        _columnsGenerals.put("retainerType", new TableInfo.Column("retainerType", "TEXT", false, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("age", new TableInfo.Column("age", "INTEGER", true, 0, "30", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("maxAge", new TableInfo.Column("maxAge", "INTEGER", true, 0, "70", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("health", new TableInfo.Column("health", "INTEGER", true, 0, "100", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("isCaptured", new TableInfo.Column("isCaptured", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("capturedAt", new TableInfo.Column("capturedAt", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("originalFactionId", new TableInfo.Column("originalFactionId", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("capturedBy", new TableInfo.Column("capturedBy", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("valueRating", new TableInfo.Column("valueRating", "INTEGER", true, 0, "50", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("centripetal", new TableInfo.Column("centripetal", "INTEGER", true, 0, "50", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("skills", new TableInfo.Column("skills", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("enemies", new TableInfo.Column("enemies", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("relations", new TableInfo.Column("relations", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("special_relation", new TableInfo.Column("special_relation", "TEXT", true, 0, "''", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("special_relation_target_id", new TableInfo.Column("special_relation_target_id", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        _columnsGenerals.put("injured_cooldown", new TableInfo.Column("injured_cooldown", "INTEGER", true, 0, "0", TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGenerals = new HashSet<TableInfo.ForeignKey>(0);
        // generals has exactly one expected index, on ownerId.
        final HashSet<TableInfo.Index> _indicesGenerals = new HashSet<TableInfo.Index>(1);
        _indicesGenerals.add(new TableInfo.Index("index_generals_ownerId", false, Arrays.asList("ownerId"), Arrays.asList("ASC")));
        final TableInfo _infoGenerals = new TableInfo("generals", _columnsGenerals, _foreignKeysGenerals, _indicesGenerals);
        final TableInfo _existingGenerals = TableInfo.read(db, "generals");
        if (!_infoGenerals.equals(_existingGenerals)) {
          return new RoomOpenHelper.ValidationResult(false, "generals(com.velvevo.game.data.entity.General).\n"
                  + " Expected:\n" + _infoGenerals + "\n"
                  + " Found:\n" + _existingGenerals);
        }
        // buildings has six columns, all NOT NULL and without defaults.
        final HashMap<String, TableInfo.Column> _columnsBuildings = new HashMap<String, TableInfo.Column>(6);
        _columnsBuildings.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("level", new TableInfo.Column("level", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsBuildings.put("effect", new TableInfo.Column("effect", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysBuildings = new HashSet<TableInfo.ForeignKey>(0);
        // No index is expected on buildings, matching the DDL that creates none.
        final HashSet<TableInfo.Index> _indicesBuildings = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoBuildings = new TableInfo("buildings", _columnsBuildings, _foreignKeysBuildings, _indicesBuildings);
        final TableInfo _existingBuildings = TableInfo.read(db, "buildings");
        if (!_infoBuildings.equals(_existingBuildings)) {
          return new RoomOpenHelper.ValidationResult(false, "buildings(com.velvevo.game.data.entity.Building).\n"
                  + " Expected:\n" + _infoBuildings + "\n"
                  + " Found:\n" + _existingBuildings);
        }
        // Capacity 19 matches the factions columns, including the vassal and tribute counters.
        final HashMap<String, TableInfo.Column> _columnsFactions = new HashMap<String, TableInfo.Column>(19);
        _columnsFactions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("lordId", new TableInfo.Column("lordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("capitalCityId", new TableInfo.Column("capitalCityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("relations", new TableInfo.Column("relations", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("warState", new TableInfo.Column("warState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("isPlayer", new TableInfo.Column("isPlayer", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("color", new TableInfo.Column("color", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("factionDataId", new TableInfo.Column("factionDataId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("tributeAmount", new TableInfo.Column("tributeAmount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("tributeResourceType", new TableInfo.Column("tributeResourceType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("isVassal", new TableInfo.Column("isVassal", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("liegeFactionId", new TableInfo.Column("liegeFactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("vassalSinceTurn", new TableInfo.Column("vassalSinceTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("lastTributeTurn", new TableInfo.Column("lastTributeTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("consecutiveRefusedTributes", new TableInfo.Column("consecutiveRefusedTributes", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("vassalArmyCallsThisTurn", new TableInfo.Column("vassalArmyCallsThisTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFactions.put("maxVassalArmyCallsPerTurn", new TableInfo.Column("maxVassalArmyCallsPerTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFactions = new HashSet<TableInfo.ForeignKey>(0);
        // One expected index on factions.lordId.
        final HashSet<TableInfo.Index> _indicesFactions = new HashSet<TableInfo.Index>(1);
        _indicesFactions.add(new TableInfo.Index("index_factions_lordId", false, Arrays.asList("lordId"), Arrays.asList("ASC")));
        final TableInfo _infoFactions = new TableInfo("factions", _columnsFactions, _foreignKeysFactions, _indicesFactions);
        final TableInfo _existingFactions = TableInfo.read(db, "factions");
        if (!_infoFactions.equals(_existingFactions)) {
          return new RoomOpenHelper.ValidationResult(false, "factions(com.velvevo.game.data.entity.Faction).\n"
                  + " Expected:\n" + _infoFactions + "\n"
                  + " Found:\n" + _existingFactions);
        }
        // Capacity 42 matches the game_state columns. This is the widest table, so it is the most
        // likely to drift from its DDL when a field is added in one place only.
        final HashMap<String, TableInfo.Column> _columnsGameState = new HashMap<String, TableInfo.Column>(42);
        _columnsGameState.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("turn", new TableInfo.Column("turn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("season", new TableInfo.Column("season", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("playerLordId", new TableInfo.Column("playerLordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("playerFactionId", new TableInfo.Column("playerFactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("currentCraftTech", new TableInfo.Column("currentCraftTech", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("craftProgress", new TableInfo.Column("craftProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("currentStudyTech", new TableInfo.Column("currentStudyTech", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("studyProgress", new TableInfo.Column("studyProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // timestamp and version are plain INTEGER columns with no constraint tying them to the
        // save_files entries.
        _columnsGameState.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("isAutoSave", new TableInfo.Column("isAutoSave", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("completedTechIds", new TableInfo.Column("completedTechIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("techEffectsCache", new TableInfo.Column("techEffectsCache", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("pendingEventId", new TableInfo.Column("pendingEventId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("enactedPolicyIds", new TableInfo.Column("enactedPolicyIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("eventsQueue", new TableInfo.Column("eventsQueue", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("selectedFamilyTraitId", new TableInfo.Column("selectedFamilyTraitId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("eventLogs", new TableInfo.Column("eventLogs", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("capturedGeneralIds", new TableInfo.Column("capturedGeneralIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("pendingReleaseRequests", new TableInfo.Column("pendingReleaseRequests", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("familyHistory", new TableInfo.Column("familyHistory", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("eventChainState", new TableInfo.Column("eventChainState", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("availableRecruitIds", new TableInfo.Column("availableRecruitIds", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("activeGoalsJson", new TableInfo.Column("activeGoalsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("completedGoalsJson", new TableInfo.Column("completedGoalsJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("totalGoalsCompleted", new TableInfo.Column("totalGoalsCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("selectedVictoryPath", new TableInfo.Column("selectedVictoryPath", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("lastTaxTurn", new TableInfo.Column("lastTaxTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("lastRecruitRefugeeTurn", new TableInfo.Column("lastRecruitRefugeeTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("refugeeRecruitCount", new TableInfo.Column("refugeeRecruitCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("lastAppeaseNobleTurn", new TableInfo.Column("lastAppeaseNobleTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // currentBattleJson is TEXT and NOT NULL, so the absence of a battle has to be stored as
        // some text value, not as SQL NULL.
        _columnsGameState.put("currentBattleJson", new TableInfo.Column("currentBattleJson", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("turnsWithoutEvent", new TableInfo.Column("turnsWithoutEvent", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("lastEventTurn", new TableInfo.Column("lastEventTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("diplomacyReputation", new TableInfo.Column("diplomacyReputation", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("dominantThoughtSchool", new TableInfo.Column("dominantThoughtSchool", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("tutorialProgress", new TableInfo.Column("tutorialProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsGameState.put("tutorialCompleted", new TableInfo.Column("tutorialCompleted", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // seenTips closes the game_state list; a new column belongs in the DDL and here at the
        // same time.
        _columnsGameState.put("seenTips", new TableInfo.Column("seenTips", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysGameState = new HashSet<TableInfo.ForeignKey>(0);
        // game_state has no expected index.
        final HashSet<TableInfo.Index> _indicesGameState = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoGameState = new TableInfo("game_state", _columnsGameState, _foreignKeysGameState, _indicesGameState);
        final TableInfo _existingGameState = TableInfo.read(db, "game_state");
        if (!_infoGameState.equals(_existingGameState)) {
          return new RoomOpenHelper.ValidationResult(false, "game_state(com.velvevo.game.data.entity.GameState).\n"
                  + " Expected:\n" + _infoGameState + "\n"
                  + " Found:\n" + _existingGameState);
        }
        // Capacity 9 matches the save_files columns.
        final HashMap<String, TableInfo.Column> _columnsSaveFiles = new HashMap<String, TableInfo.Column>(9);
        _columnsSaveFiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaveFiles.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaveFiles.put("gameStateId", new TableInfo.Column("gameStateId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaveFiles.put("turn", new TableInfo.Column("turn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaveFiles.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaveFiles.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaveFiles.put("playerName", new TableInfo.Column("playerName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaveFiles.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSaveFiles.put("version", new TableInfo.Column("version", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSaveFiles = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSaveFiles = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSaveFiles = new TableInfo("save_files", _columnsSaveFiles, _foreignKeysSaveFiles, _indicesSaveFiles);
        final TableInfo _existingSaveFiles = TableInfo.read(db, "save_files");
        if (!_infoSaveFiles.equals(_existingSaveFiles)) {
          return new RoomOpenHelper.ValidationResult(false, "save_files(com.velvevo.game.data.entity.SaveFile).\n"
                  + " Expected:\n" + _infoSaveFiles + "\n"
                  + " Found:\n" + _existingSaveFiles);
        }
        // Capacity 32 matches the children columns.
        final HashMap<String, TableInfo.Column> _columnsChildren = new HashMap<String, TableInfo.Column>(32);
        _columnsChildren.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("fatherId", new TableInfo.Column("fatherId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("motherId", new TableInfo.Column("motherId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("gender", new TableInfo.Column("gender", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("force", new TableInfo.Column("force", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("strategy", new TableInfo.Column("strategy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("govern", new TableInfo.Column("govern", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("charm", new TableInfo.Column("charm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("character", new TableInfo.Column("character", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("fate", new TableInfo.Column("fate", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("education", new TableInfo.Column("education", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("teacherId", new TableInfo.Column("teacherId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("isHeir", new TableInfo.Column("isHeir", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("educationProgress", new TableInfo.Column("educationProgress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("educationQuality", new TableInfo.Column("educationQuality", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("attributeGrowthRates", new TableInfo.Column("attributeGrowthRates", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("learnedSkills", new TableInfo.Column("learnedSkills", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("educationStatus", new TableInfo.Column("educationStatus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("inheritanceEligibility", new TableInfo.Column("inheritanceEligibility", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("ageMonths", new TableInfo.Column("ageMonths", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("educationStartTurn", new TableInfo.Column("educationStartTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("educationCompleteTurn", new TableInfo.Column("educationCompleteTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("initialForce", new TableInfo.Column("initialForce", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("initialStrategy", new TableInfo.Column("initialStrategy", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("initialGovern", new TableInfo.Column("initialGovern", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("initialCharm", new TableInfo.Column("initialCharm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("adultTurn", new TableInfo.Column("adultTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("officialPosition", new TableInfo.Column("officialPosition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("isMarried", new TableInfo.Column("isMarried", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsChildren.put("marriageTargetId", new TableInfo.Column("marriageTargetId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysChildren = new HashSet<TableInfo.ForeignKey>(0);
        // Both children indices must exist with these names for validation to pass.
        final HashSet<TableInfo.Index> _indicesChildren = new HashSet<TableInfo.Index>(2);
        _indicesChildren.add(new TableInfo.Index("index_children_fatherId", false, Arrays.asList("fatherId"), Arrays.asList("ASC")));
        _indicesChildren.add(new TableInfo.Index("index_children_motherId", false, Arrays.asList("motherId"), Arrays.asList("ASC")));
        final TableInfo _infoChildren = new TableInfo("children", _columnsChildren, _foreignKeysChildren, _indicesChildren);
        final TableInfo _existingChildren = TableInfo.read(db, "children");
        if (!_infoChildren.equals(_existingChildren)) {
          return new RoomOpenHelper.ValidationResult(false, "children(com.velvevo.game.data.entity.Child).\n"
                  + " Expected:\n" + _infoChildren + "\n"
                  + " Found:\n" + _existingChildren);
        }
        // Capacity 19 matches the spouses columns.
        final HashMap<String, TableInfo.Column> _columnsSpouses = new HashMap<String, TableInfo.Column>(19);
        _columnsSpouses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("lordId", new TableInfo.Column("lordId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("factionId", new TableInfo.Column("factionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("isLocalNoble", new TableInfo.Column("isLocalNoble", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("age", new TableInfo.Column("age", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("charm", new TableInfo.Column("charm", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("character", new TableInfo.Column("character", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("marriageTurn", new TableInfo.Column("marriageTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("relationBonus", new TableInfo.Column("relationBonus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("satisfaction", new TableInfo.Column("satisfaction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("health", new TableInfo.Column("health", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("isPregnant", new TableInfo.Column("isPregnant", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("pregnancyTurn", new TableInfo.Column("pregnancyTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("familyName", new TableInfo.Column("familyName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("childrenCount", new TableInfo.Column("childrenCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("lastInteractionTurn", new TableInfo.Column("lastInteractionTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("turnsWithoutChildbirth", new TableInfo.Column("turnsWithoutChildbirth", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsSpouses.put("lastChildbirthYear", new TableInfo.Column("lastChildbirthYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSpouses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSpouses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSpouses = new TableInfo("spouses", _columnsSpouses, _foreignKeysSpouses, _indicesSpouses);
        final TableInfo _existingSpouses = TableInfo.read(db, "spouses");
        if (!_infoSpouses.equals(_existingSpouses)) {
          return new RoomOpenHelper.ValidationResult(false, "spouses(com.velvevo.game.data.entity.Spouse).\n"
                  + " Expected:\n" + _infoSpouses + "\n"
                  + " Found:\n" + _existingSpouses);
        }
        // Capacity 9 matches the policies columns; policyDataId is expected as TEXT.
        final HashMap<String, TableInfo.Column> _columnsPolicies = new HashMap<String, TableInfo.Column>(9);
        _columnsPolicies.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicies.put("policyDataId", new TableInfo.Column("policyDataId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicies.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicies.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicies.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicies.put("effects", new TableInfo.Column("effects", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicies.put("enactedTurn", new TableInfo.Column("enactedTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicies.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPolicies.put("ownerId", new TableInfo.Column("ownerId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPolicies = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPolicies = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPolicies = new TableInfo("policies", _columnsPolicies, _foreignKeysPolicies, _indicesPolicies);
        final TableInfo _existingPolicies = TableInfo.read(db, "policies");
        if (!_infoPolicies.equals(_existingPolicies)) {
          return new RoomOpenHelper.ValidationResult(false, "policies(com.velvevo.game.data.entity.Policy).\n"
                  + " Expected:\n" + _infoPolicies + "\n"
                  + " Found:\n" + _existingPolicies);
        }
        // Capacity 11 matches the family_traits columns.
        final HashMap<String, TableInfo.Column> _columnsFamilyTraits = new HashMap<String, TableInfo.Column>(11);
        _columnsFamilyTraits.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTraits.put("traitId", new TableInfo.Column("traitId", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTraits.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTraits.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTraits.put("effect", new TableInfo.Column("effect", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTraits.put("unlockCondition", new TableInfo.Column("unlockCondition", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTraits.put("effectType", new TableInfo.Column("effectType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // effectValue is expected with REAL affinity, the only floating-point column in
        // family_traits.
        _columnsFamilyTraits.put("effectValue", new TableInfo.Column("effectValue", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTraits.put("isUnlocked", new TableInfo.Column("isUnlocked", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTraits.put("unlockedAt", new TableInfo.Column("unlockedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyTraits.put("unlockGameId", new TableInfo.Column("unlockGameId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFamilyTraits = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFamilyTraits = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFamilyTraits = new TableInfo("family_traits", _columnsFamilyTraits, _foreignKeysFamilyTraits, _indicesFamilyTraits);
        final TableInfo _existingFamilyTraits = TableInfo.read(db, "family_traits");
        if (!_infoFamilyTraits.equals(_existingFamilyTraits)) {
          return new RoomOpenHelper.ValidationResult(false, "family_traits(com.velvevo.game.data.entity.FamilyTrait).\n"
                  + " Expected:\n" + _infoFamilyTraits + "\n"
                  + " Found:\n" + _existingFamilyTraits);
        }
        // Capacity 23 matches the missions columns, all of them NOT NULL.
        final HashMap<String, TableInfo.Column> _columnsMissions = new HashMap<String, TableInfo.Column>(23);
        _columnsMissions.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("factionId", new TableInfo.Column("factionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("agentId", new TableInfo.Column("agentId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("targetCityId", new TableInfo.Column("targetCityId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("targetFactionId", new TableInfo.Column("targetFactionId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("targetGeneralId", new TableInfo.Column("targetGeneralId", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("createdAt", new TableInfo.Column("createdAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("startedAt", new TableInfo.Column("startedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("completedAt", new TableInfo.Column("completedAt", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("successRate", new TableInfo.Column("successRate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("result", new TableInfo.Column("result", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("costMoney", new TableInfo.Column("costMoney", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("costFood", new TableInfo.Column("costFood", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("costItems", new TableInfo.Column("costItems", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("resultDetails", new TableInfo.Column("resultDetails", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("intelData", new TableInfo.Column("intelData", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("failureType", new TableInfo.Column("failureType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMissions.put("isResultViewed", new TableInfo.Column("isResultViewed", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMissions = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMissions = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMissions = new TableInfo("missions", _columnsMissions, _foreignKeysMissions, _indicesMissions);
        final TableInfo _existingMissions = TableInfo.read(db, "missions");
        if (!_infoMissions.equals(_existingMissions)) {
          return new RoomOpenHelper.ValidationResult(false, "missions(com.velvevo.game.data.entity.Mission).\n"
                  + " Expected:\n" + _infoMissions + "\n"
                  + " Found:\n" + _existingMissions);
        }
        // Capacity 20 matches the proxy_wars columns, whose names keep their snake_case form.
        final HashMap<String, TableInfo.Column> _columnsProxyWars = new HashMap<String, TableInfo.Column>(20);
        _columnsProxyWars.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("target_faction_id", new TableInfo.Column("target_faction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("target_faction_name", new TableInfo.Column("target_faction_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("supporter_faction_id", new TableInfo.Column("supporter_faction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("puppet_leader_name", new TableInfo.Column("puppet_leader_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("leader_type", new TableInfo.Column("leader_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("status", new TableInfo.Column("status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("progress", new TableInfo.Column("progress", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("total_money_invested", new TableInfo.Column("total_money_invested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("total_food_invested", new TableInfo.Column("total_food_invested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("total_arms_invested", new TableInfo.Column("total_arms_invested", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("start_turn", new TableInfo.Column("start_turn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("estimated_end_turn", new TableInfo.Column("estimated_end_turn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("end_turn", new TableInfo.Column("end_turn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("target_stability", new TableInfo.Column("target_stability", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("discovery_risk", new TableInfo.Column("discovery_risk", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("is_discovered", new TableInfo.Column("is_discovered", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("discovered_by_faction_id", new TableInfo.Column("discovered_by_faction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("puppet_faction_id", new TableInfo.Column("puppet_faction_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsProxyWars.put("notes", new TableInfo.Column("notes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysProxyWars = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesProxyWars = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoProxyWars = new TableInfo("proxy_wars", _columnsProxyWars, _foreignKeysProxyWars, _indicesProxyWars);
        final TableInfo _existingProxyWars = TableInfo.read(db, "proxy_wars");
        if (!_infoProxyWars.equals(_existingProxyWars)) {
          return new RoomOpenHelper.ValidationResult(false, "proxy_wars(com.velvevo.game.data.entity.ProxyWar).\n"
                  + " Expected:\n" + _infoProxyWars + "\n"
                  + " Found:\n" + _existingProxyWars);
        }
        // Capacity 18 matches the counties columns.
        final HashMap<String, TableInfo.Column> _columnsCounties = new HashMap<String, TableInfo.Column>(18);
        _columnsCounties.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("terrain", new TableInfo.Column("terrain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("industry_type", new TableInfo.Column("industry_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("industry_status", new TableInfo.Column("industry_status", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("food_output", new TableInfo.Column("food_output", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("money_output", new TableInfo.Column("money_output", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("iron_output", new TableInfo.Column("iron_output", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("wood_output", new TableInfo.Column("wood_output", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("population", new TableInfo.Column("population", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("popularity", new TableInfo.Column("popularity", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("noble_support", new TableInfo.Column("noble_support", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("tax_rate", new TableInfo.Column("tax_rate", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("adjacent_passes", new TableInfo.Column("adjacent_passes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("garrison_general_id", new TableInfo.Column("garrison_general_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsCounties.put("garrison_count", new TableInfo.Column("garrison_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysCounties = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesCounties = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoCounties = new TableInfo("counties", _columnsCounties, _foreignKeysCounties, _indicesCounties);
        final TableInfo _existingCounties = TableInfo.read(db, "counties");
        if (!_infoCounties.equals(_existingCounties)) {
          return new RoomOpenHelper.ValidationResult(false, "counties(com.velvevo.game.data.entity.County).\n"
                  + " Expected:\n" + _infoCounties + "\n"
                  + " Found:\n" + _existingCounties);
        }
        // Capacity 16 matches the passes columns.
        final HashMap<String, TableInfo.Column> _columnsPasses = new HashMap<String, TableInfo.Column>(16);
        _columnsPasses.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("pass_type", new TableInfo.Column("pass_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("county_id", new TableInfo.Column("county_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("city_id", new TableInfo.Column("city_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("owner_id", new TableInfo.Column("owner_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("terrain", new TableInfo.Column("terrain", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("tariff_income", new TableInfo.Column("tariff_income", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("vision_range", new TableInfo.Column("vision_range", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("defense_bonus", new TableInfo.Column("defense_bonus", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("garrison_general_id", new TableInfo.Column("garrison_general_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("garrison_count", new TableInfo.Column("garrison_count", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("max_garrison", new TableInfo.Column("max_garrison", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("is_besieged", new TableInfo.Column("is_besieged", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("adjacent_passes", new TableInfo.Column("adjacent_passes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPasses.put("border_passes", new TableInfo.Column("border_passes", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPasses = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPasses = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPasses = new TableInfo("passes", _columnsPasses, _foreignKeysPasses, _indicesPasses);
        final TableInfo _existingPasses = TableInfo.read(db, "passes");
        if (!_infoPasses.equals(_existingPasses)) {
          return new RoomOpenHelper.ValidationResult(false, "passes(com.velvevo.game.data.entity.Pass).\n"
                  + " Expected:\n" + _infoPasses + "\n"
                  + " Found:\n" + _existingPasses);
        }
        // Capacity 8 matches the event_history columns.
        final HashMap<String, TableInfo.Column> _columnsEventHistory = new HashMap<String, TableInfo.Column>(8);
        // eventId is expected as a TEXT primary key at position 1, matching the PRIMARY
        // KEY(eventId) table constraint.
        _columnsEventHistory.put("eventId", new TableInfo.Column("eventId", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventHistory.put("eventName", new TableInfo.Column("eventName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventHistory.put("lastTriggerTurn", new TableInfo.Column("lastTriggerTurn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventHistory.put("lastTriggerYear", new TableInfo.Column("lastTriggerYear", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventHistory.put("triggerCount", new TableInfo.Column("triggerCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventHistory.put("isOnCooldown", new TableInfo.Column("isOnCooldown", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventHistory.put("cooldownRemaining", new TableInfo.Column("cooldownRemaining", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsEventHistory.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysEventHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesEventHistory = new HashSet<TableInfo.Index>(1);
        // The timestamp index is the only one event_history must have.
        _indicesEventHistory.add(new TableInfo.Index("index_event_history_timestamp", false, Arrays.asList("timestamp"), Arrays.asList("ASC")));
        final TableInfo _infoEventHistory = new TableInfo("event_history", _columnsEventHistory, _foreignKeysEventHistory, _indicesEventHistory);
        final TableInfo _existingEventHistory = TableInfo.read(db, "event_history");
        if (!_infoEventHistory.equals(_existingEventHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "event_history(com.velvevo.game.data.entity.EventHistoryEntity).\n"
                  + " Expected:\n" + _infoEventHistory + "\n"
                  + " Found:\n" + _existingEventHistory);
        }
        // Capacity 11 matches the family_history_records columns.
        final HashMap<String, TableInfo.Column> _columnsFamilyHistoryRecords = new HashMap<String, TableInfo.Column>(11);
        // id is expected at key position 1 as INTEGER. No AUTOINCREMENT appears in this expected
        // shape, so the DDL keyword is not what the check compares.
        _columnsFamilyHistoryRecords.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyHistoryRecords.put("recordType", new TableInfo.Column("recordType", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyHistoryRecords.put("turn", new TableInfo.Column("turn", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyHistoryRecords.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyHistoryRecords.put("month", new TableInfo.Column("month", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyHistoryRecords.put("lordName", new TableInfo.Column("lordName", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyHistoryRecords.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyHistoryRecords.put("description", new TableInfo.Column("description", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // endingType is expected nullable, the counterpart of the missing NOT NULL in the DDL.
        _columnsFamilyHistoryRecords.put("endingType", new TableInfo.Column("endingType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyHistoryRecords.put("cityCount", new TableInfo.Column("cityCount", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsFamilyHistoryRecords.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysFamilyHistoryRecords = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesFamilyHistoryRecords = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoFamilyHistoryRecords = new TableInfo("family_history_records", _columnsFamilyHistoryRecords, _foreignKeysFamilyHistoryRecords, _indicesFamilyHistoryRecords);
        final TableInfo _existingFamilyHistoryRecords = TableInfo.read(db, "family_history_records");
        if (!_infoFamilyHistoryRecords.equals(_existingFamilyHistoryRecords)) {
          return new RoomOpenHelper.ValidationResult(false, "family_history_records(com.velvevo.game.data.entity.FamilyHistoryRecord).\n"
                  + " Expected:\n" + _infoFamilyHistoryRecords + "\n"
                  + " Found:\n" + _existingFamilyHistoryRecords);
        }
        // Reached only when all eighteen tables matched, in which case no message is needed.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "5a476bfa3af25acc0792bf357d4989ba", "c50267792a6ee02671c64ea6836b9bae");
    // Hands the context and file name from the Room configuration to the open helper, together
    // with the callback above, so create, upgrade and open events reach the delegate.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The configured factory decides the SQLite implementation. The helper is returned unopened,
    // and the first request for a database triggers the delegate's callbacks.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  // Tells Room which tables writes can invalidate, so observable queries over them re-run after a
  // change.
  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: there are no full-text shadow tables and no views whose underlying
    // tables must be tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The names must match the CREATE statements exactly. A table left out of this list can be
    // written without notifying any observer that watches it.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "lords","cities","armies","generals","buildings","factions","game_state","save_files","children","spouses","policies","family_traits","missions","proxy_wars","counties","passes","event_history","family_history_records");
  }

  // Deletes every row from every table and keeps the schema. The deletes share one transaction, so
  // either all tables are emptied or, if any delete throws, all of them roll back.
  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, unless the database was built to allow main-thread
    // queries.
    super.assertNotMainThread();
    // Gets the writable connection before the transaction so the same handle is used for the
    // deletes and for the cleanup in finally.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The transaction is started through this RoomDatabase rather than directly on the
      // connection, so Room's own transaction hooks, including invalidation tracking, see it.
      super.beginTransaction();
      // A DELETE without WHERE leaves the sqlite_sequence counters of AUTOINCREMENT tables
      // untouched. If the highest lords id was 57 before clearing, the next inserted lord still
      // gets 58.
      _db.execSQL("DELETE FROM `lords`");
      _db.execSQL("DELETE FROM `cities`");
      _db.execSQL("DELETE FROM `armies`");
      _db.execSQL("DELETE FROM `generals`");
      _db.execSQL("DELETE FROM `buildings`");
      _db.execSQL("DELETE FROM `factions`");
      _db.execSQL("DELETE FROM `game_state`");
      _db.execSQL("DELETE FROM `save_files`");
      _db.execSQL("DELETE FROM `children`");
      _db.execSQL("DELETE FROM `spouses`");
      _db.execSQL("DELETE FROM `policies`");
      _db.execSQL("DELETE FROM `family_traits`");
      _db.execSQL("DELETE FROM `missions`");
      _db.execSQL("DELETE FROM `proxy_wars`");
      _db.execSQL("DELETE FROM `counties`");
      _db.execSQL("DELETE FROM `passes`");
      _db.execSQL("DELETE FROM `event_history`");
      _db.execSQL("DELETE FROM `family_history_records`");
      // Marking success only after the last delete means a failure part way through rolls back
      // every earlier delete when endTransaction runs.
      super.setTransactionSuccessful();
    } finally {
      // Commits or rolls back, and runs even when a delete threw.
      super.endTransaction();
      // A FULL checkpoint moves write-ahead-log pages into the main file before VACUUM. The
      // returned cursor is closed at once because only the side effect matters.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction. If the caller had an outer transaction open,
      // endTransaction leaves it active, so the file is not compacted in that case.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  // Maps each DAO interface to the type converter classes its implementation needs. Room uses this
  // map to check that every converter the DAOs require was supplied to the database before any DAO
  // is used.
  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // One entry per DAO, eighteen in all, in the same order as the getters below.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(LordDao.class, LordDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CityDao.class, CityDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ArmyDao.class, ArmyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GeneralDao.class, GeneralDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(BuildingDao.class, BuildingDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FactionDao.class, FactionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(GameStateDao.class, GameStateDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SaveFileDao.class, SaveFileDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ChildDao.class, ChildDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(SpouseDao.class, SpouseDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PolicyDao.class, PolicyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FamilyTraitDao.class, FamilyTraitDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(MissionDao.class, MissionDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(ProxyWarDao.class, ProxyWarDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(CountyDao.class, CountyDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PassDao.class, PassDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(EventHistoryDao.class, EventHistoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FamilyHistoryDao.class, FamilyHistoryDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Returns an empty set: the schema declares no spec classes for automatic migrations.
  @NonNull
  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // A new, empty mutable set is returned on every call.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  // Returns no automatic migrations, so moving a file from an older version to 22 depends on the
  // Migration objects or destructive fallback carried by the database configuration.
  @NonNull
  @Override
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // The specs map is ignored because the list stays empty.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  // Returns the single LordDao for this database, creating it on first use with double-checked
  // locking.
  @Override
  public LordDao lordDao() {
    // Fast path: once the volatile field is set, callers get the DAO without taking the lock.
    if (_lordDao != null) {
      return _lordDao;
    } else {
      // The lock is this database instance, the same one every other getter uses. Two threads
      // asking for different DAOs at the same moment therefore wait on each other briefly.
      synchronized(this) {
        // Rechecked under the lock because another thread may have built the DAO between the
        // unlocked read and acquiring the lock. Without this check two instances could be created
        // and one of them lost.
        if(_lordDao == null) {
          // The DAO receives this database, so its queries use the shared open helper,
          // transactions and invalidation tracker.
          _lordDao = new LordDao_Impl(this);
        }
        return _lordDao;
      }
    }
  }

  // Same lazy, lock-on-this pattern as lordDao; the first caller builds the CityDao and later
  // callers reuse it.
  @Override
  public CityDao cityDao() {
    if (_cityDao != null) {
      return _cityDao;
    } else {
      synchronized(this) {
        if(_cityDao == null) {
          // Built at most once per database instance, because the null check and the assignment
          // both happen while the lock is held.
          _cityDao = new CityDao_Impl(this);
        }
        return _cityDao;
      }
    }
  }

  // Returns the shared ArmyDao, creating it on the first call.
  @Override
  public ArmyDao armyDao() {
    if (_armyDao != null) {
      return _armyDao;
    } else {
      synchronized(this) {
        if(_armyDao == null) {
          _armyDao = new ArmyDao_Impl(this);
        }
        return _armyDao;
      }
    }
  }

  // Returns the shared GeneralDao. The volatile read outside the lock is safe only because the
  // field is assigned solely inside the synchronized block.
  @Override
  public GeneralDao generalDao() {
    if (_generalDao != null) {
      return _generalDao;
    } else {
      synchronized(this) {
        if(_generalDao == null) {
          _generalDao = new GeneralDao_Impl(this);
        }
        return _generalDao;
      }
    }
  }

  // Returns the shared BuildingDao under the same double-checked scheme.
  @Override
  public BuildingDao buildingDao() {
    if (_buildingDao != null) {
      return _buildingDao;
    } else {
      synchronized(this) {
        if(_buildingDao == null) {
          _buildingDao = new BuildingDao_Impl(this);
        }
        return _buildingDao;
      }
    }
  }

  // Returns the shared FactionDao; concurrent first calls still produce one instance.
  @Override
  public FactionDao factionDao() {
    if (_factionDao != null) {
      return _factionDao;
    } else {
      synchronized(this) {
        if(_factionDao == null) {
          _factionDao = new FactionDao_Impl(this);
        }
        return _factionDao;
      }
    }
  }

  // Returns the shared GameStateDao, built with this database like the others.
  @Override
  public GameStateDao gameStateDao() {
    if (_gameStateDao != null) {
      return _gameStateDao;
    } else {
      synchronized(this) {
        if(_gameStateDao == null) {
          _gameStateDao = new GameStateDao_Impl(this);
        }
        return _gameStateDao;
      }
    }
  }

  // Returns the shared SaveFileDao; once created it is never replaced for the life of this
  // instance.
  @Override
  public SaveFileDao saveFileDao() {
    if (_saveFileDao != null) {
      return _saveFileDao;
    } else {
      synchronized(this) {
        if(_saveFileDao == null) {
          _saveFileDao = new SaveFileDao_Impl(this);
        }
        return _saveFileDao;
      }
    }
  }

  // Returns the shared ChildDao, following the same fast-path-then-lock order.
  @Override
  public ChildDao childDao() {
    if (_childDao != null) {
      return _childDao;
    } else {
      synchronized(this) {
        if(_childDao == null) {
          _childDao = new ChildDao_Impl(this);
        }
        return _childDao;
      }
    }
  }

  // Returns the shared SpouseDao, creating it under the instance lock on first use.
  @Override
  public SpouseDao spouseDao() {
    if (_spouseDao != null) {
      return _spouseDao;
    } else {
      synchronized(this) {
        if(_spouseDao == null) {
          _spouseDao = new SpouseDao_Impl(this);
        }
        return _spouseDao;
      }
    }
  }

  // Returns the shared PolicyDao.
  @Override
  public PolicyDao policyDao() {
    if (_policyDao != null) {
      return _policyDao;
    } else {
      synchronized(this) {
        if(_policyDao == null) {
          _policyDao = new PolicyDao_Impl(this);
        }
        return _policyDao;
      }
    }
  }

  // Returns the shared FamilyTraitDao.
  @Override
  public FamilyTraitDao familyTraitDao() {
    if (_familyTraitDao != null) {
      return _familyTraitDao;
    } else {
      synchronized(this) {
        if(_familyTraitDao == null) {
          _familyTraitDao = new FamilyTraitDao_Impl(this);
        }
        return _familyTraitDao;
      }
    }
  }

  // Returns the shared MissionDao.
  @Override
  public MissionDao missionDao() {
    if (_missionDao != null) {
      return _missionDao;
    } else {
      synchronized(this) {
        if(_missionDao == null) {
          _missionDao = new MissionDao_Impl(this);
        }
        return _missionDao;
      }
    }
  }

  // Returns the shared ProxyWarDao.
  @Override
  public ProxyWarDao proxyWarDao() {
    if (_proxyWarDao != null) {
      return _proxyWarDao;
    } else {
      synchronized(this) {
        if(_proxyWarDao == null) {
          _proxyWarDao = new ProxyWarDao_Impl(this);
        }
        return _proxyWarDao;
      }
    }
  }

  // Returns the shared CountyDao.
  @Override
  public CountyDao countyDao() {
    if (_countyDao != null) {
      return _countyDao;
    } else {
      synchronized(this) {
        if(_countyDao == null) {
          _countyDao = new CountyDao_Impl(this);
        }
        return _countyDao;
      }
    }
  }

  // Returns the shared PassDao.
  @Override
  public PassDao passDao() {
    if (_passDao != null) {
      return _passDao;
    } else {
      synchronized(this) {
        if(_passDao == null) {
          _passDao = new PassDao_Impl(this);
        }
        return _passDao;
      }
    }
  }

  // Returns the shared EventHistoryDao.
  @Override
  public EventHistoryDao eventHistoryDao() {
    if (_eventHistoryDao != null) {
      return _eventHistoryDao;
    } else {
      synchronized(this) {
        if(_eventHistoryDao == null) {
          _eventHistoryDao = new EventHistoryDao_Impl(this);
        }
        return _eventHistoryDao;
      }
    }
  }

  // Returns the shared FamilyHistoryDao, the last of the eighteen lazily built DAOs.
  @Override
  public FamilyHistoryDao familyHistoryDao() {
    if (_familyHistoryDao != null) {
      return _familyHistoryDao;
    } else {
      synchronized(this) {
        if(_familyHistoryDao == null) {
          _familyHistoryDao = new FamilyHistoryDao_Impl(this);
        }
        // The return sits inside the lock so the value returned is the one checked and assigned
        // under it, whichever thread created it.
        return _familyHistoryDao;
      }
    }
  }
}
