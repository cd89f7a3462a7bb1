/*
 * Layer that wraps one SpeedometrView and forwards speed, mirroring and dial visibility to it
 * unchanged. It keeps no state of its own, so the view always holds the current display settings.
 */
package info.torvevan.mcd2.radar2;

import info.torvevan.droid.rs.radar2.SpeedometrView;
import info.torvevan.mcd2.layers.Layer;
import info.torvevan.mcd2.map.MapController;

/**
 * The speedometer over the map: gives SpeedometrView the speed, and switches its HUD mirror mode
 * and its analog dial.
 */
public class SpeedometerLayer extends Layer {

    private final SpeedometrView view;

    public SpeedometerLayer(MapController map, SpeedometrView view) {
        super(map);
        this.view = view;
    }

    /**
     * Passed through unchanged; any rounding or unit handling is up to the view.
     */
    public void setSpeed(float kmh) {
        view.setSpeed(kmh);
    }

    /** Redraws the speedometer with the settings and colours loaded again. */
    public void refresh() {
        // The layout is reset before invalidate, so the redraw that invalidate schedules uses the
        // reloaded settings.
        view.resetLayout();
        view.invalidate();
    }

    public void hud_on_off_switch(boolean on) {
        // true mirrors the drawing for a head-up display, false draws it normally.
        view.setMirrored(on);
    }

    public void analog_sp_on_off_switch(boolean on) {
        // true shows the dial, false hides it.
        view.setDialVisible(on);
    }
}
