package info.torvevan.droid.rs.layers.marker;

/**
 * Stand-in for the map engine's marker item: a thing on the map with its symbol.
 */
public class MarkerItem {
	public MarkerSymbol symbol;

	public void setSymbol(MarkerSymbol symbol) {
		this.symbol = symbol;
	}
}
