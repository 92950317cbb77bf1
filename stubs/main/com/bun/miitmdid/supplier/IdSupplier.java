// Stand-in for com.bun.miitmdid.supplier.IdSupplier of the MSA device-id SDK, which no registry
// serves; only the members this project calls.
package com.bun.miitmdid.supplier;

/**
 * Hands out the device's advertising id (OAID).
 */
public interface IdSupplier {
    String getOAID();

    void shutDown();
}
