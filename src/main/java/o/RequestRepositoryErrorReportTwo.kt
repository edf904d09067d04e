/*
 * Holds an error and an optional code, and passes both to the stored function when invoked.
 */
package o

class RequestRepositoryErrorReportTwo(
    val function: Function2<Throwable, Int?, Unit>,
    val error: Throwable,
    val code: Int?
) {

    operator fun invoke() {
        function(
            error, code
        )

    }
}
