/*
 * Lists coupons the user can exchange for health coins and performs the exchange. Both actions go
 * through request: with no optype it loads the list into the adapter, and with optype "1" and a
 * coupon id it exchanges that coupon, then reloads the list on success. Tapping an exchangeable
 * row asks for confirmation before the exchange call, and a successful exchange also sets result
 * code 1 for the caller.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.ReceiveCardAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 用健康币兑换健康劵; 兑换成功后 setResult(1), 来源页据此刷新
 */
public class ReceiveCardActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mListView)
    ListView mListView;
    @BindView(R.id.no_messge)
    TextView noMessge;

    /**
     * Rows parsed from the server's list, shared with the adapter and replaced wholesale on every
     * successful load.
     */
    private ArrayList<HashMap<String, String>> list = new ArrayList<>();
    private ReceiveCardAdapter adapter;
    private ZLoadingDialog dialog;
    /**
     * User id read from preferences under "Urse_ID" and sent with every request.
     */
    String urse_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_card);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        adapter = new ReceiveCardAdapter(list, this);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Only rows whose isexchange is exactly "0" react to taps; any other value, or a
                // missing one, does nothing.
                if (!"0".equals(list.get(position).get("isexchange"))) {
                    return;
                }
                new AlertDialog.Builder(ReceiveCardActivity.this)
                        .setMessage("是否使用" + list.get(position).get("howamount") + "健康币兑换?")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface d, int which) {
                                // Confirming exchanges the tapped row's coupon; closing the dialog
                                // sends nothing.
                                request("1", list.get(position).get("couponid"));
                            }
                        })
                        .setNegativeButton("关闭", null)
                        .show();
            }
        });
        // Initial load of the list; a null optype selects listing mode.
        request(null, null);
    }

    /**
     * Coupon type "1": optype 为空时列出可兑换的健康劵; optype "1" + couponid 兑换一张
     */
    private void request(final String optype, String couponid) {
        // Without a network the toast from HttpTest is the only feedback and no dialog is shown.
        if (!Network.HttpTest(this)) {
            return;
        }
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        // Both modes use Coupon type "1"; only optype and couponid differ.
        Order request = new Order();
        request.setType("1");
        request.setUserid(urse_id);
        request.setOptype(optype);
        request.setCouponid(couponid);
        OkHttpUtils.postString().content(new Gson().toJson(request))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(MyConstants.Coupon)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                        // A failed call leaves the current list untouched and shows the server's
                        // Message.
                        if (!list_map.get("Result").equals("true")) {
                            ToastUtils.showShort(list_map.get("Message"));
                            return;
                        }
                        HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                        // A null optype marks a listing reply, whose rows sit under Message.list;
                        // an empty list swaps in the no-message view.
                        if (optype == null) {
                            list.clear();
                            list.addAll(AnalyticalJSON.getList_zj(Message.get("list")));
                            adapter.notifyDataSetChanged();
                            noMessge.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                            mListView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
                        } else {
                            // The exchange reply's info is shown whether or not it succeeded; only
                            // status "true" sets the result and reloads the list so the exchanged
                            // coupon's state updates.
                            ToastUtils.showShort(Message.get("info"));
                            if (Message.get("status").equals("true")) {
                                setResult(1);
                                request(null, null);
                            }
                        }
                    }
                });
    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }
}
