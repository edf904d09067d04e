// Stand-in for Google Play services vision's Barcode: the value a detector read; only the members the app calls.
package com.google.android.gms.vision.barcode;

public class Barcode {
    public String rawValue;

    public Barcode(String rawValue) {
        this.rawValue = rawValue;
    }
}
