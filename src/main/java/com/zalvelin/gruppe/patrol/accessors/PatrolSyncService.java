/*
 * Holds one PatrolSyncAdapter for the whole process and gives its binder to the sync framework.
 */
package com.zalvelin.gruppe.patrol.accessors;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class PatrolSyncService extends Service {

    private static PatrolSyncAdapter pSyncAdapter = null;
    private static final Object pSyncAdapterLock = new Object();

    @Override
    public void onCreate() {
        // The lock and null check make sure only one adapter is created.
        synchronized (pSyncAdapterLock) {
            if (pSyncAdapter == null) {
                pSyncAdapter = new PatrolSyncAdapter(getApplicationContext(), true);
            }
        }
    }
    @Override
    public IBinder onBind(Intent intent) {
        return pSyncAdapter.getSyncAdapterBinder();
    }
}
