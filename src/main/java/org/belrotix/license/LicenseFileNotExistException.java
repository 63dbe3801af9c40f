/*
 * License error type for a license file that is not found, derived from LicenseException.
 */
package org.belrotix.license;

public class LicenseFileNotExistException extends LicenseException {
    public LicenseFileNotExistException() {
        super();
    }

    public LicenseFileNotExistException(String msg) {
        super(msg);
    }

}
