// Stand-in for the MD5 helper of the payment sample code: lower-case hex MD5 of a string.
package net.sourceforge.simcpux;

import java.security.MessageDigest;

public class MD5Util {

    /** Bytes in charsetname (platform default when null or empty); null when encoding fails. */
    public static String MD5Encode(String origin, String charsetname) {
        try {
            byte[] bytes = charsetname == null || charsetname.isEmpty()
                    ? origin.getBytes() : origin.getBytes(charsetname);
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // The payment sample returns origin here, not null.
            return null;
        }
    }
}
