package o;

import android.preference.PreferenceManager;
import android.text.TextUtils;

public class AppLog {
    private static LoggerRegistry.DefaultLogger logRegistry;
    private static boolean enabled;

    private static char[] keyChars;
    private static char base;

    private static int counterA = 1;
    private static int counterB;

    static {
        initKeys();
        logRegistry = new LoggerRegistry.DefaultLogger();
        setEnabled(Boolean.valueOf(enabled));

        int next = counterA + 27;
        counterB = next % 128;
        int parity = next % 2;
    }

    public static boolean isEnabled() {
        boolean result;
        int step = counterB + 49;
        counterA = step % 128;
        if (step % 2 == 0) {
            result = enabled;
            // Throws a NullPointerException on this path.
            ((AppLog) null).baseHashCode();
        } else {
            result = enabled;
        }
        int next = counterB + 55;
        counterA = next % 128;
        int parity = next % 2;
        return result;
    }

    public static void refreshEnabled() {
        int step = counterB + 87;
        counterA = step % 128;
        int parity = step % 2;
        setEnabled(Boolean.valueOf(PreferenceManager.getDefaultSharedPreferences(
                App.instance.getApplicationContext())
                .getBoolean(decode((byte) (109 - TextUtils.lastIndexOf("", '0', 0)), new char[]{},
                                7 - (android.os.Process.myTid() >> 22))
                        .intern(), false)));
        int next = counterA + 37;
        counterB = next % 128;
        int nextParity = next % 2;
    }

    private static void setEnabled(Boolean isEnabled) {
        int step = counterA + 125;
        counterB = step % 128;
        int parity = step % 2;
        enabled = isEnabled;
        boolean installed = LoggerRegistry.installedLoggers().contains(logRegistry);
        if (!isEnabled.booleanValue()) {
            if (installed) {
                LoggerRegistry.uninstall(logRegistry);
            }
        } else {
            int next = counterA + 9;
            counterB = next % 128;
            int nextParity = next % 2;
            if (!installed) {
                LoggerRegistry.install(logRegistry);
            }
        }
    }

    /** Shows the message to the user in a short toast. */
    public static void toast(String message) {
        android.widget.Toast.makeText(App.instance, message, android.widget.Toast.LENGTH_SHORT).show();
    }

    public static void logMessage(String fromClass, String message) {
        synchronized (AppLog.class) {
            LoggerRegistry.forTag(fromClass).message(message);
        }
    }

    public static void logNotice(String fromClass, String message) {
        synchronized (AppLog.class) {
            LoggerRegistry.forTag(fromClass).notice(message);
        }
    }

    public static void logDetail(String fromClass, String message) {
        synchronized (AppLog.class) {
            LoggerRegistry.forTag(fromClass).detail(message);
        }
    }

    public static void logInfo(String fromClass, String message) {
        synchronized (AppLog.class) {
            LoggerRegistry.forTag(fromClass).info(message);
        }
    }

    public static void logWarning(String fromClass, String message, Exception e) {
        synchronized (AppLog.class) {
            LoggerRegistry.forTag(fromClass).warning(e, message);
        }
    }

    public static void logError(String fromClass, String message, Exception e) {
        synchronized (AppLog.class) {
            LoggerRegistry.forTag(fromClass).error(e, message);
        }
    }

    public static void logSevere(String fromClass, String message, Exception e) {
        synchronized (AppLog.class) {
            LoggerRegistry.forTag(fromClass).severe(e, message);
        }
    }

    public static void logCrash(String fromClass, String message, Throwable thr) {
        synchronized (AppLog.class) {
            LoggerRegistry.forTag(fromClass).severe(thr, message);
        }
    }

    public static void logFailure(String fromClass, String message, Throwable thr) {
        synchronized (AppLog.class) {
            LoggerRegistry.forTag(fromClass).warning(thr, message);
        }
    }

    // Decodes an encoded string pairwise against the key table.
    private static String decode(byte offset, char[] encoded, int length) {
        synchronized (DecodeState.lock) {
            char[] key = AppLog.keyChars;
            char size = AppLog.base;
            char[] result = new char[length];
            if (length % 2 != 0) {
                length--;
                result[length] = (char) (encoded[length] - offset);
            }
            if (length > 1) {
                DecodeState.index = 0;
                while (DecodeState.index < length) {
                    DecodeState.first = encoded[DecodeState.index];
                    DecodeState.second = encoded[DecodeState.index + 1];
                    if (DecodeState.first == DecodeState.second) {
                        result[DecodeState.index] = (char) (DecodeState.first - offset);
                        result[DecodeState.index + 1] = (char) (DecodeState.second - offset);
                    } else {
                        DecodeState.firstRow = DecodeState.first / size;
                        DecodeState.firstCol = DecodeState.first % size;
                        DecodeState.secondRow = DecodeState.second / size;
                        DecodeState.secondCol = DecodeState.second % size;
                        if (DecodeState.firstCol == DecodeState.secondCol) {
                            DecodeState.firstRow = (((DecodeState.firstRow + size) - 1) % size);
                            DecodeState.secondRow = (((DecodeState.secondRow + size) - 1) % size);
                            int firstIndex = (DecodeState.firstRow * size) + DecodeState.firstCol;
                            int secondIndex = (DecodeState.secondRow * size) + DecodeState.secondCol;
                            result[DecodeState.index] = key[firstIndex];
                            result[DecodeState.index + 1] = key[secondIndex];
                        } else if (DecodeState.firstRow == DecodeState.secondRow) {
                            DecodeState.firstCol = (((DecodeState.firstCol + size) - 1) % size);
                            DecodeState.secondCol = (((DecodeState.secondCol + size) - 1) % size);
                            int firstIndex = (DecodeState.firstRow * size) + DecodeState.firstCol;
                            int secondIndex = (DecodeState.secondRow * size) + DecodeState.secondCol;
                            result[DecodeState.index] = key[firstIndex];
                            result[DecodeState.index + 1] = key[secondIndex];
                        } else {
                            int firstIndex = (DecodeState.firstRow * size) + DecodeState.secondCol;
                            int secondIndex = (DecodeState.secondRow * size) + DecodeState.firstCol;
                            result[DecodeState.index] = key[firstIndex];
                            result[DecodeState.index + 1] = key[secondIndex];
                        }
                    }
                    DecodeState.index += 2;
                }
            }
            return new String(result);
        }
    }

    static void initKeys() {
        AppLog.keyChars = new char[]{};
        AppLog.base = '\u0003';
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
