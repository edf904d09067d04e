/*
 * Kotlin one-argument function whose invoke forwards to the captured activity's handleEvent and
 * returns that method's result unchanged.
 */
package o;

import android.content.Intent;

import com.prirero.android.PrireRoActivity;
import com.prirero.android.domain.data.model.PrireRoEvent;
import com.prirero.android.models.AppScriptInfo;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Holds every argument handleEvent needs except the event, so the call can run later when a
 * PrireRoEvent arrives.
 */
public final class PrireRoEventHandler implements Function1 {
    private PrireRoActivity activity;
    private String primaryText;
    private String secondaryText;
    private boolean firstFlag;
    private boolean secondFlag;
    private Intent intent;
    private AppScriptInfo appScriptInfo;
    private boolean lastFlag;
    /**
     * The list is kept by reference, so changes made to it before invoke runs are visible to
     * handleEvent.
     */
    private ArrayList items;

    /**
     * Parameters map one-to-one, in the same order, onto handleEvent's leading eight arguments;
     * reordering them here changes which values handleEvent receives.
     */
    public PrireRoEventHandler(PrireRoActivity activity, String primaryText, String secondaryText, boolean firstFlag, boolean secondFlag, Intent intent, AppScriptInfo appScriptInfo, boolean lastFlag, ArrayList items) {
        this.activity = activity;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.intent = intent;
        this.appScriptInfo = appScriptInfo;
        this.lastFlag = lastFlag;
        this.items = items;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The argument is cast to PrireRoEvent, so invoking with any other type throws
        // ClassCastException, while null passes the cast.
        return this.activity.handleEvent(this.primaryText, this.secondaryText, this.firstFlag, this.secondFlag, this.intent, this.appScriptInfo, this.lastFlag, this.items, (PrireRoEvent) obj);
    }
}
