/*
 * Builds text descriptions of a reflective member, resolving its modifiers, name and classes from
 * a spec string whose parts are separated by '-'. Fields passed to the constructor are used as
 * they are, and getters fill in missing ones from the spec. Subclasses supply buildString, and
 * describe puts a softly held cache, indexed by the printer's cacheIndex, in front of it. Class
 * parts are loaded through ClassLoaders with the loader of the concrete descriptor class, which is
 * looked up once and kept.
 */
package o;

import java.lang.ref.SoftReference;
import java.util.StringTokenizer;

abstract class AbstractMemberDescriptor implements Describable {
    /**
     * Static, so it is shared by every descriptor; once creating a cache throws, caching stays off
     * for all of them.
     */
    private static boolean useCache = true;
    private SpecCache cache;
    private Class declaringClass;
    String declaringClassName;
    private ClassLoader classLoader = null;
    private String spec;
    String memberName;
    int modifiers = -1;

    interface SpecCache {
        String get(int index);

        void put(int index, String value);
    }

    /**
     * Keeps three string slots behind a SoftReference, so the garbage collector may drop all of
     * them under memory pressure; valid indexes are 0 to 2.
     */
    static final class SoftSpecCache implements SpecCache {
        private SoftReference ref;

        public SoftSpecCache() {
            String[] values = new String[3];
            this.ref = new SoftReference(values);
        }

        @Override
        public final String get(int index) {
            // A cleared reference reads as a miss, so the caller simply rebuilds the string.
            String[] values = (String[]) this.ref.get();
            if (values == null) {
                return null;
            }
            return values[index];
        }

        @Override
        public final void put(int index, String value) {
            String[] values = (String[]) this.ref.get();
            // After the array has been collected, a fresh empty one is created so the put still
            // takes effect.
            if (values == null) {
                values = new String[3];
                this.ref = new SoftReference(values);
            }
            values[index] = value;
        }
    }

    protected abstract String buildString(Printer printer);

    AbstractMemberDescriptor(int modifiers, String memberName, Class declaringClass) {
        this.modifiers = modifiers;
        this.memberName = memberName;
        this.declaringClass = declaringClass;
    }

    final String describe(Printer printer) {
        String description = null;
        // On the first call the cache is only created, so description stays null and buildString
        // runs before its result is stored.
        if (useCache && this.cache != null) {
            description = this.cache.get(printer.cacheIndex);
        } else if (useCache) {
            try {
                this.cache = new SoftSpecCache();
            } catch (Throwable unused) {
                useCache = false;
            }
        }
        if (description == null) {
            description = buildString(printer);
        }
        // Checked again because a failed cache creation above turns useCache off and leaves cache
        // null.
        if (useCache) {
            this.cache.put(printer.cacheIndex, description);
        }
        return description;
    }

    @Override
    public final String toString() {
        return describe(Printer.SIMPLE);
    }

    public final Class getDeclaringClass() {
        if (this.declaringClass == null) {
            // Falls back to spec part 2 only when the constructor was given no class.
            this.declaringClass = getClassPart(2);
        }
        return this.declaringClass;
    }

    // The spec is a list of parts separated by '-'.
    final String getSpecPart(int i) {
        // Skips i separators. For spec "a-b-c" and i = 1, i2 becomes 2 and indexOf 3, giving "b";
        // for i = 2, indexOf is -1 and becomes the length, 5, giving "c".
        int indexOf = this.spec.indexOf('-');
        int i2 = 0;
        while (i > 0) {
            i--;
            i2 = indexOf + 1;
            indexOf = this.spec.indexOf('-', i2);
        }
        if (indexOf == -1) {
            indexOf = this.spec.length();
        }
        return this.spec.substring(i2, indexOf);
    }

    final Class getClassPart(int i) {
        String specPart = getSpecPart(i);
        if (this.classLoader == null) {
            this.classLoader = getClass().getClassLoader();
        }
        return ClassLoaders.loadClass(specPart, this.classLoader);
    }

    final Class[] getClassesPart(int i) {
        // A part lists class names separated by ':'; an empty part yields a zero-length array.
        StringTokenizer stringTokenizer = new StringTokenizer(getSpecPart(i), ":");
        int countTokens = stringTokenizer.countTokens();
        Class[] classes = new Class[countTokens];
        for (int i2 = 0; i2 < countTokens; i2++) {
            String nextToken = stringTokenizer.nextToken();
            if (this.classLoader == null) {
                this.classLoader = getClass().getClassLoader();
            }
            classes[i2] = ClassLoaders.loadClass(nextToken, this.classLoader);
        }
        return classes;
    }
}
