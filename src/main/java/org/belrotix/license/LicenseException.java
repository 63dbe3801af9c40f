/*
 * Base license error type with an optional message, extended by the signature and missing-file
 * errors.
 */
package org.belrotix.license;

public class LicenseException extends LicenseRuntimeException {
    public LicenseException() {
        super();
    }

    public LicenseException(String msg) {
        super(msg);
    }

}
