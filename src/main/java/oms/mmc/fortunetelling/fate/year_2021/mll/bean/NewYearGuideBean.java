/*
 * Models a guide document of four sections, each nested three deep: a section carries a title and
 * a list of groups, each group a title and a list of entries, and each entry a title with two
 * string lists named markRed and dec. The classes only store and return values. No field is
 * copied, validated or given a default, so each stays null until set, and lists come back as the
 * very instances that were stored.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialization reaches through the whole tree, which is why every nested class also implements
 * Serializable. The list objects put into dec and markRed must themselves be serializable, as
 * ArrayList is, or writing the object fails.
 */
public class NewYearGuideBean implements Serializable {
    /**
     * Each section is optional as far as this class goes, so a reader must expect null for any
     * section that was never set.
     */
    private DaShiZongShuBean daShiZongShu;
    private GuoNianXiSuBean guoNianXiSu;
    private HuaJieFanTaiSuiBean huaJieFanTaiSui;
    private LiChunBaZiBean liChunBaZi;

    public DaShiZongShuBean getDaShiZongShu() {
        return daShiZongShu;
    }

    public void setDaShiZongShu(DaShiZongShuBean daShiZongShu) {
        this.daShiZongShu = daShiZongShu;
    }

    public GuoNianXiSuBean getGuoNianXiSu() {
        return guoNianXiSu;
    }

    public void setGuoNianXiSu(GuoNianXiSuBean guoNianXiSu) {
        this.guoNianXiSu = guoNianXiSu;
    }

    public HuaJieFanTaiSuiBean getHuaJieFanTaiSui() {
        return huaJieFanTaiSui;
    }

    public void setHuaJieFanTaiSui(HuaJieFanTaiSuiBean huaJieFanTaiSui) {
        this.huaJieFanTaiSui = huaJieFanTaiSui;
    }

    public LiChunBaZiBean getLiChunBaZi() {
        return liChunBaZi;
    }

    public void setLiChunBaZi(LiChunBaZiBean liChunBaZi) {
        this.liChunBaZi = liChunBaZi;
    }

    /**
     * First section: a title and its list of groups, stored by reference.
     */
    public static class DaShiZongShuBean implements Serializable{
        private String title;
        private List<DecBeanXXX> dec;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DecBeanXXX> getDec() {
            return dec;
        }

        public void setDec(List<DecBeanXXX> dec) {
            this.dec = dec;
        }

        /**
         * Group level with a title and a list of leaf entries. An empty list and a null list stay
         * distinct, since nothing replaces null.
         */
        public static class DecBeanXXX implements Serializable{
            private String title;
            private List<DecBeanXX> dec;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<DecBeanXX> getDec() {
                return dec;
            }

            public void setDec(List<DecBeanXX> dec) {
                this.dec = dec;
            }

            /**
             * Leaf entry. markRed and dec are two unrelated lists as far as this class goes. It
             * keeps no index, count or link between them, leaving their meaning to whoever reads
             * the bean.
             */
            public static class DecBeanXX implements Serializable{
                private String title;
                private List<String> markRed;
                private List<String> dec;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }

                public List<String> getDec() {
                    return dec;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }
            }
        }
    }

    /**
     * Second section, shaped like the first. DecBeanXXXXX holds its groups and DecBeanXXXX its
     * entries.
     */
    public static class GuoNianXiSuBean implements Serializable{
        private String title;
        private List<DecBeanXXXXX> dec;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DecBeanXXXXX> getDec() {
            return dec;
        }

        public void setDec(List<DecBeanXXXXX> dec) {
            this.dec = dec;
        }

        /**
         * Group level. setDec replaces the whole entry list rather than adding to it.
         */
        public static class DecBeanXXXXX implements Serializable{
            private String title;
            private List<DecBeanXXXX> dec;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<DecBeanXXXX> getDec() {
                return dec;
            }

            public void setDec(List<DecBeanXXXX> dec) {
                this.dec = dec;
            }

            /**
             * Leaf entry of the second section. Its fields are identical to those of the other
             * leaf types, but it is a distinct class, so values cannot move between sections
             * without copying field by field.
             */
            public static class DecBeanXXXX implements  Serializable{
                private String title;
                private List<String> markRed;
                private List<String> dec;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }

                public List<String> getDec() {
                    return dec;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }
            }
        }
    }

    /**
     * Third section, again a title over a list of groups, using DecBeanXXXXXXX and DecBeanXXXXXX.
     */
    public static class HuaJieFanTaiSuiBean implements Serializable{
        private String title;
        private List<DecBeanXXXXXXX> dec;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public List<DecBeanXXXXXXX> getDec() {
            return dec;
        }

        public void setDec(List<DecBeanXXXXXXX> dec) {
            this.dec = dec;
        }

        /**
         * Group level. getDec gives back the stored list itself, so adding to it extends this
         * group in place.
         */
        public static class DecBeanXXXXXXX implements Serializable {
            private String title;
            private List<DecBeanXXXXXX> dec;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<DecBeanXXXXXX> getDec() {
                return dec;
            }

            public void setDec(List<DecBeanXXXXXX> dec) {
                this.dec = dec;
            }

            /**
             * Leaf entry. Both lists may be null, empty or of different sizes, since the setters
             * accept whatever is passed.
             */
            public static class DecBeanXXXXXX implements Serializable{
                private String title;
                private List<String> markRed;
                private List<String> dec;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }

                public List<String> getDec() {
                    return dec;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }
            }
        }
    }

    /**
     * Fourth section, with DecBeanX for groups and DecBean for entries. These names are reused for
     * different classes in the other beans, so each must be reached through its outer class.
     */
    public static class LiChunBaZiBean implements Serializable{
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
         * Group level. The order of entries is the order of the list that was set.
         */
        public static class DecBeanX implements Serializable{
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

            /**
             * Leaf entry. title, markRed and dec each default to null.
             */
            public static class DecBean implements Serializable{
                private String title;
                private List<String> markRed;
                private List<String> dec;

                public String getTitle() {
                    return title;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public List<String> getMarkRed() {
                    return markRed;
                }

                public void setMarkRed(List<String> markRed) {
                    this.markRed = markRed;
                }

                public List<String> getDec() {
                    return dec;
                }

                public void setDec(List<String> dec) {
                    this.dec = dec;
                }
            }
        }
    }
}
