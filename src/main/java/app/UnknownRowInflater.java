package app;

import common.ErrorReporter;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

/**
 * Reports every inflate and setup to ErrorReporter, then behaves exactly as DefaultRowInflater.
 */
public final class UnknownRowInflater extends DefaultRowInflater {

   @Override
   protected final View inflateLayout(int layoutId, ViewGroup parent) {
      StringBuilder message = new StringBuilder("Unable to inflation the row, layout id: : ");
      message.append(layoutId);
      ErrorReporter.report(message.toString());
      return super.inflateLayout(layoutId, parent);
   }

   @Override
   public final void setupRow(BaseRowInflater.ViewHolder holder, BaseRowInfo info) {
      // getNavDoc() must be non-null here, since it is dereferenced for the render type.
      StringBuilder message = new StringBuilder("Unable to setup the row for navDoc: ");
      message.append(this.getNavDoc());
      message.append(", Unknown row type");
      message.append(this.getNavDoc().getRowRenderType());
      ErrorReporter.report(message.toString());
      super.setupRow(holder, info);
   }
}
