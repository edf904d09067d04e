package o;

import android.text.Editable;

import com.pspdfkit.framework.ah;

/** Animates the hint back when the text field loses its text and animates it up when text is entered. */
final class HintAnimatingWatcher extends ah
{
    private PdfEditText editText;

    HintAnimatingWatcher(PdfEditText editText)
    {
        this.editText = editText;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // hasText limits the animation to changes between empty and non-empty. Ordinary keystrokes
        // start nothing.
        if (s.length() == 0)
        {
            if (editText.hasText)
            {
                editText.hasText = false;
                // Reversing plays the hint back down from its current position.
                editText.getHintAnimator().reverse();
            }
        }
        else
        {
            if (!editText.hasText)
            {
                editText.hasText = true;
                editText.getHintAnimator().start();
            }
        }
    }
}
