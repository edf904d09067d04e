package com.prirero.android.ui.inflaters.rowinfo;

public class BaseSessionRowInfo extends BaseRowInfo {
	private static final long	serialVersionUID	= -2293825547664004228L;
	public String sessionCode;
	/**
	 * Primitive, so it is false when unset.
	 */
	public boolean starred;
	/** Master rows only: whether the row's group starts expanded. */
	public boolean expanded;
	public String paginationKey;
}
