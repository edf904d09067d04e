package o

import com.fasterxml.jackson.core.type.TypeReference

/**
 * 수신 결과를 Map 으로 변환하기 위한 타입 변환 참조
 */
class NonNullMapTypeReference: TypeReference<Map<String, Any>>()
