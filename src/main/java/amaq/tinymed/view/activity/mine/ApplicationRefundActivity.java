/*
 * Shows a refund form for one order and posts the refund request. onCreate reads the order number,
 * amount and voucher deduction from the launching Intent and displays the two amounts. Tapping one
 * of five reason rows stores that reason text in messge and marks only that row's image.
 * Submitting needs a non-empty order number and a chosen reason; BackMoney then shows the loading
 * dialog and posts an Order of type "5" as JSON to MyConstants.Order. On a reply whose status is
 * not "false", it sets result code 10010 and finishes.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 申请退款
 */
public class ApplicationRefundActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.img_back1)
    ImageView imgBack1;
    @BindView(R.id.Lin_back1)
    LinearLayout LinBack1;
    @BindView(R.id.img_back2)
    ImageView imgBack2;
    @BindView(R.id.Lin_back2)
    LinearLayout LinBack2;
    @BindView(R.id.img_back3)
    ImageView imgBack3;
    @BindView(R.id.Lin_back3)
    LinearLayout LinBack3;
    @BindView(R.id.img_back4)
    ImageView imgBack4;
    @BindView(R.id.Lin_back4)
    LinearLayout LinBack4;
    @BindView(R.id.img_back5)
    ImageView imgBack5;
    @BindView(R.id.Lin_back5)
    LinearLayout LinBack5;
    @BindView(R.id.back_money)
    TextView backMoney;
    @BindView(R.id.back_djj)
    TextView backDjj;
    @BindView(R.id.btn_get)
    TextView btnGet;
    /**
     * Filled from the launching Intent in onCreate; while these stay empty the submit branch in
     * onViewClicked does nothing.
     */
    String orderno = "";
    String money = "";
    String disamount = "";
    /**
     * Chosen refund reason, empty until a reason row is tapped; submit refuses to send while it is
     * empty.
     */
    String messge="";
    /**
     * Loading dialog shared by BackMoney and its callbacks; each exit path (no network, error,
     * either reply branch) dismisses it.
     */
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.application_refund);
        ButterKnife.bind(this);
        // Created here so it exists before any click can reach BackMoney, which configures and
        // shows it.
        dialog = new ZLoadingDialog(this);
        Intent intent = getIntent();
        if (intent != null) {
            orderno = intent.getStringExtra("orderno");
            money = intent.getStringExtra("money");
            disamount = intent.getStringExtra("disamount");
            // Amounts are shown exactly as passed in the extras, for example a money extra of "50"
            // becomes "￥ 50"; nothing is parsed as a number.
            backMoney.setText("￥ " + money);
            backDjj.setText("使用代金券抵扣-￥ " + disamount);
        }
    }

    /**
     * 申请退款
     */
    public void BackMoney(String orderno, String Refundremark) {
        // The dialog is shown before the network check so that every branch below, including the
        // offline one, can close it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        // When Network.HttpTest reports no connection, no request is sent and only the dialog is
        // closed, with no message to the user.
        if (Network.HttpTest(this)) {
            Order doctorlistBean = new Order();
            // Only type, order number and remark are set on the Order before Gson turns it into
            // the JSON request body.
            doctorlistBean.setType("5");
            doctorlistBean.setOrderno(orderno);
            doctorlistBean.setRefundremark(Refundremark);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("tmdev", "退款订单====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.e("tmdev", "退款订单===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // The reply has two levels: the outer map's "Result" must be the
                            // string "true", and its "Message" value is itself JSON holding
                            // "status" and "info". Otherwise the outer "Message" is shown as a
                            // toast.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // A status of "false" keeps the screen open and shows info; any
                                // other status is treated as success.
                                if (Map.get("status").equals("false")) {
                                    ToastUtils.showShort(Map.get("info"));
                                } else {
                                    // Result code 10010 with an empty Intent is what an activity
                                    // that started this screen for a result receives once the
                                    // refund succeeds.
                                    Intent mIntent = new Intent();
                                    //第一个参数是返回的结果码，第二个是结果码所在的意图
                                    setResult(10010, mIntent);
                                    finish();
                                    ToastUtils.showShort(Map.get("info"));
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
     * One handler for the back button, the five reason rows and submit; the binding class routes
     * each of these views' clicks here.
     */
    @OnClick({R.id.Lin_back1, R.id.Lin_back2, R.id.Lin_back3, R.id.Lin_back4, R.id.Lin_back5, R.id.btn_get, R.id.top_btn_left})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            // Each reason case sets messge to its own text, gives querenxuanzhe to the tapped
            // row's image and xuanzhe1 to the other four. Only one row therefore looks chosen, and
            // tapping the same row again just repeats this.
            case R.id.Lin_back1:
                messge="计划有变，没时间消费";
                imgBack1.setImageResource(R.mipmap.querenxuanzhe);
                imgBack2.setImageResource(R.mipmap.xuanzhe1);
                imgBack3.setImageResource(R.mipmap.xuanzhe1);
                imgBack4.setImageResource(R.mipmap.xuanzhe1);
                imgBack5.setImageResource(R.mipmap.xuanzhe1);
                break;
            case R.id.Lin_back2:
                messge="我不想买了";
                imgBack1.setImageResource(R.mipmap.xuanzhe1);
                imgBack2.setImageResource(R.mipmap.querenxuanzhe);
                imgBack3.setImageResource(R.mipmap.xuanzhe1);
                imgBack4.setImageResource(R.mipmap.xuanzhe1);
                imgBack5.setImageResource(R.mipmap.xuanzhe1);
                break;
            case R.id.Lin_back3:
                messge="重复购买";
                imgBack1.setImageResource(R.mipmap.xuanzhe1);
                imgBack2.setImageResource(R.mipmap.xuanzhe1);
                imgBack3.setImageResource(R.mipmap.querenxuanzhe);
                imgBack4.setImageResource(R.mipmap.xuanzhe1);
                imgBack5.setImageResource(R.mipmap.xuanzhe1);
                break;
            case R.id.Lin_back4:
                messge="医院取消活动/订单";
                imgBack1.setImageResource(R.mipmap.xuanzhe1);
                imgBack2.setImageResource(R.mipmap.xuanzhe1);
                imgBack3.setImageResource(R.mipmap.xuanzhe1);
                imgBack4.setImageResource(R.mipmap.querenxuanzhe);
                imgBack5.setImageResource(R.mipmap.xuanzhe1);
                break;
            case R.id.Lin_back5:
                messge="其他";
                imgBack1.setImageResource(R.mipmap.xuanzhe1);
                imgBack2.setImageResource(R.mipmap.xuanzhe1);
                imgBack3.setImageResource(R.mipmap.xuanzhe1);
                imgBack4.setImageResource(R.mipmap.xuanzhe1);
                imgBack5.setImageResource(R.mipmap.querenxuanzhe);
                break;
            case R.id.btn_get:
                // With an empty order number the tap is ignored silently; with no reason chosen a
                // toast asks for one instead of sending.
                if (!orderno.equals("")) {
                    if (messge.equals("")){
                        ToastUtils.showShort("请选择退款原因");
                    }else {
                        BackMoney(orderno, messge);
                    }
                }
                break;
        }
    }

}
