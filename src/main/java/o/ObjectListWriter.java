/*
 * Collects statement arguments bound through ArgumentBinder into a list by 1-based position, so
 * parameters end up as plain objects; close does nothing. A separate static helper counts CPU
 * cores from sysfs and does not touch the list.
 */
package o;

import android.os.StrictMode;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public final class ObjectListWriter implements ArgumentBinder {
    /**
     * Position i is stored at index i - 1; gaps hold null, so a null may mean bindNull or a
     * position never bound.
     */
    public List<Object> values = new ArrayList<>();

    // Counts the cpuN entries in sysfs; never returns less than one.
    static int getCoreCount() {
        int cores;
        // Listing a directory is a disk read; relaxing the policy keeps StrictMode from flagging
        // it, and finally restores the saved policy even if listing fails.
        StrictMode.ThreadPolicy saveThreadPolicy = StrictMode.allowThreadDiskReads();
        try {
            File dir = new File("/sys/devices/system/cpu/");
            // matches needs the whole name, so cpu0 and cpu12 count but entries such as cpufreq or
            // cpuidle do not.
            Pattern cpuNumberRegex = Pattern.compile("cpu[0-9]+");
            File[] files = dir.listFiles(new FilenameFilter() {
                @Override public final boolean accept(File dir, String name) {
                    return cpuNumberRegex.matcher(name).matches();
                }
            });
            // listFiles gives null when the directory is missing or unreadable; that case and any
            // thrown error both count as zero cores.
            cores = files != null ? files.length : 0;
        } catch (Throwable ignored) {
            cores = 0;
        } finally {
            StrictMode.setThreadPolicy(saveThreadPolicy);
        }
        return Math.max(1, cores);
    }

    // Indexes are 1-based; the list is padded with nulls up to the index.
    private void putValue(int i, Object value) {
        // Example: binding i = 3 on an empty list adds nulls at indexes 0, 1 and 2, then sets
        // index 2; i of 0 or less gives a negative index and set throws IndexOutOfBoundsException.
        int idx = i - 1;
        if (idx >= values.size()) {
            for (int j = values.size(); j <= idx; j++) {
                values.add(null);
            }
        }
        values.set(idx, value);
    }

    @Override public final void bindBlob(int i, byte[] data) {
        putValue(i, data);
    }

    @Override public final void bindDouble(int i, double d) {
        putValue(i, d);
    }

    @Override public final void bindLong(int i, long value) {
        putValue(i, value);
    }

    @Override public final void bindNull(int i) {
        putValue(i, null);
    }

    @Override public final void bindString(int i, String s) {
        putValue(i, s);
    }

    @Override public final void close() {}
}
