/*
 * Describes one selectable payment method, parsed from a JSON array string and passed between
 * components as a Parcelable. getDefaultParams picks one of two string resources depending on
 * Google Pay support and parseParams turns it into a list. filterAvailable then puts recommended
 * entries first and drops entries whose channel handler is missing.
 */
package oms.mmc.pay;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import oms.mmc.R;
import oms.mmc.pay.alipay.AliPayTask;
import oms.mmc.pay.unionpay.UnionPayHandler;
import oms.mmc.pay.wxpay.WXPayHelper;
import oms.mmc.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MMCPayOnLineParams implements Parcelable {
    /**
     * 各个支付方式的编号
     */
    public String paymodeId;
    /**
     * 各个支付方式的名称
     */
    public String paymodeName;
    /**
     * 是否推荐<br/>
     * 1:推荐<br/>
     * 0:不推荐
     */
    public String isRecommend;
    /**
     * 推荐语
     */
    public String recommendString;
    public String description;


    public MMCPayOnLineParams() {

    }

    /**
     * Read order must match writeToParcel field by field.
     */
    protected MMCPayOnLineParams(Parcel in) {
        this.paymodeId = in.readString();
        this.paymodeName = in.readString();
        this.isRecommend = in.readString();
        this.recommendString = in.readString();
        this.description = in.readString();
    }

    /**
     * 获取默认的支付列表
     */
    public static List<MMCPayOnLineParams> getDefaultParams(Context context, boolean hasGooglePay) {
        String param;
        if (hasGooglePay) {
            param = context.getString(R.string.com_velviria_pay_default_online_params_gm);
        } else {
            param = context.getString(R.string.com_velviria_pay_default_online_params);
        }
        return parseParams(param);
    }

    /**
     * 推荐的支付方式排在前面，并移除不可用的支付方式
     */
    public static List<MMCPayOnLineParams> filterAvailable(
            List<MMCPayOnLineParams> list,
            AliPayTask aliPayHandler,
            WXPayHelper wXPayHandler,
            UnionPayHandler uPayHandler) {
        // Only a "1" against a "0" is ordered; every other pair ties, and Collections.sort is
        // stable, so ties keep input order. Example: recommend flags 0,1,0,1 for A,B,C,D sort to
        // B,D,A,C.
        Collections.sort(list, new Comparator<MMCPayOnLineParams>() {
            @Override
            public int compare(MMCPayOnLineParams lhs, MMCPayOnLineParams rhs) {
                if (lhs.isRecommend.equals("1") && rhs.isRecommend.equals("0")) {
                    return -1;
                } else if (lhs.isRecommend.equals("0") && rhs.isRecommend.equals("1")) {
                    return 1;
                }
                return 0;
            }
        });
        // The list is changed in place, so it must be mutable; remove(i--) steps back so the
        // element shifted into slot i is checked next. Ids "1", "2" and "3" need the Alipay,
        // WeChat and UnionPay handler, "4" is always kept and any other id is dropped. Example:
        // ids 4,2,9 with no WeChat handler leave only 4.
        for (int i = 0; i < list.size(); i++) {
            MMCPayOnLineParams params = list.get(i);
            boolean isValid = true;
            if (params.paymodeId.equals("1")) {
                isValid = aliPayHandler != null;
            } else if (params.paymodeId.equals("2")) {
                isValid = wXPayHandler != null;
            } else if (params.paymodeId.equals("3")) {
                isValid = uPayHandler != null;
            } else if (params.paymodeId.equals("4")) {
                isValid = true;
            } else {
                isValid = false;
            }
            if (!isValid) {
                list.remove(i--);
            }
        }
        return list;
    }


    /**
     * Returns an empty list, never null, for empty input. On a JSON error the entries parsed
     * before it are kept: if the second of three entries lacks "description", only the first is
     * returned.
     */
    public static List<MMCPayOnLineParams> parseParams(final String paramsStr) {
        List<MMCPayOnLineParams> list = new LinkedList<MMCPayOnLineParams>();
        if (!TextUtils.isEmpty(paramsStr)) {
            try {
                JSONArray array = new JSONArray(paramsStr);
                for (int i = 0; i < array.length(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    MMCPayOnLineParams params = new MMCPayOnLineParams();
                    params.paymodeId = object.getString("paymodeId");
                    params.isRecommend = object.getString("isRecommend");
                    params.paymodeName = object.getString("paymodeName");
                    params.recommendString = object.getString("recommendString");
                    params.description = object.getString("description");
                    list.add(params);
                }
            } catch (JSONException e) {
                Logger.error("MMCPayOnLineParams", "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置出错", e);
            }
        } else {
            Logger.warn("MMCPayOnLineParams", "values/string 下面的com_mmc_pay_default_online_params字符串配置出错或者友盟在线参数配置为空");
        }
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "MMCPayOnLineParams={" +
                "paymodeId='" + paymodeId + '\'' +
                ", paymodeName='" + paymodeName + '\'' +
                ", isRecommend='" + isRecommend + '\'' +
                ", recommendString='" + recommendString + '\'' +
                ", description='" + description + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor.
        dest.writeString(this.paymodeId);
        dest.writeString(this.paymodeName);
        dest.writeString(this.isRecommend);
        dest.writeString(this.recommendString);
        dest.writeString(this.description);
    }

    public static final Creator<MMCPayOnLineParams> CREATOR = new Creator<MMCPayOnLineParams>() {
        @Override
        public MMCPayOnLineParams createFromParcel(Parcel source) {
            return new MMCPayOnLineParams(source);
        }

        @Override
        public MMCPayOnLineParams[] newArray(int size) {
            return new MMCPayOnLineParams[size];
        }
    };
}
