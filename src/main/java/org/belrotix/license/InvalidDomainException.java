/*
 * Unchecked-style license error type for a domain that fails validation, with optional message.
 */
package org.belrotix.license;

public class InvalidDomainException extends LicenseRuntimeException {
    public InvalidDomainException() {
        super();
    }

    public InvalidDomainException(String msg) {
        super(msg);
    }
}
