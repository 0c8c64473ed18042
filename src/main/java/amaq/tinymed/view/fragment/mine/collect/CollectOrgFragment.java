/*
 * Shows the user's collected organizations as a paged list with pull-to-refresh and load-more. On
 * lazy init it reads the stored user id, sets up the refresh listener, attaches an adapter over
 * the shared CollectOrglist, and then requests page 1. CollectOrgList posts a JSON body with the
 * current page and a page size of 10. Each successful response appends its items to
 * CollectOrglist, and the server's total compared with the list size decides whether load-more
 * stays on. Refresh resets page to 1 and clears the list before fetching; load-more increments
 * page, and a failed request rolls it back.
 */
package amaq.tinymed.view.fragment.mine.collect;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.CollectionBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.adapter.OrganizationListBaseAdapter;
import amaq.tinymed.view.base.BaseFragment;
import amaq.tinymed.view.custom.ListViewForScrollView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class CollectOrgFragment extends BaseFragment{
    @BindView(R.id.mRecyclerView)
    ListViewForScrollView mRecyclerView;
    /**
     * Backing list shared with the adapter; successful pages are appended to it and only refresh
     * clears it, so list positions match row positions for clicks.
     */
    ArrayList<HashMap<String, String>> CollectOrglist = new ArrayList<>();
    OrganizationListBaseAdapter organizationListBaseAdapter;
    /**
     * Empty until onLazyInitView reads it from preferences; every request sends this value.
     */
    String urse_id = "";
    /**
     * One-based page number sent with each request; the page size is fixed at 10 in
     * CollectOrgList.
     */
    int page = 1;
    /**
     * Total item count from the last successful response, compared against CollectOrglist.size()
     * to decide whether load-more stays enabled.
     */
    int total_num = 0;
    private ZLoadingDialog dialog;
    private Gson mGson;
    private String mNewsID;
    @BindView(R.id.a)
    ImageView headerImage;
    Unbinder unbinder;
    Unbinder unbinder1;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.no_messge)
    RelativeLayout noMessge;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        // A single dialog created once here and reused by every request, which shows it at the
        // start and dismisses it on each exit path.
        dialog = new ZLoadingDialog(getActivity());
        Bundle args = getArguments();
        if (args != null) {
            mNewsID = args.getString("ARG_FROM");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collects, container, false);
        // Kept so onDestroyView can release the bound views.
        unbinder1 = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        urse_id = PreferencesUtils.getString(getActivity(), "Urse_ID");
        re();
        // The adapter must exist before the first request, because the response callback calls
        // notifyDataSetChanged on it.
        organizationListBaseAdapter = new OrganizationListBaseAdapter(getActivity(), CollectOrglist);
        mRecyclerView.setAdapter(organizationListBaseAdapter);
        CollectOrgList(urse_id);
    }

    /**
     * 刷新和加载更多
     */
    public void re() {
        refresh.setOverScrollRefreshShow(false); //隐藏越界回弹
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // Acts after a one-second delay; the getView() check skips the work if the view
                // was destroyed during that second, since its bound views are no longer usable.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishRefreshing();
                        // Page is reset and the list emptied before fetching, so the new page 1
                        // replaces the old rows instead of being appended to them.
                        page = 1;
                        CollectOrglist.clear();
                        organizationListBaseAdapter.notifyDataSetChanged();
                        CollectOrgList(urse_id);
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
                        // Page is advanced before the request; onError decrements it again, so a
                        // failed load of page 2 returns page to 1 and the next load-more asks for
                        // page 2 again.
                        page++;
                        CollectOrgList(urse_id);
                    }
                }, 1000);
            }
        });
    }

    /**
     * 加载收藏的机构列表
     */
    public void CollectOrgList(String Userid) {
        // Shown before the connectivity check, so the offline branch below has to dismiss it as
        // well.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING).setLoadingColor(getResources().getColor(R.color.green)).setHintText("Loading...").setHintTextSize(16).setHintTextColor(Color.GRAY).show();
        if (Network.HttpTest(getActivity())) {
            CollectionBean request = new CollectionBean();
            request.setType("1");
            request.setUserid(Userid);
            request.setCtype("0");
            request.setPage("" + page);
            request.setPagesize("10");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Collection)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Undoes the increment from load-more; the guard keeps page at 1 when
                            // the first page fails.
                            if (page > 1) page--;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The response can arrive after the view is gone; returning here
                            // avoids touching unbound views.
                            if (getView() == null) return;
                            Log.e("hh", "机构收藏===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // Success means Result is the string "true"; otherwise the Message
                            // value is shown as a toast and the list stays as it was.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                total_num = Integer.parseInt(message_list.get("total"));
                                ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(message_list.get("list"));
                                // An empty page leaves the list unchanged; the click listener is
                                // set again on each non-empty page, and each time it reads from
                                // the same shared list.
                                if (list.size() > 0) {
                                    CollectOrglist.addAll(list);
                                    organizationListBaseAdapter.notifyDataSetChanged();
                                    mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            //跳机构界面
                                            Intent intent;
                                            intent = new Intent(getActivity(), OrganizationInfoActivity.class);
                                            // The clicked position indexes CollectOrglist
                                            // directly, and its institutionid is passed under the
                                            // key "id".
                                            intent.putExtra("id", CollectOrglist.get(position).get("institutionid"));
                                            startActivity(intent);
                                        }
                                    });
                                }
                                // Visibility follows the accumulated list, not just this page, so
                                // an empty later page still keeps earlier rows visible.
                                if (CollectOrglist.size() > 0) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    noMessge.setVisibility(View.GONE);
                                    // Example: with total 25, the list holds 10 after page 1, so
                                    // load-more is on; after page 3 it holds 25, so load-more is
                                    // switched off and the end marker is shown.
                                    if (total_num > CollectOrglist.size()) {
                                        refresh.setEnableLoadmore(true);
                                        moreOk.setVisibility(View.GONE);
                                    } else {
                                        refresh.setEnableLoadmore(false);
                                        moreOk.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // With no rows at all, the empty-state view replaces the list
                                    // and load-more is disabled.
                                    refresh.setEnableLoadmore(false);
                                    mRecyclerView.setVisibility(View.GONE);
                                    noMessge.setVisibility(View.VISIBLE);
                                    moreOk.setVisibility(View.GONE);

                                }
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
     * Arguments are an empty bundle, so onCreate finds no "ARG_FROM" value.
     */
    public static CollectOrgFragment newInstance() {
        Bundle bundle = new Bundle();
        CollectOrgFragment vediofragment = new CollectOrgFragment();
        vediofragment.setArguments(bundle);

        return vediofragment;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the delayed runnables and the response
        // callback check getView() for this reason.
        unbinder1.unbind();
    }
}
