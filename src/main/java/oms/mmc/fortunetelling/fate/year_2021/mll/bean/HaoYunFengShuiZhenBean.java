/*
 * Models a four-section document in which every section has the same three-level shape: a section
 * holds a title and a list of groups, a group holds a title and a list of entries, and an entry
 * holds a title plus two string lists, markRed and dec. Every class is a plain holder whose
 * getters hand back the stored objects without copying, so edits made through a returned list show
 * in the bean. Nothing is built or checked here, and each field stays null until its setter runs.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Each nested class implements Serializable because Java serialization writes every non-transient
 * field in turn. One non-serializable member anywhere in the tree would make writing the whole
 * object throw NotSerializableException. For the same reason, the List fields need a serializable
 * implementation such as ArrayList.
 */
public class HaoYunFengShuiZhenBean implements Serializable {
    /**
     * The four sections are set independently, so any of them may still be null when read.
     */
    private BanGongShiFengShuiBean banGongShiFengShui;
    private HaoYunBuJuBean haoYunBuJu;
    private JiaJuFengShuiBean jiaJuFengShui;
    private JianYiFengShuiZhenBean jianYiFengShuiZhen;

    public BanGongShiFengShuiBean getBanGongShiFengShui() {
        return banGongShiFengShui;
    }

    public void setBanGongShiFengShui(BanGongShiFengShuiBean banGongShiFengShui) {
        this.banGongShiFengShui = banGongShiFengShui;
    }

    public HaoYunBuJuBean getHaoYunBuJu() {
        return haoYunBuJu;
    }

    public void setHaoYunBuJu(HaoYunBuJuBean haoYunBuJu) {
        this.haoYunBuJu = haoYunBuJu;
    }

    public JiaJuFengShuiBean getJiaJuFengShui() {
        return jiaJuFengShui;
    }

    public void setJiaJuFengShui(JiaJuFengShuiBean jiaJuFengShui) {
        this.jiaJuFengShui = jiaJuFengShui;
    }

    public JianYiFengShuiZhenBean getJianYiFengShuiZhen() {
        return jianYiFengShuiZhen;
    }

    public void setJianYiFengShuiZhen(JianYiFengShuiZhenBean jianYiFengShuiZhen) {
        this.jianYiFengShuiZhen = jianYiFengShuiZhen;
    }

    /**
     * Section holding a title and its list of groups. setDec stores the given list as is, so two
     * beans given the same list share it.
     */
    public static class BanGongShiFengShuiBean implements Serializable{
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
         * Group level: a title and a list of leaf entries. Its shape matches the group types of
         * the other three sections, but as a separate type it cannot be passed where they are
         * expected.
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
             * Leaf entry with a title and two string lists. Nothing here ties markRed to dec in
             * length or order, so any pairing between them rests on the code that fills and reads
             * the entry.
             */
            public static class DecBeanXXXX implements Serializable{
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
     * Second section, built like the first. Its group type is DecBeanX and its leaf type is
     * DecBean.
     */
    public static class HaoYunBuJuBean implements Serializable{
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
         * Group level for this section. getDec returns null, not an empty list, when no entries
         * were set.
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
             * Leaf entry. markRed and dec are independent lists, and either may be null or empty.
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

    /**
     * Third section, same layout again, using DecBeanXXX for groups and DecBeanXX for entries.
     */
    public static class JiaJuFengShuiBean implements Serializable{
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
         * Group level holding a title and its entries. The entries keep whatever order the
         * supplied list has.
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
             * Leaf entry. An entry may carry markRed strings with no dec lines, or the reverse,
             * because the setters accept any list or null.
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
     * Fourth section, with DecBeanXXXXXXX for groups and DecBeanXXXXXX for entries. The differing
     * suffixes keep these nested class names apart; the classes themselves match those of the
     * other sections.
     */
    public static class JianYiFengShuiZhenBean implements Serializable{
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
         * Group level. Its entry list is the only link down to the leaf text.
         */
        public static class DecBeanXXXXXXX implements Serializable{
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
             * Leaf entry. title, markRed and dec all default to null until set.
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
}
