/*
 * Carries the server's email-activation reply, filled by Jackson from JSON and passed between
 * Android components as a Parcelable. writeToParcel and createFromParcel must mirror each other
 * exactly: status, token, the createAccount flag as an int, then the form entry count followed by
 * key and serialized field pairs. A change to either side must be copied to the other in the same
 * order.
 */
package com.prirero.android.activation.data

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import com.prirero.android.models.ActivationInfo

/** a response from the server for the Email activation step **/
data class DsEmailActivationResponse(@JsonProperty("status") val status: String = "",
                                     @JsonProperty("token") val token: String = "",
                                     @JsonProperty("create_account") val createAccount: Boolean = false,
                                     @JsonProperty("form") val form: HashMap<String, ActivationInfo.Field> = HashMap()):Parcelable {

    companion object CREATOR : Parcelable.Creator<DsEmailActivationResponse> {
        override fun createFromParcel(parcel: Parcel): DsEmailActivationResponse {

            // The !! relies on writeToParcel having stored the non-null status and token strings
            // in this order.
            val status = parcel.readString()!!
            val token = parcel.readString()!!
            // Booleans travel as ints, so 1 reads back as true and 0 as false.
            val createAccount = parcel.readInt() != 0


            //map's length
            val length = parcel.readInt()

            // The written count presizes the map, so a form of 3 fields gives three key and value
            // reads below.
            val map : HashMap<String, ActivationInfo.Field> = HashMap(length)

            for(i in 0 until length) {
                // Each field goes through Java serialization, so ActivationInfo.Field must remain
                // Serializable.
                map[parcel.readString()!!] = parcel.readSerializable() as ActivationInfo.Field
            }

            return DsEmailActivationResponse(status, token, createAccount, map)
        }

        override fun newArray(size: Int) = arrayOfNulls<DsEmailActivationResponse?>(size)
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(status)
        parcel.writeString(token)
        parcel.writeInt(if (createAccount) 1 else 0)


        //put form's map's length first.
        parcel.writeInt(form.size)
        // Each key is written just before its value, matching the read loop in createFromParcel.
        for (entry in form) {
            parcel.writeString(entry.key)
            parcel.writeSerializable(entry.value)
        }
    }

}
