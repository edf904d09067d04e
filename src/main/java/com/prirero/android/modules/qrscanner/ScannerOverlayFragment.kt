package com.prirero.android.modules.qrscanner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.prirero.copaa17.R

/**
 * The "scan code" page: a clear page over the camera preview, which lies under the pager, with the
 * aiming frame drawn over it.
 */
class ScannerOverlayFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_scanner_animation, container, false)
}
