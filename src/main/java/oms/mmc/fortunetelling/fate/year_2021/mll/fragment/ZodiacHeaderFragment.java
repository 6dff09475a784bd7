/*
 * An article page that adds a header above the list, holding a zodiac image and a text, and pops
 * the image in with a scale animation. The titles and content passed to the parent come from the
 * "titles" and "content" entries of the given map.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.ViewHelper;

import java.util.List;
import java.util.Map;

import oms.mmc.fortunetelling.fate.mll.view.AnimatedExpandableListView;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;

@SuppressLint("ValidFragment")
public class ZodiacHeaderFragment extends MllArticleFragment{

	/**
	 * There are twelve images, starting at normal2 and ending at normal1, so index 0 selects
	 * normal2 and index 11 selects normal1; the sign index must be 0 to 11.
	 */
	private int[] zodiacImages = { R.drawable.year_2020_mll_shengxiao_normal2,
			R.drawable.year_2020_mll_shengxiao_normal3, R.drawable.year_2020_mll_shengxiao_normal4, R.drawable.year_2020_mll_shengxiao_normal5,
			R.drawable.year_2020_mll_shengxiao_normal6, R.drawable.year_2020_mll_shengxiao_normal7, R.drawable.year_2020_mll_shengxiao_normal8,
			R.drawable.year_2020_mll_shengxiao_normal9, R.drawable.year_2020_mll_shengxiao_normal10, R.drawable.year_2020_mll_shengxiao_normal11,
			R.drawable.year_2020_mll_shengxiao_normal12, R.drawable.year_2020_mll_shengxiao_normal1 };
	
	private int zodiacIndex;
	public ZodiacHeaderFragment(String headerName, Map<String, List<String>> contentMap,int sign) {
		super(headerName, contentMap.get("titles"), contentMap.get("content"));
		this.zodiacIndex = sign;
	}

	@Override
	public void addArticleHeader(AnimatedExpandableListView listview) {
		if(content!=null){
			View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.year_2021_mll_shengxiao_head_layout, null);
			ImageView zodiacHeaderIcon = (ImageView) headerView.findViewById(R.id.mll_shengxiao_head_img);
			zodiacHeaderIcon.setBackgroundResource(zodiacImages[zodiacIndex]);
			
			TextView zhenyanContent = (TextView) headerView.findViewById(R.id.mll_shengxiao_head_zhenyan_content);
			zhenyanContent.setText(content);
			
			// Nine keyframes spread over 500ms give eight steps of 62.5ms each. The first two
			// steps hold at 0, then the scale swings around 1, past it to 1.2, and settles at 1.
			ObjectAnimator iconAnimScaleX = ObjectAnimator.ofFloat(zodiacHeaderIcon, "scaleX",
					0, 0, 0, 1.01f, 0.95f, 1.1f, 0.9f, 1.2f, 1);
			ObjectAnimator iconAnimScaleY = ObjectAnimator.ofFloat(zodiacHeaderIcon, "scaleY",
					0, 0, 0, 1.01f, 0.95f, 1.1f, 0.9f, 1.2f, 1);
			// Starting the icon at zero width keeps it hidden through the 300ms start delay.
			ViewHelper.setScaleX(zodiacHeaderIcon, 0.0F);
			ViewHelper.setScaleX(zodiacHeaderIcon, 0.0F);

			AnimatorSet animSet = new AnimatorSet();
			animSet.play(iconAnimScaleX).with(iconAnimScaleY);
			animSet.setStartDelay(300L);
			animSet.setDuration(500L);
			animSet.start();

			
			listview.addHeaderView(headerView);
		}
	}
}
