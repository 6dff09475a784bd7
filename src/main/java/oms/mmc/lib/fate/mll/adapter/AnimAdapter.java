/*
 * Builds each item's animator: alpha from 0 to 1 and both scales from 0.6 to 1, played together
 * over DURATION. Each item starts later than the one before it in proportion to its position.
 */
package oms.mmc.lib.fate.mll.adapter;

import android.view.View;
import android.widget.BaseAdapter;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

/**
 * Items fade and grow in, one after another, each startDelay after the one before it.
 */
public class AnimAdapter extends BaseAnimAdapter {

    private static final long DURATION = 300;

    private final long startDelay;

    public AnimAdapter(BaseAdapter decoratedAdapter, long startDelay) {
        super(decoratedAdapter);
        this.startDelay = startDelay;
    }

    @Override
    protected Animator createAnimator(View view, int position) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "scaleX", 0.6f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 0.6f, 1f));
        set.setDuration(DURATION);
        // The delay grows with position. With startDelay 50, item 4 waits 200 ms and finishes at
        // 500 ms, and item 30 waits 1500 ms.
        set.setStartDelay(startDelay * position);
        return set;
    }
}
