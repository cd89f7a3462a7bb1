package info.torvevan.droid.rs.layers.marker;

import info.torvevan.droid.rs.layers.Layer;
import info.torvevan.droid.rs.map.Map;

import java.util.ArrayList;

/**
 * Stand-in for the map engine's marker layer. Items added since the last populate() become the
 * shown items when populate() is called. The default symbol is kept for items that have none.
 */
public class MarkerLayer extends Layer {
	public final MarkerSymbol defaultSymbol;
	public final ArrayList<MarkerItem> items = new ArrayList<MarkerItem>();
	private final ArrayList<MarkerItem> added = new ArrayList<MarkerItem>();

	public MarkerLayer(Map map, MarkerSymbol defaultSymbol) {
		super(map);
		this.defaultSymbol = defaultSymbol;
	}

	public void addItem(MarkerItem item) {
		added.add(item);
	}

	public void populate() {
		items.clear();
		items.addAll(added);
		added.clear();
	}

	/** Nothing is loading that would stop. */
	public void onPause() {
	}
}
