/*
 * License error type for a host that fails validation, with optional message.
 */
package org.belrotix.license;

public class InvalidHostException extends LicenseRuntimeException {
    public InvalidHostException() {
        super();
    }

    public InvalidHostException(String msg) {
        super(msg);
    }
}
