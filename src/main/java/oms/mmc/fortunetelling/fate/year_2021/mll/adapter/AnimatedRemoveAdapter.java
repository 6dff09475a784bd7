/*
 * Wraps a list adapter so that removing rows first collapses them on screen and only then reports
 * the removed positions to a callback. removeAt and removeItems find the attached child views for
 * the requested positions and build one height animator per view. The animators run together, and
 * when the set ends the positions are passed, sorted in descending order, to the
 * OnScrollPositionListener given at construction. If none of the requested rows is on screen, the
 * callback is called at once without any animation.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import oms.mmc.base.app.core.adapter.BaseAdapterDecorator;

public class AnimatedRemoveAdapter<T> extends BaseAdapterDecorator {
    /**
     * Receives the removed positions after the collapse. The constructor stores it without a null
     * check, and removeItemsAt calls it unconditionally.
     */
    private OnScrollPositionListener dismissCallback;

    public AnimatedRemoveAdapter(BaseAdapter adapter, OnScrollPositionListener dismissCallback) {
        super(adapter);
        this.dismissCallback = dismissCallback;
    }

    /**
     * Shrinks the view's height from its current height to zero by rewriting its layout params on
     * every frame. The end listener sets the height to 0 once more, so the row finishes fully
     * collapsed. The layout params object is shared between both listeners and is changed in
     * place.
     */
    private Animator createCollapseAnimator(final View view) {
        final ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int origHeight = view.getHeight();

        ValueAnimator animator = ValueAnimator.ofInt(origHeight, 0);
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                layoutParams.height = 0;
                view.setLayoutParams(layoutParams);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                layoutParams.height = (int) valueAnimator.getAnimatedValue();
                view.setLayoutParams(layoutParams);
            }
        });

        return animator;
    }

    /**
     * Only children currently attached to the list are checked, so rows scrolled off screen are
     * skipped and the result can be shorter than positions, or empty.
     */
    private List<View> findChildViewsAt(Collection<Integer> positions) {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < getAbsListView().getChildCount(); i++) {
            View view = getAbsListView().getChildAt(i);
            if (positions.contains(getAbsListView().getPositionForView(view))) {
                views.add(view);
            }
        }
        return views;
    }

    private void removeItemsAt(Collection<Integer> positions) {
        List<Integer> positionList = new ArrayList<Integer>(positions);
        // Sorting ascending and reading from the end gives descending order, e.g. {3, 1, 5} sorts
        // to [1, 3, 5] and is sent as [5, 3, 1]. This lets a receiver that removes entries one by
        // one leave the lower indexes valid.
        Collections.sort(positionList);
        // Positions are handed over in descending order
        int[] outputPositions = new int[positionList.size()];
        for (int i = 0; i < positionList.size(); i++) {
            int position = positionList.get(positionList.size() - i - 1);
            outputPositions[i] = position;
        }

        dismissCallback.onPositionChanged(getAbsListView(), outputPositions);
    }

    public void removeAt(int positions) {
        // Arrays.asList boxes the single int into a one-element list.
        removeItems(Arrays.asList(positions));
    }

    public void removeItems(Collection<Integer> positions) {
        // Copied so the end listener works on a snapshot that does not change if the caller alters
        // its collection during the animation.
        final List<Integer> positionList = new ArrayList<Integer>(positions);
        List<View> views = findChildViewsAt(positionList);
        if (!views.isEmpty()) {
            List<Animator> animators = new ArrayList<Animator>();
            for (View view : views) {
                animators.add(createCollapseAnimator(view));
            }
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(animators.toArray(new Animator[animators.size()]));
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Removal is reported only once every collapse animator in the set has
                    // finished.
                    removeItemsAt(positionList);
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }

                @Override
                public void onAnimationStart(Animator animation) {

                }
            });
            animatorSet.start();
        } else {
            removeItemsAt(positionList);
        }
    }
}
