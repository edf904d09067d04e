/*
 * Row data for a message list; it adds sender, body, attachment, delivery status and level colours
 * to the base row.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class MessageRowInfo extends BaseRowInfo {

	public int		position;
	public String	messageId;
	public int		messageType;
	public String	senderName;
	public String	body;
	public String	attachmentUrl;
	public String	time;
	public String	status;
	public String	level;
	public int		levelColor;
	public int		textColor;

}
