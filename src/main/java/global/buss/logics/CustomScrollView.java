/*
 * A ScrollView whose height is capped at a dp limit read from a layout attribute, so it wraps
 * short content and scrolls once content exceeds the limit. All three constructors read the limit
 * through init, and onMeasure applies it.
 */
package global.buss.logics;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ScrollView;

import com.android.ws.R;

public class CustomScrollView extends ScrollView {
    private final int defaultHeight = 200;
    private int maxHeight;

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) init(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!isInEditMode()) init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.CustomScrollView);
            maxHeight = attributeArray.getInt(0, defaultHeight);
            attributeArray.recycle();
        }
    }

    // Limits the height to at most maxHeight dp
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced, not combined; AT_MOST lets content be shorter but
        // never taller than the limit. For example, 200 dp at density 2.0 gives a 400 px cap, and
        // the cast in dpToPx drops any fraction, so 201 dp at 1.5 gives 301 px.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(dpToPx(getResources(), maxHeight), MeasureSpec.AT_MOST));
    }

    private int dpToPx(Resources resources, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, resources.getDisplayMetrics());
    }
}
