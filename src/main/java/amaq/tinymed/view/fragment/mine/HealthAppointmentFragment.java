/*
 * Shows the signed-in user's appointment orders in a list. newInstance stores a status string in
 * the arguments, and onCreate reads it back. onLazyInitView reads the stored user id, attaches the
 * adapter and calls order once for page 1. Each response's rows are appended to the shared list
 * that the adapter reads. Tapping a row opens AppointmentInfoActivity with a type code mapped from
 * the row's inorderstatus. Pull-to-refresh and load-more only close their indicators after a
 * delay; neither one requests data.
 */
package amaq.tinymed.view.fragment.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.mine.AppointmentInfoActivity;
import amaq.tinymed.view.adapter.HealthyAppontmentAdapter;
import amaq.tinymed.view.base.BaseFragment;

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

/**
 * 在线预约
 */

public class HealthAppointmentFragment extends BaseFragment {

    private Gson mGson;
    private BaseAdapter adapter;
    /**
     * Set in onCreateView so that onDestroyView can clear the bound views; it stays null until the
     * view has been inflated.
     */
    Unbinder unbinder;

    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;

    /**
     * Filter read from the "ARG_FROM" argument and sent as the request status; it is null when the
     * fragment was created without arguments.
     */
    private String mNewsID;
    /**
     * Created in onLazyInitView, so order must not run before that callback.
     */
    private ZLoadingDialog dialog;

    /**
     * Read from the preferences key "Urse_ID" and sent as the request's user id.
     */
    public String urse_id;
    /**
     * Page index sent with each request; nothing here changes it, so every call asks for page 1
     * with a page size of 10.
     */
    int page = 1;
    /**
     * Rows shared with the adapter by reference: responses append to this list, so
     * notifyDataSetChanged has to follow each addAll.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    HealthyAppontmentAdapter healthyAppontmentAdapter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();

        // Arguments exist only when the fragment came from newInstance or otherwise had
        // setArguments called.
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNewsID = bundle.getString("ARG_FROM");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_list, container, false);
        // Fills mListView and refresh; both stay null until this runs.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        // Order matters here: the dialog must exist before order shows it, and the adapter is
        // attached before any data arrives.
        dialog = new ZLoadingDialog(_mActivity);
        urse_id = PreferencesUtils.getString(getActivity(), "Urse_ID");
        setRefresh();
        healthyAppontmentAdapter = new HealthyAppontmentAdapter(list, getActivity());
        mListView.setAdapter(healthyAppontmentAdapter);
        // Initial and only load, using the user id and the status filter from the arguments.
        order(urse_id, mNewsID);
    }

    private void setRefresh() {
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The runnable runs on this thread's looper after 1000 ms; the getView check skips
                // it if the view was destroyed in the meantime.
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (getView() == null) return;
                        refresh.finishRefreshing();
                    }
                }, 1000);
            }
            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override public void run() {
                        if (getView() == null) return;
                        refresh.finishLoadmore();
                    }
                }, 800);
            }
        });
    }

    /**
     * Shows the loading dialog, then checks the network. If a connection is available, it builds
     * an Order with type "3", the given user id and status, the current page and a page size of
     * 10, and posts it as JSON to MyConstants.Order. The dialog is dismissed on the no-network
     * path, on error, and in both result branches.
     */
    public void order(String Userid, String status) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(Color.BLUE)//颜色
                .setHintText("Loading...")
                .setHintTextSize(16)//设置字体大小 dp
                .setHintTextColor(Color.GRAY)//设置字体颜色
                .show();
        if (Network.HttpTest(getActivity())) {
            Order request = new Order();
            request.setType("3");
            request.setUserid(Userid);
            request.setStatus(status);
            request.setPage(page + "");
            request.setPagesize("10");
            String js = new Gson().toJson(request);
            OkHttpUtils.postString()
                    .content(js)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The reply can arrive after the view is gone; this returns before
                            // touching any destroyed widgets.
                            if (getView() == null) return;
                            Log.e("order", response);
                            // The reply is read as a flat string map. "Result" equal to "true"
                            // marks success, and "Message" then holds nested JSON whose "list"
                            // entry has the rows; on failure, "Message" is text shown in a toast.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> list_Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                ArrayList<HashMap<String, String>> list_fujin = AnalyticalJSON.getList_zj(list_Message.get("list"));
                                // An empty page leaves the list and the click listener as they
                                // are.
                                if (list_fujin.size() > 0) {
                                    list.addAll(list_fujin);
                                    healthyAppontmentAdapter.notifyDataSetChanged();
                                    // Reinstalled on each non-empty response; it reads list at
                                    // click time, so positions stay valid after later rows are
                                    // appended.
                                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(_mActivity, AppointmentInfoActivity.class);
                                            String st = list.get(position).get("inorderstatus");
                                            // Maps inorderstatus to the TYPE extra: "1" to "1",
                                            // "2" to "2_1", "3" to "2_2", "4" to "3", "5" to "4",
                                            // and anything else to "5". For example, a row with
                                            // "3" opens with TYPE "2_2".
                                            intent.putExtra("TYPE", st.equals("1") ? "1" : st.equals("2") ? "2_1" : st.equals("3") ? "2_2"
                                                    : st.equals("4") ? "3" : st.equals("5") ? "4" : "5");
                                            intent.putExtra("orderno", list.get(position).get("orderno"));
                                            intent.putExtra("regid", list.get(position).get("regid"));
                                            startActivity(intent);
                                        }
                                    });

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
     * Stores typeId under "ARG_FROM", which onCreate reads into mNewsID.
     */
    public static HealthAppointmentFragment newInstance(String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_FROM", typeId);
        HealthAppointmentFragment vediofragment = new HealthAppointmentFragment();
        vediofragment.setArguments(bundle);
        return vediofragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references that were set in onCreateView.
        unbinder.unbind();
    }


}
