/*
 * Holds one flat record: an int id plus eight string fields, each with a plain getter and setter.
 * Nothing is checked or derived. id defaults to 0 and every string to null until set.
 * ShengXiaoKaiyunBean carries a subset of these same fields.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;

/**
 * Every field is an int or a String, both serializable, so instances can be written by Java
 * serialization as they stand.
 */
public class ShengXiaoBaseBean implements Serializable {
    private int id;
    private String shengxiao;
    private String biaoyu;
    private String zhengti;
    private String jiankan;
    private String caiyun;
    private String shiye;
    private String aiqing;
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

    public String getZhengti() {
        return zhengti;
    }

    public void setZhengti(String zhengti) {
        this.zhengti = zhengti;
    }

    public String getJiankan() {
        return jiankan;
    }

    public void setJiankan(String jiankan) {
        this.jiankan = jiankan;
    }

    public String getCaiyun() {
        return caiyun;
    }

    public void setCaiyun(String caiyun) {
        this.caiyun = caiyun;
    }

    public String getShiye() {
        return shiye;
    }

    public void setShiye(String shiye) {
        this.shiye = shiye;
    }

    public String getAiqing() {
        return aiqing;
    }

    public void setAiqing(String aiqing) {
        this.aiqing = aiqing;
    }

    public String getKaiyun() {
        return kaiyun;
    }

    public void setKaiyun(String kaiyun) {
        this.kaiyun = kaiyun;
    }
}
