/*
 * Repository helpers for activation login. The companion exposes an instance's IO dispatcher,
 * reads response bodies into two response types with the shared object mapper, and resolves
 * relative endpoints against the base URL. RowCollector folds cursor rows into a map from id to
 * entry sets.
 */
package o

import android.database.Cursor

import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.utils.ObjectMapperFactory

import java.net.URI

import okhttp3.ResponseBody

internal class LoginResponseParser : BaseRepository() {

    internal companion object {
        fun dispatcherOf(id: LoginResponseParser) = id.ioDispatcher

        fun parseDsPublicLoginExtraResponse(body: ResponseBody): DsPublicLoginExtraResponse =
            ObjectMapperFactory.getObjectMapper().readValue(body.byteStream(), DsPublicLoginExtraResponse::class.java)

        fun parseTplInvitationResponse(body: ResponseBody): TplInvitationResponse =
            ObjectMapperFactory.getObjectMapper().readValue(body.byteStream(), TplInvitationResponse::class.java)

        // Endpoints without an http(s) scheme are resolved against the base URL.
        fun normalizeEndpoint(endpoint: String): String {
            var e = endpoint
            if (!e.startsWith("http://") && !e.startsWith("https://")) {
                e = "${BaseUrlProvider.getBaseUrl()}$e"
            }
            return URI(e).normalize().toString()
        }
    }

    // Groups the string pairs of each row by the id in the first column.
    internal class RowCollector(private val map: MutableMap<Long, MutableSet<DbHelper.Entry>>) : DbHelper.CursorHandler {
        override fun handle(o: Any?): Unit? {
            val cursor = o as Cursor
            while (cursor.moveToNext()) {
                val faceId = cursor.getLong(0)
                // Rows sharing an id add to one set, created on first sight.
                val items = map[faceId] ?: HashSet<DbHelper.Entry>().also { map[faceId] = it }
                items.add(DbHelper.Entry(cursor.getString(1), cursor.getString(2)))
            }
            return null
        }
    }
}
