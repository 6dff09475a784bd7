/*
 * Fragment that shows an article in one of two forms. When it has no list and may show content, it
 * displays the text body directly, either HTML or span-parsed plain text, with an optional product
 * banner. Otherwise it shows an animated expandable list with the article inflated as a list
 * header. The constructor used decides which fields are set, and onCreateView runs initViews once
 * to build everything from them. Group clicks drive the expand/collapse animation, an arrow
 * rotation, and background swaps through the shared groupBackgroundRes field.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.List;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.app.fragment.BaseFragment;
import oms.mmc.mll.config.AppConfig;
import oms.mmc.mll.util.ViewUtils;
import oms.mmc.fortunetelling.fate.mll.view.AnimatedExpandableListView;
import oms.mmc.fortunetelling.fate.year_2021.mll.R;
import oms.mmc.fortunetelling.fate.year_2021.mll.adapter.HighlightExpandableAdapter;
import oms.mmc.fortunetelling.fate.year_2021.mll.util.SpanTextParser;
import oms.mmc.util.ActivityUtils;
import oms.mmc.util.DebounceClickListener;

/**
 * Lint's ValidFragment check is suppressed because every constructor takes arguments and no
 * no-argument constructor exists.
 */
@SuppressLint("ValidFragment")
public class MllArticleFragment extends BaseFragment {

    public AnimatedExpandableListView expandableListView;
    AnimationSet layoutAnimationSet;
    /**
     * contentList decides the mode: null or empty means the single-article view, and anything else
     * means the expandable list.
     */
    public List<String> contentList, detailList;
    public String content;
    TextView articleView;
    ImageView bannerView;
    public boolean showContentWhenEmpty = true;//列表为空时，是否要呈现文章内容

    private boolean bannerEnabled;

    /**
     * Group opened without animation when the list is first shown. It must be a valid group index
     * whenever contentList is non-empty.
     */
    public int expandedGroupIndex = 0;
    private int productType = 0;//默认是牛

    /**
     * Leaves bannerEnabled false, so updateBanner does nothing for fragments built this way.
     */
    public MllArticleFragment(String content, List<String> contentList, List<String> detailList) {
        this.contentList = contentList;
        this.detailList = detailList;
        this.content = content;
    }

    /**
     * Leaves content null, so there is no article view and no list header.
     */
    public MllArticleFragment(List<String> contentList, List<String> detailList) {
        this.contentList = contentList;
        this.detailList = detailList;
    }

    /**
     * Leaves both lists null, so only the article and possibly the banner are shown.
     */
    public MllArticleFragment(String content, boolean bannerEnabled, int productType) {
        this.content = content;
        this.bannerEnabled = bannerEnabled;
        this.productType = productType;
    }

    private void initViews(View view){

        articleView = view.findViewById(R.id.mll_base_wenzhang);
        bannerView = view.findViewById(R.id.iv_banner);
        expandableListView = view.findViewById(R.id.mll_expandableListView);

        // Fade-in for list children lasting 200 ms. A delay of 1 is one animation duration, so
        // each child starts 200 ms after the previous one, and the third starts at 400 ms.
        layoutAnimationSet = new AnimationSet(false);
        AlphaAnimation alphaAnim = new AlphaAnimation(0, 1);
        layoutAnimationSet.addAnimation(alphaAnim);
        layoutAnimationSet.setDuration(200);
        LayoutAnimationController lac = new LayoutAnimationController(layoutAnimationSet, 1);
        expandableListView.setLayoutAnimation(lac);

        // All three conditions must hold. Because showContentWhenEmpty is public, it only takes
        // effect when set before onCreateView.
        if (content != null && (contentList == null || contentList.size() == 0) && showContentWhenEmpty) {
            articleView.setVisibility(View.VISIBLE);
            // Any content containing the word "html" goes through Html.fromHtml, even plain text;
            // images are sized to the view width less 40dp, read once the view is laid out.
            if (content.contains("html")) {
                articleView.post(() -> {
                    Spanned spanned = Html.fromHtml(content, ViewUtils.createImageGetter(getActivity(), articleView.getWidth() - ActivityUtils.dipToPx(getActivity(), 40), articleView), null);
                    articleView.setText(spanned);
                });
                // Passing false shows the banner without running SpanTextParser, so the posted
                // HTML text is not replaced.
                updateBanner(false);
            } else {
                articleView.setText(content);
                // When the banner is enabled, updateBanner replaces the plain text just set with
                // its span-parsed form.
                updateBanner(true);
            }
        }

        // The listener is attached even when the banner is hidden. The getActivity check covers a
        // click that arrives after the fragment is detached. productType values 0, 3, 5, 6 and 9
        // open their own product pages, and any other value opens the fallback page.
        bannerView.setOnClickListener(new DebounceClickListener() {
            @Override
            protected void onViewClick(View view) {

                if (getActivity() != null) {
                    switch (productType) {
                        case 0:

                            WebBrowserActivity.openUrl(getActivity(), "http://shop.example/shop/product/4333.html", getActivity().getPackageName());
                            break;
                        case 3:
                            WebBrowserActivity.openUrl(getActivity(), "http://shop.example/shop/product/4337.html", getActivity().getPackageName());
                            break;
                        case 5:
                            WebBrowserActivity.openUrl(getActivity(), "http://shop.example/shop/product/4336.html", getActivity().getPackageName());
                            break;
                        case 6:
                            WebBrowserActivity.openUrl(getActivity(), "http://shop.example/shop/product/4334.html", getActivity().getPackageName());
                            break;
                        case 9:
                            WebBrowserActivity.openUrl(getActivity(), "http://shop.example/shop/product/4335.html", getActivity().getPackageName());
                            break;
                        default:
                            WebBrowserActivity.openUrl(getActivity(), "http://shop.example/shop/product/4338.html", getActivity().getPackageName());
                            break;
                    }

                }
            }
        });

        if (contentList == null || contentList.size() == 0) {
            expandableListView.setVisibility(View.GONE);
        } else {
            // The header is added before setAdapter, which older platform versions require for
            // ListView headers.
            addArticleHeader(expandableListView);

            AnimatedExpandableListView.AnimatedExpandableListAdapter adapter = createAdapter();
            expandableListView.setAdapter(adapter);
            // Returning true from the click handler stops the default expand/collapse, so only the
            // animated calls below change the group's state.
            expandableListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                int rotateFrom = 0, rotateTo = 180;

                @Override
                public boolean onGroupClick(ExpandableListView exListView, final View v, int groupPosition, long l) {
                    final View arrow = v.findViewById(R.id.mll_group_indicator_img);
                    final View parentLayout = v.findViewById(R.id.mll_ex_parentlayout);

                    // Collapsing rotates the arrow from -180 to 0 and restores mll_item_bg.
                    // Expanding rotates it from 0 to 180 and uses mll_group_ex.
                    if (exListView.isGroupExpanded(groupPosition)) {
                        expandableListView.collapseGroupWithAnimation(groupPosition);
                        rotateFrom = -180;
                        rotateTo = 0;
                        groupBackgroundRes = R.drawable.mll_item_bg;
                    } else {
                        expandableListView.expandGroupWithAnimation(groupPosition);
                        rotateFrom = 0;
                        rotateTo = 180;
                        groupBackgroundRes = R.drawable.mll_group_ex;
                    }

                    // Rotates the group's arrow over 400 ms. The listener applies the background
                    // chosen above.
                    ObjectAnimator animaAlphation = ObjectAnimator.ofFloat(arrow, "rotation", rotateFrom, rotateTo);
                    animaAlphation.setDuration(400);
                    animaAlphation.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animator) {
                            // groupBackgroundRes is a single field shared by all groups; the
                            // callbacks read it when they run, setting mll_item_bg only at the end and
                            // mll_group_ex only at the start.
                            if (R.drawable.mll_item_bg == groupBackgroundRes)
                                parentLayout.setBackgroundResource(groupBackgroundRes);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }

                        @Override
                        public void onAnimationStart(Animator animator) {
                            if (R.drawable.mll_group_ex == groupBackgroundRes)
                                parentLayout.setBackgroundResource(groupBackgroundRes);
                        }
                    });
                    animaAlphation.start();
                    return true;
                }
            });
            // Opens the first group at startup (index 0 by default) without animation.
            expandableListView.expandGroup(expandedGroupIndex);
        }

    }

    /**
     * Called once from initViews, after the header is in place.
     */
    public AnimatedExpandableListView.AnimatedExpandableListAdapter createAdapter() {
        return new HighlightExpandableAdapter(contentList, detailList, getActivity());
    }

    /**
     * Does nothing when content is null. Because the header is inflated with a null parent, its
     * root's layout attributes from XML are not applied.
     */
    public void addArticleHeader(AnimatedExpandableListView lv) {
        if (content != null) {
            View head = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_base_wenzhang, null);
            TextView wenzhang = head.findViewById(R.id.mll_base_text);
            if (content.contains("html")) {
                // The header text leaves 90dp of the list's width, unlike the 40dp used for
                // articleView, which is hidden here; the width is read once the list is laid out.
                lv.post(() -> {
                    Spanned spanned = Html.fromHtml(content, ViewUtils.createImageGetter(getActivity(), lv.getWidth() - ActivityUtils.dipToPx(getActivity(), 90), wenzhang), null);
                    wenzhang.setText(spanned);
                });
            } else {
                wenzhang.setText(content);
            }
            // Added whether the HTML text is set now or later by the posted task.
            lv.addHeaderView(head);
        }
    }

    /**
     * Last background chosen by a group click. It is shared by every group and read later by the
     * animator callbacks.
     */
    private int groupBackgroundRes;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.year_2021_fragment_base_exlist, container, false);

        initViews(view);
        return view;
    }

    /**
     * Does nothing unless bannerEnabled. When textIsSpec is true, the article is re-rendered
     * through SpanTextParser, and LinkMovementMethod makes its links clickable.
     */
    private void updateBanner(boolean textIsSpec) {
        if (bannerEnabled) {
            // The banner is hidden when AppConfig.isPigYear is set, but the image below is still
            // loaded.
            int open = AppConfig.isPigYear ? View.GONE : View.VISIBLE;
            bannerView.setVisibility(open);
            if (textIsSpec) {
                SpanTextParser parser = new SpanTextParser(getActivity());
                articleView.setText(parser.parse(content));
                articleView.setMovementMethod(new LinkMovementMethod());
            }

            RequestManager requestManager = Glide.with(getActivity());
            int bannerRes;
            switch (productType) {
                case 0:
                    requestManager.load(R.drawable.year_2021_shangcheng_niu).into(bannerView);
                    // Returns straight away, so the productType 0 image loads without dontAnimate,
                    // unlike every other type.
                    return;
                case 3:
                    bannerRes = R.drawable.year_2021_shangcheng_long;
                    break;
                case 5:
                    bannerRes = R.drawable.year_2021_shangcheng_ma;
                    break;
                case 6:
                    bannerRes = R.drawable.year_2021_shangcheng_yang;
                    break;
                case 9:
                    bannerRes = R.drawable.year_2021_shangcheng_gou;
                    break;
                default:
                    bannerRes = R.drawable.year_2021_shangcheng_qt;
            }

            // dontAnimate makes Glide skip its fade when showing these banners.
            requestManager.load(bannerRes).dontAnimate().into(bannerView);
        }
    }
}
