/*
 * Hands bound clients a direct reference to the service instance that created it.
 */
package com.elberex.peres.services;

import android.os.Binder;

public final class FoodSnifferBinder extends Binder {

    final FoodSnifferIntentService service;

    public FoodSnifferBinder(FoodSnifferIntentService service) {
        super();
        this.service = service;
    }
}
