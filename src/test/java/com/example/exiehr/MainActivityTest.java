/*
 * Robolectric tests drive MainActivity through tab taps, ViewPager page changes, link interception
 * and recreation, then check which page is shown, which URL each tab's WebView holds, the WebView
 * settings, and the tab bar's icons and text colours. Each test gets a freshly set-up activity in
 * the shared field, which the helpers read; the recreation test swaps in its own instance.
 */
package com.example.exiehr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String HOST = "http://m.jobportal.example";

	private MainActivity activity;

	@Before
	public void setUp() {
		activity = Robolectric.setupActivity(MainActivity.class);
	}

	private WebView webView(int id) {
		return activity.findViewById(id);
	}

	private void tap(int tabId) {
		activity.findViewById(tabId).performClick();
	}

	/** 选中的Tab: 图标换成 _a, 文字变蓝; 其余恢复 */
	private void assertSelected(int selected) {
		// Each row is image view id, text view id, normal icon, selected icon, and the row index
		// equals the ViewPager page index, so row 2 is the hos tab.
		int[][] tabs = {
				{ R.id.id_tab_home_img, R.id.id_tab_home_txv, R.drawable.home, R.drawable.home_a },
				{ R.id.id_tab_job_img, R.id.id_tab_job_txv, R.drawable.job, R.drawable.job_a },
				{ R.id.id_tab_hos_img, R.id.id_tab_hos_txv, R.drawable.hos, R.drawable.hos_a },
				{ R.id.id_tab_my_img, R.id.id_tab_my_txv, R.drawable.my, R.drawable.my_a } };
		for (int i = 0; i < tabs.length; i++) {
			ImageButton img = activity.findViewById(tabs[i][0]);
			TextView txv = activity.findViewById(tabs[i][1]);
			int color = activity.getResources().getColor(i == selected ? R.color.blue : R.color.white);
			// Compares the resource id the icon drawable was created from: with selected 1, the
			// job row must show job_a while the other three show their plain icons.
			assertEquals(i == selected ? tabs[i][3] : tabs[i][2], shadowOf(img.getDrawable()).getCreatedFromResId());
			assertEquals(color, txv.getCurrentTextColor());
		}
	}

	@Test
	public void launchShowsHomePage() {
		assertEquals(0, ((ViewPager) activity.findViewById(R.id.id_viewpager)).getCurrentItem());
		assertEquals(HOST + "/home/main", webView(R.id.id_webview_home).getUrl());
		assertSelected(0);
	}

	@Test
	public void tapTabLoadsItsPage() {
		tap(R.id.id_tab_job);
		WebView job = webView(R.id.id_webview_job);
		assertEquals(1, ((ViewPager) activity.findViewById(R.id.id_viewpager)).getCurrentItem());
		assertEquals(HOST + "/job/search", job.getUrl());
		WebSettings settings = job.getSettings();
		assertTrue(settings.getJavaScriptEnabled());
		assertTrue(settings.getDomStorageEnabled());
		assertTrue(settings.getJavaScriptCanOpenWindowsAutomatically());
		assertEquals(WebSettings.LOAD_DEFAULT, settings.getCacheMode());
		assertSelected(1);

		tap(R.id.id_tab_my);
		assertEquals(HOST + "/home/mine", webView(R.id.id_webview_my).getUrl());
		assertSelected(3);
	}

	@Test
	public void swipeLoadsItsPage() {
		ViewPager pager = activity.findViewById(R.id.id_viewpager);
		// Changing pages through the pager, with no tab tap, must still load the page's URL and
		// update the tab bar.
		pager.setCurrentItem(1);
		pager.setCurrentItem(2);
		assertEquals(HOST + "/company/search", webView(R.id.id_webview_hos).getUrl());
		assertSelected(2);
	}

	@Test
	public void linkOpensInSameWebView() {
		WebView home = webView(R.id.id_webview_home);
		String link = HOST + "/job/detail?id=1";
		// A true result means the client handled the link itself, and the next assertion shows it
		// loaded into this same WebView.
		assertTrue(shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, link));
		assertEquals(link, home.getUrl());
		assertNotNull(shadowOf(home).getWebChromeClient());
	}

	@Test
	public void visitedPageIsNotReloaded() {
		tap(R.id.id_tab_job);
		WebView job = webView(R.id.id_webview_job);
		String link = HOST + "/job/detail?id=2";
		// After navigating the job view to a detail page, leaving the tab and coming back must
		// keep that URL rather than reload the tab's start page.
		shadowOf(job).getWebViewClient().shouldOverrideUrlLoading(job, link);
		tap(R.id.id_tab_home);
		tap(R.id.id_tab_job);
		assertEquals(link, job.getUrl());
	}

	/** 转屏等重建时 ViewPager 恢复到原来的页 */
	@Test
	public void recreatedActivityKeepsShownPage() {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		controller.get().findViewById(R.id.id_tab_hos).performClick();
		// Reassigning the field makes webView and assertSelected query the recreated instance.
		activity = controller.recreate().get();
		assertEquals(HOST + "/company/search", webView(R.id.id_webview_hos).getUrl());
		assertSelected(2);
	}

	@Test
	public void tappingShownTabKeepsItSelected() {
		// Home is already selected at launch, so tapping it again must not clear its selection.
		tap(R.id.id_tab_home);
		assertSelected(0);
	}
}
