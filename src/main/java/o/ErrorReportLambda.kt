package o

/**
 * 오류를 로그에 추가하는 어댑터 기능
 *
 */
internal class ErrorReportLambda {
    /**
     * 오류를 로그에 추가하는 핸들러
     *
     */
    suspend operator fun invoke(throwable: Throwable) {
        // The block body discards whatever ErrorLog.log returns, so callers always get Unit.
        ErrorLog.log(throwable)
    }
}
