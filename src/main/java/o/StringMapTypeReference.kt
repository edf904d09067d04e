package o

import com.fasterxml.jackson.core.type.TypeReference

/**
 * 조회 요청에 의한 응답 처리를 위한 타입 변환 참조
 *
 */
class StringMapTypeReference: TypeReference<Map<String, Any>>()
