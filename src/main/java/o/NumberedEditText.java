/*
 * Editor that shows only the first chunk produced by LineSplitter and, while drawing, works out a
 * line number for each layout line into a LineFlags. The numbering is recomputed only when the
 * layout line count or the first chunk's offset changes. super.onDraw runs after that on every
 * draw.
 */
package o;

import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;

public class NumberedEditText extends BaseEditText {

    private LineSplitter lineSplitter;
    private int lastLineCount;
    private int lastOffset;
    private LineFlags lineFlags;

    public NumberedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        requestFocus();

        lineFlags = new LineFlags();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewStyler.apply(getContext(), this);
    }

    public void setText(String text) {
        // The first chunk replaces the editor's content, and the cursor is placed at its start.
        lineSplitter = new LineSplitter(text);
        String passingText = lineSplitter.lines.get(0);
        int selectionStart;
        int selectionEnd;
        if (passingText != null) {
            selectionStart = 0;
            selectionEnd = 0;
        } else {
            selectionStart = getSelectionStart();
            selectionEnd = getSelectionEnd();
        }
        super.setText((passingText == null) ? getEditableText() : passingText);
        int selection = 0;
        // A selection is applied only when it lies within the new text length, so an out-of-range
        // cursor is never restored.
        if (selectionStart >= 0 && selectionStart <= length()) {
            selection = selectionStart;
        }
        if (selection >= 0 && selection <= length()) {
            if (selectionEnd != selectionStart) {
                setSelection(selectionStart, selectionEnd);
            } else {
                setSelection(selection);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (lineSplitter != null) {
            // Skips the work when neither value that affects numbering has changed since the last
            // draw.
            if (lastLineCount != getLineCount() || lastOffset != lineSplitter.offsets[0]) {
                lastOffset = lineSplitter.offsets[0];
                lastLineCount = getLineCount();
                LineFlags lineFlags = this.lineFlags;
                int startingLineNumber = lineSplitter.offsets[0];
                int lineCount = lastLineCount;

                Layout layout = getLayout();
                String text = getText().toString();
                boolean[] endOfLineWithLineBreak = new boolean[lineCount];
                lineFlags.lineBreaks = new boolean[lineCount];
                lineFlags.lineNumbers = new int[lineCount];
                if (!TextUtils.isEmpty(text)) {
                    for (int i = 0; i < lineCount; i++) {
                        // Marks layout lines whose last character is a newline, using the layout's
                        // end index for line i.
                        endOfLineWithLineBreak[i] = text.charAt(layout.getLineEnd(i) - 1) == '\n';

                        if (endOfLineWithLineBreak[i]) {
                            int j;

                            // Go to the beginning of the line to find where we start
                            for (j = i - 1; j >= 0 && !endOfLineWithLineBreak[j]; j--) {
                            }
                            // After the walk back to the previous line that ended with a newline,
                            // j + 1 is the first layout line of the current text line, and that
                            // line is flagged.
                            lineFlags.lineBreaks[j + 1] = true;
                        }
                    }

                    // The last layout line is always flagged.
                    lineFlags.lineBreaks[lineCount - 1] = true;
                    for (int i = 0; i < lineFlags.lineBreaks.length; i++) {
                        if (lineFlags.lineBreaks[i]) {
                            startingLineNumber++;
                        }
                        lineFlags.lineNumbers[i] = startingLineNumber;
                    }
                } else {
                    // Default
                    lineFlags.lineBreaks[0] = false;
                    // For empty text, the first line is numbered 1 and left unflagged.
                    lineFlags.lineNumbers[0] = 1;
                }
            }
        }
        super.onDraw(canvas);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        return super.onTextContextMenuItem(id);
    }
}
