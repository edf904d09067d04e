/*
 * Row data for a sponsor, with website, level, prefix, sort order and colour values.
 */
package com.prirero.android.ui.inflaters.rowinfo;

public class SponsorRowInfo extends BaseRowInfo {

        
    public String website;
    public int sortOrder;
    public int sponsorLevel;
    public String level;
    public String prefix;
    public int levelColor;
    public int textColor;
}
