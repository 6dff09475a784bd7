package app.launch.cache;

/**
 * @description 和服务端交互数据实体类
 */
public class LaunchData {
	// 数据Id
	public long dataId;
	// 广告标题
	public String title;
	// 展示时间
	public int showTime;
	// 开始时间
	public long beginTime;
	// 结束时间
	public long endTime;
	// 动作
	public int action;
	// 点击后所跳转的内容
	public String actionContent;
	// 图片地址
	public String imgUrl;
	// 引导类型
	public int guideType;

	// 小时开始时间
	public long hourBeginTime;
	// 小时结束时间
	public long hourEndTime;
}
