/*
 * Maps an alignment choice to a fractional offset pair and keeps it with an icon, a shadow flag
 * and a rotation, which ItemOverlay reads when it builds a mark for each visible item. The first
 * offset value runs 0, 0.5, 1 from the left-named to the right-named alignments, and the second
 * runs the same way from upper/top to lower/bottom.
 */
package app.overlay;

import y4.i_2;

public class Anchor {
    final w4.a_2 icon;
    final i_2 offset;
    final p5.b_2 info;
    final boolean showShadow;
    /**
     * Starts at 0 and is read by ItemOverlay as the mark rotation; neither constructor sets it.
     */
    float rotation = 0;

    public Anchor(w4.a_2 icon, Alignment alignment) {
        // The two-argument form turns the shadow on.
        this(icon, alignment, true);
    }

    public Anchor(w4.a_2 icon, Alignment alignment, boolean showShadow) {

        switch (alignment) {

            case UPPER_LEFT_CORNER:
                offset = new i_2(0, 0);
                break;
            case LOWER_LEFT_CORNER:
                offset = new i_2(0, 1);
                break;

            case UPPER_RIGHT_CORNER:
                offset = new i_2(1, 0);
                break;

            case LOWER_RIGHT_CORNER:
                offset = new i_2(1, 1);
                break;

            case BOTTOM_CENTER:
                offset = new i_2(0.5f, 1);
                break;
            case TOP_CENTER:
                offset = new i_2(0.5f, 0);
                break;
            case RIGHT_CENTER:
                offset = new i_2(1, 0.5f);
                break;
            case LEFT_CENTER:
                offset = new i_2(0, 0.5f);
                break;
            // NONE and CENTER both land here and get the middle, (0.5, 0.5).
            default:
                offset = new i_2(0.5f, 0.5f);
        }
        this.icon = icon;
        this.showShadow = showShadow;
        this.info = null;
    }

    public w4.a_2 getIcon() {
        return icon;
    }

    public i_2 getOffset() {
        return offset;
    }

    public p5.b_2 getInfo() {
        return info;
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    public boolean hasIcon() {
        return icon != null;
    }

    public enum Alignment {
        NONE,
        CENTER,
        BOTTOM_CENTER,
        TOP_CENTER,
        RIGHT_CENTER,
        LEFT_CENTER,
        UPPER_RIGHT_CORNER,
        LOWER_RIGHT_CORNER,
        UPPER_LEFT_CORNER,
        LOWER_LEFT_CORNER
    }
}
