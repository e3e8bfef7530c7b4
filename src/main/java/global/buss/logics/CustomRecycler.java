/*
 * A RecyclerView that caps its own height at a dp limit read from a layout attribute, so it grows
 * with its content only up to that limit. The constructors read the limit through init, and
 * onMeasure converts it to pixels on each measure pass.
 */
package global.buss.logics;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.android.ws.R;

public class CustomRecycler extends RecyclerView {
    private final int defaultHeight = 200;
    private int maxHeight;

    public CustomRecycler(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context, attrs);
    }

    public CustomRecycler(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomScrollView);
            // Index 0 of the CustomScrollView styleable gives the limit in dp, or 200 if the
            // attribute is absent. When init is skipped in the layout editor or attrs is null,
            // maxHeight stays 0.
            maxHeight = attributeArray.getInt(0, defaultHeight);
            attributeArray.recycle();
        }
    }

    // Limits the height to at most maxHeight dp
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dpToPx(getResources(), maxHeight), MeasureSpec.AT_MOST));
    }

    private int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
