/*
 * Holds a tree of plain data objects. The root keeps five section objects, and every class down to
 * the leaves has only private fields with getters and setters, with no logic. Four sections share
 * one three-level shape: a title with a list of middle items, each of which is a title with a list
 * of leaf items, and each leaf holds a title, a dec list and a markRed list. ZhenYanBean is flat
 * instead. Every field is null until a setter fills it, so readers must check each level before
 * walking down.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Every nested class also implements Serializable, because Java serialization of this root throws
 * NotSerializableException as soon as it reaches an object whose class does not.
 */
public class ShengXiaoYunChengBean implements Serializable {

    /**
     * Each section field is an independent reference. Nothing here requires all five to be
     * present, so any of these getters may return null.
     */
    private ChuShengNianSuiBean chuShengNianSui;
    private KaiYunJingLangBean kaiYunJingLang;
    private LiuYueYunShiBean liuYueYunShi;
    private ZhenYanBean zhenYan;
    private ZhengTiYunChengBean zhengTiYunCheng;

    /**
     * Getters return the stored reference itself, so changes a caller makes to a returned section
     * or list show up in this object.
     */
    public ChuShengNianSuiBean getChuShengNianSui() {
        return chuShengNianSui;
    }

    public KaiYunJingLangBean getKaiYunJingLang() {
        return kaiYunJingLang;
    }

    public LiuYueYunShiBean getLiuYueYunShi() {
        return liuYueYunShi;
    }

    public ZhenYanBean getZhenYan() {
        return zhenYan;
    }

    public ZhengTiYunChengBean getZhengTiYunCheng() {
        return zhengTiYunCheng;
    }

    /**
     * Setters store the argument as given, null included, with no copying or checking.
     */
    public void setChuShengNianSui(ChuShengNianSuiBean chuShengNianSui) {
        this.chuShengNianSui = chuShengNianSui;
    }

    public void setKaiYunJingLang(KaiYunJingLangBean kaiYunJingLang) {
        this.kaiYunJingLang = kaiYunJingLang;
    }

    public void setLiuYueYunShi(LiuYueYunShiBean liuYueYunShi) {
        this.liuYueYunShi = liuYueYunShi;
    }

    public void setZhenYan(ZhenYanBean zhenYan) {
        this.zhenYan = zhenYan;
    }

    public void setZhengTiYunCheng(ZhengTiYunChengBean zhengTiYunCheng) {
        this.zhengTiYunCheng = zhengTiYunCheng;
    }

    /**
     * Declared static, so an instance can be built and serialized without a ShengXiaoYunChengBean
     * behind it; a non-static inner class would carry a hidden reference to the outer object.
     */
    public static class ChuShengNianSuiBean implements Serializable {

        private String title;
        /**
         * Middle level of this section: each DecBeanX holds its own title and a list of leaf
         * DecBean entries.
         */
        private List<DecBeanX> dec;

        public String getTitle() {
            return title;
        }

        public List<DecBeanX> getDec() {
            return dec;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDec(List<DecBeanX> dec) {
            this.dec = dec;
        }

        public static class DecBeanX implements Serializable {

            private String title;
            private List<DecBean> dec;

            public String getTitle() {
                return title;
            }

            public List<DecBean> getDec() {
                return dec;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDec(List<DecBean> dec) {
                this.dec = dec;
            }

            /**
             * Leaf of the ChuShengNianSui branch. dec and markRed are two separate lists, and this
             * class keeps no link between them, so any pairing of their entries is left to the
             * reader.
             */
            public static class DecBean implements Serializable {

                private String title;
                private List<String> dec;
                private List<String> markRed;

                public String getTitle() {
                    return title;
                }

                public List<String> getDec() {
                    return dec;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }
            }
        }
    }

    /**
     * Same three-level shape as ChuShengNianSuiBean, but with its own nested classes. A DecBeanX
     * list from that section cannot be passed to setDec here, because the compiler treats the
     * types as unrelated even though their fields are identical.
     */
    public static class KaiYunJingLangBean implements Serializable {

        private String title;
        private List<DecBeanXXXXXXX> dec;

        public String getTitle() {
            return title;
        }

        public List<DecBeanXXXXXXX> getDec() {
            return dec;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDec(List<DecBeanXXXXXXX> dec) {
            this.dec = dec;
        }

        public static class DecBeanXXXXXXX implements Serializable {

            private String title;
            private List<DecBeanXXXXXX> dec;

            public String getTitle() {
                return title;
            }

            public List<DecBeanXXXXXX> getDec() {
                return dec;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDec(List<DecBeanXXXXXX> dec) {
                this.dec = dec;
            }

            /**
             * Leaf of the KaiYunJingLang branch, with the same fields as the other leaf classes in
             * this file.
             */
            public static class DecBeanXXXXXX implements Serializable {
                private String title;
                private List<String> dec;
                private List<String> markRed;

                public String getTitle() {
                    return title;
                }

                public List<String> getDec() {
                    return dec;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }
            }
        }
    }

    /**
     * Third section with the three-level shape; its middle items are DecBeanXXXXX and its leaves
     * are DecBeanXXXX.
     */
    public static class LiuYueYunShiBean implements Serializable {

        private String title;
        private List<DecBeanXXXXX> dec;

        public String getTitle() {
            return title;
        }

        public List<DecBeanXXXXX> getDec() {
            return dec;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDec(List<DecBeanXXXXX> dec) {
            this.dec = dec;
        }

        public static class DecBeanXXXXX implements Serializable {

            private String title;
            private List<DecBeanXXXX> dec;

            public String getTitle() {
                return title;
            }

            public List<DecBeanXXXX> getDec() {
                return dec;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDec(List<DecBeanXXXX> dec) {
                this.dec = dec;
            }

            /**
             * Leaf level. A dec or markRed list may be empty or null, and this class returns
             * whichever was set without telling the two apart.
             */
            public static class DecBeanXXXX implements Serializable {
                private String title;
                private List<String> dec;
                private List<String> markRed;

                public String getTitle() {
                    return title;
                }

                public List<String> getDec() {
                    return dec;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }
            }
        }
    }

    /**
     * The only flat section: a title plus two string lists, dec and remark, with no nested item
     * classes beneath it.
     */
    public static class ZhenYanBean implements Serializable {

        private String title;
        private List<String> dec;
        /**
         * remark appears only here; the other sections put their second string list, markRed, on
         * their leaf items instead.
         */
        private List<String> remark;

        public String getTitle() {
            return title;
        }

        public List<String> getDec() {
            return dec;
        }

        public List<String> getRemark() {
            return remark;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDec(List<String> dec) {
            this.dec = dec;
        }

        public void setRemark(List<String> remark) {
            this.remark = remark;
        }
    }

    /**
     * Fourth three-level section, built from DecBeanXXX middle items and DecBeanXX leaves.
     */
    public static class ZhengTiYunChengBean implements Serializable {

        private String title;
        private List<DecBeanXXX> dec;

        public String getTitle() {
            return title;
        }

        public List<DecBeanXXX> getDec() {
            return dec;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setDec(List<DecBeanXXX> dec) {
            this.dec = dec;
        }

        public static class DecBeanXXX implements Serializable {

            private String title;
            private List<DecBeanXX> dec;

            public String getTitle() {
                return title;
            }

            public List<DecBeanXX> getDec() {
                return dec;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setDec(List<DecBeanXX> dec) {
                this.dec = dec;
            }

            /**
             * Deepest level of this branch. Reaching one of its strings from the root takes
             * getZhengTiYunCheng, getDec, an index, getDec, an index, and then getDec or
             * getMarkRed, and any step can hit null.
             */
            public static class DecBeanXX implements Serializable {

                private String title;
                private List<String> dec;
                private List<String> markRed;

                public String getTitle() {
                    return title;
                }

                public List<String> getDec() {
                    return dec;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }
            }
        }
    }
}
