/*
 * Collects building features handed over by a LayerRenderer into per-tile BuildingData and draws
 * them through a FadeLayer set as mapView. addWay either draws a way into the tile's data right
 * away, or queues outlines and parts in pending under the tile's hashCode. setActive(true) then
 * runs flush and compiles the tile's data. The static flags fadeEnabled and ssaoFxaa are read only
 * in the constructor, so they must be set before a layer is built.
 */
package map.render;

import app.gesture.GestureController;

import tile.Tile;
import tile.TileGrid;

import layer.LayerRenderer;

import info.torvevan.droid.rs2.theme.IRenderTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import core.MapContext;

import data.BuildingData;
import data.Style;

import feature.Building;
import feature.Feature;

import model.Element;

import renderer.PostProcessor;

public class BuildingLayer extends GestureController implements LayerRenderer.Listener {
	public static boolean fadeEnabled = true;
	public static boolean ssaoFxaa;

	class PendingWay {
		Building way;
		Element element;

		PendingWay(Element e, Building w) {
			element = e;
			way = w;
		}
	}

	private static final Object stateKey = BuildingLayer.class.getName();

	/**
	 * Creates the tile's BuildingData on first use and attaches it under the class-name key, so
	 * later calls for the same tile return that object.
	 */
	public static BuildingData getState(Tile tile) {
		BuildingData state = (BuildingData) tile.getData(stateKey);
		if (state == null) {
			state = new BuildingData(tile);
			tile.addData(stateKey, state);
		}
		return state;
	}

	private final TileGrid grid;

	protected Map pending;
	protected final IRenderTheme theme;

	public BuildingLayer(MapContext s, LayerRenderer r) {
		this(s, r, false);
	}



	public BuildingLayer(MapContext s, LayerRenderer r, boolean showGround) {
		this(s, r, 17, s.getViewport().getMaxZoomLevel(), showGround);
	}

	public BuildingLayer(MapContext s, LayerRenderer r, int minZoom, int maxZoom, boolean showGround) {
		super(s);
		 
		pending = new HashMap();

		r.addListener(this);
		grid = new TileGrid(r.getTileManager(), minZoom, maxZoom, minZoom);
		mapView = new FadeLayer(r.getTileSource(), grid, showGround, fadeEnabled);

		if (ssaoFxaa)
			mapView = new PostProcessor(PostProcessor.Mode.SSAO_FXAA, mapView);

		theme = r.getTheme();
	}

	@Override
	public void setActive(Tile tile, boolean active) {
		// Pending outlines and parts are flushed before compile so that they are part of the
		// compiled data.
		if (active) {
			flush(tile);
			getState(tile).compile();
		} else {
			getState(tile).release(null);
		}
	}

	@Override
	public boolean addWay(Tile tile, Style s, Element e, Feature feature, int level) {
		if (!(feature instanceof Building))
			return false;

		// This layer takes no ways from tiles deeper than the grid's maximum zoom; FadeLayer shows
		// those zooms through a visible parent tile.
		if (tile.zoomLevel > grid.getMaxZoom())
			return false;

		Building way = (Building) feature.get();

		// Outlines and parts are held back because whether an outline is drawn depends on parts of
		// the same tile that may still arrive.
		if (e.isOutline() || e.isPart()) {
			List<PendingWay> w = (List<PendingWay>) pending.get(tile.hashCode());
			if (w == null) {
				w = new ArrayList<>();
				pending.put(tile.hashCode(), w);
			}
			w.add(new PendingWay(new Element(e), way));
			return true;
		}

		drawWay(e, way, tile);
		return true;
	}

	protected String getTag(Element e, String key) {
		return e.tags.getValue(translate(key));
	}

	protected String translate(String key) {
		if (theme == null)
			return key;

		String mapped = theme.transformKey(key);
		if (mapped != null)
			return mapped;

		return key;
	}

	protected void drawWay(Element e, Building way, Tile tile) {
		int height = 0;
		int minHeight = 0;

		// An explicit height wins over building:levels, and each level counts 280 against 100 per
		// unit of height. For example, "3" levels gives 840, the same as a height of 8.4. A
		// non-numeric tag value throws NumberFormatException.
		Float h = e.getHeight(theme);
		if (h != null) {
			height = (int) (100 * h);
		} else {
			String value = getTag(e, "building:levels");
			if (value != null) {
				height = (int) (Float.parseFloat(value) * 280);
			}
		}

		h = e.getMinHeight(theme);
		if (h != null) {
			minHeight = (int) (100 * h);
		} else {
			String value = getTag(e, "building:min_level");
			if (value != null) {
				minHeight = (int) (Float.parseFloat(value) * 280);
			}
		}

		// With neither tag present, the feature's own height is used, scaled by 100.
		if (height == 0)
			height = way.height * 100;

		BuildingData state = getState(tile);

		state.addBuilding(e,
		        tile.getScale(),
		        way.color,
		        height,
		        minHeight);
	}

	protected void flush(Tile tile) {
		if (!pending.containsKey(tile.hashCode()))
			return;

		List<PendingWay> ways = (List<PendingWay>) pending.get(tile.hashCode());
		Set<PendingWay> removables = new HashSet<>();

		/* find the ways that parts point to with their ref tag */
		for (PendingWay w : ways) {
			String ref;

			if (!w.element.isPart())
				continue;

			ref = getTag(w.element, "ref");
			if (ref == null)
				continue;

			// Each part marks only the first non-part whose id tag equals its ref. For example, an
			// outline with id 7 and a part with ref 7 leave just the part to draw, while parts
			// without ref and unreferenced outlines are drawn.
			for (PendingWay w1 : ways) {
				if (w1.element.isPart())
					continue;

				if (ref.equals(getTag(w1.element, "id"))) {
					removables.add(w1);
					break;
				}
			}
		}

		/* referenced ways are not drawn */
		ways.removeAll(removables);

		for (PendingWay w : ways) {
			drawWay(w.element, w.way, tile);
		}

		pending.remove(tile.hashCode());
	}
}
