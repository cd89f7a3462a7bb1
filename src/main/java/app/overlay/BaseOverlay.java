package app.overlay;

/**
 * Layer that draws its items through an {@link ItemOverlay}.
 */
public abstract class BaseOverlay extends c5.b_2 {

    protected final ItemOverlay itemOverlay;

    public BaseOverlay(m5.d_2 map, v4.d_2 mapModel) {
        super(map);
        // The item overlay is stored both in this field and in the inherited field b.
        b = itemOverlay = new ItemOverlay(this, mapModel);
    }
}
