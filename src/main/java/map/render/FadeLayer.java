/*
 * Chooses, each frame, which tiles' BuildingData the render layer draws, and fades the whole
 * building layer in and out around the grid's minimum zoom. update first advances alpha. It then
 * collects and sorts the source's active tiles and fills states by whether the zoom lies inside
 * the grid's range, above it, or one level below it. stateCount and setReady tell the renderer
 * what to draw, and the tiles are released whenever nothing is drawn.
 */
package map.render;

import tile.Tile;
import tile.TileGrid;
import tile.TileList;
import tile.TileSource;
import tile.TileUtils;

import renderer.RenderLayer;
import renderer.RenderState;
import renderer.RenderUtils;

import data.BuildingData;

import util.MathUtils;

import java.util.HashSet;
import java.util.Set;

/**
 * Draws buildings of currently visible tiles.
 */
public class FadeLayer extends RenderLayer {
	static final u8.b_2 LOG = u8.c_2.i(FadeLayer.class);

	private final TileSource source;
	private final TileGrid grid;
	private final TileList pendingTiles;

	/* for smooth fade in/out of the whole tile grid */
	private boolean wasVisible;
	private long fadeStart;
	private final float fadeInMillis = 250;
	private final float fadeOutMillis = 400;

	public FadeLayer(TileSource source,
	        TileGrid grid,
	        boolean clearBackBuffer,
	        boolean post) {
		super(clearBackBuffer, post);
		this.grid = grid;
		this.source = source;
		this.pendingTiles = new TileList();
	}

	@Override
	public boolean reset() {
		// Zeroing alpha makes the next visible frame fade in from nothing.
		alpha = 0;
		return super.reset();
	}

	/**
	 * A tile without tile data still gets a BuildingData, which getState creates on demand.
	 */
	private static BuildingData getRenderState(Tile tile) {
		if (tile.getTileData() != null && !tile.hasState(12))
			return null;
		return BuildingLayer.getState(tile);
	}

	@Override
	public void onAttach(RenderState s) {
		super.onAttach(s);
		source.releaseTiles(pendingTiles);
	}
	@Override
	public void update(RenderState state) {
		int diff = state.position.zoomLevel - grid.getMinZoom();

		// More than one level below the minimum zoom, the layer hides at once without a fade.
		if (diff < -1) {
			wasVisible = false;
			alpha = 0;

			source.releaseTiles(pendingTiles);
			setReady(false);
			return;
		}

		if (diff >= 0) {
			if (alpha < 1) {

				long now = System.currentTimeMillis();
				// Back-dating fadeStart resumes from the current alpha: at alpha 0.5 it is set 125
				// ms back, so the fade continues from 0.5 rather than restarting.
				if (!wasVisible)
					fadeStart = now - (long) (alpha * fadeInMillis);

				wasVisible = true;
				alpha = MathUtils.clamp((now - fadeStart) / fadeInMillis, 0, 1);
				
				RenderUtils.requestRender();
			}

		} else if (alpha > 0) {

			long now = System.currentTimeMillis();
			// One level below the minimum zoom, the layer fades out over 400 ms, resuming from the
			// current alpha the same way.
			if (wasVisible)
				fadeStart = now - (long) (fadeOutMillis * (1 - alpha));

			wasVisible = false;
			alpha = MathUtils.clamp(1 - ((now - fadeStart) / fadeOutMillis), 0, 1);
			
			RenderUtils.requestRender();
		}

		if (alpha == 0) {
			source.releaseTiles(pendingTiles);
			setReady(false);
			return;
		}

		Integer zoom = source.getActiveTiles(pendingTiles, true);
		if (pendingTiles.count == 0 || zoom == null) {
			source.releaseTiles(pendingTiles);
			setReady(false);
			return;
		}

		Tile[] tmp = pendingTiles.tiles;
		TileUtils.sort(tmp, 0, pendingTiles.count);

		// Four entries per tile leave room for the parent-zoom case, which can add all four
		// children of each tile.
		if (states.length < pendingTiles.count * 4)
			states = new BuildingData[pendingTiles.count * 4];

		int renderState = 0;
		boolean post = false;

		if (zoom >= grid.getMinZoom() && zoom <= grid.getMaxZoom()) {

			// covered by visible tiles
			for (int i = 0; i < pendingTiles.count; i++) {

				BuildingData t = getRenderState(tmp[i]);

				if (t == null)
					continue;

				if (t.compiled) {
					states[renderState] = t;
					renderState += 1;
				} else if (!post && t.hasData()) {
					post = true;
					states[renderState] = t;
					renderState += 1;
				}
			}
		} else if (zoom > grid.getMaxZoom() && zoom <= grid.getZoomLimit()) {

			// child tile zooms
			Set<Tile> visible = new HashSet<>();

			for (int i = 0; i < pendingTiles.count; i++) {

				Tile visibleParent = grid.getVisibleParent(tmp[i]);
				if (visibleParent == null)
					continue;

				// Several child tiles can share one visible parent, and the set adds each parent
				// only once.
				if (!visible.add(visibleParent))
					continue;

				BuildingData t = getRenderState(visibleParent);
				if (t == null)
					continue;

				if (t.compiled) {
					states[renderState] = t;
					renderState += 1;
				} else if (!post && t.hasData()) {
					post = true;
					states[renderState] = t;
					renderState += 1;
				}
			}
		} else if (zoom == grid.getMinZoom() - 1) {

			// parent tile zoom
			// -> use the child tiles
			for (int i = 0; i < pendingTiles.count; i++) {

				Tile parent = tmp[i];
				for (int k = 0; k < 4; k++) {
					byte child = (byte) k;
					// Only compiled children are used at the parent zoom; uncompiled ones are
					// skipped, not posted.
					if (!parent.hasChildren(1 << child))
						continue;

					Tile visibleChild = (Tile) parent.node.getChild(child);
					BuildingData t = getRenderState(visibleChild);
					if (t == null || !t.compiled)
						continue;

					states[renderState] = t;
					renderState += 1;
				}
			}
		}

		if (post) {
			RenderUtils.requestRender();
		}

		stateCount = renderState;

		if (renderState == 0) {
			source.releaseTiles(pendingTiles);
			setReady(false);
			return;
		}
		setReady(true);
	}
}
