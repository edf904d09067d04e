/*
 * Display data shared by list rows: texts, a badge, image references and a scale mode for the
 * image. The fields are public and are set directly by whatever builds the row, and subclasses add
 * fields for their own row kinds.
 */
package com.prirero.android.ui.inflaters.rowinfo;

import com.prirero.android.utils.image.ScaleMode;

public class BaseRowInfo extends RowInfo {
	private static final long	serialVersionUID	= -104890284496448811L;
	public String title;
	public String subtitle;
	public String badge;
	public String image;
	public String placeholderImage;
	public String fullSizeImage;
	public ScaleMode imageScaleMode;
	public String backgroundImage;

	@Override
	public String toString() {
		return "BaseRowInfo{" +
				"title='" + title + '\'' +
				", subtitle='" + subtitle + '\'' +
				", badge='" + badge + '\'' +
				", image='" + image + '\'' +
				", placeholderImage='" + placeholderImage + '\'' +
				", imageScaleMode=" + imageScaleMode +
				", backgroundImage='" + backgroundImage + '\'' +
				", rawData=" + rawData +
				'}';
	}
}
