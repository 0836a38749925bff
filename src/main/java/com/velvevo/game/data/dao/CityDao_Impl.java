/*
 * Persists City objects in the SQLite `cities` table through Room and exposes them as suspend
 * calls and one Flow. The write methods (insert, insertAll, delete, update, deleteAll) each open a
 * write transaction on the stored database inside CoroutinesRoom.execute. They reuse the adapters
 * and the shared statement that the constructor prepares. The read methods bind their arguments to
 * a pooled RoomSQLiteQuery, look up all 24 column positions by name, map each cursor row to a City
 * and then close the cursor and release the query. getByOwnerIdFlow keeps its query for the life
 * of the returned Flow and reruns it whenever Room reports a write to `cities`. The placeholder
 * order in every bind must match the column order in the SQL and the parameter order of City's
 * constructor.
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

import com.velvevo.game.data.entity.City;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Both kinds of warning are silenced for every member of the class, so an unchecked cast or
 * deprecated call added here later will not be reported either.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class CityDao_Impl implements CityDao {
  // Every adapter, shared statement and query callable runs against this one database. The write
  // methods begin and end transactions on it directly, and the read methods hand it to
  // CoroutinesRoom and DBUtil.
  private final RoomDatabase __db;

  // Backs both insert and insertAll. Its statement uses INSERT OR REPLACE, so a City whose id
  // already exists overwrites that row instead of failing with a conflict.
  private final EntityInsertionAdapter<City> __insertionAdapterOfCity;

  // Matches rows on `id` alone. The other 23 fields of the City passed in play no part in choosing
  // what is deleted.
  private final EntityDeletionOrUpdateAdapter<City> __deletionAdapterOfCity;

  // Rewrites all 24 columns of the row whose `id` equals the City's id; only update uses it.
  private final EntityDeletionOrUpdateAdapter<City> __updateAdapterOfCity;

  // A statement with no parameters, reused across deleteAll calls through acquire and release so
  // the DELETE is not rebuilt on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the four statement holders once and runs no SQL. Each anonymous subclass supplies its
  // SQL through createQuery, and the entity adapters also map a City onto placeholders in bind.
  public CityDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // bind fills the placeholders of this one statement for one City at a time, which lets
    // insertAll run the same statement for every element of its list.
    this.__insertionAdapterOfCity = new EntityInsertionAdapter<City>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // `nullif(?, 0)` yields NULL when the bound id is 0, so a City built with id 0 is stored
        // with a NULL id, and SQLite picks the key if `id` is the table's integer primary key.
        // With id 7, nullif returns 7, and OR REPLACE first removes any row that conflicts on a
        // unique column, then inserts.
        return "INSERT OR REPLACE INTO `cities` (`id`,`cityDataId`,`name`,`region`,`terrain`,`ownerId`,`factionOwnerId`,`food`,`money`,`iron`,`wood`,`population`,`popularity`,`nobleSupport`,`taxRate`,`armyIds`,`buildingIds`,`governorId`,`industry_type`,`industry_status`,`adjacent_counties`,`adjacent_passes`,`industry_level`,`industry_progress`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Placeholder numbers count from 1 and follow the column list above: id is 1 and
      // industry_progress is 24. A new column has to be added to both the SQL and this method at
      // the same position, or values land in the wrong columns.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final City entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCityDataId());
        // Text columns are bound with bindString and numeric ones with bindLong. This matches the
        // getString, getLong and getInt calls that map rows back into City objects.
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getRegion());
        statement.bindString(5, entity.getTerrain());
        statement.bindLong(6, entity.getOwnerId());
        statement.bindLong(7, entity.getFactionOwnerId());
        statement.bindLong(8, entity.getFood());
        statement.bindLong(9, entity.getMoney());
        statement.bindLong(10, entity.getIron());
        statement.bindLong(11, entity.getWood());
        statement.bindLong(12, entity.getPopulation());
        statement.bindLong(13, entity.getPopularity());
        statement.bindLong(14, entity.getNobleSupport());
        statement.bindLong(15, entity.getTaxRate());
        // armyIds and buildingIds are each stored as one text value. This class neither splits nor
        // joins them, so their format is set entirely by City and the code that builds it.
        statement.bindString(16, entity.getArmyIds());
        statement.bindString(17, entity.getBuildingIds());
        statement.bindLong(18, entity.getGovernorId());
        // The getters are camelCase while these columns are named industry_type, industry_status,
        // adjacent_counties and adjacent_passes. The only link between them is this
        // position-by-position order.
        statement.bindString(19, entity.getIndustryType());
        statement.bindString(20, entity.getIndustryStatus());
        statement.bindString(21, entity.getAdjacentCounties());
        statement.bindString(22, entity.getAdjacentPasses());
        statement.bindLong(23, entity.getIndustryLevel());
        statement.bindLong(24, entity.getIndustryProgress());
      }
    };
    // Used by delete. handle binds one City and runs the statement, reporting the number of rows
    // it removed.
    this.__deletionAdapterOfCity = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A City whose id matches no row deletes nothing and raises no error.
        return "DELETE FROM `cities` WHERE `id` = ?";
      }

      // Only placeholder 1 is bound, from getId. Changing the WHERE clause to more columns would
      // require binding them here too.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final City entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // Used by update. It shares the entity's full field list with the insert adapter but adds a
    // trailing key placeholder.
    this.__updateAdapterOfCity = new EntityDeletionOrUpdateAdapter<City>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // UPDATE OR ABORT stops the statement and undoes its own change if it breaks a constraint
        // such as a unique index. The 25th placeholder, in the WHERE clause, picks the row; `id`
        // is also set, to the same value.
        return "UPDATE OR ABORT `cities` SET `id` = ?,`cityDataId` = ?,`name` = ?,`region` = ?,`terrain` = ?,`ownerId` = ?,`factionOwnerId` = ?,`food` = ?,`money` = ?,`iron` = ?,`wood` = ?,`population` = ?,`popularity` = ?,`nobleSupport` = ?,`taxRate` = ?,`armyIds` = ?,`buildingIds` = ?,`governorId` = ?,`industry_type` = ?,`industry_status` = ?,`adjacent_counties` = ?,`adjacent_passes` = ?,`industry_level` = ?,`industry_progress` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final City entity) {
        // Placeholders 1 to 24 mirror the insert adapter's order and must be kept in step with it
        // and with the SET list.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getCityDataId());
        statement.bindString(3, entity.getName());
        statement.bindString(4, entity.getRegion());
        statement.bindString(5, entity.getTerrain());
        statement.bindLong(6, entity.getOwnerId());
        statement.bindLong(7, entity.getFactionOwnerId());
        statement.bindLong(8, entity.getFood());
        statement.bindLong(9, entity.getMoney());
        statement.bindLong(10, entity.getIron());
        statement.bindLong(11, entity.getWood());
        statement.bindLong(12, entity.getPopulation());
        statement.bindLong(13, entity.getPopularity());
        statement.bindLong(14, entity.getNobleSupport());
        statement.bindLong(15, entity.getTaxRate());
        statement.bindString(16, entity.getArmyIds());
        statement.bindString(17, entity.getBuildingIds());
        statement.bindLong(18, entity.getGovernorId());
        statement.bindString(19, entity.getIndustryType());
        statement.bindString(20, entity.getIndustryStatus());
        statement.bindString(21, entity.getAdjacentCounties());
        statement.bindString(22, entity.getAdjacentPasses());
        statement.bindLong(23, entity.getIndustryLevel());
        statement.bindLong(24, entity.getIndustryProgress());
        // Because getId is bound both here and at 1, the row keeps its id: for a City with id 12
        // the statement reads SET `id` = 12 ... WHERE `id` = 12. A City whose id is not in the
        // table updates zero rows silently.
        statement.bindLong(25, entity.getId());
      }
    };
    // Unlike the entity adapters, this statement takes no City and no arguments; deleteAll runs it
    // as it is.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Removes every row of cities unconditionally, since there is no WHERE clause.
        final String _query = "DELETE FROM cities";
        return _query;
      }
    };
  }

  // Suspends the caller. CoroutinesRoom.execute runs the callable with the true flag, which
  // selects Room's transaction dispatcher, and resumes $completion with the new row id.
  @Override
  public Object insert(final City city, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The order is begin, mark successful, end. If insertAndReturnId throws,
        // setTransactionSuccessful is skipped, the endTransaction in the finally rolls the write
        // back, and the exception reaches the caller.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the SQLite rowid of the inserted row. For an id of 0 that is
          // the key SQLite just chose; nothing here writes it back into the City passed in, so the
          // returned value is the only way to learn it.
          final Long _result = __insertionAdapterOfCity.insertAndReturnId(city);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // All the cities go in one transaction. If the third of five fails, none of the five remain,
  // because setTransactionSuccessful is never reached. An empty list just commits an empty
  // transaction.
  @Override
  public Object insertAll(final List<City> cities, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // insert walks the list, binding and executing the shared statement once per City. No
          // row ids come back on this path, unlike insert.
          __insertionAdapterOfCity.insert(cities);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // handle reports how many rows were removed, but the count is dropped, so the caller cannot tell
  // a deleted row from one that was never there.
  @Override
  public Object delete(final City city, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // A failure inside handle skips the success mark, so the finally ends the transaction
          // with a rollback.
          __deletionAdapterOfCity.handle(city);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // As with delete, the affected-row count from handle is discarded. The call completes normally
  // whether or not a row with that id existed.
  @Override
  public Object update(final City city, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // An ABORT on a constraint failure surfaces as an exception from handle. That skips
          // setTransactionSuccessful, so endTransaction rolls back.
          __updateAdapterOfCity.handle(city);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empties the table inside a write transaction, on the same dispatcher as the other writes.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands back the shared compiled statement, or a new one if another caller is
        // holding it. It is taken before the transaction opens so the outer finally can always
        // release it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of deleted rows is ignored; on an empty table this simply deletes zero
            // rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            // The transaction ends in the inner finally and the statement is released in the outer
            // one, so both steps run even if executeUpdateDelete throws.
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Resumes with the City whose id matches, or with null when none does.
  @Override
  public Object getById(final long id, final Continuation<? super City> $completion) {
    final String _sql = "SELECT * FROM cities WHERE id = ?";
    // acquire takes a pooled query object sized for one argument. It has to be released after use,
    // which the callable's finally does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // SQL arguments count from 1, so the id fills the single ? in the WHERE clause.
    _statement.bindLong(_argIndex, id);
    // The signal is passed to CoroutinesRoom.execute, letting cancellation of the calling
    // coroutine reach the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks a read that needs no transaction, so Room runs it on its query
    // dispatcher rather than the transaction one.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<City>() {
      @Override
      @Nullable
      public City call() throws Exception {
        // The cursor is opened inside the callable, on the worker thread, and the finally below
        // closes it once mapping starts.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before any row is read. A missing column
          // makes getColumnIndexOrThrow throw instead of reading the wrong field, so renaming a
          // column fails loudly at run time.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFactionOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionOwnerId");
          final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
          final int _cursorIndexOfIron = CursorUtil.getColumnIndexOrThrow(_cursor, "iron");
          final int _cursorIndexOfWood = CursorUtil.getColumnIndexOrThrow(_cursor, "wood");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "nobleSupport");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRate");
          final int _cursorIndexOfArmyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "armyIds");
          final int _cursorIndexOfBuildingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingIds");
          final int _cursorIndexOfGovernorId = CursorUtil.getColumnIndexOrThrow(_cursor, "governorId");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfAdjacentCounties = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_counties");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfIndustryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_level");
          final int _cursorIndexOfIndustryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_progress");
          final City _result;
          // moveToFirst is false on an empty result, which is the only path to null. If several
          // rows ever matched, only the first would be mapped.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpCityDataId;
            // cityDataId, food, money and the other counters are read with getInt, while the id
            // fields use getLong, matching the parameter types of City's constructor.
            _tmpCityDataId = _cursor.getInt(_cursorIndexOfCityDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final long _tmpFactionOwnerId;
            _tmpFactionOwnerId = _cursor.getLong(_cursorIndexOfFactionOwnerId);
            final int _tmpFood;
            _tmpFood = _cursor.getInt(_cursorIndexOfFood);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            final int _tmpIron;
            _tmpIron = _cursor.getInt(_cursorIndexOfIron);
            final int _tmpWood;
            _tmpWood = _cursor.getInt(_cursorIndexOfWood);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            final String _tmpArmyIds;
            _tmpArmyIds = _cursor.getString(_cursorIndexOfArmyIds);
            final String _tmpBuildingIds;
            _tmpBuildingIds = _cursor.getString(_cursorIndexOfBuildingIds);
            final long _tmpGovernorId;
            _tmpGovernorId = _cursor.getLong(_cursorIndexOfGovernorId);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            final String _tmpAdjacentCounties;
            _tmpAdjacentCounties = _cursor.getString(_cursorIndexOfAdjacentCounties);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            final int _tmpIndustryLevel;
            _tmpIndustryLevel = _cursor.getInt(_cursorIndexOfIndustryLevel);
            final int _tmpIndustryProgress;
            _tmpIndustryProgress = _cursor.getInt(_cursorIndexOfIndustryProgress);
            // Arguments go to City's constructor in the same 24-field order as the column list, so
            // reordering that constructor means reordering this call too.
            _result = new City(_tmpId,_tmpCityDataId,_tmpName,_tmpRegion,_tmpTerrain,_tmpOwnerId,_tmpFactionOwnerId,_tmpFood,_tmpMoney,_tmpIron,_tmpWood,_tmpPopulation,_tmpPopularity,_tmpNobleSupport,_tmpTaxRate,_tmpArmyIds,_tmpBuildingIds,_tmpGovernorId,_tmpIndustryType,_tmpIndustryStatus,_tmpAdjacentCounties,_tmpAdjacentPasses,_tmpIndustryLevel,_tmpIndustryProgress);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed and then the query object is returned to the pool, even when a
          // lookup or getter above throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Uses the same row mapping as getById, but every matching row becomes a City. No match gives an
  // empty list, not null.
  @Override
  public Object getByOwnerId(final long ownerId,
      final Continuation<? super List<City>> $completion) {
    // There is no ORDER BY, so the list arrives in whatever order SQLite scans the rows.
    final String _sql = "SELECT * FROM cities WHERE ownerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<City>>() {
      @Override
      @NonNull
      public List<City> call() throws Exception {
        // Each call opens its own cursor over its own pooled query, so concurrent calls with
        // different owners do not share bindings.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFactionOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionOwnerId");
          final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
          final int _cursorIndexOfIron = CursorUtil.getColumnIndexOrThrow(_cursor, "iron");
          final int _cursorIndexOfWood = CursorUtil.getColumnIndexOrThrow(_cursor, "wood");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "nobleSupport");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRate");
          final int _cursorIndexOfArmyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "armyIds");
          final int _cursorIndexOfBuildingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingIds");
          final int _cursorIndexOfGovernorId = CursorUtil.getColumnIndexOrThrow(_cursor, "governorId");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfAdjacentCounties = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_counties");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfIndustryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_level");
          final int _cursorIndexOfIndustryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_progress");
          // getCount sizes the list up front; for 3 matching rows it starts with room for exactly
          // 3 cities.
          final List<City> _result = new ArrayList<City>(_cursor.getCount());
          // A new cursor sits before the first row, so moveToNext visits each row once and the
          // loop stops after the last.
          while (_cursor.moveToNext()) {
            final City _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpCityDataId;
            _tmpCityDataId = _cursor.getInt(_cursorIndexOfCityDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final long _tmpFactionOwnerId;
            _tmpFactionOwnerId = _cursor.getLong(_cursorIndexOfFactionOwnerId);
            final int _tmpFood;
            _tmpFood = _cursor.getInt(_cursorIndexOfFood);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            final int _tmpIron;
            _tmpIron = _cursor.getInt(_cursorIndexOfIron);
            final int _tmpWood;
            _tmpWood = _cursor.getInt(_cursorIndexOfWood);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            final String _tmpArmyIds;
            _tmpArmyIds = _cursor.getString(_cursorIndexOfArmyIds);
            final String _tmpBuildingIds;
            _tmpBuildingIds = _cursor.getString(_cursorIndexOfBuildingIds);
            final long _tmpGovernorId;
            _tmpGovernorId = _cursor.getLong(_cursorIndexOfGovernorId);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            final String _tmpAdjacentCounties;
            _tmpAdjacentCounties = _cursor.getString(_cursorIndexOfAdjacentCounties);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            final int _tmpIndustryLevel;
            _tmpIndustryLevel = _cursor.getInt(_cursorIndexOfIndustryLevel);
            final int _tmpIndustryProgress;
            _tmpIndustryProgress = _cursor.getInt(_cursorIndexOfIndustryProgress);
            _item = new City(_tmpId,_tmpCityDataId,_tmpName,_tmpRegion,_tmpTerrain,_tmpOwnerId,_tmpFactionOwnerId,_tmpFood,_tmpMoney,_tmpIron,_tmpWood,_tmpPopulation,_tmpPopularity,_tmpNobleSupport,_tmpTaxRate,_tmpArmyIds,_tmpBuildingIds,_tmpGovernorId,_tmpIndustryType,_tmpIndustryStatus,_tmpAdjacentCounties,_tmpAdjacentPasses,_tmpIndustryLevel,_tmpIndustryProgress);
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

  // Unlike getByOwnerId, this returns at once with a cold Flow. Each collection runs the query and
  // reruns it whenever Room reports a write to cities, emitting a fresh list every time.
  @Override
  public Flow<List<City>> getByOwnerIdFlow(final long ownerId) {
    final String _sql = "SELECT * FROM cities WHERE ownerId = ?";
    // The query object is acquired once here, not per run, because the same bound statement serves
    // every re-query of the Flow.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ownerId);
    // The table array names what Room watches. A write to any row of cities, for any owner,
    // triggers a re-query even if this owner's rows did not change.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"cities"}, new Callable<List<City>>() {
      @Override
      @NonNull
      public List<City> call() throws Exception {
        // Runs once per emission and opens a new cursor each time over the same bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFactionOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionOwnerId");
          final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
          final int _cursorIndexOfIron = CursorUtil.getColumnIndexOrThrow(_cursor, "iron");
          final int _cursorIndexOfWood = CursorUtil.getColumnIndexOrThrow(_cursor, "wood");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "nobleSupport");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRate");
          final int _cursorIndexOfArmyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "armyIds");
          final int _cursorIndexOfBuildingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingIds");
          final int _cursorIndexOfGovernorId = CursorUtil.getColumnIndexOrThrow(_cursor, "governorId");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfAdjacentCounties = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_counties");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfIndustryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_level");
          final int _cursorIndexOfIndustryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_progress");
          final List<City> _result = new ArrayList<City>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final City _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpCityDataId;
            _tmpCityDataId = _cursor.getInt(_cursorIndexOfCityDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final long _tmpFactionOwnerId;
            _tmpFactionOwnerId = _cursor.getLong(_cursorIndexOfFactionOwnerId);
            final int _tmpFood;
            _tmpFood = _cursor.getInt(_cursorIndexOfFood);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            final int _tmpIron;
            _tmpIron = _cursor.getInt(_cursorIndexOfIron);
            final int _tmpWood;
            _tmpWood = _cursor.getInt(_cursorIndexOfWood);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            final String _tmpArmyIds;
            _tmpArmyIds = _cursor.getString(_cursorIndexOfArmyIds);
            final String _tmpBuildingIds;
            _tmpBuildingIds = _cursor.getString(_cursorIndexOfBuildingIds);
            final long _tmpGovernorId;
            _tmpGovernorId = _cursor.getLong(_cursorIndexOfGovernorId);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            final String _tmpAdjacentCounties;
            _tmpAdjacentCounties = _cursor.getString(_cursorIndexOfAdjacentCounties);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            final int _tmpIndustryLevel;
            _tmpIndustryLevel = _cursor.getInt(_cursorIndexOfIndustryLevel);
            final int _tmpIndustryProgress;
            _tmpIndustryProgress = _cursor.getInt(_cursorIndexOfIndustryProgress);
            _item = new City(_tmpId,_tmpCityDataId,_tmpName,_tmpRegion,_tmpTerrain,_tmpOwnerId,_tmpFactionOwnerId,_tmpFood,_tmpMoney,_tmpIron,_tmpWood,_tmpPopulation,_tmpPopularity,_tmpNobleSupport,_tmpTaxRate,_tmpArmyIds,_tmpBuildingIds,_tmpGovernorId,_tmpIndustryType,_tmpIndustryStatus,_tmpAdjacentCounties,_tmpAdjacentPasses,_tmpIndustryLevel,_tmpIndustryProgress);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per emission. Releasing the query here would return it to
          // the pool while later emissions still need it.
          _cursor.close();
        }
      }

      // The pooled query goes back only when the garbage collector finalizes this callable. The
      // moment it is returned therefore depends on the collector, not on when collecting the Flow
      // stops.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Lists the cities whose factionOwnerId equals the argument, as an empty list when there are
  // none. It differs from getByOwnerId only in the column it filters on.
  @Override
  public Object getByFactionOwnerId(final long factionOwnerId,
      final Continuation<? super List<City>> $completion) {
    final String _sql = "SELECT * FROM cities WHERE factionOwnerId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, factionOwnerId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<City>>() {
      @Override
      @NonNull
      public List<City> call() throws Exception {
        // Mapping matches the other list reads, so a change to City's columns has to be repeated
        // in this block as well.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFactionOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionOwnerId");
          final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
          final int _cursorIndexOfIron = CursorUtil.getColumnIndexOrThrow(_cursor, "iron");
          final int _cursorIndexOfWood = CursorUtil.getColumnIndexOrThrow(_cursor, "wood");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "nobleSupport");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRate");
          final int _cursorIndexOfArmyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "armyIds");
          final int _cursorIndexOfBuildingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingIds");
          final int _cursorIndexOfGovernorId = CursorUtil.getColumnIndexOrThrow(_cursor, "governorId");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfAdjacentCounties = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_counties");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfIndustryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_level");
          final int _cursorIndexOfIndustryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_progress");
          // With no matching faction the cursor count is 0 and the returned list is empty.
          final List<City> _result = new ArrayList<City>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final City _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpCityDataId;
            _tmpCityDataId = _cursor.getInt(_cursorIndexOfCityDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final long _tmpFactionOwnerId;
            _tmpFactionOwnerId = _cursor.getLong(_cursorIndexOfFactionOwnerId);
            final int _tmpFood;
            _tmpFood = _cursor.getInt(_cursorIndexOfFood);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            final int _tmpIron;
            _tmpIron = _cursor.getInt(_cursorIndexOfIron);
            final int _tmpWood;
            _tmpWood = _cursor.getInt(_cursorIndexOfWood);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            final String _tmpArmyIds;
            _tmpArmyIds = _cursor.getString(_cursorIndexOfArmyIds);
            final String _tmpBuildingIds;
            _tmpBuildingIds = _cursor.getString(_cursorIndexOfBuildingIds);
            final long _tmpGovernorId;
            _tmpGovernorId = _cursor.getLong(_cursorIndexOfGovernorId);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            final String _tmpAdjacentCounties;
            _tmpAdjacentCounties = _cursor.getString(_cursorIndexOfAdjacentCounties);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            final int _tmpIndustryLevel;
            _tmpIndustryLevel = _cursor.getInt(_cursorIndexOfIndustryLevel);
            final int _tmpIndustryProgress;
            _tmpIndustryProgress = _cursor.getInt(_cursorIndexOfIndustryProgress);
            _item = new City(_tmpId,_tmpCityDataId,_tmpName,_tmpRegion,_tmpTerrain,_tmpOwnerId,_tmpFactionOwnerId,_tmpFood,_tmpMoney,_tmpIron,_tmpWood,_tmpPopulation,_tmpPopularity,_tmpNobleSupport,_tmpTaxRate,_tmpArmyIds,_tmpBuildingIds,_tmpGovernorId,_tmpIndustryType,_tmpIndustryStatus,_tmpAdjacentCounties,_tmpAdjacentPasses,_tmpIndustryLevel,_tmpIndustryProgress);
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

  // Selects cities whose factionOwnerId is 0. The 0 is written into the SQL itself, so no argument
  // is bound and the query object is acquired for 0 arguments.
  @Override
  public Object getNeutralCities(final Continuation<? super List<City>> $completion) {
    final String _sql = "SELECT * FROM cities WHERE factionOwnerId = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<City>>() {
      @Override
      @NonNull
      public List<City> call() throws Exception {
        // The query has no placeholders, so the cursor reflects the table as it is when the
        // callable runs, not when this method was called.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFactionOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionOwnerId");
          final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
          final int _cursorIndexOfIron = CursorUtil.getColumnIndexOrThrow(_cursor, "iron");
          final int _cursorIndexOfWood = CursorUtil.getColumnIndexOrThrow(_cursor, "wood");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "nobleSupport");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRate");
          final int _cursorIndexOfArmyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "armyIds");
          final int _cursorIndexOfBuildingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingIds");
          final int _cursorIndexOfGovernorId = CursorUtil.getColumnIndexOrThrow(_cursor, "governorId");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfAdjacentCounties = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_counties");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfIndustryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_level");
          final int _cursorIndexOfIndustryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_progress");
          // Rows with any non-zero factionOwnerId never reach this loop; an empty result gives an
          // empty list.
          final List<City> _result = new ArrayList<City>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final City _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpCityDataId;
            _tmpCityDataId = _cursor.getInt(_cursorIndexOfCityDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final long _tmpFactionOwnerId;
            _tmpFactionOwnerId = _cursor.getLong(_cursorIndexOfFactionOwnerId);
            final int _tmpFood;
            _tmpFood = _cursor.getInt(_cursorIndexOfFood);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            final int _tmpIron;
            _tmpIron = _cursor.getInt(_cursorIndexOfIron);
            final int _tmpWood;
            _tmpWood = _cursor.getInt(_cursorIndexOfWood);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            final String _tmpArmyIds;
            _tmpArmyIds = _cursor.getString(_cursorIndexOfArmyIds);
            final String _tmpBuildingIds;
            _tmpBuildingIds = _cursor.getString(_cursorIndexOfBuildingIds);
            final long _tmpGovernorId;
            _tmpGovernorId = _cursor.getLong(_cursorIndexOfGovernorId);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            final String _tmpAdjacentCounties;
            _tmpAdjacentCounties = _cursor.getString(_cursorIndexOfAdjacentCounties);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            final int _tmpIndustryLevel;
            _tmpIndustryLevel = _cursor.getInt(_cursorIndexOfIndustryLevel);
            final int _tmpIndustryProgress;
            _tmpIndustryProgress = _cursor.getInt(_cursorIndexOfIndustryProgress);
            _item = new City(_tmpId,_tmpCityDataId,_tmpName,_tmpRegion,_tmpTerrain,_tmpOwnerId,_tmpFactionOwnerId,_tmpFood,_tmpMoney,_tmpIron,_tmpWood,_tmpPopulation,_tmpPopularity,_tmpNobleSupport,_tmpTaxRate,_tmpArmyIds,_tmpBuildingIds,_tmpGovernorId,_tmpIndustryType,_tmpIndustryStatus,_tmpAdjacentCounties,_tmpAdjacentPasses,_tmpIndustryLevel,_tmpIndustryProgress);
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

  // Returns every City in the table with no filter and no ordering, using the same row mapping as
  // the other list reads.
  @Override
  public Object getAll(final Continuation<? super List<City>> $completion) {
    final String _sql = "SELECT * FROM cities";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<City>>() {
      @Override
      @NonNull
      public List<City> call() throws Exception {
        // The whole table is read into memory at once, one City per row, before the list is
        // returned.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfCityDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityDataId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfRegion = CursorUtil.getColumnIndexOrThrow(_cursor, "region");
          final int _cursorIndexOfTerrain = CursorUtil.getColumnIndexOrThrow(_cursor, "terrain");
          final int _cursorIndexOfOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "ownerId");
          final int _cursorIndexOfFactionOwnerId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionOwnerId");
          final int _cursorIndexOfFood = CursorUtil.getColumnIndexOrThrow(_cursor, "food");
          final int _cursorIndexOfMoney = CursorUtil.getColumnIndexOrThrow(_cursor, "money");
          final int _cursorIndexOfIron = CursorUtil.getColumnIndexOrThrow(_cursor, "iron");
          final int _cursorIndexOfWood = CursorUtil.getColumnIndexOrThrow(_cursor, "wood");
          final int _cursorIndexOfPopulation = CursorUtil.getColumnIndexOrThrow(_cursor, "population");
          final int _cursorIndexOfPopularity = CursorUtil.getColumnIndexOrThrow(_cursor, "popularity");
          final int _cursorIndexOfNobleSupport = CursorUtil.getColumnIndexOrThrow(_cursor, "nobleSupport");
          final int _cursorIndexOfTaxRate = CursorUtil.getColumnIndexOrThrow(_cursor, "taxRate");
          final int _cursorIndexOfArmyIds = CursorUtil.getColumnIndexOrThrow(_cursor, "armyIds");
          final int _cursorIndexOfBuildingIds = CursorUtil.getColumnIndexOrThrow(_cursor, "buildingIds");
          final int _cursorIndexOfGovernorId = CursorUtil.getColumnIndexOrThrow(_cursor, "governorId");
          final int _cursorIndexOfIndustryType = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_type");
          final int _cursorIndexOfIndustryStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_status");
          final int _cursorIndexOfAdjacentCounties = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_counties");
          final int _cursorIndexOfAdjacentPasses = CursorUtil.getColumnIndexOrThrow(_cursor, "adjacent_passes");
          final int _cursorIndexOfIndustryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_level");
          final int _cursorIndexOfIndustryProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "industry_progress");
          // On an empty table getCount is 0 and the loop body never runs, so the result is an
          // empty list.
          final List<City> _result = new ArrayList<City>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final City _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final int _tmpCityDataId;
            _tmpCityDataId = _cursor.getInt(_cursorIndexOfCityDataId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmpRegion;
            _tmpRegion = _cursor.getString(_cursorIndexOfRegion);
            final String _tmpTerrain;
            _tmpTerrain = _cursor.getString(_cursorIndexOfTerrain);
            final long _tmpOwnerId;
            _tmpOwnerId = _cursor.getLong(_cursorIndexOfOwnerId);
            final long _tmpFactionOwnerId;
            _tmpFactionOwnerId = _cursor.getLong(_cursorIndexOfFactionOwnerId);
            final int _tmpFood;
            _tmpFood = _cursor.getInt(_cursorIndexOfFood);
            final int _tmpMoney;
            _tmpMoney = _cursor.getInt(_cursorIndexOfMoney);
            final int _tmpIron;
            _tmpIron = _cursor.getInt(_cursorIndexOfIron);
            final int _tmpWood;
            _tmpWood = _cursor.getInt(_cursorIndexOfWood);
            final int _tmpPopulation;
            _tmpPopulation = _cursor.getInt(_cursorIndexOfPopulation);
            final int _tmpPopularity;
            _tmpPopularity = _cursor.getInt(_cursorIndexOfPopularity);
            final int _tmpNobleSupport;
            _tmpNobleSupport = _cursor.getInt(_cursorIndexOfNobleSupport);
            final int _tmpTaxRate;
            _tmpTaxRate = _cursor.getInt(_cursorIndexOfTaxRate);
            final String _tmpArmyIds;
            _tmpArmyIds = _cursor.getString(_cursorIndexOfArmyIds);
            final String _tmpBuildingIds;
            _tmpBuildingIds = _cursor.getString(_cursorIndexOfBuildingIds);
            final long _tmpGovernorId;
            _tmpGovernorId = _cursor.getLong(_cursorIndexOfGovernorId);
            final String _tmpIndustryType;
            _tmpIndustryType = _cursor.getString(_cursorIndexOfIndustryType);
            final String _tmpIndustryStatus;
            _tmpIndustryStatus = _cursor.getString(_cursorIndexOfIndustryStatus);
            final String _tmpAdjacentCounties;
            _tmpAdjacentCounties = _cursor.getString(_cursorIndexOfAdjacentCounties);
            final String _tmpAdjacentPasses;
            _tmpAdjacentPasses = _cursor.getString(_cursorIndexOfAdjacentPasses);
            final int _tmpIndustryLevel;
            _tmpIndustryLevel = _cursor.getInt(_cursorIndexOfIndustryLevel);
            final int _tmpIndustryProgress;
            _tmpIndustryProgress = _cursor.getInt(_cursorIndexOfIndustryProgress);
            _item = new City(_tmpId,_tmpCityDataId,_tmpName,_tmpRegion,_tmpTerrain,_tmpOwnerId,_tmpFactionOwnerId,_tmpFood,_tmpMoney,_tmpIron,_tmpWood,_tmpPopulation,_tmpPopularity,_tmpNobleSupport,_tmpTaxRate,_tmpArmyIds,_tmpBuildingIds,_tmpGovernorId,_tmpIndustryType,_tmpIndustryStatus,_tmpAdjacentCounties,_tmpAdjacentPasses,_tmpIndustryLevel,_tmpIndustryProgress);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query is released after every call, so repeated getAll calls each take and return
          // their own pooled object.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Lists the type converters this DAO depends on. It is empty because every City field is bound
  // with bindLong or bindString and read with getLong, getInt or getString, which needs no
  // conversion.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
