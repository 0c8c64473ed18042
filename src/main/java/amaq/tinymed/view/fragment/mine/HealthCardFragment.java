/*
 * Lists the user's health cards page by page, with pull-to-refresh and load-more. onLazyInitView
 * wires the refresh layout, the fab and the adapter, then calls HealthSecurity for page 1. Each
 * response appends rows to the shared list and updates total_num. It then switches between the
 * list and the empty view and turns load-more on or off. Refresh resets the page and clears the
 * list, load-more advances the page, and onError steps the page back. The fab opens
 * ReceiveCardActivity, and a result code of 1 for request 10011 reloads from page 1.
 */
package amaq.tinymed.view.fragment.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.TestCardBean;
import amaq.tinymed.model.bean.homeRequest.UserBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.mine.ReceiveCardActivity;
import amaq.tinymed.view.adapter.HealthSecurityAdapter;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 健康卡
 */

public class HealthCardFragment extends BaseFragment {

    private Gson mGson;
    private BaseAdapter adapter;
    /**
     * Set in onCreateView and used by onDestroyView to clear mListView, moreOk and noMessge.
     */
    Unbinder unbinder;
    @BindView(R.id.mListView)
    ListViewForScrollView mListView;
    /**
     * fab, refresh and headerText are looked up by hand in onCreateView rather than bound by
     * annotation, so unbind leaves them set.
     */
    ImageView fab;
    TwinklingRefreshLayout refresh;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    @BindView(R.id.no_messge)
    RelativeLayout noMessge;
    TextView headerText;
    private List<TestCardBean> testCardBeen;

    /**
     * Read from the "ARG_FROM" argument and sent as the request status.
     */
    private String mCardID;
    private ZLoadingDialog dialog;
    HealthSecurityAdapter healthSecurityAdapter;
    public String urse_id;
    /**
     * 1-based page index. Load-more increments it before fetching, onError steps it back while it
     * is above 1, and a refresh or a returned result resets it to 1.
     */
    int page = 1;
    /**
     * Row count reported by the server. Example: a total of 23 with 20 rows loaded leaves
     * load-more on; after the third page brings 23 rows, load-more is off and moreOk is shown.
     */
    int total_num = 0;
    /**
     * Rows shared with the adapter by reference; all pages accumulate here until a refresh clears
     * it.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mCardID = bundle.getString("ARG_FROM");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_jiankang_list, container, false);

        // Must run on the inflated view before it is returned, because setRefresh and the fab
        // listener use these fields later.
        fab = (ImageView) view.findViewById(R.id.fab);
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        headerText = (TextView) view.findViewById(R.id.v1);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        dialog = new ZLoadingDialog(getActivity());
        urse_id = PreferencesUtils.getString(getActivity(), "Urse_ID");
        setRefresh();
        // Request code 10011 is the one that onActivityResult matches to trigger a reload.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ReceiveCardActivity.class);
                startActivityForResult(intent, 10011);
            }
        });

        healthSecurityAdapter = new HealthSecurityAdapter(list, getActivity());
        mListView.setAdapter(healthSecurityAdapter);

        // Initial load of page 1, with the user id from preferences and the card filter from the
        // arguments.
        HealthSecurity(urse_id, mCardID);
    }

    private void setRefresh() {
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (getView() == null) return;
                        // Resets to page 1 and empties the list before fetching, so the first page
                        // is not appended after stale rows. The adapter is notified at once, so
                        // the view shows the cleared list while the request runs.
                        refresh.finishRefreshing();
                        page = 1;
                        list.clear();
                        healthSecurityAdapter.notifyDataSetChanged();
                        HealthSecurity(urse_id, mCardID);
                    }
                }, 800);
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (getView() == null) return;
                        refresh.finishLoadmore();
                        // Advances to the next page before fetching; onError undoes this if the
                        // request fails.
                        page++;
                        HealthSecurity(urse_id, mCardID);
                    }
                }, 800);
            }
        });
    }


    /**
     * Shows the loading dialog, then checks the network. If a connection is available, it builds a
     * UserBean with type "0", the user id, the status, a page size of 10 and the current page, and
     * posts it as JSON to MyConstants.Coupon. The dialog is dismissed on the no-network path, on
     * error, and in both result branches.
     */
    public void HealthSecurity(String Userid, String Status) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16)//设置字体大小 dp
                .setHintTextColor(Color.GRAY)//设置字体颜色
                .show();
        if (Network.HttpTest(getActivity())) {
            UserBean request = new UserBean();
            request.setType("0");
            request.setUserid(Userid);
            request.setStatus(Status);
            request.setPagesize("10");
            request.setPage(page + "");
            String js = new Gson().toJson(request);
            OkHttpUtils.postString()
                    .content(js)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Coupon)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Steps the page back so the next load-more asks for the same page
                            // again, never going below 1.
                            if (page > 1) page--;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The reply can arrive after the view is destroyed; this returns
                            // before touching any widgets.
                            if (getView() == null) return;
                            Log.e("wh", "健康劵===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> list_Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // "total" must be a decimal integer string; otherwise parseInt
                                // throws NumberFormatException.
                                total_num = Integer.parseInt(list_Message.get("total"));
                                ArrayList<HashMap<String, String>> list1 = AnalyticalJSON.getList_zj(list_Message.get("list"));

                                if (list1.size() > 0) {
                                    list.addAll(list1);
                                    healthSecurityAdapter.notifyDataSetChanged();
                                }
                                // Visibility depends on all rows loaded so far, so an empty later
                                // page keeps the earlier rows shown.
                                if (list.size() > 0) {
                                    mListView.setVisibility(View.VISIBLE);
                                    noMessge.setVisibility(View.GONE);
                                    if (total_num > list.size()) {
                                        refresh.setEnableLoadmore(true);
                                        moreOk.setVisibility(View.GONE);
                                    } else {
                                        refresh.setEnableLoadmore(false);
                                        moreOk.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // No rows at all: show the empty view and disable load-more.
                                    refresh.setEnableLoadmore(false);
                                    mListView.setVisibility(View.GONE);
                                    noMessge.setVisibility(View.VISIBLE);
                                }
                                dialog.dismiss();
                            } else {
                                // On failure, "Message" carries text for the user instead of
                                // nested JSON.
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
     * Stores typeId under "ARG_FROM", which onCreate reads into mCardID.
     */
    public static HealthCardFragment newInstance(String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_FROM", typeId);
        HealthCardFragment vediofragment = new HealthCardFragment();
        vediofragment.setArguments(bundle);
        return vediofragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears only the annotated view fields; fab, refresh and headerText keep their
        // references.
        unbinder.unbind();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 1 for request 10011 reloads from page 1; any other result is ignored.
        if (resultCode == 1) {
            switch (requestCode) {
                case 10011:
                    page = 1;
                    list.clear();
                    healthSecurityAdapter.notifyDataSetChanged();
                    HealthSecurity(urse_id, mCardID);
                    break;
            }
        }
    }
}
