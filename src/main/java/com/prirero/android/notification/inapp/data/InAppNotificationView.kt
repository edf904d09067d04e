package com.prirero.android.notification.inapp.data

import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior

/** An in-app notification's bottom sheet on the screen, and the behaviour that shows and hides it. */
class InAppNotificationView(
    val bottomSheetLayout: ViewGroup,
    val bottomSheetBehavior: BottomSheetBehavior<View>
)
