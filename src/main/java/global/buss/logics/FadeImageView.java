/*
 * Draws the normal image into an offscreen layer and then masks its alpha with a vertical
 * gradient, so a band at the top fades to transparent. The two setters each trigger a redraw.
 * Until a positive length and TOP_SIDE are both set, it draws exactly like a plain ImageView.
 */
package global.buss.logics;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose image fades out to transparent over edgeLength pixels at the chosen side.
 */
public class FadeImageView extends ImageView {

    public enum FadeSide {
        TOP_SIDE
    }

    private int edgeLength;
    private FadeSide fadeSide;
    private final Paint fadePaint = new Paint();

    public FadeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // DST_IN keeps the already drawn image only where the paint is opaque, so the gradient
        // acts as an alpha mask.
        fadePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public void setEdgeLength(int edgeLength) {
        this.edgeLength = edgeLength;
        invalidate();
    }

    public void setFadeDirection(FadeSide fadeSide) {
        this.fadeSide = fadeSide;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fadeSide != FadeSide.TOP_SIDE || edgeLength <= 0) {
            super.onDraw(canvas);
            return;
        }
        // The separate layer limits DST_IN to this view's pixels; without it the mask would also
        // erase what lies behind the view.
        int saveCount = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        // Alpha rises from 0 at y=0 to full at y=edgeLength. With 40 px, row 20 keeps about half
        // its alpha. Rows below lie outside the rect and are left untouched.
        fadePaint.setShader(new LinearGradient(0, 0, 0, edgeLength, Color.TRANSPARENT, Color.BLACK, Shader.TileMode.CLAMP));
        canvas.drawRect(0, 0, getWidth(), edgeLength, fadePaint);
        canvas.restoreToCount(saveCount);
    }
}
