/*
 * Holds a title and a list of DecBean entries. Each entry has the strings ji, jiShi, riQi, title
 * and yi, a markRed list and an isShouXuan flag, with plain getters and setters and no logic.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;
import java.util.List;

public class ZeJiTongShengBean implements Serializable {

    private String title;
    private List<DecBean> dec;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<DecBean> getDec() {
        return dec;
    }

    public void setDec(List<DecBean> dec) {
        this.dec = dec;
    }

    public static class DecBean implements Serializable {

        private String ji;
        private String jiShi;
        private String riQi;
        private String title;
        private String yi;
        /**
         * Stored and returned as the same list reference, so edits made through getMarkRed change
         * this entry.
         */
        private List<String> markRed;
        /**
         * Defaults to false. The field is named isShouXuan, but its accessors are isShouXuan and
         * setShouXuan, so tools that match by field name see isShouXuan while tools that match
         * bean properties see shouXuan.
         */
        private boolean isShouXuan;

        public boolean isShouXuan() {
            return isShouXuan;
        }

        public void setShouXuan(boolean shouXuan) {
            isShouXuan = shouXuan;
        }

        public String getJi() {
            return ji;
        }

        public void setJi(String ji) {
            this.ji = ji;
        }

        public String getJiShi() {
            return jiShi;
        }

        public void setJiShi(String jiShi) {
            this.jiShi = jiShi;
        }

        public String getRiQi() {
            return riQi;
        }

        public void setRiQi(String riQi) {
            this.riQi = riQi;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getYi() {
            return yi;
        }

        public void setYi(String yi) {
            this.yi = yi;
        }

        public List<String> getMarkRed() {
            return markRed;
        }

        public void setMarkRed(List<String> markRed) {
            this.markRed = markRed;
        }
    }
}
