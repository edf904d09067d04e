/*
 * Command that, when run, refreshes the held fragment by calling PdfFragment2.refresh with false
 * and 1.
 */
package com.pspdfkit.framework;

import shared.Command;

final class PdfFragmentCommand implements Command {
   final PdfFragment2 fragment;

   PdfFragmentCommand(PdfFragment2 fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      PdfFragment2.refresh(this.fragment, false, 1);
   }
}
