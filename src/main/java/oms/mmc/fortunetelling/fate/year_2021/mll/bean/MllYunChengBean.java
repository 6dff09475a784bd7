/*
 * Models a titled document with two sections, liuYueYunShi and zhengTiYunShi, each a title over a
 * list of entries. liuYueYunShi entries hold a title, one dec string and a markRed list, while
 * zhengTiYunShi entries hold only a title and one dec string. Unlike the deeper beans beside it,
 * dec at the entry level here is a single String, not a list.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;
import java.util.List;

/**
 * All fields start null, and the getters return the stored objects without copying, so a caller
 * should check each section for null before reading it.
 */
public class MllYunChengBean implements Serializable{
    private String title;
    private LiuYueYunShiBean liuYueYunShi;
    private ZhengTiYunShiBean zhengTiYunShi;

    public LiuYueYunShiBean getLiuYueYunShi() {
        return liuYueYunShi;
    }

    public void setLiuYueYunShi(LiuYueYunShiBean liuYueYunShi) {
        this.liuYueYunShi = liuYueYunShi;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ZhengTiYunShiBean getZhengTiYunShi() {
        return zhengTiYunShi;
    }

    public void setZhengTiYunShi(ZhengTiYunShiBean zhengTiYunShi) {
        this.zhengTiYunShi = zhengTiYunShi;
    }

    /**
     * Section made of a title plus a list of DecBeanX. Each DecBeanX carries a title, a dec string
     * and a markRed list.
     */
    public static class LiuYueYunShiBean implements Serializable {
        private String title;
        private List<DecBeanX> dec;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DecBeanX> getDec() {
            return dec;
        }

        public void setDec(List<DecBeanX> dec) {
            this.dec = dec;
        }

        /**
         * dec is one String while markRed is a list. Nothing here relates the two, so how markRed
         * applies to dec is decided by the code that reads the bean.
         */
        public static class DecBeanX implements Serializable{
            private String title;
            private String dec;
            private List<String> markRed;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDec() {
                return dec;
            }

            public void setDec(String dec) {
                this.dec = dec;
            }

            public List<String> getMarkRed() {
                return markRed;
            }

            public void setMarkRed(List<String> markRed) {
                this.markRed = markRed;
            }
        }
    }

    /**
     * Same title-plus-list layout, but its DecBean has no markRed field, so the entry types of the
     * two sections are not interchangeable.
     */
    public static class ZhengTiYunShiBean implements Serializable {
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

        public static class DecBean implements Serializable{
            private String title;
            private String dec;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDec() {
                return dec;
            }

            public void setDec(String dec) {
                this.dec = dec;
            }
        }
    }
}
