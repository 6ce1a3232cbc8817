/*
 * Receives the binder when a client binds and keeps the service instance it carries for
 * getService. The cast to FoodSnifferBinder works only when the service runs in the client's
 * process.
 */
package com.elberex.peres.services;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.elberex.lib.utils.LogUtils;

public final class FoodSnifferServiceConnection implements ServiceConnection {

    private FoodSnifferIntentService service;

    /**
     * Returns null until onServiceConnected has run.
     */
    public final FoodSnifferIntentService getService(){
        return service;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        LogUtils.log("onServiceConnected");
        service = ((FoodSnifferBinder) binder).service;
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        LogUtils.log("onServiceDisconnected");
    }

}
