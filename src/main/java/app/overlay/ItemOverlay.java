/*
 * Turns the point rows returned by App.data9 into screen marks for the parent overlay. e() runs
 * only when the map state reports a change or dirty is set. It fills screenPoints through the
 * parent and hands them with the map position to buildItems. It then sorts the items so those in
 * view and deepest come first, and adds one mark per unclipped visible item to drawList.
 * screenPoints, visibleItems and dirty persist between calls, and e() is synchronized so two
 * rebuilds cannot interleave on them.
 */
package app.overlay;

import info.torvevan.droid.App;

import java.util.Comparator;

import o5.g_2;

import q5.m_2;
import q5.n_2;

import x5.q_2;

import y4.f_2;
import y4.h_2;
import y4.l_2;

public class ItemOverlay extends o5.a_2 {
    // visible items first, those with the greater depth first
    static final Comparator<OverlayItem> depthComparator = new Comparator<OverlayItem>() {
        @Override
        public int compare(OverlayItem left, OverlayItem right) {
            // Two out-of-view items, equal depths, or any null compare as 0; at angle 0 an item
            // with depth 300 sorts before one with depth 100.
            if (left == null)
                return 0;
            if (right == null)
                return 0;
            else if (left.inView && right.inView) {
                if (left.depth > right.depth)
                    return -1;
                else if (left.depth < right.depth)
                    return 1;
            } else if (left.inView) {
                return -1;
            } else if (right.inView) {
                return 1;
            }

            return 0;
        }
    };

    static q_2 sorter = new q_2();
    /**
     * Eight floats, four x/y pairs, filled by the parent in e() and read both by App.data9 and by
     * the containment test in buildItems.
     */
    protected final float[] screenPoints = new float[8];
    protected final h_2 scratchPath = new h_2();
    protected final m_2 drawList = new m_2();
    protected final BaseOverlay parent;
    protected final Anchor defaultAnchor;
    private final v4.d_2 mapModel;

    protected boolean dirty;
    protected OverlayItem[] visibleItems;

    public ItemOverlay(BaseOverlay parent, v4.d_2 mapModel) {
        this.parent = parent;
        this.mapModel = mapModel;
        defaultAnchor = (Anchor) mapModel.get(106);
    }

    public static void sortItems(OverlayItem[] items, int start, int last) {
        if (last - start < 2)
            return;

        // Any null before the final slot stops the sort; a null in the final slot is only met by
        // the comparator, which treats it as equal.
        for (int i = 0; i < items.length - 1; i++) {
            if (items[i] == null)
                return;
        }

        sorter.c(items, depthComparator, start, last);
    }

    /**
     * Rebuilds the symbols of the visible items when the map position changed
     * or the overlay is marked dirty.
     *
     * @param currentState
     */
    @Override
    public synchronized void e(g_2 currentState) {

        // Clearing dirty before the rebuild means setting it once forces exactly one rebuild, even
        // if the map did not move.
        if (currentState.s() || dirty) {
            dirty = false;
        } else {
            return;
        }

        final f_2 scaledPosition = currentState.G;
        final double scale = currentState.G.c;
        double latitude = scaledPosition.a;
        double longitude = scaledPosition.b;

        double mapScale = l_2.f * scale;
        parent.i().D().e(screenPoints, l_2.f / 2);
        // The float product is truncated to a long and halved, e.g. 1024.7 gives 1024 and then
        // 512, while mapScale keeps the unrounded product.
        long halfWorld = ((long) (l_2.f * currentState.G.c)) >> 1;
        final double angle = Math.toRadians(currentState.G.d);

        visibleItems = buildItems(halfWorld, angle, mapScale, latitude, longitude);

        // With no rows, c.h() and f() run only when c.l() is non-null, and no draw list is built.
        if (visibleItems == null) {
            if (c.l() != null) {
                c.h();
                f();
            }
            return;
        }

        c.h();
        d.a(currentState.G);
        d.d = -d.d;

        sortItems(visibleItems, 0, visibleItems.length);

        // local item placeholder
        OverlayItem item;

        for (final OverlayItem visibleItem : visibleItems) {
            item = visibleItem;
            if (item == null)
                continue;
            if (!item.inView)
                continue;

            // clipped items are hidden
            if (item.clipped) {
                item.inView = false;
                continue;
            }

            Anchor anchor = item.anchor;
            // Items without their own anchor use defaultAnchor, read from the map model at
            // construction.
            if (anchor == null)
                anchor = defaultAnchor;

            n_2 mark = (n_2) n_2
                    .i
                    .d();
            // draw the icon if there is one, otherwise the texture region
            if (anchor.hasIcon())
                mark.h(item.screenX, item.screenY,
                        anchor.getIcon(),
                        anchor.rotation,
                        anchor.isShowShadow());
            else
                mark.f(item.screenX, item.screenY,
                        anchor.getInfo(),
                        anchor.rotation,
                        anchor.isShowShadow());

            mark.g = anchor.getOffset();
            drawList.p(mark);
        }

        c.u(drawList);
        c.t();
        f();
    }

    public OverlayItem[] buildItems(long halfWorld, double angle, double mapScale, double latitude, double longitude) {

        double[][] response = App.data9(
                halfWorld,
                angle,
                mapScale,
                latitude,
                longitude, this.screenPoints);

        OverlayItem item;

        // no items to show
        if (response == null) {
            return null;
        }

        if (response.length < 1)
            return null;

        OverlayItem[] visibleItems = new OverlayItem[response.length];

        for (int i = 0; i < response.length - 1; i++) {
            item = new OverlayItem();
            visibleItems[i] = item;
            // Each row holds y at index 0, x at index 1 and the anchor key at index 2, which is
            // cast to int for mapModel.get.
            item.screenX = (float) response[i][1];
            item.screenY = (float) response[i][0];

            // whether the point lies inside the screen polygon
            boolean contained = a6.b_2.b(item.screenX, item.screenY, this.screenPoints, 8, 0);
            item.clipped = false;
            // A point outside the polygon keeps inView false and gets no depth or anchor, so e()
            // skips it.
            if (!contained) {
                if (visibleItems[i].inView) {
                    visibleItems[i].clipped = true;
                }
                continue;
            }

            // Depth projects the screen position onto the rotated view direction: at angle 0 it
            // equals screenY, and at 90 degrees it equals screenX.
            item.depth = (float) Math.sin(angle) * item.screenX + (float) Math.cos(angle) * item.screenY;
            item.anchor = (Anchor) mapModel.get((int) response[i][2]);
            if (!visibleItems[i].inView) {
                visibleItems[i].inView = true;
            }
        }

        return visibleItems;
    }
}
