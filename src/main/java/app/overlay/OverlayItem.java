package app.overlay;

class OverlayItem {
    /** screen x position */
    float screenX;
    /** screen y position */
    float screenY;
    /** position along the view direction, used to sort items */
    float depth;
    /**
     * inView is set when a build finds the point inside the screen polygon. Clipped items are
     * skipped and lose inView.
     */
    boolean clipped, inView;
    /**
     * Null means the overlay's default anchor is used.
     */
    Anchor anchor;

    public OverlayItem() {
    }

    @Override
    public String toString() {
        return "\n" + screenX + ":" + screenY + " / " + depth + " " + inView;
    }
}
