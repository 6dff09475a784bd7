/*
 * Result screen for one person's fortune, shown as pages. The birthday comes from the launching
 * Intent, or else the free date saved in prefs. That date drives a yun-cheng request whose reply
 * becomes an overall-fortune page and a monthly page. A pay handler from the page factory is wired
 * as callback. A purchase through it, a local "onPaySuccess" broadcast or a restore of orders held
 * on the server all go to onPaySuccess, which rebuilds the pages as paid. Once paid, back returns
 * to the main screen.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.talvavan.pay.Toaster;
import com.lzy.okgo.model.Response;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.MMCApplication;
import oms.mmc.fortunetelling.fate.mll.view.MllTopBarView;
import oms.mmc.fortunetelling.fate.mll.view.TabItem;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.PagerScrollerActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.MllYunChengBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.date.FortuneHtml;
import oms.mmc.fortunetelling.fate.year_2021.mll.fragment.LiuyueFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.fragment.ZodiacResultFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.JsonResponseConverter;
import oms.mmc.fortunetelling.fate.year_2021.mll.net.MllRequestFactory;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.ShareHelper;
import oms.mmc.fortunetelling.fate.year_2021.mll.utils.MllPayHelper;
import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.ui.pager.adapter.base.MllPagerAdapter;
import oms.mmc.mll.contract.MenuItems;
import oms.mmc.mll.lib.core.dialog.MllDialog;
import oms.mmc.mll.pay.PurchaseStatus;
import oms.mmc.mll.util.PrefsHelper;
import oms.mmc.numerology.Lunar;
import oms.mmc.pay.base.PageFactory;
import oms.mmc.pay.base.PayCallback;

public class MllGeRenResultActivity extends PagerScrollerActivity implements PayCallback {

    public static final String TAG = MllGeRenResultActivity.class.getSimpleName();

    private MllPayHelper payHandler;
    private boolean paid;
    private SharedPreferences freeMainPrefs;
    private String freeBirthday;
    private BroadcastReceiver payReceiver;
    private String birthday;
    /**
     * Read from the "exras_index" extra (default 0) and used only as the heavenly-stem and
     * earthly-branch index for the top-bar title.
     */
    int tabIndex;

    private void registerPayReceiver() {
        payReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast takes the same path as a direct purchase, with "mll_payitem", so it
                // also shows the success toast.
                onPaySuccess("mll_payitem");
            }
        };
        IntentFilter filter = new IntentFilter("onPaySuccess");
        // The broadcast comes from this app only (ContextCompat's flag form needs a newer core).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and above a receiver registered at runtime must declare whether it is
            // exported; older versions take the two-argument form.
            registerReceiver(payReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(payReceiver, filter);
        }
    }

    @Override
    public void onRightButtonClick(ImageButton button) {
        ShareHelper.shareImageByIndex(3, this);
    }

    @Override
    public void initContent() {
        MllTopBarView topBar = getTopBar();
        TextView topTextView = topBar.getTopTextView();

        // The title is stem plus branch for tabIndex followed by "日".
        String tianGan = Lunar.getTianGanString(this, Lunar.getTianGanIndex(tabIndex));
        String diZhi = Lunar.getDiZhiString(this, Lunar.getDiZhiIndex(tabIndex));
        topTextView.setText(tianGan + diZhi + "日");

        setTopBarBackground(R.color.mll_main_hong);

        topBar.getRightButton2().setImageResource(R.drawable.mll_lb);
    }

    @Override
    protected void initTabs() {
        // TextUtils.isEmpty treats null and "" alike, so the screen closes only when neither the
        // Intent nor the saved prefs supply a date.
        if (TextUtils.isEmpty(birthday) && TextUtils.isEmpty(freeBirthday)) {
            Toaster.show(this, getString(R.string.mll_has_no_date));
            finish();
            return;
        }

        // The Intent birthday wins; the saved free date is the fallback. With birthday null and a
        // saved free date, the saved date is sent.
        MllRequestFactory.getInstance().buildYunChengRequest(this, "", TextUtils.isEmpty(birthday) ? freeBirthday : birthday, "", TAG, AppInfo.getInstance().getYear())
                .execute(new JsonResponseConverter<MllYunChengBean>() {

                    @Override
                    public void onError(Response<MllYunChengBean> response) {
                        super.onError(response);
                        // On failure the load-state view offers a retry, which runs initTabs again
                        // with the same date choice.
                        pagerLoadStateView.setFail(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                initTabs();
                            }
                        });
                    }

                    @Override
                    public void onSuccess(Response<MllYunChengBean> response) {
                        MllYunChengBean yunChengBean = response.body();
                        MllYunChengBean.ZhengTiYunShiBean zhengTiYunShiBean = yunChengBean.getZhengTiYunShi();
                        MllYunChengBean.LiuYueYunShiBean liuYueYunShiBean = yunChengBean.getLiuYueYunShi();

                        if (zhengTiYunShiBean != null) {

                            // The title comes from the first dec entry, so the reply's overall
                            // section must carry at least one.
                            String title = zhengTiYunShiBean.getDec().get(0).getTitle();
                            List<String> titles = FortuneHtml.getZhengTiTitles(zhengTiYunShiBean);
                            List<String> contents = FortuneHtml.getZhengTiContents(zhengTiYunShiBean);


                            // The first group reads free; the adapter locks the others until paid.
                            fragments.add(new ZodiacResultFragment(title, titles, contents, 0));
                        }
                        // Pages are added in the order overall then monthly, matching the two tab
                        // titles built in initFragments; a missing section shifts the next page
                        // into the first slot.
                        if (liuYueYunShiBean != null) {
                            String html = FortuneHtml.buildLiuYueSummary(MllGeRenResultActivity.this, liuYueYunShiBean);

                            fragments.add(new LiuyueFragment(MllGeRenResultActivity.this, html));
                        }

                        // A new adapter is made for every reply, so after a rebuild the pager
                        // holds a fresh adapter over the refilled list.
                        adapter = new MllPagerAdapter(MllGeRenResultActivity.this, getSupportFragmentManager(), fragments);
                        viewPager.setAdapter(adapter);

                        pagerLoadStateView.hide();
                    }

                    @Override
                    public void onCacheSuccess(Response<MllYunChengBean> response) {
                        // A cached reply builds pages exactly as a network reply does.
                        onSuccess(response);
                    }
                });

    }

    @Override
    protected void initFragments() {

        tabs = new ArrayList<TabItem>();

        String[] titleArray = getResources().getStringArray(R.array.year_2021_mll_geren_titles);
        // Both tabs use the same colour and take their titles from the first two entries of the
        // array that onPageSelected also indexes.
        tabs.add(new TabItem(0, titleArray[0], R.color.mll_tab_textcolor_hong_sel));
        tabs.add(new TabItem(1, titleArray[1], R.color.mll_tab_textcolor_hong_sel));

    }

    /**
     * Null until onCreate has run, because the handler is only made there.
     */
    public MllPayHelper getPayHandler() {

        return payHandler;
    }

    public void initIndicator() {
        setIndicatorBackground(R.color.mll_main_hong);
        setCursorStyle(R.drawable.mll_yuncheng_titleindicator, getResources().getColor(R.color.mll_youbiao_hong));
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onSuccess() {
        onPaySuccess("mll_payitem");
    }

    public void onPaySuccess(String payitem) {

        MllDialog mllDialog = new MllDialog(this, R.style.MyDialog);
        mllDialog.show();

        // A restore passes "mll_restore", so it shows the dialog but no toast.
        if (payitem.equals("mll_payitem")) {
            Toast.makeText(MllGeRenResultActivity.this, "支付成功！", Toast.LENGTH_LONG).show();
        }

        // The page index is saved before the list is cleared so the reader stays on the same page
        // afterwards.
        int currentItem = viewPager.getCurrentItem();

        // The pages are built again from the reply, now paid, instead of added to the old ones.
        fragments.clear();
        // initTabs sends the request again; its success callback builds the new adapter when the
        // reply arrives.
        initTabs();
        viewPager.setAdapter(adapter);

        // From here on, back goes to the main screen instead of the previous one.
        paid = true;

        viewPager.setCurrentItem(currentItem);
    }

    @Override
    public void onCancel() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded so the handler's controller and order-result dispatch see purchase results
        // started from this screen.
        payHandler.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        if (paid) {
            Intent intent = new Intent(MllGeRenResultActivity.this, MllMainActivity.class);
            // CLEAR_TOP removes any screens above an existing MllMainActivity, so back after a
            // purchase does not return through the unpaid screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setAnimIn(false);

        // Saved dates are read before anything else that needs them; the free date defaults to ""
        // when none is stored.
        freeMainPrefs = getSharedPreferences("freeMain", Context.MODE_PRIVATE);

        freeBirthday = freeMainPrefs.getString("free_date_birthday", "");
        tabIndex = getIntent().getIntExtra("exras_index", 0);
        birthday = getIntent().getStringExtra("extra_birthday");

        PageFactory pageFactory = ((MMCApplication) getApplication()).getPageFactory();
        payHandler = (MllPayHelper) pageFactory.createInstance(this, "mll_paykey_2021");
        // Creates the handler's MMCPayController, which handleActivityResult and onCleanup depend
        // on.
        payHandler.onRestoreState(savedInstanceState);

        // While the gate is locked, restores the orders the pay server holds as paid. Built pages
        // are rebuilt as a purchase does; a first build still to come reads the stored orders.
        if (!MllPayHelper.canAccess(this, 0)) {
            PurchaseStatus.create(this).checkAndPay(this, restored -> {
                if (restored && !isFinishing() && adapter != null) {
                    onPaySuccess("mll_restore");
                }
            });
        }

        // Makes this activity receive the handler's onSuccess, onError and onCancel.
        payHandler.setCallback(this);

        // Until "is_mark_done" is set, every visit turns "display_comment" on again.
        if (!PrefsHelper.getBoolean(this, "is_mark_done")) {
            PrefsHelper.putBoolean(this, "display_comment", true);
        }

        initIndicator();
        super.onCreate(savedInstanceState);

        final String[] titleArray = getResources().getStringArray(R.array.year_2021_mll_geren_titles);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs an analytics event under the fourth menu item name, with the selected
                // page's tab title as its value.
                MobclickAgent.onEvent(MllGeRenResultActivity.this, MenuItems.menuItems[3], titleArray[position]);
            }
        });

        // Registered last, after setup; onDestroy removes it only if it was created.
        registerPayReceiver();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (payReceiver != null) {
            unregisterReceiver(payReceiver);
        }
    }
}
