/*
 * Lists the coupons for the product named in the incoming PayIntentParams, fetched through
 * PayOrderManager.requestPrize. The callback's content fills two parallel lists, ids and names,
 * and the adapter shows the names. A tap returns that row's coupon to the caller and closes the
 * screen.
 */
package oms.mmc.pay.prize;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.pay.MMCPayController;
import oms.mmc.pay.PayIntentParams;
import oms.mmc.pay.PayOrderManager;
import oms.mmc.pay.util.PayUtils;

/**
 * The user's coupons for the product being paid, asked of the prize server; picking one returns it
 * to the pay screen (result 10001, extras "prize" and "prize_name").
 */
public class MMCPrizeActivity extends BaseMMCActivity {

    /**
     * ids and names stay index-aligned: entry i of each describes the same coupon, and a row's
     * position picks from both.
     */
    private final List<String> ids = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The returned intent is the one this screen was started with plus the two extras, so
            // the caller also gets the pay params back.
            setResult(10001, getIntent().putExtra("prize", ids.get(position)).putExtra("prize_name", names.get(position)));
            finish();
        });
        setContentView(list);

        PayIntentParams params = getIntent().getParcelableExtra("com_velviria_pay_intent_params");
        PayOrderManager.getInstance(this).requestPrize(params.userId, params.productId, params.activityId, 1,
                PayUtils.getChannel(this), params.appId, new MMCPayController.PayResultListener() {
                    @Override
                    public void onPayResult(String content, int status) {
                        // status is not read. Whatever content comes back is parsed, and a reply
                        // that does not parse lists nothing.
                        showPrizes(content);
                    }
                });
    }

    /** content: [{"prizeid": ..., "name": ...}]; anything else lists nothing. */
    private void showPrizes(String content) {
        try {
            JSONArray prizes = new JSONArray(content);
            for (int i = 0; i < prizes.length(); i++) {
                JSONObject prize = prizes.getJSONObject(i);
                ids.add(prize.getString("prizeid"));
                names.add(prize.getString("name"));
            }
        } catch (JSONException | NullPointerException e) {
            // A bad entry part-way through clears both lists, so a partly read reply shows nothing
            // rather than half the coupons. A null content also lands here, through the
            // NullPointerException.
            ids.clear();
            names.clear();
        }
        adapter.notifyDataSetChanged();
    }
}
