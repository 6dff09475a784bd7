/*
 * Turns parsed fortune-content beans into HTML strings for display, and pulls out the matching
 * title lists. Most builders walk a three-level list. Each outer entry becomes one HTML page. Each
 * middle entry adds a heading filled into the year_2021_title_red format. Each innermost string
 * becomes either an image (if it contains "http") or a paragraph in the year_2021_item_content
 * format, with newlines turned into <br/>. Most builders have a get...Titles partner that reads
 * the outer entries' titles in the same order and from the same start index, so position n in one
 * list labels position n in the other. Nothing is kept between calls, and every builder reads its
 * format strings from the Context's resources each time it runs.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.date;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.HaoYunFengShuiZhenBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.MllYunChengBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.NewYearGuideBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.ShengXiaoYunChengBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.TouZiZhiNanBean;
import oms.mmc.fortunetelling.fate.year_2021.mll.bean.XiaoNiuDaJieShuoBean;
import oms.mmc.mll.util.ViewUtils;

/**
 * Holds only static methods and no fields, so nothing needs to be set up or shared between calls.
 */
public class FortuneHtml {

    public static List<String> buildHuaJieHtml(Context mContext, NewYearGuideBean.HuaJieFanTaiSuiBean bean) {

        List<NewYearGuideBean.HuaJieFanTaiSuiBean.DecBeanXXXXXXX> decX = bean.getDec();
        List<String>list = new ArrayList<>();

        // The three format strings are read once per call and reused for every entry. Each is
        // passed to String.format with a single argument, so the entry text goes in as an argument
        // and is never parsed as a format pattern.
        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);

        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);

        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        for (int i = 0; i < decX.size(); i++) {

            // Each outer entry's middle list is rendered into its own StringBuilder, so no page
            // contains markup from another outer entry.
            List<NewYearGuideBean.HuaJieFanTaiSuiBean.DecBeanXXXXXXX.DecBeanXXXXXX> dec = decX.get(i).getDec();

            StringBuilder htmlc = new StringBuilder();

            htmlc.append("<html>") .append(" <body>");

            for (int j = 0; j < dec.size(); j++) {

                NewYearGuideBean.HuaJieFanTaiSuiBean.DecBeanXXXXXXX.DecBeanXXXXXX cb = dec.get(j);

                List<String> dec1 = cb.getDec();

                String title = cb.getTitle();

                // A null or empty title is left out instead of being rendered as an empty red
                // heading.
                if (!TextUtils.isEmpty(title)) {
                    htmlc.append(String.format(titleFormat, title));
                }

                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    // The check is a case-sensitive substring match anywhere in the string. A text
                    // entry that merely mentions "http" is therefore passed whole to the image
                    // format, just like a bare link.
                    if (s.contains("http")) {

                        String format = String.format(imgFormat, s);
                        htmlc.append(format);
                        htmlc.append("<br/>");
                    } else {
                        // HTML ignores raw newlines, so every "\n" in one text entry is replaced
                        // with a break tag to keep its line layout.
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        // This runs after the newline replacement, so a string made only of "\n"
                        // has already become "<br/>" and is still rendered. Only a string that was
                        // empty from the start is dropped.
                        if (!TextUtils.isEmpty(s)) {
                            String format = String.format(textFormat, s);
                            htmlc.append(format);
                        }
                    }
                }
            }

            htmlc.append("</body>").append(" </html>");
            // Page i in the returned list lines up with title i from getHuaJieTitles, because both
            // walk the same outer list from index 0.
            list.add(htmlc.toString());
        }

        return list;
    }

    /**
     * Gives one title per outer entry of bean.getDec(), in list order and starting at index 0,
     * matching the pages of buildHuaJieHtml. A null title is added to the list as null.
     */
    public static List<String> getHuaJieTitles(NewYearGuideBean.HuaJieFanTaiSuiBean bean) {
        List<NewYearGuideBean.HuaJieFanTaiSuiBean.DecBeanXXXXXXX> decX = bean.getDec();
        List<String>list = new ArrayList<>();
        for (int i = 0; i < decX.size(); i++) {
            list.add(decX.get(i).getTitle());
        }
        return list;
    }


    /**
     * Returns one page per ContentBean in mAllBean. Each DecBean inside it adds a heading, which
     * is either one of five prebuilt image strings or a red title, followed by its image and text
     * entries.
     */
    public static List<String> buildInvestGuideHtml(Context mContext, List<TouZiZhiNanBean.ContentBean> mAllBean) {
        List<String>list = new ArrayList<>();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);

        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);

        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        // These five resource strings are appended exactly as stored, without String.format. Which
        // one is used depends on the single-character title.
        String imgJin = mContext.getResources().getString(R.string.year_2021_item_img_jin);
        String imgMu = mContext.getResources().getString(R.string.year_2021_item_img_mu);
        String imgShui = mContext.getResources().getString(R.string.year_2021_item_img_shui);
        String imgHuo = mContext.getResources().getString(R.string.year_2021_item_img_huo);
        String imgTu = mContext.getResources().getString(R.string.year_2021_item_img_tu);

        for (int i = 0; i < mAllBean.size(); i++) {

            TouZiZhiNanBean.ContentBean o = mAllBean.get(i);
            List<TouZiZhiNanBean.ContentBean.DecBean> decs = o.getDec();


            StringBuilder htmlc = new StringBuilder();
            for (int j = 0; j < decs.size(); j++) {

                TouZiZhiNanBean.ContentBean.DecBean decBean = decs.get(j);
                List<String> dec = decBean.getDec();
                String title = decBean.getTitle();

                htmlc.append("<html>").append(" <body>");

                // The contains test decides between the image path and the red-title path. Inside
                // the image path, only an exact one-character title adds anything: title "金"
                // appends imgJin. A longer title that only contains one of the five characters
                // enters this branch, matches none of the equals checks, and adds no heading at
                // all.
                if (title.contains("金") || title.contains("木") || title.contains("水") || title.contains("火") || title.contains("土")) {
                    if (title.equals("金")) {
                        htmlc.append(imgJin);
                    } else if (title.equals("木")) {
                        htmlc.append(imgMu);
                    } else if (title.equals("水")) {
                        htmlc.append(imgShui);
                    } else if (title.equals("火")) {
                        htmlc.append(imgHuo);
                    } else if (title.equals("土")) {
                        htmlc.append(imgTu);
                    }
                } else {
                    String format = String.format(titleFormat, title);
                    htmlc.append(format);
                }

                for (int k = 0; k < dec.size(); k++) {

                    String s = dec.get(k);
                    // Unlike buildHuaJieHtml, images here get no trailing <br/>. Text is formatted
                    // even when empty, because there is no emptiness check.
                    if (s.contains("http")) {

                        String format = String.format(imgFormat, s);
                        htmlc.append(format);
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        String format = String.format(textFormat, s);
                        htmlc.append(format);
                    }
                }
            }
            htmlc.append("</body>").append(" </html>");
            list.add(htmlc.toString());
        }

        return list;
    }

    /**
     * Gives the ContentBean titles in list order, one per page of buildInvestGuideHtml.
     */
    public static List<String> getInvestGuideTitles(List<TouZiZhiNanBean.ContentBean> mAllBean) {
        List<String>list = new ArrayList<>();
        for (TouZiZhiNanBean.ContentBean o : mAllBean) {
            list.add(o.getTitle());
        }
        return list;
    }


    /**
     * Returns one page per DecBeanXXX. Every middle entry gets a red heading, including null or
     * empty titles, and each of its strings is rendered as an image or as text using the same
     * "http" rule as the other builders.
     */
    public static List<String> buildCultureHtml(Context mContext, XiaoNiuDaJieShuoBean.WenHuaXiangZhenBean mPersonalityAnalysisByGpt) {
        List<String>list = new ArrayList<>();
        List<XiaoNiuDaJieShuoBean.WenHuaXiangZhenBean.DecBeanXXX> decBeanXXXES = mPersonalityAnalysisByGpt.getDec();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);

        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);

        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        for (int i = 0; i < decBeanXXXES.size(); i++) {

            XiaoNiuDaJieShuoBean.WenHuaXiangZhenBean.DecBeanXXX decBeanXXX = decBeanXXXES.get(i);

            List<XiaoNiuDaJieShuoBean.WenHuaXiangZhenBean.DecBeanXXX.DecBeanXX> decBeanX = decBeanXXX.getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            // All middle entries of one outer entry go into the same layer2Html, so they appear
            // one after another on a single page.
            for (int j = 0; j < decBeanX.size(); j++) {

                XiaoNiuDaJieShuoBean.WenHuaXiangZhenBean.DecBeanXXX.DecBeanXX decBeanX1 = decBeanX.get(j);

                List<String> dec = decBeanX1.getDec();
                String title = decBeanX1.getTitle();

                layer2Html.append("<html>").append(" <body>");
                String format = String.format(titleFormat, title);
                layer2Html.append(format);

                for (int k = 0; k < dec.size(); k++) {

                    String s = dec.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));
                    }
                }
            }
            layer2Html.append("</body>").append(" </html>");
            list.add(layer2Html.toString());
        }
        return list;
    }
    /**
     * Gives the outer entries' titles in list order, matching the pages of buildCultureHtml.
     */
    public static List<String> getCultureTitles(XiaoNiuDaJieShuoBean.WenHuaXiangZhenBean mPersonalityAnalysisByGpt) {
        List<XiaoNiuDaJieShuoBean.WenHuaXiangZhenBean.DecBeanXXX> decBeanXXXES = mPersonalityAnalysisByGpt.getDec();
        List<String>list = new ArrayList<>();
        for (XiaoNiuDaJieShuoBean.WenHuaXiangZhenBean.DecBeanXXX decBeanXXX : decBeanXXXES) {
            list.add(decBeanXXX.getTitle());
        }
        return list;
    }


    /**
     * Works like buildHuaJieHtml: it opens the page once and puts a <br/> after each image.
     * However, it formats every title, including empty ones, and does not drop empty text.
     */
    public static List<String> buildCustomsHtml(Context mContext, NewYearGuideBean.GuoNianXiSuBean bean) {

        List<String>list = new ArrayList<>();
        List<NewYearGuideBean.GuoNianXiSuBean.DecBeanXXXXX> decX = bean.getDec();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);

        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);

        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        for (int i = 0; i < decX.size(); i++) {

            List<NewYearGuideBean.GuoNianXiSuBean.DecBeanXXXXX.DecBeanXXXX> dec = decX.get(i).getDec();

            StringBuilder htmlc = new StringBuilder();

            htmlc.append("<html>").append(" <body>");

            for (int j = 0; j < dec.size(); j++) {

                NewYearGuideBean.GuoNianXiSuBean.DecBeanXXXXX.DecBeanXXXX decBeanXXXX = dec.get(j);

                String title = decBeanXXXX.getTitle();

                List<String> dec1 = decBeanXXXX.getDec();

                // There is no emptiness check here, so an empty title still produces a heading
                // built from the title format.
                String format = String.format(titleFormat, title);
                htmlc.append(format);

                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    if (s.contains("http")) {

                        htmlc.append(String.format(imgFormat, s));
                        htmlc.append("<br/>");
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        htmlc.append(String.format(textFormat, s));
                    }
                }
            }

            htmlc.append("</body>").append(" </html>");
            list.add(htmlc.toString());
        }

        return list;
    }
    /**
     * Gives one title per outer entry, in order, so it can be paired index by index with
     * buildCustomsHtml.
     */
    public static List<String> getCustomsTitles(NewYearGuideBean.GuoNianXiSuBean bean) {
        List<NewYearGuideBean.GuoNianXiSuBean.DecBeanXXXXX> decX = bean.getDec();
        List<String> list = new ArrayList<>();
        for (NewYearGuideBean.GuoNianXiSuBean.DecBeanXXXXX item : decX) {
            list.add(item.getTitle());
        }
        return list;
    }


    /**
     * Returns one page per outer entry of bean.getDec(). Each middle entry is rendered as a red
     * heading followed by its image or text strings.
     */
    public static List<String> buildGaiMingHtml(Context mContext, XiaoNiuDaJieShuoBean.GaiMingYiJiBean bean) {
        List<String> list = new ArrayList<>();

        List<XiaoNiuDaJieShuoBean.GaiMingYiJiBean.DecBeanXXXXXXX> decX = bean.getDec();


        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);

        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);

        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        for (int i = 0; i < decX.size(); i++) {

            List<XiaoNiuDaJieShuoBean.GaiMingYiJiBean.DecBeanXXXXXXX.DecBeanXXXXXX> dec = decX.get(i).getDec();

            StringBuilder htmlc = new StringBuilder();

            for (int j = 0; j < dec.size(); j++) {

                XiaoNiuDaJieShuoBean.GaiMingYiJiBean.DecBeanXXXXXXX.DecBeanXXXXXX cb = dec.get(j);

                List<String> dec1 = cb.getDec();

                String title = cb.getTitle();
                htmlc.append("<html>").append(" <body>");

                String format = String.format(titleFormat, title);
                htmlc.append(format);

                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    if (s.contains("http")) {

                        htmlc.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        htmlc.append(String.format(textFormat, s));
                    }
                }
            }

            htmlc.append("</body>").append(" </html>");
            list.add(htmlc.toString());
        }
        return list;
    }
    /**
     * Gives the outer titles from index 0 in list order, matching the pages of buildGaiMingHtml.
     */
    public static List<String> getGaiMingTitles(XiaoNiuDaJieShuoBean.GaiMingYiJiBean bean) {
        List<XiaoNiuDaJieShuoBean.GaiMingYiJiBean.DecBeanXXXXXXX> decX = bean.getDec();
        List<String>list = new ArrayList<>();
        for (int i = 0; i < decX.size(); i++) {
            list.add(decX.get(i).getTitle());
        }
        return list;
    }



    /**
     * Returns one page per outer entry. Its titles come from getPersonalityTitles, which walks the
     * same list from index 0.
     */
    public static List<String> buildPersonalityHtml(Context mContext, XiaoNiuDaJieShuoBean.XingGeFenXiBean mPersonalityAnalysisByGpt) {
        List<String> list = new ArrayList<>();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);

        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);

        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        List<XiaoNiuDaJieShuoBean.XingGeFenXiBean.DecBeanXXXXX> decBeanXXXXES = mPersonalityAnalysisByGpt.getDec();


        for (int i = 0; i < decBeanXXXXES.size(); i++) {

            XiaoNiuDaJieShuoBean.XingGeFenXiBean.DecBeanXXXXX decBeanXXXXX = decBeanXXXXES.get(i);

            List<XiaoNiuDaJieShuoBean.XingGeFenXiBean.DecBeanXXXXX.DecBeanXXXX> decBeanXXXES = decBeanXXXXX.getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            // Each middle entry contributes a heading and its body strings. Images get no trailing
            // <br/> in this builder.
            for (int j = 0; j < decBeanXXXES.size(); j++) {

                XiaoNiuDaJieShuoBean.XingGeFenXiBean.DecBeanXXXXX.DecBeanXXXX decBeanX1 = decBeanXXXES.get(j);

                List<String> dec = decBeanX1.getDec();
                String title = decBeanX1.getTitle();

                layer2Html.append("<html>").append(" <body>");
                String format = String.format(titleFormat, title);
                layer2Html.append(format);

                for (int k = 0; k < dec.size(); k++) {

                    String s = dec.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));
                    }
                }
            }
            layer2Html.append("</body>").append(" </html>");
            list.add(layer2Html.toString());
        }

        return list;
    }



    /**
     * Returns one page per outer entry. Its titles come from getXiaoNiuSummaryTitles, which walks
     * the same list in the same order.
     */
    public static List<String> buildXiaoNiuSummaryHtml(Context mContext, XiaoNiuDaJieShuoBean.XiaoNiuZongShuBean bean) {

        List<String> list = new ArrayList<>();

        List<XiaoNiuDaJieShuoBean.XiaoNiuZongShuBean.DecBeanX> dec = bean.getDec();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);


        for (int i = 0; i < dec.size(); i++) {

            List<XiaoNiuDaJieShuoBean.XiaoNiuZongShuBean.DecBeanX.DecBean> dec1 = dec.get(i).getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            for (int j = 0; j < dec1.size(); j++) {

                XiaoNiuDaJieShuoBean.XiaoNiuZongShuBean.DecBeanX.DecBean decBean = dec1.get(j);

                List<String> dec2 = decBean.getDec();
                String title = decBean.getTitle();

                layer2Html.append("<html>").append(" <body>");
                String format = String.format(titleFormat, title);
                layer2Html.append(format);

                for (int k = 0; k < dec2.size(); k++) {

                    String s = dec2.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));
                    }
                }
            }

            layer2Html.append("</body>").append(" </html>");
            list.add(layer2Html.toString());
        }

        return list;
    }



    /**
     * Reads the string-array resource resId and passes each item through ViewUtils.toHalfWidth,
     * keeping the array order. Resources.getStringArray throws Resources.NotFoundException when
     * the id does not exist.
     */
    public static List<String> loadDecodedStrings(Context mContext, int resId) {
        List<String>list = new ArrayList<>();

        String[] stringArray = mContext.getResources().getStringArray(resId);

        for (int i = 0; i < stringArray.length; i++) {
            list.add(ViewUtils.toHalfWidth(stringArray[i]));
        }

        return list;
    }


    /**
     * Has the same body as loadDecodedStrings, so the two return equal lists for the same resource
     * id.
     */
    public static List<String> loadDecodedTexts(Context mContext, int resId) {
        List<String>list = new ArrayList<>();

        String[] stringArray = mContext.getResources().getStringArray(resId);

        for (int i = 0; i < stringArray.length; i++) {
            list.add(ViewUtils.toHalfWidth(stringArray[i]));
        }

        return list;
    }


    /**
     * Reads a fixed resource array rather than a bean, so its length comes only from the resource
     * files.
     */
    public static List<String> getMllHuiGuPigTitles(Context mContext) {

        return loadDecodedTexts(mContext, R.array.year_2020_mll_huigu_title_pig);

    }

    /**
     * Reads the text array that goes with getMllHuiGuPigTitles. The two lists are built
     * independently, so any index pairing depends on both arrays having the same order and length.
     */
    public static List<String> getMllHuiGuPigTexts(Context mContext) {

        return loadDecodedStrings(mContext, R.array.year_2020_mll_huigu_text_pig);

    }


    /**
     * Returns one page per outer entry, but starts at index 1. Entry 0 is left to
     * getBanGongShiFirstText. With 4 outer entries, pages are built from entries 1, 2 and 3. With
     * zero or one entry, the result is an empty list.
     */
    public static List<String> buildBanGongShiHtml(Context mContext, HaoYunFengShuiZhenBean.BanGongShiFengShuiBean bean) {
        List<String>list = new ArrayList<>();

        List<HaoYunFengShuiZhenBean.BanGongShiFengShuiBean.DecBeanXXXXX> decX = bean.getDec();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);


        // Starting at 1 is what keeps page n aligned with title n from getBanGongShiTitles, which
        // skips the same first entry.
        for (int i = 1; i < decX.size(); i++) {

            List<HaoYunFengShuiZhenBean.BanGongShiFengShuiBean.DecBeanXXXXX.DecBeanXXXX> dec = decX.get(i).getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            for (int j = 0; j < dec.size(); j++) {

                HaoYunFengShuiZhenBean.BanGongShiFengShuiBean.DecBeanXXXXX.DecBeanXXXX decX1 = dec.get(j);

                List<String> dec1 = decX1.getDec();
                String title = decX1.getTitle();

                layer2Html.append("<html>").append(" <body>");

                String format = String.format(titleFormat, title);
                layer2Html.append(format);


                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));

                    }
                }
            }
            layer2Html.append("</body>").append(" </html>");
            list.add(layer2Html.toString());
        }
        return list;
    }
    /**
     * Also starts at index 1, so for 4 outer entries it returns 3 titles, matching the 3 pages of
     * buildBanGongShiHtml.
     */
    public static List<String> getBanGongShiTitles(HaoYunFengShuiZhenBean.BanGongShiFengShuiBean bean) {
        List<HaoYunFengShuiZhenBean.BanGongShiFengShuiBean.DecBeanXXXXX> decX = bean.getDec();
        List<String>list = new ArrayList<>();
        for (int i = 1; i < decX.size(); i++) {
            list.add(decX.get(i).getTitle());
        }
        return list;
    }



    /**
     * Always returns a list holding exactly one page, built only from the first outer entry. It
     * throws IndexOutOfBoundsException when bean.getDec() is empty.
     */
    public static List<String> buildDaShiSummaryHtml(Context mContext, NewYearGuideBean.DaShiZongShuBean bean) {

        List<String> list = new ArrayList<>();

        //内容的HTML拼接
        StringBuilder layer2Html = new StringBuilder();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);


        // Only outer index 0 is read, so every later outer entry is ignored by this builder.
        List<NewYearGuideBean.DaShiZongShuBean.DecBeanXXX.DecBeanXX> decBeanXXES = bean.getDec().get(0).getDec();

        // The page is opened once before the loop and closed once after it, so all middle entries
        // share a single document.
        layer2Html.append("<html>").append(" <body>");

        for (int i = 0; i < decBeanXXES.size(); i++) {

            NewYearGuideBean.DaShiZongShuBean.DecBeanXXX.DecBeanXX decBeanXX = decBeanXXES.get(i);

            List<String> dec = decBeanXX.getDec();
            String title = decBeanXX.getTitle();

            String format = String.format(titleFormat, title);
            layer2Html.append(format);

            for (int j = 0; j < dec.size(); j++) {

                String s = dec.get(j);

                if (s.contains("http")) {

                    // Each image here is followed by a <br/>, as in buildHuaJieHtml and
                    // buildCustomsHtml.
                    layer2Html.append(String.format(imgFormat, s));
                    layer2Html.append("<br/>");
                } else {
                    if (s.contains("\n")) {
                        s = s.replace("\n", "<br/>");
                    }
                    layer2Html.append(String.format(textFormat, s));
                }
            }
        }

        layer2Html.append("</body>").append(" </html>");
        list.add(layer2Html.toString());
        return list;
    }

    /**
     * Gives the outer entry titles from index 0, one per page of buildPersonalityHtml.
     */
    public static List<String> getPersonalityTitles(XiaoNiuDaJieShuoBean.XingGeFenXiBean bean) {
        List<XiaoNiuDaJieShuoBean.XingGeFenXiBean.DecBeanXXXXX> decBeanXXXXES = bean.getDec();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < decBeanXXXXES.size(); i++) {
            list.add(decBeanXXXXES.get(i).getTitle());
        }
        return list;
    }

    /**
     * Gives the outer entry titles in list order, one per page of buildXiaoNiuSummaryHtml.
     */
    public static List<String> getXiaoNiuSummaryTitles(XiaoNiuDaJieShuoBean.XiaoNiuZongShuBean bean) {

        List<XiaoNiuDaJieShuoBean.XiaoNiuZongShuBean.DecBeanX> dec = bean.getDec();
        List<String> list = new ArrayList<>();
        for (XiaoNiuDaJieShuoBean.XiaoNiuZongShuBean.DecBeanX decBeanX : dec) {
            list.add(decBeanX.getTitle());
        }
        return list;
    }

    /**
     * At this level getDec returns a plain String, which is added unchanged with no HTML wrapping
     * and no "http" check. It starts at index 1, like getZhengTiTitles, so 5 entries give 4
     * contents and 4 titles that line up by index.
     */
    public static List<String> getZhengTiContents(MllYunChengBean.ZhengTiYunShiBean bean) {
        List<MllYunChengBean.ZhengTiYunShiBean.DecBean> decX = bean.getDec();
        List<String> list = new ArrayList<>();

        for (int i = 1; i < decX.size(); i++) {
            String content = decX.get(i).getDec();
            list.add(content);
        }
        return list;
    }
    /**
     * Skips entry 0 in the same way as getZhengTiContents, so the two lists always have equal
     * length.
     */
    public static List<String> getZhengTiTitles(MllYunChengBean.ZhengTiYunShiBean bean) {
        List<MllYunChengBean.ZhengTiYunShiBean.DecBean> decX = bean.getDec();
        List<String> list = new ArrayList<>();

        for (int i = 1; i < decX.size(); i++) {
            String title = decX.get(i).getTitle();
            list.add(title);
        }
        return list;
    }


    /**
     * Returns the string at dec[0].dec[0].dec[0], which is the entry that buildBanGongShiHtml
     * skips. It throws IndexOutOfBoundsException if any of the three lists is empty. The string
     * comes back raw, with no HTML formatting and no newline conversion.
     */
    public static String getBanGongShiFirstText(HaoYunFengShuiZhenBean.BanGongShiFengShuiBean bean) {
        List<HaoYunFengShuiZhenBean.BanGongShiFengShuiBean.DecBeanXXXXX> decX = bean.getDec();
        HaoYunFengShuiZhenBean.BanGongShiFengShuiBean.DecBeanXXXXX decBeanXXXXX = decX.get(0);

        List<HaoYunFengShuiZhenBean.BanGongShiFengShuiBean.DecBeanXXXXX.DecBeanXXXX> decBeanXXXX = decBeanXXXXX.getDec();

        HaoYunFengShuiZhenBean.BanGongShiFengShuiBean.DecBeanXXXXX.DecBeanXXXX decBeanXXXX1 = decBeanXXXX.get(0);
        String s = decBeanXXXX1.getDec().get(0);
        return s;

    }


    /**
     * Returns one page per outer entry of bean.getDec(), starting at index 0. Each middle entry
     * adds a red heading followed by its image or text strings.
     */
    public static List<String> buildHaoYunBuJuHtml(Context mContext, HaoYunFengShuiZhenBean.HaoYunBuJuBean bean) {

        List<String> list = new ArrayList<>();

        List<HaoYunFengShuiZhenBean.HaoYunBuJuBean.DecBeanX> decX = bean.getDec();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);


        for (int i = 0; i < decX.size(); i++) {

            List<HaoYunFengShuiZhenBean.HaoYunBuJuBean.DecBeanX.DecBean> dec = decX.get(i).getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            for (int j = 0; j < dec.size(); j++) {

                List<String> dec1 = dec.get(j).getDec();
                // getDec and getTitle are both read from dec.get(j), so the title and body of one
                // middle entry always belong together.
                String title = dec.get(j).getTitle();

                layer2Html.append("<html>").append(" <body>");

                String format = String.format(titleFormat, title);
                layer2Html.append(format);


                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));
                    }
                }
            }
            layer2Html.append("</body>").append(" </html>");
            list.add(layer2Html.toString());
        }

        return list;
    }
    /**
     * Gives the outer titles from index 0, one per page of buildHaoYunBuJuHtml.
     */
    public static List<String> getHaoYunBuJuTitles(HaoYunFengShuiZhenBean.HaoYunBuJuBean bean) {
        List<HaoYunFengShuiZhenBean.HaoYunBuJuBean.DecBeanX> decX = bean.getDec();
        List<String>list = new ArrayList<>();
        for (int i = 0; i < decX.size(); i++) {
            list.add(decX.get(i).getTitle());
        }
        return list;
    }


    /**
     * Reads dec[0].dec[0].dec[0] from the first outer entry, the one buildJianYiHtml skips. It
     * throws IndexOutOfBoundsException when any level is empty, and returns the raw string.
     */
    public static String getJianYiFirstText(HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean bean) {
        List<HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean.DecBeanXXXXXXX> decX = bean.getDec();

        HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean.DecBeanXXXXXXX decBeanXXXXXXX = decX.get(0);

        List<HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean.DecBeanXXXXXXX.DecBeanXXXXXX> decBeanXXXXXXX1 = decBeanXXXXXXX.getDec();

        HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean.DecBeanXXXXXXX.DecBeanXXXXXX decBeanXXXXXXX2 = decBeanXXXXXXX1.get(0);


        String s = decBeanXXXXXXX2.getDec().get(0);
        return s;
    }


    /**
     * Returns one page per outer entry from index 1 onward. Entry 0 is only reachable through
     * getJianYiFirstText.
     */
    public static List<String> buildJianYiHtml(Context mContext, HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean bean) {

        List<String> list = new ArrayList<>();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        List<HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean.DecBeanXXXXXXX> decX = bean.getDec();


        // Starts at 1 to stay aligned with getJianYiTitles: with 3 outer entries, both return 2
        // items, taken from entries 1 and 2.
        for (int i = 1; i < decX.size(); i++) {

            List<HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean.DecBeanXXXXXXX.DecBeanXXXXXX> dec = decX.get(i).getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            for (int j = 0; j < dec.size(); j++) {

                HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean.DecBeanXXXXXXX.DecBeanXXXXXX decX1 = dec.get(j);

                List<String> dec1 = decX1.getDec();
                String title = decX1.getTitle();

                layer2Html.append("<html>").append(" <body>");

                String format = String.format(titleFormat, title);
                layer2Html.append(format);


                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));

                    }
                }
            }
            layer2Html.append("</body>").append(" </html>");
            list.add(layer2Html.toString());
        }
        return list;
    }

    /**
     * Walks the outer list from index 1, matching the pages of buildJianYiHtml.
     */
    public static List<String> getJianYiTitles(Context mContext, HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean bean) {
        List<HaoYunFengShuiZhenBean.JianYiFengShuiZhenBean.DecBeanXXXXXXX> decX = bean.getDec();
        List<String>list = new ArrayList<>();
        for (int i = 1; i < decX.size(); i++) {
            list.add(decX.get(i).getTitle());
        }
        return list;
    }


    /**
     * Returns one page per outer entry of the furniture bean's list. Each middle entry adds a red
     * heading and its image or text strings.
     */
    public static List<String> buildJiaJuHtml(Context mContext, HaoYunFengShuiZhenBean.JiaJuFengShuiBean jiaJuFengShuiBean) {

        List<String> list = new ArrayList<>();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        List<HaoYunFengShuiZhenBean.JiaJuFengShuiBean.DecBeanXXX> decX = jiaJuFengShuiBean.getDec();

        for (int i = 0; i < decX.size(); i++) {

            List<HaoYunFengShuiZhenBean.JiaJuFengShuiBean.DecBeanXXX.DecBeanXX> dec = decX.get(i).getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            for (int j = 0; j < dec.size(); j++) {

                HaoYunFengShuiZhenBean.JiaJuFengShuiBean.DecBeanXXX.DecBeanXX decX1 = dec.get(j);

                List<String> dec1 = decX1.getDec();
                String title = decX1.getTitle();

                layer2Html.append("<html>").append(" <body>");

                String format = String.format(titleFormat, title);
                layer2Html.append(format);


                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));
                    }
                }
            }
            layer2Html.append("</body>").append(" </html>");
            list.add(layer2Html.toString());
        }

        return list;
    }

    /**
     * Gives the outer titles from index 0, one per page of buildJiaJuHtml.
     */
    public static List<String> getJiaJuTitles(HaoYunFengShuiZhenBean.JiaJuFengShuiBean jiaJuFengShuiBean) {
        List<HaoYunFengShuiZhenBean.JiaJuFengShuiBean.DecBeanXXX> decX = jiaJuFengShuiBean.getDec();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < decX.size(); i++) {
            list.add(decX.get(i).getTitle());
        }
        return list;
    }


    /**
     * Builds one page per middle entry rather than per outer entry, and renders no headings, so
     * only the image and text formats are loaded. Example: outer entries holding 2 and 3 middle
     * entries give 5 pages, ordered outer0/mid0, outer0/mid1, outer1/mid0, outer1/mid1,
     * outer1/mid2.
     */
    public static List<String> buildLiChunBaZiHtml(Context mContext, NewYearGuideBean.LiChunBaZiBean bean) {
        List<String> list = new ArrayList<>();

        List<NewYearGuideBean.LiChunBaZiBean.DecBeanX> dec = bean.getDec();


        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);


        for (int i = 0; i < dec.size(); i++) {

            List<NewYearGuideBean.LiChunBaZiBean.DecBeanX.DecBean> dec1 = dec.get(i).getDec();


            for (int j = 0; j < dec1.size(); j++) {

                List<String> dec2 = dec1.get(j).getDec();

                //内容的HTML拼接
                StringBuilder layer2Html = new StringBuilder();
                layer2Html.append("<html>").append(" <body>");
                for (int k = 0; k < dec2.size(); k++) {

                    String s = dec2.get(k);

                    if (s.contains("http")) {

                        // Each image is followed by a <br/> before the next entry.
                        layer2Html.append(String.format(imgFormat, s));
                        layer2Html.append("<br/>");
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));
                    }
                }

                layer2Html.append("</body>").append(" </html>");
                list.add(layer2Html.toString());
            }
        }
        return list;
    }

    /**
     * Gives one title per outer entry. For the example of 2 and 3 middle entries, it returns 2
     * titles while buildLiChunBaZiHtml returns 5 pages.
     */
    public static List<String> getLiChunBaZiTitles(NewYearGuideBean.LiChunBaZiBean bean) {
        List<NewYearGuideBean.LiChunBaZiBean.DecBeanX> dec = bean.getDec();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < dec.size(); i++) {
            list.add(dec.get(i).getTitle());
        }
        return list;
    }

    /**
     * Returns a single string, not a list. The first entry's title goes into the
     * year_2021_mll_liuyue_title_first format and every later title into
     * year_2021_mll_liuyue_title_last, each followed by that entry's raw text with no newline
     * conversion and no "http" check.
     */
    public static String buildLiuYueSummary(Context mContext, MllYunChengBean.LiuYueYunShiBean bean) {


        StringBuilder sb = new StringBuilder();

        List<MllYunChengBean.LiuYueYunShiBean.DecBeanX> dec = bean.getDec();
        String format = mContext.getResources().getString(R.string.year_2021_mll_liuyue_title_first);
        String format1 = mContext.getResources().getString(R.string.year_2021_mll_liuyue_title_last);

        for (int i = 0; i < dec.size(); i++) {

            String title = dec.get(i).getTitle();
            String s1 = dec.get(i).getDec();

            // Example with 3 entries: first(t0) d0 </p> last(t1) d1 </p> last(t2) d2, then the
            // closing tags.
            if (i == 0) {
                String s = String.format(format, title);
                sb.append(s);
            } else {
                String s = String.format(format1, title);
                sb.append(s);
            }
            sb.append(s1);
            // A </p> is appended only between entries, never after the last one. An empty list
            // yields just " </body>  </html>", since no opening tags are appended in this method.
            if (i != dec.size() - 1) {
                sb.append("</p>");
            }
        }
        sb.append(" </body>");
        sb.append("  </html>");
        return sb.toString();
    }

    /**
     * Returns a HashMap with two lists that run in parallel. The value under "titles" holds each
     * outer entry's title, and the value under "content" holds that entry's HTML page. Because the
     * map is a HashMap, the lists must be fetched by key, not by iteration order.
     */
    public static Map<String, List<String>> buildChuShengMap(Context mContext, ShengXiaoYunChengBean.ChuShengNianSuiBean bean) {
        Map<String, List<String>> map = new HashMap<>();
        List<String> content = new ArrayList<>();
        List<String> title = new ArrayList<>();


        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        List<ShengXiaoYunChengBean.ChuShengNianSuiBean.DecBeanX> decX = bean.getDec();

        for (int i = 0; i < decX.size(); i++) {

            // The title is added in the same pass as its page, so both lists always end with the
            // same length and title n labels page n.
            title.add(decX.get(i).getTitle());
            List<ShengXiaoYunChengBean.ChuShengNianSuiBean.DecBeanX.DecBean> dec = decX.get(i).getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            for (int j = 0; j < dec.size(); j++) {

                List<String> dec1 = dec.get(j).getDec();
                String titleX = dec.get(j).getTitle();

                layer2Html.append("<html>").append(" <body>");

                String format = String.format(titleFormat, titleX);
                layer2Html.append(format);

                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));
                    }
                }
            }
            layer2Html.append("</body>").append(" </html>");
            content.add(layer2Html.toString());
        }
        // Callers must use these two exact key strings. Any other key returns null.
        map.put("titles", title);
        map.put("content", content);
        return map;
    }

    /**
     * Builds a single HTML string from only the first outer entry. It throws
     * IndexOutOfBoundsException when bean.getDec() is empty. Each middle entry adds a red heading
     * and then its image or text strings inside one shared document.
     */
    public static String buildKaiYunHtml(Context mContext, ShengXiaoYunChengBean.KaiYunJingLangBean bean) {
        List<ShengXiaoYunChengBean.KaiYunJingLangBean.DecBeanXXXXXXX> decX = bean.getDec();
        ShengXiaoYunChengBean.KaiYunJingLangBean.DecBeanXXXXXXX decBeanXXXXXXX = decX.get(0);
        List<ShengXiaoYunChengBean.KaiYunJingLangBean.DecBeanXXXXXXX.DecBeanXXXXXX> dec = decBeanXXXXXXX.getDec();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);
        StringBuilder sb = new StringBuilder();
        // The page is opened once here and closed once after the loop, so all headings share one
        // body.
        sb.append("<html>")
        .append(" <body>");

        for (int i = 0; i < dec.size(); i++) {
            List<String> dec1 = dec.get(i).getDec();
            String title = dec.get(i).getTitle();

            String format = String.format(titleFormat, title);
            sb.append(format);
            for (int j = 0; j < dec1.size(); j++) {
                String s = dec1.get(j);
                if (s.contains("http")) {

                    sb.append(String.format(imgFormat, s));
                } else {
                    if (s.contains("\n")) {
                        s = s.replace("\n", "<br/>");
                    }
                    sb.append(String.format(textFormat, s));
                }
            }
        }

        sb.append("</body>")
        .append(" </html>");
        return sb.toString();

    }


    /**
     * Returns one page per outer entry of the monthly-fortune list. Each middle entry adds a red
     * heading and its image or text strings.
     */
    public static List<String> buildShengXiaoLiuYueHtml(Context mContext, ShengXiaoYunChengBean.LiuYueYunShiBean bean) {
        List<String> list = new ArrayList<>();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        List<ShengXiaoYunChengBean.LiuYueYunShiBean.DecBeanXXXXX> decX = bean.getDec();

        for (int i = 0; i < decX.size(); i++) {

            List<ShengXiaoYunChengBean.LiuYueYunShiBean.DecBeanXXXXX.DecBeanXXXX> dec = decX.get(i).getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            for (int j = 0; j < dec.size(); j++) {

                ShengXiaoYunChengBean.LiuYueYunShiBean.DecBeanXXXXX.DecBeanXXXX decX1 = dec.get(j);

                List<String> dec1 = decX1.getDec();
                String title = decX1.getTitle();

                layer2Html.append("<html>").append(" <body>");

                String format = String.format(titleFormat, title);
                layer2Html.append(format);


                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));

                    }
                }
            }
            layer2Html.append("</body>").append(" </html>");
            list.add(layer2Html.toString());
        }
        return list;
    }

    /**
     * Gives the outer titles from index 0, one per page of buildShengXiaoLiuYueHtml.
     */
    public static List<String> getShengXiaoLiuYueTitles(ShengXiaoYunChengBean.LiuYueYunShiBean bean) {
        List<ShengXiaoYunChengBean.LiuYueYunShiBean.DecBeanXXXXX> decX = bean.getDec();
        List<String>list = new ArrayList<>();
        for (int i = 0; i < decX.size(); i++) {
            list.add(decX.get(i).getTitle());
        }
        return list;
    }
    /**
     * Concatenates the strings with no separators and no HTML. For example, ["a","b"] gives "ab",
     * an empty list gives "", and a null element is appended as the text "null" by StringBuilder.
     */
    public static String joinZhenYan(ShengXiaoYunChengBean.ZhenYanBean bean) {
        List<String> dec = bean.getDec();
        StringBuilder sb = new StringBuilder();
        for (String s : dec) {
            sb.append(s);
        }
        return sb.toString();
    }

    /**
     * Returns one page per outer entry of bean.getDec(), starting at index 0. Each middle entry
     * adds a red heading followed by its image or text strings.
     */
    public static List<String> buildZhengTiYunChengHtml(Context mContext, ShengXiaoYunChengBean.ZhengTiYunChengBean bean) {

        List<String> list = new ArrayList<>();

        String titleFormat = mContext.getResources().getString(R.string.year_2021_title_red);
        String textFormat = mContext.getResources().getString(R.string.year_2021_item_content);
        String imgFormat = mContext.getResources().getString(R.string.year_2021_item_img);

        List<ShengXiaoYunChengBean.ZhengTiYunChengBean.DecBeanXXX> decX = bean.getDec();

        for (int i = 0; i < decX.size(); i++) {

            List<ShengXiaoYunChengBean.ZhengTiYunChengBean.DecBeanXXX.DecBeanXX> dec = decX.get(i).getDec();

            //内容的HTML拼接
            StringBuilder layer2Html = new StringBuilder();

            for (int j = 0; j < dec.size(); j++) {

                ShengXiaoYunChengBean.ZhengTiYunChengBean.DecBeanXXX.DecBeanXX decX1 = dec.get(j);

                List<String> dec1 = decX1.getDec();
                String title = decX1.getTitle();

                layer2Html.append("<html>").append(" <body>");

                String format = String.format(titleFormat, title);
                layer2Html.append(format);


                for (int k = 0; k < dec1.size(); k++) {

                    String s = dec1.get(k);
                    if (s.contains("http")) {

                        layer2Html.append(String.format(imgFormat, s));
                    } else {
                        if (s.contains("\n")) {
                            s = s.replace("\n", "<br/>");
                        }
                        layer2Html.append(String.format(textFormat, s));
                    }
                }
            }
            layer2Html.append("</body>").append(" </html>");
            list.add(layer2Html.toString());
        }
        return list;
    }

    /**
     * Gives one title per outer entry in list order, matching the pages of
     * buildZhengTiYunChengHtml.
     */
    public static List<String> getZhengTiYunChengTitles(ShengXiaoYunChengBean.ZhengTiYunChengBean bean) {
        List<ShengXiaoYunChengBean.ZhengTiYunChengBean.DecBeanXXX> decX = bean.getDec();
        List<String> list = new ArrayList<>();
        for (ShengXiaoYunChengBean.ZhengTiYunChengBean.DecBeanXXX item : decX) {
            list.add(item.getTitle());
        }
        return list;
    }

    /**
     * Gives one title per outer entry of bean.getDec(), starting at index 0. buildDaShiSummaryHtml
     * reads only the first of these outer entries.
     */
    public static List<String> getDaShiTitles(NewYearGuideBean.DaShiZongShuBean bean) {
        List<NewYearGuideBean.DaShiZongShuBean.DecBeanXXX> decX = bean.getDec();
        List<String> list = new ArrayList<>();
        for (int i = 0; i < decX.size(); i++) {
            list.add(decX.get(i).getTitle());
        }
        return list;
    }


}
