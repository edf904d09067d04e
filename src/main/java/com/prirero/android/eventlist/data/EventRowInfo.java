package com.prirero.android.eventlist.data;

import com.prirero.android.domain.data.model.PrireRoEvent;
import com.prirero.android.eventlist.EventListViewModel;
import com.prirero.android.models.Invitation;
import com.prirero.android.models.InvitationResponse;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;

import java.util.Locale;
import java.util.Map;

import o.CategoryRow;

/**
 * One row of the event list: a category header, an installed event or an invitation.
 */
public class EventRowInfo {

	public enum Type {
		HEADER, EVENT, INVITATION
	}

	public enum StageStatus {
		PRODUCTION, TESTING, UNKNOWN;

		public static StageStatus of(String stage) {
			if ("production".equalsIgnoreCase(stage)) {
				return PRODUCTION;
			}
			if ("testing".equalsIgnoreCase(stage)) {
				return TESTING;
			}
			return UNKNOWN;
		}
	}

	public Type type;
	public String eid;
	public String pid;
	public PrireRoEvent event;
	public Invitation invitation;
	public String title;
	public String subtitle;
	public String userName;
	public String categoryId;
	public DateTime startDate = PrireRoEvent.UNKNOWN_DATE_TIME;
	public DateTime endDate = PrireRoEvent.UNKNOWN_DATE_TIME;
	public DateTimeZone timeZone;
	public StageStatus stageStatus = StageStatus.PRODUCTION;

	public EventRowInfo(Type type, String eid, String pid) {
		this.type = type;
		this.eid = eid;
		this.pid = pid;
	}

	/** A header row of the category with this id. */
	public EventRowInfo(String categoryId) {
		this.type = Type.HEADER;
		this.categoryId = categoryId;
	}

	/**
	 * The time status of the row: the active event is SELECTED, a row not in production is
	 * TESTING, the others are placed by their dates; a header has the status of its category.
	 */
	public EventListViewModel.EventTimeStatus categoryStatus() {
		if (type == Type.HEADER) {
			for (EventListViewModel.EventTimeStatus status : EventListViewModel.EventTimeStatus.values()) {
				if (status.name().equalsIgnoreCase(categoryId)) {
					return status;
				}
			}
			return EventListViewModel.EventTimeStatus.UNKNOWN;
		}
		if (event != null && event.equals(EventListViewModel.currentEvent())) {
			return EventListViewModel.EventTimeStatus.SELECTED;
		}
		if (stageStatus != StageStatus.PRODUCTION) {
			return EventListViewModel.EventTimeStatus.TESTING;
		}
		if (startDate == PrireRoEvent.UNKNOWN_DATE_TIME || endDate == PrireRoEvent.UNKNOWN_DATE_TIME) {
			return EventListViewModel.EventTimeStatus.UNKNOWN;
		}
		if (startDate.isAfterNow()) {
			return EventListViewModel.EventTimeStatus.UPCOMING;
		}
		if (endDate.isBeforeNow()) {
			return EventListViewModel.EventTimeStatus.PAST;
		}
		return EventListViewModel.EventTimeStatus.CURRENT;
	}

	/**
	 * The category the row is listed under: its own category when the server sent one, else the
	 * category of its time status.
	 */
	public InvitationResponse.Category categoryFor(Map<String, InvitationResponse.Category> categoriesById,
			Map<String, CategoryRow<InvitationResponse.Category, EventRowInfo>> categoryRows) {
		if (type != Type.HEADER && categoryId != null && categoriesById.containsKey(categoryId)) {
			return categoriesById.get(categoryId);
		}
		if (type == Type.HEADER) {
			return categoriesById.get(categoryId);
		}
		return categoriesById.get(categoryStatus().name().toLowerCase(Locale.ENGLISH));
	}

	@Override
	public String toString() {
		return "EventRowInfo{" + type + ", " + eid + ", " + pid + ", " + title + "}";
	}
}
