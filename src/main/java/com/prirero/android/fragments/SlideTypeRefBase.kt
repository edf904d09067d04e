/*
 * Same list-of-maps Jackson type token as SlideTypeRef, used by the POST path.
 */
package com.prirero.android.fragments

import com.fasterxml.jackson.core.type.TypeReference

internal class SlideTypeRefBase : TypeReference<List<Map<String, Any?>>>() {}
