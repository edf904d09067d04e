/*
 * Holds activation state and routes activation requests. The two load methods fill activationInfo
 * from ActivationHelper on the IO dispatcher; canActivateWithPublicApp and activateViaPublicApp
 * read it afterwards. The public-app path first returns a code cached in private SharedPreferences
 * and asks the repository only when none is stored, saving a fetched code for later calls. The
 * login variants hand their arguments straight to the data source.
 */
package com.prirero.android.activation.data

import android.content.Context
import android.content.SharedPreferences
import androidx.lifecycle.LiveData
import androidx.lifecycle.liveData
import com.prirero.android.models.ActivationInfo
import com.prirero.android.models.result.NetworkResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import common.ActivationRepository
import common.DsDataSource
import common.PublicAppCodeResponse
import o.ActivationHelper
import o.App

class ActivationDataModel(
    private val dataSource: DsDataSource,
    private val pref: SharedPreferences = App.instance.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE),
    private val repository: ActivationRepository = ActivationRepository.instance
)
{
    lateinit var activationInfo : ActivationInfo
    /**
     * The lazy block runs once, on first access, so reading this before a load has set
     * activationInfo fixes it at false for good.
     */
    val canActivateWithPublicApp : Lazy<Boolean> =
        lazy {
            if (::activationInfo.isInitialized) {
                activationInfo.let {
                    !it.universalAppMode && it.publicApp && it.publicAppUrl != null
                }
            } else false
        }

    fun activateViaPublicApp(): LiveData<out NetworkResult<String>>
    = liveData<NetworkResult<String>> {
        val existingCode = checkPublicAppCode()
        // A stored empty string counts as no code and leads to a fresh fetch.
        if (!existingCode.isNullOrEmpty()) {
            emit(NetworkResult.Success(existingCode))
            return@liveData
        }

        // Reading activationInfo before either load has finished throws, because it is lateinit.
        val publicAppEndpoint = activationInfo.publicAppUrl
        val publicAppUrlResult = withContext(repository.dispatcher) {
            repository.fetchPublicAppCode(publicAppEndpoint)
        }

        if (publicAppUrlResult is NetworkResult.Success)
        {
            val data = publicAppUrlResult.data as PublicAppCodeResponse
            val editor = pref.edit()
            editor.putString(PUBLIC_APP_CODE_KEY, data.code)
            // commit writes synchronously, so the code is stored before the success is emitted.
            editor.commit()

            emit(NetworkResult.Success(data.code))
        }

        // A result that is neither Success nor Error emits nothing.
        if (publicAppUrlResult is NetworkResult.Error)
        {
            emit(NetworkResult.Error(publicAppUrlResult.exception, publicAppUrlResult.httpCode))
        }
    }

    fun activateViaPublicLogin(
        endpoint: String,
        branding : String,
        params: Map<String,String>
    ): LiveData<out NetworkResult<DsPublicLoginExtraResponse>> =
        dataSource.activateViaPublicLogin(endpoint, branding, params)

    fun activateViaThirdPartyLogin(
        endpoint: String,
        branding : String,
        params: Map<String,String>
    ): LiveData<out NetworkResult<TplInvitationResponse>> =
        dataSource.activateViaThirdPartyLogin(endpoint, branding, params)

    fun loadActivationInfoOnline(): LiveData<out NetworkResult<ActivationInfo>> = liveData<NetworkResult.Success<ActivationInfo>>{
        withContext(Dispatchers.IO){
            ActivationHelper.load().also {
                activationInfo = it
                emit(NetworkResult.Success(activationInfo))
            }
        }
    }

    fun loadActivationInfoOffline(): LiveData<out NetworkResult<ActivationInfo>> = liveData<NetworkResult.Success<ActivationInfo>>{
        withContext(Dispatchers.IO){
            // This fills activationInfo from ActivationHelper.loadFallback instead of load;
            // whichever load runs last overwrites the value.
            ActivationHelper.loadFallback().also {
                activationInfo = it
                emit(NetworkResult.Success(activationInfo))
            }
        }
    }

    private fun checkPublicAppCode(): String? {
        return pref.getString(PUBLIC_APP_CODE_KEY, null)
    }

    companion object
    {
        const val SHARED_PREF_NAME = "ActivationDataModel.class"
        const val PUBLIC_APP_CODE_KEY = "ActivationDataModel::publicAppCode"
    }
}
