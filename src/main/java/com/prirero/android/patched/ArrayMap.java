/*
 * Makes the collection library's array-backed map serializable by adding custom serialization
 * hooks. The hooks write the entry count and then each key and value in index order. They read
 * entries back in that same order and re-insert them with put, so both methods must keep the same
 * stream layout.
 */
package com.prirero.android.patched;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class ArrayMap<K, V> extends androidx.collection.ArrayMap<K, V> implements Serializable {

	private static final long	serialVersionUID	= 3592750314939585933L;

	// The entries live in the superclass, which is not Serializable: they are written and read here.
	private void writeObject(ObjectOutputStream out) throws IOException {
		// Called first so the stream keeps the standard layout; the entry count and pairs follow
		// it.
		out.defaultWriteObject();
		out.writeInt(size());
		for (int i = 0; i < size(); i++) {
			out.writeObject(keyAt(i));
			out.writeObject(valueAt(i));
		}
	}

	@SuppressWarnings("unchecked")
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		int size = in.readInt();
		// Allocates all slots up front so the puts below do not grow the arrays one step at a
		// time.
		ensureCapacity(size);
		for (int i = 0; i < size; i++) {
			// The key is read before its value, matching the write order; swapping them would pair
			// each key with the wrong object.
			put((K) in.readObject(), (V) in.readObject());
		}
	}
}
