/*
 * Shows the signed-in user's appointment orders for one status, ten rows per page, in a list with
 * pull-to-refresh and load-more. Each page is fetched by order(), which posts a JSON Order request
 * to MyConstants.Order and appends the rows it gets back to the shared list that MyOrderAdapter
 * displays. The page counter is shared by the refresh callbacks, which reset or advance it, and by
 * the response callback, which steps it back when a request fails. Tapping a row opens
 * AppointmentInfoActivity, and a matching activity result reloads from page 1. onLazyInitView must
 * run before order(), because it creates the dialog and the adapter that order() uses.
 */
package amaq.tinymed.view.fragment.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.TestCardBean;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.mine.AppointmentInfoActivity;
import amaq.tinymed.view.adapter.MyOrderAdapter;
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
import android.widget.BaseAdapter;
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

public class MyOrderFragment extends BaseFragment {
    @BindView(R.id.mListView) NestedListView mListView;
    MyOrderAdapter myOrderAdapter;
    @BindView(R.id.more_ok) LinearLayout moreOk;
    @BindView(R.id.no_messge) RelativeLayout noMessge;
    @BindView(R.id.aa) TextView emptyText;
    private String mNewsID;
    private Gson mGson;
    private BaseAdapter adapter;
    private ZLoadingDialog dialog;
    public String urse_id;
    ArrayList<TestCardBean> dataBeenList = new ArrayList<>();
    /**
     * One-based index of the page sent in the next request. Load-more increments it, while
     * refresh, a returning detail screen or a non-zero dele_t set it back to 1.
     */
    int page = 1;
    /**
     * Rows from every loaded page, each a map of string fields from the server. The adapter and
     * the item click listener both read this same list, so every clear or append is followed by
     * notifyDataSetChanged.
     */
    ArrayList<HashMap<String, String>> list = new ArrayList<>();
    /**
     * Total row count reported by the last successful response. It is compared with list.size() to
     * decide whether more pages remain.
     */
    int total_num = 0;
    Unbinder unbinder;
    TwinklingRefreshLayout refresh;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mGson = new Gson();
        // Without arguments mNewsID stays null, and order() then sends null as the status.
        Bundle args = getArguments();
        if (args != null) {
            mNewsID = args.getString("ARG_FROM");
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The refresh layout is looked up by id here rather than bound by ButterKnife.
        refresh = (TwinklingRefreshLayout) view.findViewById(R.id.refresh);
        return view;
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        emptyText.setText("~ 暂无预约订单哦 ~");
        dialog = new ZLoadingDialog(_mActivity);
        // The user id stored under the "Urse_ID" preference key is sent as Userid in every
        // request.
        urse_id = PreferencesUtils.getString(getActivity(), "Urse_ID");
        setRefresh();
        // The adapter is given the list itself, so rows appended later appear once
        // notifyDataSetChanged runs.
        myOrderAdapter = new MyOrderAdapter(list, getActivity());
        mListView.setAdapter(myOrderAdapter);
        // First load; dele_t 0 keeps page at its initial value of 1.
        order(urse_id, mNewsID, 0);

    }

    private void setRefresh() {
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                // The reload runs 800 ms later. By then the view may be gone and the ButterKnife
                // bindings released, so run() returns early when getView() is null.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishRefreshing();
                        // The old rows are cleared and page is reset before the request, so page 1
                        // replaces the list instead of being appended to it.
                        list.clear();
                        myOrderAdapter.notifyDataSetChanged();
                        page = 1;
                        order(urse_id, mNewsID, 0);
                    }
                }, 800);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) return;
                        refresh.finishLoadmore();
                        // For example, after the first page page becomes 2, and the request asks
                        // for rows 11–20.
                        page++;
                        order(urse_id, mNewsID, 0);

                    }
                }, 800);
            }
        });
    }

    // A non-zero dele_t restarts paging from the first page.
    public void order(String Userid, String status, final int dele_t) {
        // The dialog is shown before the connectivity check, so each branch below, including the
        // offline else branch, has to dismiss it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING).setLoadingColor(Color.BLUE).setHintText("Loading...")
              .setHintTextSize(16F).setHintTextColor(Color.GRAY).show();
        if (Network.HttpTest(getActivity())) {
            Order request = new Order();
            request.setType("3");
            request.setUserid(Userid);
            request.setStatus(status);
            if (dele_t == 0) {
                request.setPage(page + "");
            } else {
                page = 1;
                request.setPage(page + "");
            }
            // The page size is fixed at 10. Whether more pages remain is decided from the row
            // count against total, not from the page number.
            request.setPagesize("10");
            OkHttpUtils.postString().content(new Gson().toJson(request))
                                       .mediaType(MediaType.parse("application/json; charset=utf-8"))
                                       .url(MyConstants.Order)
                                       .build()
                                       .execute(new StringCallback() {
                                           @Override
                                           public void onError(Call call, Exception e, int id) {
                                               // Stepping back means the next load-more asks for
                                               // the same page again. For example, a failure on
                                               // page 3 leaves page at 2, and the next load-more
                                               // requests page 3. Page 1 is never decremented.
                                               if (page > 1) page--;
                                               ToastUtils.showShort(e.getLocalizedMessage());
                                               dialog.dismiss();
                                           }

                                           @Override
                                           public void onResponse(String response, int id) {
                                               // The response can arrive after the view is
                                               // destroyed; returning here keeps the code off
                                               // unbound views.
                                               if (getView() == null) return;
                                               Log.e("order",response);
                                               // The body is expected to be an object with Result
                                               // "true" and a Message object that holds total and
                                               // list.
                                               HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                                               if (list_map.get("Result").equals("true")) {
                                                   HashMap<String, String> list_Message = AnalyticalJSON.getHashMap(
                                                           list_map.get("Message"));
                                                   total_num = Integer.parseInt(list_Message.get("total"));
                                                   ArrayList<HashMap<String, String>> list_fujin = AnalyticalJSON.getList_zj(
                                                           list_Message.get("list"));
                                                   // An empty page appends nothing and leaves any
                                                   // earlier click listener in place.
                                                   if (list_fujin.size() > 0) {
                                                       list.addAll(list_fujin);
                                                       myOrderAdapter.notifyDataSetChanged();
                                                       // The listener is installed again after each
                                                       // non-empty page. It reads list at click time, so a
                                                       // position always maps to the row currently shown.
                                                       mListView.setOnItemClickListener(
                                                               new AdapterView.OnItemClickListener() {
                                                                   @Override
                                                                   public void onItemClick(AdapterView<?> parent,
                                                                                           View view, int position,
                                                                                           long id) {
                                                                       Intent intent = new Intent(
                                                                               _mActivity,
                                                                               AppointmentInfoActivity.class);
                                                                       // Maps inorderstatus to the TYPE extra: "1"→"1",
                                                                       // "2"→"2_1", "3"→"2_2", "4"→"3", "5"→"4", "6"→"5".
                                                                       // Any other value sends no TYPE.
                                                                       if (list.get(position).get("inorderstatus").equals("1")) {
                                                                           intent.putExtra("TYPE", "1");
                                                                       } else if (list.get(position).get("inorderstatus").equals("2")) {
                                                                           intent.putExtra("TYPE", "2_1");
                                                                       } else if (list.get(position).get("inorderstatus").equals("3")) {
                                                                           intent.putExtra("TYPE", "2_2");
                                                                       } else if (list.get(position).get("inorderstatus").equals("4")) {
                                                                           intent.putExtra("TYPE", "3");
                                                                       } else if (list.get(position).get("inorderstatus").equals("5")) {
                                                                           intent.putExtra("TYPE", "4");
                                                                       } else if (list.get(position).get("inorderstatus").equals("6")) {
                                                                           intent.putExtra("TYPE", "5");
                                                                       }
                                                                       intent.putExtra("orderno",
                                                                               list.get(position).get("orderno"));
                                                                       intent.putExtra("regid",
                                                                               list.get(position).get("regid"));
                                                                       // Request code 0 is the one onActivityResult checks
                                                                       // before reloading.
                                                                       startActivityForResult(intent, 0);
                                                                   }
                                                               });
                                                   }
                                                   dialog.dismiss();
                                                   // Visibility depends on the whole accumulated list,
                                                   // not just the page that arrived.
                                                   if (list.size() > 0) {
                                                       mListView.setVisibility(View.VISIBLE);
                                                       noMessge.setVisibility(View.GONE);
                                                       // For example, with total 23: after two pages the
                                                       // list holds 20 rows, and since 23 > 20 load-more
                                                       // stays on. Page 3 brings it to 23, so load-more
                                                       // turns off and the footer appears, because there
                                                       // are more than 4 rows.
                                                       if (total_num > list.size()) {
                                                           refresh.setEnableLoadmore(true);
                                                           moreOk.setVisibility(View.GONE);
                                                       } else {
                                                           refresh.setEnableLoadmore(false);
                                                           // When everything is loaded, the "no more" footer
                                                           // shows only for more than four rows; a short list
                                                           // shows no footer.
                                                           if (list.size() > 4) {
                                                               moreOk.setVisibility(View.VISIBLE);
                                                           } else {
                                                               moreOk.setVisibility(View.GONE);
                                                           }
                                                       }
                                                   } else {
                                                       refresh.setEnableLoadmore(false);
                                                       mListView.setVisibility(View.GONE);
                                                       noMessge.setVisibility(View.VISIBLE);
                                                       moreOk.setVisibility(View.GONE);
                                                   }
                                               } else {
                                                   // When Result is not "true", the Message is shown as
                                                   // a toast and the list and views are left as they
                                                   // were.
                                                   ToastUtils.showShort(list_map.get("Message"));
                                                   dialog.dismiss();
                                               }
                                           }
                                       });
        } else {
            dialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result codes 1 and 10010 trigger a reload; any other result keeps the current rows.
        if (resultCode == 1 || resultCode == 10010) {
            switch (requestCode) {
                // Code 0 is the request started by a row tap. The list is emptied and page 1
                // fetched again, so the changed order is shown fresh.
                case 0:
                    list.clear();
                    myOrderAdapter.notifyDataSetChanged();
                    page = 1;
                    order(urse_id, mNewsID, 0);
                    break;
            }
        }
    }
        /**
         * Stores typeId under "ARG_FROM"; onCreate reads it into mNewsID, which order() sends as
         * the status filter.
         */
        public static MyOrderFragment newInstance(String typeId) {
        Bundle bundle = new Bundle();
        bundle.putString("ARG_FROM", typeId);
        MyOrderFragment vediofragment = new MyOrderFragment();
        vediofragment.setArguments(bundle);
        return vediofragment;
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings. The getView() checks in the delayed runnables and in
        // onResponse stop later callbacks from using them.
        unbinder.unbind();
    }
}
