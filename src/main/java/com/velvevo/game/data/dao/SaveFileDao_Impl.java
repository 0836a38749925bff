/*
 * Reads and writes SaveFile rows in the save_files table through one RoomDatabase. The constructor
 * builds the insert, delete and update adapters and the shared delete-all statement once, and
 * every write method then runs one of them inside its own transaction through
 * CoroutinesRoom.execute. The read methods map each cursor row, column by column, into a SaveFile.
 * getAllFlow re-runs its query whenever save_files is invalidated, so changes made through the
 * write methods reach its collectors as fresh lists. The statement of each one-shot read is
 * released after a single use, but the flow's statement lives until its callable is finalized.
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

import com.velvevo.game.data.entity.SaveFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access for the save_files table. Saves are ordered newest first by createdAt.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SaveFileDao_Impl implements SaveFileDao {
  // Database that owns every adapter and statement below; each write method begins and ends its
  // transaction on it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<SaveFile> __insertionAdapterOfSaveFile;

  private final EntityDeletionOrUpdateAdapter<SaveFile> __deletionAdapterOfSaveFile;

  private final EntityDeletionOrUpdateAdapter<SaveFile> __updateAdapterOfSaveFile;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public SaveFileDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSaveFile = new EntityInsertionAdapter<SaveFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) binds an id of 0 as NULL, so a new SaveFile with id 0 receives a fresh
        // rowid from SQLite. Any other id is kept, and OR REPLACE overwrites an existing row with
        // that id instead of failing.
        return "INSERT OR REPLACE INTO `save_files` (`id`,`name`,`gameStateId`,`turn`,`year`,`month`,`playerName`,`createdAt`,`version`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SaveFile entity) {
        // Bind indexes must follow the column order in createQuery: 1 is id, 2 is name, and so on
        // up to 9 for version.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getGameStateId());
        statement.bindLong(4, entity.getTurn());
        statement.bindLong(5, entity.getYear());
        statement.bindLong(6, entity.getMonth());
        statement.bindString(7, entity.getPlayerName());
        statement.bindLong(8, entity.getCreatedAt());
        statement.bindLong(9, entity.getVersion());
      }
    };
    // Deletion matches on id alone, so every other field of the passed SaveFile is ignored, and an
    // id with no stored row deletes nothing.
    this.__deletionAdapterOfSaveFile = new EntityDeletionOrUpdateAdapter<SaveFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `save_files` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SaveFile entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSaveFile = new EntityDeletionOrUpdateAdapter<SaveFile>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The row is found by the entity's own id, which is bound both as the new id and in the
        // WHERE clause, so an update never moves a row to another key. A SaveFile whose id is not
        // stored updates zero rows, and a constraint conflict aborts the statement.
        return "UPDATE OR ABORT `save_files` SET `id` = ?,`name` = ?,`gameStateId` = ?,`turn` = ?,`year` = ?,`month` = ?,`playerName` = ?,`createdAt` = ?,`version` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final SaveFile entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getGameStateId());
        statement.bindLong(4, entity.getTurn());
        statement.bindLong(5, entity.getYear());
        statement.bindLong(6, entity.getMonth());
        statement.bindString(7, entity.getPlayerName());
        statement.bindLong(8, entity.getCreatedAt());
        statement.bindLong(9, entity.getVersion());
        // Parameter 10 is the WHERE id and repeats parameter 1.
        statement.bindLong(10, entity.getId());
      }
    };
    // One compiled statement reused by every deleteAll call; acquire and release must always come
    // in pairs.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every save is removed.
        final String _query = "DELETE FROM save_files";
        return _query;
      }
    };
  }

  @Override
  public Flow<List<SaveFile>> getAllFlow() {
    final String _sql = "SELECT * FROM save_files ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false argument means the query runs outside a transaction. Any invalidation of the
    // listed save_files table makes the callable run again and emit a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"save_files"}, new Callable<List<SaveFile>>() {
      @Override
      @NonNull
      public List<SaveFile> call() throws Exception {
        // Runs the query again on each emission, with no copied cursor and no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are resolved by name once before the loop, and a missing column
          // throws rather than reading a wrong index.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGameStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameStateId");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfPlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "playerName");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          // The list is sized from the row count, so building it needs no growth.
          final List<SaveFile> _result = new ArrayList<SaveFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SaveFile _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpGameStateId;
            _tmpGameStateId = _cursor.getLong(_cursorIndexOfGameStateId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpPlayerName;
            _tmpPlayerName = _cursor.getString(_cursorIndexOfPlayerName);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            // Arguments are passed positionally and must stay in the order of SaveFile's
            // constructor.
            _item = new SaveFile(_tmpId,_tmpName,_tmpGameStateId,_tmpTurn,_tmpYear,_tmpMonth,_tmpPlayerName,_tmpCreatedAt,_tmpVersion);
            _result.add(_item);
          }
          // An empty table yields an empty list, never null.
          return _result;
        } finally {
          // Only the cursor is closed here; the statement stays acquired because later emissions
          // reuse it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement is released only once the callable is no longer referenced, because each
        // emission of the flow runs the same statement again.
        _statement.release();
      }
    });
  }

  @Override
  public Object getAll(
      final Continuation<? super List<SaveFile>> $completion) {
    final String _sql = "SELECT * FROM save_files ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancellation of the calling coroutine cancel the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<SaveFile>>() {
      @Override
      @NonNull
      public List<SaveFile> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGameStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameStateId");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfPlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "playerName");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final List<SaveFile> _result = new ArrayList<SaveFile>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final SaveFile _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpGameStateId;
            _tmpGameStateId = _cursor.getLong(_cursorIndexOfGameStateId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpPlayerName;
            _tmpPlayerName = _cursor.getString(_cursorIndexOfPlayerName);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _item = new SaveFile(_tmpId,_tmpName,_tmpGameStateId,_tmpTurn,_tmpYear,_tmpMonth,_tmpPlayerName,_tmpCreatedAt,_tmpVersion);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The statement is released after this single use and must not be touched again.
          _statement.release();
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id, 
      final Continuation<? super SaveFile> $completion) {
    final String _sql = "SELECT * FROM save_files WHERE id = ?";
    // Acquired with room for exactly one bind argument, the id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The id is bound before the callable is scheduled, so the query sees the value passed to
    // getById.
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<SaveFile>() {
      @Override
      @Nullable
      public SaveFile call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfGameStateId = CursorUtil.getColumnIndexOrThrow(_cursor, "gameStateId");
          final int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
          final int _cursorIndexOfPlayerName = CursorUtil.getColumnIndexOrThrow(_cursor, "playerName");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfVersion = CursorUtil.getColumnIndexOrThrow(_cursor, "version");
          final SaveFile _result;
          // Only the first row is read. If nothing matches, the result is null; for example,
          // getById(42) with no row 42 returns null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpGameStateId;
            _tmpGameStateId = _cursor.getLong(_cursorIndexOfGameStateId);
            final int _tmpTurn;
            _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpMonth;
            _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
            final String _tmpPlayerName;
            _tmpPlayerName = _cursor.getString(_cursorIndexOfPlayerName);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final int _tmpVersion;
            _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            _result = new SaveFile(_tmpId,_tmpName,_tmpGameStateId,_tmpTurn,_tmpYear,_tmpMonth,_tmpPlayerName,_tmpCreatedAt,_tmpVersion);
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
  public Object insert(final SaveFile saveFile, final Continuation<? super Long> $completion) {
    // The true argument runs the callable inside a transaction.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // work back.
        __db.beginTransaction();
        try {
          // Returns the rowid of the written row, which is the new key when the entity's id was 0.
          final Long _result = __insertionAdapterOfSaveFile.insertAndReturnId(saveFile);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final SaveFile saveFile,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns the number of changed rows, which is discarded, so an update that
          // matches nothing is not reported to the caller.
          __updateAdapterOfSaveFile.handle(saveFile);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final SaveFile saveFile,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of deleted rows is discarded here as well, so deleting a save that is
          // already gone completes normally.
          __deletionAdapterOfSaveFile.handle(saveFile);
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
        // The statement is acquired before the transaction, and the outer finally releases it even
        // when the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is not returned; callers get Unit.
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

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The list is empty because every column maps directly to a long, int or String.
    return Collections.emptyList();
  }
}
