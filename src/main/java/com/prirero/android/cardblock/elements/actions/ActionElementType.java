package com.prirero.android.cardblock.elements.actions;

/** What an action shows: an icon, a label, both, or (neither given) nothing. */
public enum ActionElementType { ICON, LABEL, ICON_WITH_LABEL, UNKNOWN }
