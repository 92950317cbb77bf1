// Stand-in for com.bun.miitmdid.core.IIdentifierListener of the MSA device-id SDK, which no
// registry serves; only the members this project calls.
package com.bun.miitmdid.core;

import com.bun.miitmdid.supplier.IdSupplier;

/**
 * Told whether the device supports the id service, with the supplier of its ids.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
