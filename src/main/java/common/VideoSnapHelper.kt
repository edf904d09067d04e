package common

import androidx.recyclerview.widget.PagerSnapHelper

/** Snaps the video call's list to one page at a time (the active speaker, then each page of participants). */
class VideoSnapHelper : PagerSnapHelper()
