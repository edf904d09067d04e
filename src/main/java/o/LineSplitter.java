/*
 * Cuts text into chunks of at least 50,000 characters for the first chunk and 20,000 after that,
 * each stretched to the next newline. It then records a running line offset for each chunk. The
 * list always holds at least one entry.
 */
package o;

import java.util.LinkedList;
import java.util.List;

public final class LineSplitter {

    // Limit large lines to 20,000 chars.
    private int chunkSize = 20000;
    private int firstChunkSize = 50000;
    List<String> lines;
    int[] offsets;

    public LineSplitter(String text) {
        if (text != null) {
            lines = new LinkedList<>();
            splitLines(lines, text);

            offsets = new int[lines.size()];
            computeOffsets();
        } else {
            throw new RuntimeException("text is Null");
        }
    }

    private void splitLines(List<String> lines, String text) {
        int start = 0;
        int length = text.length();

        while (start < length) {
            // Example: 120,000 chars with a newline at 50,010 gives a first chunk from 0 to
            // 50,010. That newline is dropped, and the next chunk starts at 50,011.
            int end = start + (start == 0 ? firstChunkSize : chunkSize);

            // Make sure we don't wrap the string till the end of the line.
            int lineBreakIndex = text.indexOf("\n", end);
            if (lineBreakIndex > end) {
                end = lineBreakIndex;
            }

            // Just in case we fail, default to the straight up length.
            end = end > text.length() ? text.length() : end;
            lines.add(text.substring(start, end));
            start = end < length && text.charAt(end) == '\n' ? end + 1 : end;
        }

        // Empty text still yields one empty chunk, so offsets[0] exists.
        if (start == 0) {
            lines.add("");
        }
    }

    private void computeOffsets() {
        offsets[0] = 0;
        for (int i = 1; i < lines.size(); i++) {
            String lastLine = lines.get(i - 1);
            int lineLength = lastLine.length();
            int lengthWithoutBreaks = lastLine.replace("\n", "").length();
            // Adds the newlines inside the previous chunk, plus one for the newline dropped after
            // it.
            offsets[i] = offsets[i - 1] + (lineLength - lengthWithoutBreaks + 1);
        }
    }
}
