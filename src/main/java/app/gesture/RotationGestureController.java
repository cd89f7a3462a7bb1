/*
 * Uses a styled PositionLayer as the controller's map layer and drives it from tilt and rotation
 * values. applyTransform turns them into a position and radius through Projection and starts the
 * animation, and disabling stops it.
 */
package app.gesture;

import app.core.Projection;
import app.layer.PositionLayer;
import app.map.MapContext;
import app.style.LayerStyle;

public class RotationGestureController extends GestureController {
    public final PositionLayer rotator;

    public RotationGestureController(MapContext mMap, final LayerStyle config) {
        super(mMap);

        rotator = new PositionLayer(mMap);
        mapView = rotator;

        rotator.setStyle(config);

    }

    @Override
    public void setEnabled(boolean enabled) {
        // Returning early on no change keeps a repeated disable from calling animate(false) again.
        if (enabled == isEnabled()) {
            return;
        }
        super.setEnabled(enabled);
        if (!enabled) {
            rotator.animate(false);
        }
    }

    public void applyTransform(double tilt, double rotate, float cx, float cy) {

        final double mapX = Projection.toMapX(rotate);
        final double mapY = Projection.toMapY(tilt);
        final double radius = cy / Projection.groundResolution(tilt, 1.0);

        rotator.setPosition(mapX, mapY, cx, radius);
        rotator.animate(true);
    }
}
