/*
 * Three strategies for mapping long keys to long ids, each handed out through mapper().
 * CounterSource gives sequential ids starting at 0, IdentitySource returns the key unchanged, and
 * NoneSource returns -1 for every key.
 */
package o;

public interface LongIdSource {
    LongMapper mapper();

    public interface LongMapper {
        long map(long key);
    }

    public final class CounterSource implements LongIdSource {
        /**
         * Shared by every mapper this source creates, so ids stay unique across mappers even
         * though each mapper keeps its own cache.
         */
        long nextId = 0;

        final class CachedMapper implements LongMapper {
            private final LongKeyedMap<Long> cache = new LongKeyedMap<>();

            // Assigns each key not seen before the next sequential id.
            @Override
            public final long map(long key) {
                // Example on a fresh source: keys 42, 7, 42 map to 0, 1, 0; a second mapper would
                // then map 42 to 2.
                Long id = this.cache.get(key, null);
                if (id == null) {
                    long current = nextId;
                    nextId = current + 1;
                    id = Long.valueOf(current);
                    this.cache.put(key, id);
                }
                return id.longValue();
            }
        }

        @Override
        public final LongMapper mapper() {
            // Each call returns a new mapper with an empty cache, so the same key can get
            // different ids from different mappers.
            return new CachedMapper();
        }
    }

    public final class IdentitySource implements LongIdSource, LongMapper {
        private final LongMapper self = this;

        @Override
        public final long map(long key) {
            return key;
        }

        @Override
        public final LongMapper mapper() {
            return self;
        }
    }

    public final class NoneSource implements LongIdSource, LongMapper {
        private final LongMapper self = this;

        @Override
        public final LongMapper mapper() {
            return self;
        }

        @Override
        public final long map(long key) {
            return -1;
        }
    }
}
