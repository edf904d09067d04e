/*
 * Decrypts a stream of 8-byte cipher blocks as it is read and serves the plaintext through the
 * usual InputStream methods. Each read path calls fillBuffer, which pulls the next full block from
 * the wrapped stream and passes it to decryptBlock. fillBuffer also keeps one byte of lookahead in
 * pendingByte, so it can tell when a block is the last one and trim its padding. In mode 2,
 * decryptBlock chains each block to the previous ciphertext through iv. Input whose length is not
 * a multiple of 8 raises IllegalStateException.
 */
package app;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class DecryptingInputStream extends FilterInputStream {
    private int[] output;
    private final int rounds;
    private KeySchedule cipher;
    private byte[] iv;
    private int mode;
    private byte[] buffer;
    private int bufferPos;
    private int bufferLimit;
    private byte[] savedIv;
    /**
     * Integer.MAX_VALUE means no lookahead byte has been read yet; otherwise this holds the next
     * raw byte, or -1 at end of input.
     */
    private int pendingByte = Integer.MAX_VALUE;

    public DecryptingInputStream(InputStream in, int[] key, byte[] initVector, int aRounds, boolean whitening, int initMode) throws IOException {
        super(in);
        // Clamps the round count to 3..16, so 1 becomes 3 and 20 becomes 16.
        rounds = Math.min(Math.max(aRounds, 3), 16);
        buffer = new byte[8];
        iv = new byte[8];
        savedIv = new byte[8];
        output = new int[2];
        // Starting both at 8 marks the buffer as used up, so the first read triggers a block fill.
        bufferPos = 8;
        bufferLimit = 8;
        mode = initMode;
        if (initMode == 2)
            System.arraycopy(initVector, 0, iv, 0, 8);
        cipher = new KeySchedule(key, rounds, true, whitening);
    }

    @Override
    public final int read() throws IOException {
        fillBuffer();
        if (bufferPos >= bufferLimit)
            return -1;
        return buffer[bufferPos++] & 0xFF;
    }

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        int end = off + len;
        int i = off;
        for (; i < end; i++) {
            fillBuffer();
            if (bufferPos >= bufferLimit)
                return (i == off ? -1 : len - (end - i));
            b[i] = buffer[bufferPos++];
        }
        return len;
    }

    @Override
    public final long skip(long n) throws IOException {
        long i = 0L;
        // Skips one byte at a time through read(), so skipped data is still decrypted and the
        // chaining state in iv stays in step.
        while (i < n) {
            if (read() == -1)
                return i;
            i++;
        }
        return i;
    }

    @Override
    public final boolean markSupported() {
        return false;
    }

    @Override
    public final int available() throws IOException {
        fillBuffer();
        return bufferLimit - bufferPos;
    }

    private void decryptBlock() {
        // mode 2 chains each block with the previous ciphertext block
        if (mode == 2)
            System.arraycopy(buffer, 0, savedIv, 0, buffer.length);
        // Packs the block big-endian into two ints, with buffer[0] as the top byte of v0.
        int v0 = buffer[0] << 24 & 0xFF000000 | buffer[1] << 16 & 0xFF0000 | buffer[2] << 8 & 0xFF00 | buffer[3] & 0xFF;
        int v1 = buffer[4] << 24 & 0xFF000000 | buffer[5] << 16 & 0xFF0000 | buffer[6] << 8 & 0xFF00 | buffer[7] & 0xFF;
        BlockCrypt.crypt(v0, v1, false, rounds, cipher.roundKeys, cipher.extraKeys, output);
        v0 = output[0];
        v1 = output[1];
        buffer[0] = (byte) (v0 >> 24);
        buffer[1] = (byte) (v0 >> 16);
        buffer[2] = (byte) (v0 >> 8);
        buffer[3] = (byte) v0;
        buffer[4] = (byte) (v1 >> 24);
        buffer[5] = (byte) (v1 >> 16);
        buffer[6] = (byte) (v1 >> 8);
        buffer[7] = (byte) v1;
        if (mode == 2) {
            for (int i = 0; i < 8; i++)
                buffer[i] = (byte) (buffer[i] ^ iv[i]);
            System.arraycopy(savedIv, 0, iv, 0, savedIv.length);
        }
    }

    // Reads and decrypts the next 8-byte block once the current one is used up;
    // on the last block, its final byte gives the number of padding bytes.
    private int fillBuffer() throws IOException {
        if (pendingByte == Integer.MAX_VALUE)
            pendingByte = in.read();
        if (bufferPos == 8) {
            buffer[0] = (byte) pendingByte;
            if (pendingByte < 0)
                throw new IllegalStateException("unexpected block size");
            int off = 1, len;
            while (((len = in.read(buffer, off, 8 - off)) > 0) && (off += len) < 8)
                ;
            if (off < 8)
                throw new IllegalStateException("unexpected block size");
            decryptBlock();
            pendingByte = in.read();
            bufferLimit = 8;
            bufferPos = 0;
            // End of input right after this block makes it the last one, and its final byte gives
            // the padding count; e.g. a count of 3 leaves bufferLimit at 5.
            if (pendingByte < 0) {
                int padding = buffer[7] & 0xFF;
                if (padding > 8)
                    throw new IllegalStateException("unexpected padding length");
                bufferLimit -= padding;
            }
        }
        return bufferLimit;
    }
}
