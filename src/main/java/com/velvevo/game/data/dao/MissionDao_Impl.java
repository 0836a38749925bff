/*
 * Maps Mission objects to and from rows of the missions table, and exposes each read and write as
 * either a suspending call or an observable flow. Writes go through three entity adapters and two
 * reusable bulk-delete statements, all built once in the constructor against the shared database
 * handle. Each write runs inside its own begin, mark-successful, end transaction. Reads bind their
 * arguments into a pooled query, then rebuild Mission objects by looking up every column index
 * once and copying 23 columns per row in constructor order. One-shot reads release the pooled
 * query after a single run, while the two flow reads keep it bound and re-run it each time the
 * missions table changes.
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

import com.velvevo.game.data.entity.Mission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room access for the missions table. The owning faction is the factionId column; the plain
 * insert has no conflict strategy, so it aborts on a duplicate id.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MissionDao_Impl implements MissionDao {
  // Database handle shared by every adapter, statement and query in this class. Transactions begun
  // on it in the write methods are what give each write its all-or-nothing behaviour.
  private final RoomDatabase __db;

  // Writes a whole Mission as a new row. It is used only by insert, which asks it for the row id
  // of the inserted record.
  private final EntityInsertionAdapter<Mission> __insertionAdapterOfMission;

  // Deletes one row, matched by primary key alone. Every other field of the Mission passed in is
  // ignored.
  private final EntityDeletionOrUpdateAdapter<Mission> __deletionAdapterOfMission;

  // Rewrites every column of the row whose id matches the Mission's id. It is used only by update.
  private final EntityDeletionOrUpdateAdapter<Mission> __updateAdapterOfMission;

  // Compiled DELETE keyed on factionId. It is reused across calls through acquire and release, so
  // two callers never share the bound argument at the same moment.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMissionsByFaction;

  // Compiled DELETE with no filter. Like the faction variant, it is borrowed with acquire and must
  // be handed back with release after each use.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllMissions;

  // Builds all write helpers up front so each later call only binds values and executes. Nothing
  // here touches the database yet; each helper only holds the handle and its SQL text.
  public MissionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The column list in the SQL below and the bind positions that follow must stay in the same
    // order. Position n in the VALUES list takes whatever bind writes at index n, so adding or
    // moving a Mission field means editing both.
    this.__insertionAdapterOfMission = new EntityInsertionAdapter<Mission>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The first placeholder goes through nullif, so a Mission whose id is 0 is stored with a
        // NULL id, leaving the key choice to the database. Any other id is written exactly as
        // given. For example, id 0 goes in as NULL and the caller learns the chosen key from
        // insert's return value, while id 7 goes in as 7.
        return "INSERT OR ABORT INTO `missions` (`id`,`factionId`,`name`,`type`,`status`,`agentId`,`targetCityId`,`targetFactionId`,`targetGeneralId`,`createdAt`,`startedAt`,`completedAt`,`duration`,`progress`,`successRate`,`result`,`costMoney`,`costFood`,`costItems`,`resultDetails`,`intelData`,`failureType`,`isResultViewed`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Copies the entity into the 23 placeholders in column order. Ids, timestamps and counts use
      // bindLong, and the eight text fields use bindString.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Mission entity) {
        // The raw id is bound even when it is 0; the nullif in the SQL, not this line, decides
        // whether it becomes NULL.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFactionId());
        // Name, type and status are stored as plain text. The status text is what the status
        // filters in the read queries compare against.
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getType());
        statement.bindString(5, entity.getStatus());
        statement.bindLong(6, entity.getAgentId());
        statement.bindLong(7, entity.getTargetCityId());
        statement.bindLong(8, entity.getTargetFactionId());
        statement.bindLong(9, entity.getTargetGeneralId());
        statement.bindLong(10, entity.getCreatedAt());
        statement.bindLong(11, entity.getStartedAt());
        statement.bindLong(12, entity.getCompletedAt());
        // Duration, progress and success rate are int values on the entity, widened to long for
        // binding. They are read back with getInt.
        statement.bindLong(13, entity.getDuration());
        statement.bindLong(14, entity.getProgress());
        statement.bindLong(15, entity.getSuccessRate());
        // The result text sits between the numeric success rate and the cost columns, matching
        // position 16 of the column list.
        statement.bindString(16, entity.getResult());
        statement.bindLong(17, entity.getCostMoney());
        statement.bindLong(18, entity.getCostFood());
        // The cost items, result details, intel data and failure type fields are each stored as a
        // single text value, with no splitting or parsing in this class.
        statement.bindString(19, entity.getCostItems());
        statement.bindString(20, entity.getResultDetails());
        statement.bindString(21, entity.getIntelData());
        statement.bindString(22, entity.getFailureType());
        // The boolean is stored as an integer: true becomes 1 and false becomes 0. The readers
        // turn it back with a nonzero test.
        final int _tmp = entity.isResultViewed() ? 1 : 0;
        statement.bindLong(23, _tmp);
      }
    };
    // The delete adapter's statement needs only the key. handle binds it and executes once per
    // Mission.
    this.__deletionAdapterOfMission = new EntityDeletionOrUpdateAdapter<Mission>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Only the id identifies the row. A Mission whose other fields are stale still deletes the
        // stored row with the same id, and one with an unknown id deletes nothing.
        return "DELETE FROM `missions` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Mission entity) {
        // The single placeholder is the primary key taken from the entity.
        statement.bindLong(1, entity.getId());
      }
    };
    // The update adapter rewrites all 23 columns of one row in place. It uses the same column
    // order as the insert adapter, plus a final key for the WHERE clause.
    this.__updateAdapterOfMission = new EntityDeletionOrUpdateAdapter<Mission>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The SQL has 24 placeholders: 23 in the SET list followed by one in the WHERE clause. The
        // id column is set to the same value it is matched on, so the key never changes through
        // this path. OR ABORT makes a constraint failure abort the statement, and update's
        // transaction then ends without committing.
        return "UPDATE OR ABORT `missions` SET `id` = ?,`factionId` = ?,`name` = ?,`type` = ?,`status` = ?,`agentId` = ?,`targetCityId` = ?,`targetFactionId` = ?,`targetGeneralId` = ?,`createdAt` = ?,`startedAt` = ?,`completedAt` = ?,`duration` = ?,`progress` = ?,`successRate` = ?,`result` = ?,`costMoney` = ?,`costFood` = ?,`costItems` = ?,`resultDetails` = ?,`intelData` = ?,`failureType` = ?,`isResultViewed` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Mission entity) {
        // Positions 1 to 23 mirror the insert bind exactly. If one of the two bind blocks is
        // reordered, the other must change with it, or fields will land in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getFactionId());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getType());
        statement.bindString(5, entity.getStatus());
        statement.bindLong(6, entity.getAgentId());
        statement.bindLong(7, entity.getTargetCityId());
        statement.bindLong(8, entity.getTargetFactionId());
        statement.bindLong(9, entity.getTargetGeneralId());
        statement.bindLong(10, entity.getCreatedAt());
        statement.bindLong(11, entity.getStartedAt());
        statement.bindLong(12, entity.getCompletedAt());
        statement.bindLong(13, entity.getDuration());
        statement.bindLong(14, entity.getProgress());
        statement.bindLong(15, entity.getSuccessRate());
        statement.bindString(16, entity.getResult());
        statement.bindLong(17, entity.getCostMoney());
        statement.bindLong(18, entity.getCostFood());
        statement.bindString(19, entity.getCostItems());
        statement.bindString(20, entity.getResultDetails());
        statement.bindString(21, entity.getIntelData());
        statement.bindString(22, entity.getFailureType());
        // Same 1/0 encoding as on insert, so the readers' nonzero test sees identical values
        // whichever path wrote the row.
        final int _tmp = entity.isResultViewed() ? 1 : 0;
        statement.bindLong(23, _tmp);
        // Position 24 is the WHERE key. It reads the same getter as position 1, which is why a
        // row's id cannot be changed through update.
        statement.bindLong(24, entity.getId());
      }
    };
    // Bulk delete scoped to one faction. The single placeholder is bound per call in
    // deleteAllMissionsByFaction.
    this.__preparedStmtOfDeleteAllMissionsByFaction = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // This and the next statement name the table without back-quotes, unlike the adapters'
        // SQL. Both forms refer to the same missions table.
        final String _query = "DELETE FROM missions WHERE factionId = ?";
        return _query;
      }
    };
    // Bulk delete of the whole table. It takes no arguments, so nothing is bound before execution.
    this.__preparedStmtOfDeleteAllMissions = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE clause, so every row of every faction is removed.
        final String _query = "DELETE FROM missions";
        return _query;
      }
    };
  }

  // Observable list of one faction's missions. Collectors receive a fresh list on first collection
  // and again after every change to the missions table.
  @Override
  public Flow<List<Mission>> getMissionsByFaction(final long factionId) {
    // DESC on createdAt puts the newest first. For example, rows created at 300, 100 and 200 come
    // back in the order 300, 200, 100.
    final String _sql = "SELECT * FROM missions WHERE factionId = ? ORDER BY createdAt DESC";
    // Borrows a pooled query object sized for one argument. This flow does not return it after a
    // run; the finalize method below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The faction id is bound once here. Every re-run of the flow reuses this binding, so the flow
    // stays tied to the faction it was created with.
    _statement.bindLong(_argIndex, factionId);
    // The table name array tells the flow which table to watch; a write to missions through this
    // database triggers another call of the callable. The false flag means the read is not wrapped
    // in a transaction.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"missions"}, new Callable<List<Mission>>() {
      @Override
      @NonNull
      public List<Mission> call() throws Exception {
        // No cancellation signal is passed here. Stopping a flow is handled by its collector
        // rather than by aborting an in-flight query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column's position is looked up once, before the row loop. A missing column makes
          // the lookup throw, so a renamed column fails on the first read rather than yielding
          // silent zeros.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFactionId");
          final int _cursorIndexOfTargetGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGeneralId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfSuccessRate = CursorUtil.getColumnIndexOrThrow(_cursor, "successRate");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfCostMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "costMoney");
          final int _cursorIndexOfCostFood = CursorUtil.getColumnIndexOrThrow(_cursor, "costFood");
          final int _cursorIndexOfCostItems = CursorUtil.getColumnIndexOrThrow(_cursor, "costItems");
          final int _cursorIndexOfResultDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "resultDetails");
          final int _cursorIndexOfIntelData = CursorUtil.getColumnIndexOrThrow(_cursor, "intelData");
          final int _cursorIndexOfFailureType = CursorUtil.getColumnIndexOrThrow(_cursor, "failureType");
          final int _cursorIndexOfIsResultViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isResultViewed");
          // The list is sized to the row count, so adding rows never resizes it. For an empty
          // result, the count is 0 and an empty list is returned, not null.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          // moveToNext starts before the first row, so the first call lands on row one. The loop
          // ends after the last row, or immediately when no rows match.
          while (_cursor.moveToNext()) {
            final Mission _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final String _tmpName;
            // Text columns are read as Strings.
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final long _tmpTargetCityId;
            _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final long _tmpTargetGeneralId;
            _tmpTargetGeneralId = _cursor.getLong(_cursorIndexOfTargetGeneralId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpStartedAt;
            _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final int _tmpDuration;
            // Duration, progress and success rate were written as longs but are read back as ints,
            // matching the int types the Mission constructor takes here.
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpSuccessRate;
            _tmpSuccessRate = _cursor.getInt(_cursorIndexOfSuccessRate);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpCostMoney;
            _tmpCostMoney = _cursor.getInt(_cursorIndexOfCostMoney);
            final int _tmpCostFood;
            _tmpCostFood = _cursor.getInt(_cursorIndexOfCostFood);
            final String _tmpCostItems;
            _tmpCostItems = _cursor.getString(_cursorIndexOfCostItems);
            final String _tmpResultDetails;
            _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
            final String _tmpIntelData;
            _tmpIntelData = _cursor.getString(_cursorIndexOfIntelData);
            final String _tmpFailureType;
            _tmpFailureType = _cursor.getString(_cursorIndexOfFailureType);
            final boolean _tmpIsResultViewed;
            final int _tmp;
            // The stored flag comes back as an int and is turned into a boolean by comparing
            // against zero. Any nonzero value, not just 1, reads as true: 0 gives false, while 1
            // or 2 gives true.
            _tmp = _cursor.getInt(_cursorIndexOfIsResultViewed);
            _tmpIsResultViewed = _tmp != 0;
            // Argument order must match the Mission constructor's parameter order. It is the same
            // 23-field order used by both bind blocks.
            _item = new Mission(_tmpId,_tmpFactionId,_tmpName,_tmpType,_tmpStatus,_tmpAgentId,_tmpTargetCityId,_tmpTargetFactionId,_tmpTargetGeneralId,_tmpCreatedAt,_tmpStartedAt,_tmpCompletedAt,_tmpDuration,_tmpProgress,_tmpSuccessRate,_tmpResult,_tmpCostMoney,_tmpCostFood,_tmpCostItems,_tmpResultDetails,_tmpIntelData,_tmpFailureType,_tmpIsResultViewed);
            _result.add(_item);
          }
          // A new list is built on every run, so a collector never sees a list being changed under
          // it.
          return _result;
        } finally {
          // Only the cursor is closed here. The query object is kept because the flow may run this
          // callable again after the next table change.
          _cursor.close();
        }
      }

      // The pooled query is handed back only when the garbage collector finalizes this callable,
      // which happens once the flow can no longer re-run it.
      @Override
      protected void finalize() {
        // Release returns the query object to the shared pool for reuse by a later acquire.
        _statement.release();
      }
    });
  }

  // One-shot suspending read of the same faction query the flow above uses. It returns a single
  // list and does not watch for later changes.
  @Override
  public Object getMissionsByFactionSync(final long factionId, 
      final Continuation<? super List<Mission>> $completion) {
    final String _sql = "SELECT * FROM missions WHERE factionId = ? ORDER BY createdAt DESC";
    // This pooled query is released in the finally block of the callable, right after its single
    // run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, factionId);
    // The signal lets cancelling the calling coroutine abort the query while it runs.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag runs the read outside a transaction. Its result resumes the caller through
    // the continuation.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Mission>>() {
      @Override
      @NonNull
      public List<Mission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFactionId");
          final int _cursorIndexOfTargetGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGeneralId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfSuccessRate = CursorUtil.getColumnIndexOrThrow(_cursor, "successRate");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfCostMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "costMoney");
          final int _cursorIndexOfCostFood = CursorUtil.getColumnIndexOrThrow(_cursor, "costFood");
          final int _cursorIndexOfCostItems = CursorUtil.getColumnIndexOrThrow(_cursor, "costItems");
          final int _cursorIndexOfResultDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "resultDetails");
          final int _cursorIndexOfIntelData = CursorUtil.getColumnIndexOrThrow(_cursor, "intelData");
          final int _cursorIndexOfFailureType = CursorUtil.getColumnIndexOrThrow(_cursor, "failureType");
          final int _cursorIndexOfIsResultViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isResultViewed");
          // The list is sized to the row count, so it starts empty and is returned empty when the
          // faction has no missions.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Mission _item;
            // Row mapping is the same 23-column copy as in the flow read, field for field.
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final long _tmpTargetCityId;
            _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final long _tmpTargetGeneralId;
            _tmpTargetGeneralId = _cursor.getLong(_cursorIndexOfTargetGeneralId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpStartedAt;
            _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpSuccessRate;
            _tmpSuccessRate = _cursor.getInt(_cursorIndexOfSuccessRate);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpCostMoney;
            _tmpCostMoney = _cursor.getInt(_cursorIndexOfCostMoney);
            final int _tmpCostFood;
            _tmpCostFood = _cursor.getInt(_cursorIndexOfCostFood);
            final String _tmpCostItems;
            _tmpCostItems = _cursor.getString(_cursorIndexOfCostItems);
            final String _tmpResultDetails;
            _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
            final String _tmpIntelData;
            _tmpIntelData = _cursor.getString(_cursorIndexOfIntelData);
            final String _tmpFailureType;
            _tmpFailureType = _cursor.getString(_cursorIndexOfFailureType);
            final boolean _tmpIsResultViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResultViewed);
            _tmpIsResultViewed = _tmp != 0;
            _item = new Mission(_tmpId,_tmpFactionId,_tmpName,_tmpType,_tmpStatus,_tmpAgentId,_tmpTargetCityId,_tmpTargetFactionId,_tmpTargetGeneralId,_tmpCreatedAt,_tmpStartedAt,_tmpCompletedAt,_tmpDuration,_tmpProgress,_tmpSuccessRate,_tmpResult,_tmpCostMoney,_tmpCostFood,_tmpCostItems,_tmpResultDetails,_tmpIntelData,_tmpFailureType,_tmpIsResultViewed);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor before releasing the query follows the order they were opened in
          // reverse. Both run even when mapping throws.
          _cursor.close();
          // Releasing here, unlike the flow's finalize, is possible because this callable runs
          // exactly once.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Filters one faction's missions by an exact status value supplied by the caller, newest first.
  @Override
  public Object getMissionsByFactionAndStatus(final long factionId, final String status, 
      final Continuation<? super List<Mission>> $completion) {
    // Both filters must hold: a row of another faction with the same status is excluded, and so is
    // a row of this faction with any other status.
    final String _sql = "SELECT * FROM missions WHERE factionId = ? AND status = ? ORDER BY createdAt DESC";
    // Two argument slots are reserved because the query has two placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholder 1 takes the faction id and placeholder 2 the status, in the order they appear in
    // the SQL.
    _statement.bindLong(_argIndex, factionId);
    _argIndex = 2;
    // The status is bound as text and compared with the stored text as is, so it must be spelled
    // the way the writer stored it.
    _statement.bindString(_argIndex, status);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Mission>>() {
      @Override
      @NonNull
      public List<Mission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFactionId");
          final int _cursorIndexOfTargetGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGeneralId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfSuccessRate = CursorUtil.getColumnIndexOrThrow(_cursor, "successRate");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfCostMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "costMoney");
          final int _cursorIndexOfCostFood = CursorUtil.getColumnIndexOrThrow(_cursor, "costFood");
          final int _cursorIndexOfCostItems = CursorUtil.getColumnIndexOrThrow(_cursor, "costItems");
          final int _cursorIndexOfResultDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "resultDetails");
          final int _cursorIndexOfIntelData = CursorUtil.getColumnIndexOrThrow(_cursor, "intelData");
          final int _cursorIndexOfFailureType = CursorUtil.getColumnIndexOrThrow(_cursor, "failureType");
          final int _cursorIndexOfIsResultViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isResultViewed");
          // An unmatched status produces an empty list rather than null.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Mission _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final long _tmpTargetCityId;
            _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final long _tmpTargetGeneralId;
            _tmpTargetGeneralId = _cursor.getLong(_cursorIndexOfTargetGeneralId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpStartedAt;
            _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpSuccessRate;
            _tmpSuccessRate = _cursor.getInt(_cursorIndexOfSuccessRate);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpCostMoney;
            _tmpCostMoney = _cursor.getInt(_cursorIndexOfCostMoney);
            final int _tmpCostFood;
            _tmpCostFood = _cursor.getInt(_cursorIndexOfCostFood);
            final String _tmpCostItems;
            _tmpCostItems = _cursor.getString(_cursorIndexOfCostItems);
            final String _tmpResultDetails;
            _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
            final String _tmpIntelData;
            _tmpIntelData = _cursor.getString(_cursorIndexOfIntelData);
            final String _tmpFailureType;
            _tmpFailureType = _cursor.getString(_cursorIndexOfFailureType);
            final boolean _tmpIsResultViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResultViewed);
            _tmpIsResultViewed = _tmp != 0;
            // Same constructor order as every other reader in this class.
            _item = new Mission(_tmpId,_tmpFactionId,_tmpName,_tmpType,_tmpStatus,_tmpAgentId,_tmpTargetCityId,_tmpTargetFactionId,_tmpTargetGeneralId,_tmpCreatedAt,_tmpStartedAt,_tmpCompletedAt,_tmpDuration,_tmpProgress,_tmpSuccessRate,_tmpResult,_tmpCostMoney,_tmpCostFood,_tmpCostItems,_tmpResultDetails,_tmpIntelData,_tmpFailureType,_tmpIsResultViewed);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cursor and query are both freed on success and on error alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns one faction's missions whose status is the text ACTIVE, newest first. Only the faction
  // id is a parameter.
  @Override
  public Object getActiveMissions(final long factionId, 
      final Continuation<? super List<Mission>> $completion) {
    // The status value is written into the SQL as the literal 'ACTIVE', so only the faction id
    // needs binding, and only rows stored with exactly that text match.
    final String _sql = "SELECT * FROM missions WHERE factionId = ? AND status = 'ACTIVE' ORDER BY createdAt DESC";
    // One argument slot, for the faction id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, factionId);
    // A cancellation signal lets the read stop early if the caller's coroutine is cancelled.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Mission>>() {
      @Override
      @NonNull
      public List<Mission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFactionId");
          final int _cursorIndexOfTargetGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGeneralId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfSuccessRate = CursorUtil.getColumnIndexOrThrow(_cursor, "successRate");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfCostMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "costMoney");
          final int _cursorIndexOfCostFood = CursorUtil.getColumnIndexOrThrow(_cursor, "costFood");
          final int _cursorIndexOfCostItems = CursorUtil.getColumnIndexOrThrow(_cursor, "costItems");
          final int _cursorIndexOfResultDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "resultDetails");
          final int _cursorIndexOfIntelData = CursorUtil.getColumnIndexOrThrow(_cursor, "intelData");
          final int _cursorIndexOfFailureType = CursorUtil.getColumnIndexOrThrow(_cursor, "failureType");
          final int _cursorIndexOfIsResultViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isResultViewed");
          // Sized to the matching row count. The result is an empty list when the faction has
          // nothing matching.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Mission _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final long _tmpTargetCityId;
            _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final long _tmpTargetGeneralId;
            _tmpTargetGeneralId = _cursor.getLong(_cursorIndexOfTargetGeneralId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpStartedAt;
            _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpSuccessRate;
            _tmpSuccessRate = _cursor.getInt(_cursorIndexOfSuccessRate);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpCostMoney;
            _tmpCostMoney = _cursor.getInt(_cursorIndexOfCostMoney);
            final int _tmpCostFood;
            _tmpCostFood = _cursor.getInt(_cursorIndexOfCostFood);
            final String _tmpCostItems;
            _tmpCostItems = _cursor.getString(_cursorIndexOfCostItems);
            final String _tmpResultDetails;
            _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
            final String _tmpIntelData;
            _tmpIntelData = _cursor.getString(_cursorIndexOfIntelData);
            final String _tmpFailureType;
            _tmpFailureType = _cursor.getString(_cursorIndexOfFailureType);
            final boolean _tmpIsResultViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResultViewed);
            _tmpIsResultViewed = _tmp != 0;
            // Row mapping identical to the other list readers.
            _item = new Mission(_tmpId,_tmpFactionId,_tmpName,_tmpType,_tmpStatus,_tmpAgentId,_tmpTargetCityId,_tmpTargetFactionId,_tmpTargetGeneralId,_tmpCreatedAt,_tmpStartedAt,_tmpCompletedAt,_tmpDuration,_tmpProgress,_tmpSuccessRate,_tmpResult,_tmpCostMoney,_tmpCostFood,_tmpCostItems,_tmpResultDetails,_tmpIntelData,_tmpFailureType,_tmpIsResultViewed);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Frees the cursor, then returns the query object to the pool.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns at most 20 of one faction's missions with status COMPLETED, ordered by completion
  // time, latest first.
  @Override
  public Object getCompletedMissions(final long factionId, 
      final Continuation<? super List<Mission>> $completion) {
    // The ordering here is by completedAt, not createdAt, and LIMIT keeps only the first 20 after
    // sorting. With 25 completed missions, the five with the smallest completedAt are left out.
    final String _sql = "SELECT * FROM missions WHERE factionId = ? AND status = 'COMPLETED' ORDER BY completedAt DESC LIMIT 20";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, factionId);
    // Cancellation of the caller's coroutine aborts the running query through this signal.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Mission>>() {
      @Override
      @NonNull
      public List<Mission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFactionId");
          final int _cursorIndexOfTargetGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGeneralId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfSuccessRate = CursorUtil.getColumnIndexOrThrow(_cursor, "successRate");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfCostMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "costMoney");
          final int _cursorIndexOfCostFood = CursorUtil.getColumnIndexOrThrow(_cursor, "costFood");
          final int _cursorIndexOfCostItems = CursorUtil.getColumnIndexOrThrow(_cursor, "costItems");
          final int _cursorIndexOfResultDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "resultDetails");
          final int _cursorIndexOfIntelData = CursorUtil.getColumnIndexOrThrow(_cursor, "intelData");
          final int _cursorIndexOfFailureType = CursorUtil.getColumnIndexOrThrow(_cursor, "failureType");
          final int _cursorIndexOfIsResultViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isResultViewed");
          // Because of the LIMIT, this list never holds more than 20 items.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Mission _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final long _tmpTargetCityId;
            _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final long _tmpTargetGeneralId;
            _tmpTargetGeneralId = _cursor.getLong(_cursorIndexOfTargetGeneralId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpStartedAt;
            _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpSuccessRate;
            _tmpSuccessRate = _cursor.getInt(_cursorIndexOfSuccessRate);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpCostMoney;
            _tmpCostMoney = _cursor.getInt(_cursorIndexOfCostMoney);
            final int _tmpCostFood;
            _tmpCostFood = _cursor.getInt(_cursorIndexOfCostFood);
            final String _tmpCostItems;
            _tmpCostItems = _cursor.getString(_cursorIndexOfCostItems);
            final String _tmpResultDetails;
            _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
            final String _tmpIntelData;
            _tmpIntelData = _cursor.getString(_cursorIndexOfIntelData);
            final String _tmpFailureType;
            _tmpFailureType = _cursor.getString(_cursorIndexOfFailureType);
            final boolean _tmpIsResultViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResultViewed);
            _tmpIsResultViewed = _tmp != 0;
            // Same 23-field constructor call as the other readers.
            _item = new Mission(_tmpId,_tmpFactionId,_tmpName,_tmpType,_tmpStatus,_tmpAgentId,_tmpTargetCityId,_tmpTargetFactionId,_tmpTargetGeneralId,_tmpCreatedAt,_tmpStartedAt,_tmpCompletedAt,_tmpDuration,_tmpProgress,_tmpSuccessRate,_tmpResult,_tmpCostMoney,_tmpCostFood,_tmpCostItems,_tmpResultDetails,_tmpIntelData,_tmpFailureType,_tmpIsResultViewed);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both resources are freed even if building a Mission throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Looks up one mission by primary key. It resolves to null when no row has that id.
  @Override
  public Object getMissionById(final long missionId, 
      final Continuation<? super Mission> $completion) {
    // Only the id is filtered on; the faction is not checked, so a mission of any faction can be
    // returned.
    final String _sql = "SELECT * FROM missions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, missionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // This callable's result type is nullable, unlike the list readers', because a missing row is
    // reported as null.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Mission>() {
      @Override
      @Nullable
      public Mission call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFactionId");
          final int _cursorIndexOfTargetGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGeneralId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfSuccessRate = CursorUtil.getColumnIndexOrThrow(_cursor, "successRate");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfCostMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "costMoney");
          final int _cursorIndexOfCostFood = CursorUtil.getColumnIndexOrThrow(_cursor, "costFood");
          final int _cursorIndexOfCostItems = CursorUtil.getColumnIndexOrThrow(_cursor, "costItems");
          final int _cursorIndexOfResultDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "resultDetails");
          final int _cursorIndexOfIntelData = CursorUtil.getColumnIndexOrThrow(_cursor, "intelData");
          final int _cursorIndexOfFailureType = CursorUtil.getColumnIndexOrThrow(_cursor, "failureType");
          final int _cursorIndexOfIsResultViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isResultViewed");
          // A single nullable result replaces the list used by the other readers.
          final Mission _result;
          // moveToFirst is false on an empty result, which selects the null branch. When it is
          // true, only the first row is mapped.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final long _tmpTargetCityId;
            _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final long _tmpTargetGeneralId;
            _tmpTargetGeneralId = _cursor.getLong(_cursorIndexOfTargetGeneralId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpStartedAt;
            _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpSuccessRate;
            _tmpSuccessRate = _cursor.getInt(_cursorIndexOfSuccessRate);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpCostMoney;
            _tmpCostMoney = _cursor.getInt(_cursorIndexOfCostMoney);
            final int _tmpCostFood;
            _tmpCostFood = _cursor.getInt(_cursorIndexOfCostFood);
            final String _tmpCostItems;
            _tmpCostItems = _cursor.getString(_cursorIndexOfCostItems);
            final String _tmpResultDetails;
            _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
            final String _tmpIntelData;
            _tmpIntelData = _cursor.getString(_cursorIndexOfIntelData);
            final String _tmpFailureType;
            _tmpFailureType = _cursor.getString(_cursorIndexOfFailureType);
            final boolean _tmpIsResultViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResultViewed);
            _tmpIsResultViewed = _tmp != 0;
            // Builds the one Mission with the same argument order as the list readers.
            _result = new Mission(_tmpId,_tmpFactionId,_tmpName,_tmpType,_tmpStatus,_tmpAgentId,_tmpTargetCityId,_tmpTargetFactionId,_tmpTargetGeneralId,_tmpCreatedAt,_tmpStartedAt,_tmpCompletedAt,_tmpDuration,_tmpProgress,_tmpSuccessRate,_tmpResult,_tmpCostMoney,_tmpCostFood,_tmpCostItems,_tmpResultDetails,_tmpIntelData,_tmpFailureType,_tmpIsResultViewed);
          } else {
            // No row with this id was found, so the caller gets null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the pooled query are freed whichever branch ran.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts one faction's missions with a given exact status, without building any Mission objects.
  @Override
  public Object getMissionCountByStatus(final long factionId, final String status, 
      final Continuation<? super Integer> $completion) {
    // COUNT(*) returns one row holding the count. For example, three matching rows give 3, and no
    // matching rows give 0.
    final String _sql = "SELECT COUNT(*) FROM missions WHERE factionId = ? AND status = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, factionId);
    _argIndex = 2;
    // The status is bound as text in slot 2 and compared exactly, as in the status list query.
    _statement.bindString(_argIndex, status);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // The count is read from column 0, the only column the query returns.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Guard for a result with no row at all, answering 0 so the caller never sees null.
            _result = 0;
          }
          return _result;
        } finally {
          // Cursor then query released, on success and failure alike.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Counts all of one faction's missions, whatever their status.
  @Override
  public Object getMissionCount(final long factionId, 
      final Continuation<? super Integer> $completion) {
    // No status filter, so missions in any status are counted together.
    final String _sql = "SELECT COUNT(*) FROM missions WHERE factionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, factionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // Reads the count from the single result column. The zero fallback below covers a result
          // without a row.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // Releases the cursor and the pooled query after the single run.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Inserts one Mission and resolves to the row id the database reports for it. On an id clash the
  // write aborts and the exception reaches the caller.
  @Override
  public Object insert(final Mission mission, final Continuation<? super Long> $completion) {
    // The true flag marks this call as writing inside a transaction when handed to the coroutine
    // helper.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The explicit transaction makes the insert all-or-nothing. It is begun before the try so
        // endTransaction runs only for a transaction that actually started.
        __db.beginTransaction();
        try {
          // insertAndReturnId runs the INSERT and returns the new row's id. When the Mission's id
          // was 0, this is the key the database picked.
          final Long _result = __insertionAdapterOfMission.insertAndReturnId(mission);
          // Marking success before the finally block is what lets endTransaction commit. An
          // exception thrown earlier skips this line, and the work is rolled back instead.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Ends the transaction in every case, committing only if it was marked successful.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites the stored row that shares this Mission's id. The call completes with Unit, so the
  // caller cannot tell from it whether any row matched.
  @Override
  public Object update(final Mission mission,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds and runs the UPDATE. Its count of changed rows is not used, so a Mission
          // whose id is not stored changes nothing and raises no error.
          __updateAdapterOfMission.handle(mission);
          // Marks the update for commit. An exception before this line leaves the row as it was.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the stored row matching this Mission's id inside a transaction. The call completes
  // with Unit whether or not a row was found.
  @Override
  public Object delete(final Mission mission,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle runs the keyed DELETE. An id with no stored row simply deletes nothing.
          __deletionAdapterOfMission.handle(mission);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          // The transaction always ends here, committing only when handle completed without
          // throwing.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Removes every mission of one faction in one statement, inside a transaction.
  @Override
  public Object deleteAllMissionsByFaction(final long factionId, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Borrows the shared compiled statement. Any exit from this method must hand it back,
        // which the outer finally does.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMissionsByFaction.acquire();
        int _argIndex = 1;
        // The faction id goes into the single placeholder before execution.
        _stmt.bindLong(_argIndex, factionId);
        // Two nested try blocks: the inner one closes the transaction, and the outer one returns
        // the statement, so the statement is released only after the transaction has ended.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete removes all matching rows at once. Zero matches is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Hands the statement back for the next caller, whether the delete committed or was
          // rolled back.
          __preparedStmtOfDeleteAllMissionsByFaction.release(_stmt);
        }
      }
    }, $completion);
  }

  // Observable list of every faction's missions, newest first. It is re-emitted after each change
  // to the missions table.
  @Override
  public Flow<List<Mission>> getAllMissions() {
    // No WHERE clause, so missions of all factions are mixed and ordered by creation time only.
    final String _sql = "SELECT * FROM missions ORDER BY createdAt DESC";
    // Zero argument slots, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches the missions table. Like the faction flow, it reads outside a transaction and keeps
    // the query object for re-runs.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"missions"}, new Callable<List<Mission>>() {
      @Override
      @NonNull
      public List<Mission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFactionId");
          final int _cursorIndexOfTargetGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGeneralId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfSuccessRate = CursorUtil.getColumnIndexOrThrow(_cursor, "successRate");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfCostMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "costMoney");
          final int _cursorIndexOfCostFood = CursorUtil.getColumnIndexOrThrow(_cursor, "costFood");
          final int _cursorIndexOfCostItems = CursorUtil.getColumnIndexOrThrow(_cursor, "costItems");
          final int _cursorIndexOfResultDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "resultDetails");
          final int _cursorIndexOfIntelData = CursorUtil.getColumnIndexOrThrow(_cursor, "intelData");
          final int _cursorIndexOfFailureType = CursorUtil.getColumnIndexOrThrow(_cursor, "failureType");
          final int _cursorIndexOfIsResultViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isResultViewed");
          // A new list per emission, sized to the number of rows.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Mission _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final long _tmpTargetCityId;
            _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final long _tmpTargetGeneralId;
            _tmpTargetGeneralId = _cursor.getLong(_cursorIndexOfTargetGeneralId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpStartedAt;
            _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpSuccessRate;
            _tmpSuccessRate = _cursor.getInt(_cursorIndexOfSuccessRate);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpCostMoney;
            _tmpCostMoney = _cursor.getInt(_cursorIndexOfCostMoney);
            final int _tmpCostFood;
            _tmpCostFood = _cursor.getInt(_cursorIndexOfCostFood);
            final String _tmpCostItems;
            _tmpCostItems = _cursor.getString(_cursorIndexOfCostItems);
            final String _tmpResultDetails;
            _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
            final String _tmpIntelData;
            _tmpIntelData = _cursor.getString(_cursorIndexOfIntelData);
            final String _tmpFailureType;
            _tmpFailureType = _cursor.getString(_cursorIndexOfFailureType);
            final boolean _tmpIsResultViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResultViewed);
            _tmpIsResultViewed = _tmp != 0;
            // Same 23-field mapping as the faction flow.
            _item = new Mission(_tmpId,_tmpFactionId,_tmpName,_tmpType,_tmpStatus,_tmpAgentId,_tmpTargetCityId,_tmpTargetFactionId,_tmpTargetGeneralId,_tmpCreatedAt,_tmpStartedAt,_tmpCompletedAt,_tmpDuration,_tmpProgress,_tmpSuccessRate,_tmpResult,_tmpCostMoney,_tmpCostFood,_tmpCostItems,_tmpResultDetails,_tmpIntelData,_tmpFailureType,_tmpIsResultViewed);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each run; the query object is kept for the next one.
          _cursor.close();
        }
      }

      // As in the faction flow, the pooled query goes back only when this callable is finalized.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // One-shot suspending read of all missions, with the same query and order as the flow above.
  @Override
  public Object getAllMissionsSync(
      final Continuation<? super List<Mission>> $completion) {
    // Rows of all factions, sorted newest first by createdAt.
    final String _sql = "SELECT * FROM missions ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets a cancelled caller stop the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Mission>>() {
      @Override
      @NonNull
      public List<Mission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFactionId");
          final int _cursorIndexOfTargetGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGeneralId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfSuccessRate = CursorUtil.getColumnIndexOrThrow(_cursor, "successRate");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfCostMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "costMoney");
          final int _cursorIndexOfCostFood = CursorUtil.getColumnIndexOrThrow(_cursor, "costFood");
          final int _cursorIndexOfCostItems = CursorUtil.getColumnIndexOrThrow(_cursor, "costItems");
          final int _cursorIndexOfResultDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "resultDetails");
          final int _cursorIndexOfIntelData = CursorUtil.getColumnIndexOrThrow(_cursor, "intelData");
          final int _cursorIndexOfFailureType = CursorUtil.getColumnIndexOrThrow(_cursor, "failureType");
          final int _cursorIndexOfIsResultViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isResultViewed");
          // Empty table gives an empty list, not null.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Mission _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final long _tmpTargetCityId;
            _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final long _tmpTargetGeneralId;
            _tmpTargetGeneralId = _cursor.getLong(_cursorIndexOfTargetGeneralId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpStartedAt;
            _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpSuccessRate;
            _tmpSuccessRate = _cursor.getInt(_cursorIndexOfSuccessRate);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpCostMoney;
            _tmpCostMoney = _cursor.getInt(_cursorIndexOfCostMoney);
            final int _tmpCostFood;
            _tmpCostFood = _cursor.getInt(_cursorIndexOfCostFood);
            final String _tmpCostItems;
            _tmpCostItems = _cursor.getString(_cursorIndexOfCostItems);
            final String _tmpResultDetails;
            _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
            final String _tmpIntelData;
            _tmpIntelData = _cursor.getString(_cursorIndexOfIntelData);
            final String _tmpFailureType;
            _tmpFailureType = _cursor.getString(_cursorIndexOfFailureType);
            final boolean _tmpIsResultViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResultViewed);
            _tmpIsResultViewed = _tmp != 0;
            // Same row mapping as every other list reader here.
            _item = new Mission(_tmpId,_tmpFactionId,_tmpName,_tmpType,_tmpStatus,_tmpAgentId,_tmpTargetCityId,_tmpTargetFactionId,_tmpTargetGeneralId,_tmpCreatedAt,_tmpStartedAt,_tmpCompletedAt,_tmpDuration,_tmpProgress,_tmpSuccessRate,_tmpResult,_tmpCostMoney,_tmpCostFood,_tmpCostItems,_tmpResultDetails,_tmpIntelData,_tmpFailureType,_tmpIsResultViewed);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closes the cursor, and the next line then returns the query, in both the success and
          // error paths.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns missions in one exact status across all factions, newest first.
  @Override
  public Object getMissionsByStatus(final String status, 
      final Continuation<? super List<Mission>> $completion) {
    // Unlike the faction-scoped status query, nothing limits rows to one faction, so missions of
    // every faction with this status are returned.
    final String _sql = "SELECT * FROM missions WHERE status = ? ORDER BY createdAt DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The caller's status string is the only argument and is compared exactly.
    _statement.bindString(_argIndex, status);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Mission>>() {
      @Override
      @NonNull
      public List<Mission> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfAgentId = CursorUtil.getColumnIndexOrThrow(_cursor, "agentId");
          final int _cursorIndexOfTargetCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetCityId");
          final int _cursorIndexOfTargetFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetFactionId");
          final int _cursorIndexOfTargetGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "targetGeneralId");
          final int _cursorIndexOfCreatedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "createdAt");
          final int _cursorIndexOfStartedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "startedAt");
          final int _cursorIndexOfCompletedAt = CursorUtil.getColumnIndexOrThrow(_cursor, "completedAt");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
          final int _cursorIndexOfSuccessRate = CursorUtil.getColumnIndexOrThrow(_cursor, "successRate");
          final int _cursorIndexOfResult = CursorUtil.getColumnIndexOrThrow(_cursor, "result");
          final int _cursorIndexOfCostMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "costMoney");
          final int _cursorIndexOfCostFood = CursorUtil.getColumnIndexOrThrow(_cursor, "costFood");
          final int _cursorIndexOfCostItems = CursorUtil.getColumnIndexOrThrow(_cursor, "costItems");
          final int _cursorIndexOfResultDetails = CursorUtil.getColumnIndexOrThrow(_cursor, "resultDetails");
          final int _cursorIndexOfIntelData = CursorUtil.getColumnIndexOrThrow(_cursor, "intelData");
          final int _cursorIndexOfFailureType = CursorUtil.getColumnIndexOrThrow(_cursor, "failureType");
          final int _cursorIndexOfIsResultViewed = CursorUtil.getColumnIndexOrThrow(_cursor, "isResultViewed");
          // An unknown status yields an empty list.
          final List<Mission> _result = new ArrayList<Mission>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Mission _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final String _tmpStatus;
            _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
            final long _tmpAgentId;
            _tmpAgentId = _cursor.getLong(_cursorIndexOfAgentId);
            final long _tmpTargetCityId;
            _tmpTargetCityId = _cursor.getLong(_cursorIndexOfTargetCityId);
            final long _tmpTargetFactionId;
            _tmpTargetFactionId = _cursor.getLong(_cursorIndexOfTargetFactionId);
            final long _tmpTargetGeneralId;
            _tmpTargetGeneralId = _cursor.getLong(_cursorIndexOfTargetGeneralId);
            final long _tmpCreatedAt;
            _tmpCreatedAt = _cursor.getLong(_cursorIndexOfCreatedAt);
            final long _tmpStartedAt;
            _tmpStartedAt = _cursor.getLong(_cursorIndexOfStartedAt);
            final long _tmpCompletedAt;
            _tmpCompletedAt = _cursor.getLong(_cursorIndexOfCompletedAt);
            final int _tmpDuration;
            _tmpDuration = _cursor.getInt(_cursorIndexOfDuration);
            final int _tmpProgress;
            _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
            final int _tmpSuccessRate;
            _tmpSuccessRate = _cursor.getInt(_cursorIndexOfSuccessRate);
            final String _tmpResult;
            _tmpResult = _cursor.getString(_cursorIndexOfResult);
            final int _tmpCostMoney;
            _tmpCostMoney = _cursor.getInt(_cursorIndexOfCostMoney);
            final int _tmpCostFood;
            _tmpCostFood = _cursor.getInt(_cursorIndexOfCostFood);
            final String _tmpCostItems;
            _tmpCostItems = _cursor.getString(_cursorIndexOfCostItems);
            final String _tmpResultDetails;
            _tmpResultDetails = _cursor.getString(_cursorIndexOfResultDetails);
            final String _tmpIntelData;
            _tmpIntelData = _cursor.getString(_cursorIndexOfIntelData);
            final String _tmpFailureType;
            _tmpFailureType = _cursor.getString(_cursorIndexOfFailureType);
            final boolean _tmpIsResultViewed;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsResultViewed);
            _tmpIsResultViewed = _tmp != 0;
            // Constructor argument order unchanged from the other readers.
            _item = new Mission(_tmpId,_tmpFactionId,_tmpName,_tmpType,_tmpStatus,_tmpAgentId,_tmpTargetCityId,_tmpTargetFactionId,_tmpTargetGeneralId,_tmpCreatedAt,_tmpStartedAt,_tmpCompletedAt,_tmpDuration,_tmpProgress,_tmpSuccessRate,_tmpResult,_tmpCostMoney,_tmpCostFood,_tmpCostItems,_tmpResultDetails,_tmpIntelData,_tmpFailureType,_tmpIsResultViewed);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Frees the cursor, and the next line returns the pooled query, even on error.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empties the whole missions table inside one transaction.
  @Override
  public Object deleteAllMissions(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Borrows the shared no-argument DELETE. Nothing is bound, since the SQL has no
        // placeholders.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllMissions.acquire();
        // The outer try exists only to return the statement; the inner try closes the transaction
        // first.
        try {
          __db.beginTransaction();
          try {
            // Removes every row. Because this runs in a transaction, a failure partway leaves the
            // table as it was.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            // Returns Unit after success has been marked. The inner finally still runs next and
            // commits.
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement whatever happened, so the next caller gets a usable one.
          __preparedStmtOfDeleteAllMissions.release(_stmt);
        }
      }
    }, $completion);
  }

  // Reports the value converters this access class depends on. It returns an empty list because
  // every column maps straight to a long, int, String or the 1/0 boolean handled inline.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
