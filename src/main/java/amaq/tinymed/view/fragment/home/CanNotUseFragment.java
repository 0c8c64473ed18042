/*
 * Lists a user's coupons with status "4" from MyConstants.Coupon, for an order amount supplied
 * through newInstance. newInstance stores the amount under ARG_FROM, onCreate reads it back, and
 * onCreateView inflates and binds the layout. onLazyInitView then reads the user id, wires
 * pull-to-refresh, attaches the adapter to the shared list and loads page 1. The fields page and
 * list are shared by the refresh callbacks and the network callback. Refresh resets page and
 * clears list, load-more increments page, and each successful response appends its rows to list.
 */
package amaq.tinymed.view.fragment.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.TestCardBean;
import amaq.tinymed.model.bean.homeRequest.UserBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.adapter.CanNotUseFragmentAdapter;
import amaq.tinymed.view.base.BaseFragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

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

public class CanNotUseFragment extends BaseFragment {
    @BindView(R.id.mListView)
    ListView mListView;
    /**
     * Order amount from the ARG_FROM argument, sent as ordermoney; it stays null when the fragment
     * has no arguments.
     */
    private String mAmount;
    private Gson mGson;
    private BaseAdapter adapter;
    private ArrayList<TestCardBean> testCardBeen;
    Unbinder unbinder;
    private ZLoadingDialog dialog;
    /**
     * User id read from preferences under the key "Urse_ID" in onLazyInitView and passed to every
     * HealthSecurity call.
     */
    public String urse_id;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mGson = new Gson();

        Bundle args = getArguments();
        if (args != null) {
            mAmount = args.getString("ARG_FROM");
        }
    }

    /**
     * Found with findViewById, not ButterKnife, and used by setRefresh, which therefore must run
     * after onCreateView.
     */
    TwinklingRefreshLayout refresh;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_can_use, container, false);
        refresh = view.findViewById(R.id.refresh);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    CanNotUseFragmentAdapter canNotUseFragmentAdapter;
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        dialog = new ZLoadingDialog(getActivity());
            urse_id = PreferencesUtils.getString(getActivity(),"Urse_ID");

        setRefresh();
        // The adapter wraps the same list instance that HealthSecurity appends to and onRefresh
        // clears. notifyDataSetChanged is enough only while that field keeps pointing at this
        // object.
        canNotUseFragmentAdapter = new CanNotUseFragmentAdapter(getActivity(), list);
        mListView.setAdapter(canNotUseFragmentAdapter);
        // The first load uses page 1, the field's initial value.
        HealthSecurity(urse_id,mAmount);
    }

    private void setRefresh() {
        // The refresh layout's over-scroll refresh display is switched off; pull-to-refresh and
        // load-more are handled by the listener below.
        refresh.setOverScrollRefreshShow(false);

        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout1) {
                // Work is delayed by 800 ms. The getView null check skips it when the view was
                // destroyed during the delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishRefreshing();
                        // Page is reset and rows are cleared before the request, so page 1's
                        // response is not appended after stale rows.
                        page = 1;
                        list.clear();
                        canNotUseFragmentAdapter.notifyDataSetChanged();
                        HealthSecurity(urse_id,mAmount);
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
                        // The page is advanced before the request. onError rolls it back, so a
                        // failed page 2 returns page to 1 and the next load-more asks for page 2
                        // again.
                        page++;
                        HealthSecurity(urse_id,mAmount);
                    }
                }, 800);
            }
        });
    }
    /**
     * One-based page number sent to the server. It is changed only by refresh, load-more and the
     * error rollback, and never drops below 1.
     */
    int page = 1;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    /**
     * 健康卡券
     *
     * @param Userid
     */
    public void HealthSecurity(String Userid, String money) {
        // The dialog is reconfigured and shown on every call, including each refresh and
        // load-more, and each branch below dismisses it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        if (Network.HttpTest(getActivity())) {
            UserBean request = new UserBean();
            request.setType("0");
            request.setUserid(Userid);
            request.setOrdermoney(money);
            // Status "4" is what separates this request from CanUseFragment's, which sends "1"
            // with otherwise identical fields.
            request.setStatus("4");
            request.setPagesize("10");
            // The integer page is turned into a string by concatenation; page 3 becomes "3".
            request.setPage("" + page);
            Gson mGson = new Gson();
            String result = mGson.toJson(request);
            OkHttpUtils.postString()
                    .content(result)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Coupon)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            if (page > 1) page--;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "健康劵===" + response);

                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                ArrayList<HashMap<String, String>> list1 = AnalyticalJSON.getList_zj(message_list.get("list"));
                                // A page with no rows leaves list and the adapter untouched.
                                if (list1.size() > 0) {
                                    list.addAll(list1);
                                    canNotUseFragmentAdapter.notifyDataSetChanged();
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
     * Puts the amount in the arguments Bundle under ARG_FROM, so onCreate can read it back after
     * the fragment is recreated.
     */
    public static CanNotUseFragment newInstance( String amount) {
        Bundle args = new Bundle();
        args.putString("ARG_FROM", amount);
        CanNotUseFragment fragment = new CanNotUseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
    }
}
