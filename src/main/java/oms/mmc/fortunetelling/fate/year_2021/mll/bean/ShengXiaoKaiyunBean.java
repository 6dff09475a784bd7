/*
 * Holds an int id and three strings, shengxiao, biaoyu and kaiyun, which are a same-named subset
 * of ShengXiaoBaseBean's fields. The two classes share no type, so converting between them means
 * copying each field by hand.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;

public class ShengXiaoKaiyunBean implements Serializable{
    private int id;
    private String shengxiao;
    private String biaoyu;
    private String kaiyun;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getShengxiao() {
        return shengxiao;
    }

    public void setShengxiao(String shengxiao) {
        this.shengxiao = shengxiao;
    }

    public String getBiaoyu() {
        return biaoyu;
    }

    public void setBiaoyu(String biaoyu) {
        this.biaoyu = biaoyu;
    }

    public String getKaiyun() {
        return kaiyun;
    }

    public void setKaiyun(String kaiyun) {
        this.kaiyun = kaiyun;
    }
}
