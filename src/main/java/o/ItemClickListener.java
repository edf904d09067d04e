package o;

import android.view.View;

/** Forwards clicks to the {@link ClickableItem}. */
public final class ItemClickListener implements View.OnClickListener
{
    private ClickableItem item;

    public ItemClickListener(ClickableItem item)
    {
        this.item = item;
    }

    @Override
    public final void onClick(View v)
    {
        // The clicked view is ignored, and the stored item handles the click.
        item.handleClick();
    }
}
