package com.prirero.android.ui.inflaters.rowinfo;

import com.prirero.android.utils.RenderValues;

import java.io.Serializable;
import java.util.Map;

/**
 * What a row calculator worked out for one row, with the row's own data (the values its
 * templates were rendered against).
 */
public class RowInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public Map<String, Object> rawData;
    public RenderValues renderValues;
}
