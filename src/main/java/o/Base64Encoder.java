/*
 * Builds the standard Base64 alphabet and a reverse lookup table once, in the static initializer.
 * encode then takes a string's bytes and maps each group of three bytes to four alphabet
 * characters, padding the last group with '='.
 */
package o;

public final class Base64Encoder {
    private static char[] ALPHABET;
    // Reverse lookup from character to 6-bit value; -1 marks characters outside the alphabet.
    private static byte[] DECODE_TABLE;

    static {
        char i, i2;
        ALPHABET = new char[64];
        int cp = 0;
        // Fills positions 0-25 with A-Z, 26-51 with a-z and 52-61 with 0-9, then '+' at 62 and '/'
        // at 63.
        for (i = 65; i <= 90; i++) ALPHABET[cp++] = i;
        for (i2 = 97; i2 <= 122; i2++) ALPHABET[cp++] = i2;
        for (char i21 = 48; i21 <= 57; i21++) ALPHABET[cp++] = i21;
        ALPHABET[cp++] = '+';
        ALPHABET[cp] = '/';
        DECODE_TABLE = new byte[128];
        for (int i3 = 0; i3 < DECODE_TABLE.length; i3++) DECODE_TABLE[i3] = -1;
        for (int i4 = 0; i4 < 64; i4++) DECODE_TABLE[ALPHABET[i4]] = (byte) i4;
    }

    public static String encode(String string) {
        // getBytes() with no argument uses the platform default charset, so the output for
        // non-ASCII text depends on that setting.
        byte[] bytes = string.getBytes();
        return new String(encodeBytes(bytes));
    }

    private static char[] encodeBytes(byte[] array) {
        int byteIndex = 0;
        int strIndex = 0;
        int length = array.length;
        // Number of output characters that carry data; the rest are '=' padding.
        int dataLength = ((length << 2) + 2) / 3;
        // The output length is always a multiple of four: 1 input byte gives (1+2)/3*4 = 4
        // characters, of which dataLength (4+2)/3 = 2 carry data and the last 2 become '='.
        char[] result = new char[((array.length + 2) / 3) * 4];
        while (byteIndex < length) {
            int byteIndex2 = byteIndex + 1;
            int b1 = array[byteIndex] & 255;
            int b2 = 0;
            int b3 = 0;
            if (byteIndex2 < length) {
                b2 = array[byteIndex2] & 255;
                byteIndex2++;
            }
            if (byteIndex2 < length) {
                b3 = array[byteIndex2] & 255;
                byteIndex2++;
            }
            int strIndex2 = strIndex + 1;
            result[strIndex] = ALPHABET[b1 >>> 2];
            int strIndex3 = strIndex2 + 1;
            result[strIndex2] = ALPHABET[((b1 & 3) << 4) | (b2 >>> 4)];
            // Missing b2 or b3 stay 0, so the shifts still work, and positions at or past
            // dataLength get '=' instead; for example, 2 bytes give dataLength 3, so only the
            // fourth character is padding.
            result[strIndex3] = strIndex3 < dataLength ? ALPHABET[((b2 & 15) << 2) | (b3 >>> 6)] : '=';
            strIndex3++;
            result[strIndex3] = strIndex3 < dataLength ? ALPHABET[b3 & 63] : '=';
            strIndex = strIndex3 + 1;
            byteIndex = byteIndex2;
        }
        return result;
    }

}
