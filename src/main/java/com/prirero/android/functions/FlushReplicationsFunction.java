/*
 * Flushes pending replications through the injected replication manager; the fragment is not used.
 */
package com.prirero.android.functions;

import androidx.fragment.app.Fragment;

import o.Injection;

public class FlushReplicationsFunction extends PrireRoFunction {

    @Override
    public void execute(Fragment fragment) {
        Injection.getReplicationManager().flush();
    }
}
