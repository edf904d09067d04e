/*
 * Row data for a person, which adds only a position to the base row.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class PersonRowInfo extends BaseRowInfo {
	public String position;

	/**
	 * Labels the image fields "img" and "placeHolder", so log lines differ in wording from
	 * BaseRowInfo's.
	 */
	@Override
	public String toString() {
		return "PersonRowInfo{" +
				"position='" + position + '\'' +
				", title='" + title + '\'' +
				", subtitle='" + subtitle + '\'' +
				", badge='" + badge + '\'' +
				", img='" + image + '\'' +
				", placeHolder='" + placeholderImage + '\'' +
				", imageScaleMode=" + imageScaleMode +
				", backgroundImage='" + backgroundImage + '\'' +
				", rawData=" + rawData +
				'}';
	}
}
