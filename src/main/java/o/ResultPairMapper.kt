/*
 * A function object that pairs each NetworkResult with the fixed params it was constructed with.
 */
package o

import com.prirero.android.models.result.NetworkResult

class ResultPairMapper(private val params: Map<String, String>) : (NetworkResult<*>) -> Pair<Map<String, String>, NetworkResult<*>> {
	override fun invoke(result: NetworkResult<*>) = Pair(params, result)
}
