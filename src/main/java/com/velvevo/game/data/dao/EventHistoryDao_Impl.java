/*
 * Maps event_history rows to EventHistoryEntity objects and back for Room, keeping one row per
 * eventId. Whole-entity writes go through adapters built in the constructor, and bulk deletes go
 * through shared statements. Every write runs on Room's write path inside a transaction that
 * commits only when no exception is thrown. Reads take a pooled query, run it with a cancellation
 * signal, copy each row into a new entity, then close the cursor and release the query. getAllFlow
 * instead keeps its query for the life of the flow and reruns it whenever the table changes.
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

import com.velvevo.game.data.entity.EventHistoryEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access for event_history, keyed by the TEXT column eventId. The interface's event_id,
 * trigger_count and last_triggered are the columns eventId, triggerCount and timestamp (the
 * trigger time in epoch milliseconds, which is indexed).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class EventHistoryDao_Impl implements EventHistoryDao {
  // The database that every adapter, shared statement and query below runs against; its
  // transactions and its invalidation tracking cover each method in the class.
  private final RoomDatabase __db;

  // Holds the cached INSERT; bind fills its eight placeholders in the same order as the column
  // list, so adding a column means changing both.
  private final EntityInsertionAdapter<EventHistoryEntity> __insertionAdapterOfEventHistoryEntity;

  // Deletes by the eventId of the passed entity; only the key is bound, so the entity's other
  // fields play no part.
  private final EntityDeletionOrUpdateAdapter<EventHistoryEntity> __deletionAdapterOfEventHistoryEntity;

  // Rewrites every column of the row whose eventId matches the entity's, binding the key twice:
  // once as a SET value and once in WHERE.
  private final EntityDeletionOrUpdateAdapter<EventHistoryEntity> __updateAdapterOfEventHistoryEntity;

  // The shared statements are each acquired, bound and run by one call at a time, and must be
  // released afterwards so the next call can reuse them.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteOldHistories;

  public EventHistoryDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEventHistoryEntity = new EntityInsertionAdapter<EventHistoryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The key is the TEXT eventId, so there is no nullif. OR REPLACE keeps one row per event: a
        // second insert for an eventId replaces the earlier row.
        return "INSERT OR REPLACE INTO `event_history` (`eventId`,`eventName`,`lastTriggerTurn`,`lastTriggerYear`,`triggerCount`,`isOnCooldown`,`cooldownRemaining`,`timestamp`) VALUES (?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EventHistoryEntity entity) {
        statement.bindString(1, entity.getEventId());
        statement.bindString(2, entity.getEventName());
        statement.bindLong(3, entity.getLastTriggerTurn());
        statement.bindLong(4, entity.getLastTriggerYear());
        statement.bindLong(5, entity.getTriggerCount());
        // SQLite has no boolean type, so the flag goes in as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        final int _tmp = entity.isOnCooldown() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getCooldownRemaining());
        statement.bindLong(8, entity.getTimestamp());
      }
    };
    this.__deletionAdapterOfEventHistoryEntity = new EntityDeletionOrUpdateAdapter<EventHistoryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `event_history` WHERE `eventId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EventHistoryEntity entity) {
        statement.bindString(1, entity.getEventId());
      }
    };
    this.__updateAdapterOfEventHistoryEntity = new EntityDeletionOrUpdateAdapter<EventHistoryEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `event_history` SET `eventId` = ?,`eventName` = ?,`lastTriggerTurn` = ?,`lastTriggerYear` = ?,`triggerCount` = ?,`isOnCooldown` = ?,`cooldownRemaining` = ?,`timestamp` = ? WHERE `eventId` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EventHistoryEntity entity) {
        statement.bindString(1, entity.getEventId());
        statement.bindString(2, entity.getEventName());
        statement.bindLong(3, entity.getLastTriggerTurn());
        statement.bindLong(4, entity.getLastTriggerYear());
        statement.bindLong(5, entity.getTriggerCount());
        final int _tmp = entity.isOnCooldown() ? 1 : 0;
        statement.bindLong(6, _tmp);
        statement.bindLong(7, entity.getCooldownRemaining());
        statement.bindLong(8, entity.getTimestamp());
        // Slot 9 is the WHERE key and repeats slot 1, so an update never moves a row to a new
        // eventId, and an entity whose eventId has no row changes nothing.
        statement.bindString(9, entity.getEventId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM event_history";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM event_history WHERE eventId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteOldHistories = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The keepCount newest rows by timestamp survive. LIMIT 0 keeps none, and a negative LIMIT
        // means no limit, so nothing is deleted.
        final String _query = "DELETE FROM event_history WHERE eventId NOT IN (SELECT eventId FROM event_history ORDER BY timestamp DESC LIMIT ?)";
        return _query;
      }
    };
  }

  // The table has a TEXT key, so the returned value is SQLite's internal rowid of the written row,
  // not the eventId.
  @Override
  public Object insert(final EventHistoryEntity history,
      final Continuation<? super Long> $completion) {
    // The true flag makes Room run the callable on its transaction dispatcher, which keeps writes
    // apart from the reads that run alongside them.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The transaction opens here and ends in finally, so an insert that throws skips
        // setTransactionSuccessful and is rolled back.
        __db.beginTransaction();
        try {
          // On a clash, OR REPLACE deletes the old row and writes a new one, so the rowid returned
          // for a repeated eventId can differ from the one the earlier row had.
          final Long _result = __insertionAdapterOfEventHistoryEntity.insertAndReturnId(history);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<EventHistoryEntity> histories,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list goes in under one transaction, so an exception leaves none of it
          // written. Within the list, a later entity with a repeated eventId replaces an earlier
          // one, and an empty list writes nothing.
          __insertionAdapterOfEventHistoryEntity.insert(histories);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final EventHistoryEntity history,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of rows deleted, but that count is dropped here, so the
          // caller cannot tell whether the eventId existed.
          __deletionAdapterOfEventHistoryEntity.handle(history);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final EventHistoryEntity history,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An update that matches no eventId changes no rows and throws nothing, so a caller that
          // needs the row to exist must insert it instead.
          __updateAdapterOfEventHistoryEntity.handle(history);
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
        // The statement is taken before the transaction and given back in the outer finally, so it
        // returns to the shared slot even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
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

  @Override
  public Object deleteById(final String eventId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, eventId);
        try {
          __db.beginTransaction();
          try {
            // The count of removed rows is ignored, so deleting an eventId that has no row is a
            // silent no-op.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // keepCount is bound into the LIMIT of the sub-select.
  @Override
  public Object deleteOldHistories(final int keepCount,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOldHistories.acquire();
        int _argIndex = 1;
        // Example: with rows stamped 100, 200 and 300 and a keepCount of 2, the sub-select returns
        // the eventIds at 300 and 200, so only the row at 100 is deleted. Rows with equal
        // timestamps are not ordered further, so SQLite decides which of them survive the cut.
        _stmt.bindLong(_argIndex, keepCount);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteOldHistories.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final String eventId,
      final Continuation<? super EventHistoryEntity> $completion) {
    // eventId is the key, so at most one row matches and reading the first row is enough.
    final String _sql = "SELECT * FROM event_history WHERE eventId = ?";
    // The query comes from Room's pool with one argument slot and must be released exactly once;
    // the finally in call does that after the single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, eventId);
    // Room cancels this signal when the calling coroutine is cancelled, which aborts the query
    // while it is running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<EventHistoryEntity>() {
      @Override
      @Nullable
      public EventHistoryEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once per run; a column missing from the result
          // throws here instead of being read as the wrong field.
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfLastTriggerTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTriggerTurn");
          final int _cursorIndexOfLastTriggerYear = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTriggerYear");
          final int _cursorIndexOfTriggerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerCount");
          final int _cursorIndexOfIsOnCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnCooldown");
          final int _cursorIndexOfCooldownRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "cooldownRemaining");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final EventHistoryEntity _result;
          // When no row has this eventId, the result is null rather than an exception.
          if (_cursor.moveToFirst()) {
            final String _tmpEventId;
            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            final String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            final int _tmpLastTriggerTurn;
            _tmpLastTriggerTurn = _cursor.getInt(_cursorIndexOfLastTriggerTurn);
            final int _tmpLastTriggerYear;
            _tmpLastTriggerYear = _cursor.getInt(_cursorIndexOfLastTriggerYear);
            final int _tmpTriggerCount;
            _tmpTriggerCount = _cursor.getInt(_cursorIndexOfTriggerCount);
            final boolean _tmpIsOnCooldown;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnCooldown);
            _tmpIsOnCooldown = _tmp != 0;
            final int _tmpCooldownRemaining;
            _tmpCooldownRemaining = _cursor.getInt(_cursorIndexOfCooldownRemaining);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _result = new EventHistoryEntity(_tmpEventId,_tmpEventName,_tmpLastTriggerTurn,_tmpLastTriggerYear,_tmpTriggerCount,_tmpIsOnCooldown,_tmpCooldownRemaining,_tmpTimestamp);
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

  @Override
  public Object getAll(final Continuation<? super List<EventHistoryEntity>> $completion) {
    // The newest rows come first by timestamp, the same order deleteOldHistories uses to choose
    // the rows it keeps.
    final String _sql = "SELECT * FROM event_history ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EventHistoryEntity>>() {
      @Override
      @NonNull
      public List<EventHistoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfLastTriggerTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTriggerTurn");
          final int _cursorIndexOfLastTriggerYear = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTriggerYear");
          final int _cursorIndexOfTriggerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerCount");
          final int _cursorIndexOfIsOnCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnCooldown");
          final int _cursorIndexOfCooldownRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "cooldownRemaining");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          // The list is sized from the row count; an empty table gives an empty list, never null.
          final List<EventHistoryEntity> _result = new ArrayList<EventHistoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EventHistoryEntity _item;
            final String _tmpEventId;
            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            final String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            final int _tmpLastTriggerTurn;
            _tmpLastTriggerTurn = _cursor.getInt(_cursorIndexOfLastTriggerTurn);
            final int _tmpLastTriggerYear;
            _tmpLastTriggerYear = _cursor.getInt(_cursorIndexOfLastTriggerYear);
            final int _tmpTriggerCount;
            _tmpTriggerCount = _cursor.getInt(_cursorIndexOfTriggerCount);
            final boolean _tmpIsOnCooldown;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnCooldown);
            _tmpIsOnCooldown = _tmp != 0;
            final int _tmpCooldownRemaining;
            _tmpCooldownRemaining = _cursor.getInt(_cursorIndexOfCooldownRemaining);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new EventHistoryEntity(_tmpEventId,_tmpEventName,_tmpLastTriggerTurn,_tmpLastTriggerYear,_tmpTriggerCount,_tmpIsOnCooldown,_tmpCooldownRemaining,_tmpTimestamp);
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

  // Re-queried after every write to event_history.
  @Override
  public Flow<List<EventHistoryEntity>> getAllFlow() {
    final String _sql = "SELECT * FROM event_history ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The callable runs when the flow is first collected and again after each invalidation of the
    // listed table, reusing the same query object every time.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"event_history"}, new Callable<List<EventHistoryEntity>>() {
      @Override
      @NonNull
      public List<EventHistoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfLastTriggerTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTriggerTurn");
          final int _cursorIndexOfLastTriggerYear = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTriggerYear");
          final int _cursorIndexOfTriggerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerCount");
          final int _cursorIndexOfIsOnCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnCooldown");
          final int _cursorIndexOfCooldownRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "cooldownRemaining");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<EventHistoryEntity> _result = new ArrayList<EventHistoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EventHistoryEntity _item;
            final String _tmpEventId;
            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            final String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            final int _tmpLastTriggerTurn;
            _tmpLastTriggerTurn = _cursor.getInt(_cursorIndexOfLastTriggerTurn);
            final int _tmpLastTriggerYear;
            _tmpLastTriggerYear = _cursor.getInt(_cursorIndexOfLastTriggerYear);
            final int _tmpTriggerCount;
            _tmpTriggerCount = _cursor.getInt(_cursorIndexOfTriggerCount);
            final boolean _tmpIsOnCooldown;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnCooldown);
            _tmpIsOnCooldown = _tmp != 0;
            final int _tmpCooldownRemaining;
            _tmpCooldownRemaining = _cursor.getInt(_cursorIndexOfCooldownRemaining);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new EventHistoryEntity(_tmpEventId,_tmpEventName,_tmpLastTriggerTurn,_tmpLastTriggerYear,_tmpTriggerCount,_tmpIsOnCooldown,_tmpCooldownRemaining,_tmpTimestamp);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; the query has to outlive the run because the
          // next invalidation reuses it.
          _cursor.close();
        }
      }

      // Release waits until the callable itself is finalized, since no single run knows that it is
      // the last.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getCooldownEvents(final Continuation<? super List<EventHistoryEntity>> $completion) {
    // Rows are chosen by triggerCount alone. A row with a count of 3 or more is returned whatever
    // its isOnCooldown or cooldownRemaining, and a row with a count of 2 is left out.
    final String _sql = "SELECT * FROM event_history WHERE triggerCount >= 3 ORDER BY timestamp DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EventHistoryEntity>>() {
      @Override
      @NonNull
      public List<EventHistoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
          final int _cursorIndexOfEventName = CursorUtil.getColumnIndexOrThrow(_cursor, "eventName");
          final int _cursorIndexOfLastTriggerTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTriggerTurn");
          final int _cursorIndexOfLastTriggerYear = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTriggerYear");
          final int _cursorIndexOfTriggerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "triggerCount");
          final int _cursorIndexOfIsOnCooldown = CursorUtil.getColumnIndexOrThrow(_cursor, "isOnCooldown");
          final int _cursorIndexOfCooldownRemaining = CursorUtil.getColumnIndexOrThrow(_cursor, "cooldownRemaining");
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final List<EventHistoryEntity> _result = new ArrayList<EventHistoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EventHistoryEntity _item;
            final String _tmpEventId;
            _tmpEventId = _cursor.getString(_cursorIndexOfEventId);
            final String _tmpEventName;
            _tmpEventName = _cursor.getString(_cursorIndexOfEventName);
            final int _tmpLastTriggerTurn;
            _tmpLastTriggerTurn = _cursor.getInt(_cursorIndexOfLastTriggerTurn);
            final int _tmpLastTriggerYear;
            _tmpLastTriggerYear = _cursor.getInt(_cursorIndexOfLastTriggerYear);
            final int _tmpTriggerCount;
            _tmpTriggerCount = _cursor.getInt(_cursorIndexOfTriggerCount);
            final boolean _tmpIsOnCooldown;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsOnCooldown);
            _tmpIsOnCooldown = _tmp != 0;
            final int _tmpCooldownRemaining;
            _tmpCooldownRemaining = _cursor.getInt(_cursorIndexOfCooldownRemaining);
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            _item = new EventHistoryEntity(_tmpEventId,_tmpEventName,_tmpLastTriggerTurn,_tmpLastTriggerYear,_tmpTriggerCount,_tmpIsOnCooldown,_tmpCooldownRemaining,_tmpTimestamp);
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The boolean isOnCooldown is stored as 1 or 0 by hand; the other columns map to String, int or
    // long.
    return Collections.emptyList();
  }
}
