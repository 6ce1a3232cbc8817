// Stand-in for Fabric's Kit: the base of the kits handed to Fabric.with.
package io.fabric.sdk.android;

/**
 * A library started through Fabric.
 */
public abstract class Kit {
    public Kit() {
    }
}
