/*
 * Stores and loads saved games as rows of the game_state table through Room, split into auto-saves
 * and manual saves by the isAutoSave flag. The constructor builds one insert, one delete and one
 * update adapter plus three reusable bulk-delete statements, and the suspending methods hand their
 * work to CoroutinesRoom.execute, resuming the caller through the Continuation. Reads find every
 * column by name and rebuild GameState through its 42-argument constructor, while the two Flow
 * methods re-run their query whenever game_state changes. Column lists in the SQL, bind positions
 * and constructor arguments must stay in one shared order.
 */
package com.velvevo.game.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.velvevo.game.data.entity.GameState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements GameStateDao by turning each call into SQL on the RoomDatabase given to the
 * constructor. It keeps no game data of its own, only the adapters and statements, which are
 * created once and then shared by every later call on the same instance.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GameStateDao_Impl implements GameStateDao {
  // Database that every adapter, statement and query below runs against; the write methods also
  // use it to begin, mark and end their transactions.
  private final RoomDatabase __db;

  // Writes a whole GameState with INSERT OR REPLACE; insert is the only caller, and it also reads
  // back the row id the write produced.
  private final EntityInsertionAdapter<GameState> __insertionAdapterOfGameState;

  // Deletes one row chosen by id alone; the other 41 fields of the GameState passed in play no
  // part in which row goes.
  private final EntityDeletionOrUpdateAdapter<GameState> __deletionAdapterOfGameState;

  // Overwrites all 42 columns of the row whose id matches the entity's id; update is its only
  // caller.
  private final EntityDeletionOrUpdateAdapter<GameState> __updateAdapterOfGameState;

  // Reusable compiled statement that empties the whole table; it is acquired before running and
  // released afterwards so the next call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Reusable statement that removes rows whose isAutoSave is exactly 1, the value the write
  // adapters store for true.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAutoSaves;

  // Reusable statement that removes rows whose isAutoSave is exactly 0, the value the write
  // adapters store for false; together with the previous one it covers every row these adapters
  // write.
  private final SharedSQLiteStatement __preparedStmtOfDeleteManualSaves;

  // Only builds the adapters and statements; no SQL runs here. Each object supplies its SQL text
  // through createQuery when its statement is needed, so every later call on this instance goes
  // through the same six objects.
  public GameStateDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Insertion adapter used by insert; the column order in its query fixes what each bind
    // position from 1 to 42 means, and bind below must follow it exactly.
    this.__insertionAdapterOfGameState = new EntityInsertionAdapter<GameState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE turns a clash on a key into replacing the old row instead of failing, so
        // inserting a GameState whose id already exists rewrites that save. The first placeholder
        // is wrapped in nullif, so an id of 0 is sent as NULL and the database assigns a fresh id
        // instead of storing 0; any other id, say 7, is written as given.
        return "INSERT OR REPLACE INTO `game_state` (`id`,`turn`,`year`,`month`,`season`,`playerLordId`,`playerFactionId`,`currentCraftTech`,`craftProgress`,`currentStudyTech`,`studyProgress`,`timestamp`,`version`,`isAutoSave`,`completedTechIds`,`techEffectsCache`,`pendingEventId`,`enactedPolicyIds`,`eventsQueue`,`selectedFamilyTraitId`,`eventLogs`,`capturedGeneralIds`,`pendingReleaseRequests`,`familyHistory`,`eventChainState`,`availableRecruitIds`,`activeGoalsJson`,`completedGoalsJson`,`totalGoalsCompleted`,`selectedVictoryPath`,`lastTaxTurn`,`lastRecruitRefugeeTurn`,`refugeeRecruitCount`,`lastAppeaseNobleTurn`,`currentBattleJson`,`turnsWithoutEvent`,`lastEventTurn`,`diplomacyReputation`,`dominantThoughtSchool`,`tutorialProgress`,`tutorialCompleted`,`seenTips`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 42 placeholders in the column-list order. A field bound to the wrong position
      // would be saved under another column without any error, because SQLite accepts a long or
      // string in any column.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GameState entity) {
        // Position 1 feeds nullif, so the id is stored as given unless it is 0, in which case the
        // database picks one.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTurn());
        statement.bindLong(3, entity.getYear());
        statement.bindLong(4, entity.getMonth());
        // Season is kept as text; the read blocks hand back exactly the string stored here.
        statement.bindString(5, entity.getSeason());
        // Player lord and faction ids are bound as long, matching the getLong reads that rebuild
        // them.
        statement.bindLong(6, entity.getPlayerLordId());
        statement.bindLong(7, entity.getPlayerFactionId());
        statement.bindString(8, entity.getCurrentCraftTech());
        statement.bindLong(9, entity.getCraftProgress());
        statement.bindString(10, entity.getCurrentStudyTech());
        statement.bindLong(11, entity.getStudyProgress());
        // The timestamp at position 12 is the value every listing and latest-save query sorts by,
        // so a save written with a smaller timestamp is treated as older no matter when it was
        // inserted.
        statement.bindLong(12, entity.getTimestamp());
        statement.bindLong(13, entity.getVersion());
        // SQLite has no boolean type, so isAutoSave is stored as 1 or 0; the bulk deletes and the
        // auto/manual queries compare against exactly these two values.
        final int _tmp = entity.isAutoSave() ? 1 : 0;
        statement.bindLong(14, _tmp);
        statement.bindString(15, entity.getCompletedTechIds());
        statement.bindString(16, entity.getTechEffectsCache());
        statement.bindString(17, entity.getPendingEventId());
        statement.bindString(18, entity.getEnactedPolicyIds());
        statement.bindString(19, entity.getEventsQueue());
        statement.bindString(20, entity.getSelectedFamilyTraitId());
        statement.bindString(21, entity.getEventLogs());
        statement.bindString(22, entity.getCapturedGeneralIds());
        statement.bindString(23, entity.getPendingReleaseRequests());
        statement.bindString(24, entity.getFamilyHistory());
        statement.bindString(25, entity.getEventChainState());
        statement.bindString(26, entity.getAvailableRecruitIds());
        statement.bindString(27, entity.getActiveGoalsJson());
        statement.bindString(28, entity.getCompletedGoalsJson());
        // Counters such as totalGoalsCompleted are plain int values widened to long for binding;
        // no range check is made here.
        statement.bindLong(29, entity.getTotalGoalsCompleted());
        statement.bindString(30, entity.getSelectedVictoryPath());
        statement.bindLong(31, entity.getLastTaxTurn());
        statement.bindLong(32, entity.getLastRecruitRefugeeTurn());
        statement.bindLong(33, entity.getRefugeeRecruitCount());
        statement.bindLong(34, entity.getLastAppeaseNobleTurn());
        // The JSON-named columns are bound as ordinary strings; this class never parses or checks
        // their contents, it only moves them in and out of the table.
        statement.bindString(35, entity.getCurrentBattleJson());
        statement.bindLong(36, entity.getTurnsWithoutEvent());
        statement.bindLong(37, entity.getLastEventTurn());
        statement.bindLong(38, entity.getDiplomacyReputation());
        statement.bindString(39, entity.getDominantThoughtSchool());
        statement.bindLong(40, entity.getTutorialProgress());
        // tutorialCompleted uses the same 1/0 encoding; the reads turn any non-zero value back
        // into true.
        final int _tmp_1 = entity.getTutorialCompleted() ? 1 : 0;
        statement.bindLong(41, _tmp_1);
        // Position 42 is the last placeholder. Adding a column means extending the column list,
        // this method, the update adapter and every read block together, or the positions shift.
        statement.bindString(42, entity.getSeenTips());
      }
    };
    // Deletion adapter used by delete; its statement has one placeholder.
    this.__deletionAdapterOfGameState = new EntityDeletionOrUpdateAdapter<GameState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matching on id alone means deleting a GameState whose id is not in the table changes
        // nothing and raises no error.
        return "DELETE FROM `game_state` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GameState entity) {
        // Only the id is bound, so an edited copy of a save with the same id still removes the
        // stored row.
        statement.bindLong(1, entity.getId());
      }
    };
    // Update adapter used by update; its statement has 43 placeholders, one more than the insert.
    this.__updateAdapterOfGameState = new EntityDeletionOrUpdateAdapter<GameState>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint clash undo this statement and report an error instead of
        // replacing rows. The SET list rewrites id too, with the same value, so the row keeps its
        // key, while the 43rd placeholder, in WHERE, chooses the row.
        return "UPDATE OR ABORT `game_state` SET `id` = ?,`turn` = ?,`year` = ?,`month` = ?,`season` = ?,`playerLordId` = ?,`playerFactionId` = ?,`currentCraftTech` = ?,`craftProgress` = ?,`currentStudyTech` = ?,`studyProgress` = ?,`timestamp` = ?,`version` = ?,`isAutoSave` = ?,`completedTechIds` = ?,`techEffectsCache` = ?,`pendingEventId` = ?,`enactedPolicyIds` = ?,`eventsQueue` = ?,`selectedFamilyTraitId` = ?,`eventLogs` = ?,`capturedGeneralIds` = ?,`pendingReleaseRequests` = ?,`familyHistory` = ?,`eventChainState` = ?,`availableRecruitIds` = ?,`activeGoalsJson` = ?,`completedGoalsJson` = ?,`totalGoalsCompleted` = ?,`selectedVictoryPath` = ?,`lastTaxTurn` = ?,`lastRecruitRefugeeTurn` = ?,`refugeeRecruitCount` = ?,`lastAppeaseNobleTurn` = ?,`currentBattleJson` = ?,`turnsWithoutEvent` = ?,`lastEventTurn` = ?,`diplomacyReputation` = ?,`dominantThoughtSchool` = ?,`tutorialProgress` = ?,`tutorialCompleted` = ?,`seenTips` = ? WHERE `id` = ?";
      }

      // Binds positions 1 to 42 the same way as the insert adapter, then repeats the id at 43 for
      // the WHERE clause; since both come from getId, the row is changed in place.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final GameState entity) {
        // There is no nullif here, so an entity with id 0 only matches a row whose stored id is 0
        // rather than getting a new id.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTurn());
        statement.bindLong(3, entity.getYear());
        statement.bindLong(4, entity.getMonth());
        statement.bindString(5, entity.getSeason());
        statement.bindLong(6, entity.getPlayerLordId());
        statement.bindLong(7, entity.getPlayerFactionId());
        statement.bindString(8, entity.getCurrentCraftTech());
        statement.bindLong(9, entity.getCraftProgress());
        statement.bindString(10, entity.getCurrentStudyTech());
        statement.bindLong(11, entity.getStudyProgress());
        // Changing the timestamp through update moves the save within the order used by getLatest
        // and the save lists, even though its id stays the same.
        statement.bindLong(12, entity.getTimestamp());
        statement.bindLong(13, entity.getVersion());
        // Same 1/0 encoding as the insert, so an update can move a save between the auto and
        // manual groups by flipping isAutoSave.
        final int _tmp = entity.isAutoSave() ? 1 : 0;
        statement.bindLong(14, _tmp);
        statement.bindString(15, entity.getCompletedTechIds());
        statement.bindString(16, entity.getTechEffectsCache());
        statement.bindString(17, entity.getPendingEventId());
        statement.bindString(18, entity.getEnactedPolicyIds());
        statement.bindString(19, entity.getEventsQueue());
        statement.bindString(20, entity.getSelectedFamilyTraitId());
        statement.bindString(21, entity.getEventLogs());
        statement.bindString(22, entity.getCapturedGeneralIds());
        statement.bindString(23, entity.getPendingReleaseRequests());
        statement.bindString(24, entity.getFamilyHistory());
        statement.bindString(25, entity.getEventChainState());
        statement.bindString(26, entity.getAvailableRecruitIds());
        statement.bindString(27, entity.getActiveGoalsJson());
        statement.bindString(28, entity.getCompletedGoalsJson());
        statement.bindLong(29, entity.getTotalGoalsCompleted());
        statement.bindString(30, entity.getSelectedVictoryPath());
        statement.bindLong(31, entity.getLastTaxTurn());
        statement.bindLong(32, entity.getLastRecruitRefugeeTurn());
        statement.bindLong(33, entity.getRefugeeRecruitCount());
        statement.bindLong(34, entity.getLastAppeaseNobleTurn());
        statement.bindString(35, entity.getCurrentBattleJson());
        statement.bindLong(36, entity.getTurnsWithoutEvent());
        statement.bindLong(37, entity.getLastEventTurn());
        statement.bindLong(38, entity.getDiplomacyReputation());
        statement.bindString(39, entity.getDominantThoughtSchool());
        statement.bindLong(40, entity.getTutorialProgress());
        // The second boolean follows the same rule: true becomes 1, false becomes 0.
        final int _tmp_1 = entity.getTutorialCompleted() ? 1 : 0;
        statement.bindLong(41, _tmp_1);
        statement.bindString(42, entity.getSeenTips());
        // The WHERE placeholder; if no row has this id the update touches nothing and handle
        // reports zero changed rows.
        statement.bindLong(43, entity.getId());
      }
    };
    // Empties game_state, removing auto and manual saves alike; used only by deleteAll.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // No WHERE clause, so every row goes, whatever its isAutoSave value.
        final String _query = "DELETE FROM game_state";
        return _query;
      }
    };
    // Used only by deleteAutoSaves; leaves manual saves in place.
    this.__preparedStmtOfDeleteAutoSaves = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Matches the exact value 1, which is what the write adapters store for true.
        final String _query = "DELETE FROM game_state WHERE isAutoSave = 1";
        return _query;
      }
    };
    // Used only by deleteManualSaves; leaves auto-saves in place.
    this.__preparedStmtOfDeleteManualSaves = new SharedSQLiteStatement(__db) {
      @NonNull
      @Override
      public String createQuery() {
        // Matches the exact value 0, which is what the write adapters store for false.
        final String _query = "DELETE FROM game_state WHERE isAutoSave = 0";
        return _query;
      }
    };
  }

  // Suspends until the row is written and completes with the row id from insertAndReturnId: with
  // an id of 0 this is the id the database assigned, otherwise the id that was given. The Object
  // return follows the Kotlin suspend convention, being either the result or a marker that the
  // call has suspended.
  @Override
  public Object insert(final GameState gameState, final Continuation<? super Long> $completion) {
    // The true argument marks the work as a write transaction, so Room runs the Callable on its
    // dispatcher for transactions and resumes the caller with the returned Long.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // Opens the transaction before the insert; the finally below always ends it, and it
        // commits only if setTransactionSuccessful was reached.
        __db.beginTransaction();
        try {
          // insertAndReturnId acquires the adapter's shared statement, binds the 42 fields,
          // executes it and hands the statement back before returning the new row id.
          final Long _result = __insertionAdapterOfGameState.insertAndReturnId(gameState);
          // Marking success before returning is what commits; if insertAndReturnId throws, this
          // line is skipped and endTransaction rolls the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on both the normal and the failing path, so a transaction is never left open on
          // this thread.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the stored row that has gameState's id and completes with Unit. The count of deleted
  // rows from handle is dropped, so a caller cannot tell whether a row existed.
  @Override
  public Object delete(final GameState gameState, final Continuation<? super Unit> $completion) {
    // Same transactional route as insert; the Callable's Unit is the value the suspended caller
    // receives.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id into the one-placeholder DELETE and runs it; zero matching rows is
          // not an error.
          __deletionAdapterOfGameState.handle(gameState);
          // Reached only if the delete did not throw; otherwise endTransaction rolls back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites the stored row that has gameState's id and completes with Unit whether or not a row
  // matched; an unmatched id leaves the table unchanged.
  @Override
  public Object update(final GameState gameState, final Continuation<? super Unit> $completion) {
    // Same transactional route as insert and delete.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds all 43 positions and runs UPDATE OR ABORT; a constraint clash throws
          // here, skipping the commit below.
          __updateAdapterOfGameState.handle(gameState);
          // Commits only after a successful update; a throw leaves this line unreached and the
          // change is rolled back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes every save in one statement and completes with Unit; on an empty table it simply
  // removes nothing.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    // Runs as a write transaction, like the single-row methods.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Borrows the shared compiled statement; the outer finally hands it back even when the
        // transaction fails, so later calls can reuse it instead of compiling another.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          // The transaction is opened after acquiring and ended before releasing, which is why the
          // two try blocks nest in this order.
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of removed rows, which is discarded here.
            _stmt.executeUpdateDelete();
            // Only reached when the delete ran without throwing; otherwise the rows stay.
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Always runs, after the transaction has ended, returning the statement for reuse.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes only auto-saves, rows with isAutoSave equal to 1, and completes with Unit; manual
  // saves are untouched.
  @Override
  public Object deleteAutoSaves(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Same acquire, transaction and release pattern as deleteAll, using the auto-save
        // statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAutoSaves.acquire();
        try {
          __db.beginTransaction();
          try {
            // Example: with two auto-saves and three manual saves stored, this removes two rows
            // and leaves three.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Hands the statement back whether or not the delete succeeded.
          __preparedStmtOfDeleteAutoSaves.release(_stmt);
        }
      }
    }, $completion);
  }

  // Deletes only manual saves, rows with isAutoSave equal to 0, and completes with Unit;
  // auto-saves are untouched.
  @Override
  public Object deleteManualSaves(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Same acquire, transaction and release pattern as the other bulk deletes.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteManualSaves.acquire();
        try {
          __db.beginTransaction();
          try {
            // Example: with two auto-saves and three manual saves stored, this removes three rows
            // and leaves two.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Hands the statement back whether or not the delete succeeded.
          __preparedStmtOfDeleteManualSaves.release(_stmt);
        }
      }
    }, $completion);
  }

  // Completes with the save that has the largest timestamp, auto or manual alike, or with null
  // when the table is empty.
  @Override
  public Object getLatest(final Continuation<? super GameState> $completion) {
    // DESC with LIMIT 1 keeps only the newest row; when two saves share the top timestamp, the
    // query does not say which one comes back.
    final String _sql = "SELECT * FROM game_state ORDER BY timestamp DESC LIMIT 1";
    // Borrows a pooled query with room for zero arguments; it must be released exactly once, which
    // the finally in call does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Handed to execute so that cancelling the calling coroutine can be forwarded to this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means a plain read that is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GameState>() {
      @Override
      @Nullable
      public GameState call() throws Exception {
        // The cursor holds at most one row because of LIMIT 1.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read, so the order of
          // the SELECT * columns does not matter; a column missing from the table throws here
          // instead of yielding wrong values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
          final int _cursorIndexOfPlayerLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerLordId");
          final int _cursorIndexOfPlayerFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerFactionId");
          final int _cursorIndexOfCurrentCraftTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCraftTech");
          final int _cursorIndexOfCraftProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "craftProgress");
          final int _cursorIndexOfCurrentStudyTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStudyTech");
          final int _cursorIndexOfStudyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "studyProgress");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsAutoSave = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoSave");
          final int _cursorIndexOfCompletedTechIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completedTechIds");
          final int _cursorIndexOfTechEffectsCache = CursorUtil.getColumnIndexOrThrow(_cursor, "techEffectsCache");
          final int _cursorIndexOfPendingEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingEventId");
          final int _cursorIndexOfEnactedPolicyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedPolicyIds");
          final int _cursorIndexOfEventsQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "eventsQueue");
          final int _cursorIndexOfSelectedFamilyTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedFamilyTraitId");
          final int _cursorIndexOfEventLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLogs");
          final int _cursorIndexOfCapturedGeneralIds = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedGeneralIds");
          final int _cursorIndexOfPendingReleaseRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingReleaseRequests");
          final int _cursorIndexOfFamilyHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "familyHistory");
          final int _cursorIndexOfEventChainState = CursorUtil.getColumnIndexOrThrow(_cursor, "eventChainState");
          final int _cursorIndexOfAvailableRecruitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "availableRecruitIds");
          final int _cursorIndexOfActiveGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "activeGoalsJson");
          final int _cursorIndexOfCompletedGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "completedGoalsJson");
          final int _cursorIndexOfTotalGoalsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGoalsCompleted");
          final int _cursorIndexOfSelectedVictoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedVictoryPath");
          final int _cursorIndexOfLastTaxTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaxTurn");
          final int _cursorIndexOfLastRecruitRefugeeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecruitRefugeeTurn");
          final int _cursorIndexOfRefugeeRecruitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "refugeeRecruitCount");
          final int _cursorIndexOfLastAppeaseNobleTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAppeaseNobleTurn");
          final int _cursorIndexOfCurrentBattleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBattleJson");
          final int _cursorIndexOfTurnsWithoutEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutEvent");
          final int _cursorIndexOfLastEventTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventTurn");
          final int _cursorIndexOfDiplomacyReputation = CursorUtil.getColumnIndexOrThrow(_cursor, "diplomacyReputation");
          final int _cursorIndexOfDominantThoughtSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantThoughtSchool");
          final int _cursorIndexOfTutorialProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialProgress");
          final int _cursorIndexOfTutorialCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialCompleted");
          final int _cursorIndexOfSeenTips = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTips");
          // Stays null unless moveToFirst finds a row.
          final GameState _result;
          // moveToFirst is false for an empty result, which leads to the null branch.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            // id, playerLordId, playerFactionId and timestamp are read as long; turn, dates,
            // progress and counters are read as int, matching the GameState constructor's
            // parameter types.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpSeason;
            _tmpSeason = _cursor.getString(_cursorIndexOfSeason);
            final long _tmpPlayerLordId;
            _tmpPlayerLordId = _cursor.getLong(_cursorIndexOfPlayerLordId);
            final long _tmpPlayerFactionId;
            _tmpPlayerFactionId = _cursor.getLong(_cursorIndexOfPlayerFactionId);
            final String _tmpCurrentCraftTech;
            _tmpCurrentCraftTech = _cursor.getString(_cursorIndexOfCurrentCraftTech);
            final int _tmpCraftProgress;
            _tmpCraftProgress = _cursor.getInt(_cursorIndexOfCraftProgress);
            final String _tmpCurrentStudyTech;
            _tmpCurrentStudyTech = _cursor.getString(_cursorIndexOfCurrentStudyTech);
            final int _tmpStudyProgress;
            _tmpStudyProgress = _cursor.getInt(_cursorIndexOfStudyProgress);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsAutoSave;
            final int _tmp;
            // Boolean columns come back as integers; this one is read and then compared with 0.
            _tmp = _cursor.getInt(_cursorIndexOfIsAutoSave);
            // Any non-zero value reads as true: 1 gives true, 0 gives false, and a stored 2 would
            // also give true.
            _tmpIsAutoSave = _tmp != 0;
            final String _tmpCompletedTechIds;
            _tmpCompletedTechIds = _cursor.getString(_cursorIndexOfCompletedTechIds);
            final String _tmpTechEffectsCache;
            _tmpTechEffectsCache = _cursor.getString(_cursorIndexOfTechEffectsCache);
            final String _tmpPendingEventId;
            _tmpPendingEventId = _cursor.getString(_cursorIndexOfPendingEventId);
            final String _tmpEnactedPolicyIds;
            _tmpEnactedPolicyIds = _cursor.getString(_cursorIndexOfEnactedPolicyIds);
            final String _tmpEventsQueue;
            _tmpEventsQueue = _cursor.getString(_cursorIndexOfEventsQueue);
            final String _tmpSelectedFamilyTraitId;
            _tmpSelectedFamilyTraitId = _cursor.getString(_cursorIndexOfSelectedFamilyTraitId);
            final String _tmpEventLogs;
            _tmpEventLogs = _cursor.getString(_cursorIndexOfEventLogs);
            final String _tmpCapturedGeneralIds;
            _tmpCapturedGeneralIds = _cursor.getString(_cursorIndexOfCapturedGeneralIds);
            final String _tmpPendingReleaseRequests;
            _tmpPendingReleaseRequests = _cursor.getString(_cursorIndexOfPendingReleaseRequests);
            final String _tmpFamilyHistory;
            _tmpFamilyHistory = _cursor.getString(_cursorIndexOfFamilyHistory);
            final String _tmpEventChainState;
            _tmpEventChainState = _cursor.getString(_cursorIndexOfEventChainState);
            final String _tmpAvailableRecruitIds;
            _tmpAvailableRecruitIds = _cursor.getString(_cursorIndexOfAvailableRecruitIds);
            final String _tmpActiveGoalsJson;
            _tmpActiveGoalsJson = _cursor.getString(_cursorIndexOfActiveGoalsJson);
            final String _tmpCompletedGoalsJson;
            _tmpCompletedGoalsJson = _cursor.getString(_cursorIndexOfCompletedGoalsJson);
            final int _tmpTotalGoalsCompleted;
            _tmpTotalGoalsCompleted = _cursor.getInt(_cursorIndexOfTotalGoalsCompleted);
            final String _tmpSelectedVictoryPath;
            _tmpSelectedVictoryPath = _cursor.getString(_cursorIndexOfSelectedVictoryPath);
            final int _tmpLastTaxTurn;
            _tmpLastTaxTurn = _cursor.getInt(_cursorIndexOfLastTaxTurn);
            final int _tmpLastRecruitRefugeeTurn;
            _tmpLastRecruitRefugeeTurn = _cursor.getInt(_cursorIndexOfLastRecruitRefugeeTurn);
            final int _tmpRefugeeRecruitCount;
            _tmpRefugeeRecruitCount = _cursor.getInt(_cursorIndexOfRefugeeRecruitCount);
            final int _tmpLastAppeaseNobleTurn;
            _tmpLastAppeaseNobleTurn = _cursor.getInt(_cursorIndexOfLastAppeaseNobleTurn);
            final String _tmpCurrentBattleJson;
            _tmpCurrentBattleJson = _cursor.getString(_cursorIndexOfCurrentBattleJson);
            final int _tmpTurnsWithoutEvent;
            _tmpTurnsWithoutEvent = _cursor.getInt(_cursorIndexOfTurnsWithoutEvent);
            final int _tmpLastEventTurn;
            _tmpLastEventTurn = _cursor.getInt(_cursorIndexOfLastEventTurn);
            final int _tmpDiplomacyReputation;
            _tmpDiplomacyReputation = _cursor.getInt(_cursorIndexOfDiplomacyReputation);
            final String _tmpDominantThoughtSchool;
            _tmpDominantThoughtSchool = _cursor.getString(_cursorIndexOfDominantThoughtSchool);
            final int _tmpTutorialProgress;
            _tmpTutorialProgress = _cursor.getInt(_cursorIndexOfTutorialProgress);
            final boolean _tmpTutorialCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTutorialCompleted);
            // Same rule as isAutoSave: non-zero means true.
            _tmpTutorialCompleted = _tmp_1 != 0;
            final String _tmpSeenTips;
            _tmpSeenTips = _cursor.getString(_cursorIndexOfSeenTips);
            // Arguments follow the insert column order, and the GameState constructor takes them
            // by position, so swapping two int fields, such as turn and year, would compile and
            // silently mix up the values.
            _result = new GameState(_tmpId,_tmpTurn,_tmpYear,_tmpMonth,_tmpSeason,_tmpPlayerLordId,_tmpPlayerFactionId,_tmpCurrentCraftTech,_tmpCraftProgress,_tmpCurrentStudyTech,_tmpStudyProgress,_tmpTimestamp,_tmpVersion,_tmpIsAutoSave,_tmpCompletedTechIds,_tmpTechEffectsCache,_tmpPendingEventId,_tmpEnactedPolicyIds,_tmpEventsQueue,_tmpSelectedFamilyTraitId,_tmpEventLogs,_tmpCapturedGeneralIds,_tmpPendingReleaseRequests,_tmpFamilyHistory,_tmpEventChainState,_tmpAvailableRecruitIds,_tmpActiveGoalsJson,_tmpCompletedGoalsJson,_tmpTotalGoalsCompleted,_tmpSelectedVictoryPath,_tmpLastTaxTurn,_tmpLastRecruitRefugeeTurn,_tmpRefugeeRecruitCount,_tmpLastAppeaseNobleTurn,_tmpCurrentBattleJson,_tmpTurnsWithoutEvent,_tmpLastEventTurn,_tmpDiplomacyReputation,_tmpDominantThoughtSchool,_tmpTutorialProgress,_tmpTutorialCompleted,_tmpSeenTips);
          } else {
            // An empty table reaches here and the suspended caller receives null.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and then releasing the statement frees the result and returns the
          // query to Room's pool; both run even when mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow that, when collected, emits the newest save or null, and emits again each time
  // Room sees game_state change; unlike getLatest it is not a suspend call and runs no query until
  // collected.
  @Override
  public Flow<GameState> getLatestFlow() {
    // Same newest-first query as getLatest, with the same unspecified pick among equal top
    // timestamps.
    final String _sql = "SELECT * FROM game_state ORDER BY timestamp DESC LIMIT 1";
    // Acquired once for the life of the Flow, since every emission re-runs the same query with
    // this one object.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table list tells Room which changes should trigger a re-query; only game_state is
    // watched, and no transaction wraps the read.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"game_state"}, new Callable<GameState>() {
      @Override
      @Nullable
      public GameState call() throws Exception {
        // A fresh cursor per emission, so each emitted value reflects the table at that moment.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved on every emission, so the lookup cost repeats each time
          // the table changes.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
          final int _cursorIndexOfPlayerLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerLordId");
          final int _cursorIndexOfPlayerFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerFactionId");
          final int _cursorIndexOfCurrentCraftTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCraftTech");
          final int _cursorIndexOfCraftProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "craftProgress");
          final int _cursorIndexOfCurrentStudyTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStudyTech");
          final int _cursorIndexOfStudyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "studyProgress");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsAutoSave = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoSave");
          final int _cursorIndexOfCompletedTechIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completedTechIds");
          final int _cursorIndexOfTechEffectsCache = CursorUtil.getColumnIndexOrThrow(_cursor, "techEffectsCache");
          final int _cursorIndexOfPendingEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingEventId");
          final int _cursorIndexOfEnactedPolicyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedPolicyIds");
          final int _cursorIndexOfEventsQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "eventsQueue");
          final int _cursorIndexOfSelectedFamilyTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedFamilyTraitId");
          final int _cursorIndexOfEventLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLogs");
          final int _cursorIndexOfCapturedGeneralIds = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedGeneralIds");
          final int _cursorIndexOfPendingReleaseRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingReleaseRequests");
          final int _cursorIndexOfFamilyHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "familyHistory");
          final int _cursorIndexOfEventChainState = CursorUtil.getColumnIndexOrThrow(_cursor, "eventChainState");
          final int _cursorIndexOfAvailableRecruitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "availableRecruitIds");
          final int _cursorIndexOfActiveGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "activeGoalsJson");
          final int _cursorIndexOfCompletedGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "completedGoalsJson");
          final int _cursorIndexOfTotalGoalsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGoalsCompleted");
          final int _cursorIndexOfSelectedVictoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedVictoryPath");
          final int _cursorIndexOfLastTaxTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaxTurn");
          final int _cursorIndexOfLastRecruitRefugeeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecruitRefugeeTurn");
          final int _cursorIndexOfRefugeeRecruitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "refugeeRecruitCount");
          final int _cursorIndexOfLastAppeaseNobleTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAppeaseNobleTurn");
          final int _cursorIndexOfCurrentBattleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBattleJson");
          final int _cursorIndexOfTurnsWithoutEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutEvent");
          final int _cursorIndexOfLastEventTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventTurn");
          final int _cursorIndexOfDiplomacyReputation = CursorUtil.getColumnIndexOrThrow(_cursor, "diplomacyReputation");
          final int _cursorIndexOfDominantThoughtSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantThoughtSchool");
          final int _cursorIndexOfTutorialProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialProgress");
          final int _cursorIndexOfTutorialCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialCompleted");
          final int _cursorIndexOfSeenTips = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTips");
          final GameState _result;
          // With no rows the Flow emits null rather than skipping the emission.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpSeason;
            _tmpSeason = _cursor.getString(_cursorIndexOfSeason);
            final long _tmpPlayerLordId;
            _tmpPlayerLordId = _cursor.getLong(_cursorIndexOfPlayerLordId);
            final long _tmpPlayerFactionId;
            _tmpPlayerFactionId = _cursor.getLong(_cursorIndexOfPlayerFactionId);
            final String _tmpCurrentCraftTech;
            _tmpCurrentCraftTech = _cursor.getString(_cursorIndexOfCurrentCraftTech);
            final int _tmpCraftProgress;
            _tmpCraftProgress = _cursor.getInt(_cursorIndexOfCraftProgress);
            final String _tmpCurrentStudyTech;
            _tmpCurrentStudyTech = _cursor.getString(_cursorIndexOfCurrentStudyTech);
            final int _tmpStudyProgress;
            _tmpStudyProgress = _cursor.getInt(_cursorIndexOfStudyProgress);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsAutoSave;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAutoSave);
            // Non-zero reads as true, the same rule as the one-shot reads.
            _tmpIsAutoSave = _tmp != 0;
            final String _tmpCompletedTechIds;
            _tmpCompletedTechIds = _cursor.getString(_cursorIndexOfCompletedTechIds);
            final String _tmpTechEffectsCache;
            _tmpTechEffectsCache = _cursor.getString(_cursorIndexOfTechEffectsCache);
            final String _tmpPendingEventId;
            _tmpPendingEventId = _cursor.getString(_cursorIndexOfPendingEventId);
            final String _tmpEnactedPolicyIds;
            _tmpEnactedPolicyIds = _cursor.getString(_cursorIndexOfEnactedPolicyIds);
            final String _tmpEventsQueue;
            _tmpEventsQueue = _cursor.getString(_cursorIndexOfEventsQueue);
            final String _tmpSelectedFamilyTraitId;
            _tmpSelectedFamilyTraitId = _cursor.getString(_cursorIndexOfSelectedFamilyTraitId);
            final String _tmpEventLogs;
            _tmpEventLogs = _cursor.getString(_cursorIndexOfEventLogs);
            final String _tmpCapturedGeneralIds;
            _tmpCapturedGeneralIds = _cursor.getString(_cursorIndexOfCapturedGeneralIds);
            final String _tmpPendingReleaseRequests;
            _tmpPendingReleaseRequests = _cursor.getString(_cursorIndexOfPendingReleaseRequests);
            final String _tmpFamilyHistory;
            _tmpFamilyHistory = _cursor.getString(_cursorIndexOfFamilyHistory);
            final String _tmpEventChainState;
            _tmpEventChainState = _cursor.getString(_cursorIndexOfEventChainState);
            final String _tmpAvailableRecruitIds;
            _tmpAvailableRecruitIds = _cursor.getString(_cursorIndexOfAvailableRecruitIds);
            final String _tmpActiveGoalsJson;
            _tmpActiveGoalsJson = _cursor.getString(_cursorIndexOfActiveGoalsJson);
            final String _tmpCompletedGoalsJson;
            _tmpCompletedGoalsJson = _cursor.getString(_cursorIndexOfCompletedGoalsJson);
            final int _tmpTotalGoalsCompleted;
            _tmpTotalGoalsCompleted = _cursor.getInt(_cursorIndexOfTotalGoalsCompleted);
            final String _tmpSelectedVictoryPath;
            _tmpSelectedVictoryPath = _cursor.getString(_cursorIndexOfSelectedVictoryPath);
            final int _tmpLastTaxTurn;
            _tmpLastTaxTurn = _cursor.getInt(_cursorIndexOfLastTaxTurn);
            final int _tmpLastRecruitRefugeeTurn;
            _tmpLastRecruitRefugeeTurn = _cursor.getInt(_cursorIndexOfLastRecruitRefugeeTurn);
            final int _tmpRefugeeRecruitCount;
            _tmpRefugeeRecruitCount = _cursor.getInt(_cursorIndexOfRefugeeRecruitCount);
            final int _tmpLastAppeaseNobleTurn;
            _tmpLastAppeaseNobleTurn = _cursor.getInt(_cursorIndexOfLastAppeaseNobleTurn);
            final String _tmpCurrentBattleJson;
            _tmpCurrentBattleJson = _cursor.getString(_cursorIndexOfCurrentBattleJson);
            final int _tmpTurnsWithoutEvent;
            _tmpTurnsWithoutEvent = _cursor.getInt(_cursorIndexOfTurnsWithoutEvent);
            final int _tmpLastEventTurn;
            _tmpLastEventTurn = _cursor.getInt(_cursorIndexOfLastEventTurn);
            final int _tmpDiplomacyReputation;
            _tmpDiplomacyReputation = _cursor.getInt(_cursorIndexOfDiplomacyReputation);
            final String _tmpDominantThoughtSchool;
            _tmpDominantThoughtSchool = _cursor.getString(_cursorIndexOfDominantThoughtSchool);
            final int _tmpTutorialProgress;
            _tmpTutorialProgress = _cursor.getInt(_cursorIndexOfTutorialProgress);
            final boolean _tmpTutorialCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTutorialCompleted);
            _tmpTutorialCompleted = _tmp_1 != 0;
            final String _tmpSeenTips;
            _tmpSeenTips = _cursor.getString(_cursorIndexOfSeenTips);
            // Same positional constructor call as in getLatest; both must change together when
            // GameState gains a field.
            _result = new GameState(_tmpId,_tmpTurn,_tmpYear,_tmpMonth,_tmpSeason,_tmpPlayerLordId,_tmpPlayerFactionId,_tmpCurrentCraftTech,_tmpCraftProgress,_tmpCurrentStudyTech,_tmpStudyProgress,_tmpTimestamp,_tmpVersion,_tmpIsAutoSave,_tmpCompletedTechIds,_tmpTechEffectsCache,_tmpPendingEventId,_tmpEnactedPolicyIds,_tmpEventsQueue,_tmpSelectedFamilyTraitId,_tmpEventLogs,_tmpCapturedGeneralIds,_tmpPendingReleaseRequests,_tmpFamilyHistory,_tmpEventChainState,_tmpAvailableRecruitIds,_tmpActiveGoalsJson,_tmpCompletedGoalsJson,_tmpTotalGoalsCompleted,_tmpSelectedVictoryPath,_tmpLastTaxTurn,_tmpLastRecruitRefugeeTurn,_tmpRefugeeRecruitCount,_tmpLastAppeaseNobleTurn,_tmpCurrentBattleJson,_tmpTurnsWithoutEvent,_tmpLastEventTurn,_tmpDiplomacyReputation,_tmpDominantThoughtSchool,_tmpTutorialProgress,_tmpTutorialCompleted,_tmpSeenTips);
          } else {
            _result = null;
          }
          // The value returned here is what the Flow emits for this run.
          return _result;
        } finally {
          // Only the cursor is closed per emission; the statement must outlive it because the next
          // emission reuses it.
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this Callable is garbage collected, because the
      // Flow may re-query at any time while it is still referenced.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Completes with the save whose id equals the argument, or with null if no row has it.
  @Override
  public Object getById(final long id, final Continuation<? super GameState> $completion) {
    final String _sql = "SELECT * FROM game_state WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // Placeholder positions start at 1; the statement was acquired with room for exactly one
    // argument.
    int _argIndex = 1;
    // Binding happens before execute, on the calling thread, so the Callable only runs the
    // prepared query.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A plain read, cancellable through the signal, like getLatest.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GameState>() {
      @Override
      @Nullable
      public GameState call() throws Exception {
        // The query has one bound value and no ORDER BY.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
          final int _cursorIndexOfPlayerLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerLordId");
          final int _cursorIndexOfPlayerFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerFactionId");
          final int _cursorIndexOfCurrentCraftTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCraftTech");
          final int _cursorIndexOfCraftProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "craftProgress");
          final int _cursorIndexOfCurrentStudyTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStudyTech");
          final int _cursorIndexOfStudyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "studyProgress");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsAutoSave = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoSave");
          final int _cursorIndexOfCompletedTechIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completedTechIds");
          final int _cursorIndexOfTechEffectsCache = CursorUtil.getColumnIndexOrThrow(_cursor, "techEffectsCache");
          final int _cursorIndexOfPendingEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingEventId");
          final int _cursorIndexOfEnactedPolicyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedPolicyIds");
          final int _cursorIndexOfEventsQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "eventsQueue");
          final int _cursorIndexOfSelectedFamilyTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedFamilyTraitId");
          final int _cursorIndexOfEventLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLogs");
          final int _cursorIndexOfCapturedGeneralIds = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedGeneralIds");
          final int _cursorIndexOfPendingReleaseRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingReleaseRequests");
          final int _cursorIndexOfFamilyHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "familyHistory");
          final int _cursorIndexOfEventChainState = CursorUtil.getColumnIndexOrThrow(_cursor, "eventChainState");
          final int _cursorIndexOfAvailableRecruitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "availableRecruitIds");
          final int _cursorIndexOfActiveGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "activeGoalsJson");
          final int _cursorIndexOfCompletedGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "completedGoalsJson");
          final int _cursorIndexOfTotalGoalsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGoalsCompleted");
          final int _cursorIndexOfSelectedVictoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedVictoryPath");
          final int _cursorIndexOfLastTaxTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaxTurn");
          final int _cursorIndexOfLastRecruitRefugeeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecruitRefugeeTurn");
          final int _cursorIndexOfRefugeeRecruitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "refugeeRecruitCount");
          final int _cursorIndexOfLastAppeaseNobleTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAppeaseNobleTurn");
          final int _cursorIndexOfCurrentBattleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBattleJson");
          final int _cursorIndexOfTurnsWithoutEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutEvent");
          final int _cursorIndexOfLastEventTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventTurn");
          final int _cursorIndexOfDiplomacyReputation = CursorUtil.getColumnIndexOrThrow(_cursor, "diplomacyReputation");
          final int _cursorIndexOfDominantThoughtSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantThoughtSchool");
          final int _cursorIndexOfTutorialProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialProgress");
          final int _cursorIndexOfTutorialCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialCompleted");
          final int _cursorIndexOfSeenTips = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTips");
          final GameState _result;
          // Only the first row is mapped; an unknown id gives an empty cursor and the null branch
          // below.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpSeason;
            _tmpSeason = _cursor.getString(_cursorIndexOfSeason);
            final long _tmpPlayerLordId;
            _tmpPlayerLordId = _cursor.getLong(_cursorIndexOfPlayerLordId);
            final long _tmpPlayerFactionId;
            _tmpPlayerFactionId = _cursor.getLong(_cursorIndexOfPlayerFactionId);
            final String _tmpCurrentCraftTech;
            _tmpCurrentCraftTech = _cursor.getString(_cursorIndexOfCurrentCraftTech);
            final int _tmpCraftProgress;
            _tmpCraftProgress = _cursor.getInt(_cursorIndexOfCraftProgress);
            final String _tmpCurrentStudyTech;
            _tmpCurrentStudyTech = _cursor.getString(_cursorIndexOfCurrentStudyTech);
            final int _tmpStudyProgress;
            _tmpStudyProgress = _cursor.getInt(_cursorIndexOfStudyProgress);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsAutoSave;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAutoSave);
            // Non-zero reads as true, the same rule as the other reads.
            _tmpIsAutoSave = _tmp != 0;
            final String _tmpCompletedTechIds;
            _tmpCompletedTechIds = _cursor.getString(_cursorIndexOfCompletedTechIds);
            final String _tmpTechEffectsCache;
            _tmpTechEffectsCache = _cursor.getString(_cursorIndexOfTechEffectsCache);
            final String _tmpPendingEventId;
            _tmpPendingEventId = _cursor.getString(_cursorIndexOfPendingEventId);
            final String _tmpEnactedPolicyIds;
            _tmpEnactedPolicyIds = _cursor.getString(_cursorIndexOfEnactedPolicyIds);
            final String _tmpEventsQueue;
            _tmpEventsQueue = _cursor.getString(_cursorIndexOfEventsQueue);
            final String _tmpSelectedFamilyTraitId;
            _tmpSelectedFamilyTraitId = _cursor.getString(_cursorIndexOfSelectedFamilyTraitId);
            final String _tmpEventLogs;
            _tmpEventLogs = _cursor.getString(_cursorIndexOfEventLogs);
            final String _tmpCapturedGeneralIds;
            _tmpCapturedGeneralIds = _cursor.getString(_cursorIndexOfCapturedGeneralIds);
            final String _tmpPendingReleaseRequests;
            _tmpPendingReleaseRequests = _cursor.getString(_cursorIndexOfPendingReleaseRequests);
            final String _tmpFamilyHistory;
            _tmpFamilyHistory = _cursor.getString(_cursorIndexOfFamilyHistory);
            final String _tmpEventChainState;
            _tmpEventChainState = _cursor.getString(_cursorIndexOfEventChainState);
            final String _tmpAvailableRecruitIds;
            _tmpAvailableRecruitIds = _cursor.getString(_cursorIndexOfAvailableRecruitIds);
            final String _tmpActiveGoalsJson;
            _tmpActiveGoalsJson = _cursor.getString(_cursorIndexOfActiveGoalsJson);
            final String _tmpCompletedGoalsJson;
            _tmpCompletedGoalsJson = _cursor.getString(_cursorIndexOfCompletedGoalsJson);
            final int _tmpTotalGoalsCompleted;
            _tmpTotalGoalsCompleted = _cursor.getInt(_cursorIndexOfTotalGoalsCompleted);
            final String _tmpSelectedVictoryPath;
            _tmpSelectedVictoryPath = _cursor.getString(_cursorIndexOfSelectedVictoryPath);
            final int _tmpLastTaxTurn;
            _tmpLastTaxTurn = _cursor.getInt(_cursorIndexOfLastTaxTurn);
            final int _tmpLastRecruitRefugeeTurn;
            _tmpLastRecruitRefugeeTurn = _cursor.getInt(_cursorIndexOfLastRecruitRefugeeTurn);
            final int _tmpRefugeeRecruitCount;
            _tmpRefugeeRecruitCount = _cursor.getInt(_cursorIndexOfRefugeeRecruitCount);
            final int _tmpLastAppeaseNobleTurn;
            _tmpLastAppeaseNobleTurn = _cursor.getInt(_cursorIndexOfLastAppeaseNobleTurn);
            final String _tmpCurrentBattleJson;
            _tmpCurrentBattleJson = _cursor.getString(_cursorIndexOfCurrentBattleJson);
            final int _tmpTurnsWithoutEvent;
            _tmpTurnsWithoutEvent = _cursor.getInt(_cursorIndexOfTurnsWithoutEvent);
            final int _tmpLastEventTurn;
            _tmpLastEventTurn = _cursor.getInt(_cursorIndexOfLastEventTurn);
            final int _tmpDiplomacyReputation;
            _tmpDiplomacyReputation = _cursor.getInt(_cursorIndexOfDiplomacyReputation);
            final String _tmpDominantThoughtSchool;
            _tmpDominantThoughtSchool = _cursor.getString(_cursorIndexOfDominantThoughtSchool);
            final int _tmpTutorialProgress;
            _tmpTutorialProgress = _cursor.getInt(_cursorIndexOfTutorialProgress);
            final boolean _tmpTutorialCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTutorialCompleted);
            _tmpTutorialCompleted = _tmp_1 != 0;
            final String _tmpSeenTips;
            _tmpSeenTips = _cursor.getString(_cursorIndexOfSeenTips);
            // Same positional constructor call as the other read methods.
            _result = new GameState(_tmpId,_tmpTurn,_tmpYear,_tmpMonth,_tmpSeason,_tmpPlayerLordId,_tmpPlayerFactionId,_tmpCurrentCraftTech,_tmpCraftProgress,_tmpCurrentStudyTech,_tmpStudyProgress,_tmpTimestamp,_tmpVersion,_tmpIsAutoSave,_tmpCompletedTechIds,_tmpTechEffectsCache,_tmpPendingEventId,_tmpEnactedPolicyIds,_tmpEventsQueue,_tmpSelectedFamilyTraitId,_tmpEventLogs,_tmpCapturedGeneralIds,_tmpPendingReleaseRequests,_tmpFamilyHistory,_tmpEventChainState,_tmpAvailableRecruitIds,_tmpActiveGoalsJson,_tmpCompletedGoalsJson,_tmpTotalGoalsCompleted,_tmpSelectedVictoryPath,_tmpLastTaxTurn,_tmpLastRecruitRefugeeTurn,_tmpRefugeeRecruitCount,_tmpLastAppeaseNobleTurn,_tmpCurrentBattleJson,_tmpTurnsWithoutEvent,_tmpLastEventTurn,_tmpDiplomacyReputation,_tmpDominantThoughtSchool,_tmpTutorialProgress,_tmpTutorialCompleted,_tmpSeenTips);
          } else {
            // Reached for an id with no stored row, for example when the save was deleted earlier.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the borrowed query to the pool after the cursor is closed, on success or
          // failure.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Like getLatest but limited to rows with isAutoSave equal to 1; manual saves are ignored even
  // when they are newer.
  @Override
  public Object getLatestAutoSave(final Continuation<? super GameState> $completion) {
    // Example: with an auto-save at timestamp 100 and a manual save at 200, this returns the one
    // at 100, where getLatest would return the one at 200.
    final String _sql = "SELECT * FROM game_state WHERE isAutoSave = 1 ORDER BY timestamp DESC LIMIT 1";
    // No arguments to bind, since the filter value 1 is part of the SQL text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<GameState>() {
      @Override
      @Nullable
      public GameState call() throws Exception {
        // At most one row, because of LIMIT 1.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
          final int _cursorIndexOfPlayerLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerLordId");
          final int _cursorIndexOfPlayerFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerFactionId");
          final int _cursorIndexOfCurrentCraftTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCraftTech");
          final int _cursorIndexOfCraftProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "craftProgress");
          final int _cursorIndexOfCurrentStudyTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStudyTech");
          final int _cursorIndexOfStudyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "studyProgress");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsAutoSave = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoSave");
          final int _cursorIndexOfCompletedTechIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completedTechIds");
          final int _cursorIndexOfTechEffectsCache = CursorUtil.getColumnIndexOrThrow(_cursor, "techEffectsCache");
          final int _cursorIndexOfPendingEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingEventId");
          final int _cursorIndexOfEnactedPolicyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedPolicyIds");
          final int _cursorIndexOfEventsQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "eventsQueue");
          final int _cursorIndexOfSelectedFamilyTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedFamilyTraitId");
          final int _cursorIndexOfEventLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLogs");
          final int _cursorIndexOfCapturedGeneralIds = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedGeneralIds");
          final int _cursorIndexOfPendingReleaseRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingReleaseRequests");
          final int _cursorIndexOfFamilyHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "familyHistory");
          final int _cursorIndexOfEventChainState = CursorUtil.getColumnIndexOrThrow(_cursor, "eventChainState");
          final int _cursorIndexOfAvailableRecruitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "availableRecruitIds");
          final int _cursorIndexOfActiveGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "activeGoalsJson");
          final int _cursorIndexOfCompletedGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "completedGoalsJson");
          final int _cursorIndexOfTotalGoalsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGoalsCompleted");
          final int _cursorIndexOfSelectedVictoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedVictoryPath");
          final int _cursorIndexOfLastTaxTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaxTurn");
          final int _cursorIndexOfLastRecruitRefugeeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecruitRefugeeTurn");
          final int _cursorIndexOfRefugeeRecruitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "refugeeRecruitCount");
          final int _cursorIndexOfLastAppeaseNobleTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAppeaseNobleTurn");
          final int _cursorIndexOfCurrentBattleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBattleJson");
          final int _cursorIndexOfTurnsWithoutEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutEvent");
          final int _cursorIndexOfLastEventTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventTurn");
          final int _cursorIndexOfDiplomacyReputation = CursorUtil.getColumnIndexOrThrow(_cursor, "diplomacyReputation");
          final int _cursorIndexOfDominantThoughtSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantThoughtSchool");
          final int _cursorIndexOfTutorialProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialProgress");
          final int _cursorIndexOfTutorialCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialCompleted");
          final int _cursorIndexOfSeenTips = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTips");
          final GameState _result;
          // No auto-saves at all, even with manual saves present, leads to the null branch.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpSeason;
            _tmpSeason = _cursor.getString(_cursorIndexOfSeason);
            final long _tmpPlayerLordId;
            _tmpPlayerLordId = _cursor.getLong(_cursorIndexOfPlayerLordId);
            final long _tmpPlayerFactionId;
            _tmpPlayerFactionId = _cursor.getLong(_cursorIndexOfPlayerFactionId);
            final String _tmpCurrentCraftTech;
            _tmpCurrentCraftTech = _cursor.getString(_cursorIndexOfCurrentCraftTech);
            final int _tmpCraftProgress;
            _tmpCraftProgress = _cursor.getInt(_cursorIndexOfCraftProgress);
            final String _tmpCurrentStudyTech;
            _tmpCurrentStudyTech = _cursor.getString(_cursorIndexOfCurrentStudyTech);
            final int _tmpStudyProgress;
            _tmpStudyProgress = _cursor.getInt(_cursorIndexOfStudyProgress);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsAutoSave;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAutoSave);
            // Always true for rows this query returns when stored values are 1, since the filter
            // requires exactly 1.
            _tmpIsAutoSave = _tmp != 0;
            final String _tmpCompletedTechIds;
            _tmpCompletedTechIds = _cursor.getString(_cursorIndexOfCompletedTechIds);
            final String _tmpTechEffectsCache;
            _tmpTechEffectsCache = _cursor.getString(_cursorIndexOfTechEffectsCache);
            final String _tmpPendingEventId;
            _tmpPendingEventId = _cursor.getString(_cursorIndexOfPendingEventId);
            final String _tmpEnactedPolicyIds;
            _tmpEnactedPolicyIds = _cursor.getString(_cursorIndexOfEnactedPolicyIds);
            final String _tmpEventsQueue;
            _tmpEventsQueue = _cursor.getString(_cursorIndexOfEventsQueue);
            final String _tmpSelectedFamilyTraitId;
            _tmpSelectedFamilyTraitId = _cursor.getString(_cursorIndexOfSelectedFamilyTraitId);
            final String _tmpEventLogs;
            _tmpEventLogs = _cursor.getString(_cursorIndexOfEventLogs);
            final String _tmpCapturedGeneralIds;
            _tmpCapturedGeneralIds = _cursor.getString(_cursorIndexOfCapturedGeneralIds);
            final String _tmpPendingReleaseRequests;
            _tmpPendingReleaseRequests = _cursor.getString(_cursorIndexOfPendingReleaseRequests);
            final String _tmpFamilyHistory;
            _tmpFamilyHistory = _cursor.getString(_cursorIndexOfFamilyHistory);
            final String _tmpEventChainState;
            _tmpEventChainState = _cursor.getString(_cursorIndexOfEventChainState);
            final String _tmpAvailableRecruitIds;
            _tmpAvailableRecruitIds = _cursor.getString(_cursorIndexOfAvailableRecruitIds);
            final String _tmpActiveGoalsJson;
            _tmpActiveGoalsJson = _cursor.getString(_cursorIndexOfActiveGoalsJson);
            final String _tmpCompletedGoalsJson;
            _tmpCompletedGoalsJson = _cursor.getString(_cursorIndexOfCompletedGoalsJson);
            final int _tmpTotalGoalsCompleted;
            _tmpTotalGoalsCompleted = _cursor.getInt(_cursorIndexOfTotalGoalsCompleted);
            final String _tmpSelectedVictoryPath;
            _tmpSelectedVictoryPath = _cursor.getString(_cursorIndexOfSelectedVictoryPath);
            final int _tmpLastTaxTurn;
            _tmpLastTaxTurn = _cursor.getInt(_cursorIndexOfLastTaxTurn);
            final int _tmpLastRecruitRefugeeTurn;
            _tmpLastRecruitRefugeeTurn = _cursor.getInt(_cursorIndexOfLastRecruitRefugeeTurn);
            final int _tmpRefugeeRecruitCount;
            _tmpRefugeeRecruitCount = _cursor.getInt(_cursorIndexOfRefugeeRecruitCount);
            final int _tmpLastAppeaseNobleTurn;
            _tmpLastAppeaseNobleTurn = _cursor.getInt(_cursorIndexOfLastAppeaseNobleTurn);
            final String _tmpCurrentBattleJson;
            _tmpCurrentBattleJson = _cursor.getString(_cursorIndexOfCurrentBattleJson);
            final int _tmpTurnsWithoutEvent;
            _tmpTurnsWithoutEvent = _cursor.getInt(_cursorIndexOfTurnsWithoutEvent);
            final int _tmpLastEventTurn;
            _tmpLastEventTurn = _cursor.getInt(_cursorIndexOfLastEventTurn);
            final int _tmpDiplomacyReputation;
            _tmpDiplomacyReputation = _cursor.getInt(_cursorIndexOfDiplomacyReputation);
            final String _tmpDominantThoughtSchool;
            _tmpDominantThoughtSchool = _cursor.getString(_cursorIndexOfDominantThoughtSchool);
            final int _tmpTutorialProgress;
            _tmpTutorialProgress = _cursor.getInt(_cursorIndexOfTutorialProgress);
            final boolean _tmpTutorialCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTutorialCompleted);
            _tmpTutorialCompleted = _tmp_1 != 0;
            final String _tmpSeenTips;
            _tmpSeenTips = _cursor.getString(_cursorIndexOfSeenTips);
            // Same positional constructor call as the other read methods.
            _result = new GameState(_tmpId,_tmpTurn,_tmpYear,_tmpMonth,_tmpSeason,_tmpPlayerLordId,_tmpPlayerFactionId,_tmpCurrentCraftTech,_tmpCraftProgress,_tmpCurrentStudyTech,_tmpStudyProgress,_tmpTimestamp,_tmpVersion,_tmpIsAutoSave,_tmpCompletedTechIds,_tmpTechEffectsCache,_tmpPendingEventId,_tmpEnactedPolicyIds,_tmpEventsQueue,_tmpSelectedFamilyTraitId,_tmpEventLogs,_tmpCapturedGeneralIds,_tmpPendingReleaseRequests,_tmpFamilyHistory,_tmpEventChainState,_tmpAvailableRecruitIds,_tmpActiveGoalsJson,_tmpCompletedGoalsJson,_tmpTotalGoalsCompleted,_tmpSelectedVictoryPath,_tmpLastTaxTurn,_tmpLastRecruitRefugeeTurn,_tmpRefugeeRecruitCount,_tmpLastAppeaseNobleTurn,_tmpCurrentBattleJson,_tmpTurnsWithoutEvent,_tmpLastEventTurn,_tmpDiplomacyReputation,_tmpDominantThoughtSchool,_tmpTutorialProgress,_tmpTutorialCompleted,_tmpSeenTips);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the cursor is closed, on every path out of call.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Completes with every manual save, newest timestamp first; an empty table yields an empty list,
  // never null.
  @Override
  public Object getManualSaves(final Continuation<? super List<GameState>> $completion) {
    // Rows are filtered by the exact value 0 and sorted only by timestamp, so saves with equal
    // timestamps have no defined order between them.
    final String _sql = "SELECT * FROM game_state WHERE isAutoSave = 0 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A plain cancellable read returning a list rather than a single save.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GameState>>() {
      @Override
      @NonNull
      public List<GameState> call() throws Exception {
        // The cursor may hold any number of rows, including none.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
          final int _cursorIndexOfPlayerLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerLordId");
          final int _cursorIndexOfPlayerFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerFactionId");
          final int _cursorIndexOfCurrentCraftTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCraftTech");
          final int _cursorIndexOfCraftProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "craftProgress");
          final int _cursorIndexOfCurrentStudyTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStudyTech");
          final int _cursorIndexOfStudyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "studyProgress");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsAutoSave = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoSave");
          final int _cursorIndexOfCompletedTechIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completedTechIds");
          final int _cursorIndexOfTechEffectsCache = CursorUtil.getColumnIndexOrThrow(_cursor, "techEffectsCache");
          final int _cursorIndexOfPendingEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingEventId");
          final int _cursorIndexOfEnactedPolicyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedPolicyIds");
          final int _cursorIndexOfEventsQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "eventsQueue");
          final int _cursorIndexOfSelectedFamilyTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedFamilyTraitId");
          final int _cursorIndexOfEventLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLogs");
          final int _cursorIndexOfCapturedGeneralIds = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedGeneralIds");
          final int _cursorIndexOfPendingReleaseRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingReleaseRequests");
          final int _cursorIndexOfFamilyHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "familyHistory");
          final int _cursorIndexOfEventChainState = CursorUtil.getColumnIndexOrThrow(_cursor, "eventChainState");
          final int _cursorIndexOfAvailableRecruitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "availableRecruitIds");
          final int _cursorIndexOfActiveGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "activeGoalsJson");
          final int _cursorIndexOfCompletedGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "completedGoalsJson");
          final int _cursorIndexOfTotalGoalsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGoalsCompleted");
          final int _cursorIndexOfSelectedVictoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedVictoryPath");
          final int _cursorIndexOfLastTaxTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaxTurn");
          final int _cursorIndexOfLastRecruitRefugeeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecruitRefugeeTurn");
          final int _cursorIndexOfRefugeeRecruitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "refugeeRecruitCount");
          final int _cursorIndexOfLastAppeaseNobleTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAppeaseNobleTurn");
          final int _cursorIndexOfCurrentBattleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBattleJson");
          final int _cursorIndexOfTurnsWithoutEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutEvent");
          final int _cursorIndexOfLastEventTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventTurn");
          final int _cursorIndexOfDiplomacyReputation = CursorUtil.getColumnIndexOrThrow(_cursor, "diplomacyReputation");
          final int _cursorIndexOfDominantThoughtSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantThoughtSchool");
          final int _cursorIndexOfTutorialProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialProgress");
          final int _cursorIndexOfTutorialCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialCompleted");
          final int _cursorIndexOfSeenTips = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTips");
          // getCount sizes the list up front, so adding the rows never needs to grow it.
          final List<GameState> _result = new ArrayList<GameState>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext both advances and tests; zero
          // rows skip the loop entirely.
          while (_cursor.moveToNext()) {
            final GameState _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpSeason;
            _tmpSeason = _cursor.getString(_cursorIndexOfSeason);
            final long _tmpPlayerLordId;
            _tmpPlayerLordId = _cursor.getLong(_cursorIndexOfPlayerLordId);
            final long _tmpPlayerFactionId;
            _tmpPlayerFactionId = _cursor.getLong(_cursorIndexOfPlayerFactionId);
            final String _tmpCurrentCraftTech;
            _tmpCurrentCraftTech = _cursor.getString(_cursorIndexOfCurrentCraftTech);
            final int _tmpCraftProgress;
            _tmpCraftProgress = _cursor.getInt(_cursorIndexOfCraftProgress);
            final String _tmpCurrentStudyTech;
            _tmpCurrentStudyTech = _cursor.getString(_cursorIndexOfCurrentStudyTech);
            final int _tmpStudyProgress;
            _tmpStudyProgress = _cursor.getInt(_cursorIndexOfStudyProgress);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsAutoSave;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAutoSave);
            // Rows here were selected with isAutoSave equal to 0, so this reads as false.
            _tmpIsAutoSave = _tmp != 0;
            final String _tmpCompletedTechIds;
            _tmpCompletedTechIds = _cursor.getString(_cursorIndexOfCompletedTechIds);
            final String _tmpTechEffectsCache;
            _tmpTechEffectsCache = _cursor.getString(_cursorIndexOfTechEffectsCache);
            final String _tmpPendingEventId;
            _tmpPendingEventId = _cursor.getString(_cursorIndexOfPendingEventId);
            final String _tmpEnactedPolicyIds;
            _tmpEnactedPolicyIds = _cursor.getString(_cursorIndexOfEnactedPolicyIds);
            final String _tmpEventsQueue;
            _tmpEventsQueue = _cursor.getString(_cursorIndexOfEventsQueue);
            final String _tmpSelectedFamilyTraitId;
            _tmpSelectedFamilyTraitId = _cursor.getString(_cursorIndexOfSelectedFamilyTraitId);
            final String _tmpEventLogs;
            _tmpEventLogs = _cursor.getString(_cursorIndexOfEventLogs);
            final String _tmpCapturedGeneralIds;
            _tmpCapturedGeneralIds = _cursor.getString(_cursorIndexOfCapturedGeneralIds);
            final String _tmpPendingReleaseRequests;
            _tmpPendingReleaseRequests = _cursor.getString(_cursorIndexOfPendingReleaseRequests);
            final String _tmpFamilyHistory;
            _tmpFamilyHistory = _cursor.getString(_cursorIndexOfFamilyHistory);
            final String _tmpEventChainState;
            _tmpEventChainState = _cursor.getString(_cursorIndexOfEventChainState);
            final String _tmpAvailableRecruitIds;
            _tmpAvailableRecruitIds = _cursor.getString(_cursorIndexOfAvailableRecruitIds);
            final String _tmpActiveGoalsJson;
            _tmpActiveGoalsJson = _cursor.getString(_cursorIndexOfActiveGoalsJson);
            final String _tmpCompletedGoalsJson;
            _tmpCompletedGoalsJson = _cursor.getString(_cursorIndexOfCompletedGoalsJson);
            final int _tmpTotalGoalsCompleted;
            _tmpTotalGoalsCompleted = _cursor.getInt(_cursorIndexOfTotalGoalsCompleted);
            final String _tmpSelectedVictoryPath;
            _tmpSelectedVictoryPath = _cursor.getString(_cursorIndexOfSelectedVictoryPath);
            final int _tmpLastTaxTurn;
            _tmpLastTaxTurn = _cursor.getInt(_cursorIndexOfLastTaxTurn);
            final int _tmpLastRecruitRefugeeTurn;
            _tmpLastRecruitRefugeeTurn = _cursor.getInt(_cursorIndexOfLastRecruitRefugeeTurn);
            final int _tmpRefugeeRecruitCount;
            _tmpRefugeeRecruitCount = _cursor.getInt(_cursorIndexOfRefugeeRecruitCount);
            final int _tmpLastAppeaseNobleTurn;
            _tmpLastAppeaseNobleTurn = _cursor.getInt(_cursorIndexOfLastAppeaseNobleTurn);
            final String _tmpCurrentBattleJson;
            _tmpCurrentBattleJson = _cursor.getString(_cursorIndexOfCurrentBattleJson);
            final int _tmpTurnsWithoutEvent;
            _tmpTurnsWithoutEvent = _cursor.getInt(_cursorIndexOfTurnsWithoutEvent);
            final int _tmpLastEventTurn;
            _tmpLastEventTurn = _cursor.getInt(_cursorIndexOfLastEventTurn);
            final int _tmpDiplomacyReputation;
            _tmpDiplomacyReputation = _cursor.getInt(_cursorIndexOfDiplomacyReputation);
            final String _tmpDominantThoughtSchool;
            _tmpDominantThoughtSchool = _cursor.getString(_cursorIndexOfDominantThoughtSchool);
            final int _tmpTutorialProgress;
            _tmpTutorialProgress = _cursor.getInt(_cursorIndexOfTutorialProgress);
            final boolean _tmpTutorialCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTutorialCompleted);
            _tmpTutorialCompleted = _tmp_1 != 0;
            final String _tmpSeenTips;
            _tmpSeenTips = _cursor.getString(_cursorIndexOfSeenTips);
            // A new GameState per row, built with the same positional argument order as the
            // single-row reads.
            _item = new GameState(_tmpId,_tmpTurn,_tmpYear,_tmpMonth,_tmpSeason,_tmpPlayerLordId,_tmpPlayerFactionId,_tmpCurrentCraftTech,_tmpCraftProgress,_tmpCurrentStudyTech,_tmpStudyProgress,_tmpTimestamp,_tmpVersion,_tmpIsAutoSave,_tmpCompletedTechIds,_tmpTechEffectsCache,_tmpPendingEventId,_tmpEnactedPolicyIds,_tmpEventsQueue,_tmpSelectedFamilyTraitId,_tmpEventLogs,_tmpCapturedGeneralIds,_tmpPendingReleaseRequests,_tmpFamilyHistory,_tmpEventChainState,_tmpAvailableRecruitIds,_tmpActiveGoalsJson,_tmpCompletedGoalsJson,_tmpTotalGoalsCompleted,_tmpSelectedVictoryPath,_tmpLastTaxTurn,_tmpLastRecruitRefugeeTurn,_tmpRefugeeRecruitCount,_tmpLastAppeaseNobleTurn,_tmpCurrentBattleJson,_tmpTurnsWithoutEvent,_tmpLastEventTurn,_tmpDiplomacyReputation,_tmpDominantThoughtSchool,_tmpTutorialProgress,_tmpTutorialCompleted,_tmpSeenTips);
            // Appending keeps the cursor order, so index 0 holds the newest manual save.
            _result.add(_item);
          }
          // Returned as a fresh list each call; an empty result gives an empty list.
          return _result;
        } finally {
          _cursor.close();
          // Returns the borrowed query to the pool after the cursor is closed.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Flow counterpart of getManualSaves: it emits the full, newest-first list of manual saves when
  // collected and again whenever Room sees game_state change, including changes that only touch
  // auto-saves.
  @Override
  public Flow<List<GameState>> getManualSavesFlow() {
    final String _sql = "SELECT * FROM game_state WHERE isAutoSave = 0 ORDER BY timestamp DESC";
    // Kept for the whole life of the Flow, because each emission re-runs the same query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watching the whole table means an auto-save write also triggers a re-query, which re-emits
    // the manual list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"game_state"}, new Callable<List<GameState>>() {
      @Override
      @NonNull
      public List<GameState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
          final int _cursorIndexOfPlayerLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerLordId");
          final int _cursorIndexOfPlayerFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerFactionId");
          final int _cursorIndexOfCurrentCraftTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCraftTech");
          final int _cursorIndexOfCraftProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "craftProgress");
          final int _cursorIndexOfCurrentStudyTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStudyTech");
          final int _cursorIndexOfStudyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "studyProgress");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsAutoSave = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoSave");
          final int _cursorIndexOfCompletedTechIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completedTechIds");
          final int _cursorIndexOfTechEffectsCache = CursorUtil.getColumnIndexOrThrow(_cursor, "techEffectsCache");
          final int _cursorIndexOfPendingEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingEventId");
          final int _cursorIndexOfEnactedPolicyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedPolicyIds");
          final int _cursorIndexOfEventsQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "eventsQueue");
          final int _cursorIndexOfSelectedFamilyTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedFamilyTraitId");
          final int _cursorIndexOfEventLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLogs");
          final int _cursorIndexOfCapturedGeneralIds = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedGeneralIds");
          final int _cursorIndexOfPendingReleaseRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingReleaseRequests");
          final int _cursorIndexOfFamilyHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "familyHistory");
          final int _cursorIndexOfEventChainState = CursorUtil.getColumnIndexOrThrow(_cursor, "eventChainState");
          final int _cursorIndexOfAvailableRecruitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "availableRecruitIds");
          final int _cursorIndexOfActiveGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "activeGoalsJson");
          final int _cursorIndexOfCompletedGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "completedGoalsJson");
          final int _cursorIndexOfTotalGoalsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGoalsCompleted");
          final int _cursorIndexOfSelectedVictoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedVictoryPath");
          final int _cursorIndexOfLastTaxTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaxTurn");
          final int _cursorIndexOfLastRecruitRefugeeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecruitRefugeeTurn");
          final int _cursorIndexOfRefugeeRecruitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "refugeeRecruitCount");
          final int _cursorIndexOfLastAppeaseNobleTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAppeaseNobleTurn");
          final int _cursorIndexOfCurrentBattleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBattleJson");
          final int _cursorIndexOfTurnsWithoutEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutEvent");
          final int _cursorIndexOfLastEventTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventTurn");
          final int _cursorIndexOfDiplomacyReputation = CursorUtil.getColumnIndexOrThrow(_cursor, "diplomacyReputation");
          final int _cursorIndexOfDominantThoughtSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantThoughtSchool");
          final int _cursorIndexOfTutorialProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialProgress");
          final int _cursorIndexOfTutorialCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialCompleted");
          final int _cursorIndexOfSeenTips = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTips");
          // Sized from this run's row count; each emission builds its own list.
          final List<GameState> _result = new ArrayList<GameState>(_cursor.getCount());
          // Zero manual saves give an empty list emission, not null.
          while (_cursor.moveToNext()) {
            final GameState _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpSeason;
            _tmpSeason = _cursor.getString(_cursorIndexOfSeason);
            final long _tmpPlayerLordId;
            _tmpPlayerLordId = _cursor.getLong(_cursorIndexOfPlayerLordId);
            final long _tmpPlayerFactionId;
            _tmpPlayerFactionId = _cursor.getLong(_cursorIndexOfPlayerFactionId);
            final String _tmpCurrentCraftTech;
            _tmpCurrentCraftTech = _cursor.getString(_cursorIndexOfCurrentCraftTech);
            final int _tmpCraftProgress;
            _tmpCraftProgress = _cursor.getInt(_cursorIndexOfCraftProgress);
            final String _tmpCurrentStudyTech;
            _tmpCurrentStudyTech = _cursor.getString(_cursorIndexOfCurrentStudyTech);
            final int _tmpStudyProgress;
            _tmpStudyProgress = _cursor.getInt(_cursorIndexOfStudyProgress);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsAutoSave;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAutoSave);
            _tmpIsAutoSave = _tmp != 0;
            final String _tmpCompletedTechIds;
            _tmpCompletedTechIds = _cursor.getString(_cursorIndexOfCompletedTechIds);
            final String _tmpTechEffectsCache;
            _tmpTechEffectsCache = _cursor.getString(_cursorIndexOfTechEffectsCache);
            final String _tmpPendingEventId;
            _tmpPendingEventId = _cursor.getString(_cursorIndexOfPendingEventId);
            final String _tmpEnactedPolicyIds;
            _tmpEnactedPolicyIds = _cursor.getString(_cursorIndexOfEnactedPolicyIds);
            final String _tmpEventsQueue;
            _tmpEventsQueue = _cursor.getString(_cursorIndexOfEventsQueue);
            final String _tmpSelectedFamilyTraitId;
            _tmpSelectedFamilyTraitId = _cursor.getString(_cursorIndexOfSelectedFamilyTraitId);
            final String _tmpEventLogs;
            _tmpEventLogs = _cursor.getString(_cursorIndexOfEventLogs);
            final String _tmpCapturedGeneralIds;
            _tmpCapturedGeneralIds = _cursor.getString(_cursorIndexOfCapturedGeneralIds);
            final String _tmpPendingReleaseRequests;
            _tmpPendingReleaseRequests = _cursor.getString(_cursorIndexOfPendingReleaseRequests);
            final String _tmpFamilyHistory;
            _tmpFamilyHistory = _cursor.getString(_cursorIndexOfFamilyHistory);
            final String _tmpEventChainState;
            _tmpEventChainState = _cursor.getString(_cursorIndexOfEventChainState);
            final String _tmpAvailableRecruitIds;
            _tmpAvailableRecruitIds = _cursor.getString(_cursorIndexOfAvailableRecruitIds);
            final String _tmpActiveGoalsJson;
            _tmpActiveGoalsJson = _cursor.getString(_cursorIndexOfActiveGoalsJson);
            final String _tmpCompletedGoalsJson;
            _tmpCompletedGoalsJson = _cursor.getString(_cursorIndexOfCompletedGoalsJson);
            final int _tmpTotalGoalsCompleted;
            _tmpTotalGoalsCompleted = _cursor.getInt(_cursorIndexOfTotalGoalsCompleted);
            final String _tmpSelectedVictoryPath;
            _tmpSelectedVictoryPath = _cursor.getString(_cursorIndexOfSelectedVictoryPath);
            final int _tmpLastTaxTurn;
            _tmpLastTaxTurn = _cursor.getInt(_cursorIndexOfLastTaxTurn);
            final int _tmpLastRecruitRefugeeTurn;
            _tmpLastRecruitRefugeeTurn = _cursor.getInt(_cursorIndexOfLastRecruitRefugeeTurn);
            final int _tmpRefugeeRecruitCount;
            _tmpRefugeeRecruitCount = _cursor.getInt(_cursorIndexOfRefugeeRecruitCount);
            final int _tmpLastAppeaseNobleTurn;
            _tmpLastAppeaseNobleTurn = _cursor.getInt(_cursorIndexOfLastAppeaseNobleTurn);
            final String _tmpCurrentBattleJson;
            _tmpCurrentBattleJson = _cursor.getString(_cursorIndexOfCurrentBattleJson);
            final int _tmpTurnsWithoutEvent;
            _tmpTurnsWithoutEvent = _cursor.getInt(_cursorIndexOfTurnsWithoutEvent);
            final int _tmpLastEventTurn;
            _tmpLastEventTurn = _cursor.getInt(_cursorIndexOfLastEventTurn);
            final int _tmpDiplomacyReputation;
            _tmpDiplomacyReputation = _cursor.getInt(_cursorIndexOfDiplomacyReputation);
            final String _tmpDominantThoughtSchool;
            _tmpDominantThoughtSchool = _cursor.getString(_cursorIndexOfDominantThoughtSchool);
            final int _tmpTutorialProgress;
            _tmpTutorialProgress = _cursor.getInt(_cursorIndexOfTutorialProgress);
            final boolean _tmpTutorialCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTutorialCompleted);
            _tmpTutorialCompleted = _tmp_1 != 0;
            final String _tmpSeenTips;
            _tmpSeenTips = _cursor.getString(_cursorIndexOfSeenTips);
            _item = new GameState(_tmpId,_tmpTurn,_tmpYear,_tmpMonth,_tmpSeason,_tmpPlayerLordId,_tmpPlayerFactionId,_tmpCurrentCraftTech,_tmpCraftProgress,_tmpCurrentStudyTech,_tmpStudyProgress,_tmpTimestamp,_tmpVersion,_tmpIsAutoSave,_tmpCompletedTechIds,_tmpTechEffectsCache,_tmpPendingEventId,_tmpEnactedPolicyIds,_tmpEventsQueue,_tmpSelectedFamilyTraitId,_tmpEventLogs,_tmpCapturedGeneralIds,_tmpPendingReleaseRequests,_tmpFamilyHistory,_tmpEventChainState,_tmpAvailableRecruitIds,_tmpActiveGoalsJson,_tmpCompletedGoalsJson,_tmpTotalGoalsCompleted,_tmpSelectedVictoryPath,_tmpLastTaxTurn,_tmpLastRecruitRefugeeTurn,_tmpRefugeeRecruitCount,_tmpLastAppeaseNobleTurn,_tmpCurrentBattleJson,_tmpTurnsWithoutEvent,_tmpLastEventTurn,_tmpDiplomacyReputation,_tmpDominantThoughtSchool,_tmpTutorialProgress,_tmpTutorialCompleted,_tmpSeenTips);
            // Appended in cursor order, newest first.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed here; the statement must survive for the next emission.
          _cursor.close();
        }
      }

      // The pooled statement goes back only when this Callable is garbage collected, not after
      // each emission.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Completes with every auto-save, newest timestamp first; an empty result gives an empty list.
  // Example: auto-saves at timestamps 100 and 300 come back as the one at 300, then the one at
  // 100.
  @Override
  public Object getAutoSaves(final Continuation<? super List<GameState>> $completion) {
    // Filters by the exact value 1 and sorts only by timestamp.
    final String _sql = "SELECT * FROM game_state WHERE isAutoSave = 1 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // A plain cancellable read, not a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<GameState>>() {
      @Override
      @NonNull
      public List<GameState> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfSeason = CursorUtil.getColumnIndexOrThrow(_cursor, "season");
          final int _cursorIndexOfPlayerLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerLordId");
          final int _cursorIndexOfPlayerFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "playerFactionId");
          final int _cursorIndexOfCurrentCraftTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCraftTech");
          final int _cursorIndexOfCraftProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "craftProgress");
          final int _cursorIndexOfCurrentStudyTech = CursorUtil.getColumnIndexOrThrow(_cursor, "currentStudyTech");
          final int _cursorIndexOfStudyProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "studyProgress");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final int _cursorIndexOfIsAutoSave = CursorUtil.getColumnIndexOrThrow(_cursor, "isAutoSave");
          final int _cursorIndexOfCompletedTechIds = CursorUtil.getColumnIndexOrThrow(_cursor, "completedTechIds");
          final int _cursorIndexOfTechEffectsCache = CursorUtil.getColumnIndexOrThrow(_cursor, "techEffectsCache");
          final int _cursorIndexOfPendingEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingEventId");
          final int _cursorIndexOfEnactedPolicyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedPolicyIds");
          final int _cursorIndexOfEventsQueue = CursorUtil.getColumnIndexOrThrow(_cursor, "eventsQueue");
          final int _cursorIndexOfSelectedFamilyTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedFamilyTraitId");
          final int _cursorIndexOfEventLogs = CursorUtil.getColumnIndexOrThrow(_cursor, "eventLogs");
          final int _cursorIndexOfCapturedGeneralIds = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedGeneralIds");
          final int _cursorIndexOfPendingReleaseRequests = CursorUtil.getColumnIndexOrThrow(_cursor, "pendingReleaseRequests");
          final int _cursorIndexOfFamilyHistory = CursorUtil.getColumnIndexOrThrow(_cursor, "familyHistory");
          final int _cursorIndexOfEventChainState = CursorUtil.getColumnIndexOrThrow(_cursor, "eventChainState");
          final int _cursorIndexOfAvailableRecruitIds = CursorUtil.getColumnIndexOrThrow(_cursor, "availableRecruitIds");
          final int _cursorIndexOfActiveGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "activeGoalsJson");
          final int _cursorIndexOfCompletedGoalsJson = CursorUtil.getColumnIndexOrThrow(_cursor, "completedGoalsJson");
          final int _cursorIndexOfTotalGoalsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "totalGoalsCompleted");
          final int _cursorIndexOfSelectedVictoryPath = CursorUtil.getColumnIndexOrThrow(_cursor, "selectedVictoryPath");
          final int _cursorIndexOfLastTaxTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTaxTurn");
          final int _cursorIndexOfLastRecruitRefugeeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastRecruitRefugeeTurn");
          final int _cursorIndexOfRefugeeRecruitCount = CursorUtil.getColumnIndexOrThrow(_cursor, "refugeeRecruitCount");
          final int _cursorIndexOfLastAppeaseNobleTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastAppeaseNobleTurn");
          final int _cursorIndexOfCurrentBattleJson = CursorUtil.getColumnIndexOrThrow(_cursor, "currentBattleJson");
          final int _cursorIndexOfTurnsWithoutEvent = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutEvent");
          final int _cursorIndexOfLastEventTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastEventTurn");
          final int _cursorIndexOfDiplomacyReputation = CursorUtil.getColumnIndexOrThrow(_cursor, "diplomacyReputation");
          final int _cursorIndexOfDominantThoughtSchool = CursorUtil.getColumnIndexOrThrow(_cursor, "dominantThoughtSchool");
          final int _cursorIndexOfTutorialProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialProgress");
          final int _cursorIndexOfTutorialCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "tutorialCompleted");
          final int _cursorIndexOfSeenTips = CursorUtil.getColumnIndexOrThrow(_cursor, "seenTips");
          // Sized once from the row count of this query.
          final List<GameState> _result = new ArrayList<GameState>(_cursor.getCount());
          // Zero auto-saves skip the loop and the empty list is returned.
          while (_cursor.moveToNext()) {
            final GameState _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpSeason;
            _tmpSeason = _cursor.getString(_cursorIndexOfSeason);
            final long _tmpPlayerLordId;
            _tmpPlayerLordId = _cursor.getLong(_cursorIndexOfPlayerLordId);
            final long _tmpPlayerFactionId;
            _tmpPlayerFactionId = _cursor.getLong(_cursorIndexOfPlayerFactionId);
            final String _tmpCurrentCraftTech;
            _tmpCurrentCraftTech = _cursor.getString(_cursorIndexOfCurrentCraftTech);
            final int _tmpCraftProgress;
            _tmpCraftProgress = _cursor.getInt(_cursorIndexOfCraftProgress);
            final String _tmpCurrentStudyTech;
            _tmpCurrentStudyTech = _cursor.getString(_cursorIndexOfCurrentStudyTech);
            final int _tmpStudyProgress;
            _tmpStudyProgress = _cursor.getInt(_cursorIndexOfStudyProgress);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            final boolean _tmpIsAutoSave;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsAutoSave);
            // Rows here were selected with isAutoSave equal to 1, so this reads as true.
            _tmpIsAutoSave = _tmp != 0;
            final String _tmpCompletedTechIds;
            _tmpCompletedTechIds = _cursor.getString(_cursorIndexOfCompletedTechIds);
            final String _tmpTechEffectsCache;
            _tmpTechEffectsCache = _cursor.getString(_cursorIndexOfTechEffectsCache);
            final String _tmpPendingEventId;
            _tmpPendingEventId = _cursor.getString(_cursorIndexOfPendingEventId);
            final String _tmpEnactedPolicyIds;
            _tmpEnactedPolicyIds = _cursor.getString(_cursorIndexOfEnactedPolicyIds);
            final String _tmpEventsQueue;
            _tmpEventsQueue = _cursor.getString(_cursorIndexOfEventsQueue);
            final String _tmpSelectedFamilyTraitId;
            _tmpSelectedFamilyTraitId = _cursor.getString(_cursorIndexOfSelectedFamilyTraitId);
            final String _tmpEventLogs;
            _tmpEventLogs = _cursor.getString(_cursorIndexOfEventLogs);
            final String _tmpCapturedGeneralIds;
            _tmpCapturedGeneralIds = _cursor.getString(_cursorIndexOfCapturedGeneralIds);
            final String _tmpPendingReleaseRequests;
            _tmpPendingReleaseRequests = _cursor.getString(_cursorIndexOfPendingReleaseRequests);
            final String _tmpFamilyHistory;
            _tmpFamilyHistory = _cursor.getString(_cursorIndexOfFamilyHistory);
            final String _tmpEventChainState;
            _tmpEventChainState = _cursor.getString(_cursorIndexOfEventChainState);
            final String _tmpAvailableRecruitIds;
            _tmpAvailableRecruitIds = _cursor.getString(_cursorIndexOfAvailableRecruitIds);
            final String _tmpActiveGoalsJson;
            _tmpActiveGoalsJson = _cursor.getString(_cursorIndexOfActiveGoalsJson);
            final String _tmpCompletedGoalsJson;
            _tmpCompletedGoalsJson = _cursor.getString(_cursorIndexOfCompletedGoalsJson);
            final int _tmpTotalGoalsCompleted;
            _tmpTotalGoalsCompleted = _cursor.getInt(_cursorIndexOfTotalGoalsCompleted);
            final String _tmpSelectedVictoryPath;
            _tmpSelectedVictoryPath = _cursor.getString(_cursorIndexOfSelectedVictoryPath);
            final int _tmpLastTaxTurn;
            _tmpLastTaxTurn = _cursor.getInt(_cursorIndexOfLastTaxTurn);
            final int _tmpLastRecruitRefugeeTurn;
            _tmpLastRecruitRefugeeTurn = _cursor.getInt(_cursorIndexOfLastRecruitRefugeeTurn);
            final int _tmpRefugeeRecruitCount;
            _tmpRefugeeRecruitCount = _cursor.getInt(_cursorIndexOfRefugeeRecruitCount);
            final int _tmpLastAppeaseNobleTurn;
            _tmpLastAppeaseNobleTurn = _cursor.getInt(_cursorIndexOfLastAppeaseNobleTurn);
            final String _tmpCurrentBattleJson;
            _tmpCurrentBattleJson = _cursor.getString(_cursorIndexOfCurrentBattleJson);
            final int _tmpTurnsWithoutEvent;
            _tmpTurnsWithoutEvent = _cursor.getInt(_cursorIndexOfTurnsWithoutEvent);
            final int _tmpLastEventTurn;
            _tmpLastEventTurn = _cursor.getInt(_cursorIndexOfLastEventTurn);
            final int _tmpDiplomacyReputation;
            _tmpDiplomacyReputation = _cursor.getInt(_cursorIndexOfDiplomacyReputation);
            final String _tmpDominantThoughtSchool;
            _tmpDominantThoughtSchool = _cursor.getString(_cursorIndexOfDominantThoughtSchool);
            final int _tmpTutorialProgress;
            _tmpTutorialProgress = _cursor.getInt(_cursorIndexOfTutorialProgress);
            final boolean _tmpTutorialCompleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfTutorialCompleted);
            _tmpTutorialCompleted = _tmp_1 != 0;
            final String _tmpSeenTips;
            _tmpSeenTips = _cursor.getString(_cursorIndexOfSeenTips);
            // Same positional constructor call as every other read in this class.
            _item = new GameState(_tmpId,_tmpTurn,_tmpYear,_tmpMonth,_tmpSeason,_tmpPlayerLordId,_tmpPlayerFactionId,_tmpCurrentCraftTech,_tmpCraftProgress,_tmpCurrentStudyTech,_tmpStudyProgress,_tmpTimestamp,_tmpVersion,_tmpIsAutoSave,_tmpCompletedTechIds,_tmpTechEffectsCache,_tmpPendingEventId,_tmpEnactedPolicyIds,_tmpEventsQueue,_tmpSelectedFamilyTraitId,_tmpEventLogs,_tmpCapturedGeneralIds,_tmpPendingReleaseRequests,_tmpFamilyHistory,_tmpEventChainState,_tmpAvailableRecruitIds,_tmpActiveGoalsJson,_tmpCompletedGoalsJson,_tmpTotalGoalsCompleted,_tmpSelectedVictoryPath,_tmpLastTaxTurn,_tmpLastRecruitRefugeeTurn,_tmpRefugeeRecruitCount,_tmpLastAppeaseNobleTurn,_tmpCurrentBattleJson,_tmpTurnsWithoutEvent,_tmpLastEventTurn,_tmpDiplomacyReputation,_tmpDominantThoughtSchool,_tmpTutorialProgress,_tmpTutorialCompleted,_tmpSeenTips);
            // Appended in cursor order, so the first element is the newest auto-save.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Returns the borrowed query to the pool after the cursor is closed, on success or
          // failure.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports the type converters this DAO needs; the list is empty because every column maps to a
  // long, int, boolean or String that the binds and cursor reads above handle directly.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // An immutable empty list; adding a field that needs conversion would require changing this
    // and the binds and reads together.
    return Collections.emptyList();
  }
}
