package com.velviria.core.share.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.velviria.core.share.R;
import com.velviria.core.share.model.PlatformConfig;
import com.velviria.core.share.model.SharePlatformItem;
import com.velviria.core.share.model.ShareContent;
import com.velviria.core.share.constant.MMCShareConstant.PlatformType;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ListIterator;

import com.umeng.analytics.MobclickAgent;

/**
 * 平台配置工具类
 *
 */
public class SharePlatformHelper {

    private static ArrayList<SharePlatformItem> enabledPlatforms;
    private static boolean useSinaWebShare;

    /**
     * 平台类名
     */
    private static HashMap<PlatformType, String> platformClassNames = new HashMap<>();
    /**
     * 平台包名
     */
    private static HashMap<PlatformType, String> platformPackageNames;
    public static ArrayList<SharePlatformItem> getEnableSharePlatform(Context context) {
        if (enabledPlatforms == null){
            enabledPlatforms = new ArrayList<>();
        }

        if (enabledPlatforms.size() > 0){
            return enabledPlatforms;
        }

        ArrayList<PlatformConfig> enablePlatforms = getImportAndEnableConfigPlatform(context);
        ArrayList<SharePlatformItem> items = new ArrayList<>();
        for (PlatformConfig config : enablePlatforms) {
            SharePlatformItem item = null;
            switch (config.getType()){
                case wechat:
                    item = new SharePlatformItem();
                    item.setName(context.getResources().getString(R.string.share_platform_wechat));
                    item.setType(PlatformType.wechat);
                    item.setId(String.valueOf(config.getId()));
                    item.setIcon(R.drawable.ic_share_wechat);
                    item.setConfig(config);
                    items.add(item);
                    break;
                case wechatMoments:
                    item = new SharePlatformItem();
                    item.setName(context.getResources().getString(R.string.share_platform_moments));
                    item.setType(PlatformType.wechatMoments);
                    item.setId(String.valueOf(config.getId()));
                    item.setIcon(R.drawable.ic_share_moments);
                    item.setConfig(config);
                    items.add(item);
                    break;
                case sina:
                    item = new SharePlatformItem();
                    item.setName(context.getResources().getString(R.string.share_platform_sina));
                    item.setType(PlatformType.sina);
                    item.setId(String.valueOf(config.getId()));
                    item.setIcon(R.drawable.ic_share_sina);
                    item.setConfig(config);
                    items.add(item);
                    if (!config.isClientShare()) {
                        useSinaWebShare = true;
                    }
                    break;
                case qq:
                    item = new SharePlatformItem();
                    item.setName(context.getResources().getString(R.string.share_platform_qq));
                    item.setType(PlatformType.qq);
                    item.setId(String.valueOf(config.getId()));
                    item.setIcon(R.drawable.ic_share_qq);
                    item.setConfig(config);
                    items.add(item);
                    break;
                case qzone:
                    item = new SharePlatformItem();
                    item.setName(context.getResources().getString(R.string.share_platform_qzone));
                    item.setType(PlatformType.qzone);
                    item.setId(String.valueOf(config.getId()));
                    item.setIcon(R.drawable.ic_share_qzone);
                    item.setConfig(config);
                    items.add(item);
                    break;
                case fackBook:
                    item = new SharePlatformItem();
                    item.setName(context.getResources().getString(R.string.share_platform_facebook));
                    item.setType(PlatformType.fackBook);
                    item.setId(String.valueOf(config.getId()));
                    item.setIcon(R.drawable.ssdk_oks_classic_facebook);
                    item.setConfig(config);
                    items.add(item);
                    break;
                case line:
                    item = new SharePlatformItem();
                    item.setName(context.getResources().getString(R.string.share_platform_line));
                    item.setType(PlatformType.line);
                    item.setId(String.valueOf(config.getId()));
                    item.setIcon(R.drawable.ssdk_oks_classic_line);
                    item.setConfig(config);
                    items.add(item);
                    break;
                case twitter:
                    item = new SharePlatformItem();
                    item.setName(context.getResources().getString(R.string.share_platform_twitter));
                    item.setType(PlatformType.twitter);
                    item.setId(String.valueOf(config.getId()));
                    item.setIcon(R.drawable.ssdk_oks_classic_twitter);
                    item.setConfig(config);
                    items.add(item);
                    break;
                case email:
                    item = new SharePlatformItem();
                    item.setName(context.getResources().getString(R.string.share_platform_email));
                    item.setType(PlatformType.email);
                    item.setId(String.valueOf(config.getId()));
                    item.setIcon(R.drawable.ssdk_oks_classic_email);
                    item.setConfig(config);
                    items.add(item);
                    break;
            }

        }
        enabledPlatforms.addAll(items);
        return items;
    }

    /**
     * 初始化平台类名
     */
    static {
        platformClassNames.put(PlatformType.wechat,        "cn.sharesdk.wechat.friends.Wechat");
        platformClassNames.put(PlatformType.wechatMoments, "cn.sharesdk.wechat.moments.WechatMoments");
        platformClassNames.put(PlatformType.qq,            "cn.sharesdk.tencent.qq.QQ");
        platformClassNames.put(PlatformType.qzone,         "cn.sharesdk.tencent.qzone.QZone");
        platformClassNames.put(PlatformType.sina,          "cn.sharesdk.sina.weibo.SinaWeibo");
        platformClassNames.put(PlatformType.fackBook,      "cn.sharesdk.facebook.Facebook");
        platformClassNames.put(PlatformType.line,          "cn.sharesdk.line.Line");
        platformClassNames.put(PlatformType.twitter,       "cn.sharesdk.twitter.Twitter");
        platformClassNames.put(PlatformType.email,         "cn.sharesdk.system.email.Email");
    }

    /**
     * 初始化平台包名
     */
    static {
        platformPackageNames = new HashMap<>();
        platformPackageNames.put(PlatformType.wechat,        "com.tencent.mm");
        platformPackageNames.put(PlatformType.wechatMoments, "com.tencent.mm");
        platformPackageNames.put(PlatformType.qq,            "com.tencent.mobileqq");
        platformPackageNames.put(PlatformType.qzone,         "com.tencent.mobileqq");
        platformPackageNames.put(PlatformType.sina,          "com.sina.weibo");
        platformPackageNames.put(PlatformType.fackBook,      "com.facebook.katana");
        platformPackageNames.put(PlatformType.line,          "jp.naver.line.android");
        platformPackageNames.put(PlatformType.twitter,       "com.twitter.android");
    }

    /**
     * 快速创建一个分享参数
     * @param shareInfo 分享内容
     */
    private static Platform.ShareParams buildShareParams(ShareContent shareInfo) {
        Platform.ShareParams sp = new Platform.ShareParams();
        if (!TextUtils.isEmpty(shareInfo.title)) {
            sp.setTitle(shareInfo.title);
        }
        if (!TextUtils.isEmpty(shareInfo.text)) {
            sp.setText(shareInfo.text);
        }
        if (!TextUtils.isEmpty(shareInfo.address)) {
            sp.setAddress(shareInfo.address);
        }
        if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
            sp.setImageUrl(shareInfo.imageUrl);
        }
        if (!TextUtils.isEmpty(shareInfo.url)) {
            sp.setUrl(shareInfo.url);
        }
        if (!TextUtils.isEmpty(shareInfo.url)) {
            sp.setSiteUrl(shareInfo.url);
        }
        if (!TextUtils.isEmpty(shareInfo.url)) {
            sp.setTitleUrl(shareInfo.url);
        }
        return sp;
    }

    /**
     * 获取设备中导入的并在后台启用的平台
     */
    public static ArrayList<PlatformConfig> getImportAndEnableConfigPlatform(Context context) {
        ArrayList<PlatformConfig> configs = PlatformConfigHelper.loadPlatforms(context);

        //过滤掉不用打开的平台
        ArrayList<PlatformConfig> enablePlatforms = new ArrayList<>();
        for (PlatformConfig config : configs) {
            if (config.isEnabled()){
                enablePlatforms.add(config);
            }
        }

        //过滤掉未引入SDK的平台
        ArrayList<PlatformConfig> packagePlatforms = new ArrayList<>();
        for (PlatformConfig config : enablePlatforms) {
            PlatformType type = config.getType();
            String className = platformClassNames.get(type);
            try {
                Class cls = Class.forName(className);
                if (null != cls) {
                    packagePlatforms.add(config);
                }
            } catch (ClassNotFoundException ex) {
                // ignored
            }
        }

        ListIterator<PlatformConfig> it = packagePlatforms.listIterator();
        //过滤掉未安装的平台（没有包名的平台如邮件不需要安装应用）
        while (it.hasNext()){
            PlatformConfig config = it.next();
            String packageName = platformPackageNames.get(config.getType());
            if (null != packageName && null == getPackageInfo(context, packageName)) {
                it.remove();
            }
        }
        return packagePlatforms;
    }

    /**
     * 获取指定包名的包信息
     */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // ignored
        }
        return packageInfo;
    }

    /**
     * 根据自定义的平台名称返回ShareSDK 中的平台名称
     * @param platform 自定义的平台类型
     */
    public static String getPlatformNameFromType(PlatformType platform) {
        String cls = platformClassNames.get(platform);
        if(TextUtils.isEmpty(cls)) {
            return null;
        }

        Class clz;
        try {
            clz = Class.forName(cls);
            Field field = clz.getField("NAME");
            if (field == null) {
                return null;
            }
            try {
                return (String)field.get(clz);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        } catch (ClassNotFoundException e) {
            // ignored
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 处理平台分享点击
     * @param item 点击的分享平台
     * @param iconPath 分享内容没有图片链接时使用的本地图片路径
     * @param shareInfo 待分享的信息
     * @param platformActionListener 平台的分享回调
     */
    public Platform handleSharePlatformOnClick(Activity activity, SharePlatformItem item, String iconPath, ShareContent shareInfo, PlatformActionListener platformActionListener) {

        Platform platform = null;
        PlatformType shareType = item.getType();
        String clientTip = null;
        Platform.ShareParams sp = buildShareParams(shareInfo);
        if(TextUtils.isEmpty(shareInfo.imageUrl)) {
            sp.setImagePath(iconPath);
        }
        String eventId = null;
        switch (shareType) {
            case wechat:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.wechat));
                clientTip = activity.getString(R.string.ssdk_wechat_client_inavailable);
                if (!TextUtils.isEmpty(sp.getText()) && TextUtils.isEmpty(sp.getTitle()))
                    sp.setText(null);

                if(sp.getUrl() == null){
                    sp.setShareType(Platform.SHARE_IMAGE);
                }else {
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                }
                eventId = "share_weixin_click";
                break;
            case wechatMoments:

                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.wechatMoments));
                clientTip = activity.getString(R.string.ssdk_wechat_client_inavailable);
                if (!TextUtils.isEmpty(sp.getText()) && TextUtils.isEmpty(sp.getTitle()))
                    sp.setText(null);

                if(sp.getUrl() == null){
                    sp.setShareType(Platform.SHARE_IMAGE);
                }else {
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                }
                eventId = "share_weixin_moments_click";
                break;
            case qq:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.qq));
                if (!TextUtils.isEmpty(sp.getText()) && TextUtils.isEmpty(sp.getTitle()))
                    sp.setText(null);
                eventId = "share_qq_click";
                break;
            case qzone:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.qzone));
                clientTip = activity.getString(R.string.ssdk_qq_client_inavailable);
                if (!TextUtils.isEmpty(sp.getText()) && TextUtils.isEmpty(sp.getTitle()))
                    sp.setText(null);
                eventId = "share_qq_zone_click";
                break;
            case sina:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.sina));
                if (!TextUtils.isEmpty(sp.getText()) && TextUtils.isEmpty(sp.getTitle()))
                    sp.setText(null);
                eventId = "share_sina_click";
                break;
            case fackBook:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.fackBook));
                clientTip = activity.getString(R.string.ssdk_facebookmessenger_client_inavailable);
                eventId = "share_facebook_click";
                break;
            case line:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.line));
                clientTip = activity.getString(R.string.ssdk_line_client_inavailable);
                eventId = "share_line_click";
                break;
            case twitter:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.twitter));
                eventId = "share_twitter_click";
                break;
            case email:
                platform = ShareSDK.getPlatform(getPlatformNameFromType(PlatformType.email));
                eventId = "share_email_click";
                break;
        }

        if (eventId != null) {
            MobclickAgent.onEvent(activity, eventId);
        }

        if (platform != null) {
            //检测客户端是否有效，无效且有提示语时提示并返回
            if (!platform.isClientValid() && !TextUtils.isEmpty(clientTip)) {
                Toast.makeText(activity, clientTip, Toast.LENGTH_SHORT).show();
                return null;
            }

            if(shareType == PlatformType.sina && useSinaWebShare) {
                shareByIntent(activity, sp);
            } else {
                platform.setPlatformActionListener(platformActionListener);
                platform.share(sp);
            }
        }
        return platform;
    }

    private void shareByIntent(Activity activity, Platform.ShareParams sp) {

        String imagePath = sp.getImageUrl();
        if (TextUtils.isEmpty(imagePath)) {
            imagePath = sp.getImagePath();
        }

        IntentShareHelper.share(activity, imagePath, sp.getTitle(), sp.getText());
    }
}
