/*
 * Shows a paged list of one user's orders, fetched with type "0" from MyConstants.Order and
 * filtered by the status string given to newInstance. onCreateView binds views. onLazyInitView
 * then builds the loading dialog, sets up pull-to-refresh, reads the user id and asks for page 1.
 * Each order call posts a JSON Order body and, on success, appends the rows to list, which
 * HealthyInsdAdapter displays. The server's total then decides load-more, the end footer and the
 * empty state. Refresh, load-more and a qualifying return from OrderInfoActivity all funnel
 * through order, sharing page as the cursor.
 */
package amaq.tinymed.view.fragment.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.mine.OrderInfoActivity;
import amaq.tinymed.view.adapter.HealthyInsdAdapter;
import amaq.tinymed.view.base.BaseFragment;
import amaq.tinymed.view.custom.NestedListView;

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

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 订单
 */

public class MyInsFragment extends BaseFragment {
    @BindView(R.id.mListView)
    NestedListView mListView;
    @BindView(R.id.b)
    ImageView bottomImage;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    @BindView(R.id.a)
    ImageView topImage;
    private Gson mGson;
    private ZLoadingDialog dialog;
    @BindView(R.id.no_messge)
    RelativeLayout noMessge;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    /**
     * Current 1-based page. Load-more increments it, refresh and detail results set it to 1, and
     * onError steps it back by one when above 1.
     */
    int page = 1;
    /**
     * Accumulated rows of all loaded pages. The adapter holds this very list, so it is updated in
     * place rather than replaced.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    HealthyInsdAdapter healthyInsdAdapter;
    /**
     * User id from the "Urse_ID" preference, sent as Userid.
     */
    public String urse_id;
    /**
     * Server-reported total row count, used to decide whether further pages exist.
     */
    int total_num = 0;
    @BindView(R.id.aa)
    TextView emptyHintText;
    /**
     * Status filter from the "ARG_FROM" argument; null if the fragment has no arguments.
     */
    private String mNewsID;
    Unbinder unbinder;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        Bundle args = getArguments();
        if (args != null) {
            mNewsID = args.getString("ARG_FROM");

        }

    }

    int counter = 0;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_list, container, false);
        // Bound fields stay valid until onDestroyView calls unbind.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // The dialog and adapter are created here before the first order call, which both shows
        // the dialog and later notifies the adapter.
        super.onLazyInitView(savedInstanceState);

        //空数据状态的提示文字
        emptyHintText.setText("~ 暂无优惠买单哦 ~");
        dialog = new ZLoadingDialog(_mActivity);

        setRefresh();
        urse_id = PreferencesUtils.getString(getActivity(), "Urse_ID");
        healthyInsdAdapter = new HealthyInsdAdapter(list, getActivity());
        mListView.setAdapter(healthyInsdAdapter);
        order(urse_id, mNewsID, 0);
    }

    /**
     * Each callback runs after an 800 ms delay and returns early once the view is destroyed, when
     * the bound refresh field is null.
     */
    private void setRefresh() {
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishRefreshing();
                        // Clearing first means the page-1 reply rebuilds the list instead of
                        // adding to it.
                        list.clear();
                        healthyInsdAdapter.notifyDataSetChanged();
                        page = 1;
                        order(urse_id, mNewsID, 0);

                    }
                }, 800);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout1) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishLoadmore();
                        // Advanced before the request; a failing request moves it back so the same
                        // page can be retried.
                        page++;
                        order(urse_id, mNewsID, 0);
                    }
                }, 800);

            }
        });

    }


    /**
     * Requests one page and merges the reply into list. dele_t 0 keeps the current page, while any
     * other value first resets it to 1. The dialog is shown up front and closed on each outcome,
     * unless the reply arrives after the view is gone.
     */
    public void order(String Userid, String status, final int dele_t) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(Color.BLUE)//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // Without a connection the dialog closes and no request is made.
        if (Network.HttpTest(getActivity())) {

        } else {
            dialog.dismiss();
            return;
        }
        Order request = new Order();
        request.setType("0");
        request.setUserid(Userid);
        request.setStatus(status);
        // Example: with page 2, dele_t 0 sends "2" and dele_t 5 sends "1".
        if (dele_t == 0) {
            request.setPage("" + page);
        } else {
            page = 1;
            request.setPage("" + page);
        }
        // The page size is always 10; page and size are sent as strings in the JSON body built
        // from the Order object.
        request.setPagesize("10");
        String str = new Gson().toJson(request);
        OkHttpUtils
                .postString()
                .content(str)
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(MyConstants.Order)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Keeps page at least 1. Example: load-more raised it from 1 to 2, the
                        // call fails, and it returns to 1.
                        if (page > 1) page--;
                        ToastUtils.showShort(e.getLocalizedMessage());
                        dialog.dismiss();

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The reply is dropped when the view no longer exists, since the bound
                        // views have been cleared.
                        if (getView() == null) return;
                        Log.e("order", response);

                        // Success needs "Result" equal to "true". Then "Message" is parsed again
                        // for "total" and "list"; otherwise its text is toasted.
                        HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                        if (list_map.get("Result").equals("true")) {
                            // 解析
                            HashMap<String, String> list_Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                            total_num = Integer.parseInt(list_Message.get("total"));
                            ArrayList<HashMap<String, String>> list_fujin = AnalyticalJSON.getList_zj(list_Message.get("list"));
                            if (list_fujin.size() > 0) {
                                list.addAll(list_fujin);
                                healthyInsdAdapter.notifyDataSetChanged();
                                // The listener is replaced on each non-empty page and reads list
                                // when clicked, so it covers rows from every page.
                                mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent(_mActivity,OrderInfoActivity.class);

                                        // Maps orderstatusnum to TYPE: 1→"1", 3→"2", 4→"3". Other
                                        // values send no TYPE, while orderno, regid and the row
                                        // position are always added.
                                        if(list.get(position).get("orderstatusnum").equals("1")){
                                            intent.putExtra("TYPE","1");
                                        }else if(list.get(position).get("orderstatusnum").equals("3")){
                                            intent.putExtra("TYPE","2");
                                        }else if(list.get(position).get("orderstatusnum").equals("4")){
                                            intent.putExtra("TYPE","3");
                                        }
                                        intent.putExtra("orderno",list.get(position).get("orderno"));
                                        intent.putExtra("regid",list.get(position).get("regid"));
                                        intent.putExtra("position",position);
                                        // Request code 0 lets onActivityResult recognise this
                                        // screen's return.
                                        startActivityForResult(intent,0);
                                    }
                                });
                            }
                            if (list.size() > 0) {
                                mListView.setVisibility(View.VISIBLE);
                                noMessge.setVisibility(View.GONE);
                                // Example: total 15 with 10 rows enables load-more. Total 10 with
                                // 10 rows disables it and shows the footer since there are more
                                // than 4 rows. Total 2 with 2 rows hides the footer.
                                if (total_num > list.size()) {
                                    refresh.setEnableLoadmore(true);
                                    moreOk.setVisibility(View.GONE);
                                } else {
                                    refresh.setEnableLoadmore(false);
                                    if (list.size() > 4) {
                                        moreOk.setVisibility(View.VISIBLE);
                                    } else {
                                        moreOk.setVisibility(View.GONE);
                                    }
                                }
                            } else {
                                // No rows: the list gives way to the empty-state layout and
                                // load-more is disabled.
                                refresh.setEnableLoadmore(false);
                                mListView.setVisibility(View.GONE);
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
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case 1:
            case 10010:
                switch (requestCode) {
                    case 0:
                        Log.e("wh", "回调进来没有嘛====" + resultCode);
                        list.clear();
                        healthyInsdAdapter.notifyDataSetChanged();
                        page = 1;
                        order(urse_id, mNewsID, 0);
                }
                break;
        }

    }

    /**
     * 定义这个方法用来接受Activity传入的值
     */
    public static MyInsFragment newInstance(String typeId) {
        Bundle bundle = new Bundle();
        // typeId is stored under "ARG_FROM" and becomes the status filter in onCreate.
        bundle.putString("ARG_FROM", typeId);
        MyInsFragment vediofragment = new MyInsFragment();
        vediofragment.setArguments(bundle);
        return vediofragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views; pending delayed runnables and replies check getView() before
        // touching them.
        unbinder.unbind();
    }
}
