/*
 * Declares the Room schema by hand. It holds CREATE statements for four tables and two migrations
 * that bring versions 1 and 2 up to 3. clearAllTables empties every table, and an open-helper
 * delegate creates, drops, validates and opens the schema. Clearing, dropping and validation all
 * loop over TABLES, so a new table must be added there as well as to a CREATE statement and to
 * createAllTables.
 */
package com.prirero.android.domain.db;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomMasterTable;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import o.Dao;

/**
 * The app's database (PrireRoDb): stored accounts, cached node responses, installed events and
 * their locks. PrireRoDB_Impl builds the open helper and the Dao.
 */
public abstract class PrireRoDB extends RoomDatabase {

    /**
     * Passed to the delegate and equal to the end version of the last migration, 3.
     */
    static final int VERSION = 3;

    static final String CREATE_ACCOUNTS = "CREATE TABLE IF NOT EXISTS `accounts` (`id` TEXT NOT NULL, `login` TEXT NOT NULL, "
            + "`type` TEXT NOT NULL, `brand` TEXT, `endpoint` TEXT, `params` TEXT, `accessToken` TEXT, PRIMARY KEY(`id`))";
    /**
     * A cached response is keyed by endPoint, appEIDPID and paramsHash together, so the same
     * endpoint called with other parameters gets its own row.
     */
    static final String CREATE_RESPONSES = "CREATE TABLE IF NOT EXISTS `responses` (`endPoint` TEXT NOT NULL, `appEIDPID` TEXT NOT NULL, "
            + "`paramsHash` INTEGER NOT NULL, `responseJson` TEXT, PRIMARY KEY(`endPoint`, `appEIDPID`, `paramsHash`))";
    /**
     * Booleans are stored as INTEGER NOT NULL, and maps, lists and user as TEXT. appEIDPID is the
     * only required text and the primary key, so there is one row per appEIDPID.
     */
    static final String CREATE_EVENTS = "CREATE TABLE IF NOT EXISTS `events` (`eid` TEXT, `pid` TEXT, `appEIDPID` TEXT NOT NULL, "
            + "`actCode` TEXT, `authKey` TEXT, `imgUrl` TEXT, `isActivating` INTEGER NOT NULL, `isInvitation` INTEGER NOT NULL, "
            + "`isTestEvent` INTEGER NOT NULL, `languages` TEXT, `mixPanelPID` TEXT, `activationUUID` TEXT, `privateKey` TEXT, "
            + "`manifest` TEXT, `nodeUrl` TEXT, `parentEvent` TEXT, `categoryId` TEXT, `eventDescription` TEXT, "
            + "`eventSettings` TEXT, `eventConfig` TEXT, `eventLock` TEXT, `user` TEXT, `timeZoneName` TEXT, `stage` TEXT, "
            + "`activeEvent` INTEGER NOT NULL, `isActivationStoryboardChecked` INTEGER NOT NULL, `streamID3Enabled` TEXT, "
            + "PRIMARY KEY(`appEIDPID`))";
    /**
     * Rows get an autoincremented id, so several locks may share one appEIDPID; no foreign key
     * ties them to events.
     */
    static final String CREATE_EVENT_LOCKS = "CREATE TABLE IF NOT EXISTS `event_locks` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "
            + "`appEIDPID` TEXT NOT NULL, `areBiometricsEnabled` INTEGER NOT NULL, `attempts` INTEGER NOT NULL, `code` TEXT)";

    private static final String[] TABLES = {"accounts", "responses", "events", "event_locks"};

    public abstract Dao getDao();

    /** Where the database password is kept (key db_password_prefs). */
    public static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("prirero_db_prefs", Context.MODE_PRIVATE);
    }

    /** Version 1 had no event locks. */
    public static Migration migration1() {
        // Upgrades create event_locks with the same statement fresh installs use, so both end with
        // the same table.
        return new Migration(1, 2) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase db) {
                db.execSQL(CREATE_EVENT_LOCKS);
            }
        };
    }

    /** Version 2 had no stream ID3 settings on events. */
    public static Migration migration2() {
        return new Migration(2, 3) {
            @Override
            public void migrate(@NonNull SupportSQLiteDatabase db) {
                // Only the nullable column is added; existing rows get NULL in it.
                db.execSQL("ALTER TABLE `events` ADD COLUMN `streamID3Enabled` TEXT");
            }
        };
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, since the deletes and VACUUM block.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = getOpenHelper().getWritableDatabase();
        try {
            // All the deletes run in one transaction. If one fails, setTransactionSuccessful is
            // skipped and endTransaction rolls back, so no table is left half cleared.
            beginTransaction();
            for (String table : TABLES) {
                db.execSQL("DELETE FROM `" + table + "`");
            }
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // Once the transaction has ended, the checkpoint writes the write-ahead log into the
            // main file. VACUUM cannot run inside a transaction, so it is skipped while an outer
            // transaction is still open.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    /** Creates, checks and opens the schema for the open helper. */
    public static class OpenCallback extends RoomOpenHelper.Delegate {

        private final PrireRoDB database;

        public OpenCallback(PrireRoDB database) {
            // Tells Room which schema version this delegate creates and validates.
            super(VERSION);
            this.database = database;
        }

        @Override
        public void createAllTables(@NonNull SupportSQLiteDatabase db) {
            db.execSQL(CREATE_ACCOUNTS);
            db.execSQL(CREATE_RESPONSES);
            db.execSQL(CREATE_EVENTS);
            db.execSQL(CREATE_EVENT_LOCKS);
            // Creates Room's master table and stores the schema's identity hash, which Room
            // compares on later opens.
            db.execSQL(RoomMasterTable.CREATE_QUERY);
            db.execSQL(RoomMasterTable.createInsertQuery("69f96150777615f5d00e80c0a3f800a1"));
        }

        @Override
        public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
            // DROP TABLE IF EXISTS keeps this working when some tables were never created.
            for (String table : TABLES) {
                db.execSQL("DROP TABLE IF EXISTS `" + table + "`");
            }
        }

        @Override
        public void onCreate(@NonNull SupportSQLiteDatabase db) {
        }

        @Override
        public void onOpen(@NonNull SupportSQLiteDatabase db) {
            // Hands the open database to the RoomDatabase base and starts its invalidation tracker
            // on it.
            database.mDatabase = db;
            database.internalInitInvalidationTracker(db);
        }

        @Override
        public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
        }

        @Override
        public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
        }

        @NonNull
        @Override
        public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
            // TableInfo.read returns no columns for a table that does not exist, so this check
            // fails naming the first missing table; column types are not compared.
            for (String table : TABLES) {
                TableInfo existing = TableInfo.read(db, table);
                if (existing.columns.isEmpty()) {
                    return new RoomOpenHelper.ValidationResult(false, table + " is missing");
                }
            }
            return new RoomOpenHelper.ValidationResult(true, null);
        }
    }
}
