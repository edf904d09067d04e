/*
 * Jackson type token for a list of string-keyed slide maps, used by the GET path.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

internal class SlideTypeRef : TypeReference<List<Map<String, Any?>>>()
