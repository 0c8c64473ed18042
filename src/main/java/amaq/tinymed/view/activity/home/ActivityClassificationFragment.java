/*
 * Lists the activities of one category whose id arrives through newInstance's arguments.
 * Activity_list posts a paged request (type "0", page size 10, current page) to
 * MyConstants.NewCommunity and appends the "list" entries inside the reply's Message object to
 * items, which FindAdapter displays. Tapping a row opens ActiveActivity with that row's keyid and
 * activelimitnum. Pull-to-refresh clears items and starts again at page 1, while load-more moves
 * to the next page and a failed request moves it back. Both gestures wait one second and do
 * nothing if the view is gone by then.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.adapter.FindAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class ActivityClassificationFragment extends Fragment {

	@BindView(R.id.refresh)
	TwinklingRefreshLayout refresh;
	@BindView(R.id.a)
	ImageView imageView;
	@BindView(R.id.no_messge)
	RelativeLayout noMessge;
	/**
	 * Category id from the arguments, sent as communitytype on every page request.
	 */
	String categoryid;
	ListView mRecyclerView;
	FindAdapter findAdapter;
	/**
	 * Backing list shared with FindAdapter; pages are appended here, and the adapter must be
	 * notified after each change.
	 */
	ArrayList<HashMap<String, String>> items = new ArrayList<>();
	Unbinder unbinder;
	/**
	 * One-based page number of the most recent request.
	 */
	int page = 1;
	ArrayList<HashMap<String, String>> list = new ArrayList<>();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		View view1 = inflater.inflate(R.layout.fragment_zixun_list, container, false);
		// Kept so that onDestroyView can release the bindings.
		unbinder = ButterKnife.bind(this, view1);
		return view1;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle args = getArguments();
		// Without arguments categoryid stays null and is sent as such.
		if (args != null) {
			categoryid = args.getString("categoryid");
			Log.e("wh", "活动列表ID===" + categoryid);
		}
		mRecyclerView = (ListView) getView().findViewById(R.id.mRecyclerView);
		findAdapter = new FindAdapter(getActivity(), items);
		mRecyclerView.setAdapter(findAdapter);
		// The first page loads before the refresh listeners are attached, using page 1.
		Activity_list(categoryid);
		re();
	}

	public void re() {
		refresh.setOverScrollRefreshShow(false);//隐藏过度刷新效果
		refresh.setOnRefreshListener(new RefreshListenerAdapter() {
			@Override
			public void onRefresh(final TwinklingRefreshLayout refreshLayout1) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The view can be destroyed during the one-second delay; after that the
						// bound views are released, so the task stops.
						if (getView() == null) return;
						refresh.finishRefreshing();
						// Rows are cleared and the adapter notified before page 1 is fetched
						// again, so old and new rows never mix.
						items.clear();
						findAdapter.notifyDataSetChanged();
						page = 1;
						Activity_list(categoryid);
					}
				}, 1000);
			}

			@Override
			public void onLoadMore(final TwinklingRefreshLayout refreshLayout1) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (getView() == null) return;
						refresh.finishLoadmore();
						// The page advances before the request, for example from 2 to 3; onError
						// undoes it.
						page++;
						Activity_list(categoryid);
					}
				}, 1000);
			}
		});
	}

	public void Activity_list(String Communitytype) {
		if (Network.HttpTest(getActivity())) {
			DoctorlistBean doctorlistBean = new DoctorlistBean();
			doctorlistBean.setType("0");
			doctorlistBean.setCommunitytype(Communitytype);
			doctorlistBean.setPage(page + "");
			doctorlistBean.setPagesize("10");
			OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean))
					.mediaType(MediaType.parse("application/json; " +
							"charset=utf-8"))
					.url(MyConstants.NewCommunity).build().execute(new StringCallback() {
				@Override
				public void onError(Call call, Exception e, int id) {
					ToastUtils.showShort(e.getLocalizedMessage());
					Log.e("wh", "发现====" + e.getLocalizedMessage());
					// The guard keeps page at least 1: a failed page-3 request returns to 2, and a
					// failed page-1 request stays at 1.
					if (page > 1) page--;
				}

				@Override
				public void onResponse(String response, int id) {
					Log.e("whhao", "发现===" + response);
					HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
					if (list_map.get("Result").equals("true")) {
						HashMap<String, String> message_list = AnalyticalJSON.getHashMap
								(list_map.get("Message"));
						// The latest page is kept in list, and its rows are added to the end of
						// items.
						list = AnalyticalJSON.getList_zj(message_list.get("list"));
						if (list.size() > 0) {
							items.addAll(list);
							findAdapter.notifyDataSetChanged();
							// The listener reads items when a row is tapped, so the position
							// always maps to the row currently shown.
							mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									Intent intent = new Intent(getActivity(), ActiveActivity.class);
									intent.putExtra("keyid", items.get(position).get("keyid"));
									intent.putExtra("activelimitnum", items.get(position).get("activelimitnum"));
									startActivity(intent);
								}
							});
						}
					} else {
						ToastUtils.showShort(list_map.get("Message"));
					}
				}
			});

		}

	}

	/**
	 * Stores the id under "categoryid", the key that onActivityCreated reads back.
	 */
	public static ActivityClassificationFragment newInstance(String id) {
		Bundle bundle = new Bundle();
		bundle.putString("categoryid", id);
		ActivityClassificationFragment vediofragment = new ActivityClassificationFragment();
		vediofragment.setArguments(bundle);
		return vediofragment;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
	}

}
