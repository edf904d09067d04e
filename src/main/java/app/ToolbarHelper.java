/*
 * Builds a toolbar's child views from a NavDoc's toolbar items and runs the tap events those items
 * carry. addToolbarItems walks the items in order. It renders each title, image path and Tap event
 * target through TemplateRenderer with the given RenderValues. It then inflates buttons or
 * segmented controls, or records spacers on a ToolbarLayout. executeEvents and onSegmentClicked
 * parse rendered event strings with EventParser and execute the resulting functions against the
 * owning fragment. The class is a stateless singleton whose apply method turns a Throwable input
 * into a thrown SynchronizationException.
 */
package app;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import com.fasterxml.jackson.databind.JsonNode;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.prirero.android.functions.PrireRoFunction;
import com.prirero.android.helpers.ThemeHelper;
import com.prirero.android.helpers.Themer;
import com.prirero.android.models.NavEvent;
import com.prirero.android.models.ToolbarItem;
import com.prirero.android.models.navdoc.NavDoc;
import com.prirero.android.utils.RenderValues;
import com.prirero.copaa17.R;

import java.util.ArrayList;
import java.util.List;

public final class ToolbarHelper implements Callbacks.Function {

	static String TAG = "ToolbarHelper";

	/**
	 * Single shared instance; the private constructor prevents any other from being created.
	 */
	public static final ToolbarHelper INSTANCE = new ToolbarHelper();

	private ToolbarHelper() {
	}
	  public static void addToolbarItems(final NavDoc doc, final RenderValues renderValues,
	        final ViewGroup toolbar, final Fragment owningFragment) {

	        // With no items the method returns before clearing, so any views already in the
	        // toolbar stay as they are.
	        if (doc.getToolbar().isEmpty()) {
	            return;
	        }

	        final LayoutInflater inflater = LayoutInflater.from(toolbar.getContext());

	        // Clear toolbar
	        toolbar.removeAllViews();


	        // Add all elements from NavDoc
	        for (ToolbarItem el : doc.getToolbar()) {
	            // Item types other than Button, ImageButton, Space and SegmentedControl match no
	            // branch and add nothing.
	            final ToolbarItem.ToolbarItemType type = el.getItemType();

	            // Add button
	            if (type == ToolbarItem.ToolbarItemType.Button || type == ToolbarItem.ToolbarItemType.ImageButton) {
	                // Both strings are rendered for either button type, though a text button uses
	                // only the title and an image button only the image path.
	                final String title = TemplateRenderer.render(el.getTitle(), renderValues);
	                final String imagePath = TemplateRenderer.render(el.getImage(), renderValues);
	                // Only Tap events survive readEvents; a button with none still gets a
	                // listener, built from an empty list.
	                final List<String> eventHandlerNames = readEvents(el.getEvents(), renderValues);


	                View.OnClickListener eventListener = new ToolbarClickListener(eventHandlerNames, owningFragment);

	                // Inflating with the toolbar as parent but attachToRoot false gives the
	                // container layout params from the toolbar without attaching it; it is added
	                // only after it is configured.
	                final ViewGroup container = (ViewGroup) inflater.inflate(R.layout.toolbar_button, toolbar, false);
	                final ViewGroup.LayoutParams layoutParams = container.getLayoutParams();
	                // Height is forced to fill the toolbar; the null check covers a layout that
	                // produced no params.
	                if (layoutParams != null) layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;

	                // Handle Text Buttons
	                if (type == ToolbarItem.ToolbarItemType.Button) {
	                    final Button button = container.findViewById(R.id.button);
	                    button.setText(title);
	                    button.setOnClickListener(eventListener);
	                    button.setVisibility(View.VISIBLE);

	                    final JsonNode navJson = ThemeHelper.getInstance().getTheme().getNav(doc);

	                    // Settings the class lets us style the button with css selector .bar_button
	                    Themer.themeControl("bar_button", button, navJson);
	                } else {
	                    final ImageButton button = container.findViewById(R.id.image_button);

	                    button.setOnClickListener(eventListener);
	                    button.setVisibility(View.VISIBLE);

	                    // When loading completes, requestLayout makes the button re-measure around
	                    // the loaded drawable.
	                    ImageLoader.loadImage(imagePath, button, new ImageLoader.Listener() {
	                        @Override
	                        public void onLoadingComplete(Drawable loadedImage) {
	                            button.requestLayout();
	                        }
	                    }, null, null, false, false, false, null, null, 1016);
	                }

	                toolbar.addView(container);

	            }
	            // Add space.
	            else if (type == ToolbarItem.ToolbarItemType.Space && toolbar instanceof ToolbarLayout) {
	                // Spaces are handled only when the toolbar is a ToolbarLayout and are skipped
	                // on any other ViewGroup. They go into the layout's items list rather than
	                // being added as child views.
	                final int size = el.getWidth();
	                final ToolbarLayout toolbarLayout = (ToolbarLayout) toolbar;
	                // A positive width gives a fixed spacer of that size; zero or a negative width
	                // gives a flexible spacer and flags the layout as having one.
	                if (size > 0) {
	                    toolbarLayout.items.add(new ToolbarLayout.FixedSpace(toolbarLayout.getContext(), size));
	                } else {
	                    toolbarLayout.items.add(new ToolbarLayout.FlexibleSpace(toolbarLayout.getContext()));
	                    toolbarLayout.hasFlexibleSpace = true;
	                }

	                // Add segmented control.
	            } else if (type == ToolbarItem.ToolbarItemType.SegmentedControl) {
	                // Inflated with attachToRoot false and added to the toolbar only after every
	                // segment is built and padded.
	                final SegmentedControlView component = (SegmentedControlView) inflater.inflate(R.layout.segmented_control, toolbar, false);
	                final JsonNode navJson = ThemeHelper.getInstance().getTheme().getNav(doc);

	                for (ToolbarItem.SegmentedControlElement item : el.getElements()) {
	                    String label = TemplateRenderer.render(item.getTitle(), renderValues);

	                    // Create a new button for the segmented control.
	                    SegmentedControlView.SegmentButton button = new SegmentedControlView.SegmentButton(component.getContext(), label);
	                    Themer.applyTextStyle("segmented_control", button.labelView, navJson);

	                    // Each segment is tracked in buttons for the padding loop and also added
	                    // as a child view, so the control becomes its parent.
	                    component.buttons.add(button);
	                    component.addView(button);

	                    // Add onClick events to the button
	                    final List<NavEvent> events = item.getEvents();
	                    final List<String> eventNames = readEvents(events, renderValues);
	                    // Each segment's listener uses that element's own Tap events, not the
	                    // toolbar item's.
	                    View.OnClickListener clickListener = new SegmentClickListener(button, eventNames, owningFragment);

	                    button.setOnClickListener(clickListener);
	                }

	                // Add some margin around the items in the segmented control
	                final int margin = (int) component.getResources().getDimension(R.dimen.space_small);
	                final int count = component.buttons.size();


	                // Padding leaves a margin only between neighbours. With three segments, the
	                // first gets right padding, the middle one both sides and the last left
	                // padding. With one segment only the first branch runs. With none, nothing is
	                // padded or selected.
	                for (int i = 0; i < count; ++i) {
	                    SegmentedControlView.SegmentButton button = component.buttons.get(i);

	                    // The first segment starts selected; its parent is the control it was just
	                    // added to.
	                    if (i == 0) {
	                        button.setPadding(0, 0, margin, 0);
	                        // Mark the first button as state selected
	                        //noinspection ConstantConditions
	                        ((SegmentedControlView) button.getParent()).select(button);
	                    } else if (i == component.buttons.size() - 1) {
	                        button.setPadding(margin, 0, 0, 0);
	                    } else {
	                        button.setPadding(margin, 0, margin, 0);
	                    }
	                }

	                toolbar.addView(component);

	            }
	        }
	    }

	    // Runs the tap events of a toolbar button.
	    static void executeEvents(List list, Fragment owningFragment) {
	        // The raw list is cast to List<String> and each string is parsed and executed in
	        // order. A failure is logged with its exception and the loop continues with the next
	        // event; a null function is skipped.
	        for (String eventString : (List<String>) list) {
	            try {
	                PrireRoFunction function = EventParser.parse(eventString).toFunction();
	                if (function != null) {
	                    function.execute(owningFragment);
	                }
	            } catch (Exception e) {
	                AppLog.logException(TAG, "Unable to execute event string: " + eventString, e);
	            }
	        }
	    }

	    // Selects the tapped segment, then runs its tap events.
	    static void onSegmentClicked(SegmentedControlView.SegmentButton button, List list, Fragment owningFragment) {
	        ((SegmentedControlView) button.getParent()).select(button);
	        // Selection happens before any event runs, so a failing event still leaves the segment
	        // selected. Failures here are logged as a message only, without the exception.
	        for (String eventString : (List<String>) list) {
	            try {
	                PrireRoFunction function = EventParser.parse(eventString).toFunction();
	                if (function != null) {
	                    function.execute(owningFragment);
	                }
	            } catch (Exception e) {
	                AppLog.logMessage(TAG, "Unable to execute event: " + eventString);
	            }
	        }
	    }

	    /**
	     * Keeps only Tap events, rendering each target with the given values in their original
	     * order. Other event types are dropped, and an empty input gives an empty list.
	     */
	    private static List<String> readEvents(List<NavEvent> events, RenderValues renderValues) {
	        List<String> eventNames = new ArrayList<>();

	        for (NavEvent e : events) {
	            if (e.getType() == NavEvent.NavEventType.Tap) {
	                eventNames.add(TemplateRenderer.render(e.getTarget(), renderValues));
	            }
	        }

	        return eventNames;
	    }

	    @Override
	    public final Object apply(Object input) {
	        // A non-Throwable input fails this cast with a ClassCastException; otherwise the
	        // method always throws and never returns normally.
	        Throwable cause = (Throwable) input;
	        throw new SynchronizationException("Timed out while trying to open db.", cause);
	    }

}
