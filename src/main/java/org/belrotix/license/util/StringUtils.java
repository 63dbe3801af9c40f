package org.belrotix.license.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * String helpers.
 */
public class StringUtils {

    /**
     * Returns the base64 of the string's UTF-8 bytes, on one line.
     *
     * @param data the text to encode.
     * @return the base64 text.
     */
    public static String encodeBase64(String data) {
        return Base64.getEncoder().encodeToString(data.getBytes(StandardCharsets.UTF_8));
    }
}
