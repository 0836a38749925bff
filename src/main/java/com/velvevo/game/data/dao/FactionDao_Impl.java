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

import com.velvevo.game.data.entity.Faction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import javax.annotation.processing.Generated;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@Generated("androidx.room.RoomProcessor")
@SuppressWarnings({"unchecked", "deprecation"})
public final class FactionDao_Impl implements FactionDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Faction> __insertionAdapterOfFaction;

  private final EntityDeletionOrUpdateAdapter<Faction> __deletionAdapterOfFaction;

  private final EntityDeletionOrUpdateAdapter<Faction> __updateAdapterOfFaction;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public FactionDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfFaction = new EntityInsertionAdapter<Faction>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `factions` (`id`,`name`,`lordId`,`type`,`capitalCityId`,`relations`,`warState`,`isPlayer`,`color`,`factionDataId`,`tributeAmount`,`tributeResourceType`,`isVassal`,`liegeFactionId`,`vassalSinceTurn`,`lastTributeTurn`,`consecutiveRefusedTributes`,`vassalArmyCallsThisTurn`,`maxVassalArmyCallsPerTurn`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Faction entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getLordId());
        statement.bindString(4, entity.getType());
        statement.bindLong(5, entity.getCapitalCityId());
        statement.bindString(6, entity.getRelations());
        statement.bindString(7, entity.getWarState());
        final int _tmp = entity.isPlayer() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindString(9, entity.getColor());
        statement.bindLong(10, entity.getFactionDataId());
        statement.bindLong(11, entity.getTributeAmount());
        statement.bindString(12, entity.getTributeResourceType());
        final int _tmp_1 = entity.isVassal() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        statement.bindLong(14, entity.getLiegeFactionId());
        statement.bindLong(15, entity.getVassalSinceTurn());
        statement.bindLong(16, entity.getLastTributeTurn());
        statement.bindLong(17, entity.getConsecutiveRefusedTributes());
        statement.bindLong(18, entity.getVassalArmyCallsThisTurn());
        statement.bindLong(19, entity.getMaxVassalArmyCallsPerTurn());
      }
    };
    this.__deletionAdapterOfFaction = new EntityDeletionOrUpdateAdapter<Faction>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "DELETE FROM `factions` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Faction entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfFaction = new EntityDeletionOrUpdateAdapter<Faction>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "UPDATE OR ABORT `factions` SET `id` = ?,`name` = ?,`lordId` = ?,`type` = ?,`capitalCityId` = ?,`relations` = ?,`warState` = ?,`isPlayer` = ?,`color` = ?,`factionDataId` = ?,`tributeAmount` = ?,`tributeResourceType` = ?,`isVassal` = ?,`liegeFactionId` = ?,`vassalSinceTurn` = ?,`lastTributeTurn` = ?,`consecutiveRefusedTributes` = ?,`vassalArmyCallsThisTurn` = ?,`maxVassalArmyCallsPerTurn` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final Faction entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getName());
        statement.bindLong(3, entity.getLordId());
        statement.bindString(4, entity.getType());
        statement.bindLong(5, entity.getCapitalCityId());
        statement.bindString(6, entity.getRelations());
        statement.bindString(7, entity.getWarState());
        final int _tmp = entity.isPlayer() ? 1 : 0;
        statement.bindLong(8, _tmp);
        statement.bindString(9, entity.getColor());
        statement.bindLong(10, entity.getFactionDataId());
        statement.bindLong(11, entity.getTributeAmount());
        statement.bindString(12, entity.getTributeResourceType());
        final int _tmp_1 = entity.isVassal() ? 1 : 0;
        statement.bindLong(13, _tmp_1);
        statement.bindLong(14, entity.getLiegeFactionId());
        statement.bindLong(15, entity.getVassalSinceTurn());
        statement.bindLong(16, entity.getLastTributeTurn());
        statement.bindLong(17, entity.getConsecutiveRefusedTributes());
        statement.bindLong(18, entity.getVassalArmyCallsThisTurn());
        statement.bindLong(19, entity.getMaxVassalArmyCallsPerTurn());
        statement.bindLong(20, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM factions";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final Faction faction, final Continuation<? super Long> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          final Long _result = __insertionAdapterOfFaction.insertAndReturnId(faction);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object insertAll(final List<Faction> factions,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfFaction.insert(factions);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object delete(final Faction faction, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __deletionAdapterOfFaction.handle(faction);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object update(final Faction faction, final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __updateAdapterOfFaction.handle(faction);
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
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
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
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object getById(final long id, final Continuation<? super Faction> $completion) {
    final String _sql = "SELECT * FROM factions WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Faction>() {
      @Override
      @Nullable
      public Faction call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCapitalCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "capitalCityId");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfWarState = CursorUtil.getColumnIndexOrThrow(_cursor, "warState");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfFactionDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionDataId");
          final int _cursorIndexOfTributeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeAmount");
          final int _cursorIndexOfTributeResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeResourceType");
          final int _cursorIndexOfIsVassal = CursorUtil.getColumnIndexOrThrow(_cursor, "isVassal");
          final int _cursorIndexOfLiegeFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "liegeFactionId");
          final int _cursorIndexOfVassalSinceTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalSinceTurn");
          final int _cursorIndexOfLastTributeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTributeTurn");
          final int _cursorIndexOfConsecutiveRefusedTributes = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveRefusedTributes");
          final int _cursorIndexOfVassalArmyCallsThisTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalArmyCallsThisTurn");
          final int _cursorIndexOfMaxVassalArmyCallsPerTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVassalArmyCallsPerTurn");
          final Faction _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpCapitalCityId;
            _tmpCapitalCityId = _cursor.getLong(_cursorIndexOfCapitalCityId);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpWarState;
            _tmpWarState = _cursor.getString(_cursorIndexOfWarState);
            final boolean _tmpIsPlayer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPlayer);
            _tmpIsPlayer = _tmp != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpFactionDataId;
            _tmpFactionDataId = _cursor.getInt(_cursorIndexOfFactionDataId);
            final int _tmpTributeAmount;
            _tmpTributeAmount = _cursor.getInt(_cursorIndexOfTributeAmount);
            final String _tmpTributeResourceType;
            _tmpTributeResourceType = _cursor.getString(_cursorIndexOfTributeResourceType);
            final boolean _tmpIsVassal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVassal);
            _tmpIsVassal = _tmp_1 != 0;
            final long _tmpLiegeFactionId;
            _tmpLiegeFactionId = _cursor.getLong(_cursorIndexOfLiegeFactionId);
            final int _tmpVassalSinceTurn;
            _tmpVassalSinceTurn = _cursor.getInt(_cursorIndexOfVassalSinceTurn);
            final int _tmpLastTributeTurn;
            _tmpLastTributeTurn = _cursor.getInt(_cursorIndexOfLastTributeTurn);
            final int _tmpConsecutiveRefusedTributes;
            _tmpConsecutiveRefusedTributes = _cursor.getInt(_cursorIndexOfConsecutiveRefusedTributes);
            final int _tmpVassalArmyCallsThisTurn;
            _tmpVassalArmyCallsThisTurn = _cursor.getInt(_cursorIndexOfVassalArmyCallsThisTurn);
            final int _tmpMaxVassalArmyCallsPerTurn;
            _tmpMaxVassalArmyCallsPerTurn = _cursor.getInt(_cursorIndexOfMaxVassalArmyCallsPerTurn);
            _result = new Faction(_tmpId,_tmpName,_tmpLordId,_tmpType,_tmpCapitalCityId,_tmpRelations,_tmpWarState,_tmpIsPlayer,_tmpColor,_tmpFactionDataId,_tmpTributeAmount,_tmpTributeResourceType,_tmpIsVassal,_tmpLiegeFactionId,_tmpVassalSinceTurn,_tmpLastTributeTurn,_tmpConsecutiveRefusedTributes,_tmpVassalArmyCallsThisTurn,_tmpMaxVassalArmyCallsPerTurn);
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
  public Object getPlayerFaction(final Continuation<? super Faction> $completion) {
    final String _sql = "SELECT * FROM factions WHERE isPlayer = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Faction>() {
      @Override
      @Nullable
      public Faction call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCapitalCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "capitalCityId");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfWarState = CursorUtil.getColumnIndexOrThrow(_cursor, "warState");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfFactionDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionDataId");
          final int _cursorIndexOfTributeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeAmount");
          final int _cursorIndexOfTributeResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeResourceType");
          final int _cursorIndexOfIsVassal = CursorUtil.getColumnIndexOrThrow(_cursor, "isVassal");
          final int _cursorIndexOfLiegeFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "liegeFactionId");
          final int _cursorIndexOfVassalSinceTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalSinceTurn");
          final int _cursorIndexOfLastTributeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTributeTurn");
          final int _cursorIndexOfConsecutiveRefusedTributes = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveRefusedTributes");
          final int _cursorIndexOfVassalArmyCallsThisTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalArmyCallsThisTurn");
          final int _cursorIndexOfMaxVassalArmyCallsPerTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVassalArmyCallsPerTurn");
          final Faction _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpCapitalCityId;
            _tmpCapitalCityId = _cursor.getLong(_cursorIndexOfCapitalCityId);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpWarState;
            _tmpWarState = _cursor.getString(_cursorIndexOfWarState);
            final boolean _tmpIsPlayer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPlayer);
            _tmpIsPlayer = _tmp != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpFactionDataId;
            _tmpFactionDataId = _cursor.getInt(_cursorIndexOfFactionDataId);
            final int _tmpTributeAmount;
            _tmpTributeAmount = _cursor.getInt(_cursorIndexOfTributeAmount);
            final String _tmpTributeResourceType;
            _tmpTributeResourceType = _cursor.getString(_cursorIndexOfTributeResourceType);
            final boolean _tmpIsVassal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVassal);
            _tmpIsVassal = _tmp_1 != 0;
            final long _tmpLiegeFactionId;
            _tmpLiegeFactionId = _cursor.getLong(_cursorIndexOfLiegeFactionId);
            final int _tmpVassalSinceTurn;
            _tmpVassalSinceTurn = _cursor.getInt(_cursorIndexOfVassalSinceTurn);
            final int _tmpLastTributeTurn;
            _tmpLastTributeTurn = _cursor.getInt(_cursorIndexOfLastTributeTurn);
            final int _tmpConsecutiveRefusedTributes;
            _tmpConsecutiveRefusedTributes = _cursor.getInt(_cursorIndexOfConsecutiveRefusedTributes);
            final int _tmpVassalArmyCallsThisTurn;
            _tmpVassalArmyCallsThisTurn = _cursor.getInt(_cursorIndexOfVassalArmyCallsThisTurn);
            final int _tmpMaxVassalArmyCallsPerTurn;
            _tmpMaxVassalArmyCallsPerTurn = _cursor.getInt(_cursorIndexOfMaxVassalArmyCallsPerTurn);
            _result = new Faction(_tmpId,_tmpName,_tmpLordId,_tmpType,_tmpCapitalCityId,_tmpRelations,_tmpWarState,_tmpIsPlayer,_tmpColor,_tmpFactionDataId,_tmpTributeAmount,_tmpTributeResourceType,_tmpIsVassal,_tmpLiegeFactionId,_tmpVassalSinceTurn,_tmpLastTributeTurn,_tmpConsecutiveRefusedTributes,_tmpVassalArmyCallsThisTurn,_tmpMaxVassalArmyCallsPerTurn);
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
  public Flow<Faction> getPlayerFactionFlow() {
    final String _sql = "SELECT * FROM factions WHERE isPlayer = 1 LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"factions"}, new Callable<Faction>() {
      @Override
      @Nullable
      public Faction call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCapitalCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "capitalCityId");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfWarState = CursorUtil.getColumnIndexOrThrow(_cursor, "warState");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfFactionDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionDataId");
          final int _cursorIndexOfTributeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeAmount");
          final int _cursorIndexOfTributeResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeResourceType");
          final int _cursorIndexOfIsVassal = CursorUtil.getColumnIndexOrThrow(_cursor, "isVassal");
          final int _cursorIndexOfLiegeFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "liegeFactionId");
          final int _cursorIndexOfVassalSinceTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalSinceTurn");
          final int _cursorIndexOfLastTributeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTributeTurn");
          final int _cursorIndexOfConsecutiveRefusedTributes = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveRefusedTributes");
          final int _cursorIndexOfVassalArmyCallsThisTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalArmyCallsThisTurn");
          final int _cursorIndexOfMaxVassalArmyCallsPerTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVassalArmyCallsPerTurn");
          final Faction _result;
          if (_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpCapitalCityId;
            _tmpCapitalCityId = _cursor.getLong(_cursorIndexOfCapitalCityId);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpWarState;
            _tmpWarState = _cursor.getString(_cursorIndexOfWarState);
            final boolean _tmpIsPlayer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPlayer);
            _tmpIsPlayer = _tmp != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpFactionDataId;
            _tmpFactionDataId = _cursor.getInt(_cursorIndexOfFactionDataId);
            final int _tmpTributeAmount;
            _tmpTributeAmount = _cursor.getInt(_cursorIndexOfTributeAmount);
            final String _tmpTributeResourceType;
            _tmpTributeResourceType = _cursor.getString(_cursorIndexOfTributeResourceType);
            final boolean _tmpIsVassal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVassal);
            _tmpIsVassal = _tmp_1 != 0;
            final long _tmpLiegeFactionId;
            _tmpLiegeFactionId = _cursor.getLong(_cursorIndexOfLiegeFactionId);
            final int _tmpVassalSinceTurn;
            _tmpVassalSinceTurn = _cursor.getInt(_cursorIndexOfVassalSinceTurn);
            final int _tmpLastTributeTurn;
            _tmpLastTributeTurn = _cursor.getInt(_cursorIndexOfLastTributeTurn);
            final int _tmpConsecutiveRefusedTributes;
            _tmpConsecutiveRefusedTributes = _cursor.getInt(_cursorIndexOfConsecutiveRefusedTributes);
            final int _tmpVassalArmyCallsThisTurn;
            _tmpVassalArmyCallsThisTurn = _cursor.getInt(_cursorIndexOfVassalArmyCallsThisTurn);
            final int _tmpMaxVassalArmyCallsPerTurn;
            _tmpMaxVassalArmyCallsPerTurn = _cursor.getInt(_cursorIndexOfMaxVassalArmyCallsPerTurn);
            _result = new Faction(_tmpId,_tmpName,_tmpLordId,_tmpType,_tmpCapitalCityId,_tmpRelations,_tmpWarState,_tmpIsPlayer,_tmpColor,_tmpFactionDataId,_tmpTributeAmount,_tmpTributeResourceType,_tmpIsVassal,_tmpLiegeFactionId,_tmpVassalSinceTurn,_tmpLastTributeTurn,_tmpConsecutiveRefusedTributes,_tmpVassalArmyCallsThisTurn,_tmpMaxVassalArmyCallsPerTurn);
          } else {
            _result = null;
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
  public Object getAIFactions(final Continuation<? super List<Faction>> $completion) {
    final String _sql = "SELECT * FROM factions WHERE isPlayer = 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Faction>>() {
      @Override
      @NonNull
      public List<Faction> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCapitalCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "capitalCityId");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfWarState = CursorUtil.getColumnIndexOrThrow(_cursor, "warState");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfFactionDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionDataId");
          final int _cursorIndexOfTributeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeAmount");
          final int _cursorIndexOfTributeResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeResourceType");
          final int _cursorIndexOfIsVassal = CursorUtil.getColumnIndexOrThrow(_cursor, "isVassal");
          final int _cursorIndexOfLiegeFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "liegeFactionId");
          final int _cursorIndexOfVassalSinceTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalSinceTurn");
          final int _cursorIndexOfLastTributeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTributeTurn");
          final int _cursorIndexOfConsecutiveRefusedTributes = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveRefusedTributes");
          final int _cursorIndexOfVassalArmyCallsThisTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalArmyCallsThisTurn");
          final int _cursorIndexOfMaxVassalArmyCallsPerTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVassalArmyCallsPerTurn");
          final List<Faction> _result = new ArrayList<Faction>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Faction _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpCapitalCityId;
            _tmpCapitalCityId = _cursor.getLong(_cursorIndexOfCapitalCityId);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpWarState;
            _tmpWarState = _cursor.getString(_cursorIndexOfWarState);
            final boolean _tmpIsPlayer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPlayer);
            _tmpIsPlayer = _tmp != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpFactionDataId;
            _tmpFactionDataId = _cursor.getInt(_cursorIndexOfFactionDataId);
            final int _tmpTributeAmount;
            _tmpTributeAmount = _cursor.getInt(_cursorIndexOfTributeAmount);
            final String _tmpTributeResourceType;
            _tmpTributeResourceType = _cursor.getString(_cursorIndexOfTributeResourceType);
            final boolean _tmpIsVassal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVassal);
            _tmpIsVassal = _tmp_1 != 0;
            final long _tmpLiegeFactionId;
            _tmpLiegeFactionId = _cursor.getLong(_cursorIndexOfLiegeFactionId);
            final int _tmpVassalSinceTurn;
            _tmpVassalSinceTurn = _cursor.getInt(_cursorIndexOfVassalSinceTurn);
            final int _tmpLastTributeTurn;
            _tmpLastTributeTurn = _cursor.getInt(_cursorIndexOfLastTributeTurn);
            final int _tmpConsecutiveRefusedTributes;
            _tmpConsecutiveRefusedTributes = _cursor.getInt(_cursorIndexOfConsecutiveRefusedTributes);
            final int _tmpVassalArmyCallsThisTurn;
            _tmpVassalArmyCallsThisTurn = _cursor.getInt(_cursorIndexOfVassalArmyCallsThisTurn);
            final int _tmpMaxVassalArmyCallsPerTurn;
            _tmpMaxVassalArmyCallsPerTurn = _cursor.getInt(_cursorIndexOfMaxVassalArmyCallsPerTurn);
            _item = new Faction(_tmpId,_tmpName,_tmpLordId,_tmpType,_tmpCapitalCityId,_tmpRelations,_tmpWarState,_tmpIsPlayer,_tmpColor,_tmpFactionDataId,_tmpTributeAmount,_tmpTributeResourceType,_tmpIsVassal,_tmpLiegeFactionId,_tmpVassalSinceTurn,_tmpLastTributeTurn,_tmpConsecutiveRefusedTributes,_tmpVassalArmyCallsThisTurn,_tmpMaxVassalArmyCallsPerTurn);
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
  public Object getAll(final Continuation<? super List<Faction>> $completion) {
    final String _sql = "SELECT * FROM factions";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Faction>>() {
      @Override
      @NonNull
      public List<Faction> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfLordId = CursorUtil.getColumnIndexOrThrow(_cursor, "lordId");
          final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
          final int _cursorIndexOfCapitalCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "capitalCityId");
          final int _cursorIndexOfRelations = CursorUtil.getColumnIndexOrThrow(_cursor, "relations");
          final int _cursorIndexOfWarState = CursorUtil.getColumnIndexOrThrow(_cursor, "warState");
          final int _cursorIndexOfIsPlayer = CursorUtil.getColumnIndexOrThrow(_cursor, "isPlayer");
          final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
          final int _cursorIndexOfFactionDataId = CursorUtil.getColumnIndexOrThrow(_cursor, "factionDataId");
          final int _cursorIndexOfTributeAmount = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeAmount");
          final int _cursorIndexOfTributeResourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "tributeResourceType");
          final int _cursorIndexOfIsVassal = CursorUtil.getColumnIndexOrThrow(_cursor, "isVassal");
          final int _cursorIndexOfLiegeFactionId = CursorUtil.getColumnIndexOrThrow(_cursor, "liegeFactionId");
          final int _cursorIndexOfVassalSinceTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalSinceTurn");
          final int _cursorIndexOfLastTributeTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "lastTributeTurn");
          final int _cursorIndexOfConsecutiveRefusedTributes = CursorUtil.getColumnIndexOrThrow(_cursor, "consecutiveRefusedTributes");
          final int _cursorIndexOfVassalArmyCallsThisTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "vassalArmyCallsThisTurn");
          final int _cursorIndexOfMaxVassalArmyCallsPerTurn = CursorUtil.getColumnIndexOrThrow(_cursor, "maxVassalArmyCallsPerTurn");
          final List<Faction> _result = new ArrayList<Faction>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Faction _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final long _tmpLordId;
            _tmpLordId = _cursor.getLong(_cursorIndexOfLordId);
            final String _tmpType;
            _tmpType = _cursor.getString(_cursorIndexOfType);
            final long _tmpCapitalCityId;
            _tmpCapitalCityId = _cursor.getLong(_cursorIndexOfCapitalCityId);
            final String _tmpRelations;
            _tmpRelations = _cursor.getString(_cursorIndexOfRelations);
            final String _tmpWarState;
            _tmpWarState = _cursor.getString(_cursorIndexOfWarState);
            final boolean _tmpIsPlayer;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPlayer);
            _tmpIsPlayer = _tmp != 0;
            final String _tmpColor;
            _tmpColor = _cursor.getString(_cursorIndexOfColor);
            final int _tmpFactionDataId;
            _tmpFactionDataId = _cursor.getInt(_cursorIndexOfFactionDataId);
            final int _tmpTributeAmount;
            _tmpTributeAmount = _cursor.getInt(_cursorIndexOfTributeAmount);
            final String _tmpTributeResourceType;
            _tmpTributeResourceType = _cursor.getString(_cursorIndexOfTributeResourceType);
            final boolean _tmpIsVassal;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfIsVassal);
            _tmpIsVassal = _tmp_1 != 0;
            final long _tmpLiegeFactionId;
            _tmpLiegeFactionId = _cursor.getLong(_cursorIndexOfLiegeFactionId);
            final int _tmpVassalSinceTurn;
            _tmpVassalSinceTurn = _cursor.getInt(_cursorIndexOfVassalSinceTurn);
            final int _tmpLastTributeTurn;
            _tmpLastTributeTurn = _cursor.getInt(_cursorIndexOfLastTributeTurn);
            final int _tmpConsecutiveRefusedTributes;
            _tmpConsecutiveRefusedTributes = _cursor.getInt(_cursorIndexOfConsecutiveRefusedTributes);
            final int _tmpVassalArmyCallsThisTurn;
            _tmpVassalArmyCallsThisTurn = _cursor.getInt(_cursorIndexOfVassalArmyCallsThisTurn);
            final int _tmpMaxVassalArmyCallsPerTurn;
            _tmpMaxVassalArmyCallsPerTurn = _cursor.getInt(_cursorIndexOfMaxVassalArmyCallsPerTurn);
            _item = new Faction(_tmpId,_tmpName,_tmpLordId,_tmpType,_tmpCapitalCityId,_tmpRelations,_tmpWarState,_tmpIsPlayer,_tmpColor,_tmpFactionDataId,_tmpTributeAmount,_tmpTributeResourceType,_tmpIsVassal,_tmpLiegeFactionId,_tmpVassalSinceTurn,_tmpLastTributeTurn,_tmpConsecutiveRefusedTributes,_tmpVassalArmyCallsThisTurn,_tmpMaxVassalArmyCallsPerTurn);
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
    return Collections.emptyList();
  }
}
