// Stand-in for Fabric's entry point: keeps the kits it is given and hands out the logger.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The one Fabric instance and the kits it was given.
 */
public class Fabric {
    private static final Logger logger = new Logger();
    private static Fabric singleton;

    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    /**
     * Keeps each kit whose kind it does not hold yet, like a one-time start, and returns the
     * instance.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
        }
        for (Kit kit : kits) {
            singleton.kits.putIfAbsent(kit.getClass(), kit);
        }
        return singleton;
    }

    public static Logger getLogger() {
        return logger;
    }
}
