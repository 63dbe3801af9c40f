/*
 * License error type signalling an expired license, with optional message.
 */
package org.belrotix.license;

public class LicenseExpriesException extends LicenseRuntimeException {
    public LicenseExpriesException() {
        super();
    }

    public LicenseExpriesException(String msg) {
        super(msg);
    }
}
