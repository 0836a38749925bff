/*
 * Stores and loads General records in the `generals` table of a Room database, turning each object
 * into 29 bound column values on write and rebuilding a General from a cursor row on read. The
 * writes (insert, insertAll, delete, update, deleteAll) each run as a suspend call inside one
 * database transaction, using statement adapters that the constructor builds once and the instance
 * keeps for its lifetime. The one-shot reads bind their argument to a pooled query, run it with a
 * cancellation signal, map rows by column name and release the query when done. The flow read
 * instead keeps its query for the flow's life and re-runs it whenever the `generals` table
 * changes.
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

import com.velvevo.game.data.entity.General;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements GeneralDao over a single RoomDatabase; every public method except getByOwnerIdFlow
 * and getRequiredConverters takes a Continuation and returns Object, which is the Kotlin calling
 * convention for a suspend function: the value is either the finished result or the coroutine
 * library's suspended marker, with the result delivered later through the continuation.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class GeneralDao_Impl implements GeneralDao {
  // The database every statement, query, transaction and flow in this class runs against; the
  // adapters below are bound to this same instance, so transactions begun here cover their
  // statements.
  private final RoomDatabase __db;

  // Writes one or many Generals with INSERT OR REPLACE; shared by insert and insertAll so both use
  // the same column order and conflict rule.
  private final EntityInsertionAdapter<General> __insertionAdapterOfGeneral;

  // Deletes by primary key only; every other field of the passed General is ignored.
  private final EntityDeletionOrUpdateAdapter<General> __deletionAdapterOfGeneral;

  // Rewrites all 29 columns of the row whose id matches the passed General.
  private final EntityDeletionOrUpdateAdapter<General> __updateAdapterOfGeneral;

  // Reusable compiled statement that empties the whole table; deleteAll must acquire it and then
  // release it so the same statement can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the four write statements once per DAO instance; each adapter asks its createQuery for
  // the SQL when it prepares its statement, so the SQL text and the bind order in the matching
  // bind method must be changed together.
  public GeneralDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfGeneral = new EntityInsertionAdapter<General>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR REPLACE means a key conflict deletes the old row and inserts this one instead of
        // failing. nullif(?, 0) turns a bound id of 0 into NULL, so a new General with id 0 gets a
        // key chosen by the database, while any other id is stored as given; for example id 42
        // replaces an existing row 42. The 29 placeholders match the 29 bindings below in order.
        return "INSERT OR REPLACE INTO `generals` (`id`,`name`,`alias`,`force`,`command`,`strategy`,`govern`,`charm`,`character`,`fate`,`loyalty`,`ownerId`,`isRetainer`,`retainerType`,`age`,`maxAge`,`health`,`isCaptured`,`capturedAt`,`originalFactionId`,`capturedBy`,`valueRating`,`centripetal`,`skills`,`enemies`,`relations`,`special_relation`,`special_relation_target_id`,`injured_cooldown`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final General entity) {
        // Index 1 is the id placeholder wrapped in nullif, so a 0 here is what asks the database
        // for a fresh key rather than storing a literal 0.
        statement.bindLong(1, entity.getId());
        // Only retainerType, at index 14, has a null branch in this method; the other text
        // columns, such as name here, go straight to bindString without any null check.
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getAlias());
        statement.bindLong(4, entity.getForce());
        statement.bindLong(5, entity.getCommand());
        statement.bindLong(6, entity.getStrategy());
        statement.bindLong(7, entity.getGovern());
        statement.bindLong(8, entity.getCharm());
        statement.bindString(9, entity.getCharacter());
        statement.bindString(10, entity.getFate());
        statement.bindLong(11, entity.getLoyalty());
        statement.bindLong(12, entity.getOwnerId());
        // Booleans are stored as integers, 1 for true and 0 for false; the read methods turn any
        // non-zero value back into true, and the owner queries filter on exactly 0 or 1.
        final int _tmp = entity.isRetainer() ? 1 : 0;
        statement.bindLong(13, _tmp);
        // retainerType is the one nullable column: a null value is written as SQL NULL, and the
        // read methods check isNull before reading it so the round trip keeps the null.
        if (entity.getRetainerType() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getRetainerType());
        }
        statement.bindLong(15, entity.getAge());
        statement.bindLong(16, entity.getMaxAge());
        statement.bindLong(17, entity.getHealth());
        final int _tmp_1 = entity.isCaptured() ? 1 : 0;
        statement.bindLong(18, _tmp_1);
        // capturedAt, originalFactionId and capturedBy are bound with bindLong and read back with
        // getLong, so they keep their full long range.
        statement.bindLong(19, entity.getCapturedAt());
        statement.bindLong(20, entity.getOriginalFactionId());
        statement.bindLong(21, entity.getCapturedBy());
        statement.bindLong(22, entity.getValueRating());
        statement.bindLong(23, entity.getCentripetal());
        statement.bindString(24, entity.getSkills());
        statement.bindString(25, entity.getEnemies());
        statement.bindString(26, entity.getRelations());
        statement.bindString(27, entity.getSpecialRelation());
        statement.bindLong(28, entity.getSpecialRelationTargetId());
        // Index 29 is the last placeholder; adding a column means extending the column list, the
        // placeholder list and this bind sequence together, or values land in the wrong columns.
        statement.bindLong(29, entity.getInjuredCooldown());
      }
    };
    // Binds just the id; a General whose id has no matching row deletes nothing and raises no
    // error.
    this.__deletionAdapterOfGeneral = new EntityDeletionOrUpdateAdapter<General>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on id alone, so two General objects with the same id delete the same row
        // whatever their other fields hold.
        return "DELETE FROM `generals` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final General entity) {
        // The only placeholder is the WHERE id, taken from the passed entity.
        statement.bindLong(1, entity.getId());
      }
    };
    // Used by update; unlike the insert adapter it never creates a row, so a General whose id is
    // not in the table changes nothing.
    this.__updateAdapterOfGeneral = new EntityDeletionOrUpdateAdapter<General>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint violation abort this statement and throw, which then rolls
        // back the surrounding transaction in update. There are 30 placeholders: 29 for the SET
        // list in the same order as the insert, then one more for the WHERE id.
        return "UPDATE OR ABORT `generals` SET `id` = ?,`name` = ?,`alias` = ?,`force` = ?,`command` = ?,`strategy` = ?,`govern` = ?,`charm` = ?,`character` = ?,`fate` = ?,`loyalty` = ?,`ownerId` = ?,`isRetainer` = ?,`retainerType` = ?,`age` = ?,`maxAge` = ?,`health` = ?,`isCaptured` = ?,`capturedAt` = ?,`originalFactionId` = ?,`capturedBy` = ?,`valueRating` = ?,`centripetal` = ?,`skills` = ?,`enemies` = ?,`relations` = ?,`special_relation` = ?,`special_relation_target_id` = ?,`injured_cooldown` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final General entity) {
        // Indices 1 to 29 follow the same order and the same null and boolean handling as the
        // insert bind, so both writes store a General identically; id is set to its own value,
        // with no nullif here.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getAlias());
        statement.bindLong(4, entity.getForce());
        statement.bindLong(5, entity.getCommand());
        statement.bindLong(6, entity.getStrategy());
        statement.bindLong(7, entity.getGovern());
        statement.bindLong(8, entity.getCharm());
        statement.bindString(9, entity.getCharacter());
        statement.bindString(10, entity.getFate());
        statement.bindLong(11, entity.getLoyalty());
        statement.bindLong(12, entity.getOwnerId());
        final int _tmp = entity.isRetainer() ? 1 : 0;
        statement.bindLong(13, _tmp);
        if (entity.getRetainerType() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getRetainerType());
        }
        statement.bindLong(15, entity.getAge());
        statement.bindLong(16, entity.getMaxAge());
        statement.bindLong(17, entity.getHealth());
        final int _tmp_1 = entity.isCaptured() ? 1 : 0;
        statement.bindLong(18, _tmp_1);
        statement.bindLong(19, entity.getCapturedAt());
        statement.bindLong(20, entity.getOriginalFactionId());
        statement.bindLong(21, entity.getCapturedBy());
        statement.bindLong(22, entity.getValueRating());
        statement.bindLong(23, entity.getCentripetal());
        statement.bindString(24, entity.getSkills());
        statement.bindString(25, entity.getEnemies());
        statement.bindString(26, entity.getRelations());
        statement.bindString(27, entity.getSpecialRelation());
        statement.bindLong(28, entity.getSpecialRelationTargetId());
        statement.bindLong(29, entity.getInjuredCooldown());
        // Index 30 fills the WHERE clause with the same id, so the update targets the row the
        // object came from; for a General with id 7, both index 1 and index 30 carry 7.
        statement.bindLong(30, entity.getId());
      }
    };
    // A SharedSQLiteStatement keeps one compiled statement for reuse; acquire hands it out and
    // release returns it, so each acquire needs a matching release.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row goes regardless of owner, retainer flag or capture state;
        // an already empty table is simply left empty.
        final String _query = "DELETE FROM generals";
        return _query;
      }
    };
  }

  // Inserts one General and resumes the caller with the row id the database reports, which for a
  // General with id 0 is the newly assigned key and otherwise the id that was given.
  @Override
  public Object insert(final General general, final Continuation<? super Long> $completion) {
    // The true argument asks CoroutinesRoom to run the callable as a transaction-bound write, off
    // the caller's thread, and to resume the continuation with its return value.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The explicit transaction wraps the statement so that a failure before
        // setTransactionSuccessful is rolled back by endTransaction in the finally block.
        __db.beginTransaction();
        try {
          // insertAndReturnId runs the INSERT OR REPLACE prepared by the insertion adapter and
          // returns its row id; with REPLACE, a General whose id already exists replaces that row
          // instead of throwing.
          final Long _result = __insertionAdapterOfGeneral.insertAndReturnId(general);
          // Marking success must come after the statement and before endTransaction; returning
          // without this call would make endTransaction roll the insert back.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on both the normal and the exception path, committing only if the transaction was
          // marked successful and otherwise undoing every change made since beginTransaction.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts a whole list in one transaction, so the list is stored all or nothing: if the third of
  // five Generals throws, the first two are rolled back as well. An empty list opens and commits a
  // transaction that changes nothing.
  @Override
  public Object insertAll(final List<General> generals, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The adapter binds and runs its statement once per element, in list order; because of
          // OR REPLACE, two elements with the same non-zero id leave only the later one in the
          // table.
          __insertionAdapterOfGeneral.insert(generals);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the row with this General's id inside a transaction; the count of deleted rows is not
  // passed back, so a missing row and a deleted one both resume the caller with Unit.
  @Override
  public Object delete(final General general, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's id through the deletion adapter and runs the DELETE once.
          __deletionAdapterOfGeneral.handle(general);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites the stored row with every field of this General inside a transaction; the
  // affected-row count is not passed back, so a General with no stored row also resumes with Unit.
  @Override
  public Object update(final General general, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the UPDATE OR ABORT once for this entity; a constraint violation throws
          // here, skipping setTransactionSuccessful so the finally block rolls back.
          __updateAdapterOfGeneral.handle(general);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Clears the whole table in one transaction using the shared prepared statement rather than an
  // adapter, since there is no entity to bind.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction begins and released in the outer
        // finally, so it goes back for reuse even when the delete or the transaction throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          // Nested try blocks give a fixed order on every path: end the transaction first, then
          // release the statement.
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returning the statement lets a later deleteAll reuse the same compiled DELETE instead
          // of preparing a new one.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up one General by key; the continuation receives null when no row has that id.
  @Override
  public Object getById(final long id, final Continuation<? super General> $completion) {
    final String _sql = "SELECT * FROM generals WHERE id = ?";
    // Takes a query object from Room's pool sized for one argument; it is bound here, before the
    // callable runs, and must be released exactly once, which the finally block in the callable
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal is handed to execute, which cancels it if the calling coroutine is cancelled
    // while the read is in progress.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false argument runs the read without a transaction; the callable's return value, or
    // null, is what resumes the caller.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<General>() {
      @Override
      @Nullable
      public General call() throws Exception {
        // Runs the bound SELECT and gets a cursor read in place rather than copied first; the
        // cursor must be closed in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name, so the order of columns that SELECT * returns
          // does not matter; a renamed or missing column throws here before any row is read.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "command");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfLoyalty = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfIsRetainer = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetainer");
          final int _cursorIndexOfRetainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "retainerType");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsCaptured = CursorUtil.getColumnIndexOrThrow(_cursor, "isCaptured");
          final int _cursorIndexOfCapturedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedAt");
          final int _cursorIndexOfOriginalFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFactionId");
          final int _cursorIndexOfCapturedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedBy");
          final int _cursorIndexOfValueRating = CursorUtil.getColumnIndexOrThrow(_cursor, "valueRating");
          final int _cursorIndexOfCentripetal = CursorUtil.getColumnIndexOrThrow(_cursor, "centripetal");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfEnemies = CursorUtil.getColumnIndexOrThrow(_cursor, "enemies");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfSpecialRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation");
          final int _cursorIndexOfSpecialRelationTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation_target_id");
          final int _cursorIndexOfInjuredCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "injured_cooldown");
          final General _result;
          // moveToFirst is false on an empty result, which leads to the null result; if more than
          // one row matched, only the first would be mapped.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpCommand;
            _tmpCommand = _cursor.getInt(_cursorIndexOfCommand);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final int _tmpLoyalty;
            _tmpLoyalty = _cursor.getInt(_cursorIndexOfLoyalty);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final boolean _tmpIsRetainer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRetainer);
            // Any non-zero stored value becomes true, so 1 and, for example, 2 both read as true
            // and only 0 reads as false.
            _tmpIsRetainer = _tmp != 0;
            final String _tmpRetainerType;
            // Checked before reading so that a SQL NULL becomes a Java null rather than relying on
            // how getString treats NULL.
            if (_cursor.isNull(_cursorIndexOfRetainerType)) {
              _tmpRetainerType = null;
            } else {
              _tmpRetainerType = _cursor.getString(_cursorIndexOfRetainerType);
            }
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpMaxAge;
            _tmpMaxAge = _cursor.getInt(_cursorIndexOfMaxAge);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsCaptured;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCaptured);
            _tmpIsCaptured = _tmp_1 != 0;
            final long _tmpCapturedAt;
            _tmpCapturedAt = _cursor.getLong(_cursorIndexOfCapturedAt);
            final long _tmpOriginalFactionId;
            _tmpOriginalFactionId = _cursor.getLong(_cursorIndexOfOriginalFactionId);
            final long _tmpCapturedBy;
            _tmpCapturedBy = _cursor.getLong(_cursorIndexOfCapturedBy);
            final int _tmpValueRating;
            _tmpValueRating = _cursor.getInt(_cursorIndexOfValueRating);
            final int _tmpCentripetal;
            _tmpCentripetal = _cursor.getInt(_cursorIndexOfCentripetal);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpEnemies;
            _tmpEnemies = _cursor.getString(_cursorIndexOfEnemies);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpSpecialRelation;
            _tmpSpecialRelation = _cursor.getString(_cursorIndexOfSpecialRelation);
            final long _tmpSpecialRelationTargetId;
            _tmpSpecialRelationTargetId = _cursor.getLong(_cursorIndexOfSpecialRelationTargetId);
            final int _tmpInjuredCooldown;
            _tmpInjuredCooldown = _cursor.getInt(_cursorIndexOfInjuredCooldown);
            // The constructor is positional across 29 arguments, so their order must follow
            // General's constructor exactly; swapping two values of the same type, such as force
            // and command, would still compile but put values in the wrong fields.
            _result = new General(_tmpId,_tmpName,_tmpAlias,_tmpForce,_tmpCommand,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpLoyalty,_tmpOwnerId,_tmpIsRetainer,_tmpRetainerType,_tmpAge,_tmpMaxAge,_tmpHealth,_tmpIsCaptured,_tmpCapturedAt,_tmpOriginalFactionId,_tmpCapturedBy,_tmpValueRating,_tmpCentripetal,_tmpSkills,_tmpEnemies,_tmpRelations,_tmpSpecialRelation,_tmpSpecialRelationTargetId,_tmpInjuredCooldown);
          } else {
            // No matching id gives null, which the method's Nullable return allows and callers
            // must handle.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and then returning the query to the pool happens on both success
          // and failure, so neither is held after the call.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the Generals of one owner whose retainer flag is stored as 0; an owner with no such
  // rows gets an empty list, not null.
  @Override
  public Object getGeneralsByOwner(final long ownerId,
      final Continuation<? super List<General>> $completion) {
    // The filter is on the stored integer: rows written by this class hold only 0 or 1, so each
    // owner's rows split between this query and getRetainersByOwner with no overlap.
    final String _sql = "SELECT * FROM generals WHERE ownerId = ? AND isRetainer = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<General>>() {
      @Override
      @NonNull
      public List<General> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "command");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfLoyalty = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfIsRetainer = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetainer");
          final int _cursorIndexOfRetainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "retainerType");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsCaptured = CursorUtil.getColumnIndexOrThrow(_cursor, "isCaptured");
          final int _cursorIndexOfCapturedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedAt");
          final int _cursorIndexOfOriginalFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFactionId");
          final int _cursorIndexOfCapturedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedBy");
          final int _cursorIndexOfValueRating = CursorUtil.getColumnIndexOrThrow(_cursor, "valueRating");
          final int _cursorIndexOfCentripetal = CursorUtil.getColumnIndexOrThrow(_cursor, "centripetal");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfEnemies = CursorUtil.getColumnIndexOrThrow(_cursor, "enemies");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfSpecialRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation");
          final int _cursorIndexOfSpecialRelationTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation_target_id");
          final int _cursorIndexOfInjuredCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "injured_cooldown");
          // The list is presized from the cursor's row count; with no rows it stays empty, and the
          // empty list is what the caller receives.
          final List<General> _result = new ArrayList<General>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits each row once in cursor
          // order and ends after the last.
          while (_cursor.moveToNext()) {
            final General _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpCommand;
            _tmpCommand = _cursor.getInt(_cursorIndexOfCommand);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final int _tmpLoyalty;
            _tmpLoyalty = _cursor.getInt(_cursorIndexOfLoyalty);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final boolean _tmpIsRetainer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRetainer);
            _tmpIsRetainer = _tmp != 0;
            final String _tmpRetainerType;
            if (_cursor.isNull(_cursorIndexOfRetainerType)) {
              _tmpRetainerType = null;
            } else {
              _tmpRetainerType = _cursor.getString(_cursorIndexOfRetainerType);
            }
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpMaxAge;
            _tmpMaxAge = _cursor.getInt(_cursorIndexOfMaxAge);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsCaptured;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCaptured);
            _tmpIsCaptured = _tmp_1 != 0;
            final long _tmpCapturedAt;
            _tmpCapturedAt = _cursor.getLong(_cursorIndexOfCapturedAt);
            final long _tmpOriginalFactionId;
            _tmpOriginalFactionId = _cursor.getLong(_cursorIndexOfOriginalFactionId);
            final long _tmpCapturedBy;
            _tmpCapturedBy = _cursor.getLong(_cursorIndexOfCapturedBy);
            final int _tmpValueRating;
            _tmpValueRating = _cursor.getInt(_cursorIndexOfValueRating);
            final int _tmpCentripetal;
            _tmpCentripetal = _cursor.getInt(_cursorIndexOfCentripetal);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpEnemies;
            _tmpEnemies = _cursor.getString(_cursorIndexOfEnemies);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpSpecialRelation;
            _tmpSpecialRelation = _cursor.getString(_cursorIndexOfSpecialRelation);
            final long _tmpSpecialRelationTargetId;
            _tmpSpecialRelationTargetId = _cursor.getLong(_cursorIndexOfSpecialRelationTargetId);
            final int _tmpInjuredCooldown;
            _tmpInjuredCooldown = _cursor.getInt(_cursorIndexOfInjuredCooldown);
            _item = new General(_tmpId,_tmpName,_tmpAlias,_tmpForce,_tmpCommand,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpLoyalty,_tmpOwnerId,_tmpIsRetainer,_tmpRetainerType,_tmpAge,_tmpMaxAge,_tmpHealth,_tmpIsCaptured,_tmpCapturedAt,_tmpOriginalFactionId,_tmpCapturedBy,_tmpValueRating,_tmpCentripetal,_tmpSkills,_tmpEnemies,_tmpRelations,_tmpSpecialRelation,_tmpSpecialRelationTargetId,_tmpInjuredCooldown);
            // One General is built per row and appended, so the list order is the order in which
            // the database returned rows; the SQL has no ORDER BY.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Same clean-up order as getById: close the cursor and then release the pooled query, on
          // every exit path.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the Generals of one owner whose retainer flag is stored as 1, the complement of
  // getGeneralsByOwner for rows this class wrote; no matches give an empty list.
  @Override
  public Object getRetainersByOwner(final long ownerId,
      final Continuation<? super List<General>> $completion) {
    // Matches exactly 1, so a row whose flag holds some other non-zero value would be read as a
    // retainer by the mapping code yet be left out of this list.
    final String _sql = "SELECT * FROM generals WHERE ownerId = ? AND isRetainer = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<General>>() {
      @Override
      @NonNull
      public List<General> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "command");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfLoyalty = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfIsRetainer = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetainer");
          final int _cursorIndexOfRetainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "retainerType");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsCaptured = CursorUtil.getColumnIndexOrThrow(_cursor, "isCaptured");
          final int _cursorIndexOfCapturedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedAt");
          final int _cursorIndexOfOriginalFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFactionId");
          final int _cursorIndexOfCapturedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedBy");
          final int _cursorIndexOfValueRating = CursorUtil.getColumnIndexOrThrow(_cursor, "valueRating");
          final int _cursorIndexOfCentripetal = CursorUtil.getColumnIndexOrThrow(_cursor, "centripetal");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfEnemies = CursorUtil.getColumnIndexOrThrow(_cursor, "enemies");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfSpecialRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation");
          final int _cursorIndexOfSpecialRelationTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation_target_id");
          final int _cursorIndexOfInjuredCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "injured_cooldown");
          final List<General> _result = new ArrayList<General>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final General _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpCommand;
            _tmpCommand = _cursor.getInt(_cursorIndexOfCommand);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final int _tmpLoyalty;
            _tmpLoyalty = _cursor.getInt(_cursorIndexOfLoyalty);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final boolean _tmpIsRetainer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRetainer);
            _tmpIsRetainer = _tmp != 0;
            final String _tmpRetainerType;
            if (_cursor.isNull(_cursorIndexOfRetainerType)) {
              _tmpRetainerType = null;
            } else {
              _tmpRetainerType = _cursor.getString(_cursorIndexOfRetainerType);
            }
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpMaxAge;
            _tmpMaxAge = _cursor.getInt(_cursorIndexOfMaxAge);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsCaptured;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCaptured);
            _tmpIsCaptured = _tmp_1 != 0;
            final long _tmpCapturedAt;
            _tmpCapturedAt = _cursor.getLong(_cursorIndexOfCapturedAt);
            final long _tmpOriginalFactionId;
            _tmpOriginalFactionId = _cursor.getLong(_cursorIndexOfOriginalFactionId);
            final long _tmpCapturedBy;
            _tmpCapturedBy = _cursor.getLong(_cursorIndexOfCapturedBy);
            final int _tmpValueRating;
            _tmpValueRating = _cursor.getInt(_cursorIndexOfValueRating);
            final int _tmpCentripetal;
            _tmpCentripetal = _cursor.getInt(_cursorIndexOfCentripetal);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpEnemies;
            _tmpEnemies = _cursor.getString(_cursorIndexOfEnemies);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpSpecialRelation;
            _tmpSpecialRelation = _cursor.getString(_cursorIndexOfSpecialRelation);
            final long _tmpSpecialRelationTargetId;
            _tmpSpecialRelationTargetId = _cursor.getLong(_cursorIndexOfSpecialRelationTargetId);
            final int _tmpInjuredCooldown;
            _tmpInjuredCooldown = _cursor.getInt(_cursorIndexOfInjuredCooldown);
            _item = new General(_tmpId,_tmpName,_tmpAlias,_tmpForce,_tmpCommand,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpLoyalty,_tmpOwnerId,_tmpIsRetainer,_tmpRetainerType,_tmpAge,_tmpMaxAge,_tmpHealth,_tmpIsCaptured,_tmpCapturedAt,_tmpOriginalFactionId,_tmpCapturedBy,_tmpValueRating,_tmpCentripetal,_tmpSkills,_tmpEnemies,_tmpRelations,_tmpSpecialRelation,_tmpSpecialRelationTargetId,_tmpInjuredCooldown);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow instead of suspending: each collection runs the query and then runs it again
  // after changes, emitting a fresh list of this owner's Generals each time.
  @Override
  public Flow<List<General>> getByOwnerIdFlow(final long ownerId) {
    // No retainer filter, so each emitted list holds both retainers and non-retainers of the
    // owner, unlike the two suspend queries above.
    final String _sql = "SELECT * FROM generals WHERE ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // Room watches the `generals` table named here and re-runs the callable after any write to it,
    // including writes to other owners' rows, so a collector may see a new list whose contents did
    // not change.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"generals"}, new Callable<List<General>>() {
      @Override
      @NonNull
      public List<General> call() throws Exception {
        // Each re-run opens a new cursor over the same bound query object, which is why the query
        // is not released after a single run.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "command");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfLoyalty = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfIsRetainer = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetainer");
          final int _cursorIndexOfRetainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "retainerType");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsCaptured = CursorUtil.getColumnIndexOrThrow(_cursor, "isCaptured");
          final int _cursorIndexOfCapturedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedAt");
          final int _cursorIndexOfOriginalFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFactionId");
          final int _cursorIndexOfCapturedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedBy");
          final int _cursorIndexOfValueRating = CursorUtil.getColumnIndexOrThrow(_cursor, "valueRating");
          final int _cursorIndexOfCentripetal = CursorUtil.getColumnIndexOrThrow(_cursor, "centripetal");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfEnemies = CursorUtil.getColumnIndexOrThrow(_cursor, "enemies");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfSpecialRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation");
          final int _cursorIndexOfSpecialRelationTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation_target_id");
          final int _cursorIndexOfInjuredCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "injured_cooldown");
          final List<General> _result = new ArrayList<General>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final General _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpCommand;
            _tmpCommand = _cursor.getInt(_cursorIndexOfCommand);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final int _tmpLoyalty;
            _tmpLoyalty = _cursor.getInt(_cursorIndexOfLoyalty);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final boolean _tmpIsRetainer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRetainer);
            _tmpIsRetainer = _tmp != 0;
            final String _tmpRetainerType;
            if (_cursor.isNull(_cursorIndexOfRetainerType)) {
              _tmpRetainerType = null;
            } else {
              _tmpRetainerType = _cursor.getString(_cursorIndexOfRetainerType);
            }
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpMaxAge;
            _tmpMaxAge = _cursor.getInt(_cursorIndexOfMaxAge);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsCaptured;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCaptured);
            _tmpIsCaptured = _tmp_1 != 0;
            final long _tmpCapturedAt;
            _tmpCapturedAt = _cursor.getLong(_cursorIndexOfCapturedAt);
            final long _tmpOriginalFactionId;
            _tmpOriginalFactionId = _cursor.getLong(_cursorIndexOfOriginalFactionId);
            final long _tmpCapturedBy;
            _tmpCapturedBy = _cursor.getLong(_cursorIndexOfCapturedBy);
            final int _tmpValueRating;
            _tmpValueRating = _cursor.getInt(_cursorIndexOfValueRating);
            final int _tmpCentripetal;
            _tmpCentripetal = _cursor.getInt(_cursorIndexOfCentripetal);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpEnemies;
            _tmpEnemies = _cursor.getString(_cursorIndexOfEnemies);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpSpecialRelation;
            _tmpSpecialRelation = _cursor.getString(_cursorIndexOfSpecialRelation);
            final long _tmpSpecialRelationTargetId;
            _tmpSpecialRelationTargetId = _cursor.getLong(_cursorIndexOfSpecialRelationTargetId);
            final int _tmpInjuredCooldown;
            _tmpInjuredCooldown = _cursor.getInt(_cursorIndexOfInjuredCooldown);
            _item = new General(_tmpId,_tmpName,_tmpAlias,_tmpForce,_tmpCommand,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpLoyalty,_tmpOwnerId,_tmpIsRetainer,_tmpRetainerType,_tmpAge,_tmpMaxAge,_tmpHealth,_tmpIsCaptured,_tmpCapturedAt,_tmpOriginalFactionId,_tmpCapturedBy,_tmpValueRating,_tmpCentripetal,_tmpSkills,_tmpEnemies,_tmpRelations,_tmpSpecialRelation,_tmpSpecialRelationTargetId,_tmpInjuredCooldown);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query stays bound for later runs and is
          // released in finalize.
          _cursor.close();
        }
      }

      // The query is released when this callable is garbage-collected, because the flow can run it
      // any number of times and has no single last run where releasing would be known to be final.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Loads every General in the table with no owner or retainer filter; an empty table gives an
  // empty list.
  @Override
  public Object getAll(final Continuation<? super List<General>> $completion) {
    final String _sql = "SELECT * FROM generals";
    // Pooled query sized for zero arguments, since this SELECT has no placeholders; nothing is
    // bound before the callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<General>>() {
      @Override
      @NonNull
      public List<General> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAlias = CursorUtil.getColumnIndexOrThrow(_cursor, "alias");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfCommand = CursorUtil.getColumnIndexOrThrow(_cursor, "command");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfLoyalty = CursorUtil.getColumnIndexOrThrow(_cursor, "loyalty");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfIsRetainer = CursorUtil.getColumnIndexOrThrow(_cursor, "isRetainer");
          final int _cursorIndexOfRetainerType = CursorUtil.getColumnIndexOrThrow(_cursor, "retainerType");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsCaptured = CursorUtil.getColumnIndexOrThrow(_cursor, "isCaptured");
          final int _cursorIndexOfCapturedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedAt");
          final int _cursorIndexOfOriginalFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "originalFactionId");
          final int _cursorIndexOfCapturedBy = CursorUtil.getColumnIndexOrThrow(_cursor, "capturedBy");
          final int _cursorIndexOfValueRating = CursorUtil.getColumnIndexOrThrow(_cursor, "valueRating");
          final int _cursorIndexOfCentripetal = CursorUtil.getColumnIndexOrThrow(_cursor, "centripetal");
          final int _cursorIndexOfSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "skills");
          final int _cursorIndexOfEnemies = CursorUtil.getColumnIndexOrThrow(_cursor, "enemies");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfSpecialRelation = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation");
          final int _cursorIndexOfSpecialRelationTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "special_relation_target_id");
          final int _cursorIndexOfInjuredCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "injured_cooldown");
          final List<General> _result = new ArrayList<General>(_cursor.getCount());
          // The loop maps rows exactly as the owner queries do, so a change to the column mapping
          // has to be repeated in getById, both owner queries, the flow query and here.
          while (_cursor.moveToNext()) {
            final General _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpAlias;
            _tmpAlias = _cursor.getString(_cursorIndexOfAlias);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpCommand;
            _tmpCommand = _cursor.getInt(_cursorIndexOfCommand);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final int _tmpLoyalty;
            _tmpLoyalty = _cursor.getInt(_cursorIndexOfLoyalty);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final boolean _tmpIsRetainer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsRetainer);
            _tmpIsRetainer = _tmp != 0;
            final String _tmpRetainerType;
            if (_cursor.isNull(_cursorIndexOfRetainerType)) {
              _tmpRetainerType = null;
            } else {
              _tmpRetainerType = _cursor.getString(_cursorIndexOfRetainerType);
            }
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpMaxAge;
            _tmpMaxAge = _cursor.getInt(_cursorIndexOfMaxAge);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsCaptured;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsCaptured);
            _tmpIsCaptured = _tmp_1 != 0;
            final long _tmpCapturedAt;
            _tmpCapturedAt = _cursor.getLong(_cursorIndexOfCapturedAt);
            final long _tmpOriginalFactionId;
            _tmpOriginalFactionId = _cursor.getLong(_cursorIndexOfOriginalFactionId);
            final long _tmpCapturedBy;
            _tmpCapturedBy = _cursor.getLong(_cursorIndexOfCapturedBy);
            final int _tmpValueRating;
            _tmpValueRating = _cursor.getInt(_cursorIndexOfValueRating);
            final int _tmpCentripetal;
            _tmpCentripetal = _cursor.getInt(_cursorIndexOfCentripetal);
            final String _tmpSkills;
            _tmpSkills = _cursor.getString(_cursorIndexOfSkills);
            final String _tmpEnemies;
            _tmpEnemies = _cursor.getString(_cursorIndexOfEnemies);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpSpecialRelation;
            _tmpSpecialRelation = _cursor.getString(_cursorIndexOfSpecialRelation);
            final long _tmpSpecialRelationTargetId;
            _tmpSpecialRelationTargetId = _cursor.getLong(_cursorIndexOfSpecialRelationTargetId);
            final int _tmpInjuredCooldown;
            _tmpInjuredCooldown = _cursor.getInt(_cursorIndexOfInjuredCooldown);
            _item = new General(_tmpId,_tmpName,_tmpAlias,_tmpForce,_tmpCommand,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpLoyalty,_tmpOwnerId,_tmpIsRetainer,_tmpRetainerType,_tmpAge,_tmpMaxAge,_tmpHealth,_tmpIsCaptured,_tmpCapturedAt,_tmpOriginalFactionId,_tmpCapturedBy,_tmpValueRating,_tmpCentripetal,_tmpSkills,_tmpEnemies,_tmpRelations,_tmpSpecialRelation,_tmpSpecialRelationTargetId,_tmpInjuredCooldown);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because every column here maps directly to a long, int, boolean stored as an integer, or
  // String, so the database needs no type converters for this DAO.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
