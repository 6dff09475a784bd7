/*
 * Identifies one entry by three indices, yiji, type and id, and can round-trip them through a flag
 * string of the form yiji#type#id. Given a Context, it turns the indices into text by looking them
 * up in Android string-array resources.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import android.content.Context;
import android.content.res.Resources;

import java.io.Serializable;

import oms.mmc.fortunetelling.fate.year_2021.mll.R;

public class YiJiBean implements Serializable {

    /**
     * Both arrays hold five resource ids and are indexed by type, so type must be 0 to 4 or
     * getIdStr throws ArrayIndexOutOfBoundsException.
     */
    int[] dataYiArrayId = {R.array.year_2021_mll_yi_hunyin, R.array.year_2021_mll_yi_shenghuo, R.array.year_2021_mll_yi_zhuanxiu, R.array.year_2021_mll_yi_shanye, R.array.year_2021_mll_yi_jisi};
    int[] dataJiArrayId = {R.array.year_2021_mll_ji_hunyin, R.array.year_2021_mll_ji_shenghuo, R.array.year_2021_mll_ji_zhuanxiu, R.array.year_2021_mll_ji_shanye, R.array.year_2021_mll_ji_jisi};


    int yiji;
    int type;
    int id;
    String flag;

    public YiJiBean(int yiji, int type, int id) {
        this.yiji = yiji;
        this.type = type;
        this.id = id;
        // Example: yiji 1, type 2 and id 3 give the flag "1#2#3".
        this.flag = yiji + "#" + type + "#" + id;
    }

    public YiJiBean(String flag) {
        this.flag = flag;
        // A null flag makes getprms return null, so the next line throws NullPointerException. A
        // non-numeric part throws NumberFormatException, and fewer than three parts throw
        // ArrayIndexOutOfBoundsException.
        int[] prms = getprms();
        this.yiji = prms[0];
        this.type = prms[1];
        this.id = prms[2];

    }

    private int[] getprms() {
        if (flag != null) { // flag format: yiji#type#id
            String[] prms = flag.split("#");
            int[] iprms = new int[3];
            // Only the first three parts are read, so "1#2#3#9" parses like "1#2#3".
            for (int i = 0; i < iprms.length; i++) {
                iprms[i] = Integer.valueOf(prms[i]);
            }
            return iprms;
        }
        return null;
    }

    public String getFlag() {
        return flag;
    }

    public int getId() {
        return id;
    }

    public String getIdStr(Context context) {
        // yiji 0 reads from the yi arrays, anything else from the ji arrays
        int yiji = this.yiji;
        Resources resources = context.getResources();
        if (yiji == 0) {
            int[] dataYiArrayId = this.dataYiArrayId;
            return resources.getStringArray(dataYiArrayId[type])[id];
        } else {
            int[] dataJiArrayId = this.dataJiArrayId;
            return resources.getStringArray(dataJiArrayId[type])[id];
        }

    }

    public int getType() {
        return type;
    }

    public String getTypeStr(Context context) {
        return context.getResources().getStringArray(R.array.year_2021_mll_yiji_type)[type];
    }

    public String getYiJiStr(Context context) {
        // yiji also indexes this title array, so that array's length limits its range as well.
        return context.getResources().getStringArray(R.array.year_2021_mll_zeri_title)[yiji];
    }

    public int getYiji() {
        return yiji;
    }

    /**
     * An overload that takes a Context, not an override of Object.toString; it joins the three
     * lookups with colons.
     */
    public String toString(Context context){
        return getYiJiStr(context) + ":" + getTypeStr(context) + ":" + getIdStr(context);
    }
}
