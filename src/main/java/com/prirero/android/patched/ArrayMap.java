package com.prirero.android.patched;

import java.io.Serializable;

import common.BaseArrayMap;

/**
 * Adds Serializable to BaseArrayMap; the fixed UID keeps stored instances readable.
 */
public class ArrayMap<K, V> extends BaseArrayMap<K, V> implements Serializable {

	private static final long	serialVersionUID	= 3592750314939585933L;
}
