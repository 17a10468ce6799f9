/*
 * Stand-in for the native crypto library twcajniV10152 behind twcalib, as a Robolectric shadow:
 * called members only. The library keeps the hash type it was given.
 */
package stubs.twca;

import com.welnotix.crypto.twcalib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(twcalib.class)
public class ShadowTwcalib {
    private int hashType;

    @Implementation
    protected int setHashType(int algorithm) {
        hashType = algorithm;
        return 0;
    }

    @Implementation
    protected int getHashType() {
        return hashType;
    }
}
