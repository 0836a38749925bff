/*
 * Maps family_traits rows to FamilyTrait objects and back for Room, keyed by a numeric id that
 * SQLite assigns when 0 is given. Whole-entity writes go through adapters built in the
 * constructor, while unlockTrait and deleteAllFamilyTraits use shared statements. Every write runs
 * on Room's write path in a transaction that commits only if no exception is thrown. Reads take a
 * pooled query, run it with a cancellation signal, copy each row into a new FamilyTrait and
 * release the query. The two flows are the exception: they keep their query and rerun it whenever
 * family_traits changes. Lookups by traitId, effectType and the unlocked flag sit beside the
 * lookups by id.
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

import com.velvevo.game.data.entity.FamilyTrait;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access for family_traits. The interface's trait_id, is_unlocked, effect_type, unlocked_at
 * and unlock_game_id are the columns traitId, isUnlocked, effectType, unlockedAt and unlockGameId.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FamilyTraitDao_Impl implements FamilyTraitDao {
  // The database that every adapter, statement and query here runs against; its invalidation
  // tracking is what wakes the two flows after a write.
  private final RoomDatabase __db;

  // Holds the cached INSERT; bind fills its eleven placeholders in column-list order, starting
  // with the id that nullif may turn into NULL.
  private final EntityInsertionAdapter<FamilyTrait> __insertionAdapterOfFamilyTrait;

  // Deletes by id only; the other fields of the passed trait are ignored.
  private final EntityDeletionOrUpdateAdapter<FamilyTrait> __deletionAdapterOfFamilyTrait;

  // Overwrites all eleven columns of the row whose id matches, binding the id a second time as the
  // WHERE key.
  private final EntityDeletionOrUpdateAdapter<FamilyTrait> __updateAdapterOfFamilyTrait;

  // Marks traits unlocked by traitId rather than by id; it is shared, so each call must release it
  // after use.
  private final SharedSQLiteStatement __preparedStmtOfUnlockTrait;

  // Empties the table and follows the same acquire and release rule as the unlock statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFamilyTraits;

  // Builds every adapter and statement up front; each compiles its SQL only when it is first
  // acquired.
  public FamilyTraitDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFamilyTrait = new EntityInsertionAdapter<FamilyTrait>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) lets SQLite pick the key for an id of 0; OR REPLACE overwrites a row with
        // the same id.
        return "INSERT OR REPLACE INTO `family_traits` (`id`,`traitId`,`name`,`description`,`effect`,`unlockCondition`,`effectType`,`effectValue`,`isUnlocked`,`unlockedAt`,`unlockGameId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FamilyTrait entity) {
        // Example: a trait with id 0 binds 0, nullif turns that into NULL and SQLite picks the
        // next free key; a trait with id 7 keeps 7 and replaces any row already holding it.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTraitId());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getDescription());
        statement.bindString(5, entity.getEffect());
        statement.bindString(6, entity.getUnlockCondition());
        statement.bindString(7, entity.getEffectType());
        // effectValue is written and read as a double, so fractional values round-trip as REAL.
        statement.bindDouble(8, entity.getEffectValue());
        // The flag is stored as 1 or 0. The filters below compare with exactly 1 and 0, which
        // holds because every write in this class stores one of those two values.
        final int _tmp = entity.isUnlocked() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getUnlockedAt());
        statement.bindLong(11, entity.getUnlockGameId());
      }
    };
    this.__deletionAdapterOfFamilyTrait = new EntityDeletionOrUpdateAdapter<FamilyTrait>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `family_traits` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FamilyTrait entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfFamilyTrait = new EntityDeletionOrUpdateAdapter<FamilyTrait>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `family_traits` SET `id` = ?,`traitId` = ?,`name` = ?,`description` = ?,`effect` = ?,`unlockCondition` = ?,`effectType` = ?,`effectValue` = ?,`isUnlocked` = ?,`unlockedAt` = ?,`unlockGameId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FamilyTrait entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTraitId());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getDescription());
        statement.bindString(5, entity.getEffect());
        statement.bindString(6, entity.getUnlockCondition());
        statement.bindString(7, entity.getEffectType());
        statement.bindDouble(8, entity.getEffectValue());
        final int _tmp = entity.isUnlocked() ? 1 : 0;
        statement.bindLong(9, _tmp);
        statement.bindLong(10, entity.getUnlockedAt());
        statement.bindLong(11, entity.getUnlockGameId());
        // Slot 12 is the WHERE key and repeats slot 1, so an update never changes a trait's id,
        // and a trait whose id has no row updates nothing.
        statement.bindLong(12, entity.getId());
      }
    };
    this.__preparedStmtOfUnlockTrait = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Every row with this traitId is marked unlocked; unlocking again overwrites unlockedAt and
        // unlockGameId.
        final String _query = "UPDATE family_traits SET isUnlocked = 1, unlockedAt = ?, unlockGameId = ? WHERE traitId = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllFamilyTraits = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM family_traits";
        return _query;
      }
    };
  }

  @Override
  public Object insertFamilyTrait(final FamilyTrait familyTrait,
      final Continuation<? super Long> $completion) {
    // The true flag sends the callable to Room's transaction dispatcher. The begin and end around
    // the insert mean that a thrown exception skips setTransactionSuccessful and rolls the insert
    // back.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // For an id of 0 the value returned is the key SQLite assigned to the new row, which is
          // the only way this call reports it.
          final Long _result = __insertionAdapterOfFamilyTrait.insertAndReturnId(familyTrait);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<FamilyTrait> familyTraits,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole list is written in one transaction, so an exception leaves none of it
          // stored. Ids of 0 each get a fresh key, a repeated nonzero id keeps the last entry in
          // the list, and an empty list writes nothing.
          __insertionAdapterOfFamilyTrait.insert(familyTraits);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteFamilyTrait(final FamilyTrait familyTrait,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle's row count is dropped, so deleting a trait that no longer exists passes
          // silently.
          __deletionAdapterOfFamilyTrait.handle(familyTrait);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateFamilyTrait(final FamilyTrait familyTrait,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // OR ABORT only matters on a constraint clash, which throws and so rolls the transaction
          // back; a missing id simply changes no rows.
          __updateAdapterOfFamilyTrait.handle(familyTrait);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Bound in placeholder order: unlockedAt, unlockGameId, then traitId. Returns the number of rows
  // changed, so 0 means no trait has that traitId.
  @Override
  public Object unlockTrait(final String traitId, final long unlockedAt, final long unlockGameId,
      final Continuation<? super Integer> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it returns to the shared slot even if the update throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUnlockTrait.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, unlockedAt);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, unlockGameId);
        _argIndex = 3;
        _stmt.bindString(_argIndex, traitId);
        try {
          __db.beginTransaction();
          try {
            // If two rows carry the traitId, both receive the same unlockedAt and unlockGameId,
            // and the count returned is 2.
            final Integer _result = _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUnlockTrait.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllFamilyTraits(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Uses the same acquire and release pattern as unlockTrait; the SQL has no placeholders,
        // so nothing is bound.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFamilyTraits.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every trait, unlocked or not; the flows then rerun and emit empty lists.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllFamilyTraits.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getFamilyTraitById(final long id,
      final Continuation<? super FamilyTrait> $completion) {
    // id is the key, so at most one row comes back; none gives null.
    final String _sql = "SELECT * FROM family_traits WHERE id = ?";
    // A pooled query with one argument slot, released in call's finally after its single run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // Room cancels this signal when the calling coroutine is cancelled, which stops the query
    // mid-run.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FamilyTrait>() {
      @Override
      @Nullable
      public FamilyTrait call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indexes are looked up by column name on each run; a column missing from the result
          // throws instead of being read as the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "traitId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final int _cursorIndexOfUnlockCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockCondition");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectValue = CursorUtil.getColumnIndexOrThrow(_cursor, "effectValue");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          final int _cursorIndexOfUnlockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedAt");
          final int _cursorIndexOfUnlockGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockGameId");
          final FamilyTrait _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTraitId;
            _tmpTraitId = _cursor.getString(_cursorIndexOfTraitId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            final String _tmpUnlockCondition;
            _tmpUnlockCondition = _cursor.getString(_cursorIndexOfUnlockCondition);
            final String _tmpEffectType;
            _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            final double _tmpEffectValue;
            _tmpEffectValue = _cursor.getDouble(_cursorIndexOfEffectValue);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            // Any nonzero stored value reads as unlocked.
            _tmpIsUnlocked = _tmp != 0;
            final long _tmpUnlockedAt;
            _tmpUnlockedAt = _cursor.getLong(_cursorIndexOfUnlockedAt);
            final long _tmpUnlockGameId;
            _tmpUnlockGameId = _cursor.getLong(_cursorIndexOfUnlockGameId);
            _result = new FamilyTrait(_tmpId,_tmpTraitId,_tmpName,_tmpDescription,_tmpEffect,_tmpUnlockCondition,_tmpEffectType,_tmpEffectValue,_tmpIsUnlocked,_tmpUnlockedAt,_tmpUnlockGameId);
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

  // traitId is not unique in the schema; if several rows share it, the first one read is returned.
  @Override
  public Object getFamilyTraitByTraitId(final String traitId,
      final Continuation<? super FamilyTrait> $completion) {
    final String _sql = "SELECT * FROM family_traits WHERE traitId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, traitId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<FamilyTrait>() {
      @Override
      @Nullable
      public FamilyTrait call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "traitId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final int _cursorIndexOfUnlockCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockCondition");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectValue = CursorUtil.getColumnIndexOrThrow(_cursor, "effectValue");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          final int _cursorIndexOfUnlockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedAt");
          final int _cursorIndexOfUnlockGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockGameId");
          final FamilyTrait _result;
          // The query has no ORDER BY, so the first row is whichever one SQLite happens to return
          // first.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTraitId;
            _tmpTraitId = _cursor.getString(_cursorIndexOfTraitId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            final String _tmpUnlockCondition;
            _tmpUnlockCondition = _cursor.getString(_cursorIndexOfUnlockCondition);
            final String _tmpEffectType;
            _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            final double _tmpEffectValue;
            _tmpEffectValue = _cursor.getDouble(_cursorIndexOfEffectValue);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp != 0;
            final long _tmpUnlockedAt;
            _tmpUnlockedAt = _cursor.getLong(_cursorIndexOfUnlockedAt);
            final long _tmpUnlockGameId;
            _tmpUnlockGameId = _cursor.getLong(_cursorIndexOfUnlockGameId);
            _result = new FamilyTrait(_tmpId,_tmpTraitId,_tmpName,_tmpDescription,_tmpEffect,_tmpUnlockCondition,_tmpEffectType,_tmpEffectValue,_tmpIsUnlocked,_tmpUnlockedAt,_tmpUnlockGameId);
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
  public Object getAllFamilyTraits(final Continuation<? super List<FamilyTrait>> $completion) {
    // Sorted by the traitId text, so the order follows the strings, not the ids or the order of
    // insertion.
    final String _sql = "SELECT * FROM family_traits ORDER BY traitId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FamilyTrait>>() {
      @Override
      @NonNull
      public List<FamilyTrait> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "traitId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final int _cursorIndexOfUnlockCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockCondition");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectValue = CursorUtil.getColumnIndexOrThrow(_cursor, "effectValue");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          final int _cursorIndexOfUnlockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedAt");
          final int _cursorIndexOfUnlockGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockGameId");
          // The list is presized from the cursor count; an empty table yields an empty list, not
          // null.
          final List<FamilyTrait> _result = new ArrayList<FamilyTrait>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FamilyTrait _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTraitId;
            _tmpTraitId = _cursor.getString(_cursorIndexOfTraitId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            final String _tmpUnlockCondition;
            _tmpUnlockCondition = _cursor.getString(_cursorIndexOfUnlockCondition);
            final String _tmpEffectType;
            _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            final double _tmpEffectValue;
            _tmpEffectValue = _cursor.getDouble(_cursorIndexOfEffectValue);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp != 0;
            final long _tmpUnlockedAt;
            _tmpUnlockedAt = _cursor.getLong(_cursorIndexOfUnlockedAt);
            final long _tmpUnlockGameId;
            _tmpUnlockGameId = _cursor.getLong(_cursorIndexOfUnlockGameId);
            _item = new FamilyTrait(_tmpId,_tmpTraitId,_tmpName,_tmpDescription,_tmpEffect,_tmpUnlockCondition,_tmpEffectType,_tmpEffectValue,_tmpIsUnlocked,_tmpUnlockedAt,_tmpUnlockGameId);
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

  @Override
  public Flow<List<FamilyTrait>> getAllFamilyTraitsFlow() {
    // Unlike getAllFamilyTraits there is no ORDER BY here, so the emitted order is not tied to
    // traitId and may differ from that method's order.
    final String _sql = "SELECT * FROM family_traits";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Runs when the flow is first collected and again after each invalidation of family_traits,
    // reusing the one query object every time.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"family_traits"}, new Callable<List<FamilyTrait>>() {
      @Override
      @NonNull
      public List<FamilyTrait> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "traitId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final int _cursorIndexOfUnlockCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockCondition");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectValue = CursorUtil.getColumnIndexOrThrow(_cursor, "effectValue");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          final int _cursorIndexOfUnlockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedAt");
          final int _cursorIndexOfUnlockGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockGameId");
          final List<FamilyTrait> _result = new ArrayList<FamilyTrait>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FamilyTrait _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTraitId;
            _tmpTraitId = _cursor.getString(_cursorIndexOfTraitId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            final String _tmpUnlockCondition;
            _tmpUnlockCondition = _cursor.getString(_cursorIndexOfUnlockCondition);
            final String _tmpEffectType;
            _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            final double _tmpEffectValue;
            _tmpEffectValue = _cursor.getDouble(_cursorIndexOfEffectValue);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp != 0;
            final long _tmpUnlockedAt;
            _tmpUnlockedAt = _cursor.getLong(_cursorIndexOfUnlockedAt);
            final long _tmpUnlockGameId;
            _tmpUnlockGameId = _cursor.getLong(_cursorIndexOfUnlockGameId);
            _item = new FamilyTrait(_tmpId,_tmpTraitId,_tmpName,_tmpDescription,_tmpEffect,_tmpUnlockCondition,_tmpEffectType,_tmpEffectValue,_tmpIsUnlocked,_tmpUnlockedAt,_tmpUnlockGameId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run; releasing the query here would break the
          // next rerun.
          _cursor.close();
        }
      }

      // Release is put off until the callable is finalized, because no run knows that it is the
      // last.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getUnlockedFamilyTraits(final Continuation<? super List<FamilyTrait>> $completion) {
    // Returns unlocked traits ordered by traitId; the flow below applies the same filter but with
    // no ordering.
    final String _sql = "SELECT * FROM family_traits WHERE isUnlocked = 1 ORDER BY traitId";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FamilyTrait>>() {
      @Override
      @NonNull
      public List<FamilyTrait> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "traitId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final int _cursorIndexOfUnlockCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockCondition");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectValue = CursorUtil.getColumnIndexOrThrow(_cursor, "effectValue");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          final int _cursorIndexOfUnlockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedAt");
          final int _cursorIndexOfUnlockGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockGameId");
          final List<FamilyTrait> _result = new ArrayList<FamilyTrait>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FamilyTrait _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTraitId;
            _tmpTraitId = _cursor.getString(_cursorIndexOfTraitId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            final String _tmpUnlockCondition;
            _tmpUnlockCondition = _cursor.getString(_cursorIndexOfUnlockCondition);
            final String _tmpEffectType;
            _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            final double _tmpEffectValue;
            _tmpEffectValue = _cursor.getDouble(_cursorIndexOfEffectValue);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp != 0;
            final long _tmpUnlockedAt;
            _tmpUnlockedAt = _cursor.getLong(_cursorIndexOfUnlockedAt);
            final long _tmpUnlockGameId;
            _tmpUnlockGameId = _cursor.getLong(_cursorIndexOfUnlockGameId);
            _item = new FamilyTrait(_tmpId,_tmpTraitId,_tmpName,_tmpDescription,_tmpEffect,_tmpUnlockCondition,_tmpEffectType,_tmpEffectValue,_tmpIsUnlocked,_tmpUnlockedAt,_tmpUnlockGameId);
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

  @Override
  public Flow<List<FamilyTrait>> getUnlockedFamilyTraitsFlow() {
    // The flow reruns on any write to family_traits, including writes that touch only locked rows,
    // because Room tracks the table and not this filter.
    final String _sql = "SELECT * FROM family_traits WHERE isUnlocked = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"family_traits"}, new Callable<List<FamilyTrait>>() {
      @Override
      @NonNull
      public List<FamilyTrait> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "traitId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final int _cursorIndexOfUnlockCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockCondition");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectValue = CursorUtil.getColumnIndexOrThrow(_cursor, "effectValue");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          final int _cursorIndexOfUnlockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedAt");
          final int _cursorIndexOfUnlockGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockGameId");
          final List<FamilyTrait> _result = new ArrayList<FamilyTrait>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FamilyTrait _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTraitId;
            _tmpTraitId = _cursor.getString(_cursorIndexOfTraitId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            final String _tmpUnlockCondition;
            _tmpUnlockCondition = _cursor.getString(_cursorIndexOfUnlockCondition);
            final String _tmpEffectType;
            _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            final double _tmpEffectValue;
            _tmpEffectValue = _cursor.getDouble(_cursorIndexOfEffectValue);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp != 0;
            final long _tmpUnlockedAt;
            _tmpUnlockedAt = _cursor.getLong(_cursorIndexOfUnlockedAt);
            final long _tmpUnlockGameId;
            _tmpUnlockGameId = _cursor.getLong(_cursorIndexOfUnlockGameId);
            _item = new FamilyTrait(_tmpId,_tmpTraitId,_tmpName,_tmpDescription,_tmpEffect,_tmpUnlockCondition,_tmpEffectType,_tmpEffectValue,_tmpIsUnlocked,_tmpUnlockedAt,_tmpUnlockGameId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Object getLockedFamilyTraits(final Continuation<? super List<FamilyTrait>> $completion) {
    // Returns rows with isUnlocked 0, with no ORDER BY. Together with getUnlockedFamilyTraits this
    // covers every row, since writes here store only 1 or 0.
    final String _sql = "SELECT * FROM family_traits WHERE isUnlocked = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FamilyTrait>>() {
      @Override
      @NonNull
      public List<FamilyTrait> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "traitId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final int _cursorIndexOfUnlockCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockCondition");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectValue = CursorUtil.getColumnIndexOrThrow(_cursor, "effectValue");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          final int _cursorIndexOfUnlockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedAt");
          final int _cursorIndexOfUnlockGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockGameId");
          final List<FamilyTrait> _result = new ArrayList<FamilyTrait>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FamilyTrait _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTraitId;
            _tmpTraitId = _cursor.getString(_cursorIndexOfTraitId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            final String _tmpUnlockCondition;
            _tmpUnlockCondition = _cursor.getString(_cursorIndexOfUnlockCondition);
            final String _tmpEffectType;
            _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            final double _tmpEffectValue;
            _tmpEffectValue = _cursor.getDouble(_cursorIndexOfEffectValue);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp != 0;
            final long _tmpUnlockedAt;
            _tmpUnlockedAt = _cursor.getLong(_cursorIndexOfUnlockedAt);
            final long _tmpUnlockGameId;
            _tmpUnlockGameId = _cursor.getLong(_cursorIndexOfUnlockGameId);
            _item = new FamilyTrait(_tmpId,_tmpTraitId,_tmpName,_tmpDescription,_tmpEffect,_tmpUnlockCondition,_tmpEffectType,_tmpEffectValue,_tmpIsUnlocked,_tmpUnlockedAt,_tmpUnlockGameId);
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

  @Override
  public Object getUnlockedTraitsByEffectType(final String effectType,
      final Continuation<? super List<FamilyTrait>> $completion) {
    // Both conditions must hold, so a locked trait of the matching effectType is left out.
    // effectType is compared with = and no pattern matching, and the results come back unordered.
    final String _sql = "SELECT * FROM family_traits WHERE isUnlocked = 1 AND effectType = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, effectType);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<FamilyTrait>>() {
      @Override
      @NonNull
      public List<FamilyTrait> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTraitId = CursorUtil.getColumnIndexOrThrow(_cursor, "traitId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffect = CursorUtil.getColumnIndexOrThrow(_cursor, "effect");
          final int _cursorIndexOfUnlockCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockCondition");
          final int _cursorIndexOfEffectType = CursorUtil.getColumnIndexOrThrow(_cursor, "effectType");
          final int _cursorIndexOfEffectValue = CursorUtil.getColumnIndexOrThrow(_cursor, "effectValue");
          final int _cursorIndexOfIsUnlocked = CursorUtil.getColumnIndexOrThrow(_cursor, "isUnlocked");
          final int _cursorIndexOfUnlockedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockedAt");
          final int _cursorIndexOfUnlockGameId = CursorUtil.getColumnIndexOrThrow(_cursor, "unlockGameId");
          final List<FamilyTrait> _result = new ArrayList<FamilyTrait>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final FamilyTrait _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpTraitId;
            _tmpTraitId = _cursor.getString(_cursorIndexOfTraitId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffect;
            _tmpEffect = _cursor.getString(_cursorIndexOfEffect);
            final String _tmpUnlockCondition;
            _tmpUnlockCondition = _cursor.getString(_cursorIndexOfUnlockCondition);
            final String _tmpEffectType;
            _tmpEffectType = _cursor.getString(_cursorIndexOfEffectType);
            final double _tmpEffectValue;
            _tmpEffectValue = _cursor.getDouble(_cursorIndexOfEffectValue);
            final boolean _tmpIsUnlocked;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsUnlocked);
            _tmpIsUnlocked = _tmp != 0;
            final long _tmpUnlockedAt;
            _tmpUnlockedAt = _cursor.getLong(_cursorIndexOfUnlockedAt);
            final long _tmpUnlockGameId;
            _tmpUnlockGameId = _cursor.getLong(_cursorIndexOfUnlockGameId);
            _item = new FamilyTrait(_tmpId,_tmpTraitId,_tmpName,_tmpDescription,_tmpEffect,_tmpUnlockCondition,_tmpEffectType,_tmpEffectValue,_tmpIsUnlocked,_tmpUnlockedAt,_tmpUnlockGameId);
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

  @Override
  public Object getUnlockedTraitCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) returns a single row even for an empty table, where it reads 0; the else branch
    // also gives 0.
    final String _sql = "SELECT COUNT(*) FROM family_traits WHERE isUnlocked = 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 holds the single COUNT value.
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

  @Override
  public Object getTotalTraitCount(final Continuation<? super Integer> $completion) {
    // Counts locked and unlocked rows alike, so subtracting getUnlockedTraitCount gives the locked
    // total: for example, 10 in total with 4 unlocked leaves 6 locked.
    final String _sql = "SELECT COUNT(*) FROM family_traits";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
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

  // Returns true only if at least one row with this traitId is unlocked. An unknown traitId and a
  // locked one both give false, so this call cannot tell the two apart.
  @Override
  public Object isTraitUnlocked(final String traitId,
      final Continuation<? super Boolean> $completion) {
    final String _sql = "SELECT EXISTS(SELECT 1 FROM family_traits WHERE traitId = ? AND isUnlocked = 1)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, traitId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Boolean>() {
      @Override
      @NonNull
      public Boolean call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // EXISTS always yields one row holding 0 or 1.
          final Boolean _result;
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            // A nonzero value means EXISTS found a matching row.
            _result = _tmp != 0;
          } else {
            _result = false;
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
    // effectValue is read and written as a double and isUnlocked as 1 or 0, so no type converters
    // are needed.
    return Collections.emptyList();
  }
}
