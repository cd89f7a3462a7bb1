/*
 * Keeps an expanded flag and an integer hint for a view, and carries both through a Bundle under
 * the keys "expanded" and "expandedComponentIdHint". When a key is absent, the value falls back to
 * false or 0. Within this class only restoreState changes the flag. When it restores true, it
 * passes the view to the p method of a CoordinatorLayout parent.
 */
package app.behavior;

import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class ExpandableState {
    private final View view;
    private boolean expanded = false;
    private int expandedComponentIdHint = 0;

    public ExpandableState(Expandable expandable) {
        // The Expandable passed in must itself be a View, or this cast throws ClassCastException.
        this.view = (View) expandable;
    }

    private void notifyParentLayout() {
        ViewParent parent = view.getParent();

        if (parent instanceof CoordinatorLayout) {
            ((CoordinatorLayout) parent).p(view);
        }
    }

    public void restoreState(Bundle state) {
        expanded = state.getBoolean("expanded", false);
        expandedComponentIdHint = state.getInt("expandedComponentIdHint", 0);

        if (expanded) {
            notifyParentLayout();
        }
    }

    public Bundle saveState() {
        Bundle state = new Bundle();
        state.putBoolean("expanded", expanded);
        state.putInt("expandedComponentIdHint", expandedComponentIdHint);
        return state;
    }

    public int getExpandedComponentIdHint() {
        return expandedComponentIdHint;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpandedComponentIdHint(int expandedComponentIdHint) {
        this.expandedComponentIdHint = expandedComponentIdHint;
    }
}
