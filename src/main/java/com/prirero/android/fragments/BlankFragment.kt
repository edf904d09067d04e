package com.prirero.android.fragments

import androidx.fragment.app.Fragment
import com.prirero.copaa17.R

/**
 * Has no behaviour of its own and only inflates fragment_blank.
 */
class BlankFragment : Fragment(R.layout.fragment_blank)
