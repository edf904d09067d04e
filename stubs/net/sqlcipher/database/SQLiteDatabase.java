package net.sqlcipher.database;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * Stand-in for SQLCipher's SQLiteDatabase (its native library cannot load here): only the key
 * helper the app calls. The key bytes are the UTF-8 bytes of the passphrase.
 */
public final class SQLiteDatabase {

    private SQLiteDatabase() {
    }

    public static byte[] getBytes(char[] data) {
        if (data == null || data.length == 0) return new byte[0];
        ByteBuffer buffer = StandardCharsets.UTF_8.encode(CharBuffer.wrap(data));
        return Arrays.copyOf(buffer.array(), buffer.limit());
    }
}
