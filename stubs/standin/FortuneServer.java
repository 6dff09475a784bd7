/*
 * Stand-in for the fortune API (/algorithm/mll/*), which can't be reached from here: a small HTTP
 * server on 127.0.0.1 that answers the seven endpoints in the shape the app's beans read, its
 * content built from the request (year, zodiac number, birthday, item and months asked for), and
 * its "data" field AES/CBC encrypted with the key and IV the app decrypts with. start() points the
 * app at it through the setting "mll.fortune.host".
 */
package standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class FortuneServer {

    public static final String HOST_SETTING = "mll.fortune.host";
    private static final String KEY = "YOUR_AES_KEY_16B";
    private static final String IV = "YOUR_AES_IV_16B_";
    private static final String[] ZODIACS = {"鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪"};
    private static final String[] MONTHS = {"正月", "二月", "三月", "四月", "五月", "六月", "七月", "八月", "九月", "十月", "冬月", "腊月"};

    private static HttpServer server;

    /** Starts the server once and points the app's fortune requests at it; returns its base URL. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = Http.serve("/algorithm/mll/", FortuneServer::handle);
        }
        return Http.point(server, HOST_SETTING);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> params = Http.params(exchange);
        String endpoint = exchange.getRequestURI().getPath().substring("/algorithm/mll/".length());
        Object content = answer(endpoint, params);
        if (content == null) {
            Http.text(exchange, 404, "{}", "application/json; charset=utf-8");
        } else {
            Map<String, String> reply = new LinkedHashMap<>();
            reply.put("data", encrypt(new Gson().toJson(content)));
            Http.json(exchange, reply);
        }
    }

    static Object answer(String endpoint, Map<String, String> params) {
        int year = Integer.parseInt(params.getOrDefault("year", "2022"));
        String yearName = year + "年" + ZODIACS[Math.floorMod(year - 4, 12)] + "年";
        Map<String, Object> root = new LinkedHashMap<>();
        switch (endpoint) {
            case "fengshui":
                root.put("haoYunBuJu", section(yearName + "好运布局", "财位", "文昌位", "桃花位", "健康位"));
                root.put("jiaJuFengShui", section(yearName + "家居风水", "大门", "客厅", "卧室", "厨房"));
                root.put("banGongShiFengShui", introduced(yearName + "办公室风水", "座位朝向", "桌面摆设"));
                root.put("jianYiFengShuiZhen", introduced(yearName + "简易风水镇", "化太岁", "招财", "旺文昌"));
                return root;
            case "niunian":
                root.put("liChunBaZi", section(yearName + "立春八字", "八字排盘", "五行分析"));
                root.put("daShiZongShu", section(yearName + "大事总述", "国运", "经济", "民生"));
                root.put("guoNianXiSu", section(yearName + "过年习俗", "除夕", "正月初一", "元宵"));
                root.put("huaJieFanTaiSui", section(yearName + "化解犯太岁", "值太岁", "冲太岁", "刑太岁"));
                return root;
            case "touzi":
                List<Object> content = new ArrayList<>();
                for (String part : new String[]{"股票", "楼市", "金", "木", "水"}) {
                    content.add(group(yearName + part + "投资", part));
                }
                root.put("content", content);
                return root;
            case "jieshuo":
                String animal = ZODIACS[Math.floorMod(year - 4, 12)];
                root.put("xiaoNiuZongShu", section(animal + "总述", "生肖由来", "本命特征"));
                root.put("wenHuaXiangZhen", section(animal + "文化象征", "民俗", "诗词"));
                root.put("xingGeFenXi", section(animal + "性格分析", "优点", "缺点"));
                root.put("gaiMingYiJi", section(animal + "改名宜忌", "宜用字", "忌用字"));
                return root;
            case "shengxiao":
                String zodiac = ZODIACS[Math.floorMod(Integer.parseInt(params.getOrDefault("number", "1")) - 1, 12)];
                Map<String, Object> zhenYan = new LinkedHashMap<>();
                zhenYan.put("title", "属" + zodiac + "人" + year + "年箴言");
                zhenYan.put("dec", Arrays.asList("属" + zodiac + "人今年宜稳中求进。", "贵人在东南方。"));
                zhenYan.put("remark", new ArrayList<>());
                root.put("zhenYan", zhenYan);
                root.put("chuShengNianSui", section("属" + zodiac + "出生年岁", ages(zodiac, year)));
                root.put("zhengTiYunCheng", section("属" + zodiac + "整体运程", "事业", "财运", "感情", "健康"));
                root.put("liuYueYunShi", section("属" + zodiac + "流月运势", MONTHS));
                root.put("kaiYunJingLang", section("属" + zodiac + "开运锦囊", "开运颜色", "开运方位"));
                return root;
            case "yuncheng":
                String birthday = params.getOrDefault("birthday", "");
                String birthYear = birthday.length() >= 4 ? birthday.substring(0, 4) : "";
                String own = birthYear.isEmpty() ? "" : "属" + ZODIACS[Math.floorMod(Integer.parseInt(birthYear) - 4, 12)];
                root.put("title", birthYear + "年生人" + year + "年运程");
                List<Object> whole = new ArrayList<>();
                for (String part : new String[]{"整体", "事业", "财运", "感情", "健康"}) {
                    whole.add(leaf(own + part + "运", own + "之人" + year + "年" + part + "运势平稳向上，生于" + birthday + "。"));
                }
                root.put("zhengTiYunShi", titled(own + "整体运势", whole));
                List<Object> months = new ArrayList<>();
                for (String month : MONTHS) {
                    months.add(leaf(month, own + "之人" + month + "宜守成，忌冒进。"));
                }
                root.put("liuYueYunShi", titled(own + "流月运势", months));
                return root;
            case "tongsheng":
                String item = params.getOrDefault("type", "");
                root.put("title", year + "年" + item + "吉日");
                root.put("dec", goodDays(year, item, params.getOrDefault("range", "")));
                return root;
            default:
                return null;
        }
    }

    /** A section of the usual three levels: {title, dec:[{title, dec:[{title, dec:[...]}]}]}. */
    private static Map<String, Object> section(String title, String... parts) {
        List<Object> groups = new ArrayList<>();
        for (String part : parts) {
            groups.add(group(part, title));
        }
        return titled(title, groups);
    }

    /** A section whose first group holds the intro that the screen shows as plain text above its pages. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> introduced(String title, String... parts) {
        Map<String, Object> section = section(title, parts);
        ((List<Object>) section.get("dec")).add(0, titled("导语", Arrays.asList(item("导语", title + "：布局得当，来年顺遂。"))));
        return section;
    }

    private static Map<String, Object> group(String title, String about) {
        List<Object> items = new ArrayList<>();
        items.add(item(title + "要点", about + "：" + title + "宜顺势而为，可佩戴<xq1>开运饰品</xq1>。"));
        items.add(item(title + "提示", title + "方面多留意细节。"));
        return titled(title, items);
    }

    private static Map<String, Object> item(String title, String text) {
        Map<String, Object> item = titled(title, Arrays.asList(text));
        item.put("markRed", new ArrayList<>());
        return item;
    }

    private static Map<String, Object> leaf(String title, String text) {
        Map<String, Object> leaf = new LinkedHashMap<>();
        leaf.put("title", title);
        leaf.put("dec", text);
        return leaf;
    }

    private static Map<String, Object> titled(String title, Object dec) {
        Map<String, Object> node = new LinkedHashMap<>();
        node.put("title", title);
        node.put("dec", dec);
        return node;
    }

    private static String[] ages(String zodiac, int year) {
        int index = Arrays.asList(ZODIACS).indexOf(zodiac);
        String[] ages = new String[5];
        for (int i = 0; i < ages.length; i++) {
            int born = year - Math.floorMod(year - 4 - index, 12) - 12 * i;
            ages[i] = born + "年出生（" + (year - born + 1) + "岁）";
        }
        return ages;
    }

    /** Three good days in each month asked for ("[1, 5]"), each listing the item among its yi. */
    private static List<Object> goodDays(int year, String item, String range) {
        List<Object> days = new ArrayList<>();
        for (String month : range.replaceAll("[\\[\\] ]", "").split(",")) {
            if (month.isEmpty()) {
                continue;
            }
            for (int day : new int[]{6, 16, 26}) {
                Calendar date = Calendar.getInstance();
                date.clear();
                date.set(year, Integer.parseInt(month) - 1, day);
                Map<String, Object> good = new LinkedHashMap<>();
                good.put("riQi", String.format("%04d年%02d月%02d日", year, Integer.parseInt(month), day));
                good.put("title", item + "吉日");
                good.put("yi", item + "、祭祀、出行");
                good.put("ji", "动土、破土");
                good.put("jiShi", "子、午");
                good.put("markRed", new ArrayList<>());
                good.put("isShouXuan", day == 16);
                days.add(good);
            }
        }
        return days;
    }

    /** AES/CBC without padding: the UTF-8 text padded with zeros to whole blocks, then Base64. */
    static String encrypt(String text) {
        try {
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
            plain.write(bytes);
            plain.write(new byte[(16 - bytes.length % 16) % 16]);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                    new IvParameterSpec(IV.getBytes(StandardCharsets.UTF_8)));
            return Base64.getEncoder().encodeToString(cipher.doFinal(plain.toByteArray()));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
