/*
 * Signature failure type, derived from LicenseException rather than directly from
 * LicenseRuntimeException.
 */
package org.belrotix.license;

public class InvalidSignatureException extends LicenseException {
    public InvalidSignatureException() {
        super();
    }

    public InvalidSignatureException(String msg) {
        super(msg);
    }
}
