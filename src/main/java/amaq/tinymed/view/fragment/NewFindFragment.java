/*
 * Shows a paged list of community items. init attaches an adapter over the accumulated list l,
 * registers pull-to-refresh and load-more handlers, and requests page 1. Activity_list posts the
 * page number with a page size of 10 to MyConstants.NewCommunity, appends each returned page to l,
 * and uses the reply's total to decide whether load-more stays enabled. Refresh clears l and
 * resets page to 1, load-more advances page, and a failed request steps it back. Tapping a row
 * opens ActiveActivity with that row's keyid and activelimitnum.
 */
package amaq.tinymed.view.fragment;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.home.SearchActivity;
import amaq.tinymed.view.adapter.NewFindAdapter;
import amaq.tinymed.view.base.BaseFragment;
import amaq.tinymed.view.custom.NestedListView;
import amaq.tinymed.view.custom.ObservableScrollView;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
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

/**
 * 发现
 */
public class NewFindFragment extends BaseFragment {
    /**
     * Binding from onCreateView, released in onDestroyView; bound views are valid only in between.
     */
    Unbinder unbinder;
    @BindView(R.id.mListView)
    NestedListView mListView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    @BindView(R.id.ss)
    View ss;
    @BindView(R.id.editSearch)
    Button editSearch;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.newfragment_find, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        init();
    }

    /**
     * Created in init over l, so each update changes l in place and then notifies the adapter.
     */
    NewFindAdapter findAdapter;
    @BindView(R.id.scrollview)
    ObservableScrollView scrollview;
    /**
     * Every row loaded so far across all pages; the adapter, the click handler and the total check
     * all read it.
     */
    ArrayList<HashMap<String, String>> l = new ArrayList<>();
    /**
     * Rows of the most recent page only; replaced on each successful reply.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    public void init() {
        findAdapter = new NewFindAdapter(getActivity(), l);
        mListView.setAdapter(findAdapter);
        // Listeners are set before the first load, so a pull can restart paging at any time.
        setRefresh();
        Activity_list();
    }

    /**
     * 设置刷新的监听
     *
     */
    private void setRefresh() {
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout1) {
                // Waits 800 ms before resetting; if the view was destroyed in the meantime, the
                // runnable returns without touching bound views.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        // The refresh header is closed at once, before the new request completes.
                        refresh.finishRefreshing();
                        // Clearing and notifying first empties the screen, then page 1 is fetched
                        // into the empty list.
                        l.clear();
                        findAdapter.notifyDataSetChanged();
                        page = 1;
                        Activity_list();
                    }
                }, 800); // 延时0.8秒
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishLoadmore();
                        // Advances to the next page, for example from 2 to 3; onError steps it
                        // back to 2 if that request fails.
                        page = page + 1;
                        Activity_list();
                    }
                }, 800); // 延时0.8秒
            }
        });
    }

    /**
     * One-based page number sent with each request.
     */
    public int page = 1;
    /**
     * Total item count reported by the server; compared with l.size() to decide whether more pages
     * remain.
     */
    int total_num = 0;

    public void Activity_list() {
        if (Network.HttpTest(getActivity())) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("0");
            // The page is sent as a string, such as "3", with a fixed page size of "10".
            doctorlistBean.setPage(page + "");
            doctorlistBean.setPagesize("10");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.NewCommunity)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Undoes the load-more increment so the next attempt asks for the same
                            // page; page 1 is never decremented.
                            if (page > 1) page--;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "发现====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The reply may arrive after the view is destroyed, in which case it
                            // is dropped.
                            if (getView() == null) return;
                            Log.e("whhao", "发现===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                // On success, Message is itself a JSON object with a "total" count
                                // and a "list" array of rows.
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                total_num = Integer.parseInt(message_list.get("total"));
                                list = AnalyticalJSON.getList_zj(message_list.get("list"));
                                // An empty page adds nothing and leaves the click listener as it
                                // was.
                                if (list.size() > 0) {
                                    l.addAll(list);
                                    findAdapter.notifyDataSetChanged();
                                    // Re-set on every non-empty page; it reads l at click time, so
                                    // the position indexes into all accumulated rows.
                                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(_mActivity, ActiveActivity.class);
                                            intent.putExtra("keyid", l.get(position).get("keyid"));
                                            intent.putExtra("activelimitnum", l.get(position).get("activelimitnum"));
                                            startActivity(intent);
                                        }
                                    });
                                }
                                // Example: with a total of 23 and 10 rows per page, l has 10 after
                                // page 1, so load-more stays on and the footer is hidden; after
                                // page 3, l has 23, so load-more turns off.
                                if (total_num > l.size()) {
                                    refresh.setEnableLoadmore(true);
                                    moreOk.setVisibility(View.GONE);
                                } else {
                                    refresh.setEnableLoadmore(false);
                                    // The end footer appears only when the last page had more than
                                    // 4 rows; in the example, page 3 returns 3 rows, so the footer
                                    // stays hidden.
                                    if (list.size() > 4) {
                                        moreOk.setVisibility(View.VISIBLE);
                                    } else {
                                        moreOk.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // On failure, the server's Message is shown as a toast and l is
                                // left unchanged.
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    /**
     * The arguments bundle is empty; the fragment takes no parameters.
     */
    public static NewFindFragment newInstance() {

        Bundle args = new Bundle();

        NewFindFragment fragment = new NewFindFragment();
        fragment.setArguments(args);
        return fragment;

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }

    /**
     * Opens SearchActivity from the search button.
     */
    @OnClick(R.id.editSearch)
    public void onViewClicked() {
        Intent intent = new Intent(_mActivity, SearchActivity.class);
        startActivity(intent);
    }
}
