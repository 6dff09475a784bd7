package oms.mmc.fortunetelling.fate.mll.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import e.c.a.c;
import e.c.a.j;
import e.c.a.m;
import e.c.a.n;

import oms.mmc.base.app.common.listener.OnBrokenListener;
import oms.mmc.mll.util.ViewUtils;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.DeviceUtils2;
import oms.mmc.mailingling.lia_base.R;

/**
 * 命理 - 收藏view
 *
 */
public class CollectView extends RelativeLayout {

    private float startX;

    private float startY;

    OnBrokenListener brokenListener;

    CheckBox cb;

    View left;

    View right;

    CompoundButton.OnCheckedChangeListener checkedListener;

    private float targetX;
    private float targetY;

    View view;

    public CollectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CollectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void initView(Context context) {
        inflate(context, R.layout.collect_layout, this);
        cb = findViewById(R.id.collect_cb);
        findViewById(R.id.collect_ly);
        left = findViewById(R.id.collect_left);
        right = findViewById(R.id.collect_right);

        cb.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runs on click before any animation and passes the state the CheckBox has already
                // toggled to.
                if (checkedListener != null) {
                    checkedListener.onCheckedChanged(cb, cb.isChecked());
                }
                if (cb.isChecked()) {
                    // getContext() must be an Activity or this cast throws. The start point is
                    // this layout's position, read once per click.
                    startX = ViewUtils.getViewPosition((Activity) getContext(), CollectView.this)[0];
                    startY = ViewUtils.getViewPosition((Activity) getContext(), CollectView.this)[1];
                    // Nothing flies unless setmView supplied a view. That view is the one moved,
                    // not this layout.
                    if (view != null) {
                        flyToTarget(view);
                    }
                } else {
                    // Both halves are shown before the break animation and made invisible again
                    // when the fade ends.
                    left.setVisibility(View.VISIBLE);
                    right.setVisibility(View.VISIBLE);
                    animateHide();
                }
            }
        });

    }

    /**
     * Shared by animateHide and flyToTarget: while either runs, both return at once. animateHide
     * clears it only in the fade's a or b callback.
     */
    private boolean busy;

    public void animateHide() {
        if (busy) {
            return;
        }
        busy = true;
        e.c.b.a.c(left, 0);
        e.c.b.a.d(left, left.getMeasuredHeight());
        e.c.b.a.d(right, right.getMeasuredHeight());
        e.c.b.a.c(right, right.getMeasuredWidth());

        // Mirror angles, -36 and +36, with both halves run in one set for 400 ms.
        j a1 = j.U(left, "rotation", -36.0F);
        j a2 = j.U(right, "rotation", 36.0F);

        c set = new c();
        set.u(a1, a2);
        set.g(400);
        set.j();

        set.a(new e.c.a.a.a_2() {
            @Override
            public void a(e.c.a.a animator) {
                // Clicks come back when the first set ends, but busy stays true until the fade
                // finishes. A click in that window toggles the CheckBox without starting any
                // animation.
                cb.setClickable(true);
                if (brokenListener != null) {
                    brokenListener.onBrokenEnd();
                }
                j a1 = j.U(left, "alpha", 1.0F, 0.0F);
                j a2 = j.U(right, "alpha", 1.0F, 0.0F);
                c set = new c();
                set.u(a1, a2);
                set.g(400);
                set.j();
                set.a(new e.c.a.a.a_2() {
                    @Override
                    public void a(e.c.a.a animator) {
                        busy = false;
                        e.c.b.a.e(left, 0);
                        e.c.b.a.e(right, 0);
                        e.c.b.a.b(left, 1);
                        e.c.b.a.b(right, 1);
                        // Halves end hidden, with their state restored first so the next
                        // animateHide starts from the same point.
                        left.setVisibility(View.INVISIBLE);
                        right.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void b(e.c.a.a animator) {
                        busy = false;
                    }

                    @Override
                    public void c(e.c.a.a animator) {
                    }

                    @Override
                    public void d(e.c.a.a animator) {
                    }
                });
            }

            @Override
            public void b(e.c.a.a animator) {
            }

            @Override
            public void c(e.c.a.a animator) {
            }

            @Override
            public void d(e.c.a.a animator) {
                cb.setClickable(false);
                if (brokenListener != null) {
                    brokenListener.onBrokenStart();
                }
            }
        });
    }

    /**
     * 从收藏按钮的位置飞到目标位置
     */
    public void flyToTarget(final View startView) {
        if (busy) {
            return;
        }
        busy = true;
        // End x is 5 dp left of targetX on small screens and 10 dp otherwise. It reads view, so
        // setmView must have been called.
        final float widthOffset = DeviceUtils2.isSmallScreen() ?
                targetX - ActivityUtils.dipToPx(view.getContext(), 5.0F) :
                targetX - ActivityUtils.dipToPx(view.getContext(), 10.0F);
        // On small screens the path ends at y = 0. Otherwise it ends at targetY plus the moved
        // view's measured height.
        final float heightOffset = DeviceUtils2.isSmallScreen() ? 0f : targetY + view.getMeasuredHeight();
        startView.setVisibility(View.VISIBLE);
        e.c.b.a.h(startView, startX);
        e.c.b.a.i(startView, startY);
        e.c.b.a.f(startView, 1f);
        e.c.b.a.g(startView, 1f);

        final n animator = new n();
        animator.g(800);
        final PointAlpha startPoint = new PointAlpha();
        startPoint.point = new PointF(startX, startY);
        startPoint.alpha = 1;
        animator.O(startPoint);
        animator.h(new LinearInterpolator());
        animator.L(new m<PointAlpha>() {
            @Override
            public PointAlpha evaluate(float fraction, PointAlpha startValue, PointAlpha endValue) {
                PointF point = new PointF();
                PointAlpha cola = new PointAlpha();
                // With T = animator.F(), y moves at a constant rate b and covers |startY -
                // heightOffset| by t = T.
                float b = Math.abs(startY - heightOffset) / animator.F();
                float time = animator.F() * fraction;
                // x follows x = startX - a·t²/2 with a = 2(startX - widthOffset)/T², so x equals
                // widthOffset at t = T. E.g. startX 600, widthOffset 100, T 800: a = 0.0015625,
                // and at t = 400, x = 475.
                float a = (startX - widthOffset) * 2 / (animator.F() * animator.F());
                point.x = (startX) - (a * time * time / 2);
                point.y = startY - b * time;
                cola.point = point;
                String a1 = "Time:";
                String a2 = " a:";
                String a3 = " point.x:";
                String a4 = " point.y";
                String a5 = " trgX";
                String a6 = " trgY";
                String s = a1 + time + a2 + a + a3 + point.x + a4 + point.y + a5 + targetX + a6 + targetY;
                // Stays near 1 early and drops late, e.g. 0.875 halfway and 0 at the end.
                cola.alpha = 1 - fraction * fraction * fraction;
                return cola;
            }
        });
        animator.x(new n.g_2() {
            @Override
            public void a(n animation) {
                // Each update copies the evaluated position and alpha onto startView.
                PointAlpha cola = (PointAlpha) animation.D();
                e.c.b.a.h(startView, cola.point.x);
                e.c.b.a.i(startView, cola.point.y);
                e.c.b.a.f(startView, cola.alpha);
                e.c.b.a.g(startView, cola.alpha);
            }
        });
        animator.a(new e.c.a.a.a_2() {

            @Override
            public void d(e.c.a.a animation) {
                cb.setClickable(false);
            }

            @Override
            public void c(e.c.a.a animation) {
            }

            @Override
            public void b(e.c.a.a animation) {
                cb.setClickable(true);
                busy = false;
            }

            @Override
            public void a(e.c.a.a animation) {
                cb.setClickable(true);
                busy = false;
            }
        });
        animator.j();
    }

    public void setTarget(float x, float y) {
        // Only the first non-zero targetX is kept, and later calls are ignored. A target set with
        // x = 0 can still be replaced.
        if (targetX == 0) {
            targetX = x;
            targetY = y;
        }
    }

    public void setBrokenListenter(OnBrokenListener brokenListener) {
        this.brokenListener = brokenListener;
    }

    public void setChecked(boolean checked) {
        // This does not go through the click listener, so neither checkedListener nor any
        // animation runs.
        cb.setChecked(checked);

    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    public void setmView(View view) {
        this.view = view;
    }

    /**
     * 点
     */
    private static class PointAlpha {
        PointF point;
        float alpha;
    }

}
