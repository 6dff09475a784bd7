/*
 * Shows a full-screen launch image only when a bitmap for the img_url extra is already cached, and
 * otherwise finishes at once. onCreate checks the cache, inflates the layout, lets initViews find
 * the image and log a show event, binds a click that opens the intent's action, then schedules an
 * automatic finish.
 */
package com.velviria.core.share.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.velviria.core.action.launcher.ActionLauncher;
import com.velviria.core.launch.R;
import com.velviria.core.share.util.LaunchMobEventUtil;

import app.launch.LaunchManager;
import app.launch.cache.ImageCache;

public class LaunchActivity extends Activity {

	private ImageView launchImage;

	/** 一段时间后自动finish */
	private void scheduleFinish(final int showTime) {
		// The finishing check happens only here, not when the runnable runs. show_time is in
		// seconds: 3 posts the finish after 3000 ms, and the default 0 posts it with no delay.
		if(!isFinishing()) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					finish();

					overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
				}
			}, showTime * 1000);
		}
	}

	/** 初始化基本视图 */
	private void initViews() {
		launchImage = (ImageView)findViewById(R.id.mmc_launch_img_main);
		LaunchMobEventUtil.onEvent(LaunchActivity.this, LaunchMobEventUtil.Event.SHOW_LAUNCH_IMAGE);
	}


	/** 打开Action */
	private void openAction(int action, String actionContent) {

		ActionLauncher actionLauncher = new ActionLauncher();
		actionLauncher.setActionHandler(LaunchManager.getInstance().getActionHandler());
		// The numeric action is passed as its decimal string, so a missing action extra becomes
		// "0".
		actionLauncher.launch(this, String.valueOf(action), actionContent);
	}
	
	/** 显示Activity样式的广告图 */
	private void showLaunchImage(final int action, final String actionContent, String imgUrl) {
		ImageCache imageCache = new ImageCache(this);

		launchImage.setImageBitmap(imageCache.loadBitmap(imgUrl));

		launchImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				openAction(action, actionContent);
				LaunchMobEventUtil.onEvent(LaunchActivity.this, LaunchMobEventUtil.Event.ONCLICK_LAUNCH_IMAGE);
				finish();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取得广告信息
		Intent intent = getIntent();

		String imgUrl = intent.getStringExtra("img_url");

		ImageCache imageCache = new ImageCache(this);
		// Returning before setContentView leaves no views, no click listener and no scheduled
		// finish.
		if (!imageCache.hasBitmap(imgUrl)) {
			//没有缓存图片，直接关闭
			finish();
			return;
		}

		setContentView(R.layout.mmc_launch_guide_layout);
		initViews();
		showLaunchImage(
				intent.getIntExtra("action", 0), 
				intent.getStringExtra("actioncontent"), 
				imgUrl
		);
		scheduleFinish(intent.getIntExtra("show_time", 0));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Returning here skips super.onKeyDown, so the default back handling never runs.
		case KeyEvent.KEYCODE_BACK:
			//开屏期间屏蔽返回键
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

}
