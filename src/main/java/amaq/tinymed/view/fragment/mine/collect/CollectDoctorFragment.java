/*
 * A screen that lists the signed-in user's saved doctors, one page at a time, with pull-to-refresh
 * and load-more. When the lazy init runs, it reads the user id, sets up the refresh listeners,
 * attaches an adapter to the shared list and fetches page 1. CollectDoctorList posts a JSON
 * request and appends each page's rows to CollectDoctorlist. It then uses the server's total to
 * decide whether load-more stays on. The fields page, total_num and the list are shared by the
 * refresh callbacks and the HTTP callback, and they change only in those callbacks.
 */
package amaq.tinymed.view.fragment.mine.collect;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.CollectionBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.adapter.DoctorListAdpter;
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

public class CollectDoctorFragment extends BaseFragment {
    @BindView(R.id.a)
    ImageView a;
    @BindView(R.id.mRecyclerView)
    ListViewForScrollView mRecyclerView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.no_messge)
    RelativeLayout noMessge;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    Unbinder unbinder;
    private ZLoadingDialog dialog;
    private Gson mGson;
    private String mNewsID;
    /**
     * Backing list for the adapter; rows are appended here and never replaced, so the adapter and
     * the click handler read the same instance and positions line up.
     */
    ArrayList<HashMap<String, String>> CollectDoctorlist = new ArrayList<>();
    DoctorListAdpter doctorListAdpter;
    String urse_id = "";
    /**
     * One-based page number sent to the server; a refresh resets it, a load-more raises it, and a
     * failed request lowers it again.
     */
    int page = 1;
    /**
     * Total count reported by the last good response, compared with the list size to decide
     * whether another page exists.
     */
    int total_num = 0;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        dialog = new ZLoadingDialog(getActivity());
        // When the fragment comes from newInstance the bundle is empty, so getString yields null
        // here.
        Bundle args = getArguments();
        if (args != null) {
            mNewsID = args.getString("ARG_FROM");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_collects, container, false);
        // The binding made here is released in onDestroyView, and the async callbacks check
        // getView before touching bound views.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // The user id is read on each lazy init and reused by every later refresh and load-more.
        urse_id = PreferencesUtils.getString(getActivity(), "Urse_ID");
        // Listeners are wired before the first fetch, but they only call doctorListAdpter after
        // their 1000 ms delay, by which time it is assigned below.
        re();
        doctorListAdpter = new DoctorListAdpter(CollectDoctorlist, getActivity());
        mRecyclerView.setAdapter(doctorListAdpter);
        // The first fetch uses page 1, the field's starting value.
        CollectDoctorList(urse_id);

    }

    public void re() {
        // Turns off the bounce display when the list is over-scrolled; pull-to-refresh itself
        // stays active through the listener set next.
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout1) {
                // The runnable is posted one second later on the main thread; it may run after the
                // view is gone, hence the getView check.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishRefreshing();
                        // Reset to page 1 and empty the list before fetching, so the refreshed
                        // results replace the old rows instead of being appended to them.
                        page = 1;
                        CollectDoctorlist.clear();
                        doctorListAdpter.notifyDataSetChanged();
                        CollectDoctorList(urse_id);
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
                        // Advance before the request so it asks for the next page; onError undoes
                        // this if the call fails.
                        page++;
                        CollectDoctorList(urse_id);
                    }
                }, 1000);
            }
        });
    }

    public void CollectDoctorList(String Userid){
        // The loading dialog is shown before the network check, so each branch below must dismiss
        // it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        if (Network.HttpTest(getActivity())) {
            CollectionBean request = new CollectionBean();
            request.setType("1");
            request.setUserid(Userid);
            // The same endpoint serves both saved-item screens; only this ctype value differs, "2"
            // here and "1" in the articles screen.
            request.setCtype("2");
            request.setPage(page + "");
            // Page size is fixed at 10, so with total 25 the pages hold 10, 10 and 5 rows.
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
                            // Roll back the page bumped by load-more so the next attempt asks for
                            // the same page; for example, a failed page 3 returns the counter to
                            // 2, and page 1 is never lowered.
                            if (page > 1) page--;
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // A late response after the view is destroyed is dropped before any
                            // bound view or list is touched.
                            if (getView() == null) return;
                            Log.e("hh", "机构医生===" + response);
                            final HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // Result arrives as a string and is compared with the text "true";
                            // anything else is treated as failure, and Message is shown as a
                            // toast.
                            if (list_map.get("Result").equals("true")) {
                                // Message holds a nested JSON object that has the total count and
                                // the row list.
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                total_num = Integer.parseInt(message_list.get("total"));
                                ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(message_list.get("list"));
                                if (list.size() > 0) {
                                    CollectDoctorlist.addAll(list);
                                    doctorListAdpter.notifyDataSetChanged();
                                    //点击监听
                                    mRecyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent=new Intent(getActivity(), DoctorActivity.class);
                                            intent.putExtra("Docid",CollectDoctorlist.get(position).get("doctorid"));
                                            intent.putExtra("departmentid",CollectDoctorlist.get(position).get("departmentid"));
                                            startActivity(intent);

                                        }
                                    });
                                }
                                if (CollectDoctorlist.size() > 0) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    noMessge.setVisibility(View.GONE);
                                    // Load-more stays on only while rows remain: with total 25, 10
                                    // loaded enables it, 25 loaded disables it and shows the end
                                    // marker.
                                    if (total_num > CollectDoctorlist.size()) {
                                        refresh.setEnableLoadmore(true);
                                        moreOk.setVisibility(View.GONE);
                                    } else {
                                        refresh.setEnableLoadmore(false);
                                        moreOk.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // No rows at all: hide the list, show the empty-state view and
                                    // keep load-more off.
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
     * Builds the fragment with an empty argument bundle.
     */
    public static CollectDoctorFragment newInstance() {
        Bundle bundle = new Bundle();

        CollectDoctorFragment vediofragment = new CollectDoctorFragment();
        vediofragment.setArguments(bundle);
        return vediofragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
