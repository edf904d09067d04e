/*
 * Handles rows whose type has no dedicated inflater, so the row is still drawn while a diagnostic
 * is sent. The inflate report carries the layout id; the bind report carries the nav document and
 * its render type.
 */
package app;

import common.ErrorReporter;
import android.view.View;
import android.view.ViewGroup;

import com.prirero.android.ui.inflaters.rowinfo.BaseRowInfo;

import o.BaseRowInflater;

/**
 * Reports every inflate and setup to ErrorReporter, then behaves exactly as the base row inflater.
 */
public final class UnknownRowInflater extends BaseRowInflater<BaseRowInflater.RowHolder, BaseRowInfo> {

   @Override
   protected final View inflateLayout(int layoutId, ViewGroup parent) {
      StringBuilder message = new StringBuilder("Unable to inflation the row, layout id: : ");
      message.append(layoutId);
      ErrorReporter.report(message.toString());
      return super.inflateLayout(layoutId, parent);
   }

   @Override
   public final void bindTitles(BaseRowInflater.RowHolder holder, BaseRowInfo info) {
      StringBuilder message = new StringBuilder("Unable to setup the row for navDoc: ");
      message.append(this.getNavDoc());
      message.append(", Unknown row type");
      // getNavDoc must be non-null here because getRowRenderType is called on it; the type is
      // appended straight after the text with no separator.
      message.append(this.getNavDoc().getRowRenderType());
      ErrorReporter.report(message.toString());
      // The report is sent before delegating, so it goes out even if the base binding then fails.
      super.bindTitles(holder, info);
   }
}
