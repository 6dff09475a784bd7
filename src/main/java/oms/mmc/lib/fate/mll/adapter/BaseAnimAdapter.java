/*
 * Wraps an adapter and, for each position, starts the subclass's animator on the returned row the
 * first time that position is drawn while a list is attached.
 */
package oms.mmc.lib.fate.mll.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;

import java.util.HashSet;
import java.util.Set;

import oms.mmc.base.app.core.adapter.BaseAdapterDecorator;

/**
 * Plays an animation on each item the first time its list shows it.
 */
public abstract class BaseAnimAdapter extends BaseAdapterDecorator {

    /**
     * Positions already animated; nothing here ever clears it, so a position animates at most once
     * in this adapter's life, even after data changes.
     */
    private final Set<Integer> shown = new HashSet<>();

    public BaseAnimAdapter(BaseAdapter decoratedAdapter) {
        super(decoratedAdapter);
    }

    protected abstract Animator createAnimator(View view, int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // No animation plays until a list is set. Set.add returns false for a position seen
        // before, so repeated getView calls do not replay it.
        if (getAbsListView() != null && shown.add(position)) {
            createAnimator(view, position).start();
        }
        return view;
    }
}
