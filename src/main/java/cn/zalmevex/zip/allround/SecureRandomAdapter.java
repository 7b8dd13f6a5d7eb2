/*
 * Passes the SecureRandom and parameter set straight to RandomParameters and always reports itself
 * as not prediction resistant.
 */
package cn.zalmevex.zip.allround;

import java.security.SecureRandom;

public class SecureRandomAdapter extends RandomParameters implements ExtendedTag {
    public SecureRandomAdapter(SecureRandom secureRandom, ParameterSet parameterSet) {
        super(secureRandom, parameterSet);
    }

    @Override
    public boolean isPredictionResistant() {
        return false;
    }
}
