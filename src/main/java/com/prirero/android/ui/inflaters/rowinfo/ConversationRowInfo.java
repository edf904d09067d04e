package com.prirero.android.ui.inflaters.rowinfo;

public class ConversationRowInfo extends RowInfo {
	private static final long	serialVersionUID	= -5615889567293919111L;
	public String   conversationId;
	public String   participantId;
	public String   name;
	public String   subtitle;
	public String   note;
	public String   status;
	public boolean  unread;
	public boolean  muted;
	public String   avatar;
	public String   lastMessage;
	public String   time;
	/**
	 * Primitive, so it is 0 when unset, unlike the String fields, which are null.
	 */
	public long   	timestamp;

	// A message of a conversation thread, as the conversation row calculator reads it
	public String   id;
	public String   messageId;
	public String   type;
	public String   senderPid;
	public String   body;
	public String   systemText;
	public String   dateText;
	public String   readStatus;
	public boolean  canJoinCall;
	// Set on a row shown at once while its message is being sent
	public boolean  isSending;
	public String   messageUUID;
	public long     sendingDate;
}
