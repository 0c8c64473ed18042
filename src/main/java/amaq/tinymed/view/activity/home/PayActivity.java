/*
 * Runs the payment screen for one order: it shows the fee passed in the Intent, lets the user pick
 * a coupon and one of two pay channels, then posts the order to the server. A successful server
 * reply starts either an Alipay PayTask on a worker thread or a WeChat PayReq. A second request
 * then confirms the payment with the server, and a result popup is shown. The Alipay result comes
 * back through mHandler and the WeChat result through paytype(). Shared fields such as orderno,
 * couponid and pay_type, and the two popups built in init(), tie these steps together, so init()
 * must run before any pay call.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.uitl.PayResult;
import amaq.tinymed.uitl.WxCallBackhelp;
import amaq.tinymed.uitl.WxPayInterface;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.mine.ActiveInfoActivity;
import amaq.tinymed.view.activity.mine.AppointmentInfoActivity;
import amaq.tinymed.view.activity.mine.OrderInfoActivity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

/**
 * Implements WxPayInterface so the WeChat result can reach paytype() after onCreate registers this
 * instance with WxCallBackhelp.
 */
public class PayActivity extends BaseActivity implements WxPayInterface {
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.weixin)
    ImageView weixin;
    @BindView(R.id.zhifubao)
    ImageView zhifubao;
    @BindView(R.id.LiN_daijinjuan)
    RelativeLayout LiNDaijinjuan;
    @BindView(R.id.Lin_weixin)
    RelativeLayout LinWeixin;
    @BindView(R.id.Lin_zhifubao)
    RelativeLayout LinZhifubao;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    /**
     * Shows the amount due: the raw fee at first, then the fee minus the chosen coupon.
     */
    @BindView(R.id.tv_pay_react)
    TextView tvPayReact;
	/**
	 * Shows the value of the chosen coupon once onActivityResult gets one.
	 */
	@BindView(R.id.tv_pay_card)
    TextView tvPayCard;
    /**
     * pay_type starts as "3", so the Alipay row is the default choice; couponid stays empty until
     * a coupon comes back from ChooseCouponActivity.
     */
    String pay_type = "3", urse_id = "", orderno = "", ctype = "", regid = "", couponid = "";
    /**
     * WeChat API handle; used for the install check before paying and to send the PayReq.
     */
    private IWXAPI api;
    /**
     * One loading dialog is reused by pay1 and AliPay; every network branch in them dismisses it.
     */
    private ZLoadingDialog dialog;
    View contentView_ok, contentView_fail;
    TextView btn_order, pay_btn_fail;
    /**
     * Both popups are built once in init() and only shown or hidden later; no method creates them
     * again.
     */
    PopupWindow popupWindow_ok, popupWindow_fail;
    /**
     * Tag on the Message the Alipay worker thread posts, so mHandler can tell it from other
     * messages.
     */
    private static final int SDK_PAY_FLAG = 1;
    ImageView pay_del, pay_del_fail;
    /**
     * Fee after the coupon is taken off; can go negative, and then the screen reports a free
     * payment.
     */
    double num = 0.00;

    /**
     * ButterKnife.bind must run before init(), because init() writes into the bound TextViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        // Registers this activity as the WxPayInterface receiver, so the WeChat outcome ends up in
        // paytype().
        WxCallBackhelp.setinterface(this);
        init();
    }

    /**
     * Reads the user id from preferences and orderno, ctype, regid and fee from the launching
     * Intent. It then fills the amount labels and builds both result popups.
     */
    public void init() {
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        orderno = getIntent().getStringExtra("orderno");
        ctype = getIntent().getStringExtra("ctype");
        regid = getIntent().getStringExtra("regid");
        // A fee of "null" or "" counts as zero and leaves the pay button text as it is. For
        // example, fee "50" shows ￥50 and the button reads 实付总金额￥50确认支付.
        if(!getIntent().getStringExtra("fee").equals("null") && !getIntent().getStringExtra("fee").equals("")){
          tvPayReact.setText("￥" + getIntent().getStringExtra("fee")  );
           btnPay.setText("实付总金额￥" + getIntent().getStringExtra("fee")  + "确认支付");
        }else{
            tvPayReact.setText("￥0");
        }
        // The popups are created here so later callbacks can call isShowing() on them without a
        // null check.
        Alipay_ok();
        Alipay_Fail();
    }

    /**
     * One handler for the back button, the pay button, the coupon row and the two channel rows.
     */
    @OnClick({R.id.top_btn_left, R.id.btn_pay, R.id.LiN_daijinjuan, R.id.Lin_weixin, R.id.Lin_zhifubao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_pay:
                // Channel "3" pays straight away. Any other channel first needs the WeChat app
                // installed; if it is missing, a toast is shown and no request is sent.
                if (pay_type.equals("3")) {
                    pay1(orderno, couponid, pay_type);
                } else {
                    if (!api.isWXAppInstalled()) {
                        ToastUtils.showShort("未安装微信");
                    } else {
                        pay1(orderno, couponid, pay_type);
                    }
                }
                break;
            // Passes the current fee, coupon, order and user to the coupon chooser with request
            // code 1, which onActivityResult matches.
            case R.id.LiN_daijinjuan:
                Intent intent = new Intent(this, ChooseCouponActivity.class);
                intent.putExtra("amount", getIntent().getStringExtra("fee"));
                intent.putExtra("couponid", couponid);
                intent.putExtra("orderid", orderno);
                intent.putExtra("urse_id", urse_id);
                startActivityForResult(intent, 1);
                break;
            // Each channel row swaps the two check icons and sets pay_type, which pay1 sends as
            // optype and checks again on the server reply.
            case R.id.Lin_zhifubao:
                zhifubao.setImageResource(R.mipmap.querenxuanzhe);
                weixin.setImageResource(R.mipmap.xuanzhe1);
                pay_type = "3";
                break;
            case R.id.Lin_weixin:
                zhifubao.setImageResource(R.mipmap.xuanzhe1);
                weixin.setImageResource(R.mipmap.querenxuanzhe);
                pay_type = "2";
                break;
            default:
                break;
        }
    }


    /**
     * Only result code 1 is handled; any other result leaves the coupon and the amounts as they
     * were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            String monty = data.getStringExtra("monty");
			// couponid is replaced before requestCode is checked, so the next pay1 call sends this
			// coupon.
			couponid = data.getStringExtra("couponid");
            switch (requestCode) {

                case 1:
                    tvPayCard.setText(monty+"元现金抵用劵");
                    // Fee minus coupon value, with a "null" or empty fee taken as 0. For example,
                    // fee "100" and monty "20" give 80.0, so the label reads ￥ 80.0. Fee "30" and
                    // monty "50" give -20.0, which the check below turns into a free payment.
                    num = (getIntent().getStringExtra("fee").equals("null") || getIntent().getStringExtra("fee").equals("") ? 0 : Double.parseDouble(getIntent().getStringExtra("fee"))) - Double.parseDouble(monty);
                    // Any result at or below zero shows ￥ 0 and the free-payment text instead of a
                    // negative amount.
                    if (num <= 0.00) {
                        tvPayReact.setText("￥ 0");
                        btnPay.setText("免费支付");
                    } else {
                        tvPayReact.setText("￥ " + num);
                        btnPay.setText("实付总金额￥" + num + "确认支付");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Posts a type "12" Order with the order number, coupon and pay channel. It then acts on the
     * nested reply: it starts the SDK payment, or shows the success popup, or shows the server
     * message.
     */
    public void pay1(String Orderno, String Couponid, String optype) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // With no network the loading dialog is simply closed and nothing is sent.
        if (Network.HttpTest(this)) {
            Order request = new Order();
            request.setType("12");
            request.setOrderno(Orderno);
            request.setCouponid(Couponid);
            request.setOptype(optype);
            OkHttpUtils
                    .postString()
                    .content(new com.google.gson.Gson().toJson(request))
                    .mediaType(okhttp3.MediaType.parse("application/json; charset=utf-8"))
                    .url(amaq.tinymed.MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("zhifu", "支付===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // The reply is a map whose "Message" value is itself JSON. It is
                            // parsed only when "Result" is "true"; otherwise "Message" is shown as
                            // a toast.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message_map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // status SUCCESS means the server returned payment data in
                                // returnmsg for the SDK of the chosen channel.
                                if (Message_map.get("status").equals("SUCCESS")) {
                                    // For channel "3", returnmsg is handed as-is to Alipay() as
                                    // the order string. For the other channel, it is parsed into
                                    // the fields of a WeChat PayReq.
                                    if (pay_type.equals("3")) {
                                        Alipay(Message_map.get("returnmsg"));
                                    } else {
                                        HashMap<String, String> returnmsg_list = AnalyticalJSON.getHashMap(Message_map.get("returnmsg"));
                                        // An empty returnmsg map sends no PayReq, so the user sees
                                        // only the loading dialog close.
                                        if (returnmsg_list.size() != 0) {
                                            com.tencent.mm.opensdk.modelpay.PayReq req = new com.tencent.mm.opensdk.modelpay.PayReq();
                                            req.appId = returnmsg_list.get("appid");
                                            req.partnerId = returnmsg_list.get("partnerid");
                                            req.prepayId = returnmsg_list.get("prepayid");
                                            req.nonceStr = returnmsg_list.get("noncestr");
                                            req.timeStamp = returnmsg_list.get("timestamp");
                                            req.packageValue = returnmsg_list.get("package");
                                            req.sign = returnmsg_list.get("sign");
                                            api.sendReq(req);
                                        }
                                    }
                                } else if (Message_map.get("returncode").equals("SUCCESS")) {
                                    // Reached when status is not SUCCESS but returncode is. The
                                    // payment needs no SDK step, so the success popup is toggled
                                    // directly.
                                    if (popupWindow_ok.isShowing()) {
                                        popupWindow_ok.dismiss();
                                        getlayoutColor();
                                    } else {
                                        popupWindow_ok.showAtLocation(LinWeixin, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        setlayoutColor();
                                    }
                                } else if (Message_map.get("returncode").equals("FAIL")) {
                                    // A FAIL returncode shows the server's returnmsg; any other
                                    // returncode does nothing visible.
                                    ToastUtils.showShort(Message_map.get("returnmsg"));
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                            // Closes the dialog on every parsed reply, after the SDK call or popup
                            // has been started.
                            dialog.dismiss();
                        }
                    });
        } else {
            dialog.dismiss();
        }

    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map
     * is posted back to mHandler instead of touching views from that thread.
     */
    public void Alipay(final String orderInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                Log.e("am", orderInfo);
                PayTask alipay = new PayTask(PayActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Hands the result to the Handler, which was built on the main thread, so the
                // popup work runs there.
                mHandler.sendMessage(msg);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Turns the Alipay result into UI. Status "9000" goes on to server confirmation through
     * AliPay(orderno), "6001" shows a cancel toast, and any other status toggles the failure
     * popup.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    Log.e("zhifu", "resultStatus===" + resultStatus);
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AliPay(orderno);
                    } else {
                        if (TextUtils.equals(resultStatus, "6001")) {
                            ToastUtils.showShort("支付已取消");
                        } else {
                            // Each popup toggle works the same way: if the popup is already up, it
                            // is dismissed and the window is made fully opaque again; if not, it
                            // is shown centred and the window is dimmed.
                            if (popupWindow_fail.isShowing()) {
                                popupWindow_fail.dismiss();
                                getlayoutColor();
                            } else {
                                popupWindow_fail.showAtLocation(LinWeixin, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                setlayoutColor();
                            }
                        }
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Confirms an Alipay payment with the server using a type "1" Order keyed by order id. A
     * status of SUCCESS or FAIL picks the matching popup.
     */
    public void AliPay(String Orderno) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("支付中...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(this)) {
            Order request = new Order();
            request.setType("1");
            request.setOrderid(Orderno);
            OkHttpUtils
                    .postString()
                    .content(new com.google.gson.Gson().toJson(request))
                    .mediaType(okhttp3.MediaType.parse("application/json; charset=utf-8"))
                    .url(amaq.tinymed.MyConstants.AliPay)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("zhifu", "报错信息===" + e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("zhifu", "支付宝===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message_map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // Statuses other than SUCCESS and FAIL show no popup; only the
                                // loading dialog is closed.
                                if (Message_map.get("status").equals("SUCCESS")) {
                                    if (popupWindow_ok.isShowing()) {
                                        popupWindow_ok.dismiss();
                                        getlayoutColor();
                                    } else {
                                        popupWindow_ok.showAtLocation(LinWeixin, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        setlayoutColor();
                                    }
                                } else if (Message_map.get("status").equals("FAIL")) {
                                    if (popupWindow_fail.isShowing()) {
                                        popupWindow_fail.dismiss();
                                        getlayoutColor();
                                    } else {
                                        popupWindow_fail.showAtLocation(LinWeixin, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        setlayoutColor();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                            dialog.dismiss();
                        }
                    });
        } else {
            dialog.dismiss();
        }
    }

    /**
     * The WeChat counterpart of AliPay(): it posts a type "2" Order to the WxPay endpoint and
     * picks a popup from the reply. It shows no loading dialog, so neither of its callbacks
     * dismisses one.
     */
    public void WxPay(String Orderno) {
        if (Network.HttpTest(this)) {
            Order request = new Order();
            request.setType("2");
            request.setOrderid(Orderno);
            OkHttpUtils
                    .postString()
                    .content(new com.google.gson.Gson().toJson(request))
                    .mediaType(okhttp3.MediaType.parse("application/json; charset=utf-8"))
                    .url(amaq.tinymed.MyConstants.WxPay)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("zhifu", "报错信息===" + e.getLocalizedMessage());

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("zhifu", "微信===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message_map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (Message_map.get("status").equals("SUCCESS")) {
                                    if (popupWindow_ok.isShowing()) {
                                        popupWindow_ok.dismiss();
                                        getlayoutColor();
                                    } else {
                                        popupWindow_ok.showAtLocation(LinWeixin, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        setlayoutColor();
                                    }
                                } else if (Message_map.get("status").equals("FAIL")) {
                                    if (popupWindow_fail.isShowing()) {
                                        popupWindow_fail.dismiss();
                                        getlayoutColor();
                                    } else {
                                        popupWindow_fail.showAtLocation(LinWeixin, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                        setlayoutColor();
                                    }
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    /**
     * Builds the failure popup. Touching outside or closing it restores the window opacity, and
     * its retry button runs pay1 again.
     */
    public void Alipay_Fail() {
        contentView_fail = LayoutInflater.from(this).inflate(R.layout.pay_fail, null);
        pay_btn_fail = (TextView) contentView_fail.findViewById(R.id.pay_btn_fail);
        pay_del_fail = (ImageView) contentView_fail.findViewById(R.id.pay_del_fail);
        popupWindow_fail = new PopupWindow(
                contentView_fail, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside-touchable lets a tap outside the popup
        // dismiss it.
        popupWindow_fail.setOutsideTouchable(true);
        popupWindow_fail.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_fail.setFocusable(true);
        // Every way of dismissing the popup, including outside taps, comes back here to undo the
        // dimming from setlayoutColor.
        popupWindow_fail.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getlayoutColor();
            }
        });

        pay_del_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_fail.dismiss();
                getlayoutColor();
            }
        });
        pay_btn_fail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_fail.dismiss();
                getlayoutColor();
                // The retry sends the same order, coupon and channel that are set at this moment,
                // so a channel changed in between is used.
                pay1(orderno, couponid, pay_type);
            }
        });
    }

    /**
     * Builds the success popup. Any dismissal finishes the activity, and its order button opens a
     * detail screen chosen by ctype.
     */
    public void Alipay_ok() {
        contentView_ok = LayoutInflater.from(this).inflate(R.layout.pay_ok, null);
        btn_order = (TextView) contentView_ok.findViewById(R.id.btn_order);
        pay_del = (ImageView) contentView_ok.findViewById(R.id.pay_del);
        popupWindow_ok = new PopupWindow(
                contentView_ok, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow_ok.setOutsideTouchable(true);
        popupWindow_ok.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_ok.setFocusable(true);
        // Finishing inside the dismiss listener means closing the success popup in any way also
        // closes the payment screen.
        popupWindow_ok.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                getlayoutColor();
                finish();
            }
        });
        pay_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow_ok.dismiss();
                getlayoutColor();
                finish();
            }
        });
        // The order button restores opacity and then routes by ctype: "1" to
        // AppointmentInfoActivity, "2" to ActiveInfoActivity, "3" to OrderInfoActivity. Each gets
        // orderno and regid. Any other ctype opens nothing and leaves the screen open.
        btn_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getlayoutColor();
                if (ctype.equals("1")) {
                    Intent intent = new Intent(PayActivity.this, AppointmentInfoActivity.class);
                    intent.putExtra("TYPE", "2_1");//门诊
                    intent.putExtra("orderno", orderno);
                    intent.putExtra("regid", regid);
                    startActivity(intent);
                    finish();
                }else if (ctype.equals("2")) {
                    Intent intent = new Intent(PayActivity.this, ActiveInfoActivity.class);
                    intent.putExtra("TYPE", "2_1");//活动
                    intent.putExtra("orderno", orderno);
                    intent.putExtra("regid", regid);
                    startActivity(intent);
                    finish();
                } else if (ctype.equals("3")) {
                    Intent intent = new Intent(PayActivity.this, OrderInfoActivity.class);
                    intent.putExtra("TYPE", "2");//代购单详情
                    intent.putExtra("orderno", orderno);
                    intent.putExtra("regid", regid);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Receives the WeChat outcome through WxPayInterface: 0 confirms with the server through
     * WxPay, 1 shows a cancel toast, 2 toggles the failure popup. Other values are ignored.
     */
    @Override
    public void paytype(int type) {
        switch (type) {
            case 0:
                WxPay(orderno);
                break;
            case 1:
                ToastUtils.showShort("支付已取消");
                break;
            case 2:
                if (popupWindow_fail.isShowing()) {
                    popupWindow_fail.dismiss();
                    getlayoutColor();
                } else {
                    popupWindow_fail.showAtLocation(LinWeixin, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    setlayoutColor();
                }
                break;
        }
    }
    /**
     * Dims the whole activity window to 0.7 opacity while a result popup is shown.
     */
    protected void setlayoutColor() {
        Float alpha = Float.valueOf(0.1f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);
    }

    /**
     * Restores full window opacity; it is called on every path that hides a popup, so the screen
     * does not stay dimmed.
     */
    protected void getlayoutColor() {
        Float alpha = Float.valueOf(1f);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 1.0f;
        getWindow().setAttributes(lp);
    }

}
