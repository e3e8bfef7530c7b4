/*
 * Subclasses SlidingDrawer with only its two inflation constructors, which pass the attributes and
 * style straight to the parent, so layouts get an unchanged SlidingDrawer.
 */
package global.buss.logics;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SlidingDrawer;

/**
 * The SlidingDrawer the layouts inflate for the location panel.
 */
public class WrapperSlidingDrawer extends SlidingDrawer {

    public WrapperSlidingDrawer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WrapperSlidingDrawer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
