/*
 * License error type for a network MAC value that fails validation, with optional message.
 */
package org.belrotix.license;

public class InvalidNetMacException extends LicenseRuntimeException {
    public InvalidNetMacException() {
        super();
    }

    public InvalidNetMacException(String msg) {
        super(msg);
    }
}
