/*
 * Expanding first marks the group in the adapter's unfolding set and then expands it, so each
 * child row the list builds plays a scale-in from its top edge. Collapsing runs the reverse: every
 * on-screen child plays a scale-out, and the real collapse is posted one DURATION later. Both
 * paths cast the list's adapter to AnimatedExpandableListAdapter, so any other adapter raises
 * ClassCastException.
 */
package oms.mmc.fortunetelling.fate.mll.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import java.util.HashSet;
import java.util.Set;

/**
 * An ExpandableListView whose groups open with their children unfolding from the top and close
 * with them folding back before the group collapses.
 */
public class AnimatedExpandableListView extends ExpandableListView {

    /**
     * The same length serves the fold animation and the collapse delay, so the group collapses
     * just as its rows finish folding.
     */
    private static final long DURATION = 300;

    public AnimatedExpandableListView(Context context) {
        super(context);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public boolean expandGroupWithAnimation(int groupPosition) {
        AnimatedExpandableListAdapter adapter = (AnimatedExpandableListAdapter) getExpandableListAdapter();
        // Marked before expandGroup, so that the children laid out by the expansion already see
        // the flag in getChildView.
        adapter.unfolding.add(groupPosition);
        return expandGroup(groupPosition);
    }

    public boolean collapseGroupWithAnimation(final int groupPosition) {
        AnimatedExpandableListAdapter adapter = (AnimatedExpandableListAdapter) getExpandableListAdapter();
        for (int child = 0; child < adapter.getRealChildrenCount(groupPosition); child++) {
            // The flat position minus the first visible position gives the row's index among
            // on-screen views. For example, flat 12 with first visible 10 gives child view 2; rows
            // scrolled out of view give null and are skipped.
            int flat = getFlatListPosition(getPackedPositionForChild(groupPosition, child));
            View view = getChildAt(flat - getFirstVisiblePosition());
            if (view != null) {
                view.startAnimation(fold(false));
            }
        }
        // Delays the real collapse until the fold has played; collapsing at once would remove the
        // rows before they animate.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                collapseGroup(groupPosition);
            }
        }, DURATION);
        // Always returns true, whatever collapseGroup later returns.
        return true;
    }

    private static Animation fold(boolean open) {
        // Scales only vertically, with the pivot at the top-left corner, so rows grow down from or
        // shrink up to their top edge.
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, open ? 0f : 1f, open ? 1f : 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(DURATION);
        // Fill-after is kept only when closing, so folded rows stay flat until collapseGroup
        // removes them.
        animation.setFillAfter(!open);
        return animation;
    }

    /**
     * An adapter whose children are given by getRealChildView / getRealChildrenCount; the list
     * animates them when their group opens.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        /**
         * Groups whose children should unfold the next time they are laid out.
         */
        private final Set<Integer> unfolding = new HashSet<>();

        public abstract View getRealChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);

        public abstract int getRealChildrenCount(int groupPosition);

        @Override
        public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            View view = getRealChildView(groupPosition, childPosition, isLastChild, convertView, parent);
            // A recycled view may still hold a fill-after fold from an earlier collapse, so it is
            // cleared before use.
            view.clearAnimation();
            if (unfolding.contains(groupPosition)) {
                view.startAnimation(fold(true));
                // The group is unmarked at its last child, so later redraws do not replay it. With
                // three children, rows 0, 1 and 2 all animate, and row 2 removes the mark.
                if (isLastChild) {
                    unfolding.remove(groupPosition);
                }
            }
            return view;
        }

        @Override
        public final int getChildrenCount(int groupPosition) {
            return getRealChildrenCount(groupPosition);
        }
    }
}
