/*
 * Stores and loads Lord records in the `lords` table of a Room database, implementing LordDao.
 * Each write (insert, update, delete, clear) uses a statement object built once in the constructor
 * and runs inside a database transaction through CoroutinesRoom.execute, so callers suspend
 * instead of blocking. Each read acquires a pooled RoomSQLiteQuery, looks up column positions by
 * name, and builds Lord objects with the same 17-column constructor call. getPlayerLordFlow reruns
 * its query whenever the `lords` table changes. The column order in the SQL, the bind indices and
 * the Lord constructor's parameter order must all agree.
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

import com.velvevo.game.data.entity.Lord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class LordDao_Impl implements LordDao {
  // The database shared by every adapter and query here; it also supplies the transactions that
  // wrap each write.
  private final RoomDatabase db;

  // Upserts a whole Lord. Because of the INSERT OR REPLACE clause, a row that conflicts with the
  // new one, for example on id, is replaced rather than causing an error.
  private final EntityInsertionAdapter<Lord> __insertionAdapterOfLord;

  // Deletes by primary key only, so a Lord with stale non-id fields still removes the row whose id
  // matches.
  private final EntityDeletionOrUpdateAdapter<Lord> __deletionAdapterOfLord;

  // Rewrites every column of the row whose id equals the entity's id. Because of OR ABORT, a
  // constraint violation stops the statement with an exception.
  private final EntityDeletionOrUpdateAdapter<Lord> __updateAdapterOfLord;

  // Clears the table. SharedSQLiteStatement hands out one reusable compiled statement, so each use
  // must be paired with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the four write statements once, so each later call only binds values and runs them.
  public LordDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfLord = new EntityInsertionAdapter<Lord>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The 17 placeholders follow the column list in order. nullif(?, 0) turns an id of 0 into
        // NULL, so a new Lord with id 0 is not stored under the literal key 0, while id 7
        // overwrites any row with id 7.
        return "INSERT OR REPLACE INTO `lords` (`id`,`name`,`force`,`strategy`,`govern`,`charm`,`prestige`,`age`,`maxAge`,`health`,`character`,`fate`,`isPlayer`,`spouseIds`,`childrenIds`,`origin`,`factionId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Lord entity) {
        // Bind indices start at 1 and must match the placeholder order above; shifting one
        // silently puts values in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getForce());
        statement.bindLong(4, entity.getStrategy());
        statement.bindLong(5, entity.getGovern());
        statement.bindLong(6, entity.getCharm());
        statement.bindLong(7, entity.getPrestige());
        statement.bindLong(8, entity.getAge());
        statement.bindLong(9, entity.getMaxAge());
        statement.bindLong(10, entity.getHealth());
        statement.bindString(11, entity.getCharacter());
        statement.bindString(12, entity.getFate());
        // SQLite has no boolean type, so the player flag is stored as 1 or 0; the readers below
        // turn it back with != 0.
        final int _tmp = entity.isPlayer() ? 1 : 0;
        statement.bindLong(13, _tmp);
        statement.bindString(14, entity.getSpouseIds());
        statement.bindString(15, entity.getChildrenIds());
        statement.bindString(16, entity.getOrigin());
        statement.bindLong(17, entity.getFactionId());
      }
    };
    this.__deletionAdapterOfLord = new EntityDeletionOrUpdateAdapter<Lord>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A single placeholder, bound to the entity's id in bind below.
        return "DELETE FROM `lords` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Lord entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfLord = new EntityDeletionOrUpdateAdapter<Lord>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Placeholders 1–17 feed SET in column order, and placeholder 18 feeds the WHERE clause.
        return "UPDATE OR ABORT `lords` SET `id` = ?,`name` = ?,`force` = ?,`strategy` = ?,`govern` = ?,`charm` = ?,`prestige` = ?,`age` = ?,`maxAge` = ?,`health` = ?,`character` = ?,`fate` = ?,`isPlayer` = ?,`spouseIds` = ?,`childrenIds` = ?,`origin` = ?,`factionId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Lord entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getForce());
        statement.bindLong(4, entity.getStrategy());
        statement.bindLong(5, entity.getGovern());
        statement.bindLong(6, entity.getCharm());
        statement.bindLong(7, entity.getPrestige());
        statement.bindLong(8, entity.getAge());
        statement.bindLong(9, entity.getMaxAge());
        statement.bindLong(10, entity.getHealth());
        statement.bindString(11, entity.getCharacter());
        statement.bindString(12, entity.getFate());
        final int _tmp = entity.isPlayer() ? 1 : 0;
        statement.bindLong(13, _tmp);
        statement.bindString(14, entity.getSpouseIds());
        statement.bindString(15, entity.getChildrenIds());
        statement.bindString(16, entity.getOrigin());
        statement.bindLong(17, entity.getFactionId());
        // The WHERE id is bound from the same getId() as the SET id, so an update can never move a
        // row to a different key.
        statement.bindLong(18, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every row goes, including the player's lord.
        final String _query = "DELETE FROM lords";
        return _query;
      }
    };
  }

  // Suspends until the insert finishes and returns the row id from insertAndReturnId. The true
  // flag marks this as a transactional write for Room's executor.
  @Override
  public Object insert(final Lord lord, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls back,
        // so a failed write leaves the table unchanged.
        db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfLord.insertAndReturnId(lord);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row whose id matches lord. If no row has that id, nothing is deleted and no error
  // is raised; the affected-row count from handle is discarded.
  @Override
  public Object delete(final Lord lord, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // handle binds the id through the deletion adapter and runs the DELETE.
          __deletionAdapterOfLord.handle(lord);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites the stored row for lord.getId(). A Lord that was never inserted changes nothing,
  // since the WHERE clause matches no row; it is not inserted.
  @Override
  public Object update(final Lord lord, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          // If OR ABORT stops the statement, the exception propagates, endTransaction rolls back,
          // and the caller's coroutine receives the exception.
          __updateAdapterOfLord.handle(lord);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes all lords in one transaction and completes with Unit.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired outside the transaction and released in the outer finally, so
        // it goes back to the shared slot even when the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed, but the count is not used.
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads one Lord by id, or null when no row has that id. The query runs off the caller's thread;
  // the cancellation signal lets a cancelled coroutine abort it.
  @Override
  public Object getById(final long id, final Continuation<? super Lord> $completion) {
    final String _sql = "SELECT * FROM lords WHERE id = ?";
    // The 1 reserves one argument slot. The query object comes from a pool and is returned by
    // release in the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Lord>() {
      @Override
      @Nullable
      public Lord call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          // Column positions are looked up by name, not assumed, so a schema without one of these
          // columns fails here with an exception instead of reading wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfPrestige = CursorUtil.getColumnIndexOrThrow(_cursor, "prestige");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfSpouseIds = CursorUtil.getColumnIndexOrThrow(_cursor, "spouseIds");
          final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final Lord _result;
          // Only the first row is read. An id lookup yields at most one row when id is the key,
          // and an empty cursor gives null.
          if (_cursor.moveToFirst()) {
            // Arguments follow the Lord constructor order, matching the insert binder's column
            // order, with isPlayer rebuilt as a boolean via != 0.
            _result = new Lord(_cursor.getLong(_cursorIndexOfId),_cursor.getString(_cursorIndexOfName),_cursor.getInt(_cursorIndexOfForce),_cursor.getInt(_cursorIndexOfStrategy),_cursor.getInt(_cursorIndexOfGovern),_cursor.getInt(_cursorIndexOfCharm),_cursor.getInt(_cursorIndexOfPrestige),_cursor.getInt(_cursorIndexOfAge),_cursor.getInt(_cursorIndexOfMaxAge),_cursor.getInt(_cursorIndexOfHealth),_cursor.getString(_cursorIndexOfCharacter),_cursor.getString(_cursorIndexOfFate),_cursor.getInt(_cursorIndexOfIsPlayer) != 0,_cursor.getString(_cursorIndexOfSpouseIds),_cursor.getString(_cursorIndexOfChildrenIds),_cursor.getString(_cursorIndexOfOrigin),_cursor.getLong(_cursorIndexOfFactionId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          // Once released, the pooled query may be reused elsewhere, so it must not be touched
          // after this point.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the lord whose isPlayer column is 1, or null if there is none. With no ORDER BY, if
  // several rows are flagged, which one comes back is up to SQLite.
  @Override
  public Object getPlayerLord(final Continuation<? super Lord> $completion) {
    final String _sql = "SELECT * FROM lords WHERE isPlayer = 1 LIMIT 1";
    // No arguments are bound, so zero slots are reserved.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<Lord>() {
      @Override
      @Nullable
      public Lord call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfPrestige = CursorUtil.getColumnIndexOrThrow(_cursor, "prestige");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfSpouseIds = CursorUtil.getColumnIndexOrThrow(_cursor, "spouseIds");
          final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final Lord _result;
          if (_cursor.moveToFirst()) {
            _result = new Lord(_cursor.getLong(_cursorIndexOfId),_cursor.getString(_cursorIndexOfName),_cursor.getInt(_cursorIndexOfForce),_cursor.getInt(_cursorIndexOfStrategy),_cursor.getInt(_cursorIndexOfGovern),_cursor.getInt(_cursorIndexOfCharm),_cursor.getInt(_cursorIndexOfPrestige),_cursor.getInt(_cursorIndexOfAge),_cursor.getInt(_cursorIndexOfMaxAge),_cursor.getInt(_cursorIndexOfHealth),_cursor.getString(_cursorIndexOfCharacter),_cursor.getString(_cursorIndexOfFate),_cursor.getInt(_cursorIndexOfIsPlayer) != 0,_cursor.getString(_cursorIndexOfSpouseIds),_cursor.getString(_cursorIndexOfChildrenIds),_cursor.getString(_cursorIndexOfOrigin),_cursor.getLong(_cursorIndexOfFactionId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow that runs the query on collection and again after each Room write to the
  // `lords` table, emitting the current player lord or null.
  @Override
  public Flow<Lord> getPlayerLordFlow() {
    final String _sql = "SELECT * FROM lords WHERE isPlayer = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The table-name array tells Room's invalidation tracker which table changes should trigger a
    // new emission.
    return CoroutinesRoom.createFlow(db, false, new String[] {"lords"}, new Callable<Lord>() {
      @Override
      @Nullable
      public Lord call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfPrestige = CursorUtil.getColumnIndexOrThrow(_cursor, "prestige");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfSpouseIds = CursorUtil.getColumnIndexOrThrow(_cursor, "spouseIds");
          final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final Lord _result;
          if (_cursor.moveToFirst()) {
            _result = new Lord(_cursor.getLong(_cursorIndexOfId),_cursor.getString(_cursorIndexOfName),_cursor.getInt(_cursorIndexOfForce),_cursor.getInt(_cursorIndexOfStrategy),_cursor.getInt(_cursorIndexOfGovern),_cursor.getInt(_cursorIndexOfCharm),_cursor.getInt(_cursorIndexOfPrestige),_cursor.getInt(_cursorIndexOfAge),_cursor.getInt(_cursorIndexOfMaxAge),_cursor.getInt(_cursorIndexOfHealth),_cursor.getString(_cursorIndexOfCharacter),_cursor.getString(_cursorIndexOfFate),_cursor.getInt(_cursorIndexOfIsPlayer) != 0,_cursor.getString(_cursorIndexOfSpouseIds),_cursor.getString(_cursorIndexOfChildrenIds),_cursor.getString(_cursorIndexOfOrigin),_cursor.getLong(_cursorIndexOfFactionId));
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query object is reused on every re-run of the
          // Flow, so it cannot be released here.
          _cursor.close();
        }
      }

      // The query object is released only when this callable is garbage collected, since the Flow
      // may re-run the query any number of times before then.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Loads every lord with isPlayer = 0, in no guaranteed order. It returns an empty list, never
  // null, when there are none.
  @Override
  public Object getAILords(final Continuation<? super List<Lord>> $completion) {
    final String _sql = "SELECT * FROM lords WHERE isPlayer = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Lord>>() {
      @Override
      @NonNull
      public List<Lord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfPrestige = CursorUtil.getColumnIndexOrThrow(_cursor, "prestige");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfSpouseIds = CursorUtil.getColumnIndexOrThrow(_cursor, "spouseIds");
          final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          // Presizing with the row count avoids growing the list while reading.
          final List<Lord> _result = new ArrayList<Lord>(_cursor.getCount());
          // A fresh cursor starts before the first row, so moveToNext visits each row once and the
          // loop ends when the cursor is exhausted.
          while (_cursor.moveToNext()) {
            final Lord _item;
            _item = new Lord(_cursor.getLong(_cursorIndexOfId),_cursor.getString(_cursorIndexOfName),_cursor.getInt(_cursorIndexOfForce),_cursor.getInt(_cursorIndexOfStrategy),_cursor.getInt(_cursorIndexOfGovern),_cursor.getInt(_cursorIndexOfCharm),_cursor.getInt(_cursorIndexOfPrestige),_cursor.getInt(_cursorIndexOfAge),_cursor.getInt(_cursorIndexOfMaxAge),_cursor.getInt(_cursorIndexOfHealth),_cursor.getString(_cursorIndexOfCharacter),_cursor.getString(_cursorIndexOfFate),_cursor.getInt(_cursorIndexOfIsPlayer) != 0,_cursor.getString(_cursorIndexOfSpouseIds),_cursor.getString(_cursorIndexOfChildrenIds),_cursor.getString(_cursorIndexOfOrigin),_cursor.getLong(_cursorIndexOfFactionId));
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

  // Loads every stored lord, including the player's, in no guaranteed order. An empty table gives
  // an empty list.
  @Override
  public Object getAll(final Continuation<? super List<Lord>> $completion) {
    final String _sql = "SELECT * FROM lords";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<Lord>>() {
      @Override
      @NonNull
      public List<Lord> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfPrestige = CursorUtil.getColumnIndexOrThrow(_cursor, "prestige");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfMaxAge = CursorUtil.getColumnIndexOrThrow(_cursor, "maxAge");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfSpouseIds = CursorUtil.getColumnIndexOrThrow(_cursor, "spouseIds");
          final int _cursorIndexOfChildrenIds = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenIds");
          final int _cursorIndexOfOrigin = CursorUtil.getColumnIndexOrThrow(_cursor, "origin");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          // Sized from the cursor count, as in getAILords.
          final List<Lord> _result = new ArrayList<Lord>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Lord _item;
            _item = new Lord(_cursor.getLong(_cursorIndexOfId),_cursor.getString(_cursorIndexOfName),_cursor.getInt(_cursorIndexOfForce),_cursor.getInt(_cursorIndexOfStrategy),_cursor.getInt(_cursorIndexOfGovern),_cursor.getInt(_cursorIndexOfCharm),_cursor.getInt(_cursorIndexOfPrestige),_cursor.getInt(_cursorIndexOfAge),_cursor.getInt(_cursorIndexOfMaxAge),_cursor.getInt(_cursorIndexOfHealth),_cursor.getString(_cursorIndexOfCharacter),_cursor.getString(_cursorIndexOfFate),_cursor.getInt(_cursorIndexOfIsPlayer) != 0,_cursor.getString(_cursorIndexOfSpouseIds),_cursor.getString(_cursorIndexOfChildrenIds),_cursor.getString(_cursorIndexOfOrigin),_cursor.getLong(_cursorIndexOfFactionId));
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

  // Returns an empty list: every column is bound and read directly as a long, int or string, so no
  // Room type converters are needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
