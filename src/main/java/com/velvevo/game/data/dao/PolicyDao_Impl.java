/*
 * Maps Policy objects to and from rows of the `policies` table in a Room database. It offers
 * suspend-style reads and writes, plus one Flow that re-runs its query when the table changes.
 * Every write runs through CoroutinesRoom.execute with the transaction flag set and wraps its
 * statement in an explicit begin, mark-successful and end sequence. Every read acquires a
 * RoomSQLiteQuery, binds its arguments, builds Policy objects column by column from the cursor and
 * then releases the query. The adapters and shared statements are built once in the constructor
 * and reused by every call. The type and status columns pass through the private switch converters
 * in both directions.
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

import com.velvevo.game.data.entity.Policy;
import com.velvevo.game.utils.PolicyStatus;
import com.velvevo.game.utils.PolicyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access for policies. The interface's owner_id, acquired_at and policy_data_id are the columns
 * ownerId, enactedTurn and policyDataId. type and status are stored as the enum constant names.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PolicyDao_Impl implements PolicyDao {
  // The database that every adapter, shared statement and query in this class is bound to; it also
  // opens and ends the write transactions and is the invalidation source that the Flow watches.
  private final RoomDatabase __db;

  // Used only by insertPolicy; the two insertion adapters differ only in their conflict clause, so
  // their column lists and bind orders must be kept identical.
  private final EntityInsertionAdapter<Policy> __insertionAdapterOfPolicy;

  private final EntityInsertionAdapter<Policy> __insertionAdapterOfPolicy_1;

  private final EntityDeletionOrUpdateAdapter<Policy> __deletionAdapterOfPolicy;

  private final EntityDeletionOrUpdateAdapter<Policy> __updateAdapterOfPolicy;

  private final SharedSQLiteStatement __preparedStmtOfDeletePoliciesByOwner;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPolicies;

  public PolicyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPolicy = new EntityInsertionAdapter<Policy>(__db) {
      // The id placeholder is wrapped in nullif(?, 0), so a Policy whose id is 0 is written with
      // NULL and SQLite assigns a new row id, while a nonzero id such as 7 is stored as given.
      @Override
      @NonNull
      protected String createQuery() {
        // insertPolicy has no conflict strategy, so an id that already exists fails with a
        // constraint error.
        return "INSERT OR ABORT INTO `policies` (`id`,`policyDataId`,`name`,`type`,`description`,`effects`,`enactedTurn`,`status`,`ownerId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      // Bind positions 1 to 9 follow the column order in the query above, from id through ownerId;
      // moving a column in one place without the other writes values into the wrong columns. The
      // two enum fields go through the private converters, which throw IllegalArgumentException
      // for a constant they do not list.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Policy entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getPolicyDataId());
        statement.bindString(3, entity.getName());
        statement.bindString(4, __PolicyType_enumToString(entity.getType()));
        statement.bindString(5, entity.getDescription());
        statement.bindString(6, entity.getEffects());
        statement.bindLong(7, entity.getEnactedTurn());
        statement.bindString(8, __PolicyStatus_enumToString(entity.getStatus()));
        statement.bindLong(9, entity.getOwnerId());
      }
    };
    // Used only by insertAll. With OR REPLACE, SQLite deletes any row that conflicts on id and
    // inserts the new one, so every column of the old row is overwritten; an id of 0 still becomes
    // NULL and always yields a new row.
    this.__insertionAdapterOfPolicy_1 = new EntityInsertionAdapter<Policy>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // insertAll replaces rows that have the same id.
        return "INSERT OR REPLACE INTO `policies` (`id`,`policyDataId`,`name`,`type`,`description`,`effects`,`enactedTurn`,`status`,`ownerId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
      }

      // Same nine bindings in the same order as the first adapter, so both adapters write a Policy
      // identically apart from the conflict handling.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Policy entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getPolicyDataId());
        statement.bindString(3, entity.getName());
        statement.bindString(4, __PolicyType_enumToString(entity.getType()));
        statement.bindString(5, entity.getDescription());
        statement.bindString(6, entity.getEffects());
        statement.bindLong(7, entity.getEnactedTurn());
        statement.bindString(8, __PolicyStatus_enumToString(entity.getStatus()));
        statement.bindLong(9, entity.getOwnerId());
      }
    };
    // Matches the row by id alone; the other fields of the passed Policy are ignored, and an id
    // that is not in the table deletes nothing without raising an error.
    this.__deletionAdapterOfPolicy = new EntityDeletionOrUpdateAdapter<Policy>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `policies` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Policy entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Rewrites all nine columns and finds the row by the id bound a second time at position 10. If
    // no row has that id, nothing changes and no error is raised; a constraint violation aborts
    // the statement.
    this.__updateAdapterOfPolicy = new EntityDeletionOrUpdateAdapter<Policy>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `policies` SET `id` = ?,`policyDataId` = ?,`name` = ?,`type` = ?,`description` = ?,`effects` = ?,`enactedTurn` = ?,`status` = ?,`ownerId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Policy entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getPolicyDataId());
        statement.bindString(3, entity.getName());
        statement.bindString(4, __PolicyType_enumToString(entity.getType()));
        statement.bindString(5, entity.getDescription());
        statement.bindString(6, entity.getEffects());
        statement.bindLong(7, entity.getEnactedTurn());
        statement.bindString(8, __PolicyStatus_enumToString(entity.getStatus()));
        statement.bindLong(9, entity.getOwnerId());
        // Position 10 feeds the WHERE clause; because SET `id` receives the same value at position
        // 1, an update never moves a row to a different id.
        statement.bindLong(10, entity.getId());
      }
    };
    // A single compiled statement shared across calls; callers must acquire it, bind, execute and
    // release it, as deletePoliciesByOwner does, so that the cached statement can be handed out
    // again.
    this.__preparedStmtOfDeletePoliciesByOwner = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM policies WHERE ownerId = ?";
        return _query;
      }
    };
    // Has no WHERE clause, so executing it empties the table for every owner at once.
    this.__preparedStmtOfDeleteAllPolicies = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM policies";
        return _query;
      }
    };
  }

  // Returns the row id produced by the insert. For example, a Policy with id 0 comes back with the
  // id SQLite generated, while a nonzero id that already exists raises a constraint error. That
  // error propagates out of the coroutine, and the transaction is rolled back.
  @Override
  public Object insertPolicy(final Policy policy, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The order of steps matters: begin, do the work, mark the transaction successful, then
        // end it in finally. If the work throws, setTransactionSuccessful is skipped, so
        // endTransaction rolls back instead of committing.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfPolicy.insertAndReturnId(policy);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts the whole list inside one transaction, so an exception on any element rolls back the
  // rows already written in this call. An empty list executes no insert and commits an unchanged
  // table.
  @Override
  public Object insertAll(final List<Policy> policies,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Uses the replacing adapter, so several entries with the same nonzero id leave only the
          // last one in the table.
          __insertionAdapterOfPolicy_1.insert(policies);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes by the policy's id inside its own transaction and returns Unit whether or not a row
  // matched.
  @Override
  public Object deletePolicy(final Policy policy, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfPolicy.handle(policy);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Writes every field of the passed Policy over the stored row with the same id, so fields left
  // stale in the object overwrite newer stored values.
  @Override
  public Object updatePolicy(final Policy policy, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfPolicy.handle(policy);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes every policy whose ownerId equals the argument; an owner with no policies simply
  // deletes zero rows. The shared statement is bound before the transaction begins and is released
  // in the outer finally, even when the delete or the commit throws.
  @Override
  public Object deletePoliciesByOwner(final long ownerId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire may return the same cached statement that other calls use, which is why binding
        // and executing happen here, before release hands it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeletePoliciesByOwner.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, ownerId);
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
          // Release must come after endTransaction and on every path; otherwise the shared
          // statement stays claimed and later calls must compile a new one.
          __preparedStmtOfDeletePoliciesByOwner.release(_stmt);
        }
      }
    }, $completion);
  }

  // Follows the same acquire, transaction and release pattern as deletePoliciesByOwner but binds
  // no arguments.
  @Override
  public Object deleteAllPolicies(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllPolicies.acquire();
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
          __preparedStmtOfDeleteAllPolicies.release(_stmt);
        }
      }
    }, $completion);
  }

  // The query is acquired and bound on the calling thread; the cursor work runs on Room's query
  // executor. The result is null when no row has the given id.
  @Override
  public Object getPolicyById(final long id, final Continuation<? super Policy> $completion) {
    final String _sql = "SELECT * FROM policies WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal is passed into execute so that cancelling the calling coroutine can abort the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Policy>() {
      @Override
      @Nullable
      public Policy call() throws Exception {
        // The false argument asks DBUtil.query not to copy the cursor into memory first, so the
        // cursor must be read completely before it is closed in finally.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are resolved once, before any row is read; getColumnIndexOrThrow raises
          // an exception if the result lacks one of these names, for example after a column is
          // renamed in the entity.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPolicyDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
          final int _cursorIndexOfEnactedTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedTurn");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final Policy _result;
          // moveToFirst returns false on an empty cursor, which is the only path that yields null;
          // any rows after the first are not read.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPolicyDataId;
            _tmpPolicyDataId = _cursor.getString(_cursorIndexOfPolicyDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final PolicyType _tmpType;
            // A stored type string that matches no case in the converter throws
            // IllegalArgumentException, which fails the whole call instead of skipping the row.
            _tmpType = __PolicyType_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffects;
            _tmpEffects = _cursor.getString(_cursorIndexOfEffects);
            final int _tmpEnactedTurn;
            // enactedTurn is read with getInt, so a stored value outside the int range would not
            // come back as written.
            _tmpEnactedTurn = _cursor.getInt(_cursorIndexOfEnactedTurn);
            final PolicyStatus _tmpStatus;
            _tmpStatus = __PolicyStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _result = new Policy(_tmpId,_tmpPolicyDataId,_tmpName,_tmpType,_tmpDescription,_tmpEffects,_tmpEnactedTurn,_tmpStatus,_tmpOwnerId);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and the query released in finally, so both happen even when the
          // row mapping throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // type is TEXT, so rows sort by the constant name, not by PolicyType.order.
  @Override
  public Object getPoliciesByOwner(final long ownerId,
      final Continuation<? super List<Policy>> $completion) {
    // Worked order: within one owner, rows come back grouped as LAND, MILITARY, OFFICIAL, TAX, and
    // within a group the highest enactedTurn comes first, for example turns 9, 4, 1.
    final String _sql = "SELECT * FROM policies WHERE ownerId = ? ORDER BY type, enactedTurn DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Policy>>() {
      @Override
      @NonNull
      public List<Policy> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPolicyDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
          final int _cursorIndexOfEnactedTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedTurn");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          // The list is presized from the cursor's row count; an owner with no rows gets an empty
          // list, never null.
          final List<Policy> _result = new ArrayList<Policy>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Policy _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPolicyDataId;
            _tmpPolicyDataId = _cursor.getString(_cursorIndexOfPolicyDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final PolicyType _tmpType;
            _tmpType = __PolicyType_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffects;
            _tmpEffects = _cursor.getString(_cursorIndexOfEffects);
            final int _tmpEnactedTurn;
            _tmpEnactedTurn = _cursor.getInt(_cursorIndexOfEnactedTurn);
            final PolicyStatus _tmpStatus;
            _tmpStatus = __PolicyStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item = new Policy(_tmpId,_tmpPolicyDataId,_tmpName,_tmpType,_tmpDescription,_tmpEffects,_tmpEnactedTurn,_tmpStatus,_tmpOwnerId);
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

  // Returns a Flow that runs the same ordered query as getPoliciesByOwner on each collection and
  // again after each change to `policies`. The bound statement is therefore kept across emissions
  // and released only when the callable is finalized.
  @Override
  public Flow<List<Policy>> getPoliciesByOwnerFlow(final long ownerId) {
    final String _sql = "SELECT * FROM policies WHERE ownerId = ? ORDER BY type, enactedTurn DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // Listing `policies` as the observed table means writes through any method of this DAO,
    // including deleteAllPolicies, trigger a fresh query and a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"policies"}, new Callable<List<Policy>>() {
      @Override
      @NonNull
      public List<Policy> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPolicyDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
          final int _cursorIndexOfEnactedTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedTurn");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final List<Policy> _result = new ArrayList<Policy>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Policy _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPolicyDataId;
            _tmpPolicyDataId = _cursor.getString(_cursorIndexOfPolicyDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final PolicyType _tmpType;
            _tmpType = __PolicyType_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffects;
            _tmpEffects = _cursor.getString(_cursorIndexOfEffects);
            final int _tmpEnactedTurn;
            _tmpEnactedTurn = _cursor.getInt(_cursorIndexOfEnactedTurn);
            final PolicyStatus _tmpStatus;
            _tmpStatus = __PolicyStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item = new Policy(_tmpId,_tmpPolicyDataId,_tmpName,_tmpType,_tmpDescription,_tmpEffects,_tmpEnactedTurn,_tmpStatus,_tmpOwnerId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each emission; releasing the statement here would
          // leave the next re-query without its bound ownerId.
          _cursor.close();
        }
      }

      // Releases the statement once the callable is garbage-collected, which is after the Flow can
      // no longer re-run the query.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // type is bound as its constant name, the same form the insert writes.
  @Override
  public Object getPoliciesByOwnerAndType(final long ownerId, final PolicyType type,
      final Continuation<? super List<Policy>> $completion) {
    // Because type is fixed by the WHERE clause, sorting is by enactedTurn alone, newest first.
    final String _sql = "SELECT * FROM policies WHERE ownerId = ? AND type = ? ORDER BY enactedTurn DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    // A PolicyType constant that the converter does not list throws before the query is even
    // submitted, since binding happens on the calling thread.
    _statement.bindString(_argIndex, __PolicyType_enumToString(type));
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Policy>>() {
      @Override
      @NonNull
      public List<Policy> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPolicyDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
          final int _cursorIndexOfEnactedTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedTurn");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final List<Policy> _result = new ArrayList<Policy>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Policy _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPolicyDataId;
            _tmpPolicyDataId = _cursor.getString(_cursorIndexOfPolicyDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final PolicyType _tmpType;
            _tmpType = __PolicyType_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffects;
            _tmpEffects = _cursor.getString(_cursorIndexOfEffects);
            final int _tmpEnactedTurn;
            _tmpEnactedTurn = _cursor.getInt(_cursorIndexOfEnactedTurn);
            final PolicyStatus _tmpStatus;
            _tmpStatus = __PolicyStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item = new Policy(_tmpId,_tmpPolicyDataId,_tmpName,_tmpType,_tmpDescription,_tmpEffects,_tmpEnactedTurn,_tmpStatus,_tmpOwnerId);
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

  // Looks up one owner's copy of a policy by its policyDataId. If several rows match, only the
  // first row that the cursor yields is returned; if none match, the result is null.
  @Override
  public Object getPolicyByDataId(final String policyDataId, final long ownerId,
      final Continuation<? super Policy> $completion) {
    final String _sql = "SELECT * FROM policies WHERE policyDataId = ? AND ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // policyDataId is bound as text at position 1 and ownerId at position 2, matching the order of
    // the placeholders in the query.
    _statement.bindString(_argIndex, policyDataId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Policy>() {
      @Override
      @Nullable
      public Policy call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPolicyDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
          final int _cursorIndexOfEnactedTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedTurn");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final Policy _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPolicyDataId;
            _tmpPolicyDataId = _cursor.getString(_cursorIndexOfPolicyDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final PolicyType _tmpType;
            _tmpType = __PolicyType_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffects;
            _tmpEffects = _cursor.getString(_cursorIndexOfEffects);
            final int _tmpEnactedTurn;
            _tmpEnactedTurn = _cursor.getInt(_cursorIndexOfEnactedTurn);
            final PolicyStatus _tmpStatus;
            _tmpStatus = __PolicyStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _result = new Policy(_tmpId,_tmpPolicyDataId,_tmpName,_tmpType,_tmpDescription,_tmpEffects,_tmpEnactedTurn,_tmpStatus,_tmpOwnerId);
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

  // COUNT(*) returns one row even for an owner with no policies, giving 0; the else branch only
  // applies if the cursor is unexpectedly empty, and it also yields 0.
  @Override
  public Object getPolicyCountByOwner(final long ownerId,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM policies WHERE ownerId = ?";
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
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // The count is the only column in the result, so it is read by index 0 rather than by
            // name.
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

  // Counts one owner's policies of a single type. The type is bound through the same converter as
  // the insert, so it compares against the exact text that was stored.
  @Override
  public Object getPolicyCountByOwnerAndType(final long ownerId, final PolicyType type,
      final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM policies WHERE ownerId = ? AND type = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    _argIndex = 2;
    _statement.bindString(_argIndex, __PolicyType_enumToString(type));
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

  // Reads every policy for every owner in one list: owner 1's rows all come before owner 2's.
  // Within an owner, rows are grouped by type name and ordered newest enactedTurn first. The query
  // takes no arguments, so none are bound.
  @Override
  public Object getAllPolicies(final Continuation<? super List<Policy>> $completion) {
    final String _sql = "SELECT * FROM policies ORDER BY ownerId, type, enactedTurn DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Policy>>() {
      @Override
      @NonNull
      public List<Policy> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfPolicyDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "policyDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
          final int _cursorIndexOfEffects = CursorUtil.getColumnIndexOrThrow(_cursor, "effects");
          final int _cursorIndexOfEnactedTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "enactedTurn");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final List<Policy> _result = new ArrayList<Policy>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Policy _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpPolicyDataId;
            _tmpPolicyDataId = _cursor.getString(_cursorIndexOfPolicyDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final PolicyType _tmpType;
            _tmpType = __PolicyType_stringToEnum(_cursor.getString(_cursorIndexOfType));
            final String _tmpDescription;
            _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
            final String _tmpEffects;
            _tmpEffects = _cursor.getString(_cursorIndexOfEffects);
            final int _tmpEnactedTurn;
            _tmpEnactedTurn = _cursor.getInt(_cursorIndexOfEnactedTurn);
            final PolicyStatus _tmpStatus;
            _tmpStatus = __PolicyStatus_stringToEnum(_cursor.getString(_cursorIndexOfStatus));
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item = new Policy(_tmpId,_tmpPolicyDataId,_tmpName,_tmpType,_tmpDescription,_tmpEffects,_tmpEnactedTurn,_tmpStatus,_tmpOwnerId);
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
    // PolicyType and PolicyStatus are converted by the private enum methods below, so no converter
    // class has to be supplied.
    return Collections.emptyList();
  }

  // Each constant is written as text equal to its name. The default branch throws for any
  // PolicyType constant not listed, so a new constant needs a case here and a matching one in
  // __PolicyType_stringToEnum before it can be stored or read.
  @NonNull
  private String __PolicyType_enumToString(@NonNull final PolicyType _value) {
    switch (_value) {
      case LAND: return "LAND";
      case TAX: return "TAX";
      case MILITARY: return "MILITARY";
      case OFFICIAL: return "OFFICIAL";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // Matching is exact and case-sensitive: "TAX" maps to PolicyType.TAX, while "tax" or any unknown
  // text throws IllegalArgumentException. A null value makes the String switch throw
  // NullPointerException.
  @NonNull
  private PolicyType __PolicyType_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "LAND": return PolicyType.LAND;
      case "TAX": return PolicyType.TAX;
      case "MILITARY": return PolicyType.MILITARY;
      case "OFFICIAL": return PolicyType.OFFICIAL;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }

  // Stores each PolicyStatus constant as its name. An unlisted constant throws, so this switch
  // must list the same names as __PolicyStatus_stringToEnum for a round trip to succeed.
  @NonNull
  private String __PolicyStatus_enumToString(@NonNull final PolicyStatus _value) {
    switch (_value) {
      case LOCKED: return "LOCKED";
      case AVAILABLE: return "AVAILABLE";
      case ENACTED: return "ENACTED";
      default: throw new IllegalArgumentException("Can't convert enum to string, unknown enum value: " + _value);
    }
  }

  // The inverse of __PolicyStatus_enumToString: "ENACTED" maps to PolicyStatus.ENACTED. Any other
  // text, including different letter case, throws IllegalArgumentException and fails the read that
  // called it.
  @NonNull
  private PolicyStatus __PolicyStatus_stringToEnum(@NonNull final String _value) {
    switch (_value) {
      case "LOCKED": return PolicyStatus.LOCKED;
      case "AVAILABLE": return PolicyStatus.AVAILABLE;
      case "ENACTED": return PolicyStatus.ENACTED;
      default: throw new IllegalArgumentException("Can't convert value to enum, unknown value: " + _value);
    }
  }
}
