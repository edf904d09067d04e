/*
 * Builds a stream of search results only when call() runs, using the item, key and options
 * captured at construction. A blank key, or one special key while yc.a() holds, yields an empty
 * stream. Otherwise a ResultSource is wrapped in a stream, subscribed on what b.q().a() returns
 * and capped at options.maxResults.
 */
package app;

import com.pspdfkit.framework.b;
import com.pspdfkit.framework.yc;

import io.reactivex.BackpressureStrategy;

import java.util.concurrent.Callable;

public final class DeferredRequest implements Callable {
    private Searchable item;
    private String key;
    private SearchOptions options;

    public DeferredRequest(Searchable item, String key, SearchOptions options) {
        this.item = item;
        this.key = key;
        this.options = options;
    }

    @Override
    public final Object call() {
        Searchable item = this.item;
        String key = this.key;
        SearchOptions options = this.options;
        if (key.trim().length() == 0) {
            return ResultStream.empty();
        }
        if (key.equals("pspdf:info") && yc.a()) {
            return ResultStream.empty();
        }
        // BUFFER keeps every emitted result until the subscriber requests it, instead of dropping
        // results.
        ResultStream stream = ResultStream.create(new ResultSource(item, options, key), BackpressureStrategy.BUFFER).subscribeOn(b.q().a());
        int i = options.maxResults;
        // Integer.MAX_VALUE stands for an unlimited number of results
        return i == Integer.MAX_VALUE ? stream : stream.take((long) i);
    }
}
