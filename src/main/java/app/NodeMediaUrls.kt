package app

import com.prirero.android.api.NodeUrls

/** A medium of the event's node by id and kind, e.g. a person's photo: {api}/media/{id}/{kind}. */
fun getNodeApiMediaIdUrl(nodeUrl: String?, eid: String?, mediaId: String, kind: String): String =
    NodeUrls.AudioAttributesCompatParcelizer(nodeUrl, eid, "media/$mediaId/$kind")
