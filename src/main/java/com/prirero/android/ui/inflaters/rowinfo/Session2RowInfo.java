package com.prirero.android.ui.inflaters.rowinfo;

public class Session2RowInfo extends BaseSessionRowInfo {
	private static final long	serialVersionUID	= -1204500760091969706L;
	public String speakers;
	public String track;
	public String room;
	public String startTime;
	public String endTime;
	public String rating;
	public String description;
	/**
	 * A Boolean, so null means unset, unlike the inherited primitive starred.
	 */
	public Boolean favorite;
	public String start;
	public String end;
	/** When set, the title takes the full line: the hours column is hidden. */
	public String fullLineTitle;
	public String tag;
	/** Any non-empty value shows the checkmark. */
	public String registered;
	public String tagColor;
	public String tagFontColor;
	/** Fills the theme's "end_date_hidden" placeholder; null leaves it unresolved. */
	public Boolean endDateHidden;
}
