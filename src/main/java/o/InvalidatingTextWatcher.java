/*
 * Text watcher bound to one PdfEditText: after each edit it drops a shown error, notifies the edit
 * text's listener, and posts a redraw.
 */
package o;

import android.text.Editable;

import com.pspdfkit.framework.ah;

/**
 * Added in {@link PdfEditText}; clears its error state and redraws it when the text is changed.
 */
final class InvalidatingTextWatcher extends ah
{
    private PdfEditText editText;

    InvalidatingTextWatcher(PdfEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        if (editText.showError)
        {
            // The flag is reset before notifying, so onErrorCleared fires only on the first edit
            // after an error was set.
            editText.showError = false;
            editText.postInvalidate();

            if (editText.pdfEditTextListener != null)
            {
                editText.pdfEditTextListener.onErrorCleared();
            }
        }

        if (editText.pdfEditTextListener != null)
        {
            PdfEditText.PdfEditTextListener listener = editText.pdfEditTextListener;
        }
        // Posted on every edit, error or not, so the underline and hint are redrawn for the new
        // text.
        editText.postInvalidate();
    }
}
