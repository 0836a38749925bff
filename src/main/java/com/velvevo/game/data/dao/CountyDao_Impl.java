/*
 * Stores and reads County rows in the SQLite table counties through Room, with suspend-style
 * methods that take a Continuation and two methods that return a Flow. Whole-entity inserts,
 * deletes and updates go through three adapters built once in the constructor. Single-column
 * updates reuse three shared prepared statements, each acquired, bound, run and released on every
 * call. All six write methods wrap their statement in a transaction on Room's write path, so an
 * exception before success is marked rolls the change back. The entity reads bind their arguments,
 * open a cursor, look up all eighteen columns by name and copy each row into a new County through
 * its setters.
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

import com.velvevo.game.data.entity.County;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Suppresses unchecked and deprecation warnings for the whole class, so warnings raised by new
 * edits here will be hidden as well.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CountyDao_Impl implements CountyDao {
  // Database that every adapter, shared statement and query below is bound to; the write methods
  // also call its beginTransaction, setTransactionSuccessful and endTransaction directly.
  private final RoomDatabase __db;

  // Full-row INSERT for a County. insert() uses insertAndReturnId on it, so callers get back the
  // row id SQLite assigned or kept.
  private final EntityInsertionAdapter<County> __insertionAdapterOfCounty;

  // DELETE keyed only on the primary key, so every other field of the County passed to delete() is
  // ignored when choosing the row.
  private final EntityDeletionOrUpdateAdapter<County> __deletionAdapterOfCounty;

  // Full-row UPDATE that rewrites all eighteen columns of the row whose id matches the entity's
  // id.
  private final EntityDeletionOrUpdateAdapter<County> __updateAdapterOfCounty;

  // Shared UPDATE that changes only owner_id. acquire lends out the compiled statement and release
  // hands it back, so the next updateOwner call can reuse it.
  private final SharedSQLiteStatement __preparedStmtOfUpdateOwner;

  // Shared UPDATE that changes only garrison_count, used by updateGarrisonCount with the same
  // acquire and release cycle.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGarrisonCount;

  // Shared UPDATE that changes only garrison_general_id, used by updateGarrisonGeneral with the
  // same acquire and release cycle.
  private final SharedSQLiteStatement __preparedStmtOfUpdateGarrisonGeneral;

  // Builds the three entity adapters and the three shared statements against the given database.
  // Each is an anonymous subclass that supplies its SQL text and, for the adapters, a bind method.
  // Nothing is executed here; the SQL runs only when a DAO method uses these objects.
  public CountyDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCounty = new EntityInsertionAdapter<County>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The column list fixes the meaning of each placeholder, and bind() below must fill them
        // in the same order: 1 is id, 2 is name, and so on up to 18, garrison_count. nullif(?, 0)
        // turns an id of 0 into NULL, which lets SQLite choose the key when id is the table's
        // integer primary key. With OR ABORT, a clash on an existing id raises an error instead of
        // replacing the row.
        return "INSERT OR ABORT INTO `counties` (`id`,`name`,`city_id`,`owner_id`,`terrain`,`industry_type`,`industry_status`,`food_output`,`money_output`,`iron_output`,`wood_output`,`population`,`popularity`,`noble_support`,`tax_rate`,`adjacent_passes`,`garrison_general_id`,`garrison_count`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final County entity) {
        // Worked case: a new County with id 0 binds 0, nullif makes it NULL, and insertAndReturnId
        // reports the id SQLite chose. A County with id 12 keeps 12 and fails if row 12 already
        // exists.
        statement.bindLong(1, entity.getId());
        // Every text column is bound with bindString and there is no bindNull branch, so name,
        // terrain, industry type, industry status and adjacent passes are all written as strings.
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getCityId());
        statement.bindLong(4, entity.getOwnerId());
        statement.bindString(5, entity.getTerrain());
        statement.bindString(6, entity.getIndustryType());
        statement.bindString(7, entity.getIndustryStatus());
        // Integer getters such as the outputs, population, popularity, noble support and tax rate
        // are widened to long for bindLong; SQLite stores them as integers either way.
        statement.bindLong(8, entity.getFoodOutput());
        statement.bindLong(9, entity.getMoneyOutput());
        statement.bindLong(10, entity.getIronOutput());
        statement.bindLong(11, entity.getWoodOutput());
        statement.bindLong(12, entity.getPopulation());
        statement.bindLong(13, entity.getPopularity());
        statement.bindLong(14, entity.getNobleSupport());
        statement.bindLong(15, entity.getTaxRate());
        statement.bindString(16, entity.getAdjacentPasses());
        // garrison_general_id is bound as a plain long with no null case, so "no general" can only
        // be stored as whatever number the entity holds.
        statement.bindLong(17, entity.getGarrisonGeneralId());
        statement.bindLong(18, entity.getGarrisonCount());
      }
    };
    this.__deletionAdapterOfCounty = new EntityDeletionOrUpdateAdapter<County>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Removes at most the row whose id matches. If no row matches, the statement changes
        // nothing and raises no error.
        return "DELETE FROM `counties` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final County entity) {
        // Only the id is bound, from the entity passed to delete(); a County built with just the
        // right id is enough to remove the row.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfCounty = new EntityDeletionOrUpdateAdapter<County>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Nineteen placeholders: eighteen for the SET list in the same column order as the insert,
        // and a nineteenth for the WHERE clause. Both id placeholders receive the same value, so
        // the key is rewritten to itself and never moves. If no row has that id, nothing is
        // updated and no error is raised.
        return "UPDATE OR ABORT `counties` SET `id` = ?,`name` = ?,`city_id` = ?,`owner_id` = ?,`terrain` = ?,`industry_type` = ?,`industry_status` = ?,`food_output` = ?,`money_output` = ?,`iron_output` = ?,`wood_output` = ?,`population` = ?,`popularity` = ?,`noble_support` = ?,`tax_rate` = ?,`adjacent_passes` = ?,`garrison_general_id` = ?,`garrison_count` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final County entity) {
        // Placeholders 1 to 18 follow the SET list exactly. Reordering either the SQL or these
        // binds would write values into the wrong columns without any error.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getCityId());
        statement.bindLong(4, entity.getOwnerId());
        statement.bindString(5, entity.getTerrain());
        statement.bindString(6, entity.getIndustryType());
        statement.bindString(7, entity.getIndustryStatus());
        statement.bindLong(8, entity.getFoodOutput());
        statement.bindLong(9, entity.getMoneyOutput());
        statement.bindLong(10, entity.getIronOutput());
        statement.bindLong(11, entity.getWoodOutput());
        statement.bindLong(12, entity.getPopulation());
        statement.bindLong(13, entity.getPopularity());
        statement.bindLong(14, entity.getNobleSupport());
        statement.bindLong(15, entity.getTaxRate());
        statement.bindString(16, entity.getAdjacentPasses());
        statement.bindLong(17, entity.getGarrisonGeneralId());
        statement.bindLong(18, entity.getGarrisonCount());
        // Placeholder 19 is the WHERE id, bound from the same getId() as placeholder 1, which
        // selects the row to overwrite.
        statement.bindLong(19, entity.getId());
      }
    };
    this.__preparedStmtOfUpdateOwner = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The first placeholder is the new owner and the second is the county key; updateOwner
        // binds them in that order.
        final String _query = "UPDATE counties SET owner_id = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGarrisonCount = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The first placeholder is the new garrison count and the second is the county key.
        final String _query = "UPDATE counties SET garrison_count = ? WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateGarrisonGeneral = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // The first placeholder is the new garrison general id and the second is the county key.
        final String _query = "UPDATE counties SET garrison_general_id = ? WHERE id = ?";
        return _query;
      }
    };
  }

  // Inserts one County and returns its row id as a Long through the continuation.
  // CoroutinesRoom.execute with true runs the Callable on Room's transaction path. An OR ABORT
  // conflict throws out of call(), endTransaction then rolls back, and nothing is inserted.
  @Override
  public Object insert(final County county, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The explicit transaction means the insert and the id it returns are committed together,
        // or not at all.
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfCounty.insertAndReturnId(county);
          // Success must be marked before returning. endTransaction in the finally block then
          // commits, and it rolls back if this line was never reached because the insert threw.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row whose id matches the County's id. The affected-row count from handle() is
  // dropped, so a missing row looks the same to the caller as a deleted one: both complete with
  // Unit.
  @Override
  public Object delete(final County county, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle() binds the id through the deletion adapter and runs the DELETE inside the
          // transaction opened just above.
          __deletionAdapterOfCounty.handle(county);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Overwrites every column of the row whose id matches the County's id, in one transaction. As
  // with delete, the affected-row count is discarded, so updating a county that is not in the
  // table completes normally with no change.
  @Override
  public Object update(final County county, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The update adapter binds all nineteen placeholders from this one entity; any field
          // left at its default on the County is written as that default.
          __updateAdapterOfCounty.handle(county);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Sets owner_id on a single county without reading or rewriting the other seventeen columns. It
  // returns Unit whether or not a county with countyId exists.
  @Override
  public Object updateOwner(final long countyId, final long newOwnerId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired outside both try blocks, and the outer finally releases it.
        // That release runs even when binding succeeds but execution or the transaction throws, so
        // the shared statement is always handed back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateOwner.acquire();
        int _argIndex = 1;
        // Index 1 gets the new owner and index 2 the county key, matching "SET owner_id = ? WHERE
        // id = ?". Swapping them would search for a county whose id is the owner value.
        _stmt.bindLong(_argIndex, newOwnerId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, countyId);
        // Binding happens before the transaction opens. Only the executeUpdateDelete call and the
        // commit sit inside the transaction, and the inner finally ends it before the outer
        // finally releases the statement.
        try {
          __db.beginTransaction();
          try {
            // executeUpdateDelete returns the number of rows changed. The count is ignored, so
            // zero matches is not reported.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateOwner.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets garrison_count on a single county. The int count is widened to long for binding, so any
  // int value, including zero or a negative number, is stored exactly as given.
  @Override
  public Object updateGarrisonCount(final long countyId, final int count,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Same acquire, bind, transaction and release pattern as updateOwner, using the
        // garrison-count statement.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGarrisonCount.acquire();
        int _argIndex = 1;
        // Index 1 is the new count and index 2 the county key, in the order the SQL expects.
        _stmt.bindLong(_argIndex, count);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, countyId);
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
          __preparedStmtOfUpdateGarrisonCount.release(_stmt);
        }
      }
    }, $completion);
  }

  // Sets garrison_general_id on a single county without touching garrison_count. Callers that move
  // a general and change troop numbers need two calls, and each commits separately.
  @Override
  public Object updateGarrisonGeneral(final long countyId, final long generalId,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Acquired before the try so the outer finally can always release it after the transaction
        // ends.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateGarrisonGeneral.acquire();
        int _argIndex = 1;
        // Index 1 is the general id and index 2 the county key, matching "SET garrison_general_id
        // = ? WHERE id = ?".
        _stmt.bindLong(_argIndex, generalId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, countyId);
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
          __preparedStmtOfUpdateGarrisonGeneral.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up one county by primary key. The result is null when no row matches, so callers must
  // handle a missing county.
  @Override
  public Object getById(final long id, final Continuation<? super County> $completion) {
    final String _sql = "SELECT * FROM counties WHERE id = ?";
    // Takes a pooled query object with room for one argument. It must be released once the cursor
    // is read, which the finally block below does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal is handed to CoroutinesRoom.execute so cancelling the calling coroutine can
    // cancel the query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag means the read does not open a transaction; it runs as a single SELECT.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<County>() {
      @Override
      @Nullable
      public County call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read.
          // getColumnIndexOrThrow throws if the table lacks a column, so renaming a column in the
          // schema without updating these names fails here at run time.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfFoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "food_output");
          final int _cursorIndexOfMoneyOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "money_output");
          final int _cursorIndexOfIronOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "iron_output");
          final int _cursorIndexOfWoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "wood_output");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "noble_support");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rate");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final County _result;
          // moveToFirst is false for an empty result, which leads to the null branch. If several
          // rows matched, only the first would be copied.
          if (_cursor.moveToFirst()) {
            _result = new County();
            final long _tmpId;
            // Each column is read with the getter that matches the County field type (getLong for
            // ids, getString for text, getInt for counts and rates) and stored straight through
            // the setter.
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _result.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result.setName(_tmpName);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _result.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _result.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _result.setTerrain(_tmpTerrain);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            _result.setIndustryType(_tmpIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            _result.setIndustryStatus(_tmpIndustryStatus);
            final int _tmpFoodOutput;
            _tmpFoodOutput = _cursor.getInt(_cursorIndexOfFoodOutput);
            _result.setFoodOutput(_tmpFoodOutput);
            final int _tmpMoneyOutput;
            _tmpMoneyOutput = _cursor.getInt(_cursorIndexOfMoneyOutput);
            _result.setMoneyOutput(_tmpMoneyOutput);
            final int _tmpIronOutput;
            _tmpIronOutput = _cursor.getInt(_cursorIndexOfIronOutput);
            _result.setIronOutput(_tmpIronOutput);
            final int _tmpWoodOutput;
            _tmpWoodOutput = _cursor.getInt(_cursorIndexOfWoodOutput);
            _result.setWoodOutput(_tmpWoodOutput);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            _result.setPopulation(_tmpPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            _result.setPopularity(_tmpPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            _result.setNobleSupport(_tmpNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            _result.setTaxRate(_tmpTaxRate);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _result.setAdjacentPasses(_tmpAdjacentPasses);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _result.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _result.setGarrisonCount(_tmpGarrisonCount);
          } else {
            // No matching row: the method completes with null rather than throwing.
            _result = null;
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled query both sit in finally, so they run
          // even if a column lookup or conversion throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every county whose city_id equals cityId, in the order SQLite yields them, since the
  // query has no ORDER BY. No match gives an empty list, not null.
  @Override
  public Object getByCityId(final long cityId, final Continuation<? super List<County>> $completion) {
    final String _sql = "SELECT * FROM counties WHERE city_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cityId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<County>>() {
      @Override
      @NonNull
      public List<County> call() throws Exception {
        // Runs the bound SELECT on the calling worker; execute already moved the call off the
        // caller's thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfFoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "food_output");
          final int _cursorIndexOfMoneyOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "money_output");
          final int _cursorIndexOfIronOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "iron_output");
          final int _cursorIndexOfWoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "wood_output");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "noble_support");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rate");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          // The list is pre-sized to the cursor's row count, so filling it needs no growth; for
          // zero rows it stays empty.
          final List<County> _result = new ArrayList<County>(_cursor.getCount());
          // A fresh cursor sits before the first row, so moveToNext both advances and tests. For
          // three matching rows the loop body runs three times and the list ends with three
          // counties.
          while (_cursor.moveToNext()) {
            final County _item;
            _item = new County();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            _item.setIndustryType(_tmpIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            _item.setIndustryStatus(_tmpIndustryStatus);
            final int _tmpFoodOutput;
            _tmpFoodOutput = _cursor.getInt(_cursorIndexOfFoodOutput);
            _item.setFoodOutput(_tmpFoodOutput);
            final int _tmpMoneyOutput;
            _tmpMoneyOutput = _cursor.getInt(_cursorIndexOfMoneyOutput);
            _item.setMoneyOutput(_tmpMoneyOutput);
            final int _tmpIronOutput;
            _tmpIronOutput = _cursor.getInt(_cursorIndexOfIronOutput);
            _item.setIronOutput(_tmpIronOutput);
            final int _tmpWoodOutput;
            _tmpWoodOutput = _cursor.getInt(_cursorIndexOfWoodOutput);
            _item.setWoodOutput(_tmpWoodOutput);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            _item.setPopulation(_tmpPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            _item.setPopularity(_tmpPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            _item.setNobleSupport(_tmpNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            _item.setTaxRate(_tmpTaxRate);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
            // Each row becomes its own new County, so changing one returned object does not affect
            // the others or the stored row.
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

  // Same query as getByCityId, but returned as a Flow. It emits the current list on collection and
  // again whenever Room reports that the counties table has changed.
  @Override
  @NonNull
  public Flow<List<County>> getByCityIdFlow(final long cityId) {
    final String _sql = "SELECT * FROM counties WHERE city_id = ?";
    // The query is acquired and bound once, when the Flow is created, and reused on every re-run,
    // so it is not released inside call().
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, cityId);
    // The array lists counties as the only observed table. Writes through any method above
    // invalidate it and cause call() to run again and emit a fresh list. The false flag means no
    // transaction is used for each run.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"counties"}, new Callable<List<County>>() {
      @Override
      @NonNull
      public List<County> call() throws Exception {
        // Each emission re-executes the same bound statement, so cityId stays fixed for the life
        // of this Flow.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfFoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "food_output");
          final int _cursorIndexOfMoneyOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "money_output");
          final int _cursorIndexOfIronOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "iron_output");
          final int _cursorIndexOfWoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "wood_output");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "noble_support");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rate");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final List<County> _result = new ArrayList<County>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final County _item;
            _item = new County();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            _item.setIndustryType(_tmpIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            _item.setIndustryStatus(_tmpIndustryStatus);
            final int _tmpFoodOutput;
            _tmpFoodOutput = _cursor.getInt(_cursorIndexOfFoodOutput);
            _item.setFoodOutput(_tmpFoodOutput);
            final int _tmpMoneyOutput;
            _tmpMoneyOutput = _cursor.getInt(_cursorIndexOfMoneyOutput);
            _item.setMoneyOutput(_tmpMoneyOutput);
            final int _tmpIronOutput;
            _tmpIronOutput = _cursor.getInt(_cursorIndexOfIronOutput);
            _item.setIronOutput(_tmpIronOutput);
            final int _tmpWoodOutput;
            _tmpWoodOutput = _cursor.getInt(_cursorIndexOfWoodOutput);
            _item.setWoodOutput(_tmpWoodOutput);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            _item.setPopulation(_tmpPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            _item.setPopularity(_tmpPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            _item.setNobleSupport(_tmpNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            _item.setTaxRate(_tmpTaxRate);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run; the statement must stay alive for the next
          // re-query.
          _cursor.close();
        }
      }

      // The pooled query is released in finalize, when the Callable is garbage-collected, since it
      // is needed for as long as the Flow can re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every county whose owner_id equals ownerId, for example all counties held by one
  // faction after updateOwner calls. No match gives an empty list.
  @Override
  public Object getByOwnerId(final long ownerId, final Continuation<? super List<County>> $completion) {
    final String _sql = "SELECT * FROM counties WHERE owner_id = ?";
    // One argument slot, filled with ownerId, matching the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<County>>() {
      @Override
      @NonNull
      public List<County> call() throws Exception {
        // Same cursor-to-County copying as the other list queries, with the same finally that
        // closes the cursor and releases the query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfFoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "food_output");
          final int _cursorIndexOfMoneyOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "money_output");
          final int _cursorIndexOfIronOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "iron_output");
          final int _cursorIndexOfWoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "wood_output");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "noble_support");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rate");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final List<County> _result = new ArrayList<County>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final County _item;
            _item = new County();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            _item.setIndustryType(_tmpIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            _item.setIndustryStatus(_tmpIndustryStatus);
            final int _tmpFoodOutput;
            _tmpFoodOutput = _cursor.getInt(_cursorIndexOfFoodOutput);
            _item.setFoodOutput(_tmpFoodOutput);
            final int _tmpMoneyOutput;
            _tmpMoneyOutput = _cursor.getInt(_cursorIndexOfMoneyOutput);
            _item.setMoneyOutput(_tmpMoneyOutput);
            final int _tmpIronOutput;
            _tmpIronOutput = _cursor.getInt(_cursorIndexOfIronOutput);
            _item.setIronOutput(_tmpIronOutput);
            final int _tmpWoodOutput;
            _tmpWoodOutput = _cursor.getInt(_cursorIndexOfWoodOutput);
            _item.setWoodOutput(_tmpWoodOutput);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            _item.setPopulation(_tmpPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            _item.setPopularity(_tmpPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            _item.setNobleSupport(_tmpNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            _item.setTaxRate(_tmpTaxRate);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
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

  // Reads the whole counties table into a list in one query. An empty table gives an empty list.
  @Override
  public Object getAll(final Continuation<? super List<County>> $completion) {
    final String _sql = "SELECT * FROM counties";
    // No placeholders, so the pooled query is acquired with zero arguments and nothing is bound.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<County>>() {
      @Override
      @NonNull
      public List<County> call() throws Exception {
        // All rows are loaded at once, so memory use grows with the number of counties.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfFoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "food_output");
          final int _cursorIndexOfMoneyOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "money_output");
          final int _cursorIndexOfIronOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "iron_output");
          final int _cursorIndexOfWoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "wood_output");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "noble_support");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rate");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final List<County> _result = new ArrayList<County>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final County _item;
            _item = new County();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            _item.setIndustryType(_tmpIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            _item.setIndustryStatus(_tmpIndustryStatus);
            final int _tmpFoodOutput;
            _tmpFoodOutput = _cursor.getInt(_cursorIndexOfFoodOutput);
            _item.setFoodOutput(_tmpFoodOutput);
            final int _tmpMoneyOutput;
            _tmpMoneyOutput = _cursor.getInt(_cursorIndexOfMoneyOutput);
            _item.setMoneyOutput(_tmpMoneyOutput);
            final int _tmpIronOutput;
            _tmpIronOutput = _cursor.getInt(_cursorIndexOfIronOutput);
            _item.setIronOutput(_tmpIronOutput);
            final int _tmpWoodOutput;
            _tmpWoodOutput = _cursor.getInt(_cursorIndexOfWoodOutput);
            _item.setWoodOutput(_tmpWoodOutput);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            _item.setPopulation(_tmpPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            _item.setPopularity(_tmpPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            _item.setNobleSupport(_tmpNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            _item.setTaxRate(_tmpTaxRate);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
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

  // Flow of the whole table. It emits on collection and again after any change to counties,
  // re-running the same unbound SELECT each time.
  @Override
  @NonNull
  public Flow<List<County>> getAllFlow() {
    final String _sql = "SELECT * FROM counties";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Observing only counties means changes to other tables never trigger a new emission, even if
    // they affect data the caller derives from counties.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"counties"}, new Callable<List<County>>() {
      @Override
      @NonNull
      public List<County> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "city_id");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "owner_id");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfFoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "food_output");
          final int _cursorIndexOfMoneyOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "money_output");
          final int _cursorIndexOfIronOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "iron_output");
          final int _cursorIndexOfWoodOutput = CursorUtil.getColumnIndexOrThrow(_cursor, "wood_output");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "noble_support");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "tax_rate");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfGarrisonGeneralId = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_general_id");
          final int _cursorIndexOfGarrisonCount = CursorUtil.getColumnIndexOrThrow(_cursor, "garrison_count");
          final List<County> _result = new ArrayList<County>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final County _item;
            _item = new County();
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            _item.setId(_tmpId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _item.setName(_tmpName);
            final long _tmpCityId;
            _tmpCityId = _cursor.getLong(_cursorIndexOfCityId);
            _item.setCityId(_tmpCityId);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            _item.setOwnerId(_tmpOwnerId);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            _item.setTerrain(_tmpTerrain);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            _item.setIndustryType(_tmpIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            _item.setIndustryStatus(_tmpIndustryStatus);
            final int _tmpFoodOutput;
            _tmpFoodOutput = _cursor.getInt(_cursorIndexOfFoodOutput);
            _item.setFoodOutput(_tmpFoodOutput);
            final int _tmpMoneyOutput;
            _tmpMoneyOutput = _cursor.getInt(_cursorIndexOfMoneyOutput);
            _item.setMoneyOutput(_tmpMoneyOutput);
            final int _tmpIronOutput;
            _tmpIronOutput = _cursor.getInt(_cursorIndexOfIronOutput);
            _item.setIronOutput(_tmpIronOutput);
            final int _tmpWoodOutput;
            _tmpWoodOutput = _cursor.getInt(_cursorIndexOfWoodOutput);
            _item.setWoodOutput(_tmpWoodOutput);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            _item.setPopulation(_tmpPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            _item.setPopularity(_tmpPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            _item.setNobleSupport(_tmpNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            _item.setTaxRate(_tmpTaxRate);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            _item.setAdjacentPasses(_tmpAdjacentPasses);
            final long _tmpGarrisonGeneralId;
            _tmpGarrisonGeneralId = _cursor.getLong(_cursorIndexOfGarrisonGeneralId);
            _item.setGarrisonGeneralId(_tmpGarrisonGeneralId);
            final int _tmpGarrisonCount;
            _tmpGarrisonCount = _cursor.getInt(_cursorIndexOfGarrisonCount);
            _item.setGarrisonCount(_tmpGarrisonCount);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed after each emission's list is built, while the statement is kept
          // for later runs.
          _cursor.close();
        }
      }

      // The statement is released only when this Callable is finalized, the same arrangement as
      // getByCityIdFlow.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns the number of rows in counties as an Integer, with no filter.
  @Override
  public Object getCount(final Continuation<? super Integer> $completion) {
    // COUNT(*) returns exactly one row even for an empty table, with the value 0 in that case.
    final String _sql = "SELECT COUNT(*) FROM counties";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // moveToFirst positions the cursor on the single result row. The else branch is a
          // fallback that yields 0 if no row comes back.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            // Column 0 is the only column the COUNT query returns, so it is read by position
            // rather than by name.
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
          // Releasing the query in finally returns it to the pool even if reading the count
          // throws.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Reports the type converters this DAO needs. The list is empty because every County column maps
  // directly to a long, int or String binding.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
