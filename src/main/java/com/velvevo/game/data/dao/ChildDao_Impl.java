/*
 * Stores and loads Child records in the SQLite table children through Room, mapping each of the 32
 * entity properties to a column of the same name. Writes go through three statement adapters and
 * one shared DELETE statement, all built once in the constructor; each write runs inside an
 * explicit transaction, so it either commits whole or rolls back. Reads bind their arguments to a
 * pooled query, walk the cursor and rebuild Child objects with the shared type converters.
 * Suspending methods complete through a Kotlin Continuation, while getByFatherIdFlow returns a
 * Flow that runs its query again whenever the children table changes.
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

import com.velvevo.game.data.GameTypeConverters;
import com.velvevo.game.data.entity.Child;
import com.velvevo.game.data.entity.Education;
import com.velvevo.game.data.entity.EducationQuality;
import com.velvevo.game.data.entity.EducationStatus;
import com.velvevo.game.data.entity.Gender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Implements the ChildDao contract over one RoomDatabase. The adapters, the shared DELETE
 * statement and the converter instance are created once per DAO and reused by every call, so each
 * method only binds values and runs. The read methods repeat the same column lookup and
 * row-to-Child mapping; a schema change must be made the same way in every copy and in both
 * binders.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ChildDao_Impl implements ChildDao {
  // Database every adapter, statement and query in this class is tied to. The beginTransaction,
  // setTransactionSuccessful and endTransaction calls in the write methods also go to it, so a
  // write and the transaction around it run on the same connection.
  private final RoomDatabase __db;

  // Writes whole Child rows with INSERT OR REPLACE. insert and insertAll both use it, so their
  // conflict behaviour is the same: a row that clashes on a unique key is deleted and the new row
  // is written in its place.
  private final EntityInsertionAdapter<Child> __insertionAdapterOfChild;

  // Deletes a single row by matching the id of the Child passed in. It is used only by delete, and
  // no other property of the entity has any effect.
  private final EntityDeletionOrUpdateAdapter<Child> __deletionAdapterOfChild;

  // Rewrites every column of the row whose id matches the entity's id. It is used only by update,
  // and it uses OR ABORT, so a constraint conflict fails the statement rather than replacing
  // another row.
  private final EntityDeletionOrUpdateAdapter<Child> __updateAdapterOfChild;

  // Pooled DELETE statement with no arguments. deleteAll must acquire it before use and release it
  // afterwards; the pairing in deleteAll keeps the release in a finally block, so a failing delete
  // still returns the statement to the pool.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Single converter instance, used in both directions. The from* methods turn Gender, Education,
  // EducationQuality and EducationStatus into strings for binding, and the to* methods turn the
  // stored strings back on read. A value written with one form must be readable by the matching
  // to* method, or the row cannot be loaded again.
  private final GameTypeConverters __gameTypeConverters = new GameTypeConverters();

  // Only builds the adapter and statement objects around the given database. No SQL runs here;
  // each statement is first used when one of the DAO methods is called.
  public ChildDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChild = new EntityInsertionAdapter<Child>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Lists 32 columns and 32 placeholders, and bind fills them in the same order. nullif(?,
        // 0) turns an id of 0 into NULL, so a Child built with id 0 is written without an explicit
        // key and the key the table assigns comes back from insertAndReturnId. Any other id is
        // used as given, and OR REPLACE then overwrites a stored row with that id.
        return "INSERT OR REPLACE INTO `children` (`id`,`name`,`fatherId`,`motherId`,`age`,`gender`,`force`,`strategy`,`govern`,`charm`,`character`,`fate`,`education`,`teacherId`,`isHeir`,`educationProgress`,`educationQuality`,`attributeGrowthRates`,`learnedSkills`,`educationStatus`,`inheritanceEligibility`,`ageMonths`,`educationStartTurn`,`educationCompleteTurn`,`initialForce`,`initialStrategy`,`initialGovern`,`initialCharm`,`adultTurn`,`officialPosition`,`isMarried`,`marriageTargetId`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills the 32 placeholders by position, so the order of these calls must match the column
      // list in createQuery exactly. Swapping two lines would silently store values in the wrong
      // columns whenever the two types agree, for example force and strategy.
      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Child entity) {
        // Position 1 feeds nullif(?, 0). An id of 0 reaches the table as NULL, while an id of 42
        // is inserted as 42 and replaces any row already holding 42.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getFatherId());
        statement.bindLong(4, entity.getMotherId());
        statement.bindLong(5, entity.getAge());
        // Enums are stored as the strings the converter returns, not as ordinals, so the column
        // holds whatever fromGender produces. The same conversion appears again for education
        // (13), educationQuality (17) and educationStatus (20).
        final String _tmp = __gameTypeConverters.fromGender(entity.getGender());
        statement.bindString(6, _tmp);
        statement.bindLong(7, entity.getForce());
        statement.bindLong(8, entity.getStrategy());
        statement.bindLong(9, entity.getGovern());
        statement.bindLong(10, entity.getCharm());
        // character, fate, name, attributeGrowthRates, learnedSkills and officialPosition are
        // bound with bindString and no null branch, so the entity has to supply a string for each
        // of them on every write.
        statement.bindString(11, entity.getCharacter());
        statement.bindString(12, entity.getFate());
        final String _tmp_1 = __gameTypeConverters.fromEducation(entity.getEducation());
        statement.bindString(13, _tmp_1);
        statement.bindLong(14, entity.getTeacherId());
        // SQLite has no boolean type, so isHeir is stored as 1 for true and 0 for false. The
        // getHeirs and getHeirByFatherId queries compare against 1, which matches what this line
        // writes.
        final int _tmp_2 = entity.isHeir() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        statement.bindLong(16, entity.getEducationProgress());
        final String _tmp_3 = __gameTypeConverters.fromEducationQuality(entity.getEducationQuality());
        statement.bindString(17, _tmp_3);
        // The growth rates are stored as one string column. Any structure inside that string is
        // defined by the Child entity and whoever builds the string; this class stores and returns
        // the text unchanged.
        statement.bindString(18, entity.getAttributeGrowthRates());
        statement.bindString(19, entity.getLearnedSkills());
        final String _tmp_4 = __gameTypeConverters.fromEducationStatus(entity.getEducationStatus());
        statement.bindString(20, _tmp_4);
        // Stored as 1 or 0 in the same way as isHeir. The read side turns any non-zero value back
        // into true.
        final int _tmp_5 = entity.getInheritanceEligibility() ? 1 : 0;
        statement.bindLong(21, _tmp_5);
        // ageMonths, the turn numbers and the initial attribute values are bound as longs from int
        // getters. This widens them without loss, and the read side narrows them again with
        // getInt.
        statement.bindLong(22, entity.getAgeMonths());
        statement.bindLong(23, entity.getEducationStartTurn());
        statement.bindLong(24, entity.getEducationCompleteTurn());
        statement.bindLong(25, entity.getInitialForce());
        statement.bindLong(26, entity.getInitialStrategy());
        statement.bindLong(27, entity.getInitialGovern());
        statement.bindLong(28, entity.getInitialCharm());
        statement.bindLong(29, entity.getAdultTurn());
        statement.bindString(30, entity.getOfficialPosition());
        final int _tmp_6 = entity.isMarried() ? 1 : 0;
        statement.bindLong(31, _tmp_6);
        // Position 32 is the last placeholder. A new column needs a new entry in the column list,
        // one more ? and one more bind call here, all in the same place in the order.
        statement.bindLong(32, entity.getMarriageTargetId());
      }
    };
    this.__deletionAdapterOfChild = new EntityDeletionOrUpdateAdapter<Child>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Matches on id alone. Deleting a Child whose id is not in the table changes nothing and
        // raises no error.
        return "DELETE FROM `children` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Child entity) {
        // Only the key is bound, so a Child holding stale values for its other fields still
        // deletes the right row.
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfChild = new EntityDeletionOrUpdateAdapter<Child>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Has 33 placeholders: 32 in SET, in the same order as the insert's column list, and a
        // final one in WHERE. The first and last are both bound from getId, so an update can never
        // move a row to a different key.
        return "UPDATE OR ABORT `children` SET `id` = ?,`name` = ?,`fatherId` = ?,`motherId` = ?,`age` = ?,`gender` = ?,`force` = ?,`strategy` = ?,`govern` = ?,`charm` = ?,`character` = ?,`fate` = ?,`education` = ?,`teacherId` = ?,`isHeir` = ?,`educationProgress` = ?,`educationQuality` = ?,`attributeGrowthRates` = ?,`learnedSkills` = ?,`educationStatus` = ?,`inheritanceEligibility` = ?,`ageMonths` = ?,`educationStartTurn` = ?,`educationCompleteTurn` = ?,`initialForce` = ?,`initialStrategy` = ?,`initialGovern` = ?,`initialCharm` = ?,`adultTurn` = ?,`officialPosition` = ?,`isMarried` = ?,`marriageTargetId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Child entity) {
        // Positions 1 to 32 mirror the insertion binder. Any change to the column list has to be
        // made in both binders, or updates and inserts will write different columns.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getFatherId());
        statement.bindLong(4, entity.getMotherId());
        statement.bindLong(5, entity.getAge());
        final String _tmp = __gameTypeConverters.fromGender(entity.getGender());
        statement.bindString(6, _tmp);
        statement.bindLong(7, entity.getForce());
        statement.bindLong(8, entity.getStrategy());
        statement.bindLong(9, entity.getGovern());
        statement.bindLong(10, entity.getCharm());
        statement.bindString(11, entity.getCharacter());
        statement.bindString(12, entity.getFate());
        final String _tmp_1 = __gameTypeConverters.fromEducation(entity.getEducation());
        statement.bindString(13, _tmp_1);
        statement.bindLong(14, entity.getTeacherId());
        // Booleans are written as 1 or 0 here too. Only those two values ever reach the table,
        // which keeps the isHeir = 1 queries in step with what updates store.
        final int _tmp_2 = entity.isHeir() ? 1 : 0;
        statement.bindLong(15, _tmp_2);
        statement.bindLong(16, entity.getEducationProgress());
        final String _tmp_3 = __gameTypeConverters.fromEducationQuality(entity.getEducationQuality());
        statement.bindString(17, _tmp_3);
        statement.bindString(18, entity.getAttributeGrowthRates());
        statement.bindString(19, entity.getLearnedSkills());
        final String _tmp_4 = __gameTypeConverters.fromEducationStatus(entity.getEducationStatus());
        statement.bindString(20, _tmp_4);
        final int _tmp_5 = entity.getInheritanceEligibility() ? 1 : 0;
        statement.bindLong(21, _tmp_5);
        statement.bindLong(22, entity.getAgeMonths());
        statement.bindLong(23, entity.getEducationStartTurn());
        statement.bindLong(24, entity.getEducationCompleteTurn());
        statement.bindLong(25, entity.getInitialForce());
        statement.bindLong(26, entity.getInitialStrategy());
        statement.bindLong(27, entity.getInitialGovern());
        statement.bindLong(28, entity.getInitialCharm());
        statement.bindLong(29, entity.getAdultTurn());
        statement.bindString(30, entity.getOfficialPosition());
        final int _tmp_6 = entity.isMarried() ? 1 : 0;
        statement.bindLong(31, _tmp_6);
        statement.bindLong(32, entity.getMarriageTargetId());
        // Position 33 is the WHERE id = ?. Example: for a Child with id 5, positions 1 and 33 both
        // receive 5, so the statement rewrites row 5 in place. If there is no row 5, nothing is
        // updated and no exception is raised.
        statement.bindLong(33, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Has no WHERE clause and removes every row of children. Because the statement has no
        // arguments, it can be shared and reused through acquire and release.
        final String _query = "DELETE FROM children";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Child child, final Continuation<? super Long> $completion) {
    // Suspends the caller and runs the insert through CoroutinesRoom with the write flag set to
    // true. The Long delivered through the continuation is the row id of the inserted row, which
    // for an id of 0 is the key the table chose.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        // The transaction is opened before the insert and closed in finally. An exception thrown
        // by the insert skips setTransactionSuccessful, so endTransaction rolls the write back.
        __db.beginTransaction();
        try {
          // Binds the entity with the insertion adapter's bind and returns the row id SQLite
          // reports. With OR REPLACE, inserting a Child whose id already exists deletes the old
          // row and returns the same id.
          final Long _result = __insertionAdapterOfChild.insertAndReturnId(child);
          // Must come after the insert and before endTransaction. If it ran earlier, a failure
          // between the two calls would still be committed.
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          // Runs on every path. It commits only if setTransactionSuccessful was reached, and
          // otherwise discards the work done in this transaction.
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<Child> children,
      final Continuation<? super Unit> $completion) {
    // Writes the whole list in one transaction, so either every Child is stored or none is. An
    // empty list commits a transaction that changes nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Inserts the entries in list order with the same OR REPLACE statement. Two entries with
          // the same non-zero id leave only the later one stored, and each entry with id 0 gets
          // its own new key.
          __insertionAdapterOfChild.insert(children);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Child child, final Continuation<? super Unit> $completion) {
    // Removes one row by id inside its own transaction. The returned Unit only signals completion;
    // the number of deleted rows is not exposed to the caller.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // handle binds the entity's id and runs the DELETE. A missing row gives a count of zero,
          // which is dropped here.
          __deletionAdapterOfChild.handle(child);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Child child, final Continuation<? super Unit> $completion) {
    // Rewrites one stored Child inside a transaction. The caller receives Unit whether or not a
    // row matched the id.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Runs the UPDATE OR ABORT for this entity. On a constraint conflict the exception skips
          // setTransactionSuccessful, so the transaction is rolled back and the exception reaches
          // the caller.
          __updateAdapterOfChild.handle(child);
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
    // Clears the whole table inside a transaction, using the shared statement rather than an
    // adapter because it binds no entity.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Acquired before the transaction opens and released only after it closes. The nesting of
        // the two try blocks keeps that order even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Returns the number of rows removed, which is not used. Running it on an empty table
            // is valid and deletes nothing.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          // Returns the statement to the pool in the outer finally. Leaving it out would make the
          // next deleteAll call build and compile a new statement.
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // Looks up one Child by primary key. The result is delivered through the continuation and is
  // null when no row has that id.
  @Override
  public Object getById(final long id, final Continuation<? super Child> $completion) {
    final String _sql = "SELECT * FROM children WHERE id = ?";
    // Takes a pooled query sized for one argument and binds the id at index 1, since SQLite
    // placeholders count from 1. The statement is bound here on the caller's side, before the
    // callable runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // The false flag marks this as a read, so no write transaction is opened. The cancellation
    // signal is handed to CoroutinesRoom together with the callable.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Child>() {
      @Override
      @Nullable
      public Child call() throws Exception {
        // Runs the bound SELECT *. No cancellation signal is passed to this call, as the null last
        // argument shows.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Resolves each column index once by name before reading any rows. If a column is
          // missing from the table, the method throws here instead of reading the wrong position
          // later.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "fatherId");
          final int _cursorIndexOfMotherId = CursorUtil.getColumnIndexOrThrow(_cursor, "motherId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherId");
          final int _cursorIndexOfIsHeir = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeir");
          final int _cursorIndexOfEducationProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "educationProgress");
          final int _cursorIndexOfEducationQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "educationQuality");
          final int _cursorIndexOfAttributeGrowthRates = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeGrowthRates");
          final int _cursorIndexOfLearnedSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedSkills");
          final int _cursorIndexOfEducationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStatus");
          final int _cursorIndexOfInheritanceEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "inheritanceEligibility");
          final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMonths");
          final int _cursorIndexOfEducationStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStartTurn");
          final int _cursorIndexOfEducationCompleteTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationCompleteTurn");
          final int _cursorIndexOfInitialForce = CursorUtil.getColumnIndexOrThrow(_cursor, "initialForce");
          final int _cursorIndexOfInitialStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "initialStrategy");
          final int _cursorIndexOfInitialGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "initialGovern");
          final int _cursorIndexOfInitialCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCharm");
          final int _cursorIndexOfAdultTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "adultTurn");
          final int _cursorIndexOfOfficialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "officialPosition");
          final int _cursorIndexOfIsMarried = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarried");
          final int _cursorIndexOfMarriageTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTargetId");
          final Child _result;
          // moveToFirst returns false on an empty result, which selects the null branch. Since the
          // query filters on the key, at most one row is expected.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpFatherId;
            _tmpFatherId = _cursor.getLong(_cursorIndexOfFatherId);
            final long _tmpMotherId;
            _tmpMotherId = _cursor.getLong(_cursorIndexOfMotherId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final Gender _tmpGender;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGender);
            // The stored gender string goes back through the converter. A string the converter
            // cannot map would surface as whatever toGender does with it, before any Child is
            // built.
            _tmpGender = __gameTypeConverters.toGender(_tmp);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final Education _tmpEducation;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEducation);
            _tmpEducation = __gameTypeConverters.toEducation(_tmp_1);
            final long _tmpTeacherId;
            _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
            final boolean _tmpIsHeir;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHeir);
            // Any non-zero integer reads as true. Only 0 gives false.
            _tmpIsHeir = _tmp_2 != 0;
            final int _tmpEducationProgress;
            _tmpEducationProgress = _cursor.getInt(_cursorIndexOfEducationProgress);
            final EducationQuality _tmpEducationQuality;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEducationQuality);
            _tmpEducationQuality = __gameTypeConverters.toEducationQuality(_tmp_3);
            final String _tmpAttributeGrowthRates;
            _tmpAttributeGrowthRates = _cursor.getString(_cursorIndexOfAttributeGrowthRates);
            final String _tmpLearnedSkills;
            _tmpLearnedSkills = _cursor.getString(_cursorIndexOfLearnedSkills);
            final EducationStatus _tmpEducationStatus;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfEducationStatus);
            _tmpEducationStatus = __gameTypeConverters.toEducationStatus(_tmp_4);
            final boolean _tmpInheritanceEligibility;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInheritanceEligibility);
            _tmpInheritanceEligibility = _tmp_5 != 0;
            final int _tmpAgeMonths;
            _tmpAgeMonths = _cursor.getInt(_cursorIndexOfAgeMonths);
            final int _tmpEducationStartTurn;
            _tmpEducationStartTurn = _cursor.getInt(_cursorIndexOfEducationStartTurn);
            final int _tmpEducationCompleteTurn;
            _tmpEducationCompleteTurn = _cursor.getInt(_cursorIndexOfEducationCompleteTurn);
            final int _tmpInitialForce;
            _tmpInitialForce = _cursor.getInt(_cursorIndexOfInitialForce);
            final int _tmpInitialStrategy;
            _tmpInitialStrategy = _cursor.getInt(_cursorIndexOfInitialStrategy);
            final int _tmpInitialGovern;
            _tmpInitialGovern = _cursor.getInt(_cursorIndexOfInitialGovern);
            final int _tmpInitialCharm;
            _tmpInitialCharm = _cursor.getInt(_cursorIndexOfInitialCharm);
            final int _tmpAdultTurn;
            _tmpAdultTurn = _cursor.getInt(_cursorIndexOfAdultTurn);
            final String _tmpOfficialPosition;
            _tmpOfficialPosition = _cursor.getString(_cursorIndexOfOfficialPosition);
            final boolean _tmpIsMarried;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMarried);
            _tmpIsMarried = _tmp_6 != 0;
            final long _tmpMarriageTargetId;
            _tmpMarriageTargetId = _cursor.getLong(_cursorIndexOfMarriageTargetId);
            // Arguments are passed in the positional order of the Child constructor, which also
            // matches the column order used by the binders. Reordering either side without the
            // other would put values into the wrong properties.
            _result = new Child(_tmpId,_tmpName,_tmpFatherId,_tmpMotherId,_tmpAge,_tmpGender,_tmpForce,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpEducation,_tmpTeacherId,_tmpIsHeir,_tmpEducationProgress,_tmpEducationQuality,_tmpAttributeGrowthRates,_tmpLearnedSkills,_tmpEducationStatus,_tmpInheritanceEligibility,_tmpAgeMonths,_tmpEducationStartTurn,_tmpEducationCompleteTurn,_tmpInitialForce,_tmpInitialStrategy,_tmpInitialGovern,_tmpInitialCharm,_tmpAdultTurn,_tmpOfficialPosition,_tmpIsMarried,_tmpMarriageTargetId);
          } else {
            // No row matched the id, so the continuation receives null rather than an exception.
            _result = null;
          }
          return _result;
        } finally {
          // The cursor is closed before the statement goes back to the pool. Both happen in
          // finally, so a failed mapping still frees them.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns every Child whose fatherId equals the argument. Example: if rows 3 and 5 both hold
  // fatherId 7, a call with 7 yields a list of two; a father with no children yields an empty
  // list, never null. The order is whatever SQLite returns, since there is no ORDER BY.
  @Override
  public Object getByFatherId(final long fatherId,
      final Continuation<? super List<Child>> $completion) {
    final String _sql = "SELECT * FROM children WHERE fatherId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The long argument is bound at index 1, the only placeholder in the query.
    _statement.bindLong(_argIndex, fatherId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Child>>() {
      @Override
      @NonNull
      public List<Child> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "fatherId");
          final int _cursorIndexOfMotherId = CursorUtil.getColumnIndexOrThrow(_cursor, "motherId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherId");
          final int _cursorIndexOfIsHeir = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeir");
          final int _cursorIndexOfEducationProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "educationProgress");
          final int _cursorIndexOfEducationQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "educationQuality");
          final int _cursorIndexOfAttributeGrowthRates = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeGrowthRates");
          final int _cursorIndexOfLearnedSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedSkills");
          final int _cursorIndexOfEducationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStatus");
          final int _cursorIndexOfInheritanceEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "inheritanceEligibility");
          final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMonths");
          final int _cursorIndexOfEducationStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStartTurn");
          final int _cursorIndexOfEducationCompleteTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationCompleteTurn");
          final int _cursorIndexOfInitialForce = CursorUtil.getColumnIndexOrThrow(_cursor, "initialForce");
          final int _cursorIndexOfInitialStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "initialStrategy");
          final int _cursorIndexOfInitialGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "initialGovern");
          final int _cursorIndexOfInitialCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCharm");
          final int _cursorIndexOfAdultTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "adultTurn");
          final int _cursorIndexOfOfficialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "officialPosition");
          final int _cursorIndexOfIsMarried = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarried");
          final int _cursorIndexOfMarriageTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTargetId");
          // The list is presized from the cursor's row count, so it grows only as far as the rows
          // being added.
          final List<Child> _result = new ArrayList<Child>(_cursor.getCount());
          // moveToNext starts before the first row, so the loop visits every row exactly once and
          // does not run at all on an empty result.
          while (_cursor.moveToNext()) {
            final Child _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpFatherId;
            _tmpFatherId = _cursor.getLong(_cursorIndexOfFatherId);
            final long _tmpMotherId;
            _tmpMotherId = _cursor.getLong(_cursorIndexOfMotherId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final Gender _tmpGender;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGender);
            _tmpGender = __gameTypeConverters.toGender(_tmp);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final Education _tmpEducation;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEducation);
            _tmpEducation = __gameTypeConverters.toEducation(_tmp_1);
            final long _tmpTeacherId;
            _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
            final boolean _tmpIsHeir;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHeir);
            _tmpIsHeir = _tmp_2 != 0;
            final int _tmpEducationProgress;
            _tmpEducationProgress = _cursor.getInt(_cursorIndexOfEducationProgress);
            final EducationQuality _tmpEducationQuality;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEducationQuality);
            _tmpEducationQuality = __gameTypeConverters.toEducationQuality(_tmp_3);
            final String _tmpAttributeGrowthRates;
            _tmpAttributeGrowthRates = _cursor.getString(_cursorIndexOfAttributeGrowthRates);
            final String _tmpLearnedSkills;
            _tmpLearnedSkills = _cursor.getString(_cursorIndexOfLearnedSkills);
            final EducationStatus _tmpEducationStatus;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfEducationStatus);
            _tmpEducationStatus = __gameTypeConverters.toEducationStatus(_tmp_4);
            final boolean _tmpInheritanceEligibility;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInheritanceEligibility);
            _tmpInheritanceEligibility = _tmp_5 != 0;
            final int _tmpAgeMonths;
            _tmpAgeMonths = _cursor.getInt(_cursorIndexOfAgeMonths);
            final int _tmpEducationStartTurn;
            _tmpEducationStartTurn = _cursor.getInt(_cursorIndexOfEducationStartTurn);
            final int _tmpEducationCompleteTurn;
            _tmpEducationCompleteTurn = _cursor.getInt(_cursorIndexOfEducationCompleteTurn);
            final int _tmpInitialForce;
            _tmpInitialForce = _cursor.getInt(_cursorIndexOfInitialForce);
            final int _tmpInitialStrategy;
            _tmpInitialStrategy = _cursor.getInt(_cursorIndexOfInitialStrategy);
            final int _tmpInitialGovern;
            _tmpInitialGovern = _cursor.getInt(_cursorIndexOfInitialGovern);
            final int _tmpInitialCharm;
            _tmpInitialCharm = _cursor.getInt(_cursorIndexOfInitialCharm);
            final int _tmpAdultTurn;
            _tmpAdultTurn = _cursor.getInt(_cursorIndexOfAdultTurn);
            final String _tmpOfficialPosition;
            _tmpOfficialPosition = _cursor.getString(_cursorIndexOfOfficialPosition);
            final boolean _tmpIsMarried;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMarried);
            _tmpIsMarried = _tmp_6 != 0;
            final long _tmpMarriageTargetId;
            _tmpMarriageTargetId = _cursor.getLong(_cursorIndexOfMarriageTargetId);
            _item = new Child(_tmpId,_tmpName,_tmpFatherId,_tmpMotherId,_tmpAge,_tmpGender,_tmpForce,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpEducation,_tmpTeacherId,_tmpIsHeir,_tmpEducationProgress,_tmpEducationQuality,_tmpAttributeGrowthRates,_tmpLearnedSkills,_tmpEducationStatus,_tmpInheritanceEligibility,_tmpAgeMonths,_tmpEducationStartTurn,_tmpEducationCompleteTurn,_tmpInitialForce,_tmpInitialStrategy,_tmpInitialGovern,_tmpInitialCharm,_tmpAdultTurn,_tmpOfficialPosition,_tmpIsMarried,_tmpMarriageTargetId);
            _result.add(_item);
          }
          // On zero matches this is the empty presized list, so callers can iterate it without a
          // null check.
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // Returns a Flow instead of suspending: the same father query as getByFatherId, but collectors
  // receive a fresh list each time the children table changes. Binding happens once, when the Flow
  // is created.
  @Override
  public Flow<List<Child>> getByFatherIdFlow(final long fatherId) {
    final String _sql = "SELECT * FROM children WHERE fatherId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, fatherId);
    // Registers the query against the children table. Every write made by this DAO touches that
    // table, so an insert, update or delete of any Child makes the query run again, even when the
    // change belongs to another father.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"children"}, new Callable<List<Child>>() {
      @Override
      @NonNull
      public List<Child> call() throws Exception {
        // Runs on each emission with the statement bound earlier. The same RoomSQLiteQuery object
        // is reused, so it has to stay alive between runs.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "fatherId");
          final int _cursorIndexOfMotherId = CursorUtil.getColumnIndexOrThrow(_cursor, "motherId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherId");
          final int _cursorIndexOfIsHeir = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeir");
          final int _cursorIndexOfEducationProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "educationProgress");
          final int _cursorIndexOfEducationQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "educationQuality");
          final int _cursorIndexOfAttributeGrowthRates = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeGrowthRates");
          final int _cursorIndexOfLearnedSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedSkills");
          final int _cursorIndexOfEducationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStatus");
          final int _cursorIndexOfInheritanceEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "inheritanceEligibility");
          final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMonths");
          final int _cursorIndexOfEducationStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStartTurn");
          final int _cursorIndexOfEducationCompleteTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationCompleteTurn");
          final int _cursorIndexOfInitialForce = CursorUtil.getColumnIndexOrThrow(_cursor, "initialForce");
          final int _cursorIndexOfInitialStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "initialStrategy");
          final int _cursorIndexOfInitialGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "initialGovern");
          final int _cursorIndexOfInitialCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCharm");
          final int _cursorIndexOfAdultTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "adultTurn");
          final int _cursorIndexOfOfficialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "officialPosition");
          final int _cursorIndexOfIsMarried = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarried");
          final int _cursorIndexOfMarriageTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTargetId");
          final List<Child> _result = new ArrayList<Child>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Child _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpFatherId;
            _tmpFatherId = _cursor.getLong(_cursorIndexOfFatherId);
            final long _tmpMotherId;
            _tmpMotherId = _cursor.getLong(_cursorIndexOfMotherId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final Gender _tmpGender;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGender);
            _tmpGender = __gameTypeConverters.toGender(_tmp);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final Education _tmpEducation;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEducation);
            _tmpEducation = __gameTypeConverters.toEducation(_tmp_1);
            final long _tmpTeacherId;
            _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
            final boolean _tmpIsHeir;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHeir);
            _tmpIsHeir = _tmp_2 != 0;
            final int _tmpEducationProgress;
            _tmpEducationProgress = _cursor.getInt(_cursorIndexOfEducationProgress);
            final EducationQuality _tmpEducationQuality;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEducationQuality);
            _tmpEducationQuality = __gameTypeConverters.toEducationQuality(_tmp_3);
            final String _tmpAttributeGrowthRates;
            _tmpAttributeGrowthRates = _cursor.getString(_cursorIndexOfAttributeGrowthRates);
            final String _tmpLearnedSkills;
            _tmpLearnedSkills = _cursor.getString(_cursorIndexOfLearnedSkills);
            final EducationStatus _tmpEducationStatus;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfEducationStatus);
            _tmpEducationStatus = __gameTypeConverters.toEducationStatus(_tmp_4);
            final boolean _tmpInheritanceEligibility;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInheritanceEligibility);
            _tmpInheritanceEligibility = _tmp_5 != 0;
            final int _tmpAgeMonths;
            _tmpAgeMonths = _cursor.getInt(_cursorIndexOfAgeMonths);
            final int _tmpEducationStartTurn;
            _tmpEducationStartTurn = _cursor.getInt(_cursorIndexOfEducationStartTurn);
            final int _tmpEducationCompleteTurn;
            _tmpEducationCompleteTurn = _cursor.getInt(_cursorIndexOfEducationCompleteTurn);
            final int _tmpInitialForce;
            _tmpInitialForce = _cursor.getInt(_cursorIndexOfInitialForce);
            final int _tmpInitialStrategy;
            _tmpInitialStrategy = _cursor.getInt(_cursorIndexOfInitialStrategy);
            final int _tmpInitialGovern;
            _tmpInitialGovern = _cursor.getInt(_cursorIndexOfInitialGovern);
            final int _tmpInitialCharm;
            _tmpInitialCharm = _cursor.getInt(_cursorIndexOfInitialCharm);
            final int _tmpAdultTurn;
            _tmpAdultTurn = _cursor.getInt(_cursorIndexOfAdultTurn);
            final String _tmpOfficialPosition;
            _tmpOfficialPosition = _cursor.getString(_cursorIndexOfOfficialPosition);
            final boolean _tmpIsMarried;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMarried);
            _tmpIsMarried = _tmp_6 != 0;
            final long _tmpMarriageTargetId;
            _tmpMarriageTargetId = _cursor.getLong(_cursorIndexOfMarriageTargetId);
            _item = new Child(_tmpId,_tmpName,_tmpFatherId,_tmpMotherId,_tmpAge,_tmpGender,_tmpForce,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpEducation,_tmpTeacherId,_tmpIsHeir,_tmpEducationProgress,_tmpEducationQuality,_tmpAttributeGrowthRates,_tmpLearnedSkills,_tmpEducationStatus,_tmpInheritanceEligibility,_tmpAgeMonths,_tmpEducationStartTurn,_tmpEducationCompleteTurn,_tmpInitialForce,_tmpInitialStrategy,_tmpInitialGovern,_tmpInitialCharm,_tmpAdultTurn,_tmpOfficialPosition,_tmpIsMarried,_tmpMarriageTargetId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Only the cursor is closed after each run. The statement is not released here because
          // the next table change will run this callable again with it.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The pooled statement is released only when the callable object is finalized. This ties
        // its return to the pool to the lifetime of the Flow, since its query can run any number
        // of times.
        _statement.release();
      }
    });
  }

  // Same shape as getByFatherId but filters on motherId. Example: a call with 9 returns every row
  // whose motherId is 9, possibly together with children listed under several different fathers.
  @Override
  public Object getByMotherId(final long motherId,
      final Continuation<? super List<Child>> $completion) {
    final String _sql = "SELECT * FROM children WHERE motherId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The mother id is bound at index 1, the query's only placeholder.
    _statement.bindLong(_argIndex, motherId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Child>>() {
      @Override
      @NonNull
      public List<Child> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "fatherId");
          final int _cursorIndexOfMotherId = CursorUtil.getColumnIndexOrThrow(_cursor, "motherId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherId");
          final int _cursorIndexOfIsHeir = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeir");
          final int _cursorIndexOfEducationProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "educationProgress");
          final int _cursorIndexOfEducationQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "educationQuality");
          final int _cursorIndexOfAttributeGrowthRates = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeGrowthRates");
          final int _cursorIndexOfLearnedSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedSkills");
          final int _cursorIndexOfEducationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStatus");
          final int _cursorIndexOfInheritanceEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "inheritanceEligibility");
          final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMonths");
          final int _cursorIndexOfEducationStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStartTurn");
          final int _cursorIndexOfEducationCompleteTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationCompleteTurn");
          final int _cursorIndexOfInitialForce = CursorUtil.getColumnIndexOrThrow(_cursor, "initialForce");
          final int _cursorIndexOfInitialStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "initialStrategy");
          final int _cursorIndexOfInitialGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "initialGovern");
          final int _cursorIndexOfInitialCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCharm");
          final int _cursorIndexOfAdultTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "adultTurn");
          final int _cursorIndexOfOfficialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "officialPosition");
          final int _cursorIndexOfIsMarried = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarried");
          final int _cursorIndexOfMarriageTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTargetId");
          final List<Child> _result = new ArrayList<Child>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Child _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpFatherId;
            _tmpFatherId = _cursor.getLong(_cursorIndexOfFatherId);
            final long _tmpMotherId;
            _tmpMotherId = _cursor.getLong(_cursorIndexOfMotherId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final Gender _tmpGender;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGender);
            _tmpGender = __gameTypeConverters.toGender(_tmp);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final Education _tmpEducation;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEducation);
            _tmpEducation = __gameTypeConverters.toEducation(_tmp_1);
            final long _tmpTeacherId;
            _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
            final boolean _tmpIsHeir;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHeir);
            _tmpIsHeir = _tmp_2 != 0;
            final int _tmpEducationProgress;
            _tmpEducationProgress = _cursor.getInt(_cursorIndexOfEducationProgress);
            final EducationQuality _tmpEducationQuality;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEducationQuality);
            _tmpEducationQuality = __gameTypeConverters.toEducationQuality(_tmp_3);
            final String _tmpAttributeGrowthRates;
            _tmpAttributeGrowthRates = _cursor.getString(_cursorIndexOfAttributeGrowthRates);
            final String _tmpLearnedSkills;
            _tmpLearnedSkills = _cursor.getString(_cursorIndexOfLearnedSkills);
            final EducationStatus _tmpEducationStatus;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfEducationStatus);
            _tmpEducationStatus = __gameTypeConverters.toEducationStatus(_tmp_4);
            final boolean _tmpInheritanceEligibility;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInheritanceEligibility);
            _tmpInheritanceEligibility = _tmp_5 != 0;
            final int _tmpAgeMonths;
            _tmpAgeMonths = _cursor.getInt(_cursorIndexOfAgeMonths);
            final int _tmpEducationStartTurn;
            _tmpEducationStartTurn = _cursor.getInt(_cursorIndexOfEducationStartTurn);
            final int _tmpEducationCompleteTurn;
            _tmpEducationCompleteTurn = _cursor.getInt(_cursorIndexOfEducationCompleteTurn);
            final int _tmpInitialForce;
            _tmpInitialForce = _cursor.getInt(_cursorIndexOfInitialForce);
            final int _tmpInitialStrategy;
            _tmpInitialStrategy = _cursor.getInt(_cursorIndexOfInitialStrategy);
            final int _tmpInitialGovern;
            _tmpInitialGovern = _cursor.getInt(_cursorIndexOfInitialGovern);
            final int _tmpInitialCharm;
            _tmpInitialCharm = _cursor.getInt(_cursorIndexOfInitialCharm);
            final int _tmpAdultTurn;
            _tmpAdultTurn = _cursor.getInt(_cursorIndexOfAdultTurn);
            final String _tmpOfficialPosition;
            _tmpOfficialPosition = _cursor.getString(_cursorIndexOfOfficialPosition);
            final boolean _tmpIsMarried;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMarried);
            _tmpIsMarried = _tmp_6 != 0;
            final long _tmpMarriageTargetId;
            _tmpMarriageTargetId = _cursor.getLong(_cursorIndexOfMarriageTargetId);
            _item = new Child(_tmpId,_tmpName,_tmpFatherId,_tmpMotherId,_tmpAge,_tmpGender,_tmpForce,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpEducation,_tmpTeacherId,_tmpIsHeir,_tmpEducationProgress,_tmpEducationQuality,_tmpAttributeGrowthRates,_tmpLearnedSkills,_tmpEducationStatus,_tmpInheritanceEligibility,_tmpAgeMonths,_tmpEducationStartTurn,_tmpEducationCompleteTurn,_tmpInitialForce,_tmpInitialStrategy,_tmpInitialGovern,_tmpInitialCharm,_tmpAdultTurn,_tmpOfficialPosition,_tmpIsMarried,_tmpMarriageTargetId);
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

  // Lists the children whose teacherId equals the argument. A teacher with no pupils gives an
  // empty list.
  @Override
  public Object getByTeacherId(final long teacherId,
      final Continuation<? super List<Child>> $completion) {
    final String _sql = "SELECT * FROM children WHERE teacherId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The teacher id is bound at index 1, the only placeholder.
    _statement.bindLong(_argIndex, teacherId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Child>>() {
      @Override
      @NonNull
      public List<Child> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "fatherId");
          final int _cursorIndexOfMotherId = CursorUtil.getColumnIndexOrThrow(_cursor, "motherId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherId");
          final int _cursorIndexOfIsHeir = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeir");
          final int _cursorIndexOfEducationProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "educationProgress");
          final int _cursorIndexOfEducationQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "educationQuality");
          final int _cursorIndexOfAttributeGrowthRates = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeGrowthRates");
          final int _cursorIndexOfLearnedSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedSkills");
          final int _cursorIndexOfEducationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStatus");
          final int _cursorIndexOfInheritanceEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "inheritanceEligibility");
          final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMonths");
          final int _cursorIndexOfEducationStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStartTurn");
          final int _cursorIndexOfEducationCompleteTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationCompleteTurn");
          final int _cursorIndexOfInitialForce = CursorUtil.getColumnIndexOrThrow(_cursor, "initialForce");
          final int _cursorIndexOfInitialStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "initialStrategy");
          final int _cursorIndexOfInitialGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "initialGovern");
          final int _cursorIndexOfInitialCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCharm");
          final int _cursorIndexOfAdultTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "adultTurn");
          final int _cursorIndexOfOfficialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "officialPosition");
          final int _cursorIndexOfIsMarried = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarried");
          final int _cursorIndexOfMarriageTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTargetId");
          final List<Child> _result = new ArrayList<Child>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Child _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpFatherId;
            _tmpFatherId = _cursor.getLong(_cursorIndexOfFatherId);
            final long _tmpMotherId;
            _tmpMotherId = _cursor.getLong(_cursorIndexOfMotherId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final Gender _tmpGender;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGender);
            _tmpGender = __gameTypeConverters.toGender(_tmp);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final Education _tmpEducation;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEducation);
            _tmpEducation = __gameTypeConverters.toEducation(_tmp_1);
            final long _tmpTeacherId;
            _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
            final boolean _tmpIsHeir;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHeir);
            _tmpIsHeir = _tmp_2 != 0;
            final int _tmpEducationProgress;
            _tmpEducationProgress = _cursor.getInt(_cursorIndexOfEducationProgress);
            final EducationQuality _tmpEducationQuality;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEducationQuality);
            _tmpEducationQuality = __gameTypeConverters.toEducationQuality(_tmp_3);
            final String _tmpAttributeGrowthRates;
            _tmpAttributeGrowthRates = _cursor.getString(_cursorIndexOfAttributeGrowthRates);
            final String _tmpLearnedSkills;
            _tmpLearnedSkills = _cursor.getString(_cursorIndexOfLearnedSkills);
            final EducationStatus _tmpEducationStatus;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfEducationStatus);
            _tmpEducationStatus = __gameTypeConverters.toEducationStatus(_tmp_4);
            final boolean _tmpInheritanceEligibility;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInheritanceEligibility);
            _tmpInheritanceEligibility = _tmp_5 != 0;
            final int _tmpAgeMonths;
            _tmpAgeMonths = _cursor.getInt(_cursorIndexOfAgeMonths);
            final int _tmpEducationStartTurn;
            _tmpEducationStartTurn = _cursor.getInt(_cursorIndexOfEducationStartTurn);
            final int _tmpEducationCompleteTurn;
            _tmpEducationCompleteTurn = _cursor.getInt(_cursorIndexOfEducationCompleteTurn);
            final int _tmpInitialForce;
            _tmpInitialForce = _cursor.getInt(_cursorIndexOfInitialForce);
            final int _tmpInitialStrategy;
            _tmpInitialStrategy = _cursor.getInt(_cursorIndexOfInitialStrategy);
            final int _tmpInitialGovern;
            _tmpInitialGovern = _cursor.getInt(_cursorIndexOfInitialGovern);
            final int _tmpInitialCharm;
            _tmpInitialCharm = _cursor.getInt(_cursorIndexOfInitialCharm);
            final int _tmpAdultTurn;
            _tmpAdultTurn = _cursor.getInt(_cursorIndexOfAdultTurn);
            final String _tmpOfficialPosition;
            _tmpOfficialPosition = _cursor.getString(_cursorIndexOfOfficialPosition);
            final boolean _tmpIsMarried;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMarried);
            _tmpIsMarried = _tmp_6 != 0;
            final long _tmpMarriageTargetId;
            _tmpMarriageTargetId = _cursor.getLong(_cursorIndexOfMarriageTargetId);
            _item = new Child(_tmpId,_tmpName,_tmpFatherId,_tmpMotherId,_tmpAge,_tmpGender,_tmpForce,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpEducation,_tmpTeacherId,_tmpIsHeir,_tmpEducationProgress,_tmpEducationQuality,_tmpAttributeGrowthRates,_tmpLearnedSkills,_tmpEducationStatus,_tmpInheritanceEligibility,_tmpAgeMonths,_tmpEducationStartTurn,_tmpEducationCompleteTurn,_tmpInitialForce,_tmpInitialStrategy,_tmpInitialGovern,_tmpInitialCharm,_tmpAdultTurn,_tmpOfficialPosition,_tmpIsMarried,_tmpMarriageTargetId);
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

  // Returns every Child marked as heir across the whole table. Nothing limits the result to one
  // heir per father.
  @Override
  public Object getHeirs(final Continuation<? super List<Child>> $completion) {
    // Matches the value 1 exactly. The binders only ever write 0 or 1, which is what makes this
    // filter agree with the != 0 read.
    final String _sql = "SELECT * FROM children WHERE isHeir = 1";
    // Acquired with zero arguments because the filter is a constant in the SQL text, so nothing is
    // bound before the query runs.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Child>>() {
      @Override
      @NonNull
      public List<Child> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "fatherId");
          final int _cursorIndexOfMotherId = CursorUtil.getColumnIndexOrThrow(_cursor, "motherId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherId");
          final int _cursorIndexOfIsHeir = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeir");
          final int _cursorIndexOfEducationProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "educationProgress");
          final int _cursorIndexOfEducationQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "educationQuality");
          final int _cursorIndexOfAttributeGrowthRates = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeGrowthRates");
          final int _cursorIndexOfLearnedSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedSkills");
          final int _cursorIndexOfEducationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStatus");
          final int _cursorIndexOfInheritanceEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "inheritanceEligibility");
          final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMonths");
          final int _cursorIndexOfEducationStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStartTurn");
          final int _cursorIndexOfEducationCompleteTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationCompleteTurn");
          final int _cursorIndexOfInitialForce = CursorUtil.getColumnIndexOrThrow(_cursor, "initialForce");
          final int _cursorIndexOfInitialStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "initialStrategy");
          final int _cursorIndexOfInitialGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "initialGovern");
          final int _cursorIndexOfInitialCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCharm");
          final int _cursorIndexOfAdultTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "adultTurn");
          final int _cursorIndexOfOfficialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "officialPosition");
          final int _cursorIndexOfIsMarried = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarried");
          final int _cursorIndexOfMarriageTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTargetId");
          final List<Child> _result = new ArrayList<Child>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Child _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpFatherId;
            _tmpFatherId = _cursor.getLong(_cursorIndexOfFatherId);
            final long _tmpMotherId;
            _tmpMotherId = _cursor.getLong(_cursorIndexOfMotherId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final Gender _tmpGender;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGender);
            _tmpGender = __gameTypeConverters.toGender(_tmp);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final Education _tmpEducation;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEducation);
            _tmpEducation = __gameTypeConverters.toEducation(_tmp_1);
            final long _tmpTeacherId;
            _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
            final boolean _tmpIsHeir;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHeir);
            _tmpIsHeir = _tmp_2 != 0;
            final int _tmpEducationProgress;
            _tmpEducationProgress = _cursor.getInt(_cursorIndexOfEducationProgress);
            final EducationQuality _tmpEducationQuality;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEducationQuality);
            _tmpEducationQuality = __gameTypeConverters.toEducationQuality(_tmp_3);
            final String _tmpAttributeGrowthRates;
            _tmpAttributeGrowthRates = _cursor.getString(_cursorIndexOfAttributeGrowthRates);
            final String _tmpLearnedSkills;
            _tmpLearnedSkills = _cursor.getString(_cursorIndexOfLearnedSkills);
            final EducationStatus _tmpEducationStatus;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfEducationStatus);
            _tmpEducationStatus = __gameTypeConverters.toEducationStatus(_tmp_4);
            final boolean _tmpInheritanceEligibility;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInheritanceEligibility);
            _tmpInheritanceEligibility = _tmp_5 != 0;
            final int _tmpAgeMonths;
            _tmpAgeMonths = _cursor.getInt(_cursorIndexOfAgeMonths);
            final int _tmpEducationStartTurn;
            _tmpEducationStartTurn = _cursor.getInt(_cursorIndexOfEducationStartTurn);
            final int _tmpEducationCompleteTurn;
            _tmpEducationCompleteTurn = _cursor.getInt(_cursorIndexOfEducationCompleteTurn);
            final int _tmpInitialForce;
            _tmpInitialForce = _cursor.getInt(_cursorIndexOfInitialForce);
            final int _tmpInitialStrategy;
            _tmpInitialStrategy = _cursor.getInt(_cursorIndexOfInitialStrategy);
            final int _tmpInitialGovern;
            _tmpInitialGovern = _cursor.getInt(_cursorIndexOfInitialGovern);
            final int _tmpInitialCharm;
            _tmpInitialCharm = _cursor.getInt(_cursorIndexOfInitialCharm);
            final int _tmpAdultTurn;
            _tmpAdultTurn = _cursor.getInt(_cursorIndexOfAdultTurn);
            final String _tmpOfficialPosition;
            _tmpOfficialPosition = _cursor.getString(_cursorIndexOfOfficialPosition);
            final boolean _tmpIsMarried;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMarried);
            _tmpIsMarried = _tmp_6 != 0;
            final long _tmpMarriageTargetId;
            _tmpMarriageTargetId = _cursor.getLong(_cursorIndexOfMarriageTargetId);
            _item = new Child(_tmpId,_tmpName,_tmpFatherId,_tmpMotherId,_tmpAge,_tmpGender,_tmpForce,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpEducation,_tmpTeacherId,_tmpIsHeir,_tmpEducationProgress,_tmpEducationQuality,_tmpAttributeGrowthRates,_tmpLearnedSkills,_tmpEducationStatus,_tmpInheritanceEligibility,_tmpAgeMonths,_tmpEducationStartTurn,_tmpEducationCompleteTurn,_tmpInitialForce,_tmpInitialStrategy,_tmpInitialGovern,_tmpInitialCharm,_tmpAdultTurn,_tmpOfficialPosition,_tmpIsMarried,_tmpMarriageTargetId);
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

  // Returns one heir of the given father, or null when that father has none.
  @Override
  public Object getHeirByFatherId(final long fatherId,
      final Continuation<? super Child> $completion) {
    // LIMIT 1 stops at the first match. If several rows for the same father have isHeir = 1, the
    // query has no ORDER BY, so which one comes back is up to SQLite.
    final String _sql = "SELECT * FROM children WHERE fatherId = ? AND isHeir = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // fatherId fills the only placeholder. The isHeir test and the LIMIT are written into the SQL
    // text.
    _statement.bindLong(_argIndex, fatherId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Child>() {
      @Override
      @Nullable
      public Child call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "fatherId");
          final int _cursorIndexOfMotherId = CursorUtil.getColumnIndexOrThrow(_cursor, "motherId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherId");
          final int _cursorIndexOfIsHeir = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeir");
          final int _cursorIndexOfEducationProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "educationProgress");
          final int _cursorIndexOfEducationQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "educationQuality");
          final int _cursorIndexOfAttributeGrowthRates = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeGrowthRates");
          final int _cursorIndexOfLearnedSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedSkills");
          final int _cursorIndexOfEducationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStatus");
          final int _cursorIndexOfInheritanceEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "inheritanceEligibility");
          final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMonths");
          final int _cursorIndexOfEducationStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStartTurn");
          final int _cursorIndexOfEducationCompleteTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationCompleteTurn");
          final int _cursorIndexOfInitialForce = CursorUtil.getColumnIndexOrThrow(_cursor, "initialForce");
          final int _cursorIndexOfInitialStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "initialStrategy");
          final int _cursorIndexOfInitialGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "initialGovern");
          final int _cursorIndexOfInitialCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCharm");
          final int _cursorIndexOfAdultTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "adultTurn");
          final int _cursorIndexOfOfficialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "officialPosition");
          final int _cursorIndexOfIsMarried = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarried");
          final int _cursorIndexOfMarriageTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTargetId");
          final Child _result;
          // With LIMIT 1 the cursor holds zero or one row, so a single moveToFirst decides between
          // building a Child and returning null.
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpFatherId;
            _tmpFatherId = _cursor.getLong(_cursorIndexOfFatherId);
            final long _tmpMotherId;
            _tmpMotherId = _cursor.getLong(_cursorIndexOfMotherId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final Gender _tmpGender;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGender);
            _tmpGender = __gameTypeConverters.toGender(_tmp);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final Education _tmpEducation;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEducation);
            _tmpEducation = __gameTypeConverters.toEducation(_tmp_1);
            final long _tmpTeacherId;
            _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
            final boolean _tmpIsHeir;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHeir);
            _tmpIsHeir = _tmp_2 != 0;
            final int _tmpEducationProgress;
            _tmpEducationProgress = _cursor.getInt(_cursorIndexOfEducationProgress);
            final EducationQuality _tmpEducationQuality;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEducationQuality);
            _tmpEducationQuality = __gameTypeConverters.toEducationQuality(_tmp_3);
            final String _tmpAttributeGrowthRates;
            _tmpAttributeGrowthRates = _cursor.getString(_cursorIndexOfAttributeGrowthRates);
            final String _tmpLearnedSkills;
            _tmpLearnedSkills = _cursor.getString(_cursorIndexOfLearnedSkills);
            final EducationStatus _tmpEducationStatus;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfEducationStatus);
            _tmpEducationStatus = __gameTypeConverters.toEducationStatus(_tmp_4);
            final boolean _tmpInheritanceEligibility;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInheritanceEligibility);
            _tmpInheritanceEligibility = _tmp_5 != 0;
            final int _tmpAgeMonths;
            _tmpAgeMonths = _cursor.getInt(_cursorIndexOfAgeMonths);
            final int _tmpEducationStartTurn;
            _tmpEducationStartTurn = _cursor.getInt(_cursorIndexOfEducationStartTurn);
            final int _tmpEducationCompleteTurn;
            _tmpEducationCompleteTurn = _cursor.getInt(_cursorIndexOfEducationCompleteTurn);
            final int _tmpInitialForce;
            _tmpInitialForce = _cursor.getInt(_cursorIndexOfInitialForce);
            final int _tmpInitialStrategy;
            _tmpInitialStrategy = _cursor.getInt(_cursorIndexOfInitialStrategy);
            final int _tmpInitialGovern;
            _tmpInitialGovern = _cursor.getInt(_cursorIndexOfInitialGovern);
            final int _tmpInitialCharm;
            _tmpInitialCharm = _cursor.getInt(_cursorIndexOfInitialCharm);
            final int _tmpAdultTurn;
            _tmpAdultTurn = _cursor.getInt(_cursorIndexOfAdultTurn);
            final String _tmpOfficialPosition;
            _tmpOfficialPosition = _cursor.getString(_cursorIndexOfOfficialPosition);
            final boolean _tmpIsMarried;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMarried);
            _tmpIsMarried = _tmp_6 != 0;
            final long _tmpMarriageTargetId;
            _tmpMarriageTargetId = _cursor.getLong(_cursorIndexOfMarriageTargetId);
            _result = new Child(_tmpId,_tmpName,_tmpFatherId,_tmpMotherId,_tmpAge,_tmpGender,_tmpForce,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpEducation,_tmpTeacherId,_tmpIsHeir,_tmpEducationProgress,_tmpEducationQuality,_tmpAttributeGrowthRates,_tmpLearnedSkills,_tmpEducationStatus,_tmpInheritanceEligibility,_tmpAgeMonths,_tmpEducationStartTurn,_tmpEducationCompleteTurn,_tmpInitialForce,_tmpInitialStrategy,_tmpInitialGovern,_tmpInitialCharm,_tmpAdultTurn,_tmpOfficialPosition,_tmpIsMarried,_tmpMarriageTargetId);
          } else {
            // No heir was found for this father, so the continuation receives null.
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

  // Loads every row of the table into memory in one list, with no filter and no ORDER BY. An empty
  // table gives an empty list.
  @Override
  public Object getAll(final Continuation<? super List<Child>> $completion) {
    final String _sql = "SELECT * FROM children";
    // No arguments are bound, so the pooled query is acquired with a count of zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Child>>() {
      @Override
      @NonNull
      public List<Child> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfFatherId = CursorUtil.getColumnIndexOrThrow(_cursor, "fatherId");
          final int _cursorIndexOfMotherId = CursorUtil.getColumnIndexOrThrow(_cursor, "motherId");
          final int _cursorIndexOfAge = CursorUtil.getColumnIndexOrThrow(_cursor, "age");
          final int _cursorIndexOfGender = CursorUtil.getColumnIndexOrThrow(_cursor, "gender");
          final int _cursorIndexOfForce = CursorUtil.getColumnIndexOrThrow(_cursor, "force");
          final int _cursorIndexOfStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "strategy");
          final int _cursorIndexOfGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "govern");
          final int _cursorIndexOfCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "charm");
          final int _cursorIndexOfCharacter = CursorUtil.getColumnIndexOrThrow(_cursor, "character");
          final int _cursorIndexOfFate = CursorUtil.getColumnIndexOrThrow(_cursor, "fate");
          final int _cursorIndexOfEducation = CursorUtil.getColumnIndexOrThrow(_cursor, "education");
          final int _cursorIndexOfTeacherId = CursorUtil.getColumnIndexOrThrow(_cursor, "teacherId");
          final int _cursorIndexOfIsHeir = CursorUtil.getColumnIndexOrThrow(_cursor, "isHeir");
          final int _cursorIndexOfEducationProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "educationProgress");
          final int _cursorIndexOfEducationQuality = CursorUtil.getColumnIndexOrThrow(_cursor, "educationQuality");
          final int _cursorIndexOfAttributeGrowthRates = CursorUtil.getColumnIndexOrThrow(_cursor, "attributeGrowthRates");
          final int _cursorIndexOfLearnedSkills = CursorUtil.getColumnIndexOrThrow(_cursor, "learnedSkills");
          final int _cursorIndexOfEducationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStatus");
          final int _cursorIndexOfInheritanceEligibility = CursorUtil.getColumnIndexOrThrow(_cursor, "inheritanceEligibility");
          final int _cursorIndexOfAgeMonths = CursorUtil.getColumnIndexOrThrow(_cursor, "ageMonths");
          final int _cursorIndexOfEducationStartTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationStartTurn");
          final int _cursorIndexOfEducationCompleteTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "educationCompleteTurn");
          final int _cursorIndexOfInitialForce = CursorUtil.getColumnIndexOrThrow(_cursor, "initialForce");
          final int _cursorIndexOfInitialStrategy = CursorUtil.getColumnIndexOrThrow(_cursor, "initialStrategy");
          final int _cursorIndexOfInitialGovern = CursorUtil.getColumnIndexOrThrow(_cursor, "initialGovern");
          final int _cursorIndexOfInitialCharm = CursorUtil.getColumnIndexOrThrow(_cursor, "initialCharm");
          final int _cursorIndexOfAdultTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "adultTurn");
          final int _cursorIndexOfOfficialPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "officialPosition");
          final int _cursorIndexOfIsMarried = CursorUtil.getColumnIndexOrThrow(_cursor, "isMarried");
          final int _cursorIndexOfMarriageTargetId = CursorUtil.getColumnIndexOrThrow(_cursor, "marriageTargetId");
          // Presized from the full row count, since every row becomes one list entry.
          final List<Child> _result = new ArrayList<Child>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Child _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpFatherId;
            _tmpFatherId = _cursor.getLong(_cursorIndexOfFatherId);
            final long _tmpMotherId;
            _tmpMotherId = _cursor.getLong(_cursorIndexOfMotherId);
            final int _tmpAge;
            _tmpAge = _cursor.getInt(_cursorIndexOfAge);
            final Gender _tmpGender;
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfGender);
            _tmpGender = __gameTypeConverters.toGender(_tmp);
            final int _tmpForce;
            _tmpForce = _cursor.getInt(_cursorIndexOfForce);
            final int _tmpStrategy;
            _tmpStrategy = _cursor.getInt(_cursorIndexOfStrategy);
            final int _tmpGovern;
            _tmpGovern = _cursor.getInt(_cursorIndexOfGovern);
            final int _tmpCharm;
            _tmpCharm = _cursor.getInt(_cursorIndexOfCharm);
            final String _tmpCharacter;
            _tmpCharacter = _cursor.getString(_cursorIndexOfCharacter);
            final String _tmpFate;
            _tmpFate = _cursor.getString(_cursorIndexOfFate);
            final Education _tmpEducation;
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfEducation);
            _tmpEducation = __gameTypeConverters.toEducation(_tmp_1);
            final long _tmpTeacherId;
            _tmpTeacherId = _cursor.getLong(_cursorIndexOfTeacherId);
            final boolean _tmpIsHeir;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIsHeir);
            _tmpIsHeir = _tmp_2 != 0;
            final int _tmpEducationProgress;
            _tmpEducationProgress = _cursor.getInt(_cursorIndexOfEducationProgress);
            final EducationQuality _tmpEducationQuality;
            final String _tmp_3;
            _tmp_3 = _cursor.getString(_cursorIndexOfEducationQuality);
            _tmpEducationQuality = __gameTypeConverters.toEducationQuality(_tmp_3);
            final String _tmpAttributeGrowthRates;
            _tmpAttributeGrowthRates = _cursor.getString(_cursorIndexOfAttributeGrowthRates);
            final String _tmpLearnedSkills;
            _tmpLearnedSkills = _cursor.getString(_cursorIndexOfLearnedSkills);
            final EducationStatus _tmpEducationStatus;
            final String _tmp_4;
            _tmp_4 = _cursor.getString(_cursorIndexOfEducationStatus);
            _tmpEducationStatus = __gameTypeConverters.toEducationStatus(_tmp_4);
            final boolean _tmpInheritanceEligibility;
            final int _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfInheritanceEligibility);
            _tmpInheritanceEligibility = _tmp_5 != 0;
            final int _tmpAgeMonths;
            _tmpAgeMonths = _cursor.getInt(_cursorIndexOfAgeMonths);
            final int _tmpEducationStartTurn;
            _tmpEducationStartTurn = _cursor.getInt(_cursorIndexOfEducationStartTurn);
            final int _tmpEducationCompleteTurn;
            _tmpEducationCompleteTurn = _cursor.getInt(_cursorIndexOfEducationCompleteTurn);
            final int _tmpInitialForce;
            _tmpInitialForce = _cursor.getInt(_cursorIndexOfInitialForce);
            final int _tmpInitialStrategy;
            _tmpInitialStrategy = _cursor.getInt(_cursorIndexOfInitialStrategy);
            final int _tmpInitialGovern;
            _tmpInitialGovern = _cursor.getInt(_cursorIndexOfInitialGovern);
            final int _tmpInitialCharm;
            _tmpInitialCharm = _cursor.getInt(_cursorIndexOfInitialCharm);
            final int _tmpAdultTurn;
            _tmpAdultTurn = _cursor.getInt(_cursorIndexOfAdultTurn);
            final String _tmpOfficialPosition;
            _tmpOfficialPosition = _cursor.getString(_cursorIndexOfOfficialPosition);
            final boolean _tmpIsMarried;
            final int _tmp_6;
            _tmp_6 = _cursor.getInt(_cursorIndexOfIsMarried);
            _tmpIsMarried = _tmp_6 != 0;
            final long _tmpMarriageTargetId;
            _tmpMarriageTargetId = _cursor.getLong(_cursorIndexOfMarriageTargetId);
            _item = new Child(_tmpId,_tmpName,_tmpFatherId,_tmpMotherId,_tmpAge,_tmpGender,_tmpForce,_tmpStrategy,_tmpGovern,_tmpCharm,_tmpCharacter,_tmpFate,_tmpEducation,_tmpTeacherId,_tmpIsHeir,_tmpEducationProgress,_tmpEducationQuality,_tmpAttributeGrowthRates,_tmpLearnedSkills,_tmpEducationStatus,_tmpInheritanceEligibility,_tmpAgeMonths,_tmpEducationStartTurn,_tmpEducationCompleteTurn,_tmpInitialForce,_tmpInitialStrategy,_tmpInitialGovern,_tmpInitialCharm,_tmpAdultTurn,_tmpOfficialPosition,_tmpIsMarried,_tmpMarriageTargetId);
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

  // Returns an empty list because the one converter this class needs is created directly in the
  // field initializer, not supplied from outside.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
