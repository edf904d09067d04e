/*
 * Click listener for the no-contents placeholder button: it runs the placeholder's nav event specs
 * through the renderer's handleNavEvents with a new RenderValues.
 */
package o;

import android.view.View;

import com.prirero.android.models.NoDataPlaceholder;
import com.prirero.android.utils.RenderValues;

final class NoContentsClickListener implements View.OnClickListener {
  private ListNavRenderer binary; private NoDataPlaceholder placeholder;

  NoContentsClickListener(ListNavRenderer binary, NoDataPlaceholder placeholder) {
    this.binary = binary;
    this.placeholder = placeholder;
  }

  @Override
  public final void onClick(View v) {
    binary.handleNavEvents(placeholder.getNavEventSpecs(), new RenderValues());
  }
}
