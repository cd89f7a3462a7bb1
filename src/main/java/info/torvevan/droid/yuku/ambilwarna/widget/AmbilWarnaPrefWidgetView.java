/*
 * Draws a white square outline 24 dp on a side, sized in whole pixels. Size and stroke width are
 * fixed in the constructor from display density, and onDraw paints the square at the top-left
 * regardless of the view's measured size.
 */
package info.torvevan.droid.yuku.ambilwarna.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.View;

public class AmbilWarnaPrefWidgetView extends View {
	Paint paint;
	float size;
	float strokeWidth;

	public AmbilWarnaPrefWidgetView(Context context, AttributeSet attr) {
		super(context, attr);

		float density = context.getResources().getDisplayMetrics().density;

		// Converts dp to pixels, rounding to the nearest whole pixel; density 1.5 gives floor(36 +
		// 0.5) = 36.
		size = FloatMath.floor(24.f * density + .5f);
		strokeWidth = FloatMath.floor(1.f * density + .5f);

		paint = new Paint();
		paint.setColor(Color.WHITE);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(strokeWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Insets every edge by the stroke width so the stroke stays within the size-by-size
		// square.
		canvas.drawRect(strokeWidth, strokeWidth, size - strokeWidth, size - strokeWidth, paint);

	}
}
