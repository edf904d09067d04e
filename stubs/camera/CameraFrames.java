// Stand-in for the camera's picture (the camera is a device): draws a text as a QR code, with ZXing,
// into an NV21 preview frame, the format a camera hands its preview callback.
package camera;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Arrays;

public final class CameraFrames {
    private CameraFrames() {
    }

    /** A width x height NV21 frame showing the text as a QR code, black on white, centred. */
    public static byte[] qrFrame(String text, int width, int height) throws WriterException {
        int side = Math.min(width, height);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, 0, width * height, (byte) 0xff);
        Arrays.fill(frame, width * height, frame.length, (byte) 0x80);
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (matrix.get(x, y)) {
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }

    /** A frame with nothing to read: an even grey picture. */
    public static byte[] blankFrame(int width, int height) {
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 0x80);
        return frame;
    }
}
