/*
 * Contract for encoding a string into a BarcodeMatrix with a ZXing format, target size and encode
 * hints.
 */
package app;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;

import java.util.Map;

public interface BarcodeWriter {
    BarcodeMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws WriterException;
}
