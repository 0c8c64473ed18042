/*
 * Shows a loading dialog, then posts a JSON request (type "2", optype "2") to MyConstants.BaseSet.
 * Each entry in the reply's "Message" list becomes one ActivityClassificationFragment, keyed by
 * the entry's "item_id", and one tab. setViewPager wraps the same list in ViewPagerAdapter, which
 * takes tab titles from each entry's "name" and returns fragments by index from mFragmentList, so
 * the two lists must match in size and order. The dialog is dismissed when there is no network, on
 * an error, on a failed result and on success.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class ActivityClassificationActivity extends AppCompatActivity {
	@BindView(R.id.remen_name)
	TextView remenName;
	String typeid;
	TextView top_btn_left;
	ActivityClassificationActivity.ViewPagerAdapter viewPagerAdapter;
	TabLayout mTabLayout;
	ViewPager mViewPager;
	/**
	 * Index of the tab to select first, read from the "position" intent extra (default 0); it is
	 * applied only once the adapter exists, in setViewPager.
	 */
	int position;
	private ZLoadingDialog dialog;//加载等待框
	/**
	 * Fragments built from the first successful reply, one per category in reply order;
	 * ViewPagerAdapter.getItem reads them by position.
	 */
	private ArrayList<Fragment> mFragmentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hot_topicactivity);
		ButterKnife.bind(this);
		remenName.setText("活动");
		// The dialog is created and shown before init so that it covers the request;
		// information_list's callbacks dismiss it, so it must exist before init runs.
		dialog = new ZLoadingDialog(this);
		dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
				.setLoadingColor(getResources().getColor(R.color.green))
				.setHintText("Loading...")
				.setHintTextSize(16)
				.setHintTextColor(Color.GRAY)
				.show();
		init();
	}

	public void init() {
		mTabLayout = (TabLayout) findViewById(R.id.mTabLayout);
		mViewPager = (ViewPager) findViewById(R.id.mViewPager);
		top_btn_left = (TextView) findViewById(R.id.top_btn_left);
		top_btn_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		typeid = getIntent().getStringExtra("hot_id");
		position = getIntent().getIntExtra("position", 0);
		information_list();
	}

	public void information_list() {
		// With no network no request is sent and the dialog is just dismissed, leaving the pager
		// without an adapter.
		if (Network.HttpTest(this)) {
			Article request = new Article();
			request.setType("2");
			request.setOptype("2");
			OkHttpUtils.postString().content(new Gson().toJson(request))
					.mediaType(MediaType.parse("application/json; " +
							"charset=utf-8"))
					.url(MyConstants.BaseSet).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					ToastUtils.showShort(e.getLocalizedMessage());
					dialog.dismiss();
				}

				@Override
				public void onResponse(String response, int id) {
					Log.e("wh", "活动===" + response);
					HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
					// Result is compared as the string "true"; any other value shows the reply's
					// Message as a toast instead of building tabs.
					if (list_map.get("Result").equals("true")) {
						ArrayList<HashMap<String, String>> message_list
								= AnalyticalJSON.getList_zj(list_map.get("Message"));
						// Fragments are created only while the list is still null, so a later
						// successful reply reuses the existing fragments.
						if (mFragmentList == null) {
							mFragmentList = new ArrayList<>();
							for (int i = 0; i < message_list.size(); i++) {
								mFragmentList.add(ActivityClassificationFragment.newInstance(message_list
										.get(i).get("item_id")));
							}
						}
						setViewPager(message_list);
						dialog.dismiss();
					} else {
						ToastUtils.showShort(list_map.get("Message"));
						dialog.dismiss();
					}

				}
			});
		} else {
			dialog.dismiss();
		}
	}

	/**
	 * 本例中,TabLayout中的tab项,是可以滑动的,不可以均分
	 */
	private void setViewPager(ArrayList<HashMap<String, String>> messageList) {
		// Scrollable mode lets many category tabs keep their natural width instead of being
		// squeezed to share the screen.
		mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
		viewPagerAdapter = new ActivityClassificationActivity.ViewPagerAdapter(getSupportFragmentManager(),
				messageList);
		mViewPager.setAdapter(viewPagerAdapter);
		//关联TabLayout和ViewPage
		mTabLayout.setupWithViewPager(mViewPager);
		// ViewPager clamps an out-of-range index, so position 7 with 5 tabs selects the last tab.
		mViewPager.setCurrentItem(position);

	}

	/**
	 * Pages over the category list from the reply: list1 supplies the count and titles, and
	 * mFragmentList supplies the fragments.
	 */
	class ViewPagerAdapter extends FragmentPagerAdapter {

		ArrayList<HashMap<String, String>> list1;

		public ViewPagerAdapter(FragmentManager fm, ArrayList<HashMap<String, String>> list1) {
			super(fm);
			this.list1 = list1;
		}

		/**
		 * 重写这个方法，将设置每个Tab的标题
		 */

		@Override
		public CharSequence getPageTitle(int position) {
			// Title comes from the entry's "name"; for an entry {name: "A", item_id: "3"} the tab
			// reads "A".
			return list1.get(position).get("name");
		}

		@Override
		public Fragment getItem(int position) {
			// Relies on mFragmentList having an element at every index below getCount.
			return mFragmentList.get(position);
		}

		@Override
		public int getCount() {
			return list1.size();
		}
	}

}
