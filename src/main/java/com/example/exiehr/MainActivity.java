/*
 * Builds a four-tab screen where a ViewPager swipes between four inflated page layouts and a
 * bottom bar of four clickable tabs jumps straight to a page. A tab click only changes the pager's
 * current item. The page-change listener then resets every tab to its plain look, highlights the
 * chosen one and sets up that page's WebView. Each WebView is configured and given its start page
 * the first time its page is shown. initView must run before initEvents and before any page is
 * selected, because both listeners read the views and the list it fills.
 */
package com.example.exiehr;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The four tab layouts share this one click listener and are told apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {

	private ViewPager mViewPager;
	private PagerAdapter mAdapter;
	/**
	 * Page views in pager order, with index 0 home, 1 job, 2 hos and 3 my; the adapter, the tab
	 * clicks and the page switch all rely on this order.
	 */
	private List<View> mViews = new ArrayList<View>();
	private LinearLayout mTabHome;
	private LinearLayout mTabJob;
	private LinearLayout mTabHos;
	private LinearLayout mTabMy;

	private ImageButton mHomeImg;
	private ImageButton mJobImg;
	private ImageButton mHosImg;
	private ImageButton mMyImg;

	private TextView mHomeTxv;
	private TextView mJobTxv;
	private TextView mHosTxv;
	private TextView mMyTxv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to come before setContentView, since window features can't be requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_main);
		initView();
		initEvents();

	}

	private void initEvents() {
		// 设置点击监听
		mTabHome.setOnClickListener(this);
		mTabJob.setOnClickListener(this);
		mTabHos.setOnClickListener(this);
		mTabMy.setOnClickListener(this);

		// viewpager
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Index into mViews, so tapping the job tab sets item 1, its icon turns blue and
				// its WebView is set up.
				int currentItem = mViewPager.getCurrentItem();// 当前页
				// Clearing all four tabs first leaves exactly one tab highlighted.
				resetImg();
				switch (currentItem) {
				case 0:
					mHomeImg.setImageResource(R.drawable.home_a);
					mHomeTxv.setTextColor(getResources().getColor(R.color.blue));
					initWebView(R.id.id_webview_home);
					break;
				case 1:
					mJobImg.setImageResource(R.drawable.job_a);
					mJobTxv.setTextColor(getResources().getColor(R.color.blue));
					initWebView(R.id.id_webview_job);
					break;
				case 2:
					mHosImg.setImageResource(R.drawable.hos_a);
					mHosTxv.setTextColor(getResources().getColor(R.color.blue));
					initWebView(R.id.id_webview_hos);
					break;
				case 3:
					mMyImg.setImageResource(R.drawable.my_a);
					mMyTxv.setTextColor(getResources().getColor(R.color.blue));
					initWebView(R.id.id_webview_my);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	private void initView() {
		// ViewPager
		mViewPager = findViewById(R.id.id_viewpager);
		// 四个Tab
		mTabHome = findViewById(R.id.id_tab_home);
		mTabJob = findViewById(R.id.id_tab_job);
		mTabHos = findViewById(R.id.id_tab_hos);
		mTabMy = findViewById(R.id.id_tab_my);
		// 图标
		mHomeImg = findViewById(R.id.id_tab_home_img);
		mJobImg = findViewById(R.id.id_tab_job_img);
		mHosImg = findViewById(R.id.id_tab_hos_img);
		mMyImg = findViewById(R.id.id_tab_my_img);
		// 文字
		mHomeTxv = findViewById(R.id.id_tab_home_txv);
		mJobTxv = findViewById(R.id.id_tab_job_txv);
		mHosTxv = findViewById(R.id.id_tab_hos_txv);
		mMyTxv = findViewById(R.id.id_tab_my_txv);

		// 初始化四个Tab页的布局
		LayoutInflater inflater = LayoutInflater.from(this);
		// Inflated with no parent so that the adapter can attach and detach each view from the
		// pager itself.
		View tab01 = inflater.inflate(R.layout.home, null);
		View tab02 = inflater.inflate(R.layout.job, null);
		View tab03 = inflater.inflate(R.layout.hos, null);
		View tab04 = inflater.inflate(R.layout.my, null);

		// 填充mViews
		mViews.add(tab01);
		mViews.add(tab02);
		mViews.add(tab03);
		mViews.add(tab04);

		// 初始化设配器
		mAdapter = new PagerAdapter() {
			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				// Only detaches the view; it stays in mViews, so its WebView keeps its loaded page
				// for when it is added again.
				container.removeView(mViews.get(position));// 删除页卡
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) { // 这个方法用来实例化页卡
				View view = mViews.get(position);
				container.addView(view);// 添加页卡
				// The pager reports no selection for its initial page, so the home WebView is
				// started here instead of in onPageSelected.
				if (position == 0) {
					initWebView(R.id.id_webview_home);
				}
				return view;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Pages are keyed by the view itself, because instantiateItem returns the view as
				// the page object.
				return view == object;
			}

			@Override
			public int getCount() {
				return mViews.size();// 返回页卡的数量
			}
		};
		// 设置适配器
		mViewPager.setAdapter(mAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.id_tab_home:
			mViewPager.setCurrentItem(0);// 设置当前显示标签页为第一页
			break;
		case R.id.id_tab_job:
			mViewPager.setCurrentItem(1);
			break;
		case R.id.id_tab_hos:
			mViewPager.setCurrentItem(2);
			break;
		case R.id.id_tab_my:
			mViewPager.setCurrentItem(3);
			break;
		}
	}

	/**
	 * 初始化WebView
	 * 
	 * @param wbvId
	 *            WebView的ID值
	 */
	private void initWebView(int wbvId) {
		WebView wbv = null;
		for (View view : mViews) {// 页卡可能还没加入ViewPager(如恢复状态时), 所以在页卡里找
			// Once a match is found the rest of the pages are not searched, so the first page
			// holding the id wins.
			if (wbv == null) {
				wbv = view.findViewById(wbvId);
			}
		}
		// A WebView with no URL has never been loaded, so settings, start page and clients are
		// applied only once per WebView, and coming back to a tab keeps its current page.
		if (wbv.getUrl() == null) {
			WebSettings settings = wbv.getSettings();
			settings.setJavaScriptEnabled(true);
    		settings.setDomStorageEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);

			switch (wbvId) {
			case R.id.id_webview_home:
				wbv.loadUrl("http://m.jobportal.example/home/main");
				break;
			case R.id.id_webview_hos:
				wbv.loadUrl("http://m.jobportal.example/company/search");
				break;
			case R.id.id_webview_job:
				wbv.loadUrl("http://m.jobportal.example/job/search");
				break;
			case R.id.id_webview_my:
				wbv.loadUrl("http://m.jobportal.example/home/mine");
				break;
			}
			wbv.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Loads every followed link in this same WebView, and returning true stops the
                    // system from handing the link to another app.
                    view.loadUrl(url);
                    return true;
                }
            });
			wbv.setWebChromeClient(new WebChromeClient());
		}
	}

	/**
	 * 重置底部TAB
	 */
	private void resetImg() {
		mHomeImg.setImageResource(R.drawable.home);
		mJobImg.setImageResource(R.drawable.job);
		mHosImg.setImageResource(R.drawable.hos);
		mMyImg.setImageResource(R.drawable.my);
		// All four plain labels share one white color, read once.
		int defcolor = getResources().getColor(R.color.white);
		mHomeTxv.setTextColor(defcolor);
		mJobTxv.setTextColor(defcolor);
		mHosTxv.setTextColor(defcolor);
		mMyTxv.setTextColor(defcolor);
	}

}
