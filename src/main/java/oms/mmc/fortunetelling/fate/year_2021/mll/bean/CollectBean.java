/*
 * Holds one collected entry: an id, a flag choosing between two string-array tables, and a packed
 * type code. getTypeStr turns the code into text from Android resources, and getZeRiInfo uses the
 * id as a position into a list the caller passes in.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import android.content.Context;
import android.content.res.Resources;

import java.io.Serializable;
import java.util.List;

import oms.mmc.fortunetelling.fate.year_2021.mll.R;

public class CollectBean implements Serializable{
    int id;
    int yiji; // 0 yi    1  ji
    int type;

    /**
     * Not set by the constructor, so it is false until setShowIcon is called.
     */
    boolean isShowIcon;
    /**
     * Both tables list five array resources in the same group order, so the group taken from the
     * type code selects the matching array in whichever table the flag picks.
     */
    int[] dataYiArrayId = {R.array.year_2021_mll_yi_hunyin, R.array.year_2021_mll_yi_shenghuo, R.array.year_2021_mll_yi_zhuanxiu, R.array.year_2021_mll_yi_shanye,R.array.year_2021_mll_yi_jisi };
    int[] dataJiArrayId = {R.array.year_2021_mll_ji_hunyin, R.array.year_2021_mll_ji_shenghuo, R.array.year_2021_mll_ji_zhuanxiu, R.array.year_2021_mll_ji_shanye,R.array.year_2021_mll_ji_jisi };

    public CollectBean(int id, int yiji, int type) {
        this.id = id;
        this.yiji = yiji;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    /**
     * The type code is group times 100 plus item, so type 203 returns element 3 of the array at
     * index 2. group must be 0 to 4 and item must be inside that array, or indexing throws. Any
     * yiji other than 0 uses the second table.
     */
    public String getTypeStr(Context context) {
        String tip ="";
        int id = getYiji();
        Resources res = context.getResources();
        if(id==0) {
            int group = type/100;
            int item = type%100;
            tip =res.getStringArray(dataYiArrayId[group])[item];
        }else{
            int group = type/100;
            int item = type%100;
            tip=res.getStringArray(dataJiArrayId[group])[item];
        }
        return tip;
    }
    public int getYiji() {
        return yiji;
    }
    public ZeRiBean getZeRiInfo(List<ZeRiBean> zeriArr){
        int zeriId = id;
        // An id past the end is clamped to the last element, so id 7 on a five-item list returns
        // index 4. An empty list still throws, because the index becomes -1.
        if(zeriId>=zeriArr.size())
            zeriId=zeriArr.size()-1;
        return zeriArr.get(zeriId);
    }
    public boolean isShowIcon() {
        return isShowIcon;
    }
    public void setShowIcon(boolean showIcon) {
        isShowIcon = showIcon;
    }
}
