/*
 * Extends PdfUiBase with what a PDF UI host provides: its hosting activity, a slot for the PDF
 * view, configuration applying and a parameters bundle.
 */
package com.pspdfkit.framework;

import android.os.Bundle;
import android.view.View;

import com.pspdfkit.configuration.activity.PdfActivityConfiguration;

import shared.HostActivity;
import shared.PdfUiBase;

public interface PdfUiHost extends PdfUiBase {
   HostActivity getHostingActivity();

   void performApplyConfiguration(PdfActivityConfiguration configuration);

   void setPdfView(View pdfView);

   Bundle getPdfParameters();
}
