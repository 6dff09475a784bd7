/*
 * Holds a two-level list of text blocks. The root keeps only a content list, each ContentBean has
 * a title and a list of DecBean items, and each DecBean carries a title, a dec list and a markRed
 * list. It is one level shallower than the section trees beside it, and every field stays null
 * until its setter runs.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.bean;

import java.io.Serializable;
import java.util.List;

public class TouZiZhiNanBean implements Serializable {

    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    public static class ContentBean implements Serializable {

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
         * Here each setter sits beside its getter; both store and return the references unchanged.
         */
        public static class DecBean implements Serializable {

            private String title;
            private List<String> dec;
            private List<String> markRed;

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public List<String> getDec() {
                return dec;
            }

            public void setDec(List<String> dec) {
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
}
