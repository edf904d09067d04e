/*
 * Print dialog callback for cc: accepting prints the owner's a through DocumentPrinter and records
 * a "print" event with the processing mode; both outcomes clear the owner's e flag.
 */
package com.pspdfkit.framework;

import com.pspdfkit.ui.dialog.DocumentPrintDialog;

import shared.DocumentPrinter;
import o.HostActivity;
import shared.PrintSettings;

class bc implements DocumentPrintDialog.IconCompatParcelizer {
   final HostActivity a;
   final cc b_3;

   bc(cc owner, HostActivity host) {
      this.b_3 = owner;
      this.a = host;
   }

   @Override
   public void onAccept(PrintSettings settings) {
      this.b_3.e = false;
      DocumentPrinter.getInstance().print(this.a, this.b_3.a, settings);
      b.c().a("print").a("processing_mode", settings.processingMode.name()).a();
   }

   @Override
   public void onDismiss() {
      this.b_3.e = false;
   }
}
