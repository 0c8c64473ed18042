/*
 * Lets a logged-in user enter an amount, posts an order of that amount for the institution id from
 * the launching intent, and on success opens PayActivity with the returned order number. onCreate
 * and onResume load the user id and login flag from preferences. The pay click checks both of
 * these and the amount, then Order shows a loading dialog, sends JSON with OkHttp and parses a
 * two-level response. The shared dialog is dismissed by each branch that finishes a request.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.CashierInputFilter;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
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

public class OrigizationPreferentialActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    private Context context=this;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    EditText ed_monty;
    boolean IsLogin;
    /**
     * Replaced in onCreate by the "insid" intent extra, which is null if the launcher did not
     * supply it.
     */
    String insid="";
    private ZLoadingDialog dialog;
    String userid="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_origization_preferential);
        ButterKnife.bind(this);
        dialog=new ZLoadingDialog(this);
        // Both values are read again in onResume, so the latest stored login state is used when
        // the screen comes back.
        userid= PreferencesUtils.getString(this,"Urse_ID");
        IsLogin= PreferencesUtils.getBoolean(this,"IsLogin");
        insid=getIntent().getStringExtra("insid");
        ed_monty=(EditText)findViewById(R.id.ed_monty);
        // CashierInputFilter limits what can be typed, so its rules decide which strings reach the
        // checks in onViewClicked.
        InputFilter[] filters={new CashierInputFilter()};
        ed_monty.setFilters(filters);
    }

    @OnClick({R.id.top_btn_left, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_pay:
                // Without a login the user is sent to LoginActivity and this screen closes, so the
                // order flow must be reopened afterwards.
                if (!IsLogin){
                    Intent intent_login=new Intent(this,LoginActivity.class);
                    startActivity(intent_login);
                    finish();
                    return;
                }
                if (ed_monty.getText().toString().equals("")){
                    ToastUtils.showShort("请输入金额");
                    return;
                }
                // Only these three exact spellings of zero are rejected, and silently with no
                // toast; any other text, for example "12.5", goes to Order.
                if (!ed_monty.getText().toString().equals("0") &&
                        !ed_monty.getText().toString().equals("0.0")&&
                        !ed_monty.getText().toString().equals("0.00")){
                    Order(insid,userid,ed_monty.getText().toString());
                }
                break;
        }

    }
    /**
     * regid receives insid, and the final userid parameter shadows the field of the same name.
     */
    public void Order(String regid, final String userid, String money){
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        // If Network.HttpTest returns false, the dialog is closed and nothing is sent.
        if (Network.HttpTest(this)){
            Order order=new Order();
            // Fixed type and ordertype values are sent with every order from this screen.
            order.setType("2");
            order.setOrdertype("3");
            order.setRegid(regid);
            order.setUserid(userid);
            order.setOrdermoney(money);
            Log.e("uh",regid+"=="+userid+"=="+money);
            // The Order bean is serialized by Gson and posted as a UTF-8 JSON body to
            // MyConstants.Order.
            OkHttpUtils.postString().content(new Gson().toJson(order))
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
                            Log.e("uh", response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);//解析首层
                            // Result is compared as the string "true"; on success, Message holds a
                            // nested JSON string that is parsed again on the next line.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String,String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // statusinfo "1" opens payment, "2" or "3" means no payment is
                                // needed, and any other value shows returnmsg.
                                if (Message.get("statusinfo").equals("1")){
                                    Intent intent=new Intent(context,PayActivity.class);
                                    // The fee is read from the field when the response arrives,
                                    // not from the money argument that was sent.
                                    intent.putExtra("fee",ed_monty.getText().toString());
                                    intent.putExtra("orderno",Message.get("returnmsg"));
                                    intent.putExtra("ctype","3");
                                    intent.putExtra("regid", insid);
                                    startActivity(intent);
                                    finish();
                                }else if (Message.get("statusinfo").equals("2")||Message.get("statusinfo").equals("3")){
                                    ToastUtils.showShort( "不需要支付");
                                }else {
                                    ToastUtils.showShort(Message.get("returnmsg"));
                                }
                                dialog.dismiss();
                            } else {
                                // When Result is not "true", Message is shown directly as text.
                                ToastUtils.showShort( list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        }else {
            dialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        userid= PreferencesUtils.getString(this,"Urse_ID");
        IsLogin= PreferencesUtils.getBoolean(this,"IsLogin");
    }
}
