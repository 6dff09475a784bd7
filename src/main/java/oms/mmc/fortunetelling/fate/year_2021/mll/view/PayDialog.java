/*
 * Shows a purchase dialog for three options that can be bought singly, in pairs or all together,
 * priced from a list indexed by product: indices 0–2 are single options, 3–5 are pairs and 6 is
 * the full set. onCreate fills that list with placeholder prices, asks productCatalog for store
 * SKU details and overwrites matching entries, then redraws the price labels and the confirm
 * button. Options the user cannot already access start selected, and OptionClickListener,
 * computeProductIndex and refreshConfirmButton share the selection array and count. On confirm,
 * the registered listener starts a payment through payManager for the computed index, so
 * setActivity must have been called before then.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.fortunetelling.fate.mll.pay.MllPayManager;
import oms.mmc.fortunetelling.fate.mll.pay.PaymentParams;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.GmPriceDetails;
import oms.mmc.fortunetelling.fate.year_2021.mll.utils.MllPayHelper;
import oms.mmc.widget.BaseDialog;

public class PayDialog extends BaseDialog implements View.OnClickListener {

    private ImageView zhiNanImage, shengXiaoImage;
    private TextView tipView;
    private TextView priceView, originalPriceView, discountView1, discountView2, discountView3, blessingView;
    private View optionView1, optionView2, optionView3;

    /**
     * One price entry per product index, filled in onCreate, so every price method relies on
     * onCreate having run first.
     */
    private List<GmPriceDetails> priceDetails;
    private View.OnClickListener cancelListener;
    private View.OnClickListener confirmListener;

    private Button cancelButton;
    Button confirmButton;
    /**
     * Which of the three options is chosen, indexed 0–2 by option view; onCreate and
     * OptionClickListener keep selectedCount in step with it, clamped to 0–3.
     */
    boolean[] selectedOptions = new boolean[3];
    int selectedCount = 0;
    Activity activity;
    MllPayHelper productCatalog;
    private MllPayManager payManager;

    public PayDialog(Context context, MllPayHelper productCatalog, MllPayManager payManager) {
        super(context);
        this.payManager = payManager;
        this.productCatalog = productCatalog;
    }

    /**
     * Converts store micro-units to a price rounded to two decimals: 12,345,678 micros gives
     * 12.345678, times 100 is 1234.5678, rounded to 1235, divided back to 12.35.
     */
    private float microToPrice(long microPrice) {
        return Math.round(microPrice / 1000000F * 100) / 100F;
    }

    // One option: its own product; two options: 2 + sum of their indices; otherwise the full bundle.
    private int computeProductIndex() {
        // Zero and three selected both end here and map to index 6. With two, the sum of the
        // pair's indices is unique, so options 0 and 1 give 3, 0 and 2 give 4, and 1 and 2 give 5.
        if (selectedCount != 1 && selectedCount != 2)
            return 6;
        if (selectedCount == 2) {
            int sum = 0;
            for (int i = 0; i < 3; ++i) {
                if (selectedOptions[i]) sum += i;
            }
            return 2 + sum;
        }
        // Exactly one flag is set, so the loop leaves i at that option's index.
        int i = 0;
        for (int j = 0; j < 3; ++j) {
            if (selectedOptions[j])
                i = j;
        }
        return i;
    }

    /**
     * Wires confirm to onConfirm and stores the activity before showing, so startPurchase has an
     * activity to pass when the button is pressed.
     */
    public static void showPayDialog(Activity activity, MllPayHelper productCatalog, MllPayManager payManager) {
        PayDialog dialog = new PayDialog(activity, productCatalog, payManager);
        dialog.setConfirmListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.onConfirm();
            }
        });
        dialog.setActivity(activity);
        dialog.show();
    }

    /**
     * Writes every price label from priceDetails: the bundle price at index 6 goes into priceView
     * through the HTML string resource, and each single price goes into its discount view as
     * currency, newline, amount.
     */
    private void updatePriceViews() {
        String priceStringHtml = String.format(getContext().getString(R.string.mll_pay_jiage3),
                priceDetails.get(6).getPriceCurrencyCode() + priceDetails.get(6).getPrice());
        if (null == priceDetails)
            return;
        if (null != discountView1)
            discountView1.setText(priceDetails.get(0).getPriceCurrencyCode() + "\n" + priceDetails.get(0).getPrice());
        if (null != discountView2)
            discountView2.setText(priceDetails.get(1).getPriceCurrencyCode() + "\n" + priceDetails.get(1).getPrice());
        if (null != discountView3)
            discountView3.setText(priceDetails.get(2).getPriceCurrencyCode() + "\n" + priceDetails.get(2).getPrice());
        Spanned sp = Html.fromHtml(priceStringHtml);

        if (null != priceView)
            priceView.setText(sp);
        // The original price is the three single prices added and formatted with two decimals
        // after the currency of entry 0, so 35 + 35 + 35 = 105 shows as HKD105.00; a failure here
        // is printed and the rest of the method still runs.
        try {
            float originalTotalPrice =
                    priceDetails.get(0).getPrice() + priceDetails.get(1).getPrice() + priceDetails.get(2).getPrice();
            DecimalFormat df = new DecimalFormat(".00");
            String originalPriceStringHtml = df.format(originalTotalPrice);
            originalPriceStringHtml = priceDetails.get(0).getPriceCurrencyCode() + originalPriceStringHtml;
            if (null != originalPriceView)
                originalPriceView.setText(originalPriceStringHtml);
        } catch (Exception ignored) {
            ignored.printStackTrace();
        }
        // Strikes through the original price so it reads as the undiscounted total next to the
        // bundle price.
        if (null != originalPriceView)
            originalPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The blessing text is filled with AppInfo's default year and rendered as HTML.
        if (null != blessingView) {
            String blessingHtml = String.format(getContext().getString(R.string.year_2021_mll_pay_zhufu),
                    AppInfo.getInstance().getDefaultYear() + "");
            blessingView.setText(Html.fromHtml(blessingHtml));
        }
    }

    void onConfirm() {
        startPurchase();
    }

    /**
     * Passes the stored activity, new PaymentParams and the index for the current selection;
     * reached from the confirm click, whose handler dismisses the dialog afterwards.
     */
    void startPurchase() {
        payManager.startPayment(activity, new PaymentParams()
                , computeProductIndex());
    }

    public PayDialog setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    /**
     * 刷新以下确定按钮
     */
    void refreshConfirmButton() {
        // The label shows the price of the product the selection buys (computeProductIndex). With
        // nothing selected the button is disabled and shows the currency followed by "0.0".
        if (confirmButton != null) {
            // A single option and a pair both price the label at computeProductIndex's entry:
            // option 2 alone reads index 2, options 0 and 2 read index 4.
            if (selectedCount == 1) {
                confirmButton.setEnabled(true);
                confirmButton.setText(String
                        .format(getContext().getString(R.string
                                .year_2021_mll_pay_zhifu), priceDetails.get(computeProductIndex()).getPriceCurrencyCode() + priceDetails.get(computeProductIndex()).getPrice()));
            } else if (selectedCount == 2) {
                confirmButton.setText(String
                        .format(getContext().getString(R.string.year_2021_mll_pay_zhifu), priceDetails.get(computeProductIndex()).getPriceCurrencyCode() + priceDetails.get(computeProductIndex()).getPrice()));
            } else if (selectedCount == 3) {
                // All three selected reads index 6 directly, the same entry computeProductIndex
                // returns for three.
                confirmButton.setText(String
                        .format(getContext().getString(R.string.year_2021_mll_pay_zhifu), priceDetails.get(6).getPriceCurrencyCode() + priceDetails.get(6).getPrice()));
            } else {
                confirmButton.setEnabled(false);
                confirmButton.setText(String.format(getContext().getString(R.string
                        .year_2021_mll_pay_zhifu), priceDetails.get(0).getPriceCurrencyCode() + 0f));
            }
        }
    }

    // 设置确定按钮事件
    public PayDialog setConfirmListener(View.OnClickListener listener) {
        confirmListener = listener;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.year_2021_dialog_pay_v2_layout);

        zhiNanImage = findViewById(R.id.iv_zhi_nan);
        shengXiaoImage = findViewById(R.id.iv_sheng_xiao);
        tipView = findViewById(R.id.tv_tip);
        cancelButton = (Button) findViewById(R.id.mll_cancel_but);
        confirmButton = (Button) findViewById(R.id.mll_confirm_but);
        blessingView = (TextView) findViewById(R.id.mll_zhufuyu);
        priceView = (TextView) findViewById(R.id.mll_dialog_pay_jiage);
        originalPriceView = (TextView) findViewById(R.id.mll_dialog_pay_yuanjia);
        discountView1 = (TextView) findViewById(R.id.mll_pay_dajia_01);
        discountView2 = (TextView) findViewById(R.id.mll_pay_dajia_02);
        discountView3 = (TextView) findViewById(R.id.mll_pay_dajia_03);
        optionView1 = findViewById(R.id.mll_dialog_pay_xuanze_01);
        optionView2 = findViewById(R.id.mll_dialog_pay_xuanze_02);
        optionView3 = findViewById(R.id.mll_dialog_pay_xuanze_03);

        // Seeds one entry per product id with placeholder HKD prices (35 for indices 0–2, 70 for
        // 3–5 and 63 beyond) so the labels have values before store details arrive; entries keep
        // list order, so list index equals product index.
        priceDetails = new ArrayList<>();
        for (int i = 0; i < MllPayHelper.productIds.length; i++) {
            GmPriceDetails gd = new GmPriceDetails();
            float price = 70;
            if (i <= 2) {
                price = 35;
            } else if (i <= 5) {
                price = 70;
            } else {
                price = 63;
            }
            gd.setPrice(price);
            gd.setSku(MllPayHelper.productIds[i]);
            gd.setPriceCurrencyCode("HKD");
            priceDetails.add(gd);
        }

        //生肖：虎或牛
        String html;
        // Compares AppInfo's selected year with its default year to pick the image pair and the
        // character formatted into the tip string resource.
        if (AppInfo.getInstance().getSelectedYear() == AppInfo.getInstance().getDefaultYear()) {
            //默认是虎
            zhiNanImage.setImageResource(R.drawable.mll_yanianyunheng);
            shengXiaoImage.setImageResource(R.drawable.mll_shengxiaoyuncheng);
            html = String.format(getContext().getString(R.string.year_2021_mll_yanniandashizhinan), "虎");
        } else {
            zhiNanImage.setImageResource(R.drawable.mll_yanianyunheng_niu);
            shengXiaoImage.setImageResource(R.drawable.mll_shengxiaoyuncheng_niu);
            html = String.format(getContext().getString(R.string.year_2021_mll_yanniandashizhinan), "牛");
        }
        tipView.setText(html);

        // Requests store details for all product ids; each returned SKU overwrites the matching
        // entry's price, converted from micros, and its currency, then labels and button are
        // redrawn. A null or empty result leaves the placeholders in place.
        productCatalog.onSkuDetails(Arrays.asList(MllPayHelper.productIds),
                new SkuDetailsResponseListener() {
                    @Override
                    public void onSkuDetailsResponse(BillingResult responseCode, List<SkuDetails> skuDetailsList) {
                        if (skuDetailsList != null && skuDetailsList.size() > 0) {
                            for (SkuDetails f : skuDetailsList)
                                for (GmPriceDetails tmp : priceDetails) {
                                    if (f.getSku().equals(tmp.getSku())) {
                                        tmp.setSku(f.getSku());
                                        tmp.setPrice(microToPrice(f.getPriceAmountMicros()));
                                        tmp.setPriceCurrencyCode(f.getPriceCurrencyCode());
                                    }
                                }
                            updatePriceViews();
                            refreshConfirmButton();
                        }
                    }
                }
        );

        // Draws the placeholder prices; the callback above redraws them when store details come
        // back.
        updatePriceViews();
        getTopView().setVisibility(View.GONE);
        getBottomView().setVisibility(View.GONE);


        // Confirm notifies its listener first and then closes, while cancel closes first and then
        // notifies.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) confirmListener.onClick(v);
                dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (cancelListener != null)
                    cancelListener.onClick(v);
            }
        });

        // An option the user cannot yet access gets a click listener and starts selected, adding
        // to selectedCount; an accessible one is disabled and stays out of the selection. The
        // three blocks differ only in index and view.
        if (!MllPayHelper.canAccess(getContext(), 0)) {
            optionView1.setOnClickListener(new OptionClickListener());
            optionView1.setSelected(true);
            this.selectedCount++;
            this.selectedOptions[0] = true;
        } else {
            optionView1.setEnabled(false);
        }

        if (!MllPayHelper.canAccess(getContext(), 1)) {
            optionView2.setOnClickListener(new OptionClickListener());
            optionView2.setSelected(true);
            this.selectedCount++;
            this.selectedOptions[1] = true;
        } else {
            optionView2.setEnabled(false);
        }

        if (!MllPayHelper.canAccess(getContext(), 2)) {
            optionView3.setOnClickListener(new OptionClickListener());
            optionView3.setSelected(true);
            this.selectedCount++;
            this.selectedOptions[2] = true;
        } else {
            optionView3.setEnabled(false);
        }
        // Sets the button label and enabled state for the initial selection; if all three options
        // are accessible the count is 0 and the button is disabled.
        refreshConfirmButton();
    }

    /**
     * Toggles the option whose view was clicked, keeps selectedCount in step, clamped to 0–3, and
     * then redraws the confirm button for the new selection.
     */
    class OptionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // A view id not matched below falls back to option 0.
            int id = 0;
            if (v.getId() == R.id.mll_dialog_pay_xuanze_01) {
                id = 0;
            } else if (v.getId() == R.id.mll_dialog_pay_xuanze_02) {
                id = 1;
            } else if (v.getId() == R.id.mll_dialog_pay_xuanze_03) {
                id = 2;
            }
            selectedOptions[id] = !selectedOptions[id];
            if (selectedOptions[id]) {
                v.setSelected(true);
                //  selectedCount single two triple
                if (selectedCount < 3) selectedCount++;
            } else {
                v.setSelected(false);
                if (selectedCount > 0) selectedCount--;
            }
            refreshConfirmButton();
        }
    }
}
