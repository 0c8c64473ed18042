/*
 * Shows the sign-up screen for one activity, taken from intent extras, and submits an enrollment
 * order to the server. The screen has a per-person price, a participant counter and a navigation
 * shortcut to one of two map apps. init reads the extras and binds the views, then data fills
 * them. onClick keeps the counter and the displayed total in step through the shared unit, price
 * and num fields. The pay button calls Order, which posts the order as JSON. The response's status
 * code decides whether the user moves to the payment screen, the activity-detail screen, or stays
 * with a message.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.mine.ActiveInfoActivity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.net.URISyntaxException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 活动报名
 */

public class EnrollActivity extends BaseActivity implements View.OnClickListener {
    /**
     * One loading dialog for the whole screen; Order shows it, and every outcome of the request
     * must dismiss it.
     */
    private ZLoadingDialog dialog;
    ImageView mIvCover, enroll_daohang,jia,jian;
    TextView btn_pay, monty, mTvTitle, top_btn_left, enroll_time, enroll_dizhi,num1;
    /**
     * Filled from intent extras in init; lat, lon and addr are used only to build the map intents.
     */
    String title = "", cost = "", coverimg = "", starttime = "", addr = "", lat,lon;
    String keyid = "";
    /**
     * unit is the per-person cost and price is the total for num people; both stay 0 when the
     * activity has no cost, so the order then carries "0.0".
     */
    float price = 0.00f, unit = 0.00f;
    public String urse_id = "";
    String dizhi;
    /**
     * num is the participant count, starting at 1; activelimitnum caps it and is 0 when the extra
     * is absent.
     */
    int num = 1,activelimitnum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enroll);
        init();
    }

    /**
     * The extras and view lookups must finish before data() runs, because data() writes into those
     * views using those values.
     */
    public void init() {
        dialog = new ZLoadingDialog(this);
        // The stored user id is sent as userid in the order body.
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        activelimitnum=getIntent().getIntExtra("activelimitnum",0);
        title = getIntent().getStringExtra("title");
        cost = getIntent().getStringExtra("cost");
        coverimg = getIntent().getStringExtra("coverimg");
        starttime = getIntent().getStringExtra("starttime");
        keyid = getIntent().getStringExtra("keyid");
        addr = getIntent().getStringExtra("addr");
        lat = getIntent().getStringExtra("lat");
        lon = getIntent().getStringExtra("lon");
        top_btn_left = (TextView) findViewById(R.id.top_btn_left);
        jian=(ImageView)findViewById(R.id.jian);
        jia=(ImageView)findViewById(R.id.jia);
        num1=(TextView)findViewById(R.id.num);
        btn_pay = (TextView) findViewById(R.id.btn_pay);
        mIvCover = (ImageView) findViewById(R.id.mIvCover);
        mTvTitle = (TextView) findViewById(R.id.mTvTitle);
        monty = (TextView) findViewById(R.id.monty);
        enroll_time = (TextView) findViewById(R.id.enroll_time);
        enroll_dizhi = (TextView) findViewById(R.id.enroll_dizhi);
        enroll_daohang = (ImageView) findViewById(R.id.enroll_daohang);
        top_btn_left.setOnClickListener(this);
        jian.setOnClickListener(this);
        jia.setOnClickListener(this);
        btn_pay.setOnClickListener(this);
        enroll_daohang.setOnClickListener(this);
        data();
    }

    public void data() {
        Glide.with(this)
                .load(coverimg)
                .placeholder(R.mipmap.tpjiazaishibai)
                .error(R.mipmap.tpjiazaishibai)
                .crossFade()
                .into(mIvCover);
        mTvTitle.setText(title);
        // An empty cost, or the literal text "null", counts as free; unit then stays 0, so the
        // counter buttons keep the total at 0.
        if (cost.equals("") || cost.equals("null")) {
            monty.setText("0.00");
            btn_pay.setText("实付金额￥0.0立即报名");
        } else {
            // Both fields start from the same parsed value, so the total first equals one person's
            // cost (cost "12.5" gives unit = price = 12.5).
            price = unit = Float.parseFloat(cost);
            monty.setText("" + price);
            btn_pay.setText("实付金额￥" + price + "立即报名");

        }
        enroll_time.setText(starttime);
        enroll_dizhi.setText(addr);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.btn_pay:
                // The total and count go out as strings; price is whatever the counter last
                // computed.
                Order(keyid, urse_id, price+ "", num +"");
                break;
            case R.id.enroll_daohang:
                // Action sheet with two map choices; position 0 is the first entry and 1 the
                // second, and the cancel button matches neither branch.
                new AlertView("选择地图", null, "取消", null, new String[]{"百度地图", "高德地图"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position==0){
                            // The app must be installed before its intent is built; otherwise only
                            // a toast appears.
                            Boolean isa=checkApkExist(EnrollActivity.this,"com.baidu.BaiduMap");
                            if (isa){
                                try {
                                    // Intent.getIntent parses an intent: URI that carries its own
                                    // scheme and target package; the address is URI-encoded and
                                    // used as both the title and the content.
                                    Intent intent = Intent.getIntent("intent://map/marker?location=" + lat + "," + lon + "&title="+Uri.encode(addr)+"&content="+Uri.encode(addr)+ "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                    startActivity(intent); //启动调用
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                ToastUtils.showShort("未安装百度地图");
                            }
                        }else if (position==1){
                            Boolean isa=checkApkExist(EnrollActivity.this,"com.autonavi.minimap");
                            if (isa) {
                                // 在地图上显示目的地
                                try {
                                    // The second app's URI takes latitude and longitude as
                                    // separate parameters, with the address encoded as the place
                                    // name.
                                    Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication="+"中国"+"&poiname="+Uri.encode(addr)+"&lat=" +lat + "&lon=" + lon + "&dev=0");
                                    startActivity(intent); //启动调用
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            }else {
                                ToastUtils.showShort( "未安装高德地图");
                            }
                        }
                    }
                }).show();
                break;
            case R.id.jian:
                // The count never drops below 1, but the total is recomputed either way.
                if (num>1){
                    num=num-1;
                }
                // The total is rounded to cents: unit 12.5 and num 3 give 12.5*3*100 = 3750,
                // rounded to 3750, then divided by 100 as a float to give 37.5.
                price= (float)Math.round(unit*num*100)/100;
                btn_pay.setText("实付金额￥" + price + "立即报名");
                num1.setText(""+num);
                break;
            case R.id.jia:
                // The count stops at activelimitnum, so when that extra is missing (0) it never
                // rises above 1; the total is still refreshed.
                if (num >= activelimitnum) {
                    ToastUtils.showShort( "活动人数总已满");
                }else {
                    num=num+1;
                }
                price= (float)Math.round(unit*num*100)/100;
                btn_pay.setText("实付金额￥" + price + "立即报名");
                num1.setText(""+num);
                break;
            case R.id.LiN_daijinjuan:
                // Opens the coupon chooser for a result with request code 1, passing the original
                // per-person cost rather than the current total.
                Intent intent1=new Intent(this, ChooseCouponActivity.class);
                intent1.putExtra("amount",cost);
                startActivityForResult(intent1,1);
                break;
        }
    }

    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName ：应用包名
     */
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name returns false without querying the package manager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException when the package is unknown; the
            // flag widens the match to packages whose data remains after uninstall.
            context.getPackageManager()
                    .getApplicationInfo(packageName,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    //活动报名订单提交
    public void Order(String regid, String userid, String money,String n) {
        // The dialog appears before the network check, so the offline branch at the end must
        // dismiss it too.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(this)) {
            // Type and ordertype are fixed at "2" for activity enrollment; regid is the activity's
            // keyid.
            Order order = new Order();
            order.setType("2");
            order.setOrdertype("2");
            order.setRegid(regid);
            order.setUserid(userid);
            order.setOrdermoney(money);
            order.setOrdernum(n);
            // Logs the exact JSON body that is posted next.
            Log.e("uh", new Gson().toJson(order));
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(order))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a transport error the user stays on this screen with the error
                            // text.
                            ToastUtils.showShort( e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("uh", response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // Result is compared as text "true"; Message is itself JSON text and
                            // is parsed a second time.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // Status "1" means payment is still needed; returnmsg then holds
                                // the order number that PayActivity receives.
                                if (Message.get("statusinfo").equals("1")) {
                                    Intent intent = new Intent(EnrollActivity.this, PayActivity.class);
                                    // fee is the current total, not the amount string sent in the
                                    // request.
                                    intent.putExtra("fee", price + "");
                                    intent.putExtra("orderno", Message.get("returnmsg"));
                                    intent.putExtra("ctype", "2");
                                    intent.putExtra("regid", keyid);
                                    startActivity(intent);
                                    finish();
                                } else if (Message.get("statusinfo").equals("2") || Message.get("statusinfo").equals("3")) {
                                    ToastUtils.showShort( "支付成功");
                                    Intent intent = new Intent(EnrollActivity.this, ActiveInfoActivity.class);
                                    intent.putExtra("TYPE","2_1");
                                    intent.putExtra("orderno",Message.get("returnmsg"));
                                    intent.putExtra("regid",keyid);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    // Any other status shows returnmsg as the message and keeps
                                    // the screen open.
                                    ToastUtils.showShort( Message.get("returnmsg"));
                                }
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort( list_map.get("Message"));
                                dialog.dismiss();
                            }

                        }
                    });
        } else {
            // Without a network, nothing is sent and the dialog is closed.
            dialog.dismiss();
        }
    }
}
