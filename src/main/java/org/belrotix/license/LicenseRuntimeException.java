/*
 * Unchecked exception that LicenseManager and LicenseSigner throw around a
 * GeneralSecurityException, keeping it as the cause.
 */
package org.belrotix.license;

public class LicenseRuntimeException extends RuntimeException {
    public LicenseRuntimeException() {
        super();
    }

    public LicenseRuntimeException(String msg) {
        super(msg);
    }

    public LicenseRuntimeException(Exception e) {
        super(e);
    }
}
