package o

/**
 * 오류를 로그에 추가하는 어댑터 기능
 *
 */
class ErrorLogLambda {
    /**
     * 오류 로그에 추가하는 핸들러
     *
     * @param throwable 로그에 기록할 오류
     */
    suspend operator fun invoke(throwable: Throwable) =
        ErrorLog.log(throwable)
}
