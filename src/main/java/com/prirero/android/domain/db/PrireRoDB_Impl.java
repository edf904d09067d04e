/*
 * Room database implementation that builds the SQLite open helper, the table-change tracker and
 * one lazily created data access object. createOpenHelper wraps an OpenCallback in a
 * RoomOpenHelper, which checks the two identity hash strings against the stored schema. It then
 * passes that helper to the configured helper factory.
 */
package com.prirero.android.domain.db;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import o.Dao;
import o.DaoImpl;

public final class PrireRoDB_Impl extends PrireRoDB {

	private volatile Dao _dao;

	@Override
	public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
		final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new OpenCallback(this),
				"69f96150777615f5d00e80c0a3f800a1", "1c7a7e290cb165c6c5a29d1e4392b89d");
		final Context context = configuration.context;
		final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(context)
				.name(configuration.name).callback(_openCallback).build();
		return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
	}

	@Override
	public final InvalidationTracker createInvalidationTracker() {
		final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
		final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
		// Change notifications cover these four tables; the empty maps mean there are no shadow
		// tables and no views.
		return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "accounts","responses","events","event_locks");
	}

	@Override
	public final Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
		final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
		_typeConvertersMap.put(Dao.class, DaoImpl.getRequiredConverters());
		return _typeConvertersMap;
	}

	@Override
	public final Dao getDao() {
		// Double-checked locking: the volatile field gives a fast path without the lock, and the
		// second check inside the lock makes concurrent first calls create only one DaoImpl.
		if (_dao != null) {
			return _dao;
		} else {
			synchronized(this) {
				if(_dao == null) {
					_dao = new DaoImpl(this);
				}
				return _dao;
			}
		}
	}
}
