/*
 * Scroller for API level 14 and up that hands offset computation straight to the inherited
 * scroller.
 */
package cn.zalmevex.zip.allround;

import android.annotation.TargetApi;
import android.content.Context;

@TargetApi(14)
public class ScrollerApi14 extends ScrollerBase {
    public ScrollerApi14(Context context) {
        super(context);
    }

    @Override
    public boolean computeScrollOffset() {
        return scroller.computeScrollOffset();
    }
}
