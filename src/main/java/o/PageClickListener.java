/*
 * Click listener that passes each click, with the writer and index captured at construction, to
 * the static NewPageDialog.write.read call.
 */
package o;

import android.view.View;

import com.pspdfkit.document.editor.page.NewPageDialog;

public final class PageClickListener implements View.OnClickListener {
  private NewPageDialog.write writer;
  
  private int index;
  
  public PageClickListener(NewPageDialog.write writer, int index) {
    this.writer = writer;
    this.index = index;
  }
  
  @Override
  public final void onClick(View view) {
    NewPageDialog.write.read(this.writer, this.index);
  }
}
