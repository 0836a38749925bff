/*
 * Stores and reads FamilyHistoryRecord rows in the family_history_records SQLite table through
 * Room, running each operation through CoroutinesRoom so Kotlin callers can suspend on it. The
 * constructor builds one insertion adapter, one update adapter, one deletion adapter and two
 * shared delete statements, all tied to the same RoomDatabase. Each write method runs one of these
 * inside a begin, mark-successful, end transaction. Each read acquires a pooled RoomSQLiteQuery,
 * maps every cursor row column by column into a new FamilyHistoryRecord, then closes the cursor
 * and releases the query. Both enum fields pass through one shared GameTypeConverters instance as
 * text in both directions, so the text written and the text the queries compare against must
 * agree.
 */
package com.velvevo.game.data.dao;

import android.database.Cursor;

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
import com.velvevo.game.data.entity.FamilyHistoryRecord;
import com.velvevo.game.data.entity.FamilyRecordType;
import com.velvevo.game.data.entity.GameEndingType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Each public method implements one operation of FamilyHistoryDao. The suspend ones return Object
 * because, seen from Java, a Kotlin suspend function either hands back its result directly or a
 * suspension marker, and then resumes through the Continuation once Room's executor has finished
 * the work.
 */
public final class FamilyHistoryDao_Impl implements FamilyHistoryDao {
    /**
     * Database that every adapter, shared statement, query and transaction in this class runs
     * against. Each adapter is built with it, so their compiled statements belong to this
     * database.
     */
    private final RoomDatabase __db;
    /**
     * Deletes by id alone, so whatever the other fields of the passed record hold has no effect on
     * which row goes.
     */
    private final EntityDeletionOrUpdateAdapter<FamilyHistoryRecord> __deletionAdapterOfFamilyHistoryRecord;
    /**
     * Writes a whole record with INSERT OR REPLACE, so a conflicting row is removed and the new
     * one takes its place instead of the insert failing.
     */
    private final EntityInsertionAdapter<FamilyHistoryRecord> __insertionAdapterOfFamilyHistoryRecord;
    /**
     * Rewrites every column of the row whose id matches the record's id, using UPDATE OR ABORT.
     */
    private final EntityDeletionOrUpdateAdapter<FamilyHistoryRecord> __updateAdapterOfFamilyHistoryRecord;

    /**
     * Reused statement for removing every row. It must be taken with acquire and given back with
     * release around each use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;
    /**
     * Reused statement for removing one row by a raw id value. It follows the same
     * acquire-then-release rule as the delete-all statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteById;
    /**
     * One converter instance, created together with the DAO and shared by every bind and every
     * read. Because of this, both directions use the same enum-to-text mapping.
     */
    private final GameTypeConverters __gameTypeConverters = new GameTypeConverters();

    /**
     * Only builds the statement holders, each supplying its SQL text and, for adapters, how to
     * bind a record. No SQL runs against the database during construction.
     */
    public FamilyHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfFamilyHistoryRecord = new EntityInsertionAdapter<FamilyHistoryRecord>(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            protected String createQuery() {
                // Eleven columns and eleven placeholders. The bind method below fills them by
                // position from 1 to 11, so adding, removing or reordering a column means changing
                // both the SQL text and the bind indexes together.
                return "INSERT OR REPLACE INTO `family_history_records` (`id`,`recordType`,`turn`,`year`,`month`,`lordName`,`title`,`description`,`endingType`,`cityCount`,`timestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override // androidx.room.EntityInsertionAdapter
            protected void bind(SupportSQLiteStatement statement, FamilyHistoryRecord entity) {
                // The id is bound exactly as the caller set it, with no special case for 0. The
                // row therefore gets that id value, and a second insert with the same id replaces
                // the first row if the id conflicts.
                statement.bindLong(1, entity.getId());
                // The record type is stored as the converter's text form. It is bound with
                // bindString and no null check, so the converter has to produce a non-null string
                // for every record written.
                String recordTypeTmp = FamilyHistoryDao_Impl.this.__gameTypeConverters.fromFamilyRecordType(entity.getRecordType());
                statement.bindString(2, recordTypeTmp);
                statement.bindLong(3, entity.getTurn());
                statement.bindLong(4, entity.getYear());
                statement.bindLong(5, entity.getMonth());
                // Lord name, title and description are bound without null checks. These three
                // fields are therefore expected to be non-null strings when a record is written.
                statement.bindString(6, entity.getLordName());
                statement.bindString(7, entity.getTitle());
                statement.bindString(8, entity.getDescription());
                // The ending type is the only column written with a null branch. A null from the
                // converter becomes SQL NULL, which the read paths detect with isNull and the
                // ending-type filters never match.
                String endingTypeTmp = FamilyHistoryDao_Impl.this.__gameTypeConverters.fromGameEndingType(entity.getEndingType());
                if (endingTypeTmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, endingTypeTmp);
                }
                // City count and timestamp are stored as integers. Timestamp is the sort key for
                // every ordered read in this class.
                statement.bindLong(10, entity.getCityCount());
                statement.bindLong(11, entity.getTimestamp());
            }
        };
        this.__deletionAdapterOfFamilyHistoryRecord = new EntityDeletionOrUpdateAdapter<FamilyHistoryRecord>(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            protected String createQuery() {
                // Removes at most the rows whose id equals the record's id. A record that is not
                // in the table deletes nothing and raises no error.
                return "DELETE FROM `family_history_records` WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            protected void bind(SupportSQLiteStatement statement, FamilyHistoryRecord entity) {
                // Only placeholder 1 exists, so only the id is read from the record.
                statement.bindLong(1, entity.getId());
            }
        };
        this.__updateAdapterOfFamilyHistoryRecord = new EntityDeletionOrUpdateAdapter<FamilyHistoryRecord>(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            protected String createQuery() {
                // Twelve placeholders: eleven in the SET list and one in WHERE. OR ABORT makes a
                // constraint violation throw out of this statement, and because the callers run it
                // inside a transaction that is then never marked successful, the whole write is
                // rolled back.
                return "UPDATE OR ABORT `family_history_records` SET `id` = ?,`recordType` = ?,`turn` = ?,`year` = ?,`month` = ?,`lordName` = ?,`title` = ?,`description` = ?,`endingType` = ?,`cityCount` = ?,`timestamp` = ? WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            protected void bind(SupportSQLiteStatement statement, FamilyHistoryRecord entity) {
                // The id goes both into the SET list here and into the WHERE clause at index 12.
                // An update therefore never moves a row to a new id; it rewrites the other ten
                // columns of the row that already has this id.
                statement.bindLong(1, entity.getId());
                String recordTypeTmp = FamilyHistoryDao_Impl.this.__gameTypeConverters.fromFamilyRecordType(entity.getRecordType());
                statement.bindString(2, recordTypeTmp);
                statement.bindLong(3, entity.getTurn());
                statement.bindLong(4, entity.getYear());
                statement.bindLong(5, entity.getMonth());
                statement.bindString(6, entity.getLordName());
                statement.bindString(7, entity.getTitle());
                statement.bindString(8, entity.getDescription());
                // Same null handling as on insert, so updating a record whose ending type is null
                // clears the stored ending to NULL.
                String endingTypeTmp = FamilyHistoryDao_Impl.this.__gameTypeConverters.fromGameEndingType(entity.getEndingType());
                if (endingTypeTmp == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindString(9, endingTypeTmp);
                }
                statement.bindLong(10, entity.getCityCount());
                statement.bindLong(11, entity.getTimestamp());
                // The WHERE binding uses the same id. A record whose id matches no row updates
                // zero rows and does not fail.
                statement.bindLong(12, entity.getId());
            }
        };
        // Same effect as the deletion adapter, but it takes a bare id, so callers do not need a
        // full record to delete one row.
        this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM family_history_records WHERE id = ?";
            }
        };
        // No WHERE clause, so every row in family_history_records is removed in one statement.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                return "DELETE FROM family_history_records";
            }
        };
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object insert(final FamilyHistoryRecord record, Continuation<? super Long> $completion) {
        // The true flag makes Room run the Callable on its transaction executor, so this write is
        // serialized with the other writes in this class.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Long>() {
            @Override // java.util.concurrent.Callable
            public Long call() throws Exception {
                // The transaction begins before the insert. If the insert throws, endTransaction
                // runs without the success mark and nothing is kept.
                FamilyHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // insertAndReturnId binds the record into the insertion adapter's statement,
                    // executes it, and returns the row id SQLite reports for the new row.
                    long _result = FamilyHistoryDao_Impl.this.__insertionAdapterOfFamilyHistoryRecord.insertAndReturnId(record);
                    // Marking success must come after all the work. endTransaction commits only
                    // when this mark has been set, so anything that fails before this point is
                    // rolled back.
                    FamilyHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Long.valueOf(_result);
                } finally {
                    // The finally block guarantees the transaction is closed on both paths: a
                    // commit after success, or a rollback after an exception.
                    FamilyHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object insertAll(final List<FamilyHistoryRecord> records, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                FamilyHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // The same compiled statement is bound and executed once per record in list
                    // order. If two records in the list share an id, the later one replaces the
                    // earlier one through OR REPLACE.
                    FamilyHistoryDao_Impl.this.__insertionAdapterOfFamilyHistoryRecord.insert(records);
                    FamilyHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FamilyHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object delete(final FamilyHistoryRecord record, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                FamilyHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // handle returns the number of rows affected, which is dropped here. Deleting
                    // a record that is already gone finishes normally.
                    FamilyHistoryDao_Impl.this.__deletionAdapterOfFamilyHistoryRecord.handle(record);
                    FamilyHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FamilyHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object update(final FamilyHistoryRecord record, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                FamilyHistoryDao_Impl.this.__db.beginTransaction();
                try {
                    // The affected-row count is dropped here as well, so callers cannot tell
                    // whether a matching row existed.
                    FamilyHistoryDao_Impl.this.__updateAdapterOfFamilyHistoryRecord.handle(record);
                    FamilyHistoryDao_Impl.this.__db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    FamilyHistoryDao_Impl.this.__db.endTransaction();
                }
            }
        }, $completion);
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object deleteById(final long id, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // acquire hands out the cached compiled statement if no other call is using it, or
                // compiles a new one otherwise. The id is bound before the transaction starts.
                SupportSQLiteStatement _stmt = FamilyHistoryDao_Impl.this.__preparedStmtOfDeleteById.acquire();
                _stmt.bindLong(1, id);
                try {
                    // The transaction is nested inside the statement's try, so the statement is
                    // released only after the transaction has ended, and is still released if
                    // beginTransaction itself throws.
                    FamilyHistoryDao_Impl.this.__db.beginTransaction();
                    try {
                        // executeUpdateDelete returns the number of rows removed, which is
                        // dropped. An id that does not exist removes nothing and raises no error.
                        _stmt.executeUpdateDelete();
                        FamilyHistoryDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        FamilyHistoryDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    // Returns the statement to its holder so the next call can reuse it. Without
                    // this, later calls would keep compiling new statements.
                    FamilyHistoryDao_Impl.this.__preparedStmtOfDeleteById.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object deleteAll(Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override // java.util.concurrent.Callable
            public Unit call() throws Exception {
                // There is no parameter to bind, so the acquired statement runs as-is.
                SupportSQLiteStatement _stmt = FamilyHistoryDao_Impl.this.__preparedStmtOfDeleteAll.acquire();
                try {
                    FamilyHistoryDao_Impl.this.__db.beginTransaction();
                    try {
                        // Every row is removed in a single statement. Once the commit happens,
                        // readers see either the full table or an empty one.
                        _stmt.executeUpdateDelete();
                        FamilyHistoryDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        FamilyHistoryDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    FamilyHistoryDao_Impl.this.__preparedStmtOfDeleteAll.release(_stmt);
                }
            }
        }, $completion);
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getById(long id, Continuation<? super FamilyHistoryRecord> $completion) {
        // The pooled query is sized for one argument and bound on the calling thread. The Callable
        // reads it later, so it is released only in the Callable's finally block, after the query
        // has run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM family_history_records WHERE id = ?", 1);
        _statement.bindLong(1, id);
        // The false flag keeps this read outside a transaction. Room runs the Callable off the
        // caller's thread and resumes the continuation with its result.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<FamilyHistoryRecord>() {
            @Override // java.util.concurrent.Callable
            public FamilyHistoryRecord call() throws Exception {
                FamilyHistoryRecord _result;
                // Runs the bound query and returns the raw cursor. The cursor must be closed in
                // the finally block below, whether or not mapping succeeds.
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    // Column positions are looked up by name once, before any row is read. A
                    // column missing from the result makes getColumnIndexOrThrow throw, which
                    // surfaces as a failed read.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
                    int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
                    int _cursorIndexOfLordName = CursorUtil.getColumnIndexOrThrow(_cursor, "lordName");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfEndingType = CursorUtil.getColumnIndexOrThrow(_cursor, "endingType");
                    int _cursorIndexOfCityCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCount");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    // Only the first row is read. Because the query filters on id, at most one row
                    // is expected; an empty cursor leads to the null result below.
                    if (_cursor.moveToFirst()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        // The record type text is read without a null check and handed straight to
                        // the converter. The stored text has to be something the converter can
                        // turn back into a FamilyRecordType.
                        String _tmp = _cursor.getString(_cursorIndexOfRecordType);
                        FamilyRecordType _tmpRecordType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toFamilyRecordType(_tmp);
                        int _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
                        int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                        int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                        String _tmpLordName = _cursor.getString(_cursorIndexOfLordName);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        // An SQL NULL in the ending column is passed to the converter as null.
                        // This mirrors the write side, which stores a null ending type as NULL.
                        String _tmp2 = _cursor.isNull(_cursorIndexOfEndingType) ? null : _cursor.getString(_cursorIndexOfEndingType);
                        GameEndingType _tmpEndingType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toGameEndingType(_tmp2);
                        int _tmpCityCount = _cursor.getInt(_cursorIndexOfCityCount);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        // Arguments are positional and must follow the FamilyHistoryRecord
                        // constructor order. Swapping turn, year and month would still compile,
                        // because all three are ints, but would mix up their values.
                        _result = new FamilyHistoryRecord(_tmpId, _tmpRecordType, _tmpTurn, _tmpYear, _tmpMonth, _tmpLordName, _tmpTitle, _tmpDescription, _tmpEndingType, _tmpCityCount, _tmpTimestamp);
                    } else {
                        // No row matched, so the suspend call resolves to null rather than
                        // throwing.
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed first, then the pooled query is returned. Both happen
                    // in finally, so they still run when mapping throws.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getAll(Continuation<? super List<FamilyHistoryRecord>> $completion) {
        // The query has zero arguments, so the pooled statement is acquired with no bindings.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM family_history_records ORDER BY timestamp DESC", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<FamilyHistoryRecord>>() {
            @Override // java.util.concurrent.Callable
            public List<FamilyHistoryRecord> call() throws Exception {
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
                    int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
                    int _cursorIndexOfLordName = CursorUtil.getColumnIndexOrThrow(_cursor, "lordName");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfEndingType = CursorUtil.getColumnIndexOrThrow(_cursor, "endingType");
                    int _cursorIndexOfCityCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCount");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    // getCount is used to presize the list. An empty table yields an empty list,
                    // never null.
                    List<FamilyHistoryRecord> _result = new ArrayList<>(_cursor.getCount());
                    // The cursor starts before the first row, so each moveToNext visits the next
                    // row until none remain. Each row becomes a new record appended in the query's
                    // timestamp order.
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmp = _cursor.getString(_cursorIndexOfRecordType);
                        FamilyRecordType _tmpRecordType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toFamilyRecordType(_tmp);
                        int _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
                        int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                        int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                        String _tmpLordName = _cursor.getString(_cursorIndexOfLordName);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmp2 = _cursor.isNull(_cursorIndexOfEndingType) ? null : _cursor.getString(_cursorIndexOfEndingType);
                        GameEndingType _tmpEndingType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toGameEndingType(_tmp2);
                        int _tmpCityCount = _cursor.getInt(_cursorIndexOfCityCount);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        FamilyHistoryRecord _item = new FamilyHistoryRecord(_tmpId, _tmpRecordType, _tmpTurn, _tmpYear, _tmpMonth, _tmpLordName, _tmpTitle, _tmpDescription, _tmpEndingType, _tmpCityCount, _tmpTimestamp);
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

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Flow<List<FamilyHistoryRecord>> getAllFlow() {
        // This query is acquired once for the whole life of the Flow and reused on every re-run.
        // That is why the Callable's finally block does not release it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM family_history_records ORDER BY timestamp DESC", 0);
        // The table list tells Room which invalidations trigger a fresh query. Any committed write
        // to family_history_records, including those made through this DAO, makes a collecting
        // Flow emit a new full list.
        return CoroutinesRoom.createFlow(this.__db, false, new String[]{"family_history_records"}, new Callable<List<FamilyHistoryRecord>>() {
            @Override
            protected void finalize() {
                // The shared query is released only when the Callable itself is garbage-collected.
                // Releasing it after each call would leave later re-runs without their statement.
                _statement.release();
            }

            @Override // java.util.concurrent.Callable
            public List<FamilyHistoryRecord> call() throws Exception {
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
                    int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
                    int _cursorIndexOfLordName = CursorUtil.getColumnIndexOrThrow(_cursor, "lordName");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfEndingType = CursorUtil.getColumnIndexOrThrow(_cursor, "endingType");
                    int _cursorIndexOfCityCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCount");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    List<FamilyHistoryRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmp = _cursor.getString(_cursorIndexOfRecordType);
                        FamilyRecordType _tmpRecordType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toFamilyRecordType(_tmp);
                        int _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
                        int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                        int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                        String _tmpLordName = _cursor.getString(_cursorIndexOfLordName);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmp2 = _cursor.isNull(_cursorIndexOfEndingType) ? null : _cursor.getString(_cursorIndexOfEndingType);
                        GameEndingType _tmpEndingType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toGameEndingType(_tmp2);
                        int _tmpCityCount = _cursor.getInt(_cursorIndexOfCityCount);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        FamilyHistoryRecord _item = new FamilyHistoryRecord(_tmpId, _tmpRecordType, _tmpTurn, _tmpYear, _tmpMonth, _tmpLordName, _tmpTitle, _tmpDescription, _tmpEndingType, _tmpCityCount, _tmpTimestamp);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    // Each run closes its own cursor but keeps the statement, which stays bound to
                    // this Flow for the next emission.
                    _cursor.close();
                }
            }
        });
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getByType(String recordType, Continuation<? super List<FamilyHistoryRecord>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM family_history_records WHERE recordType = ? ORDER BY timestamp DESC", 1);
        // bindString takes the text as given, with no conversion. The caller has to pass the
        // converter's form of the type, not a display label.
        _statement.bindString(1, recordType);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<FamilyHistoryRecord>>() {
            @Override // java.util.concurrent.Callable
            public List<FamilyHistoryRecord> call() throws Exception {
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
                    int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
                    int _cursorIndexOfLordName = CursorUtil.getColumnIndexOrThrow(_cursor, "lordName");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfEndingType = CursorUtil.getColumnIndexOrThrow(_cursor, "endingType");
                    int _cursorIndexOfCityCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCount");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    List<FamilyHistoryRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmp = _cursor.getString(_cursorIndexOfRecordType);
                        FamilyRecordType _tmpRecordType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toFamilyRecordType(_tmp);
                        int _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
                        int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                        int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                        String _tmpLordName = _cursor.getString(_cursorIndexOfLordName);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmp2 = _cursor.isNull(_cursorIndexOfEndingType) ? null : _cursor.getString(_cursorIndexOfEndingType);
                        GameEndingType _tmpEndingType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toGameEndingType(_tmp2);
                        int _tmpCityCount = _cursor.getInt(_cursorIndexOfCityCount);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        FamilyHistoryRecord _item = new FamilyHistoryRecord(_tmpId, _tmpRecordType, _tmpTurn, _tmpYear, _tmpMonth, _tmpLordName, _tmpTitle, _tmpDescription, _tmpEndingType, _tmpCityCount, _tmpTimestamp);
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

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getByEndingType(String endingType, Continuation<? super List<FamilyHistoryRecord>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM family_history_records WHERE endingType = ? ORDER BY timestamp DESC", 1);
        // As with getByType, the string must equal the converter's stored text for the ending
        // exactly, including case.
        _statement.bindString(1, endingType);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<FamilyHistoryRecord>>() {
            @Override // java.util.concurrent.Callable
            public List<FamilyHistoryRecord> call() throws Exception {
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
                    int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
                    int _cursorIndexOfLordName = CursorUtil.getColumnIndexOrThrow(_cursor, "lordName");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfEndingType = CursorUtil.getColumnIndexOrThrow(_cursor, "endingType");
                    int _cursorIndexOfCityCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCount");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    List<FamilyHistoryRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmp = _cursor.getString(_cursorIndexOfRecordType);
                        FamilyRecordType _tmpRecordType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toFamilyRecordType(_tmp);
                        int _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
                        int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                        int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                        String _tmpLordName = _cursor.getString(_cursorIndexOfLordName);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmp2 = _cursor.isNull(_cursorIndexOfEndingType) ? null : _cursor.getString(_cursorIndexOfEndingType);
                        GameEndingType _tmpEndingType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toGameEndingType(_tmp2);
                        int _tmpCityCount = _cursor.getInt(_cursorIndexOfCityCount);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        FamilyHistoryRecord _item = new FamilyHistoryRecord(_tmpId, _tmpRecordType, _tmpTurn, _tmpYear, _tmpMonth, _tmpLordName, _tmpTitle, _tmpDescription, _tmpEndingType, _tmpCityCount, _tmpTimestamp);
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

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getVictoryRecords(Continuation<? super List<FamilyHistoryRecord>> $completion) {
        // A row matches only if its stored ending text equals one of these literals exactly. If
        // the converter's text for any of these endings changed, those rows would silently drop
        // out of this list. The same five names appear in getVictoryCount, so the two must be kept
        // in step.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM family_history_records WHERE endingType IN ('UNIFICATION', 'DIPLOMATIC_SUPREMACY', 'TRADE_MONOPOLY', 'SCHOLAR_SAINT', 'NOMAD_CONQUEROR') ORDER BY timestamp DESC", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<FamilyHistoryRecord>>() {
            @Override // java.util.concurrent.Callable
            public List<FamilyHistoryRecord> call() throws Exception {
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
                    int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
                    int _cursorIndexOfLordName = CursorUtil.getColumnIndexOrThrow(_cursor, "lordName");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfEndingType = CursorUtil.getColumnIndexOrThrow(_cursor, "endingType");
                    int _cursorIndexOfCityCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCount");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    List<FamilyHistoryRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmp = _cursor.getString(_cursorIndexOfRecordType);
                        FamilyRecordType _tmpRecordType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toFamilyRecordType(_tmp);
                        int _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
                        int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                        int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                        String _tmpLordName = _cursor.getString(_cursorIndexOfLordName);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmp2 = _cursor.isNull(_cursorIndexOfEndingType) ? null : _cursor.getString(_cursorIndexOfEndingType);
                        GameEndingType _tmpEndingType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toGameEndingType(_tmp2);
                        int _tmpCityCount = _cursor.getInt(_cursorIndexOfCityCount);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        FamilyHistoryRecord _item = new FamilyHistoryRecord(_tmpId, _tmpRecordType, _tmpTurn, _tmpYear, _tmpMonth, _tmpLordName, _tmpTitle, _tmpDescription, _tmpEndingType, _tmpCityCount, _tmpTimestamp);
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

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getFailureRecords(Continuation<? super List<FamilyHistoryRecord>> $completion) {
        // These four literals are separate from the victory list. Rows with a NULL ending or an
        // ending in neither list appear in neither query, so the victory count plus the failure
        // count can be lower than getCount.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM family_history_records WHERE endingType IN ('LORD_DEATH_NO_HEIR', 'NO_CITIES', 'NO_RESOURCES_AND_LOW_MORALE', 'ALL_LOW_POPULARITY') ORDER BY timestamp DESC", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<FamilyHistoryRecord>>() {
            @Override // java.util.concurrent.Callable
            public List<FamilyHistoryRecord> call() throws Exception {
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
                    int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
                    int _cursorIndexOfLordName = CursorUtil.getColumnIndexOrThrow(_cursor, "lordName");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfEndingType = CursorUtil.getColumnIndexOrThrow(_cursor, "endingType");
                    int _cursorIndexOfCityCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCount");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    List<FamilyHistoryRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmp = _cursor.getString(_cursorIndexOfRecordType);
                        FamilyRecordType _tmpRecordType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toFamilyRecordType(_tmp);
                        int _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
                        int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                        int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                        String _tmpLordName = _cursor.getString(_cursorIndexOfLordName);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmp2 = _cursor.isNull(_cursorIndexOfEndingType) ? null : _cursor.getString(_cursorIndexOfEndingType);
                        GameEndingType _tmpEndingType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toGameEndingType(_tmp2);
                        int _tmpCityCount = _cursor.getInt(_cursorIndexOfCityCount);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        FamilyHistoryRecord _item = new FamilyHistoryRecord(_tmpId, _tmpRecordType, _tmpTurn, _tmpYear, _tmpMonth, _tmpLordName, _tmpTitle, _tmpDescription, _tmpEndingType, _tmpCityCount, _tmpTimestamp);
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

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getLatest(int limit, Continuation<? super List<FamilyHistoryRecord>> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM family_history_records ORDER BY timestamp DESC LIMIT ?", 1);
        // The limit is bound as an integer. In SQLite a limit of 0 returns no rows and a negative
        // limit places no upper bound, so -1 returns every row.
        _statement.bindLong(1, limit);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<List<FamilyHistoryRecord>>() {
            @Override // java.util.concurrent.Callable
            public List<FamilyHistoryRecord> call() throws Exception {
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfRecordType = CursorUtil.getColumnIndexOrThrow(_cursor, "recordType");
                    int _cursorIndexOfTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "turn");
                    int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
                    int _cursorIndexOfMonth = CursorUtil.getColumnIndexOrThrow(_cursor, "month");
                    int _cursorIndexOfLordName = CursorUtil.getColumnIndexOrThrow(_cursor, "lordName");
                    int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    int _cursorIndexOfEndingType = CursorUtil.getColumnIndexOrThrow(_cursor, "endingType");
                    int _cursorIndexOfCityCount = CursorUtil.getColumnIndexOrThrow(_cursor, "cityCount");
                    int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
                    List<FamilyHistoryRecord> _result = new ArrayList<>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        long _tmpId = _cursor.getLong(_cursorIndexOfId);
                        String _tmp = _cursor.getString(_cursorIndexOfRecordType);
                        FamilyRecordType _tmpRecordType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toFamilyRecordType(_tmp);
                        int _tmpTurn = _cursor.getInt(_cursorIndexOfTurn);
                        int _tmpYear = _cursor.getInt(_cursorIndexOfYear);
                        int _tmpMonth = _cursor.getInt(_cursorIndexOfMonth);
                        String _tmpLordName = _cursor.getString(_cursorIndexOfLordName);
                        String _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        String _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        String _tmp2 = _cursor.isNull(_cursorIndexOfEndingType) ? null : _cursor.getString(_cursorIndexOfEndingType);
                        GameEndingType _tmpEndingType = FamilyHistoryDao_Impl.this.__gameTypeConverters.toGameEndingType(_tmp2);
                        int _tmpCityCount = _cursor.getInt(_cursorIndexOfCityCount);
                        long _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
                        FamilyHistoryRecord _item = new FamilyHistoryRecord(_tmpId, _tmpRecordType, _tmpTurn, _tmpYear, _tmpMonth, _tmpLordName, _tmpTitle, _tmpDescription, _tmpEndingType, _tmpCityCount, _tmpTimestamp);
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

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getCount(Continuation<? super Integer> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM family_history_records", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                // COUNT(*) without GROUP BY always yields one row, which holds 0 for an empty
                // table.
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    // Starts at 0 so a cursor with no row still resolves to 0 rather than null.
                    Integer _result = 0;
                    if (_cursor.moveToFirst()) {
                        // The single unnamed result column is read by position 0, since there is
                        // no column name to look up.
                        Integer _tmp = Integer.valueOf(_cursor.getInt(0));
                        _result = _tmp;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getVictoryCount(Continuation<? super Integer> $completion) {
        // Rows with a NULL ending are excluded, because IN never matches NULL.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM family_history_records WHERE endingType IN ('UNIFICATION', 'DIPLOMATIC_SUPREMACY', 'TRADE_MONOPOLY', 'SCHOLAR_SAINT', 'NOMAD_CONQUEROR')", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    Integer _result = 0;
                    if (_cursor.moveToFirst()) {
                        Integer _tmp = Integer.valueOf(_cursor.getInt(0));
                        _result = _tmp;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    @Override // com.velvevo.game.data.dao.FamilyHistoryDao
    public Object getFailureCount(Continuation<? super Integer> $completion) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM family_history_records WHERE endingType IN ('LORD_DEATH_NO_HEIR', 'NO_CITIES', 'NO_RESOURCES_AND_LOW_MORALE', 'ALL_LOW_POPULARITY')", 0);
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Integer>() {
            @Override // java.util.concurrent.Callable
            public Integer call() throws Exception {
                Cursor _cursor = DBUtil.query(FamilyHistoryDao_Impl.this.__db, _statement, false, null);
                try {
                    // With COUNT(*) the row is always present, so this default only matters if the
                    // cursor is somehow empty.
                    Integer _result = 0;
                    if (_cursor.moveToFirst()) {
                        Integer _tmp = Integer.valueOf(_cursor.getInt(0));
                        _result = _tmp;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Returns an empty list, so no converter instance has to be supplied from outside. The
     * converter this class uses is created in its own field.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
