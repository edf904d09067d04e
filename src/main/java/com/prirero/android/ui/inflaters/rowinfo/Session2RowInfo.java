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
}
