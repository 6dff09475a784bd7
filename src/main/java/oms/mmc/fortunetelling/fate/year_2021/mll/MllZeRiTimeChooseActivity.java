/*
 * Lets the user pick months in a grid, sends the chosen months with the YiJiBean id to the server,
 * and shows the returned days in a list. animateToggle switches between the month chooser and the
 * result list. The chooser slides up, the list and empty view slide into place, the date bar drops
 * in, and the query button widens and changes colour. The isExpanded flag holds the pre-toggle
 * state until the animation ends, and the static isAnimating flag blocks new queries and back
 * presses while it runs. initContent must build yiJiBean before initViews, which reads it.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lzy.okgo.model.Response;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.TypeEvaluator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.fortunetelling.fate.mll.view.MllTopBarView;
import oms.mmc.fortunetelling.fate.mll.view.RoundButton;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.ZeRiResultAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.ZeRiTimeGridAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.MllBaseActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.YiJiBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeJiTongShengBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ZeRiBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.JsonResponseConverter;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.MllRequestFactory;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;
import oms.mmc.mll.dialog.LoadingDialog;
import oms.mmc.mll.util.ViewUtils;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.DeviceUtils2;

public class MllZeRiTimeChooseActivity extends MllBaseActivity {
    /**
     * When set, onStart builds a new result adapter around the current data list, so rows redraw
     * on return.
     */
    protected static boolean needRefresh;
    private String yiJiIdStr;
    private boolean isFirstType;
    private GridView timeGridView;
    private RoundButton queryButton;
    /**
     * True while the result list is shown; it only changes in the animation end callback.
     */
    private boolean isExpanded;
    /**
     * Static, so it is shared by every instance of this activity; it is true from the start of a
     * toggle until its end callback.
     */
    private static boolean isAnimating = false;
    private LinearLayout chooseLayout;
    private View dateSelectView;
    public static final String TAG = MllZeRiTimeChooseActivity.class.getSimpleName();
    private TextView[] monthViews;
    private ZeRiTimeGridAdapter timeAdapter;
    private ImageButton checkButton;
    /**
     * Read lazily on the first toggle, because the button has no width before layout.
     */
    private float buttonFullWidth;
    private ZeRiResultAdapter resultAdapter;
    private YiJiBean yiJiBean;
    /**
     * Set by any grid tap and cleared after each response; a response replaces the list only while
     * it is true.
     */
    private boolean hasSelection;
    ListView resultList;
    View emptyView;


    private int frameCount = 1;
    // 结果列表 translationY 的方向系数，首次展开后改变
    int listShownFactor = 0;
    int listHiddenFactor = -1;
    /**
     * The list's translationY captured at first layout; pre-Honeycomb collapse lays the list back
     * out at this top.
     */
    float listTopOffset;

    /**
     * Each target is built from the current isExpanded, and the ObjectAnimators get one value, so
     * every view animates from where it is now to that target.
     */
    private void animateToggle() {
        if (buttonFullWidth == 0) {
            buttonFullWidth = queryButton.getWidth();
        }
        // Expanding (isExpanded false) lifts the chooser by its height plus 30dp, out of sight;
        // collapsing returns it to 0.
        final ObjectAnimator tranY = ObjectAnimator.ofFloat(chooseLayout, "translationY",
                (int) (chooseLayout.getHeight() + ActivityUtils.dipToPx(getActivity(), 30.0F)) * (isExpanded ? 0 : -1));
        // Example on the first expand: grid 600px and 80dp = 160px at density 2 give (600 + 160) *
        // -1 = -760. After a pre-Honeycomb relayout the factors change to 1 and 0.
        final ObjectAnimator resultTranslateY = ObjectAnimator.ofFloat(resultList, "translationY",
                (int) (timeGridView.getHeight() + ActivityUtils.dipToPx(getActivity(), 80.0F)) * (isExpanded ? listShownFactor : listHiddenFactor));
        // Drives RoundButton's changesWidth from 0 to half the button width when expanding, and
        // back to 0 when collapsing.
        final ObjectAnimator buttonTranslateX = ObjectAnimator.ofFloat(queryButton, "changesWidth", buttonFullWidth / 2 * (isExpanded ? 1 : 0), buttonFullWidth / 2 * (isExpanded ? 0 : 1));
        final ObjectAnimator emptyViewTran = ObjectAnimator.ofFloat(emptyView, "translationY",
                (int) (timeGridView.getHeight() + ActivityUtils.dipToPx(getActivity(), 80.0F)) * (isExpanded ? 1 : 0));
        // The date bar starts 40dp up (set in initViews); expanding brings it to 0 and collapsing
        // sends it back to -40dp.
        final ObjectAnimator dateSelTran = ObjectAnimator.ofFloat(dateSelectView, "translationY", ActivityUtils.dipToPx(getActivity(), 40.0F) * (isExpanded ? -1 : 0));
        frameCount = 0;
        // The single object value only gives the animator something to run; the evaluator below
        // ignores start and end.
        final ValueAnimator colorAnim = new ValueAnimator();
        colorAnim.setObjectValues(getResources().getColor(R.color.mll_main_hong));
        colorAnim.setInterpolator(new LinearInterpolator());
        colorAnim.setEvaluator(new TypeEvaluator<Integer>() {

            @Override
            public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
                String fa = "" + frameCount + ",fraction:" + fraction;
                ++frameCount;
                // Maps fraction onto a 0–40 range between two colours: fraction 0.5 gives 20,
                // halfway. Expanding fades main_hong to left_menu_xia_text, and collapsing does
                // the reverse.
                return ViewUtils.interpolateColor(isExpanded ?
                        new int[]{getResources().getColor(R.color.mll_left_menu_xia_text)
                                , getResources().getColor(R.color.mll_main_hong)}
                                : new int[]{getResources().getColor(R.color.mll_main_hong),
                                getResources().getColor(R.color.mll_left_menu_xia_text)
                        }, 40F, (40F * fraction));
            }

        });
        colorAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                queryButton.setColor(value);

            }
        });
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(tranY, resultTranslateY, buttonTranslateX, emptyViewTran, dateSelTran, colorAnim);
        animatorSet.setDuration(500);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.start();
        // Set right after start. The listener below is added before any end callback can fire,
        // because the set runs for 500ms.
        isAnimating = true;

        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Flipped only here, so every target computed at the start matched the state
                // before this toggle.
                isExpanded = !isExpanded;
                isAnimating = false;

                if (isExpanded) {
                    queryButton.setText(getString(R.string.year_2021_mll_zeri_timecloose_again));
                    // Before Honeycomb the translation only moves the drawing, not the touch
                    // bounds. The list is therefore laid out for real 50dp from the top with the
                    // grid's height, its animation is cleared, and the factors are swapped so
                    // later toggles start from this spot.
                    if (!DeviceUtils2.isHoneycombOrLater()) {
                        resultList.layout(resultList.getLeft(), (int) ActivityUtils.dipToPx(getActivity(), 50f),
                                resultList.getRight(), timeGridView.getMeasuredHeight() + (int) ActivityUtils.dipToPx(getActivity(), 50f));
                        resultList.clearAnimation();
                        listShownFactor = 1;
                        listHiddenFactor = 0;
                    } else {
                        // On newer devices the empty view is attached only here, so it shows only
                        // after the first expand and only if the results are empty.
                        resultList.setEmptyView(emptyView);
                    }
                } else {
                    queryButton.setText(getString(R.string.year_2021_mll_zeri_timecloose_start));
                    if (!DeviceUtils2.isHoneycombOrLater()) {
                        // Puts the old-device list back at the offset recorded at first layout,
                        // undoing the relayout done on expand.
                        resultList.layout(resultList.getLeft(), (int) listTopOffset, resultList.getRight(), timeGridView.getMeasuredHeight() + (int) listTopOffset);
                        resultList.clearAnimation();
                    }

                }
            }
        });
    }


    /**
     * Needs setContentView and yiJiBean to be ready: it reads yiJiBean for the empty text and the
     * adapter key.
     */
    private void initViews() {
        resultList = (ListView) findViewById(R.id.mll_result_list);
        dateSelectView = findViewById(R.id.mll_riqi_xz);
        timeGridView = (GridView) findViewById(R.id.mll_zeri_time_gv);
        queryButton = (RoundButton) findViewById(R.id.mll_zeri_chaxun);
        monthViews = new TextView[12];
        String[] yuefens = getResources().getStringArray(R.array.year_2021_mll_zeri_yuefen);
        for (int i = 0; i < 12; i++) {
            // Assumes the twelve month label ids are consecutive from mll_zeri_yue_00, and that
            // the string array has at least 12 entries.
            monthViews[i] = (TextView) findViewById(R.id.mll_zeri_yue_00 + i);
            monthViews[i].setText(yuefens[i]);
        }
        ViewHelper.setTranslationY(dateSelectView, -ActivityUtils.dipToPx(getActivity(), 40F));
        // Invisible 72x35dp overlay handed to the result adapter as its anchor view.
        checkButton = new ImageButton(getActivity());
        checkButton.setImageResource(R.drawable.mll_collect_check);
        checkButton.setBackgroundResource(R.color.oms_mmc_transparent);
        checkButton.setVisibility(View.INVISIBLE);
        addContentView(checkButton, new RelativeLayout.LayoutParams(ActivityUtils.dipToPx(getActivity(), 72), ActivityUtils.dipToPx(getActivity(), 35)));
        emptyView = LayoutInflater.from(this).inflate(R.layout.year_2021_mll_empty_layout, null);
        TextView emptyText = (TextView) emptyView.findViewById(R.id.mll_empty_text);
        String emptyStr = getString(R.string.year_2021_mll_zeri_emtpy_text);
        emptyView.setVisibility(View.GONE);
        // Fills the empty message with the yi/ji text followed by the id text.
        emptyText.setText(String.format(emptyStr, yiJiBean.getYiJiStr(getActivity()) + yiJiBean.getIdStr(getActivity())));
        // 空视图插在列表父布局的最后两个子控件之前
        ((ViewGroup) resultList.getParent()).addView(emptyView, ((ViewGroup) resultList.getParent()).getChildCount() - 2);
        timeAdapter = new ZeRiTimeGridAdapter();
        timeGridView.setAdapter(timeAdapter);
        chooseLayout = (LinearLayout) findViewById(R.id.mll_zeri_choose_layout);

        List<ZeRiBean> data = new ArrayList<ZeRiBean>();
        // The adapter key packs the type and id, e.g. type 2 and id 7 give 207.
        resultAdapter = new ZeRiResultAdapter(data, yiJiBean.getType() * 100 + yiJiBean.getId(), isFirstType, getActivity());
        resultAdapter.setAnchorView(checkButton);
        resultList.setAdapter(resultAdapter);
        timeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // toggleMonth returns the month's new state; true means it is now selected.
                // Position also indexes monthViews, so it must be below 12.
                boolean isSelected = timeAdapter.toggleMonth(position);
                hasSelection = true;
                TextView yueView = (TextView) view.findViewById(R.id.mll_time_gv_yue);
                TextView timeView = (TextView) view.findViewById(R.id.mll_time_gv_time);
                TextView yueziView = (TextView) view.findViewById(R.id.mll_time_gv_yuezi);
                ImageView img = (ImageView) view.findViewById(R.id.mll_time_gv_img);

                if (isSelected) {
                    view.setBackgroundResource(R.drawable.mll_shape_zire_time_sel);
                    yueView.setTextColor(getResources().getColor(R.color.oms_mmc_white));
                    yueziView.setTextColor(getResources().getColor(R.color.oms_mmc_white));
                    timeView.setTextColor(getResources().getColor(R.color.mll_text_hong));
                    img.setBackgroundResource(R.drawable.mll_zeri_gou_nor);
                    monthViews[position].setTextColor(getResources().getColor(R.color.mll_main_hong));
                } else {
                    view.setBackgroundResource(R.drawable.mll_shape_zire_time_nor);
                    yueView.setTextColor(getResources().getColor(R.color.mll_main_hong));
                    yueziView.setTextColor(getResources().getColor(R.color.mll_main_hong));
                    timeView.setTextColor(getResources().getColor(R.color.mll_zeri_zi));
                    img.setBackgroundResource(R.drawable.mll_zeri_gou_sel);
                    monthViews[position].setTextColor(getResources().getColor(R.color.mll_text_main_color));
                }
                // The query button works only while at least one month is selected.
                if (timeAdapter.getSelectedMonths().length <= 0) {
                    queryButton.setClickable(false);
                } else {
                    queryButton.setClickable(true);
                }
                queryButton.invalidate();
            }

        });
        // Runs once, on the grid's first layout, when its real height is known.
        timeGridView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Makes the list exactly as tall as the grid, aligns the empty view with it, and
                // records the list's offset and the anchor position of the top bar's second
                // button.
                if (resultList.getLayoutParams().height != timeGridView.getHeight()) {
                    resultList.getLayoutParams().height = timeGridView.getHeight();
                    resultList.requestLayout();
                    ViewHelper.setTranslationY(emptyView, ViewHelper.getTranslationY(resultList));
                    emptyView.setVisibility(View.GONE);
                    resultAdapter.setOffset(ViewUtils.getViewPosition(getActivity(), getTopBar().getRightButton2()));
                    listTopOffset = ViewHelper.getTranslationY(resultList);
                }

                // Removed on the first call even when the heights already matched.
                timeGridView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        queryButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final LoadingDialog dialog = new LoadingDialog(getActivity());
                dialog.show();
                // A tap during a toggle shows the dialog, dismisses it at once and sends no
                // request.
                if (isAnimating) {
                    dialog.dismiss();
                    return;
                }
                String selectedMonths = timeAdapter.getSelectedMonthsText();
                MllRequestFactory.getInstance().buildTongShengRequest(getActivity(), yiJiIdStr,
                        selectedMonths, MllZeRiTimeChooseActivity.TAG).execute(new JsonResponseConverter<ZeJiTongShengBean>() {

                    @Override
                    public void onCacheSuccess(Response<ZeJiTongShengBean> response) {
                        // A cached response takes the same path as a network one.
                        onSuccess(response);
                    }

                    @Override
                    public void onSuccess(Response<ZeJiTongShengBean> response) {
                        ZeJiTongShengBean res = response.body();
                        if (res != null) {
                            List<ZeJiTongShengBean.DecBean> dataList = res.getDec();
                            if (dataList != null) {
                                // Without a grid tap since the last response, for example when
                                // pressing "again" while expanded, the current list stays and only
                                // the toggle runs.
                                if (hasSelection) {
                                    resultAdapter.replaceWithDecBeans(dataList, yiJiIdStr);
                                }

                            } else {
                                resultAdapter.clearData();
                            }
                        } else if (hasSelection) {
                            resultAdapter.clearData();
                        }
                        // Every response, even an empty one, toggles the view and resets the
                        // selection flag.
                        animateToggle();
                        hasSelection = false;
                        dialog.dismiss();
                    }

                    @Override
                    public void onError(Response<ZeJiTongShengBean> response) {
                        super.onError(response);
                        // A failed request clears the list and still toggles, so the button never
                        // stays stuck.
                        resultAdapter.clearData();
                        animateToggle();
                        hasSelection = false;
                        dialog.dismiss();
                    }


                });

            }
        });
        // Disabled until a month is tapped in the grid.
        queryButton.setClickable(false);
        queryButton.invalidate();
        getTopBar().getRightButton2().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), MllCollectActivity.class);
                getActivity().startActivity(intent);
            }
        });

    }

    @Override
    public void initContent() {
        MllTopBarView topBar = getTopBar();
        yiJiBean = new YiJiBean(getIntent().getStringExtra("exras_title"));
        isFirstType = yiJiBean.getYiji() == 0;
        String title = yiJiBean.getYiJiStr(getActivity());
        yiJiIdStr = yiJiBean.getIdStr(getActivity());
        topBar.getTopTextView().setText(title + ":" + yiJiIdStr);
        setTopBarBackground(R.color.mll_zhuse_huan);
        rightButton3 = topBar.getRightButton();
        rightButton2 = topBar.getRightButton2();
        rightButton3.setVisibility(View.VISIBLE);
        rightButton2.setVisibility(View.VISIBLE);
    }

    private ImageButton rightButton3;
    private ImageButton rightButton2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_2021_activity_mll_zeri_timechoose);
        setAnimIn(false);
        initViews();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reuses the current data list in a new adapter, with the same key, offset and anchor as
        // the first one.
        if (needRefresh) {
            List<ZeRiBean> dataList = resultAdapter.getDataList();
            resultAdapter = new ZeRiResultAdapter(dataList, yiJiBean.getType() * 100 + yiJiBean.getId(), isFirstType, getActivity());
            resultAdapter.setOffset(ViewUtils.getViewPosition(getActivity(), getTopBar().getRightButton2()));
            resultAdapter.setAnchorView(checkButton);
            resultList.setAdapter(resultAdapter);
        }
    }

    @Override
    public void onBackPressed() {
        // Back while the results show collapses them instead of leaving. A back during the
        // collapse is ignored, so isExpanded flips once.
        if (isExpanded) {
            if (!isAnimating) {
                animateToggle();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onRightButtonClick(ImageButton btn) {
        View topView = findViewById(R.id.mll_base_layout);
        ShareHelper.shareView(topView, getActivity());
    }

}
