package org.belrotix.license;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Signs licenses with the private key held in the system property
 * <code>cjsdn.private.key</code>: the base64 of its PKCS#8 DER encoding.
 */
public class LicenseSigner {

    /** The key algorithm of both keys. */
    static final String KEY_ALGORITHM = "RSA";

    /** The signature algorithm, the same for signing and for {@link LicenseManager#validate}. */
    static final String SIGNATURE_ALGORITHM = "SHA256withRSA";

    /**
     * Signs the license's fingerprint and stores the signature, in base64, in the license.
     *
     * @param license the license to sign.
     * @throws LicenseException if the private key property is not set.
     */
    public static void sign(LicenseImpl license) {
        try {
            Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
            signature.initSign(KeyFactory.getInstance(KEY_ALGORITHM).generatePrivate(
                    new PKCS8EncodedKeySpec(getKey("cjsdn.private.key"))));
            signature.update(license.getFingerprint());
            license.setLicenseSignature(Base64.getEncoder().encodeToString(signature.sign()));
        }
        catch (GeneralSecurityException e) {
            throw new LicenseRuntimeException(e);
        }
    }

    /**
     * Returns the key held in base64 in a system property.
     *
     * @param property the name of the system property.
     * @return the key's encoded bytes.
     * @throws LicenseException if the property is not set.
     */
    static byte[] getKey(String property) {
        String key = System.getProperty(property);
        if (key == null) {
            throw new LicenseException("The java property " + property + " was not specified");
        }
        return Base64.getMimeDecoder().decode(key);
    }
}
