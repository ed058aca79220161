/*
 * Stores and reads CustomParam rows in the custom_params table through Room, and each DAO method
 * is a suspending call that takes a Continuation and hands its work to CoroutinesRoom.execute. The
 * constructor builds a single insertion adapter over the shared RoomDatabase, and setCustomParams
 * reuses it to write whole batches inside one transaction. The two readers differ only in their
 * SQL. Each acquires a pooled statement, runs it with a cancellation signal, maps every cursor row
 * to a CustomParam, and releases the cursor and statement in finally.
 */
package caldalin.android.sdk.data.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

import caldalin.android.sdk.data.entity.CustomParam;

@SuppressWarnings({"unchecked", "deprecation"})
public final class CustomParamDao_Impl implements CustomParamDao {
  private final RoomDatabase __db;

  // Holds the INSERT statement and binder for CustomParam, created once per DAO instance and used
  // by every insert.
  private final EntityInsertionAdapter<CustomParam> __insertionAdapterOfCustomParam;

  public CustomParamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfCustomParam = new EntityInsertionAdapter<CustomParam>(__db) {
      @Override
      protected String createQuery() {
        // nullif turns a bound id of 0 into NULL, so an id of 7 is stored as 7 while an unset id
        // of 0 reaches custom_id as NULL. OR ABORT makes a constraint conflict fail the statement
        // with an exception instead of replacing or skipping the row.
        return "INSERT OR ABORT INTO `custom_params` (`custom_id`,`track_id`,`param_key`,`param_value`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      protected void bind(SupportSQLiteStatement stmt, CustomParam value) {
        // The bind indices 1 to 4 must follow the column order in the INSERT above. Changing one
        // without the other would write values into the wrong columns.
        stmt.bindLong(1, value.getCustomParamId());
        stmt.bindLong(2, value.getTrackId());
        // The key and value are nullable, so null is bound explicitly rather than passed to
        // bindString.
        if (value.getParamKey() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getParamKey());
        }
        if (value.getParamValue() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getParamValue());
        }
      }
    };
  }

  @Override
  public Object setCustomParams(final List<CustomParam> customParams,
      Continuation<? super List<Long>> $completion) {
    // The true flag marks this work as a transaction for CoroutinesRoom. The returned row ids
    // follow the order of customParams.
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        // The whole batch runs in one transaction. If any row fails, setTransactionSuccessful is
        // skipped and endTransaction rolls back every row already written in this call.
        __db.beginTransaction();
        try {
          List<Long> _result = __insertionAdapterOfCustomParam.insertAndReturnIdsList(customParams);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object getCustomParams(Continuation<? super List<CustomParam>> $completion) {
    final String _sql = "SELECT * FROM custom_params";
    // The statement comes from Room's pool with zero bind arguments, and it must be released in
    // finally so the pool can reuse it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CustomParam>>() {
      @Override
      public List<CustomParam> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once, before the loop. A missing column throws
          // instead of reading the wrong data.
          final int _cursorIndexOfCustomParamId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfParamKey = CursorUtil.getColumnIndexOrThrow(_cursor, "param_key");
          final int _cursorIndexOfParamValue = CursorUtil.getColumnIndexOrThrow(_cursor, "param_value");
          // The list is sized from the row count, and an empty table yields an empty list rather
          // than null.
          final List<CustomParam> _result = new ArrayList<CustomParam>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomParam _item;
            final long _tmpCustomParamId;
            _tmpCustomParamId = _cursor.getLong(_cursorIndexOfCustomParamId);
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            final String _tmpParamKey;
            // isNull is checked first so that a NULL key or value stays null in the CustomParam.
            if (_cursor.isNull(_cursorIndexOfParamKey)) {
              _tmpParamKey = null;
            } else {
              _tmpParamKey = _cursor.getString(_cursorIndexOfParamKey);
            }
            final String _tmpParamValue;
            if (_cursor.isNull(_cursorIndexOfParamValue)) {
              _tmpParamValue = null;
            } else {
              _tmpParamValue = _cursor.getString(_cursorIndexOfParamValue);
            }
            _item = new CustomParam(_tmpCustomParamId,_tmpTrackId,_tmpParamKey,_tmpParamValue);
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
  public Object getCustomParamsByTrackId(final long trackId,
      Continuation<? super List<CustomParam>> $completion) {
    final String _sql = "SELECT * FROM custom_params WHERE track_id = ?";
    // One bind slot for the track_id placeholder, filled at index 1 just below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, trackId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<CustomParam>>() {
      @Override
      public List<CustomParam> call() throws Exception {
        // Only rows whose track_id equals the bound trackId are returned. When no row matches, the
        // result is an empty list.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfCustomParamId = CursorUtil.getColumnIndexOrThrow(_cursor, "custom_id");
          final int _cursorIndexOfTrackId = CursorUtil.getColumnIndexOrThrow(_cursor, "track_id");
          final int _cursorIndexOfParamKey = CursorUtil.getColumnIndexOrThrow(_cursor, "param_key");
          final int _cursorIndexOfParamValue = CursorUtil.getColumnIndexOrThrow(_cursor, "param_value");
          final List<CustomParam> _result = new ArrayList<CustomParam>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final CustomParam _item;
            final long _tmpCustomParamId;
            _tmpCustomParamId = _cursor.getLong(_cursorIndexOfCustomParamId);
            final long _tmpTrackId;
            _tmpTrackId = _cursor.getLong(_cursorIndexOfTrackId);
            final String _tmpParamKey;
            if (_cursor.isNull(_cursorIndexOfParamKey)) {
              _tmpParamKey = null;
            } else {
              _tmpParamKey = _cursor.getString(_cursorIndexOfParamKey);
            }
            final String _tmpParamValue;
            if (_cursor.isNull(_cursorIndexOfParamValue)) {
              _tmpParamValue = null;
            } else {
              _tmpParamValue = _cursor.getString(_cursorIndexOfParamValue);
            }
            _item = new CustomParam(_tmpCustomParamId,_tmpTrackId,_tmpParamKey,_tmpParamValue);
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

  // No type converters are needed, because every column maps to a long or a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
