/*
 * A layer that forwards to its SpeedometrView. The speed and the two switches pass their value
 * straight on. update reads the map position for the bearing and the ground resolution and then
 * redraws.
 */
package info.torvevan.droid.rs.radar2;

import info.torvevan.droid.rs.core.MapPosition;
import info.torvevan.droid.rs.core.MapProjection;
import info.torvevan.droid.rs.layers.Layer;
import info.torvevan.droid.rs.map.Map;

/**
 * The speedometer over the map: gives SpeedometrView the speed, and the map's rotation and scale
 * for its compass rings; switches its HUD mirror mode and its analog dial.
 */
public class SpeedometerLayer extends Layer {

	private final SpeedometrView view;

	public SpeedometerLayer(Map map, SpeedometrView view) {
		super(map);
		this.view = view;
	}

	public void setSpeed(float kmh) {
		view.setSpeed(kmh);
	}

	/** The compass scale turns with the map, and its rings are metres at the map's scale. */
	@Override
	public void update() {
		MapPosition position = map.getMapPosition();
		view.setCompassAngle(position.bearing);
		// The ground resolution at the current position is what lets the view size its rings in
		// metres.
		view.setDistanceScale(MapProjection.groundResolution(position));
		// invalidate asks the view to draw again with the new angle and scale.
		view.invalidate();
	}

	public void hud_on_off_switch(boolean on) {
		view.setMirrored(on);
	}

	public void analog_sp_on_off_switch(boolean on) {
		view.setDialVisible(on);
	}
}
