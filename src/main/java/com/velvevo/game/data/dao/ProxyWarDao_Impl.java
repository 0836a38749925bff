/*
 * Stores and loads proxy-war records in the `proxy_wars` SQLite table through Room, implementing
 * ProxyWarDao as suspend-style methods that each take a Continuation and return Object. Writes run
 * through CoroutinesRoom.execute with the transaction flag set, and each one wraps its statement
 * in begin, setTransactionSuccessful and end, so a failure before the success mark rolls the
 * change back. Whole-entity writes use three adapter objects, while delete-by-id and the
 * single-column updates reuse SharedSQLiteStatement instances built in the constructor. Reads take
 * a pooled RoomSQLiteQuery, run it with a cancellation signal and map each cursor row into a
 * ProxyWar using the same twenty columns that the insert and update adapters bind. All of these
 * objects share the one RoomDatabase passed to the constructor.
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

import com.velvevo.game.data.entity.ProxyWar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Silences unchecked and deprecation warnings for the whole class; it has no effect at run time.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProxyWarDao_Impl implements ProxyWarDao {
  // The database that every adapter, shared statement and query in this class is bound to; it
  // provides the transactions used by the write methods and the connection used by the reads.
  private final RoomDatabase __db;

  // Writes a complete ProxyWar row. It is built once so that each call to insert reuses its
  // statement instead of rebuilding the SQL.
  private final EntityInsertionAdapter<ProxyWar> __insertionAdapterOfProxyWar;

  // Deletes one row, matched by the entity's id alone; no other field of the passed entity affects
  // which row goes.
  private final EntityDeletionOrUpdateAdapter<ProxyWar> __deletionAdapterOfProxyWar;

  // Rewrites all twenty columns of the row whose id equals the entity's id.
  private final EntityDeletionOrUpdateAdapter<ProxyWar> __updateAdapterOfProxyWar;

  // Reusable statement behind deleteById. acquire hands it out and release gives it back, so later
  // calls can rebind the same statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable statement behind updateStatus; it changes only the status column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateStatus;

  // Reusable statement behind updateProgress; it changes only the progress column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateProgress;

  // Reusable statement behind updateDiscoveryRisk; it changes only the discovery_risk column.
  private final SharedSQLiteStatement __preparedStmtOfUpdateDiscoveryRisk;

  // Reusable statement behind markAsDiscovered, which sets the flag and the discovering faction
  // together in one UPDATE.
  private final SharedSQLiteStatement __preparedStmtOfMarkAsDiscovered;

  // Builds every adapter and shared statement against the given database, so they all run on that
  // database for as long as this DAO lives.
  public ProxyWarDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProxyWar = new EntityInsertionAdapter<ProxyWar>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id placeholder is wrapped in nullif(?, 0). An entity whose id is 0 therefore binds
        // NULL and lets SQLite choose the id, while a nonzero id is stored as given. OR ABORT
        // makes a constraint conflict, such as an id that is already taken, undo this statement
        // and throw instead of replacing the existing row. For example, inserting with id 0 into a
        // table whose highest id is 12 normally produces row 13, and insertAndReturnId passes 13
        // back.
        return "INSERT OR ABORT INTO `proxy_wars` (`id`,`target_faction_id`,`target_faction_name`,`supporter_faction_id`,`puppet_leader_name`,`leader_type`,`status`,`progress`,`total_money_invested`,`total_food_invested`,`total_arms_invested`,`start_turn`,`estimated_end_turn`,`end_turn`,`target_stability`,`discovery_risk`,`is_discovered`,`discovered_by_faction_id`,`puppet_faction_id`,`notes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProxyWar entity) {
        // Placeholder positions must match the column list in createQuery one for one; reordering
        // either side alone would store values in the wrong columns without any error. Position 1
        // feeds nullif, so an id of 0 becomes NULL here.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTargetFactionId());
        statement.bindString(3, entity.getTargetFactionName());
        statement.bindLong(4, entity.getSupporterFactionId());
        statement.bindString(5, entity.getPuppetLeaderName());
        statement.bindString(6, entity.getLeaderType());
        statement.bindString(7, entity.getStatus());
        statement.bindLong(8, entity.getProgress());
        statement.bindLong(9, entity.getTotalMoneyInvested());
        statement.bindLong(10, entity.getTotalFoodInvested());
        statement.bindLong(11, entity.getTotalArmsInvested());
        statement.bindLong(12, entity.getStartTurn());
        statement.bindLong(13, entity.getEstimatedEndTurn());
        statement.bindLong(14, entity.getEndTurn());
        statement.bindLong(15, entity.getTargetStability());
        statement.bindLong(16, entity.getDiscoveryRisk());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // readers below turn any nonzero value back into true.
        final int _tmp = entity.isDiscovered() ? 1 : 0;
        statement.bindLong(17, _tmp);
        // Bound as a plain long whether or not isDiscovered is true, so an undiscovered row still
        // stores whatever value the entity carries here.
        statement.bindLong(18, entity.getDiscoveredByFactionId());
        statement.bindLong(19, entity.getPuppetFactionId());
        statement.bindString(20, entity.getNotes());
      }
    };
    this.__deletionAdapterOfProxyWar = new EntityDeletionOrUpdateAdapter<ProxyWar>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matching on id alone means an entity whose other fields are out of date still deletes
        // the stored row. An id with no matching row deletes nothing and raises no error.
        return "DELETE FROM `proxy_wars` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProxyWar entity) {
        // The only placeholder: the entity's id decides which row is removed.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfProxyWar = new EntityDeletionOrUpdateAdapter<ProxyWar>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SET list includes id itself, bound to the same value as the WHERE clause, so the key
        // is rewritten with its own value and the row keeps its identity. OR ABORT turns a
        // constraint conflict into an exception rather than a silent skip.
        return "UPDATE OR ABORT `proxy_wars` SET `id` = ?,`target_faction_id` = ?,`target_faction_name` = ?,`supporter_faction_id` = ?,`puppet_leader_name` = ?,`leader_type` = ?,`status` = ?,`progress` = ?,`total_money_invested` = ?,`total_food_invested` = ?,`total_arms_invested` = ?,`start_turn` = ?,`estimated_end_turn` = ?,`end_turn` = ?,`target_stability` = ?,`discovery_risk` = ?,`is_discovered` = ?,`discovered_by_faction_id` = ?,`puppet_faction_id` = ?,`notes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ProxyWar entity) {
        // Positions 1 to 20 follow the SET order and bind the same values, in the same order, as
        // the insert adapter, but without nullif, so an id of 0 is written and matched as 0 here.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getTargetFactionId());
        statement.bindString(3, entity.getTargetFactionName());
        statement.bindLong(4, entity.getSupporterFactionId());
        statement.bindString(5, entity.getPuppetLeaderName());
        statement.bindString(6, entity.getLeaderType());
        statement.bindString(7, entity.getStatus());
        statement.bindLong(8, entity.getProgress());
        statement.bindLong(9, entity.getTotalMoneyInvested());
        statement.bindLong(10, entity.getTotalFoodInvested());
        statement.bindLong(11, entity.getTotalArmsInvested());
        statement.bindLong(12, entity.getStartTurn());
        statement.bindLong(13, entity.getEstimatedEndTurn());
        statement.bindLong(14, entity.getEndTurn());
        statement.bindLong(15, entity.getTargetStability());
        statement.bindLong(16, entity.getDiscoveryRisk());
        // Uses the same 1/0 flag encoding as the insert adapter, so updated rows read back the
        // same way as inserted ones.
        final int _tmp = entity.isDiscovered() ? 1 : 0;
        statement.bindLong(17, _tmp);
        statement.bindLong(18, entity.getDiscoveredByFactionId());
        statement.bindLong(19, entity.getPuppetFactionId());
        statement.bindString(20, entity.getNotes());
        // Position 21 fills WHERE id. With id 5 the statement rewrites row 5 in place; if no row 5
        // exists it changes nothing and reports no error.
        statement.bindLong(21, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has the same effect as the delete adapter but takes a bare id, so the caller does not
        // need to load the entity first.
        final String _query = "DELETE FROM proxy_wars WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Status is free text stored exactly as given. getActiveProxyWars compares it with
        // 'ACTIVE' exactly, so the string written here decides whether the row shows up there.
        final String _query = "UPDATE proxy_wars SET status = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateProgress = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Overwrites progress without reading the old value or checking its range; any limit must
        // be enforced by the caller.
        final String _query = "UPDATE proxy_wars SET progress = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateDiscoveryRisk = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Replaces the risk value outright; the SQL neither adds to the old value nor clamps the
        // new one.
        final String _query = "UPDATE proxy_wars SET discovery_risk = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfMarkAsDiscovered = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The flag is the literal 1, matching the encoding used by the adapters, so only the
        // discovering faction id is bound.
        final String _query = "UPDATE proxy_wars SET is_discovered = 1, discovered_by_faction_id = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Runs insertAndReturnId inside an explicit transaction on Room's write path and resumes the
  // caller with the row id of the inserted row. When the entity's id was 0, that result is the id
  // SQLite chose, and nothing here writes it back into the passed entity, so the caller has to
  // take it from the return value.
  @Override
  public Object insert(final ProxyWar proxyWar, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // An explicit transaction around this single statement lets endTransaction roll the insert
        // back if insertAndReturnId throws, because setTransactionSuccessful is then never
        // reached.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfProxyWar.insertAndReturnId(proxyWar);
          // Must come after the insert and before endTransaction; without this call,
          // endTransaction would roll back even an insert that succeeded.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Sits in finally so the transaction is ended on both success and failure, committing
          // when it was marked successful and rolling back otherwise.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes the row whose id equals proxyWar's id and resumes with Unit. The adapter's
  // affected-row count is discarded, so callers cannot tell whether a row actually existed.
  @Override
  public Object delete(final ProxyWar proxyWar, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's id into the DELETE and executes it inside the transaction
          // opened above.
          __deletionAdapterOfProxyWar.handle(proxyWar);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Replaces every stored column of the matching row with the entity's values in one transaction.
  // Fields the caller did not mean to change are overwritten with whatever the entity holds, so a
  // partial change needs either a fully loaded entity or one of the column-specific methods below.
  @Override
  public Object update(final ProxyWar proxyWar, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If no row has the entity's id, this changes nothing and the call still completes with
          // Unit.
          __updateAdapterOfProxyWar.handle(proxyWar);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes by key through the shared statement instead of an adapter; like delete, it reports
  // nothing about whether a row matched.
  @Override
  public Object deleteById(final long id, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the cached statement when it is free and a new one when another caller
        // holds it, so two concurrent calls never share bindings.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
        int _argIndex = 1;
        // The id is bound before the transaction opens; binding changes only this statement
        // object, not the database.
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows removed, which is ignored here.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The outer finally gives the statement back even when the transaction throws; otherwise
          // later calls could not reuse the cached statement.
          __preparedStmtOfDeleteById.release(_stmt);
        }
      }
    }, $completion);
  }

  // Binds the new status first and the id second, following the SET-then-WHERE order of the SQL;
  // swapping the indices would compare the status text against id and update nothing. For example,
  // updateStatus(4, "ACTIVE") sets row 4's status to ACTIVE, and getActiveProxyWars then includes
  // that row.
  @Override
  public Object updateStatus(final long id, final String status,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateStatus.acquire();
        int _argIndex = 1;
        _stmt.bindString(_argIndex, status);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // An id with no row makes this a zero-row update that still commits and returns
            // normally.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returned in an outer finally, so a failing update still frees the statement for the
          // next caller.
          __preparedStmtOfUpdateStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets the progress of one row and touches no other column. For example, updateProgress(9, 60)
  // binds 60 at position 1 and 9 at position 2, so row 9's progress becomes 60. The int argument
  // is widened to long only for binding.
  @Override
  public Object updateProgress(final long id, final int progress,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateProgress.acquire();
        int _argIndex = 1;
        // Progress fills the SET placeholder and must be bound before the id, which fills the
        // WHERE placeholder.
        _stmt.bindLong(_argIndex, progress);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfUpdateProgress.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets discovery_risk for one row. Unlike markAsDiscovered it leaves is_discovered and
  // discovered_by_faction_id untouched, so raising the risk here never flags a row as discovered.
  // For example, updateDiscoveryRisk(2, 35) sets row 2's risk to 35.
  @Override
  public Object updateDiscoveryRisk(final long id, final int risk,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateDiscoveryRisk.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, risk);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            // Runs inside the transaction opened just above, so an exception rolls the write back
            // before the statement is released.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateDiscoveryRisk.release(_stmt);
        }
      }
    }, $completion);
  }

  // Binds discovererId at position 1 (discovered_by_faction_id) and id at position 2; the flag is
  // written as a literal, so nothing binds it. For example, markAsDiscovered(3, 8) leaves row 3
  // with is_discovered = 1 and discovered_by_faction_id = 8. Calling it again with 11 keeps the
  // flag and replaces 8 with 11.
  @Override
  public Object markAsDiscovered(final long id, final long discovererId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfMarkAsDiscovered.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, discovererId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, id);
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
          __preparedStmtOfMarkAsDiscovered.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads at most one ProxyWar by id and resumes with null when no row matches. The query is
  // acquired and bound on the calling thread, then run on Room's read path with the transaction
  // flag off. The cancellation signal lets a cancelled coroutine abort the query while it runs.
  @Override
  public Object getById(final long id, final Continuation<? super ProxyWar> $completion) {
    final String _sql = "SELECT * FROM proxy_wars WHERE id = ?";
    // Takes a pooled query object sized for one argument; it must be released once the cursor is
    // finished, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<ProxyWar>() {
      @Override
      @Nullable
      public ProxyWar call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read, so SELECT * maps
          // correctly whatever the table's column order. A missing column throws here instead of
          // producing silent default values.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_id");
          final int _cursorIndexOfTargetFactionName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_name");
          final int _cursorIndexOfSupporterFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "supporter_faction_id");
          final int _cursorIndexOfPuppetLeaderName = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_leader_name");
          final int _cursorIndexOfLeaderType = CursorUtil.getColumnIndexOrThrow(_cursor, "leader_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfTotalMoneyInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_money_invested");
          final int _cursorIndexOfTotalFoodInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_food_invested");
          final int _cursorIndexOfTotalArmsInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_arms_invested");
          final int _cursorIndexOfStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "start_turn");
          final int _cursorIndexOfEstimatedEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_end_turn");
          final int _cursorIndexOfEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "end_turn");
          final int _cursorIndexOfTargetStability = CursorUtil.getColumnIndexOrThrow(_cursor, "target_stability");
          final int _cursorIndexOfDiscoveryRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "discovery_risk");
          final int _cursorIndexOfIsDiscovered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_discovered");
          final int _cursorIndexOfDiscoveredByFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "discovered_by_faction_id");
          final int _cursorIndexOfPuppetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_faction_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final ProxyWar _result;
          // Only the first row is read: an empty cursor leaves the result null, and any further
          // rows are never looked at.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final String _tmpTargetFactionName;
            _tmpTargetFactionName = _cursor.getString(_cursorIndexOfTargetFactionName);
            final long _tmpSupporterFactionId;
            _tmpSupporterFactionId = _cursor.getLong(_cursorIndexOfSupporterFactionId);
            final String _tmpPuppetLeaderName;
            _tmpPuppetLeaderName = _cursor.getString(_cursorIndexOfPuppetLeaderName);
            final String _tmpLeaderType;
            _tmpLeaderType = _cursor.getString(_cursorIndexOfLeaderType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            // Counts, turns, stability and risk are read with getInt and ids with getLong,
            // matching the int and long parameters of the ProxyWar constructor call below.
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpTotalMoneyInvested;
            _tmpTotalMoneyInvested = _cursor.getInt(_cursorIndexOfTotalMoneyInvested);
            final int _tmpTotalFoodInvested;
            _tmpTotalFoodInvested = _cursor.getInt(_cursorIndexOfTotalFoodInvested);
            final int _tmpTotalArmsInvested;
            _tmpTotalArmsInvested = _cursor.getInt(_cursorIndexOfTotalArmsInvested);
            final int _tmpStartTurn;
            _tmpStartTurn = _cursor.getInt(_cursorIndexOfStartTurn);
            final int _tmpEstimatedEndTurn;
            _tmpEstimatedEndTurn = _cursor.getInt(_cursorIndexOfEstimatedEndTurn);
            final int _tmpEndTurn;
            _tmpEndTurn = _cursor.getInt(_cursorIndexOfEndTurn);
            final int _tmpTargetStability;
            _tmpTargetStability = _cursor.getInt(_cursorIndexOfTargetStability);
            final int _tmpDiscoveryRisk;
            _tmpDiscoveryRisk = _cursor.getInt(_cursorIndexOfDiscoveryRisk);
            final boolean _tmpIsDiscovered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDiscovered);
            // Any nonzero stored value counts as discovered, although the writers in this class
            // only ever store 0 or 1.
            _tmpIsDiscovered = _tmp != 0;
            final long _tmpDiscoveredByFactionId;
            _tmpDiscoveredByFactionId = _cursor.getLong(_cursorIndexOfDiscoveredByFactionId);
            final long _tmpPuppetFactionId;
            _tmpPuppetFactionId = _cursor.getLong(_cursorIndexOfPuppetFactionId);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            // Arguments follow the constructor's parameter order, which is the same order the
            // insert adapter binds the columns in; getting the order wrong would swap fields of
            // the same type without any error.
            _result = new ProxyWar(_tmpId,_tmpTargetFactionId,_tmpTargetFactionName,_tmpSupporterFactionId,_tmpPuppetLeaderName,_tmpLeaderType,_tmpStatus,_tmpProgress,_tmpTotalMoneyInvested,_tmpTotalFoodInvested,_tmpTotalArmsInvested,_tmpStartTurn,_tmpEstimatedEndTurn,_tmpEndTurn,_tmpTargetStability,_tmpDiscoveryRisk,_tmpIsDiscovered,_tmpDiscoveredByFactionId,_tmpPuppetFactionId,_tmpNotes);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed first and then the pooled query released, both in finally, so an
          // exception while mapping still frees them.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every proxy war whose supporter_faction_id equals the given id. The SQL has no ORDER
  // BY, so the order is whatever SQLite returns, and an unknown faction yields an empty list
  // rather than null.
  @Override
  public Object getBySupporterFactionId(final long factionId,
      final Continuation<? super List<ProxyWar>> $completion) {
    final String _sql = "SELECT * FROM proxy_wars WHERE supporter_faction_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, factionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction; the shared cancellation signal stops the
    // query if the calling coroutine is cancelled.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProxyWar>>() {
      @Override
      @NonNull
      public List<ProxyWar> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_id");
          final int _cursorIndexOfTargetFactionName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_name");
          final int _cursorIndexOfSupporterFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "supporter_faction_id");
          final int _cursorIndexOfPuppetLeaderName = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_leader_name");
          final int _cursorIndexOfLeaderType = CursorUtil.getColumnIndexOrThrow(_cursor, "leader_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfTotalMoneyInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_money_invested");
          final int _cursorIndexOfTotalFoodInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_food_invested");
          final int _cursorIndexOfTotalArmsInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_arms_invested");
          final int _cursorIndexOfStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "start_turn");
          final int _cursorIndexOfEstimatedEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_end_turn");
          final int _cursorIndexOfEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "end_turn");
          final int _cursorIndexOfTargetStability = CursorUtil.getColumnIndexOrThrow(_cursor, "target_stability");
          final int _cursorIndexOfDiscoveryRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "discovery_risk");
          final int _cursorIndexOfIsDiscovered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_discovered");
          final int _cursorIndexOfDiscoveredByFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "discovered_by_faction_id");
          final int _cursorIndexOfPuppetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_faction_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // The list is presized to the row count so it does not grow while being filled; with
          // zero rows the loop body never runs.
          final List<ProxyWar> _result = new ArrayList<ProxyWar>(_cursor.getCount());
          // moveToNext starts from the position before the first row, so each row, including the
          // first, is visited exactly once.
          while (_cursor.moveToNext()) {
            final ProxyWar _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final String _tmpTargetFactionName;
            _tmpTargetFactionName = _cursor.getString(_cursorIndexOfTargetFactionName);
            final long _tmpSupporterFactionId;
            _tmpSupporterFactionId = _cursor.getLong(_cursorIndexOfSupporterFactionId);
            final String _tmpPuppetLeaderName;
            _tmpPuppetLeaderName = _cursor.getString(_cursorIndexOfPuppetLeaderName);
            final String _tmpLeaderType;
            _tmpLeaderType = _cursor.getString(_cursorIndexOfLeaderType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpTotalMoneyInvested;
            _tmpTotalMoneyInvested = _cursor.getInt(_cursorIndexOfTotalMoneyInvested);
            final int _tmpTotalFoodInvested;
            _tmpTotalFoodInvested = _cursor.getInt(_cursorIndexOfTotalFoodInvested);
            final int _tmpTotalArmsInvested;
            _tmpTotalArmsInvested = _cursor.getInt(_cursorIndexOfTotalArmsInvested);
            final int _tmpStartTurn;
            _tmpStartTurn = _cursor.getInt(_cursorIndexOfStartTurn);
            final int _tmpEstimatedEndTurn;
            _tmpEstimatedEndTurn = _cursor.getInt(_cursorIndexOfEstimatedEndTurn);
            final int _tmpEndTurn;
            _tmpEndTurn = _cursor.getInt(_cursorIndexOfEndTurn);
            final int _tmpTargetStability;
            _tmpTargetStability = _cursor.getInt(_cursorIndexOfTargetStability);
            final int _tmpDiscoveryRisk;
            _tmpDiscoveryRisk = _cursor.getInt(_cursorIndexOfDiscoveryRisk);
            final boolean _tmpIsDiscovered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDiscovered);
            _tmpIsDiscovered = _tmp != 0;
            final long _tmpDiscoveredByFactionId;
            _tmpDiscoveredByFactionId = _cursor.getLong(_cursorIndexOfDiscoveredByFactionId);
            final long _tmpPuppetFactionId;
            _tmpPuppetFactionId = _cursor.getLong(_cursorIndexOfPuppetFactionId);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item = new ProxyWar(_tmpId,_tmpTargetFactionId,_tmpTargetFactionName,_tmpSupporterFactionId,_tmpPuppetLeaderName,_tmpLeaderType,_tmpStatus,_tmpProgress,_tmpTotalMoneyInvested,_tmpTotalFoodInvested,_tmpTotalArmsInvested,_tmpStartTurn,_tmpEstimatedEndTurn,_tmpEndTurn,_tmpTargetStability,_tmpDiscoveryRisk,_tmpIsDiscovered,_tmpDiscoveredByFactionId,_tmpPuppetFactionId,_tmpNotes);
            // Each mapped row becomes its own new ProxyWar, so the returned list holds one object
            // per table row.
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Freeing the cursor and pooled query here happens whether the loop finishes or throws
          // partway through.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns the proxy wars aimed at the given faction, filtering on target_faction_id rather than
  // on the supporter. Nothing here stops a row from naming the same faction on both sides, so one
  // faction can appear in both this result and getBySupporterFactionId.
  @Override
  public Object getByTargetFactionId(final long factionId,
      final Continuation<? super List<ProxyWar>> $completion) {
    final String _sql = "SELECT * FROM proxy_wars WHERE target_faction_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, factionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProxyWar>>() {
      @Override
      @NonNull
      public List<ProxyWar> call() throws Exception {
        // Runs against the statement bound above on the caller's thread; the cursor reflects the
        // table at the moment this executes.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_id");
          final int _cursorIndexOfTargetFactionName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_name");
          final int _cursorIndexOfSupporterFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "supporter_faction_id");
          final int _cursorIndexOfPuppetLeaderName = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_leader_name");
          final int _cursorIndexOfLeaderType = CursorUtil.getColumnIndexOrThrow(_cursor, "leader_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfTotalMoneyInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_money_invested");
          final int _cursorIndexOfTotalFoodInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_food_invested");
          final int _cursorIndexOfTotalArmsInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_arms_invested");
          final int _cursorIndexOfStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "start_turn");
          final int _cursorIndexOfEstimatedEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_end_turn");
          final int _cursorIndexOfEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "end_turn");
          final int _cursorIndexOfTargetStability = CursorUtil.getColumnIndexOrThrow(_cursor, "target_stability");
          final int _cursorIndexOfDiscoveryRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "discovery_risk");
          final int _cursorIndexOfIsDiscovered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_discovered");
          final int _cursorIndexOfDiscoveredByFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "discovered_by_faction_id");
          final int _cursorIndexOfPuppetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_faction_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final List<ProxyWar> _result = new ArrayList<ProxyWar>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProxyWar _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final String _tmpTargetFactionName;
            _tmpTargetFactionName = _cursor.getString(_cursorIndexOfTargetFactionName);
            final long _tmpSupporterFactionId;
            _tmpSupporterFactionId = _cursor.getLong(_cursorIndexOfSupporterFactionId);
            final String _tmpPuppetLeaderName;
            _tmpPuppetLeaderName = _cursor.getString(_cursorIndexOfPuppetLeaderName);
            final String _tmpLeaderType;
            _tmpLeaderType = _cursor.getString(_cursorIndexOfLeaderType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpTotalMoneyInvested;
            _tmpTotalMoneyInvested = _cursor.getInt(_cursorIndexOfTotalMoneyInvested);
            final int _tmpTotalFoodInvested;
            _tmpTotalFoodInvested = _cursor.getInt(_cursorIndexOfTotalFoodInvested);
            final int _tmpTotalArmsInvested;
            _tmpTotalArmsInvested = _cursor.getInt(_cursorIndexOfTotalArmsInvested);
            final int _tmpStartTurn;
            _tmpStartTurn = _cursor.getInt(_cursorIndexOfStartTurn);
            final int _tmpEstimatedEndTurn;
            _tmpEstimatedEndTurn = _cursor.getInt(_cursorIndexOfEstimatedEndTurn);
            final int _tmpEndTurn;
            _tmpEndTurn = _cursor.getInt(_cursorIndexOfEndTurn);
            final int _tmpTargetStability;
            _tmpTargetStability = _cursor.getInt(_cursorIndexOfTargetStability);
            final int _tmpDiscoveryRisk;
            _tmpDiscoveryRisk = _cursor.getInt(_cursorIndexOfDiscoveryRisk);
            final boolean _tmpIsDiscovered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDiscovered);
            _tmpIsDiscovered = _tmp != 0;
            final long _tmpDiscoveredByFactionId;
            _tmpDiscoveredByFactionId = _cursor.getLong(_cursorIndexOfDiscoveredByFactionId);
            final long _tmpPuppetFactionId;
            _tmpPuppetFactionId = _cursor.getLong(_cursorIndexOfPuppetFactionId);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item = new ProxyWar(_tmpId,_tmpTargetFactionId,_tmpTargetFactionName,_tmpSupporterFactionId,_tmpPuppetLeaderName,_tmpLeaderType,_tmpStatus,_tmpProgress,_tmpTotalMoneyInvested,_tmpTotalFoodInvested,_tmpTotalArmsInvested,_tmpStartTurn,_tmpEstimatedEndTurn,_tmpEndTurn,_tmpTargetStability,_tmpDiscoveryRisk,_tmpIsDiscovered,_tmpDiscoveredByFactionId,_tmpPuppetFactionId,_tmpNotes);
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

  // Matches the stored status text exactly. Under SQLite's default comparison this is
  // case-sensitive, so "active" and "ACTIVE" select different rows, and a status that was never
  // written returns an empty list.
  @Override
  public Object getByStatus(final String status,
      final Continuation<? super List<ProxyWar>> $completion) {
    final String _sql = "SELECT * FROM proxy_wars WHERE status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The status is bound as text, so it is compared with the stored string as a string.
    _statement.bindString(_argIndex, status);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProxyWar>>() {
      @Override
      @NonNull
      public List<ProxyWar> call() throws Exception {
        // Column lookup and row mapping below repeat the steps of the other list reads, so the
        // ProxyWar objects come back shaped the same whichever query produced them.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_id");
          final int _cursorIndexOfTargetFactionName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_name");
          final int _cursorIndexOfSupporterFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "supporter_faction_id");
          final int _cursorIndexOfPuppetLeaderName = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_leader_name");
          final int _cursorIndexOfLeaderType = CursorUtil.getColumnIndexOrThrow(_cursor, "leader_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfTotalMoneyInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_money_invested");
          final int _cursorIndexOfTotalFoodInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_food_invested");
          final int _cursorIndexOfTotalArmsInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_arms_invested");
          final int _cursorIndexOfStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "start_turn");
          final int _cursorIndexOfEstimatedEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_end_turn");
          final int _cursorIndexOfEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "end_turn");
          final int _cursorIndexOfTargetStability = CursorUtil.getColumnIndexOrThrow(_cursor, "target_stability");
          final int _cursorIndexOfDiscoveryRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "discovery_risk");
          final int _cursorIndexOfIsDiscovered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_discovered");
          final int _cursorIndexOfDiscoveredByFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "discovered_by_faction_id");
          final int _cursorIndexOfPuppetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_faction_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final List<ProxyWar> _result = new ArrayList<ProxyWar>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProxyWar _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final String _tmpTargetFactionName;
            _tmpTargetFactionName = _cursor.getString(_cursorIndexOfTargetFactionName);
            final long _tmpSupporterFactionId;
            _tmpSupporterFactionId = _cursor.getLong(_cursorIndexOfSupporterFactionId);
            final String _tmpPuppetLeaderName;
            _tmpPuppetLeaderName = _cursor.getString(_cursorIndexOfPuppetLeaderName);
            final String _tmpLeaderType;
            _tmpLeaderType = _cursor.getString(_cursorIndexOfLeaderType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpTotalMoneyInvested;
            _tmpTotalMoneyInvested = _cursor.getInt(_cursorIndexOfTotalMoneyInvested);
            final int _tmpTotalFoodInvested;
            _tmpTotalFoodInvested = _cursor.getInt(_cursorIndexOfTotalFoodInvested);
            final int _tmpTotalArmsInvested;
            _tmpTotalArmsInvested = _cursor.getInt(_cursorIndexOfTotalArmsInvested);
            final int _tmpStartTurn;
            _tmpStartTurn = _cursor.getInt(_cursorIndexOfStartTurn);
            final int _tmpEstimatedEndTurn;
            _tmpEstimatedEndTurn = _cursor.getInt(_cursorIndexOfEstimatedEndTurn);
            final int _tmpEndTurn;
            _tmpEndTurn = _cursor.getInt(_cursorIndexOfEndTurn);
            final int _tmpTargetStability;
            _tmpTargetStability = _cursor.getInt(_cursorIndexOfTargetStability);
            final int _tmpDiscoveryRisk;
            _tmpDiscoveryRisk = _cursor.getInt(_cursorIndexOfDiscoveryRisk);
            final boolean _tmpIsDiscovered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDiscovered);
            _tmpIsDiscovered = _tmp != 0;
            final long _tmpDiscoveredByFactionId;
            _tmpDiscoveredByFactionId = _cursor.getLong(_cursorIndexOfDiscoveredByFactionId);
            final long _tmpPuppetFactionId;
            _tmpPuppetFactionId = _cursor.getLong(_cursorIndexOfPuppetFactionId);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item = new ProxyWar(_tmpId,_tmpTargetFactionId,_tmpTargetFactionName,_tmpSupporterFactionId,_tmpPuppetLeaderName,_tmpLeaderType,_tmpStatus,_tmpProgress,_tmpTotalMoneyInvested,_tmpTotalFoodInvested,_tmpTotalArmsInvested,_tmpStartTurn,_tmpEstimatedEndTurn,_tmpEndTurn,_tmpTargetStability,_tmpDiscoveryRisk,_tmpIsDiscovered,_tmpDiscoveredByFactionId,_tmpPuppetFactionId,_tmpNotes);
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

  // Gives the same rows as getByStatus("ACTIVE"), but the value is fixed in the SQL, so the query
  // takes no arguments, as the 0 passed to acquire shows.
  @Override
  public Object getActiveProxyWars(final Continuation<? super List<ProxyWar>> $completion) {
    final String _sql = "SELECT * FROM proxy_wars WHERE status = 'ACTIVE'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProxyWar>>() {
      @Override
      @NonNull
      public List<ProxyWar> call() throws Exception {
        // With no bound arguments, the statement can be run as acquired; its release below returns
        // it to the pool just as in the other reads.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_id");
          final int _cursorIndexOfTargetFactionName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_name");
          final int _cursorIndexOfSupporterFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "supporter_faction_id");
          final int _cursorIndexOfPuppetLeaderName = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_leader_name");
          final int _cursorIndexOfLeaderType = CursorUtil.getColumnIndexOrThrow(_cursor, "leader_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfTotalMoneyInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_money_invested");
          final int _cursorIndexOfTotalFoodInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_food_invested");
          final int _cursorIndexOfTotalArmsInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_arms_invested");
          final int _cursorIndexOfStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "start_turn");
          final int _cursorIndexOfEstimatedEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_end_turn");
          final int _cursorIndexOfEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "end_turn");
          final int _cursorIndexOfTargetStability = CursorUtil.getColumnIndexOrThrow(_cursor, "target_stability");
          final int _cursorIndexOfDiscoveryRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "discovery_risk");
          final int _cursorIndexOfIsDiscovered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_discovered");
          final int _cursorIndexOfDiscoveredByFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "discovered_by_faction_id");
          final int _cursorIndexOfPuppetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_faction_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          final List<ProxyWar> _result = new ArrayList<ProxyWar>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProxyWar _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final String _tmpTargetFactionName;
            _tmpTargetFactionName = _cursor.getString(_cursorIndexOfTargetFactionName);
            final long _tmpSupporterFactionId;
            _tmpSupporterFactionId = _cursor.getLong(_cursorIndexOfSupporterFactionId);
            final String _tmpPuppetLeaderName;
            _tmpPuppetLeaderName = _cursor.getString(_cursorIndexOfPuppetLeaderName);
            final String _tmpLeaderType;
            _tmpLeaderType = _cursor.getString(_cursorIndexOfLeaderType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpTotalMoneyInvested;
            _tmpTotalMoneyInvested = _cursor.getInt(_cursorIndexOfTotalMoneyInvested);
            final int _tmpTotalFoodInvested;
            _tmpTotalFoodInvested = _cursor.getInt(_cursorIndexOfTotalFoodInvested);
            final int _tmpTotalArmsInvested;
            _tmpTotalArmsInvested = _cursor.getInt(_cursorIndexOfTotalArmsInvested);
            final int _tmpStartTurn;
            _tmpStartTurn = _cursor.getInt(_cursorIndexOfStartTurn);
            final int _tmpEstimatedEndTurn;
            _tmpEstimatedEndTurn = _cursor.getInt(_cursorIndexOfEstimatedEndTurn);
            final int _tmpEndTurn;
            _tmpEndTurn = _cursor.getInt(_cursorIndexOfEndTurn);
            final int _tmpTargetStability;
            _tmpTargetStability = _cursor.getInt(_cursorIndexOfTargetStability);
            final int _tmpDiscoveryRisk;
            _tmpDiscoveryRisk = _cursor.getInt(_cursorIndexOfDiscoveryRisk);
            final boolean _tmpIsDiscovered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDiscovered);
            _tmpIsDiscovered = _tmp != 0;
            final long _tmpDiscoveredByFactionId;
            _tmpDiscoveredByFactionId = _cursor.getLong(_cursorIndexOfDiscoveredByFactionId);
            final long _tmpPuppetFactionId;
            _tmpPuppetFactionId = _cursor.getLong(_cursorIndexOfPuppetFactionId);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item = new ProxyWar(_tmpId,_tmpTargetFactionId,_tmpTargetFactionName,_tmpSupporterFactionId,_tmpPuppetLeaderName,_tmpLeaderType,_tmpStatus,_tmpProgress,_tmpTotalMoneyInvested,_tmpTotalFoodInvested,_tmpTotalArmsInvested,_tmpStartTurn,_tmpEstimatedEndTurn,_tmpEndTurn,_tmpTargetStability,_tmpDiscoveryRisk,_tmpIsDiscovered,_tmpDiscoveredByFactionId,_tmpPuppetFactionId,_tmpNotes);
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

  // Loads the whole table into memory in one list, one ProxyWar per row, so the list grows with
  // the table; the order is whatever SQLite returns.
  @Override
  public Object getAll(final Continuation<? super List<ProxyWar>> $completion) {
    final String _sql = "SELECT * FROM proxy_wars";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ProxyWar>>() {
      @Override
      @NonNull
      public List<ProxyWar> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_id");
          final int _cursorIndexOfTargetFactionName = CursorUtil.getColumnIndexOrThrow(_cursor, "target_faction_name");
          final int _cursorIndexOfSupporterFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "supporter_faction_id");
          final int _cursorIndexOfPuppetLeaderName = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_leader_name");
          final int _cursorIndexOfLeaderType = CursorUtil.getColumnIndexOrThrow(_cursor, "leader_type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfTotalMoneyInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_money_invested");
          final int _cursorIndexOfTotalFoodInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_food_invested");
          final int _cursorIndexOfTotalArmsInvested = CursorUtil.getColumnIndexOrThrow(_cursor, "total_arms_invested");
          final int _cursorIndexOfStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "start_turn");
          final int _cursorIndexOfEstimatedEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "estimated_end_turn");
          final int _cursorIndexOfEndTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "end_turn");
          final int _cursorIndexOfTargetStability = CursorUtil.getColumnIndexOrThrow(_cursor, "target_stability");
          final int _cursorIndexOfDiscoveryRisk = CursorUtil.getColumnIndexOrThrow(_cursor, "discovery_risk");
          final int _cursorIndexOfIsDiscovered = CursorUtil.getColumnIndexOrThrow(_cursor, "is_discovered");
          final int _cursorIndexOfDiscoveredByFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "discovered_by_faction_id");
          final int _cursorIndexOfPuppetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "puppet_faction_id");
          final int _cursorIndexOfNotes = CursorUtil.getColumnIndexOrThrow(_cursor, "notes");
          // Presized from getCount like the filtered reads; an empty table gives an empty list,
          // never null.
          final List<ProxyWar> _result = new ArrayList<ProxyWar>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ProxyWar _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final String _tmpTargetFactionName;
            _tmpTargetFactionName = _cursor.getString(_cursorIndexOfTargetFactionName);
            final long _tmpSupporterFactionId;
            _tmpSupporterFactionId = _cursor.getLong(_cursorIndexOfSupporterFactionId);
            final String _tmpPuppetLeaderName;
            _tmpPuppetLeaderName = _cursor.getString(_cursorIndexOfPuppetLeaderName);
            final String _tmpLeaderType;
            _tmpLeaderType = _cursor.getString(_cursorIndexOfLeaderType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpTotalMoneyInvested;
            _tmpTotalMoneyInvested = _cursor.getInt(_cursorIndexOfTotalMoneyInvested);
            final int _tmpTotalFoodInvested;
            _tmpTotalFoodInvested = _cursor.getInt(_cursorIndexOfTotalFoodInvested);
            final int _tmpTotalArmsInvested;
            _tmpTotalArmsInvested = _cursor.getInt(_cursorIndexOfTotalArmsInvested);
            final int _tmpStartTurn;
            _tmpStartTurn = _cursor.getInt(_cursorIndexOfStartTurn);
            final int _tmpEstimatedEndTurn;
            _tmpEstimatedEndTurn = _cursor.getInt(_cursorIndexOfEstimatedEndTurn);
            final int _tmpEndTurn;
            _tmpEndTurn = _cursor.getInt(_cursorIndexOfEndTurn);
            final int _tmpTargetStability;
            _tmpTargetStability = _cursor.getInt(_cursorIndexOfTargetStability);
            final int _tmpDiscoveryRisk;
            _tmpDiscoveryRisk = _cursor.getInt(_cursorIndexOfDiscoveryRisk);
            final boolean _tmpIsDiscovered;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsDiscovered);
            _tmpIsDiscovered = _tmp != 0;
            final long _tmpDiscoveredByFactionId;
            _tmpDiscoveredByFactionId = _cursor.getLong(_cursorIndexOfDiscoveredByFactionId);
            final long _tmpPuppetFactionId;
            _tmpPuppetFactionId = _cursor.getLong(_cursorIndexOfPuppetFactionId);
            final String _tmpNotes;
            _tmpNotes = _cursor.getString(_cursorIndexOfNotes);
            _item = new ProxyWar(_tmpId,_tmpTargetFactionId,_tmpTargetFactionName,_tmpSupporterFactionId,_tmpPuppetLeaderName,_tmpLeaderType,_tmpStatus,_tmpProgress,_tmpTotalMoneyInvested,_tmpTotalFoodInvested,_tmpTotalArmsInvested,_tmpStartTurn,_tmpEstimatedEndTurn,_tmpEndTurn,_tmpTargetStability,_tmpDiscoveryRisk,_tmpIsDiscovered,_tmpDiscoveredByFactionId,_tmpPuppetFactionId,_tmpNotes);
            _result.add(_item);
          }
          // Returned only after every row is mapped; the finally block below still runs to free
          // the cursor and the pooled query.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns an empty list because every column maps directly to a long, int, String or the 0/1
  // flag, so this DAO needs no type converters.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
