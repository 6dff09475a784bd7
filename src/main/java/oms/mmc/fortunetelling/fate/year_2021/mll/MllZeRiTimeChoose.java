/*
 * Lets the user pick time cells in a grid, sends the selected ids with the event id in one
 * request, and shows the returned entries in a list that slides over the grid. initTitle builds
 * yiJiBean, idStr and isSpecial from the "exras_title" extra, and initViews reads yiJiBean, so
 * initTitle must run before initViews. The query callbacks fill or clear the result adapter and
 * then call animateToggle. animateToggle moves the page between choosing and results. expanded
 * flips and isAnimating clears inside a listener callback on the combined animation, and both
 * query clicks and back presses consult them.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;

import f.c.a.a;
import f.c.a.c;
import f.c.a.j_2;
import f.c.a.m;
import f.c.a.n;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.mll.view.MllTopBarView;
import oms.mmc.fortunetelling.fate.mll.view.RoundButton;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.TimeGridAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.ZeRiResultAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.MllBaseActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.YiJiBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeJiTongShengBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.ZeRiRequest;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.SkinUtils;
import oms.mmc.util.ScreenUtils;
import oms.mmc.util.SdkUtils;

import ui.UiUtils;
import widget.dialog.LoadingDialog;

/**
 * 择日之全天吉时的选择页面
 */
public class MllZeRiTimeChoose extends MllBaseActivity {
    /**
     * Passed as the request tag to requestZeJiTongSheng.
     */
    public static final String TAG = MllZeRiTimeChoose.class.getSimpleName();
    /**
     * Read in onStart: when true, the result adapter is rebuilt over its current data. Being
     * static, it is shared by every instance of this page.
     */
    protected static boolean needReload = false;
    /**
     * Static, so a running toggle on one instance also blocks query clicks and back presses on
     * another. Set right after the combined animation is started and cleared in its listener.
     */
    private static boolean isAnimating = false;
    /**
     * Reset to 0 by each toggle and incremented on every color evaluation; it only feeds the
     * unused frameInfo string.
     */
    private int animFrame = 1;
    private GridView timeGrid;
    private TimeGridAdapter timeAdapter;
    private ZeRiResultAdapter resultAdapter;
    private LinearLayout chooseLayout;
    private RoundButton queryButton;    // 选好时间点击查询按钮
    /**
     * One label per grid position; the click listener indexes it by position, so the grid must
     * stay within positions 0 to 11.
     */
    private TextView[] monthViews;
    /**
     * 前一次点击的是否是开始，默认为开始
     */
    private boolean expanded;
    /**
     * Read lazily on the first toggle, because the button width is 0 before layout; half of it
     * bounds the "changesWidth" range.
     */
    private float buttonWidth;
    private ImageButton rightButton;
    private ImageButton rightButton2;
    /**
     * Set by any grid tap and cleared after every response; a successful response adds data only
     * when it is set.
     */
    private boolean hasItemClicked;
    private ImageButton checkButton;
    /**
     * 事件简介 id信息
     */
    private String idStr;
    private YiJiBean yiJiBean;
    private boolean isSpecial;

    /**
     * Finds the views, builds the adapters and wires the grid, query and collect listeners; it
     * relies on yiJiBean, isSpecial and idStr already being set by initTitle.
     */
    private void initViews() {
        resultList = findViewById(R.id.mll_result_list);
        dateSelectView = findViewById(R.id.mll_riqi_xz);
        timeGrid = findViewById(R.id.mll_zeri_time_gv);
        queryButton = findViewById(R.id.mll_zeri_chaxun);
        monthViews = new TextView[12];
        String[] months = getResources().getStringArray(R.array.year_2021_mll_zeri_yuefen);
        for (int i = 0; i < 12; i++) {
            // Assumes the twelve ids from mll_zeri_yue_00 are consecutive integers and that the
            // string array has at least twelve entries.
            monthViews[i] = findViewById(R.id.mll_zeri_yue_00 + i);
            monthViews[i].setText(months[i]);
        }
        f.c.b.a.i(dateSelectView, -ScreenUtils.dipToPx(this, 40));
        // A 72x35 dp invisible button layered over the content and handed to the result adapter.
        checkButton = new ImageButton(this);
        checkButton.setImageResource(R.drawable.mll_collect_check);
        checkButton.setBackgroundResource(R.color.oms_mmc_transparent);
        checkButton.setVisibility(View.INVISIBLE);
        addContentView(checkButton, new RelativeLayout.LayoutParams(ScreenUtils.dipToPx(this, 72), ScreenUtils.dipToPx(this, 35)));

        emptyView = LayoutInflater.from(this).inflate(R.layout.year_2021_mll_empty_layout, null);
        TextView emptyTextView = emptyView.findViewById(R.id.mll_empty_text);
        String emptyString = getString(R.string.year_2021_mll_zeri_emtpy_text);
        emptyView.setVisibility(View.GONE);
        // The message joins the yi/ji text and the id text into the single format slot.
        emptyTextView.setText(String.format(emptyString, yiJiBean.getYiJiStr(this) + yiJiBean.getIdStr(this)));
        ((ViewGroup) resultList.getParent()).addView(emptyView, ((ViewGroup) resultList.getParent()).getChildCount() - 2);

        timeAdapter = new TimeGridAdapter();
        timeGrid.setAdapter(timeAdapter);
        chooseLayout = findViewById(R.id.mll_zeri_choose_layout);
        List<ZeRiBean> results = new ArrayList<>();
        // The key is type * 100 + id; type 3 and id 7 give 307, which stays distinct only while id
        // is below 100.
        resultAdapter = new ZeRiResultAdapter(results,
                yiJiBean.getType() * 100 + yiJiBean.getId(), isSpecial, this);
        resultAdapter.setCheckButton(checkButton);
        resultList.setAdapter(resultAdapter);

        timeGrid.setOnItemClickListener((parent, view, position, id1) -> {
            // toggle returns the cell's new state, which picks the styling below and the matching
            // month label's color.
            boolean selected = timeAdapter.toggle(position);
            hasItemClicked = true;
            TextView yue = view.findViewById(R.id.mll_time_gv_yue);
            TextView gan = view.findViewById(R.id.mll_time_gv_time);
            TextView zhi = view.findViewById(R.id.mll_time_gv_yuezi);
            ImageView img = view.findViewById(R.id.mll_time_gv_img);

            if (selected) {
                view.setBackgroundResource(R.drawable.mll_shape_zire_time_sel);
                yue.setTextColor(getResources().getColor(R.color.oms_mmc_white));
                zhi.setTextColor(getResources().getColor(R.color.oms_mmc_white));
                gan.setTextColor(getResources().getColor(R.color.mll_text_hong));
                img.setBackgroundResource(R.drawable.mll_zeri_gou_nor);
                monthViews[position].setTextColor(getResources().getColor(R.color.mll_main_hong));
            } else {
                view.setBackgroundResource(R.drawable.mll_shape_zire_time_nor);
                yue.setTextColor(getResources().getColor(R.color.mll_main_hong));
                zhi.setTextColor(getResources().getColor(R.color.mll_main_hong));
                gan.setTextColor(getResources().getColor(R.color.mll_zeri_zi));
                img.setBackgroundResource(R.drawable.mll_zeri_gou_sel);
                monthViews[position].setTextColor(getResources().getColor(R.color.mll_text_main_color));
            }
            // An empty selection turns off the query button, so a query always has at least one
            // selected id.
            if (timeAdapter.getSelectedPositions().length <= 0) {
                queryButton.setClickable(false);
            } else {
                queryButton.setClickable(true);
            }
            queryButton.invalidate();
        });
        // One-shot listener. After the first layout it makes the list as tall as the grid so the
        // list can cover it, and it records where the list sits. It removes itself, so later grid
        // size changes are not followed.
        timeGrid.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (resultList.getLayoutParams().height != timeGrid.getHeight()) {
                    resultList.getLayoutParams().height = timeGrid.getHeight();
                    resultList.requestLayout();
                    f.c.b.a.i(emptyView, f.c.b.a.a(resultList));
                    emptyView.setVisibility(View.GONE);
                    // The collect target is read here because view locations only hold after
                    // layout.
                    resultAdapter.setCollectTarget(UiUtils.getViewLocation(MllZeRiTimeChoose.this, getTopBar().getRightButton2()));
                    // Used later to put the list back when property animation is not supported.
                    listTop = f.c.b.a.a(resultList);
                }
                timeGrid.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Ignored while a toggle runs, so one response cannot start a second overlapping toggle.
        queryButton.setOnClickListener(v -> {
            if (isAnimating) {
                return;
            }
            final LoadingDialog progressHUD = new LoadingDialog(this);
            progressHUD.show();
            String timeIds = timeAdapter.getSelectedIds();
            ZeRiRequest.getInstance()
                    .requestZeJiTongSheng(this, idStr, timeIds, TAG)
                    .execute(new oms.mmc.fortunetelling.fate.year_2021.mll.net.JsonCallback<ZeJiTongShengBean>() {
                        @Override
                        public void onError(Response<ZeJiTongShengBean> response) {
                            // A failed request still clears the results and toggles, so the page
                            // changes state either way.
                            super.onError(response);
                            resultAdapter.clear();
                            animateToggle();
                            hasItemClicked = false;
                            progressHUD.dismiss();
                        }

                        @Override
                        public void onSuccess(Response<ZeJiTongShengBean> response) {
                            // A null body clears only after a tap, a null list always clears, and
                            // a list is added only after a tap. The toggle and dismissal run in
                            // every case.
                            ZeJiTongShengBean body = response.body();
                            if (body != null) {
                                List<ZeJiTongShengBean.DecBean> resultResponses = body.getDec();
                                if (resultResponses != null) {
                                    if (hasItemClicked) {
                                        resultAdapter.addData(resultResponses, idStr);
                                    }
                                } else {
                                    resultAdapter.clear();
                                }
                            } else {
                                if (hasItemClicked) {
                                    resultAdapter.clear();
                                }
                            }
                            animateToggle();
                            hasItemClicked = false;
                            progressHUD.dismiss();
                        }

                        @Override
                        public void onCacheSuccess(Response<ZeJiTongShengBean> response) {
                            // Cached responses go through the same path as network ones.
                            onSuccess(response);
                        }
                    });
        });
        // Starts unclickable; only a grid selection enables it.
        queryButton.setClickable(false);
        queryButton.invalidate();
        // Opens the collect page. The same button's location is the adapter's collect target.
        getTopBar().getRightButton2().setOnClickListener(v -> {
            Intent intent = new Intent(
                    this,
                    MllCollectActivity.class
            );
            startActivity(intent);
        });
    }

    // 需要匹配上面的动画过程
    int shownOffset = 0;
    /**
     * Multipliers on the list's "translationY" value. They start at 0 and -1 and become 1 and 0
     * after the first expand without property animation, where the list is moved by layout
     * instead.
     */
    int hiddenOffset = -1;
    float listTop;
    ListView resultList;
    private View dateSelectView;
    View emptyView;

    /**
     * Builds six animations from the current expanded value before it flips, and runs them
     * together for 500 ms with a linear interpolator. With expanded false, a 600 px grid and 80 dp
     * = 160 px, the list receives (600 + 160) * -1 = -760. The choose layout receives -(its height
     * + 30 dp) and the button gets "changesWidth" from 0 to half its width. The empty view and
     * date row receive 0.
     */
    private void animateToggle() {
        if (buttonWidth == 0) {
            buttonWidth = queryButton.getWidth();
        }
        j_2 heightAnimation = j_2.Q(chooseLayout, "translationY", (chooseLayout.getHeight() + ScreenUtils.dipToPx(this, 30)) * (expanded ? 0 : -1));
        j_2 listHeightAnim = j_2.Q(resultList, "translationY", (timeGrid.getHeight() + ScreenUtils.dipToPx(this, 80)) * (expanded ? shownOffset : hiddenOffset));
        j_2 queryButtonHeightAnim = j_2.Q(queryButton, "changesWidth", expanded ? buttonWidth / 2 : 0, expanded ? 0 : buttonWidth / 2);
        final j_2 emptyHeightAnim = j_2.Q(emptyView, "translationY", (timeGrid.getHeight() + ScreenUtils.dipToPx(this, 80)) * (expanded ? 1 : 0));
        final j_2 selectViewAnim = j_2.Q(dateSelectView, "translationY", ScreenUtils.dipToPx(this, 40) * (expanded ? -1 : 0));
        animFrame = 0;
        n queryButtonColor = new n();
        queryButtonColor.L(getResources().getColor(R.color.mll_main_hong));
        queryButtonColor.g(new LinearInterpolator());
        queryButtonColor.I(new m<Integer>() {
            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                String frameInfo = animFrame + ",fraction:" + fraction;
                animFrame++;
                return UiUtils.evaluateColor(expanded ? new int[]{getResources().getColor(R.color.mll_left_menu_xia_text), getResources().getColor(R.color.mll_main_hong)} : new int[]{getResources().getColor(R.color.mll_main_hong), getResources().getColor(R.color.mll_left_menu_xia_text)}, 40f, fraction * 40f);
            }
        });
        queryButtonColor.u(new n.g_2() {
            @Override
            public void a(n animation) {
                int col = (int) animation.A();
                queryButton.setColor(col);
            }
        });

        c animChanges = new c();
        animChanges.r(heightAnimation, listHeightAnim, queryButtonHeightAnim, emptyHeightAnim, selectViewAnim, queryButtonColor);
        animChanges.f(500);
        animChanges.g(new LinearInterpolator());
        animChanges.i();
        // Set after the start call, so query clicks and back presses made before the flip are
        // refused.
        isAnimating = true;
        animChanges.a(new a.a_2() {
            @Override
            public void b(a animation) {

            }

            @Override
            public void c(a animation) {

            }

            @Override
            public void a(a animation) {
                // Flips the state, then sets the button text for the new state.
                expanded = !expanded;
                isAnimating = false;
                if (expanded) {
                    queryButton.setText(getString(R.string.year_2021_mll_zeri_timecloose_again));
                    if (!SdkUtils.supportsPropertyAnimation()) {
                        // Without property animation the list is placed by layout: its top is 50
                        // dp and its height is the grid's measured height.
                        resultList.layout(resultList.getLeft(),
                                ScreenUtils.dipToPx(MllZeRiTimeChoose.this, 50),
                                resultList.getRight(),
                                timeGrid.getMeasuredHeight() + ScreenUtils.dipToPx(MllZeRiTimeChoose.this, 50));
                        resultList.clearAnimation();
                        // The offsets change so later toggles match the list's laid-out position.
                        shownOffset = 1;
                        hiddenOffset = 0;
                    } else {
                        // The empty view is attached to the list only on devices with property
                        // animation.
                        resultList.setEmptyView(emptyView);
                    }
                } else {
                    queryButton.setText(getString(R.string.year_2021_mll_zeri_timecloose_start));
                    if (!SdkUtils.supportsPropertyAnimation()) {
                        // Puts the list back at listTop; with listTop 300 and a grid measured at
                        // 600 it spans 300 to 900.
                        resultList.layout(
                                resultList.getLeft(),
                                (int) listTop,
                                resultList.getRight(),
                                timeGrid.getMeasuredHeight() + (int) listTop);
                        resultList.clearAnimation();
                    }
                }
            }

            @Override
            public void d(a animation) {

            }
        });
    }

    @Override
    public void onBackPressed() {
        // While results are shown, back collapses them instead of leaving the page. A back during
        // the collapse is ignored, so expanded flips once.
        if (expanded) {
            if (!isAnimating) {
                animateToggle();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_2021_activity_mll_zeri_timechoose);
        setFullScreen(false);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (needReload) {
            List<ZeRiBean> collectBeans = resultAdapter.getData();
            resultAdapter = new ZeRiResultAdapter(collectBeans, yiJiBean.getType() * 100 + yiJiBean.getId(), isSpecial, this);
            resultAdapter.setCollectTarget(UiUtils.getViewLocation(this, getTopBar().getRightButton2()));
            resultAdapter.setCheckButton(checkButton);
            resultList.setAdapter(resultAdapter);
        }
    }

    @Override
    public void applyBaseLayout(ImageButton button) {
        SkinUtils.applySkin(findViewById(R.id.mll_base_layout),
                MllZeRiTimeChoose.this);
    }

    @Override
    public void initTitle() {
        MllTopBarView view = getTopBar();
        String exras = getIntent().getStringExtra("exras_title");
        yiJiBean = new YiJiBean(exras);
        isSpecial = yiJiBean.getYiji() == 0;
        String nameStr = yiJiBean.getYiJiStr(this);
        idStr = yiJiBean.getIdStr(this);
        view.getTopTextView().setText(nameStr + ":" + idStr);
        setTopBarBackground(R.color.mll_zhuse_huan);
        rightButton = view.getRightButton();
        rightButton2 = view.getRightButton2();
        rightButton.setVisibility(View.VISIBLE);
        rightButton2.setVisibility(View.VISIBLE);
    }
}
