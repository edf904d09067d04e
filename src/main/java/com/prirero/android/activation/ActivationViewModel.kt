/*
 * Drives app activation through LiveData. Reading activationInfo starts loading activation info,
 * online or offline. On success it asks the data model for a public-app activation code, publishes
 * the outcome as an ActivationState and stores any received code in activationCode. Nested
 * switchMaps chain the two loads, and every innermost branch returns the private state LiveData,
 * so observers of activationInfo end up seeing ActivationState values.
 */
package com.prirero.android.activation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.switchMap
import com.prirero.android.activation.data.ActivationDataModel
import com.prirero.android.models.result.NetworkResult
import o.AppLogger
import o.ModelFactories
import o.ConnectivityChangedReceiver

class ActivationViewModel : ViewModel() {
    enum class ActivationState {
        ACTIVATE, ALREADY_ACTIVATED, FAILED
    }

    private val _publicAppActivationState: MutableLiveData<ActivationState> by lazy { MutableLiveData<ActivationState>() }

    /**
     * Lazy, so the load begins on first access and the chain is built once per view model.
     */
    val activationInfo by lazy {
        activateWithPublicApp(this)
    }

    private val _activationCode: MutableLiveData<String> by lazy { MutableLiveData<String>() }
    val activationCode: LiveData<String> = _activationCode

    private val activationDataModel: ActivationDataModel by lazy { ModelFactories.activationDataModel() }

    companion object {
        // Loads the activation info, then activates through the public app when that is allowed
        private fun activateWithPublicApp(model: ActivationViewModel): LiveData<*> {
            // Connectivity is sampled once, when the chain is built; a later network change does
            // not switch the source.
            val activationInfoLiveData = if (ConnectivityChangedReceiver.isNetworkAvailable()) {
                model.activationDataModel.loadActivationInfoOnline()
            } else {
                model.activationDataModel.loadActivationInfoOffline()
            }

            return activationInfoLiveData.switchMap {
                when (it) {
                    is NetworkResult.Success -> {
                        // The flag's current value is read on each success emission; later changes
                        // to it are not observed.
                        if (model.activationDataModel.canActivateWithPublicApp.value) {
                            model.activationDataModel.activateViaPublicApp().switchMap { activationCodeResult: NetworkResult<String> ->
                                when (activationCodeResult) {
                                    is NetworkResult.Success -> {
                                        // The code is stored before the state turns ACTIVATE, so
                                        // an observer reacting to ACTIVATE can already read
                                        // activationCode.
                                        model._activationCode.value = activationCodeResult.data
                                        model._publicAppActivationState.apply { value = ActivationState.ACTIVATE }
                                    }
                                    is NetworkResult.Error -> {
                                        model._publicAppActivationState.apply {
                                            value = ActivationState.FAILED
                                            AppLogger.logException(activationCodeResult.exception)
                                        }
                                    }
                                    is NetworkResult.Loading -> {
                                        // Loading leaves the state value unchanged and only logs;
                                        // returning the state LiveData keeps the switchMap on the
                                        // same source.
                                        model._publicAppActivationState.apply { AppLogger.logMessage("loading activation code...") }
                                    }
                                }
                            }
                        } else {
                            // Without permission to use the public app, a successful info load
                            // still ends in FAILED.
                            model._publicAppActivationState.apply { value = ActivationState.FAILED }
                        }
                    }
                    is NetworkResult.Error -> {
                        model._publicAppActivationState.apply {
                            value = ActivationState.FAILED
                            AppLogger.logException(it.exception)
                        }
                    }
                    is NetworkResult.Loading -> {
                        model._publicAppActivationState.apply { AppLogger.logMessage("loading activation info...") }
                    }
                }
            }
        }
    }
}
