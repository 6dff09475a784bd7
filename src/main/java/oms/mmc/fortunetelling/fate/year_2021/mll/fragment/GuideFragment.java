/*
 * One page of the first-run guide, set by an index and a last-page flag that travel in the
 * fragment arguments and are read back in onCreate. An ordinary page shows one image, chosen by
 * offset from the first guide drawable. The last page hides that image and shows a layout with a
 * button. Tapping the button slides it down, and when the slide ends the host activity is replaced
 * by the paid or the free main screen, according to the purchase status.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.fortunetelling.fate.year_2021.mll.MllFreeMainAcitivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.MllMainActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.mll.pay.PurchaseStatus;
import oms.mmc.util.ActivityUtils;

public class GuideFragment extends BaseFragment {

    private int guideIndex;
    private boolean lastPage;
    private View rootView;
    private RelativeLayout lastLayout;

    /**
     * Used when the system re-creates the fragment; the arguments saved by the other constructor
     * come back with it, and onCreate requires them.
     */
    public GuideFragment() {
    }

    /** The index and last-page flag go into the arguments, with which the system re-creates the page. */
    public GuideFragment(int index, boolean lastPage) {
        Bundle args = new Bundle();
        args.putInt("guide_index", index);
        args.putBoolean("guide_last_page", lastPage);
        setArguments(args);
    }

    private void initViews(View rootView) {
        ImageView guideImg = (ImageView) rootView.findViewById(R.id.mll_guide_img);
        if (!lastPage) {
            // The image id is the first guide drawable's id plus the index, so the guide drawables
            // need consecutive ids; index 2 gives the id two past the first one.
            guideImg.setImageResource(R.drawable.year_2022_mll_guide_01 + guideIndex);
        } else {
            lastLayout = (RelativeLayout) rootView.findViewById(R.id.guide_last_layout);
            guideImg.setVisibility(View.GONE);
            lastLayout.setVisibility(View.VISIBLE);
            Button guideNextBut = (Button) rootView.findViewById(R.id.mll_guide_nextbut);
            guideNextBut.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Slides the button 200dp down over 250ms, with the dp value converted to
                    // pixels for the current screen.
                    ObjectAnimator animator = ObjectAnimator.ofFloat(v, "translationY", ActivityUtils.dipToPx(getActivity(), 200.0F));
                    animator.setDuration(250L);
                    animator.start();
                    animator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Intent intent = null;
                            // userManager is created in onCreate, which runs before the view
                            // exists, so it is set by the time a click can arrive.
                            if (userManager.hasAnyYear2022()) {
                                intent = new Intent(getContext(), MllMainActivity.class);
                            } else {
                                intent = new Intent(getContext(), MllFreeMainAcitivity.class);
                            }
                            intent.putExtra("mll_anim_activity_switch", false);
                            getActivity().startActivity(intent);
                            // Finishing the host activity takes the guide out of the task, so Back
                            // from the main screen does not return to it.
                            getActivity().finish();
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {
                        }

                        @Override
                        public void onAnimationStart(Animator animation) {
                        }
                    });
                }
            });
        }
    }

    private PurchaseStatus userManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        guideIndex = requireArguments().getInt("guide_index");
        lastPage = requireArguments().getBoolean("guide_last_page");
        userManager = PurchaseStatus.create(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.year_2021_fragment_guide_layout, container, false);
        initViews(rootView);
        return rootView;
    }
}
