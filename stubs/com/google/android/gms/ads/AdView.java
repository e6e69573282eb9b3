// Stand-in for the ad SDK's AdView, which is not served here: no ad network is reached, and a loaded
// banner is a plain solid placeholder with the word "Ad".
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A banner ad view, from code or from a layout. */
public class AdView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public AdView(Context context) {
        this(context, null);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Nothing to draw until an ad is loaded.
        setWillNotDraw(true);
    }

    /** The placeholder takes the size its layout gives it. */
    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        // Drawable at once here; the SDK's loadAd requests an ad asynchronously.
        setWillNotDraw(false);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(255, 193, 7));
        paint.setColor(Color.BLACK);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(getHeight() / 2f);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.7f, paint);
    }
}
