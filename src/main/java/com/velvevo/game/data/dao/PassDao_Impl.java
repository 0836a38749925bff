/*
 * Stores and loads Pass records in the passes table through Room, offering suspend functions for
 * one-shot work and Flows for lists that follow later changes. Writes use three entity adapters
 * (insert, delete by id, full-row update) and four reusable single-column UPDATE statements, all
 * built once in the constructor over the same RoomDatabase; every write runs inside its own
 * transaction. Reads take a pooled RoomSQLiteQuery, bind the key, and turn each cursor row into a
 * new Pass by finding all sixteen columns by name and turning is_besieged back from an integer
 * into a boolean. The two Flow methods keep their query for the Flow's lifetime and run it again
 * whenever Room reports that the passes table changed, so writes made through the methods here
 * show up in them without further calls.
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

import com.velvevo.game.data.entity.Pass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements PassDao over one RoomDatabase. Its only state is that database and the statement
 * helpers built from it in the constructor, so any number of callers can use one instance. Each
 * SharedSQLiteStatement gives out its cached compiled statement when that statement is free and a
 * new one when it is busy, so two coroutines running the same update never overwrite each other's
 * bound values.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PassDao_Impl implements PassDao {
  // Database that every query and transaction here runs against. Its invalidation tracking is what
  // makes the two Flow methods run their query again after a write.
  private final RoomDatabase __db;

  // Compiles the INSERT once and reuses it; only insert uses it, and it hands back the row id
  // SQLite assigned.
  private final EntityInsertionAdapter<Pass> __insertionAdapterOfPass;

  // Matches rows on id alone, so the other fields of the Pass passed to delete have no effect on
  // which row is removed.
  private final EntityDeletionOrUpdateAdapter<Pass> __deletionAdapterOfPass;

  // Rewrites all sixteen columns of the row whose id equals the entity's id; used only by update.
  private final EntityDeletionOrUpdateAdapter<Pass> __updateAdapterOfPass;

  // Changes owner_id only, leaving the other columns of the row as they are.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOwner;

  // Changes garrison_count only; max_garrison is neither read nor compared here.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGarrisonCount;

  // Changes garrison_general_id only.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGarrisonGeneral;

  // Changes is_besieged only, written as 1 or 0.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBesiegedStatus;

  // Builds every statement helper up front against the given database. Creating them compiles no
  // SQL yet; each query string is compiled when its helper is first used.
  public PassDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPass = new EntityInsertionAdapter<Pass>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns a bound id of 0 into NULL, so a new Pass left with id 0 lets SQLite
        // choose the key when the column is an integer primary key, while a Pass with id 12 is
        // stored as 12. OR ABORT makes a clash, such as an id already in the table, throw and undo
        // this statement.
        return "INSERT OR ABORT INTO `passes` (`id`,`name`,`pass_type`,`county_id`,`city_id`,`owner_id`,`terrain`,`tariff_income`,`vision_range`,`defense_bonus`,`garrison_general_id`,`garrison_count`,`max_garrison`,`is_besieged`,`adjacent_passes`,`border_passes`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Pass entity) {
        // Placeholders are bound by position, so the order of these calls must stay the same as
        // the column list in the INSERT text; moving a column in one without the other would put
        // values in the wrong columns.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getPassType());
        statement.bindLong(4, entity.getCountyId());
        statement.bindLong(5, entity.getCityId());
        statement.bindLong(6, entity.getOwnerId());
        statement.bindString(7, entity.getTerrain());
        statement.bindLong(8, entity.getTariffIncome());
        statement.bindLong(9, entity.getVisionRange());
        statement.bindLong(10, entity.getDefenseBonus());
        statement.bindLong(11, entity.getGarrisonGeneralId());
        statement.bindLong(12, entity.getGarrisonCount());
        statement.bindLong(13, entity.getMaxGarrison());
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false; the
        // read paths turn any nonzero value back into true.
        final int _tmp = entity.isBesieged() ? 1 : 0;
        statement.bindLong(14, _tmp);
        // The two pass lists are stored as whole strings; this code neither splits nor checks
        // their contents.
        statement.bindString(15, entity.getAdjacentPasses());
        statement.bindString(16, entity.getBorderPasses());
      }
    };
    // Removes a row by key only; the count of deleted rows that handle returns is thrown away by
    // delete.
    this.__deletionAdapterOfPass = new EntityDeletionOrUpdateAdapter<Pass>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `passes` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Pass entity) {
        // Only the id is bound: a Pass with id 5 deletes row 5 whatever its name or owner, and an
        // id that is not stored removes nothing without raising an error.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfPass = new EntityDeletionOrUpdateAdapter<Pass>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id appears both in SET and in WHERE. Both come from the same getter, so the key
        // never changes and the statement overwrites the other fields of the row with that id.
        return "UPDATE OR ABORT `passes` SET `id` = ?,`name` = ?,`pass_type` = ?,`county_id` = ?,`city_id` = ?,`owner_id` = ?,`terrain` = ?,`tariff_income` = ?,`vision_range` = ?,`defense_bonus` = ?,`garrison_general_id` = ?,`garrison_count` = ?,`max_garrison` = ?,`is_besieged` = ?,`adjacent_passes` = ?,`border_passes` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Pass entity) {
        // Positions 1 to 16 fill the SET list in column order; position 17 fills the WHERE clause.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindString(3, entity.getPassType());
        statement.bindLong(4, entity.getCountyId());
        statement.bindLong(5, entity.getCityId());
        statement.bindLong(6, entity.getOwnerId());
        statement.bindString(7, entity.getTerrain());
        statement.bindLong(8, entity.getTariffIncome());
        statement.bindLong(9, entity.getVisionRange());
        statement.bindLong(10, entity.getDefenseBonus());
        statement.bindLong(11, entity.getGarrisonGeneralId());
        statement.bindLong(12, entity.getGarrisonCount());
        statement.bindLong(13, entity.getMaxGarrison());
        // Same 1/0 encoding as the insert path, so the values written here are read back the same
        // way.
        final int _tmp = entity.isBesieged() ? 1 : 0;
        statement.bindLong(14, _tmp);
        statement.bindString(15, entity.getAdjacentPasses());
        statement.bindString(16, entity.getBorderPasses());
        // WHERE binds the current id: for a Pass with id 5 the statement becomes SET id = 5, …
        // WHERE id = 5. If no row 5 exists, no row changes and no error is raised.
        statement.bindLong(17, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateOwner = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The first placeholder is the new owner and the second the pass key; updateOwner binds
        // them in that order.
        final String _query = "UPDATE passes SET owner_id = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGarrisonCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The count is written exactly as given, so a negative number or one above max_garrison is
        // stored unchanged.
        final String _query = "UPDATE passes SET garrison_count = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGarrisonGeneral = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The general id is written as given; nothing here checks that such a general exists.
        final String _query = "UPDATE passes SET garrison_general_id = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBesiegedStatus = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The value bound here is the 1/0 form of the flag, made in updateBesiegedStatus.
        final String _query = "UPDATE passes SET is_besieged = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Suspends until the row is written and returns the id SQLite gave it. For a Pass with id 0 that
  // is the new key; otherwise it is the id that was bound.
  @Override
  public Object insert(final Pass pass, final Continuation<? super Long> $completion) {
    // The true argument marks this as a transactional write, so Room runs the Callable on its own
    // executor for transactions rather than the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // Opening the transaction before the insert means the row is committed only if
        // setTransactionSuccessful is reached.
        __db.beginTransaction();
        try {
          // If the insert throws, for example on a duplicate id, the next line is skipped,
          // endTransaction rolls back, and the exception reaches the suspended caller.
          final Long _result = __insertionAdapterOfPass.insertAndReturnId(pass);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on both success and failure, so the transaction is always closed and the
          // connection is not left holding it.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Suspends until the matching row, if any, is deleted. A Pass whose id is not stored completes
  // normally.
  @Override
  public Object delete(final Pass pass, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the id and runs the DELETE; the number of removed rows is not passed back
          // to the caller.
          __deletionAdapterOfPass.handle(pass);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites the stored row with every field of the given Pass. Fields the caller did not change
  // are still written back, so a Pass loaded before another write can undo that write.
  @Override
  public Object update(final Pass pass, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Any failure here skips the success mark and the update is rolled back when the
          // transaction ends.
          __updateAdapterOfPass.handle(pass);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Changes only owner_id of one pass, without loading or rewriting the other columns. Setting the
  // owner of pass 4 to 2 runs UPDATE passes SET owner_id = 2 WHERE id = 4.
  @Override
  public Object updateOwner(final long passId, final long newOwnerId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire gives out the cached compiled statement, or a new one if another call is using
        // it. The release in the outer finally gives it back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOwner.acquire();
        int _argIndex = 1;
        // Index 1 is the SET value and index 2 the WHERE key, matching the placeholders in the
        // query text.
        _stmt.bindLong(_argIndex, newOwnerId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, passId);
        try {
          // Even a one-statement write is wrapped in a transaction so it commits as a single unit,
          // after which Room tells the Flow queries on passes to run again.
          __db.beginTransaction();
          try {
            // The count of changed rows is ignored: an unknown passId changes nothing and still
            // returns Unit.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // The outer finally returns the statement even if the transaction throws; without it the
          // cached statement would stay marked as in use and every later call would compile a new
          // one.
          __preparedStmtOfUpdateOwner.release(_stmt);
        }
      }
    }, $completion);
  }

  // Writes a new garrison_count for one pass. The int is widened to long for binding, so any int
  // value, negative ones included, is stored exactly.
  @Override
  public Object updateGarrisonCount(final long passId, final int count,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Statement handling is the same as in updateOwner: bind first, then one transaction, with
        // release always run in the outer finally.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGarrisonCount.acquire();
        int _argIndex = 1;
        // The count is bound before the pass key because SET comes before WHERE in the query.
        _stmt.bindLong(_argIndex, count);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, passId);
        try {
          __db.beginTransaction();
          try {
            // If passId matches no row this changes nothing and completes without error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateGarrisonCount.release(_stmt);
        }
      }
    }, $completion);
  }

  // Points one pass at a new garrison general by id. Setting a new general does not change
  // garrison_count; the two updates are separate calls and separate transactions.
  @Override
  public Object updateGarrisonGeneral(final long passId, final long generalId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGarrisonGeneral.acquire();
        int _argIndex = 1;
        // The general id goes into the first placeholder and the pass key into the second.
        _stmt.bindLong(_argIndex, generalId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, passId);
        try {
          __db.beginTransaction();
          try {
            // Only garrison_general_id changes; a pass id that matches no row is a silent no-op.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateGarrisonGeneral.release(_stmt);
        }
      }
    }, $completion);
  }

  // Turns the siege flag of one pass on or off without touching any other column.
  @Override
  public Object updateBesiegedStatus(final long passId, final boolean isBesieged,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBesiegedStatus.acquire();
        int _argIndex = 1;
        // The same 1/0 encoding as the entity adapters, so a flag set here reads back identically
        // in getById and the list queries.
        final int _tmp = isBesieged ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, passId);
        try {
          __db.beginTransaction();
          try {
            // The write commits when endTransaction follows setTransactionSuccessful; an exception
            // before that rolls it back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Released whether the update succeeded or not, so the next call can use the cached
          // statement again.
          __preparedStmtOfUpdateBesiegedStatus.release(_stmt);
        }
      }
    }, $completion);
  }

  // Loads a single pass by key, or null when no row has that id. The query object is bound outside
  // the Callable and released inside it once the cursor has been read.
  @Override
  public Object getById(final long id, final Continuation<? super Pass> $completion) {
    final String _sql = "SELECT * FROM passes WHERE id = ?";
    // acquire takes a query object from Room's shared pool sized for one argument; the release at
    // the end hands it back for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal ties the query to the coroutine, so cancelling the caller can stop a query that
    // is still running.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is opened; a single SELECT reads one consistent snapshot by
    // itself.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Pass>() {
      @Override
      @Nullable
      public Pass call() throws Exception {
        // The false argument skips cursor copying, so the cursor must be closed here, which the
        // finally below does.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name because SELECT * does not fix their order here; if a column
          // is missing from the table, the lookup throws instead of reading the wrong field.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPassType = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_type");
          final int _cursorIndexOfCountyId = CursorUtil.getColumnIndexOrThrow(_cursor, "county_id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfTariffIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "tariff_income");
          final int _cursorIndexOfVisionRange = CursorUtil.getColumnIndexOrThrow(_cursor, "vision_range");
          final int _cursorIndexOfDefenseBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "defense_bonus");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final int _cursorIndexOfMaxGarrison = CursorUtil.getColumnIndexOrThrow(_cursor, "max_garrison");
          final int _cursorIndexOfIsBesieged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_besieged");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfBorderPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "border_passes");
          final Pass _result;
          // moveToFirst is false for an empty result, which leads to the null branch. Since id is
          // compared for equality, at most the first matching row is read.
          if (_cursor.moveToFirst()) {
            _result = new Pass();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final String _tmpPassType;
            _tmpPassType = _cursor.getString(_cursorIndexOfPassType);
            _result.setPassType(_tmpPassType);
            final long _tmpCountyId;
            _tmpCountyId = _cursor.getLong(_cursorIndexOfCountyId);
            _result.setCountyId(_tmpCountyId);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _result.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _result.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _result.setTerrain(_tmpTerrain);
            final int _tmpTariffIncome;
            // Integer columns are read with getInt, so their stored values are expected to fit in
            // an int; id columns use getLong.
            _tmpTariffIncome = _cursor.getInt(_cursorIndexOfTariffIncome);
            _result.setTariffIncome(_tmpTariffIncome);
            final int _tmpVisionRange;
            _tmpVisionRange = _cursor.getInt(_cursorIndexOfVisionRange);
            _result.setVisionRange(_tmpVisionRange);
            final int _tmpDefenseBonus;
            _tmpDefenseBonus = _cursor.getInt(_cursorIndexOfDefenseBonus);
            _result.setDefenseBonus(_tmpDefenseBonus);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _result.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _result.setGarrisonCount(_tmpGarrisonCount);
            final int _tmpMaxGarrison;
            _tmpMaxGarrison = _cursor.getInt(_cursorIndexOfMaxGarrison);
            _result.setMaxGarrison(_tmpMaxGarrison);
            final boolean _tmpIsBesieged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBesieged);
            // Any nonzero stored value counts as besieged: 1 reads as true, 0 as false, and a
            // stray 2 would also read as true.
            _tmpIsBesieged = _tmp != 0;
            _result.setBesieged(_tmpIsBesieged);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _result.setAdjacentPasses(_tmpAdjacentPasses);
            final String _tmpBorderPasses;
            _tmpBorderPasses = _cursor.getString(_cursorIndexOfBorderPasses);
            _result.setBorderPasses(_tmpBorderPasses);
          } else {
            // No row matched, so the suspend call completes with null; callers must handle a
            // missing pass.
            _result = null;
          }
          return _result;
        } finally {
          // Cursor and pooled query are both released here, on the normal path and on any
          // exception thrown while reading columns.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every pass whose city_id equals cityId, in the order SQLite yields them, since the
  // query has no ORDER BY. A city with no passes gives an empty list, never null.
  @Override
  public Object getByCityId(final long cityId, final Continuation<? super List<Pass>> $completion) {
    // Same text as getByCityIdFlow; this version runs once and completes instead of watching the
    // table.
    final String _sql = "SELECT * FROM passes WHERE city_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cityId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Pass>>() {
      @Override
      @NonNull
      public List<Pass> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPassType = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_type");
          final int _cursorIndexOfCountyId = CursorUtil.getColumnIndexOrThrow(_cursor, "county_id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfTariffIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "tariff_income");
          final int _cursorIndexOfVisionRange = CursorUtil.getColumnIndexOrThrow(_cursor, "vision_range");
          final int _cursorIndexOfDefenseBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "defense_bonus");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final int _cursorIndexOfMaxGarrison = CursorUtil.getColumnIndexOrThrow(_cursor, "max_garrison");
          final int _cursorIndexOfIsBesieged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_besieged");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfBorderPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "border_passes");
          // getCount sizes the list up front so adding one Pass per row never grows the array.
          final List<Pass> _result = new ArrayList<Pass>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row once and is
          // skipped entirely on an empty result.
          while (_cursor.moveToNext()) {
            final Pass _item;
            // A new Pass is created for each row, so the returned objects share no state and can
            // be changed by the caller freely.
            _item = new Pass();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPassType;
            _tmpPassType = _cursor.getString(_cursorIndexOfPassType);
            _item.setPassType(_tmpPassType);
            final long _tmpCountyId;
            _tmpCountyId = _cursor.getLong(_cursorIndexOfCountyId);
            _item.setCountyId(_tmpCountyId);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final int _tmpTariffIncome;
            _tmpTariffIncome = _cursor.getInt(_cursorIndexOfTariffIncome);
            _item.setTariffIncome(_tmpTariffIncome);
            final int _tmpVisionRange;
            _tmpVisionRange = _cursor.getInt(_cursorIndexOfVisionRange);
            _item.setVisionRange(_tmpVisionRange);
            final int _tmpDefenseBonus;
            _tmpDefenseBonus = _cursor.getInt(_cursorIndexOfDefenseBonus);
            _item.setDefenseBonus(_tmpDefenseBonus);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
            final int _tmpMaxGarrison;
            _tmpMaxGarrison = _cursor.getInt(_cursorIndexOfMaxGarrison);
            _item.setMaxGarrison(_tmpMaxGarrison);
            final boolean _tmpIsBesieged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBesieged);
            // A stored 0 becomes false and any other integer true.
            _tmpIsBesieged = _tmp != 0;
            _item.setBesieged(_tmpIsBesieged);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final String _tmpBorderPasses;
            _tmpBorderPasses = _cursor.getString(_cursorIndexOfBorderPasses);
            _item.setBorderPasses(_tmpBorderPasses);
            // Each Pass is added only after all sixteen fields are set, so a failure partway
            // through a row adds nothing for that row.
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the query here means each call returns its query
          // object to the pool once the list is built.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow that sends the passes of one city now and again after each change to the passes
  // table. The query is bound once here, so the city cannot change for the life of the Flow; a
  // different city needs a new call.
  @Override
  public Flow<List<Pass>> getByCityIdFlow(final long cityId) {
    final String _sql = "SELECT * FROM passes WHERE city_id = ?";
    // This query object is held for the whole life of the Flow rather than released after one
    // read, because each new emission runs it again.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cityId);
    // The table name list tells Room which change notifications should re-run the Callable; any
    // insert, update or delete on passes counts, even one in another city, and re-runs the query.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"passes"}, new Callable<List<Pass>>() {
      @Override
      @NonNull
      public List<Pass> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPassType = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_type");
          final int _cursorIndexOfCountyId = CursorUtil.getColumnIndexOrThrow(_cursor, "county_id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfTariffIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "tariff_income");
          final int _cursorIndexOfVisionRange = CursorUtil.getColumnIndexOrThrow(_cursor, "vision_range");
          final int _cursorIndexOfDefenseBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "defense_bonus");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final int _cursorIndexOfMaxGarrison = CursorUtil.getColumnIndexOrThrow(_cursor, "max_garrison");
          final int _cursorIndexOfIsBesieged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_besieged");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfBorderPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "border_passes");
          // Every run builds a fresh list, so a list already sent downstream is never changed by a
          // later emission.
          final List<Pass> _result = new ArrayList<Pass>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Pass _item;
            _item = new Pass();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPassType;
            _tmpPassType = _cursor.getString(_cursorIndexOfPassType);
            _item.setPassType(_tmpPassType);
            final long _tmpCountyId;
            _tmpCountyId = _cursor.getLong(_cursorIndexOfCountyId);
            _item.setCountyId(_tmpCountyId);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final int _tmpTariffIncome;
            _tmpTariffIncome = _cursor.getInt(_cursorIndexOfTariffIncome);
            _item.setTariffIncome(_tmpTariffIncome);
            final int _tmpVisionRange;
            _tmpVisionRange = _cursor.getInt(_cursorIndexOfVisionRange);
            _item.setVisionRange(_tmpVisionRange);
            final int _tmpDefenseBonus;
            _tmpDefenseBonus = _cursor.getInt(_cursorIndexOfDefenseBonus);
            _item.setDefenseBonus(_tmpDefenseBonus);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
            final int _tmpMaxGarrison;
            _tmpMaxGarrison = _cursor.getInt(_cursorIndexOfMaxGarrison);
            _item.setMaxGarrison(_tmpMaxGarrison);
            final boolean _tmpIsBesieged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBesieged);
            // Same 1/0 decoding as the one-shot reads, so both paths report the same besieged
            // state.
            _tmpIsBesieged = _tmp != 0;
            _item.setBesieged(_tmpIsBesieged);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final String _tmpBorderPasses;
            _tmpBorderPasses = _cursor.getString(_cursorIndexOfBorderPasses);
            _item.setBorderPasses(_tmpBorderPasses);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the query is kept because the next change
          // notification runs it again.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled query goes back to the pool only when this Callable is garbage collected,
        // that is, after the Flow and its collectors no longer reference it.
        _statement.release();
      }
    });
  }

  // Lists the passes of one county; the path and empty-result handling are the same as
  // getByCityId, only the filtered column differs.
  @Override
  public Object getByCountyId(final long countyId,
      final Continuation<? super List<Pass>> $completion) {
    // county_id is matched for equality, so a countyId with no passes gives an empty list.
    final String _sql = "SELECT * FROM passes WHERE county_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, countyId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Pass>>() {
      @Override
      @NonNull
      public List<Pass> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPassType = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_type");
          final int _cursorIndexOfCountyId = CursorUtil.getColumnIndexOrThrow(_cursor, "county_id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfTariffIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "tariff_income");
          final int _cursorIndexOfVisionRange = CursorUtil.getColumnIndexOrThrow(_cursor, "vision_range");
          final int _cursorIndexOfDefenseBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "defense_bonus");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final int _cursorIndexOfMaxGarrison = CursorUtil.getColumnIndexOrThrow(_cursor, "max_garrison");
          final int _cursorIndexOfIsBesieged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_besieged");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfBorderPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "border_passes");
          // One Pass per row: a county holding three passes yields a list of size 3.
          final List<Pass> _result = new ArrayList<Pass>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Pass _item;
            _item = new Pass();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPassType;
            _tmpPassType = _cursor.getString(_cursorIndexOfPassType);
            _item.setPassType(_tmpPassType);
            final long _tmpCountyId;
            _tmpCountyId = _cursor.getLong(_cursorIndexOfCountyId);
            _item.setCountyId(_tmpCountyId);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final int _tmpTariffIncome;
            _tmpTariffIncome = _cursor.getInt(_cursorIndexOfTariffIncome);
            _item.setTariffIncome(_tmpTariffIncome);
            final int _tmpVisionRange;
            _tmpVisionRange = _cursor.getInt(_cursorIndexOfVisionRange);
            _item.setVisionRange(_tmpVisionRange);
            final int _tmpDefenseBonus;
            _tmpDefenseBonus = _cursor.getInt(_cursorIndexOfDefenseBonus);
            _item.setDefenseBonus(_tmpDefenseBonus);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
            final int _tmpMaxGarrison;
            _tmpMaxGarrison = _cursor.getInt(_cursorIndexOfMaxGarrison);
            _item.setMaxGarrison(_tmpMaxGarrison);
            final boolean _tmpIsBesieged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBesieged);
            // Nonzero means true, matching the encoding used on writes.
            _tmpIsBesieged = _tmp != 0;
            _item.setBesieged(_tmpIsBesieged);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final String _tmpBorderPasses;
            _tmpBorderPasses = _cursor.getString(_cursorIndexOfBorderPasses);
            _item.setBorderPasses(_tmpBorderPasses);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup runs even when a column lookup throws, so no cursor stays open after a failed
          // read.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists every pass whose owner_id equals ownerId. Passes moved with updateOwner show up here
  // under their new owner from the next call on.
  @Override
  public Object getByOwnerId(final long ownerId, final Continuation<? super List<Pass>> $completion) {
    // Filtering happens in SQL, so only this owner's rows are turned into objects.
    final String _sql = "SELECT * FROM passes WHERE owner_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Pass>>() {
      @Override
      @NonNull
      public List<Pass> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPassType = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_type");
          final int _cursorIndexOfCountyId = CursorUtil.getColumnIndexOrThrow(_cursor, "county_id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfTariffIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "tariff_income");
          final int _cursorIndexOfVisionRange = CursorUtil.getColumnIndexOrThrow(_cursor, "vision_range");
          final int _cursorIndexOfDefenseBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "defense_bonus");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final int _cursorIndexOfMaxGarrison = CursorUtil.getColumnIndexOrThrow(_cursor, "max_garrison");
          final int _cursorIndexOfIsBesieged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_besieged");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfBorderPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "border_passes");
          // The list capacity is the row count, so no resizing happens while reading.
          final List<Pass> _result = new ArrayList<Pass>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Pass _item;
            _item = new Pass();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPassType;
            _tmpPassType = _cursor.getString(_cursorIndexOfPassType);
            _item.setPassType(_tmpPassType);
            final long _tmpCountyId;
            _tmpCountyId = _cursor.getLong(_cursorIndexOfCountyId);
            _item.setCountyId(_tmpCountyId);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final int _tmpTariffIncome;
            _tmpTariffIncome = _cursor.getInt(_cursorIndexOfTariffIncome);
            _item.setTariffIncome(_tmpTariffIncome);
            final int _tmpVisionRange;
            _tmpVisionRange = _cursor.getInt(_cursorIndexOfVisionRange);
            _item.setVisionRange(_tmpVisionRange);
            final int _tmpDefenseBonus;
            _tmpDefenseBonus = _cursor.getInt(_cursorIndexOfDefenseBonus);
            _item.setDefenseBonus(_tmpDefenseBonus);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
            final int _tmpMaxGarrison;
            _tmpMaxGarrison = _cursor.getInt(_cursorIndexOfMaxGarrison);
            _item.setMaxGarrison(_tmpMaxGarrison);
            final boolean _tmpIsBesieged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBesieged);
            // Any nonzero value decodes as besieged.
            _tmpIsBesieged = _tmp != 0;
            _item.setBesieged(_tmpIsBesieged);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final String _tmpBorderPasses;
            _tmpBorderPasses = _cursor.getString(_cursorIndexOfBorderPasses);
            _item.setBorderPasses(_tmpBorderPasses);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed and released after the loop so the query object can be reused by the next call.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Loads every row of passes in one pass over the cursor, in whatever order SQLite returns them.
  // An empty table gives an empty list.
  @Override
  public Object getAll(final Continuation<? super List<Pass>> $completion) {
    final String _sql = "SELECT * FROM passes";
    // Zero bind arguments, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Pass>>() {
      @Override
      @NonNull
      public List<Pass> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPassType = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_type");
          final int _cursorIndexOfCountyId = CursorUtil.getColumnIndexOrThrow(_cursor, "county_id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfTariffIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "tariff_income");
          final int _cursorIndexOfVisionRange = CursorUtil.getColumnIndexOrThrow(_cursor, "vision_range");
          final int _cursorIndexOfDefenseBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "defense_bonus");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final int _cursorIndexOfMaxGarrison = CursorUtil.getColumnIndexOrThrow(_cursor, "max_garrison");
          final int _cursorIndexOfIsBesieged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_besieged");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfBorderPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "border_passes");
          // With no WHERE clause the list holds one Pass per stored row, so its size equals what
          // getCount reports at that moment.
          final List<Pass> _result = new ArrayList<Pass>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Pass _item;
            _item = new Pass();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPassType;
            _tmpPassType = _cursor.getString(_cursorIndexOfPassType);
            _item.setPassType(_tmpPassType);
            final long _tmpCountyId;
            _tmpCountyId = _cursor.getLong(_cursorIndexOfCountyId);
            _item.setCountyId(_tmpCountyId);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final int _tmpTariffIncome;
            _tmpTariffIncome = _cursor.getInt(_cursorIndexOfTariffIncome);
            _item.setTariffIncome(_tmpTariffIncome);
            final int _tmpVisionRange;
            _tmpVisionRange = _cursor.getInt(_cursorIndexOfVisionRange);
            _item.setVisionRange(_tmpVisionRange);
            final int _tmpDefenseBonus;
            _tmpDefenseBonus = _cursor.getInt(_cursorIndexOfDefenseBonus);
            _item.setDefenseBonus(_tmpDefenseBonus);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
            final int _tmpMaxGarrison;
            _tmpMaxGarrison = _cursor.getInt(_cursorIndexOfMaxGarrison);
            _item.setMaxGarrison(_tmpMaxGarrison);
            final boolean _tmpIsBesieged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBesieged);
            // A stored 0 reads as false, anything else as true.
            _tmpIsBesieged = _tmp != 0;
            _item.setBesieged(_tmpIsBesieged);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final String _tmpBorderPasses;
            _tmpBorderPasses = _cursor.getString(_cursorIndexOfBorderPasses);
            _item.setBorderPasses(_tmpBorderPasses);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Cleanup on every path, including when a column is missing and the lookup throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Flow of the whole table, sent once on collection and again after each write to passes. Each
  // emission is a complete new list, not a change set.
  @Override
  public Flow<List<Pass>> getAllFlow() {
    final String _sql = "SELECT * FROM passes";
    // Held for the Flow's lifetime and reused by every run, with no bindings to reset between
    // runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Watches only passes; changes to other tables do not cause an emission here.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"passes"}, new Callable<List<Pass>>() {
      @Override
      @NonNull
      public List<Pass> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfPassType = CursorUtil.getColumnIndexOrThrow(_cursor, "pass_type");
          final int _cursorIndexOfCountyId = CursorUtil.getColumnIndexOrThrow(_cursor, "county_id");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfTariffIncome = CursorUtil.getColumnIndexOrThrow(_cursor, "tariff_income");
          final int _cursorIndexOfVisionRange = CursorUtil.getColumnIndexOrThrow(_cursor, "vision_range");
          final int _cursorIndexOfDefenseBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "defense_bonus");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final int _cursorIndexOfMaxGarrison = CursorUtil.getColumnIndexOrThrow(_cursor, "max_garrison");
          final int _cursorIndexOfIsBesieged = CursorUtil.getColumnIndexOrThrow(_cursor, "is_besieged");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfBorderPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "border_passes");
          // Each run starts a new list, so earlier emissions stay as they were.
          final List<Pass> _result = new ArrayList<Pass>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Pass _item;
            _item = new Pass();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final String _tmpPassType;
            _tmpPassType = _cursor.getString(_cursorIndexOfPassType);
            _item.setPassType(_tmpPassType);
            final long _tmpCountyId;
            _tmpCountyId = _cursor.getLong(_cursorIndexOfCountyId);
            _item.setCountyId(_tmpCountyId);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final int _tmpTariffIncome;
            _tmpTariffIncome = _cursor.getInt(_cursorIndexOfTariffIncome);
            _item.setTariffIncome(_tmpTariffIncome);
            final int _tmpVisionRange;
            _tmpVisionRange = _cursor.getInt(_cursorIndexOfVisionRange);
            _item.setVisionRange(_tmpVisionRange);
            final int _tmpDefenseBonus;
            _tmpDefenseBonus = _cursor.getInt(_cursorIndexOfDefenseBonus);
            _item.setDefenseBonus(_tmpDefenseBonus);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
            final int _tmpMaxGarrison;
            _tmpMaxGarrison = _cursor.getInt(_cursorIndexOfMaxGarrison);
            _item.setMaxGarrison(_tmpMaxGarrison);
            final boolean _tmpIsBesieged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBesieged);
            _tmpIsBesieged = _tmp != 0;
            _item.setBesieged(_tmpIsBesieged);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final String _tmpBorderPasses;
            _tmpBorderPasses = _cursor.getString(_cursorIndexOfBorderPasses);
            _item.setBorderPasses(_tmpBorderPasses);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor from this run is closed; the query stays in use for the next change
          // notification.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Returns the pooled query only once nothing references this Callable any longer, because
        // the Flow may need to run it at any time before that.
        _statement.release();
      }
    });
  }

  // Returns the number of rows in passes. Because nothing is turned into objects, this is lighter
  // than taking the size of getAll.
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    final String _sql = "SELECT COUNT(*) FROM passes";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always produces one row, even on an empty table, so this branch is the one
          // normally taken and reads 0 for an empty table.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // The count is read by position, column 0, as the query returns a single unnamed
            // column.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            // Fallback if the cursor is somehow empty, so callers get 0 instead of null.
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the single value is read, returning the query object to the pool.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Empty because every column here maps directly to a long, int, String or boolean, which needs
  // no type converter; the 0/1 handling for is_besieged is written out in place.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
