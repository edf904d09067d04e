/*
 * Jackson type token that lets convertValue return a Map<String, Any>.
 */
package com.prirero.android.ui.virtualsessions.qna

import com.fasterxml.jackson.core.type.TypeReference

internal class UserMapTypeReference : TypeReference<Map<String, Any>>()
