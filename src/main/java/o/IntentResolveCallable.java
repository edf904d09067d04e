/*
 * When called, resolves each intent in the list to the activities that can handle it and gathers
 * every result into one list. It returns an Observable that emits that whole list as a single
 * item.
 */
package o;

import android.content.Context;
import android.content.Intent;

import com.pspdfkit.framework.c;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class IntentResolveCallable implements Callable {
    private Context context;
    private List intents;

    @Override
    public final Object call() {
        Context context = this.context;
        List intents = this.intents;
        c.a(context, "context");
        c.a((Object) intents, "intents");
        ArrayList arrayList = new ArrayList();
        Iterator it = intents.iterator();
        while (it.hasNext()) {
            // Results are appended in the order of the intents, so duplicate activities across
            // intents are kept.
            arrayList.addAll(IntentResolver.resolveActivities(context, (Intent) it.next()));
        }
        return Observable.just(arrayList);
    }

    public IntentResolveCallable(Context context, List intents) {
        this.context = context;
        this.intents = intents;
    }
}
