/*
 * Runs a Feistel-style transform on a two-word block, reversing the key array for decryption and
 * putting it back afterwards.
 */
package o;

/** Feistel rounds over a two-word block, using a round-key array and four substitution boxes. */
public final class BlockCipherHelper {
    /**
     * offset and numRounds carry the left and right halves in, rounds sets how many leading
     * entries of block act as round keys, the last two entries of block whiten the output, and the
     * result lands in input[0] and input[1].
     */
    public static void process(int offset, int numRounds, boolean encrypting, int rounds, int[] block, int[][] sBoxes, int[] input) {
        // decryption runs the round keys in reverse order
        if (!encrypting) {
            swapBlock(block);
        }
        int i = 0;
        while (i < rounds) {
            int temp = offset ^ block[i];
            offset = numRounds ^ substitute(temp, sBoxes);
            i++;
            numRounds = temp;
        }
        int finalLeft = offset ^ block[block.length - 2];
        int finalRight = numRounds ^ block[block.length - 1];
        // Reversing again restores block, so the caller's key array ends unchanged after
        // decryption.
        if (!encrypting) {
            swapBlock(block);
        }
        // Halves are written crossed, undoing the swap made by the final loop round.
        input[0] = finalRight;
        input[1] = finalLeft;
    }

    private static void swapBlock(int[] block) {
        for (int r = 0; r < block.length / 2; r++) {
            int i = block[r];
            block[r] = block[(block.length - r) - 1];
            block[(block.length - r) - 1] = i;
        }
    }

    /**
     * Splits the word into four bytes, each indexing its own 256-entry box; + binds tighter than
     * ^, so this is ((S0[a] + S1[b]) ^ S2[c]) + S3[d], with int additions wrapping.
     */
    private static int substitute(int input, int[][] sBoxes) {
        int a = input >>> 24;
        int b = (input >>> 16) & 255;
        int c = (input >>> 8) & 255;
        input &= 255;
        return (sBoxes[0][a] + sBoxes[1][b] ^ sBoxes[2][c]) + sBoxes[3][input];
    }
}
