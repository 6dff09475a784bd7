/*
 * Base for pay screens: it records purchases locally and decides whether paid content is unlocked.
 * saveOrder writes a true flag keyed by the product id into an OrderMap under AppConfig.appId and
 * stores it with OrderStorage. hasPermission maps a type code from 0 to 6 onto one product or an
 * AND of product flags. When the selected year is the current year it reads the Year2022 flags,
 * otherwise the basic service flags. canAccess derives the type from a day number, and the pay
 * callbacks forward to PayActivityBase's notify methods.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.utils;

import android.content.Context;

import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.List;

import oms.mmc.app.fate.core.AppInfo;
import oms.mmc.mll.config.AppConfig;
import oms.mmc.mll.pay.PurchaseStatus;
import oms.mmc.pay.base.PayActivityBase;
import oms.mmc.order.OrderMap;
import oms.mmc.order.OrderStorage;
import oms.mmc.pay.MMCPayController;

public abstract class MllPayHelper extends PayActivityBase implements MMCPayController.ServiceCallback {

    public void onSkuDetails(List<String> skuDetailsList, SkuDetailsResponseListener billingResult) {
    }

    public static void saveOrder(String prod, Context context) {
        // Saving the same product again rewrites the same true flag, so repeats are harmless.
        OrderMap map = OrderMap.newInstance(prod, AppConfig.appId);
        map.putBoolean(prod, true);
        OrderStorage.save(context, map);
    }

    public static String[] productIds = new String[]{
            "mll_ynzn_gryc_2021", "mll_hyfsz_tzzn_2021",
            "mll_sxyc_zjts_2021",
            "mll_ynzn_gryc_hyfsz_tzzn_2021", "mll_ynzn_gryc_sxyc_zjts_2021",
            "mll_hyfsz_tzzn_sxyc_zjts_2021", "mllsxyc_qk_2021"};

    /**
     * @param type 0, 1, 2: a single product; 3: products 0 and 1, 4: products 0 and 2,
     *             5: products 1 and 2, 6: all three products
     */
    public static boolean hasPermission(Context context, int type, PurchaseStatus purchaseStatus) {
        boolean result = false;
        // Which flag set applies depends only on whether AppInfo's selected year equals its
        // current year.
        if (AppInfo.getInstance().getYear() == AppInfo.getInstance().getCurrentYear()) {
            if (type == 0) {
                result = purchaseStatus.isYear2022Fortune();
            } else if (type == 1) {
                result = purchaseStatus.isYear2022Guide();
            } else if (type == 2) {
                result = purchaseStatus.isYear2022Review();
            } else if (type == 3) {
                result = purchaseStatus.isYear2022Fortune() && purchaseStatus.isYear2022Guide();
            } else if (type == 4) {
                result = purchaseStatus.isYear2022Fortune() && purchaseStatus.isYear2022Review();
            } else if (type == 5) {
                result = purchaseStatus.isYear2022Guide() && purchaseStatus.isYear2022Review();
            } else if (type == 6) {
                result = purchaseStatus.isYear2022Fortune() && purchaseStatus.isYear2022Guide() && purchaseStatus.isYear2022Review();
            }
        } else {
            // A type outside 0 to 6 matches no branch in either set and leaves result false.
            if (type == 0) {
                result = purchaseStatus.isFortuneService();
            } else if (type == 1) {
                result = purchaseStatus.isGuideService();
            } else if (type == 2) {
                result = purchaseStatus.isReviewService();
            } else if (type == 3) {
                result = purchaseStatus.isFortuneService() && purchaseStatus.isGuideService();
            } else if (type == 4) {
                result = purchaseStatus.isFortuneService() && purchaseStatus.isReviewService();
            } else if (type == 5) {
                result = purchaseStatus.isGuideService() && purchaseStatus.isReviewService();
            } else if (type == 6) {
                result = purchaseStatus.isFortuneService() && purchaseStatus.isGuideService() && purchaseStatus.isReviewService();
            }
        }
        return result;
    }

    // The day picks one of the three products; that product alone or any bundle containing it grants access
    public static boolean canAccess(Context context, int day) {
        // Owning every product for the applicable flag set grants access before the day is looked
        // at.
        PurchaseStatus status = PurchaseStatus.create(context);
        if (AppInfo.getInstance().getCurrentYear() == AppInfo.getInstance().getYear()) {
            if (status.hasAllYear2022()) {
                return true;
            }
        } else {
            if (status.hasAllBasicServices()) {
                return true;
            }
        }


        // For day 7, type is 7 % 3 = 1, so the product 1 flag is tried first, then combined types
        // 3 (0 and 1) and 5 (1 and 2). A negative day gives a negative remainder, which matches no
        // type and returns false.
        int type = day % 3;
        if (hasPermission(context, type, status)) {
            return true;
        }

        if (type == 0) {
            return hasPermission(context, 3, status) || hasPermission(context, 4, status);
        } else if (type == 1) {
            return hasPermission(context, 3, status) || hasPermission(context, 5, status);
        } else if (type == 2) {
            return hasPermission(context, 5, status) || hasPermission(context, 4, status);
        }
        return false;
    }

    /**
     * Only the transaction id reaches notifyError; prod and content are not passed on by any of
     * the three callbacks.
     */
    public void onPayError(String prod, String transactionId, MMCPayController.ServiceContent content) {
        notifyError(transactionId);
    }

    public void onPaySuccess(String prod, String transactionId, MMCPayController.ServiceContent content) {
        notifySuccess();
    }

    public void onPayCancel(String prod, String transactionId, MMCPayController.ServiceContent content) {
        notifyCancel();
    }
}
