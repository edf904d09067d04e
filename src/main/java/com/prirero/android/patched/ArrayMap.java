package com.prirero.android.patched;

import java.io.Serializable;

/**
 * Adds Serializable to BaseArrayMap; the fixed UID keeps stored instances readable.
 */
public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> implements Serializable {

	private static final long	serialVersionUID	= 3592750314939585933L;
}
