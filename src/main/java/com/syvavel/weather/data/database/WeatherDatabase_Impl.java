/*
 * Room database for the single weathers table keyed by woeid. createOpenHelper hands a
 * RoomOpenHelper delegate to the configured helper factory; the delegate creates or drops the
 * table, runs registered callbacks, and after a migration checks the live table against the
 * expected schema. clearAllTables empties the table, and weatherDao lazily builds one shared DAO.
 */
package com.syvavel.weather.data.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class WeatherDatabase_Impl extends WeatherDatabase {
  /**
   * Volatile so the unlocked read in weatherDao sees a fully built DAO published by another
   * thread.
   */
  private volatile WeatherDao weatherDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // Delegate(1) declares schema version 1; the hash strings after the delegate are checked by
    // RoomOpenHelper against the identity hash stored in room_master_table when the database
    // opens.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column names, types, NOT NULL flags and the primary key must stay in step with the
        // expected TableInfo in validateMigration, or a migrated database fails that check.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `weathers` (`woeid` INTEGER NOT NULL, `location` TEXT NOT NULL, `code` INTEGER NOT NULL, `temperature` INTEGER NOT NULL, `date` INTEGER NOT NULL, `wind` TEXT NOT NULL, `humidity` INTEGER NOT NULL, `visibility` REAL NOT NULL, `pressure` REAL NOT NULL, `rising` INTEGER NOT NULL, `sunrise` INTEGER NOT NULL, `sunset` INTEGER NOT NULL, `forecasts` TEXT NOT NULL, `hasData` INTEGER NOT NULL, `rank` INTEGER NOT NULL, PRIMARY KEY(`woeid`))");
        _db.execSQL("CREATE UNIQUE INDEX `index_weathers_woeid` ON `weathers` (`woeid`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"385125e0078c0c98af3ffcb4d0e10f0f\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `weathers`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker is initialised and before callbacks
        // run, so both see the opened database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape: 15 columns, all NOT NULL, with woeid at primary-key position 1 and every
        // other column at 0.
        final HashMap<String, TableInfo.Column> _columnsWeathers = new HashMap<String, TableInfo.Column>(15);
        _columnsWeathers.put("woeid", new TableInfo.Column("woeid", "INTEGER", true, 1));
        _columnsWeathers.put("location", new TableInfo.Column("location", "TEXT", true, 0));
        _columnsWeathers.put("code", new TableInfo.Column("code", "INTEGER", true, 0));
        _columnsWeathers.put("temperature", new TableInfo.Column("temperature", "INTEGER", true, 0));
        _columnsWeathers.put("date", new TableInfo.Column("date", "INTEGER", true, 0));
        _columnsWeathers.put("wind", new TableInfo.Column("wind", "TEXT", true, 0));
        _columnsWeathers.put("humidity", new TableInfo.Column("humidity", "INTEGER", true, 0));
        _columnsWeathers.put("visibility", new TableInfo.Column("visibility", "REAL", true, 0));
        _columnsWeathers.put("pressure", new TableInfo.Column("pressure", "REAL", true, 0));
        _columnsWeathers.put("rising", new TableInfo.Column("rising", "INTEGER", true, 0));
        _columnsWeathers.put("sunrise", new TableInfo.Column("sunrise", "INTEGER", true, 0));
        _columnsWeathers.put("sunset", new TableInfo.Column("sunset", "INTEGER", true, 0));
        _columnsWeathers.put("forecasts", new TableInfo.Column("forecasts", "TEXT", true, 0));
        _columnsWeathers.put("hasData", new TableInfo.Column("hasData", "INTEGER", true, 0));
        _columnsWeathers.put("rank", new TableInfo.Column("rank", "INTEGER", true, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWeathers = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWeathers = new HashSet<TableInfo.Index>(1);
        // The unique woeid index is part of the comparison, so a missing or renamed index also
        // fails validation.
        _indicesWeathers.add(new TableInfo.Index("index_weathers_woeid", true, Arrays.asList("woeid")));
        final TableInfo _infoWeathers = new TableInfo("weathers", _columnsWeathers, _foreignKeysWeathers, _indicesWeathers);
        final TableInfo _existingWeathers = TableInfo.read(_db, "weathers");
        // Any difference between expected and actual table aborts the open with
        // IllegalStateException listing both shapes.
        if (! _infoWeathers.equals(_existingWeathers)) {
          throw new IllegalStateException("Migration didn't properly handle weathers(com.syvavel.weather.domain.bean.Weather).\n"
                  + " Expected:\n" + _infoWeathers + "\n"
                  + " Found:\n" + _existingWeathers);
        }
      }
    }, "385125e0078c0c98af3ffcb4d0e10f0f", "d834553170ece0c9dad6b812fcef46cd");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only weathers is observed, so change notifications cover writes to that table.
    return new InvalidationTracker(this, "weathers");
  }

  @Override
  public void clearAllTables() {
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // setTransactionSuccessful is reached only if the delete did not throw, so a failure is
      // rolled back in endTransaction.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `weathers`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint moves changes into the main file; the
      // returned cursor is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite cannot VACUUM inside a transaction, so it is skipped when this call is nested in an
      // outer one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public WeatherDao weatherDao() {
    // The fast path skips the lock once the DAO exists; the second null check under the lock keeps
    // two threads from building two DAOs.
    if (weatherDao != null) {
      return weatherDao;
    } else {
      synchronized(this) {
        if(weatherDao == null) {
          weatherDao = new WeatherDaoImpl(this);
        }
        return weatherDao;
      }
    }
  }
}
