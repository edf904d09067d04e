package o;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Stands in for a KeyedFileComponent that arrives later. Lookups read the current delegate from an
 * atomic reference. hasAny and has answer false, and write returns an all-null FileSet, until a
 * delegate is present. prepare and finish do not touch the delegate; they pass callbacks to the
 * deferred source, and the static helpers perform the calls on the value a ValueProvider yields.
 */
public final class ReplaceableDelegate implements KeyedFileComponent {
    /**
     * Shared placeholder whose every file accessor returns null; write returns it while no
     * delegate is set.
     */
    private static final FileSet EMPTY = new NullFiles((byte) 0);
    /**
     * Starts null; it is read with a single get in each lookup, so one call never sees two
     * different delegates.
     */
    public final AtomicReference<KeyedFileComponent> delegate = new AtomicReference<>(null);
    private final DeferredValue<KeyedFileComponent> source;

    static final class NullFiles implements FileSet {
        private NullFiles() {
        }

        @Override
        public final File dataFile() {
            return null;
        }

        @Override
        public final File extraFile() {
            return null;
        }

        @Override
        public final File read() {
            return null;
        }

        @Override
        public final File write() {
            return null;
        }

        @Override
        public final File infoFile() {
            return null;
        }

        @Override
        public final File baseFile() {
            return null;
        }

        NullFiles(byte b) {
            this();
        }
    }

    public ReplaceableDelegate(DeferredValue<KeyedFileComponent> deferred) {
        this.source = deferred;
        // The callback built on this object is handed to the source at construction, before any
        // lookup is made.
        deferred.write(new InstallCallbacks.SetDelegate(this));
    }

    @Override
    public final boolean hasAny() {
        KeyedFileComponent component = this.delegate.get();
        return component != null && component.hasAny();
    }

    @Override
    public final boolean has(String str) {
        KeyedFileComponent component = this.delegate.get();
        return component != null && component.has(str);
    }

    @Override
    public final void prepare(String str, String str2, long j, PrepareData data) {
        // PrepareHook.run is called before the request is queued on the source.
        PrepareHook.run();
        this.source.write(new PrepareCallbacks.PrepareOnDelegate(str, str2, j, data));
    }

    /**
     * Casts whatever provider.write() returns to KeyedFileComponent and calls prepare on it with
     * the same arguments.
     */
    public static void prepareWith(String str, String str2, long j, PrepareData data, ValueProvider provider) {
        ((KeyedFileComponent) provider.write()).prepare(str, str2, j, data);
    }

    @Override
    public final void finish(String str) {
        this.source.write(new FinishCallbacks.FinishOnDelegate(str));
    }

    /**
     * Same pattern as prepareWith: the provider's value is cast, and finish is called on it.
     */
    public static void finishWith(String str, ValueProvider provider) {
        ((KeyedFileComponent) provider.write()).finish(str);
    }

    @Override
    public final FileSet write(String str) {
        KeyedFileComponent component = this.delegate.get();
        return component == null ? EMPTY : component.write(str);
    }
}
