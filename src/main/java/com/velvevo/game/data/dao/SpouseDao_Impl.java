/*
 * Stores and loads Spouse records in the spouses table of one RoomDatabase, implementing
 * SpouseDao. Insert, update and delete of entities go through adapters built once in the
 * constructor, and deleteAll goes through a cached shared statement. The calling method opens and
 * closes a transaction around each of these writes, and each runs as a suspending call through
 * CoroutinesRoom.execute. The one-shot reads bind their key into a pooled RoomSQLiteQuery, turn
 * each cursor row into a Spouse by finding the 19 column indices by name, and then release the
 * query. getByLordIdFlow instead keeps its query bound and re-runs it whenever the spouses table
 * changes.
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

import com.velvevo.game.data.entity.Spouse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Every instance method works through the single RoomDatabase given to the constructor. Apart from
 * the three adapters and the shared delete-all statement, which are reused on every call, no state
 * is kept between calls.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class SpouseDao_Impl implements SpouseDao {
  // Database that supplies connections for every query, and whose
  // beginTransaction/setTransactionSuccessful/endTransaction calls frame each write below.
  private final RoomDatabase __db;

  // Adapter used by both insert and insertAll. It writes all 19 columns and replaces any row that
  // has the same key.
  private final EntityInsertionAdapter<Spouse> __insertionAdapterOfSpouse;

  // Adapter used by delete. Only the entity's id is read, so a Spouse whose other fields differ
  // from the stored row still deletes that row.
  private final EntityDeletionOrUpdateAdapter<Spouse> __deletionAdapterOfSpouse;

  // Adapter used by update. It rewrites every column of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<Spouse> __updateAdapterOfSpouse;

  // Compiled once and handed out by acquire/release in deleteAll, so repeated calls reuse the same
  // prepared DELETE instead of compiling it again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds the adapters and the shared statement here, once per instance. Their SQL comes from
  // each createQuery override, and their parameter filling comes from each bind override.
  public SpouseDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfSpouse = new EntityInsertionAdapter<Spouse>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL before it reaches the table. A new Spouse built
        // with id 0 is therefore written with a NULL id, while id 7 is written as 7. OR REPLACE
        // means that if a row with id 7 already exists, it is removed and the new values take its
        // place, with no constraint error.
        return "INSERT OR REPLACE INTO `spouses` (`id`,`name`,`lordId`,`factionId`,`isLocalNoble`,`age`,`charm`,`character`,`marriageTurn`,`relationBonus`,`satisfaction`,`health`,`isPregnant`,`pregnancyTurn`,`familyName`,`childrenCount`,`lastInteractionTurn`,`turnsWithoutChildbirth`,`lastChildbirthYear`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Parameter positions 1 to 19 must follow the column list in createQuery exactly. Moving a
      // column in either place without the other would write values into the wrong columns, with
      // no error when the types still fit.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Spouse entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getLordId());
        statement.bindLong(4, entity.getFactionId());
        // SQLite has no boolean column type here, so the flag is stored as 1 for true and 0 for
        // false. The readers below turn it back with != 0.
        final int _tmp = entity.isLocalNoble() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getAge());
        statement.bindLong(7, entity.getCharm());
        statement.bindString(8, entity.getCharacter());
        statement.bindLong(9, entity.getMarriageTurn());
        statement.bindLong(10, entity.getRelationBonus());
        statement.bindLong(11, entity.getSatisfaction());
        statement.bindLong(12, entity.getHealth());
        final int _tmp_1 = entity.isPregnant() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        statement.bindLong(14, entity.getPregnancyTurn());
        statement.bindString(15, entity.getFamilyName());
        statement.bindLong(16, entity.getChildrenCount());
        statement.bindLong(17, entity.getLastInteractionTurn());
        statement.bindLong(18, entity.getTurnsWithoutChildbirth());
        statement.bindLong(19, entity.getLastChildbirthYear());
      }
    };
    this.__deletionAdapterOfSpouse = new EntityDeletionOrUpdateAdapter<Spouse>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A row is matched only by id. If no row has that id, the statement changes nothing and
        // raises no error.
        return "DELETE FROM `spouses` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Spouse entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfSpouse = new EntityDeletionOrUpdateAdapter<Spouse>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // OR ABORT makes a constraint failure stop this statement with an exception instead of
        // silently replacing or ignoring rows. The id appears both in SET and in WHERE, so it is
        // written back with the value it is matched by.
        return "UPDATE OR ABORT `spouses` SET `id` = ?,`name` = ?,`lordId` = ?,`factionId` = ?,`isLocalNoble` = ?,`age` = ?,`charm` = ?,`character` = ?,`marriageTurn` = ?,`relationBonus` = ?,`satisfaction` = ?,`health` = ?,`isPregnant` = ?,`pregnancyTurn` = ?,`familyName` = ?,`childrenCount` = ?,`lastInteractionTurn` = ?,`turnsWithoutChildbirth` = ?,`lastChildbirthYear` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement, @NonNull final Spouse entity) {
        // Positions 1 to 19 use the same order and boolean encoding as the insert adapter's bind.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getLordId());
        statement.bindLong(4, entity.getFactionId());
        final int _tmp = entity.isLocalNoble() ? 1 : 0;
        statement.bindLong(5, _tmp);
        statement.bindLong(6, entity.getAge());
        statement.bindLong(7, entity.getCharm());
        statement.bindString(8, entity.getCharacter());
        statement.bindLong(9, entity.getMarriageTurn());
        statement.bindLong(10, entity.getRelationBonus());
        statement.bindLong(11, entity.getSatisfaction());
        statement.bindLong(12, entity.getHealth());
        final int _tmp_1 = entity.isPregnant() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        statement.bindLong(14, entity.getPregnancyTurn());
        statement.bindString(15, entity.getFamilyName());
        statement.bindLong(16, entity.getChildrenCount());
        statement.bindLong(17, entity.getLastInteractionTurn());
        statement.bindLong(18, entity.getTurnsWithoutChildbirth());
        statement.bindLong(19, entity.getLastChildbirthYear());
        // The 20th parameter fills WHERE `id` = ?. Because it is the same id as position 1, an
        // update never moves a row to a different key.
        statement.bindLong(20, entity.getId());
      }
    };
    // No parameters are bound, so the statement can be reused as it stands on every deleteAll
    // call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every row in spouses is removed.
        final String _query = "DELETE FROM spouses";
        return _query;
      }
    };
  }

  // Suspends until the insert finishes and yields the key of the written row. The true argument
  // asks Room to run the work as a write transaction.
  @Override
  public Object insert(final Spouse spouse, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // Begins before the adapter writes, so the write commits or rolls back as one unit.
        __db.beginTransaction();
        try {
          // insertAndReturnId returns the row id SQLite reports for the write. For a Spouse passed
          // in with id 0, this is the id the table assigned, which the caller needs because the
          // entity it holds still says 0.
          final Long _result = __insertionAdapterOfSpouse.insertAndReturnId(spouse);
          // Reached only if the insert did not throw. Without this call, endTransaction would roll
          // the insert back even when it succeeded.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // In finally, so the transaction is always closed. If an exception skipped
          // setTransactionSuccessful, the work is rolled back and the exception reaches the
          // caller.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Inserts the whole list inside one transaction. If any element fails, none of the list stays
  // written. An empty list opens and commits a transaction that writes nothing.
  @Override
  public Object insertAll(final List<Spouse> spouses,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each element goes through the same INSERT OR REPLACE as insert. Two entries with the
          // same nonzero id leave only the later one, and ids are not returned.
          __insertionAdapterOfSpouse.insert(spouses);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Deletes the row whose id equals spouse's id, inside its own transaction.
  @Override
  public Object delete(final Spouse spouse, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle returns how many rows were removed, which is dropped here. Deleting a Spouse
          // that is not stored therefore finishes normally with nothing changed.
          __deletionAdapterOfSpouse.handle(spouse);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Rewrites the stored row that has spouse's id with all of spouse's current field values.
  @Override
  public Object update(final Spouse spouse, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // If no stored row has this id, nothing changes and no error is raised, so update does
          // not insert. A constraint failure throws, skips setTransactionSuccessful, and the
          // finally block rolls the transaction back.
          __updateAdapterOfSpouse.handle(spouse);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  // Empties the spouses table in one transaction, using the cached shared statement.
  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // acquire hands out the prepared statement. It must be paired with the release in the
        // outer finally so later calls can reuse it.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          // The transaction is nested inside the acquire/release pair. It therefore ends before
          // the statement is released, on both the normal path and the failing path.
          __db.beginTransaction();
          try {
            // The count of deleted rows is not used. Running this on an empty table simply deletes
            // zero rows.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Outer finally, so the statement is returned even when the delete or the commit throws.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up one Spouse by id and returns it, or null when no row has that id.
  @Override
  public Object getById(final long id, final Continuation<? super Spouse> $completion) {
    // Selects every column, so the reader below finds columns by name rather than assuming their
    // order.
    final String _sql = "SELECT * FROM spouses WHERE id = ?";
    // Takes a query object from Room's pool with room for one argument. It is bound here, before
    // the callable runs, and released in the callable's finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    // The signal is handed to CoroutinesRoom.execute together with the work.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false marks this as a read that needs no transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Spouse>() {
      @Override
      @Nullable
      public Spouse call() throws Exception {
        // The null argument means this cursor is not tied to a cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Each column index is looked up once, before any row is read. getColumnIndexOrThrow
          // throws if the table lacks the named column, so a renamed column fails here rather than
          // returning wrong data.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfIsLocalNoble = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalNoble");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfMarriageTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTurn");
          final int _cursorIndexOfRelationBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "relationBonus");
          final int _cursorIndexOfSatisfaction = CursorUtil.getColumnIndexOrThrow(_cursor, "satisfaction");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsPregnant = CursorUtil.getColumnIndexOrThrow(_cursor, "isPregnant");
          final int _cursorIndexOfPregnancyTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "pregnancyTurn");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChildrenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenCount");
          final int _cursorIndexOfLastInteractionTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInteractionTurn");
          final int _cursorIndexOfTurnsWithoutChildbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutChildbirth");
          final int _cursorIndexOfLastChildbirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChildbirthYear");
          final Spouse _result;
          // moveToFirst is false when the result is empty, which gives null. If several rows
          // matched, only the first would be turned into a Spouse.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final boolean _tmpIsLocalNoble;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalNoble);
            // Any nonzero stored value counts as true. For example, 1 gives true, 0 gives false,
            // and a stray 2 also gives true.
            _tmpIsLocalNoble = _tmp != 0;
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final int _tmpMarriageTurn;
            _tmpMarriageTurn = _cursor.getInt(_cursorIndexOfMarriageTurn);
            final int _tmpRelationBonus;
            _tmpRelationBonus = _cursor.getInt(_cursorIndexOfRelationBonus);
            final int _tmpSatisfaction;
            _tmpSatisfaction = _cursor.getInt(_cursorIndexOfSatisfaction);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsPregnant;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPregnant);
            _tmpIsPregnant = _tmp_1 != 0;
            final int _tmpPregnancyTurn;
            _tmpPregnancyTurn = _cursor.getInt(_cursorIndexOfPregnancyTurn);
            final String _tmpFamilyName;
            _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
            final int _tmpChildrenCount;
            _tmpChildrenCount = _cursor.getInt(_cursorIndexOfChildrenCount);
            final int _tmpLastInteractionTurn;
            _tmpLastInteractionTurn = _cursor.getInt(_cursorIndexOfLastInteractionTurn);
            final int _tmpTurnsWithoutChildbirth;
            _tmpTurnsWithoutChildbirth = _cursor.getInt(_cursorIndexOfTurnsWithoutChildbirth);
            final int _tmpLastChildbirthYear;
            _tmpLastChildbirthYear = _cursor.getInt(_cursorIndexOfLastChildbirthYear);
            // The arguments must stay in the order of the Spouse constructor's parameters. Several
            // neighbours share a type (long ids, int counters, String fields), so a swap would
            // compile and still mix up values.
            _result = new Spouse(_tmpId,_tmpName,_tmpLordId,_tmpFactionId,_tmpIsLocalNoble,_tmpAge,_tmpCharm,_tmpCharacter,_tmpMarriageTurn,_tmpRelationBonus,_tmpSatisfaction,_tmpHealth,_tmpIsPregnant,_tmpPregnancyTurn,_tmpFamilyName,_tmpChildrenCount,_tmpLastInteractionTurn,_tmpTurnsWithoutChildbirth,_tmpLastChildbirthYear);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, because the query object goes back
          // to the pool and may be reused.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every Spouse whose lordId matches. When none match, the result is an empty list, never
  // null.
  @Override
  public Object getByLordId(final long lordId, final Continuation<? super List<Spouse>> $completion) {
    final String _sql = "SELECT * FROM spouses WHERE lordId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, lordId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Spouse>>() {
      @Override
      @NonNull
      public List<Spouse> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfIsLocalNoble = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalNoble");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfMarriageTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTurn");
          final int _cursorIndexOfRelationBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "relationBonus");
          final int _cursorIndexOfSatisfaction = CursorUtil.getColumnIndexOrThrow(_cursor, "satisfaction");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsPregnant = CursorUtil.getColumnIndexOrThrow(_cursor, "isPregnant");
          final int _cursorIndexOfPregnancyTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "pregnancyTurn");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChildrenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenCount");
          final int _cursorIndexOfLastInteractionTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInteractionTurn");
          final int _cursorIndexOfTurnsWithoutChildbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutChildbirth");
          final int _cursorIndexOfLastChildbirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChildbirthYear");
          // The list is sized to the cursor's row count up front, so adding items never needs to
          // grow it.
          final List<Spouse> _result = new ArrayList<Spouse>(_cursor.getCount());
          // A fresh cursor sits before the first row, so the first moveToNext lands on row one and
          // the loop ends once the last row has been read.
          while (_cursor.moveToNext()) {
            final Spouse _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final boolean _tmpIsLocalNoble;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalNoble);
            _tmpIsLocalNoble = _tmp != 0;
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final int _tmpMarriageTurn;
            _tmpMarriageTurn = _cursor.getInt(_cursorIndexOfMarriageTurn);
            final int _tmpRelationBonus;
            _tmpRelationBonus = _cursor.getInt(_cursorIndexOfRelationBonus);
            final int _tmpSatisfaction;
            _tmpSatisfaction = _cursor.getInt(_cursorIndexOfSatisfaction);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsPregnant;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPregnant);
            _tmpIsPregnant = _tmp_1 != 0;
            final int _tmpPregnancyTurn;
            _tmpPregnancyTurn = _cursor.getInt(_cursorIndexOfPregnancyTurn);
            final String _tmpFamilyName;
            _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
            final int _tmpChildrenCount;
            _tmpChildrenCount = _cursor.getInt(_cursorIndexOfChildrenCount);
            final int _tmpLastInteractionTurn;
            _tmpLastInteractionTurn = _cursor.getInt(_cursorIndexOfLastInteractionTurn);
            final int _tmpTurnsWithoutChildbirth;
            _tmpTurnsWithoutChildbirth = _cursor.getInt(_cursorIndexOfTurnsWithoutChildbirth);
            final int _tmpLastChildbirthYear;
            _tmpLastChildbirthYear = _cursor.getInt(_cursorIndexOfLastChildbirthYear);
            // Row mapping is the same as in getById: ids as long, flags through != 0, and
            // everything else as int or String.
            _item = new Spouse(_tmpId,_tmpName,_tmpLordId,_tmpFactionId,_tmpIsLocalNoble,_tmpAge,_tmpCharm,_tmpCharacter,_tmpMarriageTurn,_tmpRelationBonus,_tmpSatisfaction,_tmpHealth,_tmpIsPregnant,_tmpPregnancyTurn,_tmpFamilyName,_tmpChildrenCount,_tmpLastInteractionTurn,_tmpTurnsWithoutChildbirth,_tmpLastChildbirthYear);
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

  // Same lordId filter as getByLordId, but returned as a Flow. Each emission is a full, freshly
  // read list rather than a change set.
  @Override
  public Flow<List<Spouse>> getByLordIdFlow(final long lordId) {
    final String _sql = "SELECT * FROM spouses WHERE lordId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound once here and never re-bound. Every re-run of the callable therefore uses the same
    // lordId.
    _statement.bindLong(_argIndex, lordId);
    // The table array names spouses as the table to watch. Any committed write to spouses,
    // whichever lord it touches, makes the callable run again and emit a new list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"spouses"}, new Callable<List<Spouse>>() {
      @Override
      @NonNull
      public List<Spouse> call() throws Exception {
        // A new cursor is opened on each run of the callable, reusing the same bound query.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfIsLocalNoble = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalNoble");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfMarriageTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTurn");
          final int _cursorIndexOfRelationBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "relationBonus");
          final int _cursorIndexOfSatisfaction = CursorUtil.getColumnIndexOrThrow(_cursor, "satisfaction");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsPregnant = CursorUtil.getColumnIndexOrThrow(_cursor, "isPregnant");
          final int _cursorIndexOfPregnancyTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "pregnancyTurn");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChildrenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenCount");
          final int _cursorIndexOfLastInteractionTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInteractionTurn");
          final int _cursorIndexOfTurnsWithoutChildbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutChildbirth");
          final int _cursorIndexOfLastChildbirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChildbirthYear");
          final List<Spouse> _result = new ArrayList<Spouse>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Spouse _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final boolean _tmpIsLocalNoble;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalNoble);
            _tmpIsLocalNoble = _tmp != 0;
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final int _tmpMarriageTurn;
            _tmpMarriageTurn = _cursor.getInt(_cursorIndexOfMarriageTurn);
            final int _tmpRelationBonus;
            _tmpRelationBonus = _cursor.getInt(_cursorIndexOfRelationBonus);
            final int _tmpSatisfaction;
            _tmpSatisfaction = _cursor.getInt(_cursorIndexOfSatisfaction);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsPregnant;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPregnant);
            _tmpIsPregnant = _tmp_1 != 0;
            final int _tmpPregnancyTurn;
            _tmpPregnancyTurn = _cursor.getInt(_cursorIndexOfPregnancyTurn);
            final String _tmpFamilyName;
            _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
            final int _tmpChildrenCount;
            _tmpChildrenCount = _cursor.getInt(_cursorIndexOfChildrenCount);
            final int _tmpLastInteractionTurn;
            _tmpLastInteractionTurn = _cursor.getInt(_cursorIndexOfLastInteractionTurn);
            final int _tmpTurnsWithoutChildbirth;
            _tmpTurnsWithoutChildbirth = _cursor.getInt(_cursorIndexOfTurnsWithoutChildbirth);
            final int _tmpLastChildbirthYear;
            _tmpLastChildbirthYear = _cursor.getInt(_cursorIndexOfLastChildbirthYear);
            _item = new Spouse(_tmpId,_tmpName,_tmpLordId,_tmpFactionId,_tmpIsLocalNoble,_tmpAge,_tmpCharm,_tmpCharacter,_tmpMarriageTurn,_tmpRelationBonus,_tmpSatisfaction,_tmpHealth,_tmpIsPregnant,_tmpPregnancyTurn,_tmpFamilyName,_tmpChildrenCount,_tmpLastInteractionTurn,_tmpTurnsWithoutChildbirth,_tmpLastChildbirthYear);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed per run. The query stays bound because the next table change
          // runs the callable again with it.
          _cursor.close();
        }
      }

      // The pooled query is released only when the callable object is finalized, because it must
      // stay valid for as long as the Flow may re-run.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Returns every Spouse whose factionId matches, mapped row by row in the same way as
  // getByLordId. An empty match gives an empty list.
  @Override
  public Object getByFactionId(final long factionId, final Continuation<? super List<Spouse>> $completion) {
    final String _sql = "SELECT * FROM spouses WHERE factionId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Bound before the callable runs, just as the key is in getById.
    _statement.bindLong(_argIndex, factionId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Spouse>>() {
      @Override
      @NonNull
      public List<Spouse> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfIsLocalNoble = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalNoble");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfMarriageTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTurn");
          final int _cursorIndexOfRelationBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "relationBonus");
          final int _cursorIndexOfSatisfaction = CursorUtil.getColumnIndexOrThrow(_cursor, "satisfaction");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsPregnant = CursorUtil.getColumnIndexOrThrow(_cursor, "isPregnant");
          final int _cursorIndexOfPregnancyTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "pregnancyTurn");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChildrenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenCount");
          final int _cursorIndexOfLastInteractionTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInteractionTurn");
          final int _cursorIndexOfTurnsWithoutChildbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutChildbirth");
          final int _cursorIndexOfLastChildbirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChildbirthYear");
          final List<Spouse> _result = new ArrayList<Spouse>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Spouse _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final boolean _tmpIsLocalNoble;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalNoble);
            _tmpIsLocalNoble = _tmp != 0;
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final int _tmpMarriageTurn;
            _tmpMarriageTurn = _cursor.getInt(_cursorIndexOfMarriageTurn);
            final int _tmpRelationBonus;
            _tmpRelationBonus = _cursor.getInt(_cursorIndexOfRelationBonus);
            final int _tmpSatisfaction;
            _tmpSatisfaction = _cursor.getInt(_cursorIndexOfSatisfaction);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsPregnant;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPregnant);
            _tmpIsPregnant = _tmp_1 != 0;
            final int _tmpPregnancyTurn;
            _tmpPregnancyTurn = _cursor.getInt(_cursorIndexOfPregnancyTurn);
            final String _tmpFamilyName;
            _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
            final int _tmpChildrenCount;
            _tmpChildrenCount = _cursor.getInt(_cursorIndexOfChildrenCount);
            final int _tmpLastInteractionTurn;
            _tmpLastInteractionTurn = _cursor.getInt(_cursorIndexOfLastInteractionTurn);
            final int _tmpTurnsWithoutChildbirth;
            _tmpTurnsWithoutChildbirth = _cursor.getInt(_cursorIndexOfTurnsWithoutChildbirth);
            final int _tmpLastChildbirthYear;
            _tmpLastChildbirthYear = _cursor.getInt(_cursorIndexOfLastChildbirthYear);
            _item = new Spouse(_tmpId,_tmpName,_tmpLordId,_tmpFactionId,_tmpIsLocalNoble,_tmpAge,_tmpCharm,_tmpCharacter,_tmpMarriageTurn,_tmpRelationBonus,_tmpSatisfaction,_tmpHealth,_tmpIsPregnant,_tmpPregnancyTurn,_tmpFamilyName,_tmpChildrenCount,_tmpLastInteractionTurn,_tmpTurnsWithoutChildbirth,_tmpLastChildbirthYear);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // Released after the cursor closes, so the pooled query is back for reuse before the
          // result reaches the caller.
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every row in spouses, in whatever order SQLite yields them, since the query has no
  // ORDER BY.
  @Override
  public Object getAll(final Continuation<? super List<Spouse>> $completion) {
    final String _sql = "SELECT * FROM spouses";
    // Acquired with zero arguments, so nothing is bound before the callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Spouse>>() {
      @Override
      @NonNull
      public List<Spouse> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionId");
          final int _cursorIndexOfIsLocalNoble = CursorUtil.getColumnIndexOrThrow(_cursor, "isLocalNoble");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfMarriageTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTurn");
          final int _cursorIndexOfRelationBonus = CursorUtil.getColumnIndexOrThrow(_cursor, "relationBonus");
          final int _cursorIndexOfSatisfaction = CursorUtil.getColumnIndexOrThrow(_cursor, "satisfaction");
          final int _cursorIndexOfHealth = CursorUtil.getColumnIndexOrThrow(_cursor, "health");
          final int _cursorIndexOfIsPregnant = CursorUtil.getColumnIndexOrThrow(_cursor, "isPregnant");
          final int _cursorIndexOfPregnancyTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "pregnancyTurn");
          final int _cursorIndexOfFamilyName = CursorUtil.getColumnIndexOrThrow(_cursor, "familyName");
          final int _cursorIndexOfChildrenCount = CursorUtil.getColumnIndexOrThrow(_cursor, "childrenCount");
          final int _cursorIndexOfLastInteractionTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastInteractionTurn");
          final int _cursorIndexOfTurnsWithoutChildbirth = CursorUtil.getColumnIndexOrThrow(_cursor, "turnsWithoutChildbirth");
          final int _cursorIndexOfLastChildbirthYear = CursorUtil.getColumnIndexOrThrow(_cursor, "lastChildbirthYear");
          // The list starts sized to the full row count of the table, because no filter narrows
          // the cursor.
          final List<Spouse> _result = new ArrayList<Spouse>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Spouse _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final long _tmpFactionId;
            _tmpFactionId = _cursor.getLong(_cursorIndexOfFactionId);
            final boolean _tmpIsLocalNoble;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsLocalNoble);
            _tmpIsLocalNoble = _tmp != 0;
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final int _tmpMarriageTurn;
            _tmpMarriageTurn = _cursor.getInt(_cursorIndexOfMarriageTurn);
            final int _tmpRelationBonus;
            _tmpRelationBonus = _cursor.getInt(_cursorIndexOfRelationBonus);
            final int _tmpSatisfaction;
            _tmpSatisfaction = _cursor.getInt(_cursorIndexOfSatisfaction);
            final int _tmpHealth;
            _tmpHealth = _cursor.getInt(_cursorIndexOfHealth);
            final boolean _tmpIsPregnant;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsPregnant);
            _tmpIsPregnant = _tmp_1 != 0;
            final int _tmpPregnancyTurn;
            _tmpPregnancyTurn = _cursor.getInt(_cursorIndexOfPregnancyTurn);
            final String _tmpFamilyName;
            _tmpFamilyName = _cursor.getString(_cursorIndexOfFamilyName);
            final int _tmpChildrenCount;
            _tmpChildrenCount = _cursor.getInt(_cursorIndexOfChildrenCount);
            final int _tmpLastInteractionTurn;
            _tmpLastInteractionTurn = _cursor.getInt(_cursorIndexOfLastInteractionTurn);
            final int _tmpTurnsWithoutChildbirth;
            _tmpTurnsWithoutChildbirth = _cursor.getInt(_cursorIndexOfTurnsWithoutChildbirth);
            final int _tmpLastChildbirthYear;
            _tmpLastChildbirthYear = _cursor.getInt(_cursorIndexOfLastChildbirthYear);
            _item = new Spouse(_tmpId,_tmpName,_tmpLordId,_tmpFactionId,_tmpIsLocalNoble,_tmpAge,_tmpCharm,_tmpCharacter,_tmpMarriageTurn,_tmpRelationBonus,_tmpSatisfaction,_tmpHealth,_tmpIsPregnant,_tmpPregnancyTurn,_tmpFamilyName,_tmpChildrenCount,_tmpLastInteractionTurn,_tmpTurnsWithoutChildbirth,_tmpLastChildbirthYear);
            _result.add(_item);
          }
          // On an empty table, the loop never runs and this returns an empty list.
          return _result;
        } finally {
          _cursor.close();
          // Released in finally, so a failed column lookup still hands the query back to the pool.
          _statement.release();
        }
      }
    }, $completion);
  }

  // The list is empty because every Spouse field is stored directly as a long, int or String
  // column, with the two flags handled inline. No type converter class is needed.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
