/*
 * Row data for a session list. Speaker, track, room, times, rating and tag colours are kept as
 * strings alongside the base session fields.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class SessionRowInfo extends BaseSessionRowInfo {
	private static final long	serialVersionUID	= -7715658411919219621L;
	public String speaker;
	public String track;
	public String room;
	public String startTime;
	public String endTime;
	public String rating;
	public String description;
	public String tag;
	public String tagColor;
	public String tagTextColor;
	public String trackColor;
	public String trackTagColor;
	public String startDate;
	public String registered;
}
