/*
 * Holds one shared instance each of the activation, password and account data models, built on
 * first request through lazy delegates and returned by the three accessor functions. Each model
 * wraps a data source constructed along with it, and Kotlin's default lazy mode synchronizes
 * creation, so concurrent first callers still get the same object.
 */
package o

import com.prirero.android.activation.account.AccountDataModel
import com.prirero.android.activation.account.AccountDataSource
import com.prirero.android.activation.account.AccountNetworkDataSource
import com.prirero.android.activation.data.ActivationDataModel
import com.prirero.android.activation.data.PasswordDataModel
import com.prirero.android.activation.data.PasswordNetworkDataSource

/**
 * Lazily created activation, password and account data models.
 */
object ModelFactories {
    fun activationDataModel(): ActivationDataModel {
        return activation
    }

    fun passwordDataModel(): PasswordDataModel<out PasswordNetworkDataSource> {
        return password
    }

    fun accountDataModel(): AccountDataModel<out AccountDataSource> {
        return account
    }

    private val activation: ActivationDataModel by lazy {
        return@lazy ActivationDataModel(
            TypeIdWriter()
        )
    }
    private val password: PasswordDataModel<out PasswordNetworkDataSource> by lazy {
        return@lazy PasswordDataModel(
            PasswordNetworkDataSource()
        )
    }
    private val account: AccountDataModel<out AccountDataSource> by lazy {
        return@lazy AccountDataModel(
            AccountNetworkDataSource()
        )
    }
}
