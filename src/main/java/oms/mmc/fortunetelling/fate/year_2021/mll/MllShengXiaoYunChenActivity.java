package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.fate.mll.view.GridAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.MllBaseActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;
import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.lib.fate.mll.adapter.AnimAdapter;
import oms.mmc.lib.fate.mll.adapter.BaseAnimAdapter;
import oms.mmc.mll.config.AppConfig;
import oms.mmc.mll.util.IntroLauncher;

/**
 * Grid of zodiac cells. Tapping a cell opens MllShengXiaoResultActivity with the mapped index as
 * "exras_index".
 */
public class MllShengXiaoYunChenActivity extends MllBaseActivity {

    private TextView dajieshuoButton;
    GridView gridView;
    GridAdapter adapter;
    private int[] iconRes;
    String[] shengXiaoNames;

    /**
     * -1 means no cell is waiting for its return animation. A grid tap sets it and onResume clears
     * it.
     */
    private int selectedIndex = -1;

    // Swaps the first two grid positions when both years match
    private int mapIndexForZodiac(int index) {
        // Example with both years equal: position 0 sends 1, and MllShengXiaoResultActivity swaps
        // it back to show title entry 0 and request 3. With different years, position 0 sends 0,
        // which shows title entry 1 and requests 2.
        int sharedPreferenceDefault = AppInfo.getInstance().getDefaultYear();
        int currentYear = AppInfo.getInstance().getCurrentYear();
        if (sharedPreferenceDefault == currentYear) {
            if (index == 0) {
                index = 1;
            } else if (index == 1) {
                index = 0;
            }
        }
        return index;
    }

    private void initShengXiaoViews() {
        dajieshuoButton = findViewById(R.id.mll_sxyc_dajieshuo);

        shengXiaoNames = getResources().getStringArray(R.array.year_2021_mll_shengxiaos);

        // The two branches differ only in the first two icons, which trade places, and in the
        // character inserted into the button label. iconRes holds one drawable per grid cell, in
        // grid order.
        if (AppInfo.getInstance().getCurrentYear() == AppInfo.getInstance().getDefaultYear()) {
            iconRes = new int[]{R.drawable.year_2020_mll_shengxiao_sel3, R.drawable.year_2020_mll_shengxiao_sel2,
                    R.drawable.year_2020_mll_shengxiao_sel4, R.drawable.year_2020_mll_shengxiao_sel5,
                    R.drawable.year_2020_mll_shengxiao_sel6, R.drawable.year_2020_mll_shengxiao_sel7,
                    R.drawable.year_2020_mll_shengxiao_sel8, R.drawable.year_2020_mll_shengxiao_sel9,
                    R.drawable.year_2020_mll_shengxiao_sel10, R.drawable.year_2020_mll_shengxiao_sel11,
                    R.drawable.year_2020_mll_shengxiao_sel12, R.drawable.year_2020_mll_shengxiao_sel1,};
            dajieshuoButton.setText(String.format(getString(R.string.year_2021_mll_sxyc_dajiesuo_pig), "虎"));
        } else {
            // Only this branch overwrites the first two names with fixed literals, replacing the
            // resource array's entries at those positions.
            shengXiaoNames[0] = "牛";
            shengXiaoNames[1] = "虎";

            iconRes = new int[]{R.drawable.year_2020_mll_shengxiao_sel2, R.drawable.year_2020_mll_shengxiao_sel3,
                    R.drawable.year_2020_mll_shengxiao_sel4, R.drawable.year_2020_mll_shengxiao_sel5,
                    R.drawable.year_2020_mll_shengxiao_sel6, R.drawable.year_2020_mll_shengxiao_sel7,
                    R.drawable.year_2020_mll_shengxiao_sel8, R.drawable.year_2020_mll_shengxiao_sel9,
                    R.drawable.year_2020_mll_shengxiao_sel10, R.drawable.year_2020_mll_shengxiao_sel11,
                    R.drawable.year_2020_mll_shengxiao_sel12, R.drawable.year_2020_mll_shengxiao_sel1};
            dajieshuoButton.setText(String.format(getString(R.string.year_2021_mll_sxyc_dajiesuo_pig), "牛"));
        }

    }

    private void setupListeners() {
        // INVISIBLE hides the view but keeps its layout space. Its click handler also checks
        // AppConfig.isPigYear, so in that case a click does nothing.
        if (AppConfig.isPigYear) {
            findViewById(R.id.mll_sxyc_mllkaiyun).setVisibility(View.INVISIBLE);
        } else {
            findViewById(R.id.mll_sxyc_mllkaiyun).setVisibility(View.VISIBLE);
        }

        gridView = findViewById(R.id.mml_shengxiao_gv);
        adapter = new GridAdapter(shengXiaoNames, iconRes);
        BaseAnimAdapter wrapperAdapter = new AnimAdapter(adapter, 0L);
        wrapperAdapter.setAbsListView(gridView);
        gridView.setAdapter(wrapperAdapter);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                selectedIndex = position;
                // The scale values run from 1.0 down to 0.0. onResume passes the same list
                // reversed, ending at 1.0.
                ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 1.0f, 1.2f, 0.9f, 1.1f, 0.95f, 1.02f, 0.0f, 0.0f, 0.0f);
                ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 1.0f, 1.2f, 0.9f, 1.1f, 0.95f, 1.02f, 0.0f, 0.0f, 0.0f);
                AnimatorSet set = new AnimatorSet();
                set.play(animX).with(animY);
                set.setDuration(500);
                set.addListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The result screen is started from the set's listener rather than
                        // directly in onItemClick. It is sent the mapped index, not the raw grid
                        // position.
                        Intent it = new Intent(MllShengXiaoYunChenActivity.this, MllShengXiaoResultActivity.class);
                        it.putExtra("exras_index", mapIndexForZodiac(position));
                        startActivity(it);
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
                set.start();
            }
        });

        ((View) findViewById(R.id.mll_sxyc_dsjj)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntroLauncher.openIntro(MllShengXiaoYunChenActivity.this);
            }
        });

        dajieshuoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(MllShengXiaoYunChenActivity.this, MllShengXiaoDaJieShuoActivity.class);
                startActivity(it);
                MobclickAgent.onEvent(MllShengXiaoYunChenActivity.this, getString(R.string.year_2021_mll_sxyc_dajiesuo_pig));

            }
        });

        findViewById(R.id.mll_sxyc_mllkaiyun).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!AppConfig.isPigYear) {
                    WebBrowserActivity.openUrl(MllShengXiaoYunChenActivity.this, "https://store.example/specialtemplate/speical/4327.html?channel=app_az_101025", getBaseContext().getPackageName());
                }
            }
        });

    }

    @Override
    public void onAnimEnd() {
        super.onAnimEnd();
        // The order matters. initShengXiaoViews assigns dajieshuoButton, shengXiaoNames and
        // iconRes, which setupListeners uses. If the two calls were reversed, the label listener
        // would be set on a null button. The null grid check sets the grid up once, although
        // onAnimEnd comes on every start.
        if (gridView == null) {
            initShengXiaoViews();
            setupListeners();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_2021_activity_mll_shengxiaoyunchen);
        setAnimIn(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only a grid tap sets selectedIndex, so gridView already exists whenever this branch
        // runs. Resetting it to -1 makes the return animation play once per tap.
        if (selectedIndex != -1) {
            View view = gridView.getChildAt(selectedIndex - gridView.getFirstVisiblePosition());
            ObjectAnimator animX = ObjectAnimator.ofFloat(view, "scaleX", 0.0f, 0.0f, 0.0f, 1.01f, 0.95f, 1.1f, 0.9f, 1.2f, 1.0f);
            ObjectAnimator animY = ObjectAnimator.ofFloat(view, "scaleY", 0.0f, 0.0f, 0.0f, 1.01f, 0.95f, 1.1f, 0.9f, 1.2f, 1.0f);
            AnimatorSet set = new AnimatorSet();
            set.play(animX).with(animY);
            set.setDuration(500);
            set.start();
            selectedIndex = -1;
        }
    }

    @Override
    public void onRightButtonClick(ImageButton button) {
        ShareHelper.shareImageByIndex(2, this);
    }

    @Override
    public void initContent() {
        getTopBar().getTopTextView().setText(getString(R.string.year_2021_mll_shengxiaoyunchen));
        setTopBarBackground(R.color.mll_zhuse_fenhong);
    }
}
