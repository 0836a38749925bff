/*
 * Maps Building objects to and from rows of the buildings table, with each operation run as a
 * suspending call through CoroutinesRoom. Writes go through adapters and one shared statement that
 * are built once in the constructor and reused. Each write runs in its own transaction, which
 * commits only if setTransactionSuccessful is reached, so an exception rolls it back. Reads bind
 * their arguments to a pooled RoomSQLiteQuery before the coroutine starts, then copy each cursor
 * row into a new Building using column indexes looked up by name. Every cursor and pooled query is
 * closed or released in a finally block, so they go back even when mapping throws.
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

import com.velvevo.game.data.entity.Building;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room access for the buildings table. The interface's city_id is the cityId column here.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class BuildingDao_Impl implements BuildingDao {
  // Database handle that every method runs against; writes open and close their transactions on
  // it.
  private final RoomDatabase __db;

  // Holds the INSERT OR REPLACE statement used by both insert and insertAll; one instance lives as
  // long as the DAO, so the statement can be reused.
  private final EntityInsertionAdapter<Building> __insertionAdapterOfBuilding;

  // Deletes match on id alone, so the other fields of the Building passed in are ignored.
  private final EntityDeletionOrUpdateAdapter<Building> __deletionAdapterOfBuilding;

  // Overwrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<Building> __updateAdapterOfBuilding;

  // Statement for deleteAll; it takes no arguments, so an acquired instance can be run as is.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Creating the adapters runs no SQL; each statement is compiled when a method first uses it.
  public BuildingDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfBuilding = new EntityInsertionAdapter<Building>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) lets SQLite pick the key for an id of 0. OR REPLACE deletes a row with the
        // same id and writes the new one in its place.
        return "INSERT OR REPLACE INTO `buildings` (`id`,`name`,`type`,`level`,`cityId`,`effect`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Building entity) {
        // Bind positions follow the column list in createQuery, from 1 for id to 6 for effect;
        // reordering either side puts values into the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getType());
        statement.bindLong(4, entity.getLevel());
        statement.bindLong(5, entity.getCityId());
        statement.bindString(6, entity.getEffect());
      }
    };
    this.__deletionAdapterOfBuilding = new EntityDeletionOrUpdateAdapter<Building>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `buildings` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Building entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfBuilding = new EntityDeletionOrUpdateAdapter<Building>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure throw and undo this statement; the exception also
        // skips setTransactionSuccessful in the calling method, so nothing is committed.
        return "UPDATE OR ABORT `buildings` SET `id` = ?,`name` = ?,`type` = ?,`level` = ?,`cityId` = ?,`effect` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Building entity) {
        // Positions 1 to 6 fill the SET list in column order.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getType());
        statement.bindLong(4, entity.getLevel());
        statement.bindLong(5, entity.getCityId());
        statement.bindString(6, entity.getEffect());
        // Position 7 is the WHERE id, and it equals the SET id, so the key never changes. A
        // Building with id 12 and no row 12 updates zero rows and raises nothing.
        statement.bindLong(7, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every building of every city is removed.
        final String _query = "DELETE FROM buildings";
        return _query;
      }
    };
  }

  // Returns the row id of the written row; for an id of 0 this is the key SQLite chose.
  @Override
  public Object insert(final Building building, final Continuation<? super Long> $completion) {
    // The true argument runs the callable as a write inside a transaction. The returned Object is
    // either the result or the suspension marker, as for any Kotlin suspend function called from
    // Java.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // Begin, mark successful, then end in finally: if insertAndReturnId throws, endTransaction
        // runs without the success mark and the insert is rolled back.
        __db.beginTransaction();
        try {
          // A Building with id 7 replaces any stored row 7 and returns 7.
          final Long _result = __insertionAdapterOfBuilding.insertAndReturnId(building);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // One transaction for the whole list: either every building is stored or none is.
  @Override
  public Object insertAll(final List<Building> buildings,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Rows are written in list order on the same prepared statement. Two entries with the
          // same id leave the later one stored, because OR REPLACE replaces the earlier row; an
          // empty list executes nothing.
          __insertionAdapterOfBuilding.insert(buildings);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Building building, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the DELETE for this id and discards the affected-row count, so deleting a
          // building that is not stored finishes without error.
          __deletionAdapterOfBuilding.handle(building);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Building building, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // As in delete, the count of changed rows is discarded, so the caller cannot tell
          // whether any row matched.
          __updateAdapterOfBuilding.handle(building);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction opens and released in the outer
        // finally, so it goes back to the shared slot even when beginning the transaction or the
        // delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The deleted-row count is dropped; the call returns Unit whether the table held rows
            // or not.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // The Building constructor requires a level from 1 to MAX_LEVEL, so a stored row outside that
  // range throws here instead of being returned.
  @Override
  public Object getById(final long id, final Continuation<? super Building> $completion) {
    final String _sql = "SELECT * FROM buildings WHERE id = ?";
    // Taken from Room's query pool with one argument slot and bound here, before the coroutine
    // starts; the callable's finally releases it back to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Lets cancelling the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: reads run without opening a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Building>() {
      @Override
      @Nullable
      public Building call() throws Exception {
        // The cursor is read directly rather than copied, and the finally below closes it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up once by name before any row is read; a missing column
          // throws IllegalArgumentException rather than reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final Building _result;
          // Only the first row is read; when no row has this id the method yields null, which is
          // why call is marked @Nullable.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            _result = new Building(_tmpId,_tmpName,_tmpType,_tmpLevel,_tmpCityId,_tmpEffect);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released back to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getAll(final Continuation<? super List<Building>> $completion) {
    final String _sql = "SELECT * FROM buildings";
    // There are no arguments, so the pooled query is acquired with zero slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Building>>() {
      @Override
      @NonNull
      public List<Building> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          // Presizing to the row count avoids regrowth while filling; an empty table gives an
          // empty list, never null.
          final List<Building> _result = new ArrayList<Building>(_cursor.getCount());
          // The cursor starts before the first row, so moveToNext visits every row once, in the
          // order SQLite returns them; with no ORDER BY that order is not fixed.
          while (_cursor.moveToNext()) {
            final Building _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            _item = new Building(_tmpId,_tmpName,_tmpType,_tmpLevel,_tmpCityId,_tmpEffect);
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

  // buildings has no index on cityId, so this scans the table.
  @Override
  public Object getByCityId(final long cityId,
      final Continuation<? super List<Building>> $completion) {
    // Uses the same row mapping as getAll, filtered to one cityId; a city with no stored buildings
    // gives an empty list.
    final String _sql = "SELECT * FROM buildings WHERE cityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cityId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Building>>() {
      @Override
      @NonNull
      public List<Building> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "level");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final List<Building> _result = new ArrayList<Building>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Building _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpLevel;
            _tmpLevel = _cursor.getInt(_cursorIndexOfLevel);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            _item = new Building(_tmpId,_tmpName,_tmpType,_tmpLevel,_tmpCityId,_tmpEffect);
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

  // Returns an immutable empty list, so adding to it throws UnsupportedOperationException.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // Every column maps to a long, an int or a String, so no type converters are needed.
    return Collections.emptyList();
  }
}
