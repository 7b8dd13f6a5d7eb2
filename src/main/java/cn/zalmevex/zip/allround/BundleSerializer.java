/*
 * Turns a value, cast to Bundle, into a string through BundleUtils.
 */
package cn.zalmevex.zip.allround;

import android.os.Bundle;

public class BundleSerializer implements ValueSerializer {

    public String serializeBundle(Bundle extras) {
        return BundleUtils.bundleToString(extras);
    }

    @Override
    public String serialize(Object obj) {
        return serializeBundle((Bundle) obj);
    }

}
