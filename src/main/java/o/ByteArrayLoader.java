/*
 * Glide model loader that turns an in-memory byte array into either an InputStream or a
 * ByteBuffer. A factory picks the Converter, the loader keys each request by the array itself, and
 * the Fetcher hands the converted data straight to the callback, reporting it as local data. No
 * work is done off the calling thread and nothing is read from disk or network.
 */
package o;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class ByteArrayLoader<Data> implements ModelLoader<byte[], Data>
{
    /**
     * Sets both the output type and how the array is wrapped; shared by every Fetcher this loader
     * builds.
     */
    private final Converter<Data> converter;
    
    public ByteArrayLoader(final Converter<Data> converter) {
        this.converter = converter;
    }
    
    @Override
    public final LoadData<Data> buildLoadData(final byte[] array, final int width, final int height, final Options options) {
        // Width, height and options do not affect the result; the cache key is built from the
        // array object.
        return new LoadData<Data>(new ObjectKey(array), new Fetcher<Data>(array, this.converter));
    }
    
    @Override
    public final boolean handles(final byte[] array) {
        // Accepts every byte array, so no array is rejected by this loader.
        return true;
    }
    
    public static final class ByteBufferFactory implements ModelLoaderFactory<byte[], ByteBuffer>
    {
        @Override
        public final ModelLoader<byte[], ByteBuffer> build(final MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ByteArrayLoader<ByteBuffer>(new ByteBufferConverter());
        }
    }
    
    static final class Fetcher<Data> implements DataFetcher<Data>
    {
        private final byte[] bytes;
        private final Converter<Data> converter;
        
        Fetcher(final byte[] bytes, final Converter<Data> converter) {
            this.bytes = bytes;
            this.converter = converter;
        }
        
        @Override
        public final void read() {
        }
        
        @Override
        public final void write() {
        }
        
        @Override
        public final Class<Data> getDataClass() {
            return this.converter.getDataClass();
        }
        
        @Override
        public final DataSource getDataSource() {
            return DataSource.LOCAL;
        }
        
        @Override
        public final void loadData(final Priority priority, final DataCallback<? super Data> dataCallback) {
            // Conversion happens synchronously on the calling thread and the callback fires once
            // per call; nothing is cached between calls.
            dataCallback.onDataReady(this.converter.convert(this.bytes));
        }
    }
    
    public static final class InputStreamFactory implements ModelLoaderFactory<byte[], InputStream>
    {
        @Override
        public final ModelLoader<byte[], InputStream> build(final MultiModelLoaderFactory multiModelLoaderFactory) {
            return new ByteArrayLoader<InputStream>(new ByteArrayStreamConverter());
        }
    }
    
    /**
     * Implementations must keep convert's result type in step with getDataClass, because the
     * fetcher reports that class as its data class.
     */
    public interface Converter<Data>
    {
        Data convert(final byte[] bytes);
        
        Class<Data> getDataClass();
    }
}
