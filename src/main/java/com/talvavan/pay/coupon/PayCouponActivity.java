/*
 * Coupon picker started for a result. It reads PayParams and the price from the incoming intent,
 * asks PayApi for the user's coupons and lists those the price reaches. A tap returns the chosen
 * coupon and the reduced price in that same intent. coupons and names are filled together, so one
 * list position indexes both.
 */
package com.talvavan.pay.coupon;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talvavan.pay.api.JsonUtils;
import com.talvavan.pay.api.PayApi;
import com.talvavan.pay.model.CouponModel;
import com.talvavan.pay.model.PayParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons from the pay server that the price meets; picking one returns it to the pay
 * screen with the price left to pay after it.
 */
public class PayCouponActivity extends Activity {

    private final List<CouponModel> coupons = new ArrayList<>();
    private final List<String> names = new ArrayList<>();

    /** The price left after the coupon, by the rules of the pay screen's own coupon choice. */
    private static float priceAfter(CouponModel coupon, float price) {
        if ("discount".equals(coupon.getType())) {
            // discount is the percent of the price that remains; 0 means no discounted amount, so
            // maxSave alone decides. Example: price 100, discount 80 and maxSave 10 give max(80,
            // 90) = 90.
            float discounted = coupon.getDiscount() != 0 ? coupon.getDiscount() / 100f * price : 0;
            return Math.max(discounted, price - coupon.getMaxSave());
        }
        // For other types the larger of the two remainders wins. Example: price 100, save 20 and
        // maxSave 30 give max(80, 70) = 80.
        return Math.max(price - coupon.getSave(), price - coupon.getMaxSave());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        setContentView(list);
        // A missing KEY_PRICE reads as 0, which then lets through only coupons whose scope amount
        // is 0 or less.
        final float price = getIntent().getFloatExtra("KEY_PRICE", 0);
        list.setOnItemClickListener((parent, view, position, id) -> {
            CouponModel coupon = coupons.get(position);
            // getIntent() is reused, so the result carries every incoming extra. KEY_PRICE is
            // overwritten with the price after the coupon, and the coupon itself goes as JSON
            // under KEY_MODEL.
            setResult(RESULT_OK, getIntent()
                    .putExtra("KEY_COUPON_ID", coupon.getScope().getCouponId())
                    .putExtra("KEY_COUPON_CODE", coupon.getCode())
                    .putExtra("KEY_COUPON_TITLE", coupon.getName())
                    .putExtra("KEY_PRICE", priceAfter(coupon, price))
                    .putExtra("KEY_MODEL", JsonUtils.toJson(coupon)));
            finish();
        });

        PayParams params = (PayParams) getIntent().getSerializableExtra("com_velviria_pay_intent_params");
        // getLingjiUserId is used when it is not empty, otherwise getUserId.
        String userId = TextUtils.isEmpty(params.getLingjiUserId()) ? params.getUserId() : params.getLingjiUserId();
        PayApi.fetchCoupons(this, "PayCouponActivity", userId, params.getCouponAppId(), params.getCouponRule(),
                params.getCouponExtend(), params.getCouponExtend2(), result -> {
                    // A null result means the call failed, and the list then stays empty.
                    if (result != null) {
                        for (CouponModel coupon : result) {
                            // only coupons whose minimum the price meets, as the pay screen picks
                            if (coupon.getScope().getAmount() > price) {
                                continue;
                            }
                            coupons.add(coupon);
                            names.add(coupon.getName());
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
