/*
 * Describes an app script call by path and optional params, and works out from the params how its
 * result should be posted. The path getter prefers jsPath and falls back to target when jsPath is
 * empty, and both are filled from JSON. The class is Serializable, so clone deep-copies an
 * instance through serialization.
 */
package com.prirero.android.models

import com.fasterxml.jackson.annotation.JsonProperty
import org.apache.commons.lang3.SerializationUtils
import java.io.Serializable

open class AppScriptInfo(
  @Deprecated("Use path", ReplaceWith("path"))
  @JsonProperty(
    value = "path",
    access = JsonProperty.Access.WRITE_ONLY
  )
  open val jsPath: String = "",
  var params: Map<String, Any>? = null,
  var listParams: List<Any>? = null,

  @JsonProperty("target")
  @Deprecated("Use path", ReplaceWith("path"))
  val target: String = ""
) : Serializable

{
  companion object {
    private const val serialVersionUID = 6682546710442774706L

    @JvmStatic
    fun fromPathAndParams(jsPath: String, scriptParams: Map<String, Any>?): AppScriptInfo =
      AppScriptInfo(jsPath, scriptParams)

    @JvmStatic
    fun clone(appScriptInfo: AppScriptInfo): AppScriptInfo = SerializationUtils.clone(appScriptInfo)
  }

  val path: String
    get() = if (jsPath.isEmpty()) target else jsPath

  // Returns a new mutable map that is empty when params is null, so callers can edit it without
  // changing this instance's params map.
  fun cloneParams(): MutableMap<String, Any> {
    return (params ?: emptyMap<String, Any>()).toMutableMap()
  }

  enum class AppScriptInfoPostType(private val type: String) {
    MULTIPART_FEED_POST("MultipartFeedPost"),
    MULTIPART_NOTES_POST("MultipartNotesPost"),
    POST("Post")
  }

  // Feed detection wins over notes: a non-empty _media_meta map yields MULTIPART_FEED_POST even
  // when the note has images, and null params yield POST.
  val postType: AppScriptInfoPostType
    get() {
      val params = this.params ?: return AppScriptInfoPostType.POST
      if (isMultipartFeed(params)) {
        return AppScriptInfoPostType.MULTIPART_FEED_POST
      }
      return if (isMultipartNotes(params)) {
        AppScriptInfoPostType.MULTIPART_NOTES_POST
      } else {
        AppScriptInfoPostType.POST
      }
    }

  private fun isMultipartFeed(params: Map<*, *>): Boolean = (params["_media_meta"] as? Map<*, *>)?.isNotEmpty() ?: false

  // True when params["note"] is a map whose rich_text_body list has an element with type "image";
  // a missing note or body gives false.
  private fun isMultipartNotes(params: Map<*, *>): Boolean {
    return (params["note"] as? Map<*, *>)
      ?.let { note ->
        (note["rich_text_body"] as? List<*>)
          ?.filter { body -> (body as Map<*, *>)["type"] == "image" }
          ?.isNotEmpty()
      }
      ?: false
  }
}
