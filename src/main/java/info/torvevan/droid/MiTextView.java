/*
 * Draws its text mirrored left to right.
 */
package info.torvevan.droid;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MiTextView extends TextView{

    public MiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // mirror the text horizontally
        canvas.translate(getWidth(), 0);
        // After the shift by the width, the flip maps x to width minus x; for example, x = 10 in a
        // 100-pixel-wide view lands at 90.
        canvas.scale(-1f, 1f);

        super.onDraw(canvas);
    }
}
