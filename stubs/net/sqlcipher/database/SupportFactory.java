package net.sqlcipher.database;

import androidx.sqlite.db.SupportSQLiteOpenHelper;
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory;

/**
 * Stand-in for SQLCipher's SupportFactory: Room opens its database through it. SQLCipher's native
 * part can't be had, so this hands on to the platform SQLite; the passphrase is kept but the file is
 * not encrypted.
 */
public class SupportFactory implements SupportSQLiteOpenHelper.Factory {

    private final byte[] passphrase;
    private final SupportSQLiteOpenHelper.Factory platform = new FrameworkSQLiteOpenHelperFactory();

    public SupportFactory(byte[] passphrase) {
        this.passphrase = passphrase;
    }

    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return platform.create(configuration);
    }
}
