/*
 * Binds one email to a function object that wraps any network result into a pair with it.
 */
package o

import com.prirero.android.models.result.NetworkResult

class EmailResultPairer : (NetworkResult<*>) -> Pair<String, NetworkResult<*>> {
    private val email: String

    constructor(email: String) {
        this.email = email
    }

    override fun invoke(result: NetworkResult<*>) = Pair(email, result)
}
