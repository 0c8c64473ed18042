/*
 * Shows a confirmation screen for booking a doctor and submits the booking. onCreate inflates the
 * layout and calls init, which looks up the views, makes this activity their click handler and
 * calls data to fill in the doctor details from the launching Intent's extras. The pay button
 * posts an Order as JSON. The response then decides whether the user goes on to payment, goes to
 * the appointment details or stays here with a message. The coupon row opens a chooser, and the
 * amount it returns is shown in two labels.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.mine.AppointmentInfoActivity;
import amaq.tinymed.view.custom.CircleImageView;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class SureAppointmentActivity extends AppCompatActivity implements View.OnClickListener {
    TextView top_btn_left;
    TextView btn_pay;
    /**
     * Shared between Order and its callbacks; every branch of Order, including each callback
     * outcome, ends by dismissing it.
     */
    private ZLoadingDialog dialog;
    RelativeLayout jiangkangjuan;
    TextView mTvDoctorName;
    TextView mTvDoctorClass;
    TextView mTvDoctorJob;
    TextView tv_shanchang_info;
    TextView tv_pay_react;
    RatingBar ratingbar;
    CircleImageView rl_my_headimg;
    TextView tv_pay_card;
    TextView text_dikou;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sure_appointment);
        init();
    }

    /**
     * Must run after setContentView, because findViewById searches the inflated layout; data is
     * called last because it writes into the views found here.
     */
    public void init() {
        dialog = new ZLoadingDialog(this);
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        jiangkangjuan = (RelativeLayout) findViewById(R.id.jiangkangjuan);
        mTvDoctorName = (TextView) findViewById(R.id.mTvDoctorName);
        mTvDoctorClass = (TextView) findViewById(R.id.mTvDoctorClass);
        mTvDoctorJob = (TextView) findViewById(R.id.mTvDoctorJob);
        tv_shanchang_info = (TextView) findViewById(R.id.tv_shanchang_info);
        tv_pay_react = (TextView) findViewById(R.id.tv_pay_react);
        ratingbar = (RatingBar) findViewById(R.id.ratingbar);
        rl_my_headimg = (CircleImageView) findViewById(R.id.rl_my_headimg);
        tv_pay_card = (TextView) findViewById(R.id.tv_pay_card);
        text_dikou = (TextView) findViewById(R.id.text_dikou);
        top_btn_left.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        jiangkangjuan.setOnClickListener(this);
        data();
    }

    public void data() {
        mTvDoctorName.setText(getIntent().getStringExtra("name"));
        mTvDoctorClass.setText(getIntent().getStringExtra("departname"));
        mTvDoctorJob.setText(getIntent().getStringExtra("jobtitle"));
        // describescore must be a numeric string, e.g. "4.5" gives four and a half stars; any
        // other text makes parseFloat throw NumberFormatException.
        ratingbar.setRating(Float.parseFloat(getIntent().getStringExtra("describescore")));
        tv_shanchang_info.setText(getIntent().getStringExtra("goodat"));
        // A fee of "50" shows "￥50", while the literal text "null" or an empty string shows "￥0";
        // calling equals on the extra requires the extra to be present.
        if (!getIntent().getStringExtra("fee").equals("null") && !getIntent().getStringExtra("fee").equals("")) {
            tv_pay_react.setText("￥" + getIntent().getStringExtra("fee"));
        } else {
            tv_pay_react.setText("￥0");
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn_left:
                finish();
                break;

            case R.id.btn_pay:
                // regid comes from the "Docid" extra and userid from the "Urse_ID" preference, and
                // the description is always empty; the raw fee extra is sent as the money even
                // when it reads "null".
                Order(getIntent().getStringExtra("Docid"), PreferencesUtils.getString(this, "Urse_ID"), getIntent().getStringExtra("fee"), "", getIntent().getStringExtra("time"), getIntent().getStringExtra("res_time"));
                break;

            // Request code 1 here is the code that onActivityResult matches.
            case R.id.jiangkangjuan:
                Intent intent = new Intent(this, ChooseCouponActivity.class);
                intent.putExtra("amount", getIntent().getStringExtra("fee"));
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * 返回数据操作
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // The chooser reports a picked coupon with result code 1 and puts the amount in the
        // "monty" extra, e.g. "10" puts 10 into both labels. Any other result code leaves the
        // labels unchanged. The amount is only displayed; Order still sends the full fee extra.
        if (resultCode == 1) {
            String monty = data.getStringExtra("monty");
            switch (requestCode) {
                case 1:
                    tv_pay_card.setText(monty + "元现金抵用劵");
                    text_dikou.setText("已使用健康劵抵扣￥-" + monty);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提交预约 集合
     */
    public void Order(String regid, String userid, String money, String res_describe, String res_date, String res_time) {
        // The dialog is shown before the network check, so the offline branch at the end has to
        // dismiss it too.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        if (Network.HttpTest(this)) {
            Order order = new Order();
            // These two values are fixed for every booking made from this screen.
            order.setType("2");
            order.setOrdertype("1");
            order.setRegid(regid);
            order.setUserid(userid);
            order.setOrdermoney(money);
            order.setRes_describe(res_describe);
            order.setRes_date(res_date);
            order.setRes_time(res_time);
            Log.e("uh", regid + "==" + userid + "==" + money + "==" + res_describe + "==" + res_date + "==" + res_time);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(order))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // The request failed, so the exception's message is shown and the user
                            // stays on this screen.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // Result is compared as the text "true"; its Message field is itself
                            // JSON text and is parsed a second time.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // matches requires the whole status to be a single 1, 2 or 3, so
                                // "0" or "12" shows returnmsg as a toast and stays here.
                                if (!Message.get("statusinfo").matches("[123]")) {
                                    ToastUtils.showShort(Message.get("returnmsg"));
                                    dialog.dismiss();
                                    return;
                                }
                                // Status "1" leads to PayActivity and "2" or "3" to
                                // AppointmentInfoActivity. Both targets get the same extras, with
                                // returnmsg passed on as "orderno".
                                Intent intent = new Intent(SureAppointmentActivity.this, Message.get("statusinfo").equals("1") ? PayActivity.class : AppointmentInfoActivity.class);
                                intent.putExtra("name", getIntent().getStringExtra("name"));
                                intent.putExtra("departname", getIntent().getStringExtra("departname"));
                                intent.putExtra("jobtitle", getIntent().getStringExtra("jobtitle"));
                                intent.putExtra("describescore", getIntent().getStringExtra("describescore"));
                                intent.putExtra("goodat", getIntent().getStringExtra("goodat"));
                                intent.putExtra("fee", getIntent().getStringExtra("fee"));
                                intent.putExtra("orderno", Message.get("returnmsg"));
                                intent.putExtra("ctype", "1");
                                intent.putExtra("regid", getIntent().getStringExtra("Docid"));
                                intent.putExtra("TYPE", "2_1");
                                startActivity(intent);
                                // Finishing removes this screen, so pressing back on the next
                                // screen does not return to an already submitted booking.
                                finish();
                                dialog.dismiss();
                            } else {
                                // When Result is not "true", the Message text is shown as it came
                                // back.
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        } else {
            dialog.dismiss();
        }
    }
}
