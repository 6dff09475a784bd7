/*
 * Shows a launch image in a dialog, with a close button and a clickable image that opens the
 * action held in the LaunchData passed in. onCreate sets the layout, then initViews finds both
 * image views and logs a show event, then bindListeners loads the bitmap and wires both clicks.
 * bindListeners uses the views that initViews found, so that order must stay.
 */
package com.velviria.core.share.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velviria.core.action.launcher.ActionLauncher;
import com.velviria.core.launch.R;
import com.velviria.core.share.util.LaunchMobEventUtil;

import app.launch.LaunchManager;
import app.launch.cache.ImageCache;
import app.launch.cache.LaunchData;

public class LaunchDialog extends Dialog {

	private LaunchData adInfo;

	private ImageView closeButton;

	private ImageView mainImage;

	private Context context;

	public LaunchDialog(Context context, LaunchData adInfo) {
		super(context, R.style.MMC_Launcher_Activity_Dialog);
		this.context = context;
		this.adInfo = adInfo;
	}

	private void bindListeners() {
		ImageCache imageCache = new ImageCache(context);

		mainImage.setImageBitmap(imageCache.loadBitmap(adInfo.imgUrl));

		closeButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LaunchDialog.this.dismiss();
			}
		});
		
		// A tap on the image logs the click, dismisses the dialog and then launches the stored
		// action with the constructor's context, turning the numeric action into its decimal
		// string.
		mainImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				LaunchMobEventUtil.onEvent(context, LaunchMobEventUtil.Event.ONCLICK_DIALOG_IMAGE);
				LaunchDialog.this.dismiss();
				openAction();
			}
		});
	}

	private void initViews() {
		closeButton = (ImageView)findViewById(R.id.mmc_launch_img_close);
		mainImage = (ImageView)findViewById(R.id.mmc_launch_img_main);
		
		LaunchMobEventUtil.onEvent(context, LaunchMobEventUtil.Event.SHOW_DIALOG_IMAGE);
	}

	/** 打开Action */
	private void openAction() {

		ActionLauncher actionLauncher = new ActionLauncher();
		actionLauncher.setActionHandler(LaunchManager.getInstance().getActionHandler());
		actionLauncher.launch(context, String.valueOf(adInfo.action), adInfo.actionContent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mmc_launch_guide_layout_dialog);

		initViews();
		bindListeners();
	}
}
