/*
 * Each call sends the given parameters to the endpoint under a branding and returns LiveData
 * holding the network result; the two calls take the same parameters and differ in their response
 * type.
 */
package common

import androidx.lifecycle.LiveData
import com.prirero.android.activation.data.DsPublicLoginExtraResponse
import com.prirero.android.activation.data.TplInvitationResponse
import com.prirero.android.models.result.NetworkResult

/**
 * The activation calls made to the endpoint a login page names.
 */
interface DsDataSource {

    fun activateViaPublicLogin(
        endpoint: String,
        branding: String,
        params: Map<String, String>
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>>

    fun activateViaThirdPartyLogin(
        endpoint: String,
        branding: String,
        params: Map<String, String>
    ): LiveData<out NetworkResult<TplInvitationResponse>>
}
