/*
 * Stores and reads Weather rows in the weathers table through a RoomDatabase. On the way in, the
 * shared Weather.Converters instance turns the location, wind and forecast values into text
 * columns, and on the way out it parses them back into objects. Writes use insertion and deletion
 * adapters and shared statements built once in the constructor. Each write method runs inside its
 * own transaction, which commits only if no exception escapes. Reads acquire a RoomSQLiteQuery,
 * map cursor rows column by column into Weather objects, and close the cursor and release the
 * query in finally blocks, except getWeathersCursor, which hands the open cursor to its caller.
 */
package com.syvavel.weather.data.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syvavel.weather.domain.bean.Forecast;
import com.syvavel.weather.domain.bean.Location;
import com.syvavel.weather.domain.bean.Weather;
import com.syvavel.weather.domain.bean.Wind;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class WeatherDaoImpl implements WeatherDao {
  // Database that every adapter and shared statement below is bound to; it also opens the
  // transactions and runs the read queries.
  private final RoomDatabase __db;

  // Uses INSERT OR REPLACE, so a row that conflicts on a unique or primary key is replaced instead
  // of making the insert fail.
  private final EntityInsertionAdapter<Weather> __insertionAdapterOfWeather;

  // Shared by the insert binding and both row-mapping reads, so the text written for location,
  // wind and forecasts is produced and parsed by the same object.
  private final Weather.Converters converters = new Weather.Converters();

  // Deletes by woeid alone; every other field of the passed Weather is ignored.
  private final EntityDeletionOrUpdateAdapter<Weather> __deletionAdapterOfWeather;

  // Shared statements hand out a compiled statement through acquire, and each acquire must be
  // followed by release so the statement can be reused.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByWoeid;

  public WeatherDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWeather = new EntityInsertionAdapter<Weather>(__db) {
      @Override
      public String createQuery() {
        // Fifteen placeholders in column order; bind must fill indexes 1 to 15 in exactly this
        // order, so adding or moving a column means changing both the query and bind.
        return "INSERT OR REPLACE INTO `weathers`(`woeid`,`location`,`code`,`temperature`,`date`,`wind`,`humidity`,`visibility`,`pressure`,`rising`,`sunrise`,`sunset`,`forecasts`,`hasData`,`rank`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Weather value) {
        stmt.bindLong(1, value.getWoeid());
        final String _tmp;
        // A null conversion result is written as SQL NULL through bindNull rather than passed to
        // bindString; the same pattern follows for wind and forecasts.
        _tmp = converters.fromLocation(value.getLocation());
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.getCode());
        stmt.bindLong(4, value.getTemperature());
        stmt.bindLong(5, value.getDate());
        final String _tmp_1;
        _tmp_1 = converters.fromWind(value.getWind());
        if (_tmp_1 == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, _tmp_1);
        }
        stmt.bindLong(7, value.getHumidity());
        // Visibility and pressure are bound as doubles, but the reads use getFloat, so these
        // values come back with float precision.
        stmt.bindDouble(8, value.getVisibility());
        stmt.bindDouble(9, value.getPressure());
        stmt.bindLong(10, value.getRising());
        stmt.bindLong(11, value.getSunrise());
        stmt.bindLong(12, value.getSunset());
        final String _tmp_2;
        _tmp_2 = converters.fromForecasts(value.getForecasts());
        if (_tmp_2 == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, _tmp_2);
        }
        final int _tmp_3;
        // SQLite has no boolean type, so hasData is stored as 1 or 0, and the reads turn any
        // nonzero value back into true.
        _tmp_3 = value.getHasData() ? 1 : 0;
        stmt.bindLong(14, _tmp_3);
        stmt.bindLong(15, value.getRank());
      }
    };
    this.__deletionAdapterOfWeather = new EntityDeletionOrUpdateAdapter<Weather>(__db) {
      @Override
      public String createQuery() {
        // If no stored row has the Weather's woeid, the delete removes nothing and does not fail.
        return "DELETE FROM `weathers` WHERE `woeid` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Weather value) {
        stmt.bindLong(1, value.getWoeid());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM weathers";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByWoeid = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM weathers WHERE woeid = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertWeather(final Weather weather) {
    // setTransactionSuccessful is reached only if insert returns normally; if insert throws,
    // endTransaction in the finally block rolls the insert back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfWeather.insert(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertWeathers(final List<Weather> weathers) {
    __db.beginTransaction();
    try {
      // The whole list goes in within one transaction, so if any single insert throws, none of the
      // list is committed.
      __insertionAdapterOfWeather.insert(weathers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWeather(final Weather weather) {
    __db.beginTransaction();
    try {
      // handle returns the number of rows removed, and that count is discarded here.
      __deletionAdapterOfWeather.handle(weather);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteWeathers(final List<Weather> weathers) {
    __db.beginTransaction();
    try {
      // Each listed Weather is deleted by woeid within one transaction, so either all the deletes
      // commit or none do.
      __deletionAdapterOfWeather.handleMultiple(weathers);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int deleteByWoeid(final int woeid) {
    // The shared statement is acquired before the transaction and released in the finally block
    // after the transaction ends, so it returns for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByWoeid.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, woeid);
      // Number of rows removed, for example 0 when no row has this woeid.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByWoeid.release(_stmt);
    }
  }

  @Override
  public List<Weather> getWeathers() {
    // Highest rank comes first; rows with equal rank have no defined order between them.
    final String _sql = "SELECT * FROM weathers ORDER BY rank DESC";
    // Zero bind arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Column positions are looked up by name once, before the loop. getColumnIndexOrThrow throws
      // if a column is missing, so a renamed column fails here instead of reading the wrong data.
      final int _cursorIndexOfWoeid = _cursor.getColumnIndexOrThrow("woeid");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfTemperature = _cursor.getColumnIndexOrThrow("temperature");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfWind = _cursor.getColumnIndexOrThrow("wind");
      final int _cursorIndexOfHumidity = _cursor.getColumnIndexOrThrow("humidity");
      final int _cursorIndexOfVisibility = _cursor.getColumnIndexOrThrow("visibility");
      final int _cursorIndexOfPressure = _cursor.getColumnIndexOrThrow("pressure");
      final int _cursorIndexOfRising = _cursor.getColumnIndexOrThrow("rising");
      final int _cursorIndexOfSunrise = _cursor.getColumnIndexOrThrow("sunrise");
      final int _cursorIndexOfSunset = _cursor.getColumnIndexOrThrow("sunset");
      final int _cursorIndexOfForecasts = _cursor.getColumnIndexOrThrow("forecasts");
      final int _cursorIndexOfHasData = _cursor.getColumnIndexOrThrow("hasData");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("rank");
      // Sized from the row count; an empty table yields an empty list, not null.
      final List<Weather> _result = new ArrayList<Weather>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Weather _item;
        final int _tmpWoeid;
        _tmpWoeid = _cursor.getInt(_cursorIndexOfWoeid);
        final Location _tmpLocation;
        final String _tmp;
        // A NULL text column reaches the converter as null, and the converter decides what the
        // field becomes.
        _tmp = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = converters.toLocation(_tmp);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        final int _tmpTemperature;
        _tmpTemperature = _cursor.getInt(_cursorIndexOfTemperature);
        final long _tmpDate;
        // Date is the only column read as a long; rising, sunrise and sunset are read as int.
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final Wind _tmpWind;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfWind);
        _tmpWind = converters.toWind(_tmp_1);
        final int _tmpHumidity;
        _tmpHumidity = _cursor.getInt(_cursorIndexOfHumidity);
        final float _tmpVisibility;
        // Read as a float even though bind wrote it with bindDouble.
        _tmpVisibility = _cursor.getFloat(_cursorIndexOfVisibility);
        final float _tmpPressure;
        _tmpPressure = _cursor.getFloat(_cursorIndexOfPressure);
        final int _tmpRising;
        _tmpRising = _cursor.getInt(_cursorIndexOfRising);
        final int _tmpSunrise;
        _tmpSunrise = _cursor.getInt(_cursorIndexOfSunrise);
        final int _tmpSunset;
        _tmpSunset = _cursor.getInt(_cursorIndexOfSunset);
        final List<Forecast> _tmpForecasts;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfForecasts);
        _tmpForecasts = converters.toForecasts(_tmp_2);
        final boolean _tmpHasData;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasData);
        // Any nonzero stored value, not only 1, becomes true.
        _tmpHasData = _tmp_3 != 0;
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        // Constructor arguments follow the table's column order, so any change to the Weather
        // constructor must be matched here and in getMainWeather.
        _item = new Weather(_tmpWoeid,_tmpLocation,_tmpCode,_tmpTemperature,_tmpDate,_tmpWind,_tmpHumidity,_tmpVisibility,_tmpPressure,_tmpRising,_tmpSunrise,_tmpSunset,_tmpForecasts,_tmpHasData,_tmpRank);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if mapping throws, so neither is left
      // open.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getWeathersCount() {
    // COUNT(*) returns one row even for an empty table, so the zero fallback only covers a cursor
    // with no rows.
    final String _sql = "SELECT COUNT(*) FROM weathers";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _result;
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Cursor getWeathersCursor() {
    // Same query and order as getWeathers, but the rows are not mapped; the caller receives the
    // open cursor and must close it.
    final String _sql = "SELECT * FROM weathers ORDER BY rank DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return __db.query(_statement);
  }

  @Override
  public Weather getMainWeather() {
    // Selects rows whose rank equals the table maximum. On an empty table the subquery yields
    // NULL, no row matches, and the method returns null.
    final String _sql = "SELECT * FROM weathers WHERE rank = (SELECT MAX(rank) FROM weathers)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfWoeid = _cursor.getColumnIndexOrThrow("woeid");
      final int _cursorIndexOfLocation = _cursor.getColumnIndexOrThrow("location");
      final int _cursorIndexOfCode = _cursor.getColumnIndexOrThrow("code");
      final int _cursorIndexOfTemperature = _cursor.getColumnIndexOrThrow("temperature");
      final int _cursorIndexOfDate = _cursor.getColumnIndexOrThrow("date");
      final int _cursorIndexOfWind = _cursor.getColumnIndexOrThrow("wind");
      final int _cursorIndexOfHumidity = _cursor.getColumnIndexOrThrow("humidity");
      final int _cursorIndexOfVisibility = _cursor.getColumnIndexOrThrow("visibility");
      final int _cursorIndexOfPressure = _cursor.getColumnIndexOrThrow("pressure");
      final int _cursorIndexOfRising = _cursor.getColumnIndexOrThrow("rising");
      final int _cursorIndexOfSunrise = _cursor.getColumnIndexOrThrow("sunrise");
      final int _cursorIndexOfSunset = _cursor.getColumnIndexOrThrow("sunset");
      final int _cursorIndexOfForecasts = _cursor.getColumnIndexOrThrow("forecasts");
      final int _cursorIndexOfHasData = _cursor.getColumnIndexOrThrow("hasData");
      final int _cursorIndexOfRank = _cursor.getColumnIndexOrThrow("rank");
      final Weather _result;
      // Only the first row is mapped, so when several rows share the top rank, the rest are
      // ignored.
      if (_cursor.moveToFirst()) {
        final int _tmpWoeid;
        _tmpWoeid = _cursor.getInt(_cursorIndexOfWoeid);
        final Location _tmpLocation;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfLocation);
        _tmpLocation = converters.toLocation(_tmp);
        final int _tmpCode;
        _tmpCode = _cursor.getInt(_cursorIndexOfCode);
        final int _tmpTemperature;
        _tmpTemperature = _cursor.getInt(_cursorIndexOfTemperature);
        final long _tmpDate;
        _tmpDate = _cursor.getLong(_cursorIndexOfDate);
        final Wind _tmpWind;
        final String _tmp_1;
        _tmp_1 = _cursor.getString(_cursorIndexOfWind);
        _tmpWind = converters.toWind(_tmp_1);
        final int _tmpHumidity;
        _tmpHumidity = _cursor.getInt(_cursorIndexOfHumidity);
        final float _tmpVisibility;
        _tmpVisibility = _cursor.getFloat(_cursorIndexOfVisibility);
        final float _tmpPressure;
        _tmpPressure = _cursor.getFloat(_cursorIndexOfPressure);
        final int _tmpRising;
        _tmpRising = _cursor.getInt(_cursorIndexOfRising);
        final int _tmpSunrise;
        _tmpSunrise = _cursor.getInt(_cursorIndexOfSunrise);
        final int _tmpSunset;
        _tmpSunset = _cursor.getInt(_cursorIndexOfSunset);
        final List<Forecast> _tmpForecasts;
        final String _tmp_2;
        _tmp_2 = _cursor.getString(_cursorIndexOfForecasts);
        _tmpForecasts = converters.toForecasts(_tmp_2);
        final boolean _tmpHasData;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfHasData);
        _tmpHasData = _tmp_3 != 0;
        final int _tmpRank;
        _tmpRank = _cursor.getInt(_cursorIndexOfRank);
        _result = new Weather(_tmpWoeid,_tmpLocation,_tmpCode,_tmpTemperature,_tmpDate,_tmpWind,_tmpHumidity,_tmpVisibility,_tmpPressure,_tmpRising,_tmpSunrise,_tmpSunset,_tmpForecasts,_tmpHasData,_tmpRank);
      } else {
        // Null means the table has no rows, so callers must handle a null result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
