/*
 * Draws everything from SpeedometrActivity's static fields; the only thing it writes is the
 * centre, on resize. x and y turn a ScreenOffset into pixels: divide by scaleFactor, multiply by
 * zoomScale, then add the centre. onDraw nests two canvas saves. The outer one holds the HUD
 * mirror, which covers everything. The inner one holds the bearing rotation, which is undone
 * before the speed is drawn, so the number stays upright.
 */
package info.torvevan.droid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.location.Location;
import android.view.View;

import info.torvevan.droid.geometry.ScreenOffset;
import info.torvevan.droid.model.ScreenPoint;
import info.torvevan.droid.rs.objects.RadarObject;

import java.util.ArrayList;

/**
 * SpeedometrActivity's radar: the fix in the centre, the tracks, the route, the tail coloured by
 * speed, the objects around, and the speed, all from the state updateLocation keeps.
 */
public class RadarView extends View {
	final SpeedometrActivity activity;
	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RadarView(Context context, Activity activity) {
		super(context);
		this.activity = (SpeedometrActivity) activity;
	}

	/** The fix is the centre of the view. */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The centre is written to static fields so that the static x and y helpers can use it
		// without an instance.
		SpeedometrActivity.offsetX = w / 2f;
		SpeedometrActivity.offsetY = h / 2f;
	}

	static float x(ScreenOffset o) {
		// For example, o.x 200, scaleFactor 2, zoomScale 1.5 and offsetX 160 give 200/2*1.5+160 =
		// 310 pixels; the z component becomes screen y.
		return o.x / SpeedometrActivity.scaleFactor * SpeedometrActivity.zoomScale + SpeedometrActivity.offsetX;
	}

	static float y(ScreenOffset o) {
		return o.z / SpeedometrActivity.scaleFactor * SpeedometrActivity.zoomScale + SpeedometrActivity.offsetY;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		SpeedometrActivity a = activity;
		float cx = SpeedometrActivity.offsetX, cy = SpeedometrActivity.offsetY;
		float ring = SpeedometrActivity.radius * SpeedometrActivity.zoomScale;
		canvas.save();
		// HUD: mirrored, to be read off the windscreen
		if (a.hudEnabled) canvas.scale(-1, 1, cx, cy);
		canvas.save();
		Location fix = SpeedometrActivity.currentLocation;
		// Rotating by minus the bearing keeps the direction of travel pointing up; with no fix,
		// nothing rotates.
		if (a.rotatedByMovement && fix != null) canvas.rotate(-fix.getBearing(), cx, cy);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(2);
		paint.setColor(a.themeColor3);
		canvas.drawCircle(cx, cy, ring, paint);
		canvas.drawPath(SpeedometrActivity.trailPath, paint);
		paint.setStrokeWidth(4);
		paint.setColor(a.themeColor2);
		ArrayList<ScreenPoint> route = SpeedometrActivity.routeHighPoints;
		// Starting at 1 draws one segment for each consecutive pair, so a route of fewer than two
		// points draws no line.
		for (int i = 1; i < route.size(); i++) {
			canvas.drawLine(x(route.get(i - 1).getOffset()), y(route.get(i - 1).getOffset()), x(route.get(i).getOffset()), y(route.get(i).getOffset()), paint);
		}
		paint.setStyle(Paint.Style.FILL);
		for (ScreenPoint p : SpeedometrActivity.routeNodes) {
			canvas.drawCircle(x(p.getOffset()), y(p.getOffset()), 6, paint);
		}
		for (ScreenPoint p : SpeedometrActivity.tailPoints) {
			// A tail point's index is used directly as its ARGB colour.
			paint.setColor(p.getIndex());
			canvas.drawCircle(x(p.getOffset()), y(p.getOffset()), 3, paint);
		}
		for (RadarObject r : SpeedometrActivity.radarObjects) {
			// With icons turned off, the object is drawn as a dot coloured by its type.
			Bitmap icon = a.radarIconsOn ? icon(r) : null;
			if (icon != null) {
				canvas.drawBitmap(icon, x(r.offset) - icon.getWidth() / 2f, y(r.offset) - icon.getHeight() / 2f, null);
			} else {
				// the recorded track green, limit signs yellow, cameras red
				paint.setColor(r.type == 0 ? a.oblGreen : r.type == 101 ? a.oblYellow : a.oblRed);
				canvas.drawCircle(x(r.offset), y(r.offset), 8, paint);
			}
		}
		canvas.restore();

		float speed = SpeedometrActivity.speedKmh;
		// over the limit of the speed control: red
		paint.setColor(a.speedLimit > 0 && speed > a.speedLimit ? a.oblRed : a.themeColor1);
		if (a.analogSpeedometer) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(8);
			// The arc starts at 135 degrees and sweeps up to 270 degrees for 220 km/h, clamped
			// there; 110 km/h, for example, sweeps 135 degrees.
			canvas.drawArc(cx - ring - 12, cy - ring - 12, cx + ring + 12, cy + ring + 12, 135, Math.min(speed, 220) / 220 * 270, false, paint);
			paint.setStyle(Paint.Style.FILL);
		}
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(ring / 2);
		// The text is centred horizontally and moved down a sixth of the ring radius, so it sits
		// near the middle of the ring.
		canvas.drawText(String.valueOf(Math.round(speed)), cx, cy + ring / 6, paint);
		canvas.restore();
	}

	/** The icon of an object's type; a limit sign (101) shows its limit; other types as 106. */
	Bitmap icon(RadarObject r) {
		SpeedometrActivity a = activity;
		switch (r.type) {
		case 1: return a.trailIcon1;
		case 2: return a.trailIcon2;
		case 3: return a.trailIcon3;
		case 4: return a.trailIcon4;
		case 5: return a.trailIcon5;
		case 11: return a.trailIcon11;
		case 20: return a.trailIcon20;
		case 21: return a.trailIcon21;
		case 22: return a.trailIcon22;
		case 100: return a.trailIcon100;
		case 102: return a.trailIcon102;
		case 103: return a.trailIcon103;
		case 104: return a.trailIcon104;
		case 105: return a.trailIcon105;
		case 101:
			Bitmap[] signs = { a.speedSign0, a.speedSign10, a.speedSign20, a.speedSign30, a.speedSign40, a.speedSign50, a.speedSign60,
					a.speedSign70, a.speedSign80, a.speedSign90, a.speedSign100, a.speedSign110, a.speedSign120, a.speedSign130 };
			// Only multiples of ten from 0 to 130 map to a sign, for example 60 gives index 6; any
			// other limit falls through to the default icon.
			if (r.speed >= 0 && r.speed <= 130 && r.speed % 10 == 0) return signs[r.speed / 10];
		default: return a.trailIcon106;
		}
	}
}
