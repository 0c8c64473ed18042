/*
 * Shows a paged, pull-to-refresh list of articles for the category id passed in through
 * newInstance. onActivityCreated connects the ListView to a ListMultiAdapter over the shared items
 * list, loads the first page, then installs the refresh listeners. Pull-down refresh clears items
 * and reloads page 1; load-more increments page and appends the next batch, and a failed request
 * steps page back. Tapping a row opens the article detail for that row's keyid.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.information.ArticleInfoActivity;
import amaq.tinymed.view.adapter.ListMultiAdapter;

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
import android.widget.ListView;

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

public class HotFragment extends Fragment {
    /**
     * The adapter's backing list: pages are appended to it and it is cleared on refresh, so the
     * adapter must be notified after each change.
     */
    ArrayList<HashMap<String, String>> items = new ArrayList<>();
    /**
     * Bound by ButterKnife in onCreateView; the ListView is instead looked up by hand in
     * onActivityCreated.
     */
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    ListView mRecyclerView;
    ListMultiAdapter multiAdapter;
    Unbinder unbinder;
    /**
     * The 1-based page number sent with each request; load-more advances it before requesting.
     */
    int page = 1;
    String categoryid;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_zixun_list, container, false);
        // Kept so onDestroyView can release the bound view references.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments come from newInstance; without them categoryid stays null and is sent as
        // such.
        Bundle args = getArguments();
        if (args != null) {
            categoryid = args.getString("categoryid");
            Log.e("wh", "资讯列表ID===" + categoryid);
        }
        // getView() is non-null here because onCreateView has already returned the inflated view.
        mRecyclerView = (ListView) getView().findViewById(R.id.mRecyclerView);
        multiAdapter = new ListMultiAdapter(getActivity(), items);
        mRecyclerView.setAdapter(multiAdapter);
        Information_list(categoryid);
        re();
    }

    public void re() {
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The reload runs 1000 ms later; the view check skips it if the fragment's view
                // has been destroyed meanwhile.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishRefreshing();
                        // Clearing first and resetting page to 1 stops the reloaded first page
                        // from being appended after old rows.
                        items.clear();
                        multiAdapter.notifyDataSetChanged();
                        page = 1;
                        Information_list(categoryid);
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishLoadmore();
                        // Incremented before the request; onError undoes it so the next load-more
                        // asks for the same page again.
                        page++;
                        Information_list(categoryid);
                    }
                }, 1000);
            }
        });
    }

    //资讯列表
    public void Information_list(String categary) {
        if (Network.HttpTest(getActivity())) {
            Article article = new Article();
            // Type "13" requests a category's article page, 10 rows per page.
            article.setType("13");
            article.setCategary(categary);
            article.setPage(page + "");
            article.setPagesize("10");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(article))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Article)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort( e.getLocalizedMessage());
                            // Rolling back only above 1 keeps page from dropping below the first
                            // page; for page 2, a failure returns it to 1.
                            if (page > 1) page--;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "资讯列表===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                // Message is JSON whose "list" field holds the rows, so it is
                                // parsed twice.
                                ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(AnalyticalJSON.getHashMap(list_map.get("Message")).get("list"));
                                // An empty page adds nothing, and page keeps its advanced value.
                                if (list.size() > 0) {
                                    items.addAll(list);
                                    multiAdapter.notifyDataSetChanged();
                                    // The listener is reinstalled on each non-empty page; position
                                    // indexes the whole accumulated items list.
                                    mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(getActivity(), ArticleInfoActivity.class);
                                            intent.putExtra("artid", items.get(position).get("keyid"));
                                            startActivity(intent);
                                        }
                                    });
                                }
                            } else {
                                ToastUtils.showShort( list_map.get("Message"));
                            }
                        }
                    });
        }
    }


    /**
     * Stores the id under "categoryid", the key onActivityCreated reads back.
     */
    public static HotFragment newInstance(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("categoryid", id);
        HotFragment vediofragment = new HotFragment();
        vediofragment.setArguments(bundle);
        return vediofragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding in onDestroyView drops the ButterKnife references to the destroyed view.
        unbinder.unbind();
    }
}
