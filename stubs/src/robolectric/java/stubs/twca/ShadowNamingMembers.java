/*
 * Stand-in for the native library namingmenbers behind TWCANamingMembers, as a Robolectric shadow.
 * Its naming values are derived from the running app's package name, so no secret is written here.
 */
package stubs.twca;

import com.welnotix.TWCANamingMembers;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

@Implements(TWCANamingMembers.class)
public class ShadowNamingMembers {

    private static byte[] digest(String part) {
        try {
            String app = RuntimeEnvironment.getApplication().getPackageName();
            return MessageDigest.getInstance("SHA-256").digest((app + "/" + part).getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b));
        }
        return text.toString();
    }

    @Implementation
    protected String getM2() {
        return hex(digest("m2"));
    }

    @Implementation
    protected String getM3() {
        return hex(digest("m3"));
    }

    /** XORs the data with the app's key stream. */
    @Implementation
    protected byte[] doC1(byte[] data) {
        byte[] key = digest("c1");
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return out;
    }
}
