/*
 * Binds message rows in a list. createHolder finds the message views once per row view. bindTitles
 * fills body, time, unread orb and label on top of the base binding. applyTheme colours the label
 * from the row's level and text colours, and views missing from the layout are skipped.
 */
package o;

import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirero.android.helpers.CouchTyper;
import com.prirero.android.ui.inflaters.rowinfo.MessageRowInfo;

public final class MessageRowInflater extends BaseRowInflater<MessageRowInflater.MessageViewHolder, MessageRowInfo> {

    /**
     * Holds the message views found in createHolder; each is null when the layout lacks its id.
     */
    public static final class MessageViewHolder extends BaseRowInflater.RowHolder {
        ImageView senderImageView;
        TextView bodyView;
        TextView labelView;
        ImageView orbView;
        TextView timeView;

        public MessageViewHolder(View view) {
            super(view);
        }
    }

    /**
     * Runs the base binding first, then sets each optional view. Empty text hides a view with
     * INVISIBLE so it still takes its space, while a read message's orb uses GONE and frees it.
     */
    @Override
    public final void bindTitles(MessageViewHolder messageViewHolder, MessageRowInfo messageRowInfo) {
        super.bindTitles(messageViewHolder, messageRowInfo);
        String charSequence = messageRowInfo.body;
        if (messageViewHolder.bodyView != null) {
            if (!TextUtils.isEmpty(charSequence)) {
                messageViewHolder.bodyView.setText(charSequence);
                messageViewHolder.bodyView.setVisibility(View.VISIBLE);
            } else {
                messageViewHolder.bodyView.setVisibility(View.INVISIBLE);
            }
        }
        String charSequence2 = messageRowInfo.time;
        if (messageViewHolder.timeView != null) {
            if (!TextUtils.isEmpty(charSequence2)) {
                messageViewHolder.timeView.setText(charSequence2);
                messageViewHolder.timeView.setVisibility(View.VISIBLE);
            } else {
                messageViewHolder.timeView.setVisibility(View.INVISIBLE);
            }
        }
        if (messageViewHolder.orbView != null) {
            // Any status other than exactly "read", null included, shows the unread orb.
            if (!"read".equals(messageRowInfo.status)) {
                messageViewHolder.orbView.setVisibility(View.VISIBLE);
                // The orb drawable is created only the first time, so a recycled row view keeps
                // the one it already has.
                if (messageViewHolder.orbView.getDrawable() == null) {
                    messageViewHolder.orbView.setImageDrawable(new UnreadOrbDrawable());
                }
            } else {
                messageViewHolder.orbView.setVisibility(View.GONE);
            }
        }
        String charSequence3 = messageRowInfo.subtitle;
        if (messageViewHolder.labelView != null) {
            if (!TextUtils.isEmpty(charSequence3)) {
                messageViewHolder.labelView.setText(charSequence3);
                // Screen readers hear title and subtitle together, e.g. title Inbox and subtitle
                // Urgent are read as "Inbox Urgent".
                messageViewHolder.labelView.setContentDescription(messageRowInfo.title + " " + messageRowInfo.subtitle);
                messageViewHolder.labelView.setVisibility(View.VISIBLE);
            } else {
                messageViewHolder.labelView.setVisibility(View.INVISIBLE);
            }
        }
        // The hide_img template value is read as a boolean that defaults to false when absent.
        // Only a true value changes the sender image, and a false value leaves its visibility as
        // it was.
        if (CouchTyper.toBoolean(getNavDoc().getMustacheTemplates().get("hide_img"), false)) {
            messageViewHolder.senderImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the label background to the row's level colour and its text to the row's text colour.
     * The background must be a GradientDrawable or the cast fails. mutate() keeps the colour
     * change from reaching other views that share the same drawable state.
     */
    @Override
    public final void applyTheme(MessageViewHolder messageViewHolder, MessageRowInfo messageRowInfo) {
        super.applyTheme(messageViewHolder, messageRowInfo);
        if (messageViewHolder.labelView != null) {
            ((GradientDrawable) messageViewHolder.labelView.getBackground().mutate()).setColor(ColorStateList.valueOf(messageRowInfo.levelColor));
            messageViewHolder.labelView.setTextColor(ColorStateList.valueOf(messageRowInfo.textColor));
        }
    }

    @Override
    public final MessageViewHolder createHolder(View view) {
        // The base holder looks up the title, subtitle, image and badge views.
        MessageViewHolder messageViewHolder = new MessageViewHolder(view);
        // findViewById returns null for ids absent from the inflated layout; bindTitles and
        // applyTheme check body, time, orb and label for null, but use the sender image without a
        // check.
        messageViewHolder.senderImageView = (ImageView) view.findViewById(com.prirero.copaa17.R.id.image_sender);
        // The base binds the row's img into its image view, which here is the sender picture.
        messageViewHolder.setImage(messageViewHolder.senderImageView);
        messageViewHolder.bodyView = (TextView) view.findViewById(com.prirero.copaa17.R.id.body);
        messageViewHolder.timeView = (TextView) view.findViewById(com.prirero.copaa17.R.id.time);
        messageViewHolder.orbView = (ImageView) view.findViewById(com.prirero.copaa17.R.id.image_orb);
        messageViewHolder.labelView = (TextView) view.findViewById(com.prirero.copaa17.R.id.label);
        return messageViewHolder;
    }
}
