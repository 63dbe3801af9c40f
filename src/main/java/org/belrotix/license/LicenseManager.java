package org.belrotix.license;

import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

/**
 * Checks license signatures with the public key held in the system property
 * <code>cjsdn.public.key</code>: the base64 of its X.509 DER encoding.
 */
public class LicenseManager {

    /**
     * Returns whether the license's signature verifies against its fingerprint.
     * Only the signature is checked: not the host, domain, MAC or dates.
     *
     * @param license the license to check.
     * @return true if the signature is valid, false if it is absent or does not match.
     * @throws LicenseException if the public key property is not set.
     */
    public static boolean validate(License license) {
        byte[] key = LicenseSigner.getKey("cjsdn.public.key");
        if (license.getLicenseSignature() == null) {
            return false;
        }

        try {
            PublicKey publicKey = KeyFactory.getInstance(LicenseSigner.KEY_ALGORITHM)
                    .generatePublic(new X509EncodedKeySpec(key));
            Signature signature = Signature.getInstance(LicenseSigner.SIGNATURE_ALGORITHM);
            signature.initVerify(publicKey);
            signature.update(license.getFingerprint());
            return signature.verify(Base64.getMimeDecoder().decode(license.getLicenseSignature()));
        }
        catch (SignatureException e) {
            // a signature that is malformed, not only wrong
            return false;
        }
        catch (IllegalArgumentException e) {
            // a signature that is not base64
            return false;
        }
        catch (GeneralSecurityException e) {
            throw new LicenseRuntimeException(e);
        }
    }
}
