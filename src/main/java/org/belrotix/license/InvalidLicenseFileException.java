/*
 * License error type for a license file that cannot be read or parsed; the third constructor
 * passes the underlying exception to the superclass.
 */
package org.belrotix.license;

public class InvalidLicenseFileException extends LicenseRuntimeException {
    public InvalidLicenseFileException() {
        super();
    }

    public InvalidLicenseFileException(String msg) {
        super(msg);
    }

    /**
     * Used by LicenseContainer.fromXML to wrap whatever parsing, number or date error occurred.
     */
    public InvalidLicenseFileException(Exception e) {
        super(e);
    }
}
