/*
 * Drives the article screens the way a user reaches them. The free main activity is set up, a row
 * of its menu list is clicked, the started intent is checked to name the expected screen, and that
 * intent builds the screen. Content arrives from FortuneServer, which FortuneScreenTest starts
 * once per class, so the helpers wait with Idle.until for the pager adapter or content fragment
 * before any assertion. The tests read article groups from each page's expandable list, follow the
 * share and product links through the next started activity, stop the server to see the failure
 * view, and check how a served image is scaled.
 */
package oms.mmc.fortunetelling.fate.year_2021.mll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import oms.mmc.app.WebBrowserActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.app.PagerScrollerActivity;
import oms.mmc.fortunetelling.fate.year_2021.mll.view.MllArticleFragment;
import oms.mmc.mll.util.ViewUtils;
import standin.FileServer;
import standin.FortuneServer;

@RunWith(RobolectricTestRunner.class)
public class ArticleScreensTest extends FortuneScreenTest {

    /**
     * entry serves as both the list position and the item id of the click; the tests below use 0
     * for the new-year guide, 1 for lucky feng shui, 4 for investment and 6 for the review.
     */
    private static <T extends Activity> T openFromMenu(int entry, Class<T> screen) {
        MllMainActivity main = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        ((ListView) main.findViewById(R.id.mll_main_menu)).performItemClick(null, entry, entry);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Fails at once if the menu row opened some other screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Building from the captured intent gives the screen the same extras the menu passed.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static <T extends PagerScrollerActivity> T openPagesFromMenu(int entry, Class<T> screen) {
        T activity = openFromMenu(entry, screen);
        // Waits for the pager's adapter, which the tests take as the sign that the pages have
        // loaded.
        Idle.until(() -> activity.viewPager.getAdapter() != null);
        return activity;
    }

    private static MllArticleFragment contentOf(FragmentActivity activity) {
        // The content fragment is added some time after setup, so it is polled for before it is
        // cast.
        Idle.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.mll_content_layout) != null);
        return (MllArticleFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mll_content_layout);
    }

    private static ExpandableListAdapter articleOf(Fragment page) {
        return ((MllArticleFragment) page).expandableListView.getExpandableListAdapter();
    }

    @Test
    public void luckyFengShuiShowsFourTabsFromTheServerAndShares() {
        // Sharing goes through FileProvider, so roots cached against an earlier test's folders are
        // cleared first.
        FileProviders.forgetRoots();
        MllHaoYunActivity haoYun = openPagesFromMenu(1, MllHaoYunActivity.class);
        assertEquals(4, haoYun.viewPager.getAdapter().getCount());
        assertEquals(View.GONE, haoYun.findViewById(R.id.loadStateView).getVisibility());
        // Fragment 0 is the first tab, and its first group is the first heading of the served
        // article.
        ExpandableListAdapter first = articleOf(haoYun.getSupportFragmentManager().getFragments().get(0));
        assertEquals("财位", first.getGroup(0));
        TextView officeIntro = haoYun.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.mll_base_text);
        assertEquals("2022年虎年办公室风水：布局得当，来年顺遂。", officeIntro.getText().toString());

        // The right top-bar button starts a chooser whose wrapped EXTRA_INTENT carries the share
        // text, and that text must begin with entry 1 of the share-text array.
        haoYun.getTopBar().getRightButton().performClick();
        Intent send = shadowOf(haoYun).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String[] texts = haoYun.getResources().getStringArray(R.array.year_2021_mll_share_text);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(texts[1]));
    }

    @Test
    public void newYearGuideShowsItsFourSectionsUnderTheTigerTitle() {
        MllYannianActivity yannian = openPagesFromMenu(0, MllYannianActivity.class);
        assertEquals(4, yannian.viewPager.getAdapter().getCount());
        assertEquals("虎年大事指南", yannian.getTopBar().getTopTextView().getText().toString());
    }

    @Test
    public void investmentGuideShowsOneArticleFromTheServer() {
        MllTouZiActivity touZi = openFromMenu(4, MllTouZiActivity.class);
        ExpandableListAdapter article = contentOf(touZi).expandableListView.getExpandableListAdapter();
        assertEquals("2022年虎年股票投资", article.getGroup(0));
    }

    @Test
    public void reviewShowsTheArticleOfTheAppsOwnTexts() {
        MllYuCeHuiGuActivity review = openFromMenu(6, MllYuCeHuiGuActivity.class);
        ExpandableListAdapter article = contentOf(review).expandableListView.getExpandableListAdapter();
        assertEquals(review.getResources().getStringArray(R.array.year_2020_mll_huigu_title_pig)[1], article.getGroup(1));
    }

    @Test
    public void aProductLinkInAnArticleOpensTheShopPage() {
        MllHaoYunActivity haoYun = openPagesFromMenu(1, MllHaoYunActivity.class);
        View page = haoYun.getSupportFragmentManager().getFragments().get(0).getView();
        TextView child = page.findViewById(R.id.mll_ex_child_text);
        // The first child text must hold exactly one clickable span, and clicking it must open
        // WebBrowserActivity on a URL with the shop product path.
        ClickableSpan[] links = ((Spanned) child.getText()).getSpans(0, child.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        links[0].onClick(child);
        Intent web = shadowOf(haoYun).getNextStartedActivity();
        assertEquals(WebBrowserActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra(WebBrowserActivity.EXTRA_URL).contains("/shop/product/"));
    }

    @Test
    public void aFailedRequestShowsTheLoadFailure() throws IOException {
        // With the server stopped the request fails. The finally block restarts it through
        // startServer, because the class starts it only once and later tests still need replies.
        FortuneServer.stop();
        try {
            MllHaoYunActivity haoYun = openFromMenu(1, MllHaoYunActivity.class);
            View failure = haoYun.findViewById(R.id.loadStateView).findViewById(R.id.pay_wait_fail_layout);
            Idle.until(() -> failure.getVisibility() == View.VISIBLE);
            // After a failure the pager never gets an adapter.
            assertEquals(null, haoYun.viewPager.getAdapter());
        } finally {
            startServer();
        }
    }

    @Test
    public void aServerImageAsWideAsTheTextIsScaledToTheWidth() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 600 by 200 image given to an image getter with a width of 300 is scaled to that width,
        // so its height becomes 200 * 300 / 600 = 100.
        Bitmap.createBitmap(600, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        String url = FileServer.put("/articles/wide.png", "image/png", png.toByteArray());
        Activity screen = Robolectric.setupActivity(MllFreeMainAcitivity.class);
        Drawable image = ViewUtils.createImageGetter(screen, 300, new TextView(screen)).getDrawable(url);
        // The image arrives asynchronously, so the test waits for the drawable's level to reach 1
        // before it reads the bounds.
        Idle.until(() -> image.getLevel() == 1);
        assertEquals(100, image.getBounds().height());
    }
}
