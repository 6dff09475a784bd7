/*
 * Holds another tree of plain data objects. The root keeps four section objects, and each uses the
 * same three-level shape: a title with a list of middle items, each a title with a list of leaf
 * items holding a title, a dec list and a markRed list. No class has logic beyond getters and
 * setters, which store and return references as given, so any level may be null and returned lists
 * are the live ones.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The nested class names repeat those under ShengXiaoYunChengBean but are scoped to this class.
 * Code that imports both must qualify names such as GaiMingYiJiBean.DecBeanXXXXXXX to pick the
 * right one.
 */
public class XiaoNiuDaJieShuoBean implements Serializable {

    /**
     * Fields are declared in a different order from the nested classes below; that order plays no
     * part in the getters or setters.
     */
    private GaiMingYiJiBean gaiMingYiJi;
    private WenHuaXiangZhenBean wenHuaXiangZhen;
    private XiaoNiuZongShuBean xiaoNiuZongShu;
    private XingGeFenXiBean xingGeFenXi;

    /**
     * A section left unset reads back as null, so a caller handling all four must guard each one
     * separately.
     */
    public GaiMingYiJiBean getGaiMingYiJi() {
        return gaiMingYiJi;
    }

    public WenHuaXiangZhenBean getWenHuaXiangZhen() {
        return wenHuaXiangZhen;
    }

    public XiaoNiuZongShuBean getXiaoNiuZongShu() {
        return xiaoNiuZongShu;
    }

    public XingGeFenXiBean getXingGeFenXi() {
        return xingGeFenXi;
    }

    public void setGaiMingYiJi(GaiMingYiJiBean gaiMingYiJi) {
        this.gaiMingYiJi = gaiMingYiJi;
    }

    public void setWenHuaXiangZhen(WenHuaXiangZhenBean wenHuaXiangZhen) {
        this.wenHuaXiangZhen = wenHuaXiangZhen;
    }

    public void setXiaoNiuZongShu(XiaoNiuZongShuBean xiaoNiuZongShu) {
        this.xiaoNiuZongShu = xiaoNiuZongShu;
    }

    public void setXingGeFenXi(XingGeFenXiBean xingGeFenXi) {
        this.xingGeFenXi = xingGeFenXi;
    }

    /**
     * Its middle list items are DecBeanXXXXXXX, and each holds a list of DecBeanXXXXXX leaves.
     */
    public static class GaiMingYiJiBean implements Serializable {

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
             * Leaf level of GaiMingYiJi; its three fields are independent and none is derived from
             * another.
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
     * Middle items are DecBeanXXXXX and leaves are DecBeanXXXX.
     */
    public static class XingGeFenXiBean implements Serializable {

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
             * These leaves have the same fields as the other leaf classes but are a separate type,
             * so moving data between branches means copying each field.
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
     * Middle items are DecBeanXXX and leaves are DecBeanXX; both implement Serializable, so the
     * whole branch can be written out with the root.
     */
    public static class WenHuaXiangZhenBean implements Serializable {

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
             * Leaf of WenHuaXiangZhen; markRed is stored as a list of whole strings, held apart
             * from the dec strings.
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

    /**
     * Uses the names DecBeanX and DecBean, which also exist under
     * ShengXiaoYunChengBean.ChuShengNianSuiBean.
     */
    public static class XiaoNiuZongShuBean implements Serializable {

        private String title;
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

            /**
             * Setting a new list replaces the old reference outright; items are not merged.
             */
            public void setDec(List<DecBean> dec) {
                this.dec = dec;
            }

            /**
             * Deepest class here. A full read goes getXiaoNiuZongShu, getDec, an index, getDec, an
             * index, then getDec or getMarkRed, with a null guard at each step.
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
}
