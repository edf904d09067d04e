package com.prirero.android.fragments

import androidx.fragment.app.Fragment
import com.prirero.copaa17.R

/**
 * Has no behaviour of its own and only inflates an empty layout.
 */
class BlankFragment : Fragment(R.layout.fragment_empty)
