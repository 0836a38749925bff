/*
 * Reads and writes Army rows of the armies table through Room. Writes go through three statement
 * adapters (insert-or-replace, delete by id, update by id) and one shared DELETE statement, each
 * inside its own transaction. Reads acquire a pooled RoomSQLiteQuery, bind the arguments, run on
 * Room's background executor through CoroutinesRoom.execute, turn each cursor row into an Army by
 * column index, and close the cursor and release the statement in finally. getByOwnerIdFlow
 * instead returns a Flow that re-runs its query whenever the armies table changes. The column
 * order in every SQL string has to match the bind positions and the Army constructor order.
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

import com.velvevo.game.data.entity.Army;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access for the armies table. The city of an army is its stationCityId, and the unit type
 * is the type column.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ArmyDao_Impl implements ArmyDao {
  // The database every statement, transaction and query in this class runs against; it is given
  // once in the constructor and never replaced.
  private final RoomDatabase __db;

  // Used by insert and insertAll; its SQL replaces any existing row with the same id.
  private final EntityInsertionAdapter<Army> __insertionAdapterOfArmy;

  // Used by delete; it matches rows on id only, so the other fields of the Army passed in play no
  // part.
  private final EntityDeletionOrUpdateAdapter<Army> __deletionAdapterOfArmy;

  // Used by update; it rewrites every column of the row whose id matches.
  private final EntityDeletionOrUpdateAdapter<Army> __updateAdapterOfArmy;

  // One compiled DELETE statement reused across deleteAll calls; it must be acquired before and
  // released after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // All four statement holders are built here once, so each SQL string is compiled only when first
  // used and then reused.
  public ArmyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfArmy = new EntityInsertionAdapter<Army>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, which makes SQLite assign a new rowid. Example:
        // an Army with id 0 is stored under the next free id, such as 12, while an Army with id 5
        // replaces the row that already has id 5. OR REPLACE also removes any other row that would
        // break a uniqueness constraint.
        return "INSERT OR REPLACE INTO `armies` (`id`,`name`,`type`,`count`,`attack`,`defense`,`baseAttack`,`baseDefense`,`morale`,`generalId`,`stationCityId`,`ownerId`,`formationId`,`status`,`currentCityId`,`targetCityId`,`moveProgress`,`moveSpeed`,`fatigue`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Army entity) {
        // Positions 1 to 19 follow the column list above in order; adding or moving a column means
        // changing the SQL string and these calls together.
        statement.bindLong(1, entity.getId());
        // name, type and status are bound with bindString, so each must be present on the Army
        // being written.
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getType());
        statement.bindLong(4, entity.getCount());
        statement.bindLong(5, entity.getAttack());
        statement.bindLong(6, entity.getDefense());
        statement.bindLong(7, entity.getBaseAttack());
        statement.bindLong(8, entity.getBaseDefense());
        statement.bindLong(9, entity.getMorale());
        statement.bindLong(10, entity.getGeneralId());
        statement.bindLong(11, entity.getStationCityId());
        statement.bindLong(12, entity.getOwnerId());
        statement.bindLong(13, entity.getFormationId());
        statement.bindString(14, entity.getStatus());
        statement.bindLong(15, entity.getCurrentCityId());
        // targetCityId is the only nullable column; a null value is bound as SQL NULL instead of a
        // number.
        if (entity.getTargetCityId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getTargetCityId());
        }
        statement.bindLong(17, entity.getMoveProgress());
        // moveSpeed is stored as a double here and read back with getFloat in the queries, so
        // values go through float precision on the way out.
        statement.bindDouble(18, entity.getMoveSpeed());
        statement.bindLong(19, entity.getFatigue());
      }
    };
    // Deleting an Army whose id has no row changes nothing and raises no error.
    this.__deletionAdapterOfArmy = new EntityDeletionOrUpdateAdapter<Army>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The single placeholder is filled with the entity id in bind below.
        return "DELETE FROM `armies` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Army entity) {
        // Only the id is bound; the rest of the Army is not read.
        statement.bindLong(1, entity.getId());
      }
    };
    // OR ABORT makes a constraint violation abort this statement and throw, leaving the row as it
    // was.
    this.__updateAdapterOfArmy = new EntityDeletionOrUpdateAdapter<Army>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Twenty placeholders: nineteen for the SET list and a twentieth for the WHERE clause.
        return "UPDATE OR ABORT `armies` SET `id` = ?,`name` = ?,`type` = ?,`count` = ?,`attack` = ?,`defense` = ?,`baseAttack` = ?,`baseDefense` = ?,`morale` = ?,`generalId` = ?,`stationCityId` = ?,`ownerId` = ?,`formationId` = ?,`status` = ?,`currentCityId` = ?,`targetCityId` = ?,`moveProgress` = ?,`moveSpeed` = ?,`fatigue` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Army entity) {
        // Bind positions 1 to 19 mirror the insert adapter, so both need the same change when a
        // column is added.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getType());
        statement.bindLong(4, entity.getCount());
        statement.bindLong(5, entity.getAttack());
        statement.bindLong(6, entity.getDefense());
        statement.bindLong(7, entity.getBaseAttack());
        statement.bindLong(8, entity.getBaseDefense());
        statement.bindLong(9, entity.getMorale());
        statement.bindLong(10, entity.getGeneralId());
        statement.bindLong(11, entity.getStationCityId());
        statement.bindLong(12, entity.getOwnerId());
        statement.bindLong(13, entity.getFormationId());
        statement.bindString(14, entity.getStatus());
        statement.bindLong(15, entity.getCurrentCityId());
        // Same null handling as in the insert adapter, so a cleared target is written back as
        // NULL.
        if (entity.getTargetCityId() == null) {
          statement.bindNull(16);
        } else {
          statement.bindLong(16, entity.getTargetCityId());
        }
        statement.bindLong(17, entity.getMoveProgress());
        statement.bindDouble(18, entity.getMoveSpeed());
        statement.bindLong(19, entity.getFatigue());
        // The twentieth value selects the row, and it equals the id at position 1, so the row
        // keeps its id. An Army with no matching row updates nothing.
        statement.bindLong(20, entity.getId());
      }
    };
    // A statement with no parameters, so it can be shared between calls without rebinding.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every army, whatever its owner or city.
        final String _query = "DELETE FROM armies";
        return _query;
      }
    };
  }

  // Runs off the main thread with the transaction flag set; the suspended caller resumes with the
  // row id of the written row, for example the freshly assigned id when the Army had id 0.
  @Override
  public Object insert(final Army army, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // If insertAndReturnId throws, setTransactionSuccessful is never reached, so
        // endTransaction in finally rolls the write back and the exception reaches the caller's
        // coroutine.
        __db.beginTransaction();
        try {
          // Returns the rowid SQLite reports for this statement, which for OR REPLACE is the row's
          // id whether it was new or replaced.
          final Long _result = __insertionAdapterOfArmy.insertAndReturnId(army);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes one Army by id in its own transaction; the count of changed rows from handle is not
  // passed back to the caller.
  @Override
  public Object update(final Army army,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity and runs the UPDATE once.
          __updateAdapterOfArmy.handle(army);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes by id within a transaction; the caller learns nothing about whether a row existed.
  @Override
  public Object delete(final Army army,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfArmy.handle(army);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Returns the army with this id, or null when no row has it.
  @Override
  public Object getById(final long id, 
      final Continuation<? super Army> $completion) {
    final String _sql = "SELECT * FROM armies WHERE id = ?";
    // acquire takes a statement from Room's pool sized for one argument; it has to be released
    // after use, which happens in the finally block below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal is handed to CoroutinesRoom.execute so that cancelling the calling coroutine can
    // cancel the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means the read is not wrapped in a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Army>() {
      @Override
      @Nullable
      public Army call() throws Exception {
        // The last two arguments ask for no cursor copy and pass no cancellation signal to the
        // query itself.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each index is looked up by name once before reading the row; a missing column throws
          // instead of reading the wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "attack");
          final int _cursorIndexOfDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "defense");
          final int _cursorIndexOfBaseAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "baseAttack");
          final int _cursorIndexOfBaseDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "baseDefense");
          final int _cursorIndexOfMorale = CursorUtil.getColumnIndexOrThrow(_cursor, "morale");
          final int _cursorIndexOfGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "generalId");
          final int _cursorIndexOfStationCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCityId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFormationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formationId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCurrentCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCityId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfMoveProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "moveProgress");
          final int _cursorIndexOfMoveSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "moveSpeed");
          final int _cursorIndexOfFatigue = CursorUtil.getColumnIndexOrThrow(_cursor, "fatigue");
          final Army _result;
          // moveToFirst is false on an empty result, which makes the method return null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpAttack;
            _tmpAttack = _cursor.getInt(_cursorIndexOfAttack);
            final int _tmpDefense;
            _tmpDefense = _cursor.getInt(_cursorIndexOfDefense);
            final int _tmpBaseAttack;
            _tmpBaseAttack = _cursor.getInt(_cursorIndexOfBaseAttack);
            final int _tmpBaseDefense;
            _tmpBaseDefense = _cursor.getInt(_cursorIndexOfBaseDefense);
            final int _tmpMorale;
            _tmpMorale = _cursor.getInt(_cursorIndexOfMorale);
            final long _tmpGeneralId;
            _tmpGeneralId = _cursor.getLong(_cursorIndexOfGeneralId);
            final long _tmpStationCityId;
            _tmpStationCityId = _cursor.getLong(_cursorIndexOfStationCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final int _tmpFormationId;
            _tmpFormationId = _cursor.getInt(_cursorIndexOfFormationId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCurrentCityId;
            _tmpCurrentCityId = _cursor.getLong(_cursorIndexOfCurrentCityId);
            final Long _tmpTargetCityId;
            // isNull is checked first because getLong on a NULL value gives 0, which would make an
            // army without a target look as if it targeted id 0.
            if (_cursor.isNull(_cursorIndexOfTargetCityId)) {
              _tmpTargetCityId = null;
            } else {
              _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            }
            final int _tmpMoveProgress;
            _tmpMoveProgress = _cursor.getInt(_cursorIndexOfMoveProgress);
            final float _tmpMoveSpeed;
            _tmpMoveSpeed = _cursor.getFloat(_cursorIndexOfMoveSpeed);
            final int _tmpFatigue;
            _tmpFatigue = _cursor.getInt(_cursorIndexOfFatigue);
            // The arguments follow the column order of the table, the same order as the insert
            // bindings.
            _result = new Army(_tmpId,_tmpName,_tmpType,_tmpCount,_tmpAttack,_tmpDefense,_tmpBaseAttack,_tmpBaseDefense,_tmpMorale,_tmpGeneralId,_tmpStationCityId,_tmpOwnerId,_tmpFormationId,_tmpStatus,_tmpCurrentCityId,_tmpTargetCityId,_tmpMoveProgress,_tmpMoveSpeed,_tmpFatigue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Both clean-up steps run even when mapping throws, so the cursor is closed and the
          // pooled statement goes back for reuse.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every army in the table; with no ORDER BY the order is whatever SQLite yields.
  @Override
  public Object getAll(
      final Continuation<? super List<Army>> $completion) {
    final String _sql = "SELECT * FROM armies";
    // Zero arguments, so nothing is bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Army>>() {
      @Override
      @NonNull
      public List<Army> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "attack");
          final int _cursorIndexOfDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "defense");
          final int _cursorIndexOfBaseAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "baseAttack");
          final int _cursorIndexOfBaseDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "baseDefense");
          final int _cursorIndexOfMorale = CursorUtil.getColumnIndexOrThrow(_cursor, "morale");
          final int _cursorIndexOfGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "generalId");
          final int _cursorIndexOfStationCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCityId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFormationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formationId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCurrentCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCityId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfMoveProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "moveProgress");
          final int _cursorIndexOfMoveSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "moveSpeed");
          final int _cursorIndexOfFatigue = CursorUtil.getColumnIndexOrThrow(_cursor, "fatigue");
          // The list is sized to the row count up front; an empty table gives an empty list, never
          // null.
          final List<Army> _result = new ArrayList<Army>(_cursor.getCount());
          // The cursor starts before the first row, so each moveToNext reads exactly one row and
          // the loop ends after the last.
          while (_cursor.moveToNext()) {
            final Army _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpAttack;
            _tmpAttack = _cursor.getInt(_cursorIndexOfAttack);
            final int _tmpDefense;
            _tmpDefense = _cursor.getInt(_cursorIndexOfDefense);
            final int _tmpBaseAttack;
            _tmpBaseAttack = _cursor.getInt(_cursorIndexOfBaseAttack);
            final int _tmpBaseDefense;
            _tmpBaseDefense = _cursor.getInt(_cursorIndexOfBaseDefense);
            final int _tmpMorale;
            _tmpMorale = _cursor.getInt(_cursorIndexOfMorale);
            final long _tmpGeneralId;
            _tmpGeneralId = _cursor.getLong(_cursorIndexOfGeneralId);
            final long _tmpStationCityId;
            _tmpStationCityId = _cursor.getLong(_cursorIndexOfStationCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final int _tmpFormationId;
            _tmpFormationId = _cursor.getInt(_cursorIndexOfFormationId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCurrentCityId;
            _tmpCurrentCityId = _cursor.getLong(_cursorIndexOfCurrentCityId);
            final Long _tmpTargetCityId;
            // Same NULL guard as in getById, keeping a missing target as null in each listed army.
            if (_cursor.isNull(_cursorIndexOfTargetCityId)) {
              _tmpTargetCityId = null;
            } else {
              _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            }
            final int _tmpMoveProgress;
            _tmpMoveProgress = _cursor.getInt(_cursorIndexOfMoveProgress);
            final float _tmpMoveSpeed;
            _tmpMoveSpeed = _cursor.getFloat(_cursorIndexOfMoveSpeed);
            final int _tmpFatigue;
            _tmpFatigue = _cursor.getInt(_cursorIndexOfFatigue);
            // One Army per row, added in cursor order.
            _item = new Army(_tmpId,_tmpName,_tmpType,_tmpCount,_tmpAttack,_tmpDefense,_tmpBaseAttack,_tmpBaseDefense,_tmpMorale,_tmpGeneralId,_tmpStationCityId,_tmpOwnerId,_tmpFormationId,_tmpStatus,_tmpCurrentCityId,_tmpTargetCityId,_tmpMoveProgress,_tmpMoveSpeed,_tmpFatigue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released in finally here as well, so a throw
          // partway through the loop leaves nothing open.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Matches on stationCityId only. Example: an army stationed at city 3 whose currentCityId is 7
  // is returned for cityId 3 and not for 7.
  @Override
  public Object getByCityId(final long cityId, 
      final Continuation<? super List<Army>> $completion) {
    final String _sql = "SELECT * FROM armies WHERE stationCityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The city id is the single bound argument.
    _statement.bindLong(_argIndex, cityId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Army>>() {
      @Override
      @NonNull
      public List<Army> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "attack");
          final int _cursorIndexOfDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "defense");
          final int _cursorIndexOfBaseAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "baseAttack");
          final int _cursorIndexOfBaseDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "baseDefense");
          final int _cursorIndexOfMorale = CursorUtil.getColumnIndexOrThrow(_cursor, "morale");
          final int _cursorIndexOfGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "generalId");
          final int _cursorIndexOfStationCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCityId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFormationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formationId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCurrentCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCityId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfMoveProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "moveProgress");
          final int _cursorIndexOfMoveSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "moveSpeed");
          final int _cursorIndexOfFatigue = CursorUtil.getColumnIndexOrThrow(_cursor, "fatigue");
          // An empty list means no army has this station city.
          final List<Army> _result = new ArrayList<Army>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Army _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpAttack;
            _tmpAttack = _cursor.getInt(_cursorIndexOfAttack);
            final int _tmpDefense;
            _tmpDefense = _cursor.getInt(_cursorIndexOfDefense);
            final int _tmpBaseAttack;
            _tmpBaseAttack = _cursor.getInt(_cursorIndexOfBaseAttack);
            final int _tmpBaseDefense;
            _tmpBaseDefense = _cursor.getInt(_cursorIndexOfBaseDefense);
            final int _tmpMorale;
            _tmpMorale = _cursor.getInt(_cursorIndexOfMorale);
            final long _tmpGeneralId;
            _tmpGeneralId = _cursor.getLong(_cursorIndexOfGeneralId);
            final long _tmpStationCityId;
            _tmpStationCityId = _cursor.getLong(_cursorIndexOfStationCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final int _tmpFormationId;
            _tmpFormationId = _cursor.getInt(_cursorIndexOfFormationId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCurrentCityId;
            _tmpCurrentCityId = _cursor.getLong(_cursorIndexOfCurrentCityId);
            final Long _tmpTargetCityId;
            if (_cursor.isNull(_cursorIndexOfTargetCityId)) {
              _tmpTargetCityId = null;
            } else {
              _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            }
            final int _tmpMoveProgress;
            _tmpMoveProgress = _cursor.getInt(_cursorIndexOfMoveProgress);
            final float _tmpMoveSpeed;
            _tmpMoveSpeed = _cursor.getFloat(_cursorIndexOfMoveSpeed);
            final int _tmpFatigue;
            _tmpFatigue = _cursor.getInt(_cursorIndexOfFatigue);
            _item = new Army(_tmpId,_tmpName,_tmpType,_tmpCount,_tmpAttack,_tmpDefense,_tmpBaseAttack,_tmpBaseDefense,_tmpMorale,_tmpGeneralId,_tmpStationCityId,_tmpOwnerId,_tmpFormationId,_tmpStatus,_tmpCurrentCityId,_tmpTargetCityId,_tmpMoveProgress,_tmpMoveSpeed,_tmpFatigue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup mirrors the other list queries.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every army of one owner, fetched once; getByOwnerIdFlow runs the same query but keeps
  // emitting.
  @Override
  public Object getByOwnerId(final long ownerId, 
      final Continuation<? super List<Army>> $completion) {
    final String _sql = "SELECT * FROM armies WHERE ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The owner id is the single bound argument.
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Army>>() {
      @Override
      @NonNull
      public List<Army> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "attack");
          final int _cursorIndexOfDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "defense");
          final int _cursorIndexOfBaseAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "baseAttack");
          final int _cursorIndexOfBaseDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "baseDefense");
          final int _cursorIndexOfMorale = CursorUtil.getColumnIndexOrThrow(_cursor, "morale");
          final int _cursorIndexOfGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "generalId");
          final int _cursorIndexOfStationCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCityId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFormationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formationId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCurrentCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCityId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfMoveProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "moveProgress");
          final int _cursorIndexOfMoveSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "moveSpeed");
          final int _cursorIndexOfFatigue = CursorUtil.getColumnIndexOrThrow(_cursor, "fatigue");
          // An owner with no armies yields an empty list.
          final List<Army> _result = new ArrayList<Army>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Army _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpAttack;
            _tmpAttack = _cursor.getInt(_cursorIndexOfAttack);
            final int _tmpDefense;
            _tmpDefense = _cursor.getInt(_cursorIndexOfDefense);
            final int _tmpBaseAttack;
            _tmpBaseAttack = _cursor.getInt(_cursorIndexOfBaseAttack);
            final int _tmpBaseDefense;
            _tmpBaseDefense = _cursor.getInt(_cursorIndexOfBaseDefense);
            final int _tmpMorale;
            _tmpMorale = _cursor.getInt(_cursorIndexOfMorale);
            final long _tmpGeneralId;
            _tmpGeneralId = _cursor.getLong(_cursorIndexOfGeneralId);
            final long _tmpStationCityId;
            _tmpStationCityId = _cursor.getLong(_cursorIndexOfStationCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final int _tmpFormationId;
            _tmpFormationId = _cursor.getInt(_cursorIndexOfFormationId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCurrentCityId;
            _tmpCurrentCityId = _cursor.getLong(_cursorIndexOfCurrentCityId);
            final Long _tmpTargetCityId;
            if (_cursor.isNull(_cursorIndexOfTargetCityId)) {
              _tmpTargetCityId = null;
            } else {
              _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            }
            final int _tmpMoveProgress;
            _tmpMoveProgress = _cursor.getInt(_cursorIndexOfMoveProgress);
            final float _tmpMoveSpeed;
            _tmpMoveSpeed = _cursor.getFloat(_cursorIndexOfMoveSpeed);
            final int _tmpFatigue;
            _tmpFatigue = _cursor.getInt(_cursorIndexOfFatigue);
            _item = new Army(_tmpId,_tmpName,_tmpType,_tmpCount,_tmpAttack,_tmpDefense,_tmpBaseAttack,_tmpBaseDefense,_tmpMorale,_tmpGeneralId,_tmpStationCityId,_tmpOwnerId,_tmpFormationId,_tmpStatus,_tmpCurrentCityId,_tmpTargetCityId,_tmpMoveProgress,_tmpMoveSpeed,_tmpFatigue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and statement are released whether mapping finished or threw.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Only the three-argument form exists here; the Kotlin default generalId = 0 is filled in by
  // the caller's side.
  @Override
  public Object getByCityAndType(final long cityId, final String unitType, final long generalId, 
      final Continuation<? super Army> $completion) {
    // All three conditions must match. LIMIT 1 without ORDER BY means that if several rows match,
    // the query does not fix which one comes back. Example: cityId 4, type "x" and generalId 0
    // returns at most one army stationed at 4 with type "x" and general id 0, or null.
    final String _sql = "SELECT * FROM armies WHERE stationCityId = ? AND type = ? AND generalId = ? LIMIT 1";
    // Three placeholders, bound in order: city, unit type, general id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cityId);
    _argIndex = 2;
    _statement.bindString(_argIndex, unitType);
    _argIndex = 3;
    _statement.bindLong(_argIndex, generalId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Army>() {
      @Override
      @Nullable
      public Army call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "attack");
          final int _cursorIndexOfDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "defense");
          final int _cursorIndexOfBaseAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "baseAttack");
          final int _cursorIndexOfBaseDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "baseDefense");
          final int _cursorIndexOfMorale = CursorUtil.getColumnIndexOrThrow(_cursor, "morale");
          final int _cursorIndexOfGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "generalId");
          final int _cursorIndexOfStationCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCityId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFormationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formationId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCurrentCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCityId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfMoveProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "moveProgress");
          final int _cursorIndexOfMoveSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "moveSpeed");
          final int _cursorIndexOfFatigue = CursorUtil.getColumnIndexOrThrow(_cursor, "fatigue");
          final Army _result;
          // An empty result gives null, the same as in getById.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpAttack;
            _tmpAttack = _cursor.getInt(_cursorIndexOfAttack);
            final int _tmpDefense;
            _tmpDefense = _cursor.getInt(_cursorIndexOfDefense);
            final int _tmpBaseAttack;
            _tmpBaseAttack = _cursor.getInt(_cursorIndexOfBaseAttack);
            final int _tmpBaseDefense;
            _tmpBaseDefense = _cursor.getInt(_cursorIndexOfBaseDefense);
            final int _tmpMorale;
            _tmpMorale = _cursor.getInt(_cursorIndexOfMorale);
            final long _tmpGeneralId;
            _tmpGeneralId = _cursor.getLong(_cursorIndexOfGeneralId);
            final long _tmpStationCityId;
            _tmpStationCityId = _cursor.getLong(_cursorIndexOfStationCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final int _tmpFormationId;
            _tmpFormationId = _cursor.getInt(_cursorIndexOfFormationId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCurrentCityId;
            _tmpCurrentCityId = _cursor.getLong(_cursorIndexOfCurrentCityId);
            final Long _tmpTargetCityId;
            // The NULL guard keeps a missing target as null here too.
            if (_cursor.isNull(_cursorIndexOfTargetCityId)) {
              _tmpTargetCityId = null;
            } else {
              _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            }
            final int _tmpMoveProgress;
            _tmpMoveProgress = _cursor.getInt(_cursorIndexOfMoveProgress);
            final float _tmpMoveSpeed;
            _tmpMoveSpeed = _cursor.getFloat(_cursorIndexOfMoveSpeed);
            final int _tmpFatigue;
            _tmpFatigue = _cursor.getInt(_cursorIndexOfFatigue);
            _result = new Army(_tmpId,_tmpName,_tmpType,_tmpCount,_tmpAttack,_tmpDefense,_tmpBaseAttack,_tmpBaseDefense,_tmpMorale,_tmpGeneralId,_tmpStationCityId,_tmpOwnerId,_tmpFormationId,_tmpStatus,_tmpCurrentCityId,_tmpTargetCityId,_tmpMoveProgress,_tmpMoveSpeed,_tmpFatigue);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Released in finally, like every other read in this class.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts armies by station city without loading their rows.
  @Override
  public Object countByCityId(final long cityId, 
      final Continuation<? super Integer> $completion) {
    // COUNT(*) always produces exactly one row, 0 when nothing matches.
    final String _sql = "SELECT COUNT(*) FROM armies WHERE stationCityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cityId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The else branch still yields 0 if the cursor should come back empty, so the result is
          // never null.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts an owner's armies without mapping them into objects.
  @Override
  public Object countByOwnerId(final long ownerId, 
      final Continuation<? super Integer> $completion) {
    // One result row in every case, holding 0 for an owner with no armies.
    final String _sql = "SELECT COUNT(*) FROM armies WHERE ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Column 0 is the only column in the result.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empties the whole armies table in one transaction.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The shared statement is acquired before the transaction begins and released in the outer
        // finally, so it goes back even if the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The number of deleted rows is returned by this call but not passed on to the caller.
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

  // Writes the whole list in one transaction: if any row fails, every row of the call is rolled
  // back. An empty list commits nothing.
  @Override
  public Object insertAll(final List<Army> armies,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each Army goes through the same INSERT OR REPLACE as insert, so id 0 gets a new id and
          // a nonzero id replaces that row; the new ids are not returned.
          __insertionAdapterOfArmy.insert(armies);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // MAX over no rows is NULL, which is returned as a null Integer.
  @Override
  public Object getMaxFormationIdByCityAndType(final long cityId, final String unitType, 
      final Continuation<? super Integer> $completion) {
    // The maximum is taken only over armies with both this station city and this unit type.
    // Example: formation ids 1 and 3 for the pair give 3.
    final String _sql = "SELECT MAX(formationId) FROM armies WHERE stationCityId = ? AND type = ?";
    // Two placeholders: city id first, then unit type.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cityId);
    _argIndex = 2;
    _statement.bindString(_argIndex, unitType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @Nullable
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            // The NULL check comes first because getInt on NULL gives 0, which would make "no
            // armies" indistinguishable from a maximum formation id of 0.
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            // Reached only if the cursor comes back with no rows; the caller then gets null as
            // well.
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

  // Returns a Flow of an owner's armies. The statement is bound once here and kept for the whole
  // life of the Flow, instead of being released after one query.
  @Override
  public Flow<List<Army>> getByOwnerIdFlow(final long ownerId) {
    final String _sql = "SELECT * FROM armies WHERE ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // Listing "armies" makes Room re-run the query after any change to that table, including rows
    // of other owners, and each emission is the complete list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"armies"}, new Callable<List<Army>>() {
      @Override
      @NonNull
      public List<Army> call() throws Exception {
        // Runs again on every invalidation against the same bound statement.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
          final int _cursorIndexOfAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "attack");
          final int _cursorIndexOfDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "defense");
          final int _cursorIndexOfBaseAttack = CursorUtil.getColumnIndexOrThrow(_cursor, "baseAttack");
          final int _cursorIndexOfBaseDefense = CursorUtil.getColumnIndexOrThrow(_cursor, "baseDefense");
          final int _cursorIndexOfMorale = CursorUtil.getColumnIndexOrThrow(_cursor, "morale");
          final int _cursorIndexOfGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "generalId");
          final int _cursorIndexOfStationCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "stationCityId");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFormationId = CursorUtil.getColumnIndexOrThrow(_cursor, "formationId");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfCurrentCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "currentCityId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfMoveProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "moveProgress");
          final int _cursorIndexOfMoveSpeed = CursorUtil.getColumnIndexOrThrow(_cursor, "moveSpeed");
          final int _cursorIndexOfFatigue = CursorUtil.getColumnIndexOrThrow(_cursor, "fatigue");
          // Each emission is a new list sized to that run's row count.
          final List<Army> _result = new ArrayList<Army>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Army _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final int _tmpCount;
            _tmpCount = _cursor.getInt(_cursorIndexOfCount);
            final int _tmpAttack;
            _tmpAttack = _cursor.getInt(_cursorIndexOfAttack);
            final int _tmpDefense;
            _tmpDefense = _cursor.getInt(_cursorIndexOfDefense);
            final int _tmpBaseAttack;
            _tmpBaseAttack = _cursor.getInt(_cursorIndexOfBaseAttack);
            final int _tmpBaseDefense;
            _tmpBaseDefense = _cursor.getInt(_cursorIndexOfBaseDefense);
            final int _tmpMorale;
            _tmpMorale = _cursor.getInt(_cursorIndexOfMorale);
            final long _tmpGeneralId;
            _tmpGeneralId = _cursor.getLong(_cursorIndexOfGeneralId);
            final long _tmpStationCityId;
            _tmpStationCityId = _cursor.getLong(_cursorIndexOfStationCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final int _tmpFormationId;
            _tmpFormationId = _cursor.getInt(_cursorIndexOfFormationId);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpCurrentCityId;
            _tmpCurrentCityId = _cursor.getLong(_cursorIndexOfCurrentCityId);
            final Long _tmpTargetCityId;
            // NULL guard as in the other reads, so an army with no target keeps null in each
            // emitted list.
            if (_cursor.isNull(_cursorIndexOfTargetCityId)) {
              _tmpTargetCityId = null;
            } else {
              _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            }
            final int _tmpMoveProgress;
            _tmpMoveProgress = _cursor.getInt(_cursorIndexOfMoveProgress);
            final float _tmpMoveSpeed;
            _tmpMoveSpeed = _cursor.getFloat(_cursorIndexOfMoveSpeed);
            final int _tmpFatigue;
            _tmpFatigue = _cursor.getInt(_cursorIndexOfFatigue);
            // Same constructor order as in the other reads.
            _item = new Army(_tmpId,_tmpName,_tmpType,_tmpCount,_tmpAttack,_tmpDefense,_tmpBaseAttack,_tmpBaseDefense,_tmpMorale,_tmpGeneralId,_tmpStationCityId,_tmpOwnerId,_tmpFormationId,_tmpStatus,_tmpCurrentCityId,_tmpTargetCityId,_tmpMoveProgress,_tmpMoveSpeed,_tmpFatigue);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; releasing the statement here would break the
          // next re-run of the query.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement goes back to the pool only when this callable is garbage-collected, since
        // the Flow may query again at any time until then.
        _statement.release();
      }
    });
  }

  // Returns an empty list because every column maps to a primitive, a String or a nullable Long,
  // so no type converters are required.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
