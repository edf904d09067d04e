/*
 * Glide ModelLoader for String models. Every string is accepted, and each load gets a UrlKeyImpl
 * cache key plus a new OkHttpInputStreamFetcher for that string.
 */
package common

import java.io.InputStream
import okhttp3.OkHttpClient

class OkHttpStringLoader(private val client: OkHttpClient) : ModelLoader<String, InputStream> {

    override fun buildLoadData(
        imageUri: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> = ModelLoader.LoadData(UrlKeyImpl(imageUri), OkHttpInputStreamFetcher(client, imageUri))

    /**
     * Accepts any string, so a string that is not a URL reaches the fetcher and fails there as
     * malformed.
     */
    override fun handles(model: String): Boolean = true

    class Factory(private val client: OkHttpClient) : ModelLoaderFactory<String, InputStream> {

        /**
         * Each built loader shares the factory's single OkHttpClient.
         */
        override fun build(multiFactory: MultiFactory): ModelLoader<String, InputStream> {
            return OkHttpStringLoader(client)
        }
    }
}
