/*
 * One choice of a select block, built from JSON, a Parcel or Java serialization; equality and hash
 * use id and title together.
 */
package com.prirero.android.models.block.common.select.data

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.io.Serializable

/** One item of a select block; its id is the block's input value. */
@JsonIgnoreProperties(ignoreUnknown = true)
class SelectableContent(
    @JsonProperty("id") var id: String = "",
    @JsonProperty("title") var title: String = ""
) : Parcelable, Serializable {

    /**
     * Writes id and then title; createFromParcel must read them back in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(title)
    }

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean = other is SelectableContent && other.id == id && other.title == title

    override fun hashCode(): Int = id.hashCode() * 31 + title.hashCode()

    /**
     * Android finds the parcel factory through a static field named CREATOR, which naming the
     * companion object supplies.
     */
    companion object CREATOR : Parcelable.Creator<SelectableContent> {
        // A null string read from the parcel becomes "", as in the constructor defaults.
        override fun createFromParcel(source: Parcel): SelectableContent =
            SelectableContent(source.readString() ?: "", source.readString() ?: "")

        override fun newArray(size: Int): Array<SelectableContent?> = arrayOfNulls(size)
    }
}
