/*
 * Shows the detail page for one activity order. onCreate first lays out a provisional page from
 * the "TYPE" extra, then posts an order query to MyConstants.Order and rebuilds the page from the
 * reply's basedata and attdata maps, with the server's statusstr deciding which rows and buttons
 * appear. Those two maps, along with phone, lat, lon and dizhi, are filled only by that reply; the
 * click handler reads them later to open payment, refund, review, organization, dialer and map
 * screens. Cancelling, or getting result 10010 back from the review or refund screen, reloads the
 * detail and sets resultFlag, so leaving the page then returns result code 1.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.common.utils.Utils;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.activity.home.PayActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.reactivex.functions.Consumer;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.MediaType;

public class ActiveInfoActivity extends BaseActivity {

    /**
     * Order number from the "orderno" extra. The "" default is replaced in onCreate, and
     * getStringExtra returns null when the extra is absent. clear_order reads this field, not its
     * parameter, when it reloads.
     */
    private String orderno = "";
    /**
     * Created in onCreate for this activity and used at tap time to ask for CALL_PHONE before
     * dialling.
     */
    private RxPermissions rxPermissions;
    /**
     * Map coordinates and address, copied from attdata's aclat, aclon and acadressdetial by each
     * successful detail reply. They stay null until then, and string concatenation writes a null
     * as the text "null" in the map intent URIs.
     */
    String lat;
    String lon;
    String dizhi;
    /**
     * One loading dialog shared by the detail and cancel requests. Each request shows it, and each
     * of its exit paths (offline, error, success, failure) dismisses it.
     */
    private ZLoadingDialog dialog;
    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null before that
     * call.
     */
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_hospital_address)
    TextView tvHospitalAddress;
    @BindView(R.id.tv_to_address)
    TextView tvToAddress;
    @BindView(R.id.tv_active_people)
    TextView tvActivePeople;
    @BindView(R.id.tv_hospital_connect)
    TextView tvHospitalConnect;
    @BindView(R.id.tv_people_num)
    TextView tvPeopleNum;
    @BindView(R.id.mTvHospitalName)
    TextView mTvHospitalName;
    @BindView(R.id.mIvCover)
    ImageView mIvCover;
    @BindView(R.id.mTvMoney1)
    TextView mTvMoney1;
    @BindView(R.id.mTvMoney2)
    TextView mTvMoney2;
    @BindView(R.id.mTvMoney3)
    TextView mTvMoney3;
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.Lin_xq)
    LinearLayout LinXq;
    @BindView(R.id.t1)
    TextView t1;
    @BindView(R.id.tm1)
    TextView tm1;
    @BindView(R.id.t2)
    TextView t2;
    @BindView(R.id.tm2)
    TextView tm2;
    @BindView(R.id.t3)
    TextView t3;
    @BindView(R.id.tm3)
    TextView tm3;
    @BindView(R.id.Ll_order_tv0)
    TextView LlOrderTv0;
    @BindView(R.id.Ll_order_tv1)
    TextView LlOrderTv1;
    @BindView(R.id.Ll_order_tv2)
    TextView LlOrderTv2;
    @BindView(R.id.Ll_order_tv3)
    TextView LlOrderTv3;
    @BindView(R.id.Ll_order_tv4)
    TextView LlOrderTv4;
    @BindView(R.id.Ll_order_tv5)
    TextView LlOrderTv5;
    @BindView(R.id.liyou)
    TextView liyou;
    @BindView(R.id.Ll_order_tv11)
    TextView LlOrderTv11;
    @BindView(R.id.Ll_order11)
    RelativeLayout LlOrder11;
    @BindView(R.id.btn_again)
    TextView btnAgain;
    @BindView(R.id.btn_tuikuan)
    TextView btnTuikuan;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_see_pay)
    TextView btnSeePay;
    @BindView(R.id.Ll_order0)
    RelativeLayout LlOrder0;
    @BindView(R.id.Ll_order1)
    RelativeLayout LlOrder1;
    @BindView(R.id.Ll_order2)
    RelativeLayout LlOrder2;
    @BindView(R.id.Ll_order3)
    RelativeLayout LlOrder3;
    @BindView(R.id.Ll_order4)
    RelativeLayout LlOrder4;
    @BindView(R.id.Ll_order5)
    RelativeLayout LlOrder5;
    @BindView(R.id.btn_jindu)
    TextView btnJindu;
    @BindView(R.id.mLlBackMoney)
    LinearLayout mLlBackMoney;
    @BindView(R.id.tv_back_money)
    TextView tvBackMoney;
    @BindView(R.id.xuzhi)
    TextView xuzhi;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.tv_state_info)
    TextView tvStateInfo;
    @BindView(R.id.tv_state_info1)
    TextView tvStateInfo1;
    @BindView(R.id.iv_state_info1)
    ImageView ivStateInfo1;
    @BindView(R.id.iv_progress1)
    ImageView ivProgress1;
    @BindView(R.id.iv_progress2)
    ImageView ivProgress2;
    @BindView(R.id.iv_progress3)
    ImageView ivProgress3;

    /**
     * Status code from the "TYPE" extra. Only data() reads it, to pick the provisional layout
     * shown while the detail request is in flight.
     */
    private String type;

    /**
     * Organization phone from basedata "inshone". It stays "" until the detail loads, and the call
     * handler does nothing while it is empty.
     */
    String phone = "";
    /**
     * Registration id from the "regid" extra. It is passed on unchanged to the review and payment
     * screens, and to ActiveActivity as "keyid".
     */
    private String regid = "";

    /**
     * Order fields from the reply's basedata. Each successful detail reply replaces the whole map.
     * It is empty before the first load, and the click handlers test that emptiness with size
     * checks.
     */
    HashMap<String, String> list_basedata = new HashMap<>();
    /**
     * Activity and payment fields from the reply's attdata, replaced together with list_basedata.
     * Nested values such as acremarks and refundifo are kept as JSON text here and parsed again
     * when used.
     */
    HashMap<String, String> list_attdata = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The steps below depend on their order: views must be bound before data() touches them,
        // and the dialog must exist before OrderCotext shows it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_info);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        rxPermissions = new RxPermissions(this);

        Intent intent = getIntent();
        // Any missing extra leaves its field null. data() then calls equals on type, so a caller
        // must supply "TYPE".
        if (intent != null) {
            type = intent.getStringExtra("TYPE");
            orderno = intent.getStringExtra("orderno");
            regid = intent.getStringExtra("regid");
        }

        // The provisional layout comes first so the page reflects the caller's status at once. The
        // statusstr chain in the detail reply then overrides it.
        data();
        OrderCotext(orderno);
    }

    /**
     * Maps the caller's type code to header text, icon and view visibility. Recognised codes are
     * "1", "2_2", "2_1", "3", "4" and "5"; any other code leaves the layout as inflated. Each
     * branch changes only some views, and every view it doesn't name keeps its layout default.
     */
    public void data() {
        // Awaiting payment: hides rows 2, 4, 5 and 11 plus all refund views, and shows the cancel
        // and pay buttons.
        if (type.equals("1")) {
            // 待支付
            tvStateInfo.setText("待付款");
            tvStateInfo1.setText("请你尽快完成付款哦");
            ivStateInfo1.setImageResource(R.mipmap.ddxqdaifukuan);
            LlOrder2.setVisibility(View.GONE);
            LlOrder4.setVisibility(View.GONE);
            LlOrder5.setVisibility(View.GONE);
            LlOrder11.setVisibility(View.GONE);

            liyou.setVisibility(View.GONE);
            tvBackMoney.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);

            btnCancel.setVisibility(View.VISIBLE);
            btnSeePay.setVisibility(View.VISIBLE);
        } else if (type.equals("2_2")) {
            // 支付成功
            tvStateInfo.setText("进行中");
            tvStateInfo1.setText("请关注活动开始时间,不要错过哦");
            ivStateInfo1.setImageResource(R.mipmap.huodongjinxingzhong);
            LlOrder11.setVisibility(View.GONE);
            liyou.setVisibility(View.GONE);
            tvBackMoney.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);

        } else if (type.equals("2_1")) {
            // 支付成功
            tvStateInfo.setText("未开始");
            tvStateInfo1.setText("请关注活动开始时间,不要错过哦");
            ivStateInfo1.setImageResource(R.mipmap.huodongweikaishi);
            LlOrder11.setVisibility(View.GONE);
            liyou.setVisibility(View.GONE);
            tvBackMoney.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);
            btnTuikuan.setVisibility(View.VISIBLE);

        } else if (type.equals("3")) {
            // 待评价
            tvStateInfo.setText("待评价");
            tvStateInfo1.setText("请你对机构和医生做出真实的评价");
            ivStateInfo1.setImageResource(R.mipmap.ddxqdaipingjia);
            LlOrder11.setVisibility(View.GONE);
            liyou.setVisibility(View.GONE);
            tvBackMoney.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);
            btnCommit.setVisibility(View.VISIBLE);
        } else if (type.equals("4")) {
            // 已完成
            tvStateInfo.setText("已完成");
            tvStateInfo1.setText("你可以在订单页面管理你的订单");
            ivStateInfo1.setImageResource(R.mipmap.ddxqyiwancheng);
            liyou.setVisibility(View.GONE);
            tvBackMoney.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);


        } else if (type.equals("5")) {
            // 退款中
            tvStateInfo.setText("退款中");
            tvStateInfo1.setText("1-3个工作日会退回到你原支付账户中");
            ivStateInfo1.setImageResource(R.mipmap.yyxqtuikuanzhong);
            LlOrder11.setVisibility(View.GONE);
            liyou.setVisibility(View.VISIBLE);
            tvBackMoney.setVisibility(View.VISIBLE);
            mLlBackMoney.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.top_btn_left, R.id.btn_qx, R.id.btn_commit, R.id.btn_cancel, R.id.btn_see_pay, R.id.btn_again, R.id.btn_tuikuan, R.id.Lin_xq, R.id.tv_to_address, R.id.tv_hospital_connect, R.id.tv_hospital_name})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                // If the order hasn't changed on this page (resultFlag still ""), the page just
                // closes. After a cancel or a returned review or refund, it first sets result code
                // 1 for the activity that started it.
                if (resultFlag.equals("")){
                    finish();
                }else {
                    Intent mIntent = new Intent();
                    setResult(1, mIntent);
                    finish();
                }

                break;
            case R.id.tv_hospital_name:
                // list_attdata is empty until the detail loads, so taps before then are ignored.
                // The organization screen receives attdata "insid" as "id".
                if (list_attdata.size() != 0) {
                    Intent intent = new Intent(ActiveInfoActivity.this, OrganizationInfoActivity.class);
                    intent.putExtra("id", list_attdata.get("insid"));
                    startActivity(intent);
                }
                break;
            case R.id.tv_hospital_connect:
                // 拨打电话
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            // An empty phone means the detail hasn't loaded, so nothing is
                            // dialled. ACTION_CALL needs CALL_PHONE, hence the second check before
                            // starting it.
                            if (!phone.equals("")) {
                                Intent intent_call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                if (ActivityCompat.checkSelfPermission(ActiveInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent_call);
                                }
                            }

                        } else {
                            ToastUtils.showShort("请开启电话权限");
                        }
                    }
                });
                break;
            case R.id.Lin_xq:
                if (list_attdata.size() != 0) {
                    Intent intent = new Intent(ActiveInfoActivity.this, OrganizationInfoActivity.class);
                    intent.putExtra("id", list_attdata.get("insid"));
                    startActivity(intent);
                }
                break;
            case R.id.tv_to_address:

                //定位
                new AlertView("选择地图", null, "取消", null, new String[]{"百度地图", "高德地图"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            //百度地图
                            Boolean isa = checkApkExist(ActiveInfoActivity.this, "com.baidu.BaiduMap");

                            if (isa) {
                                Intent intent = null;
                                try {
                                    // Intent.getIntent parses an intent: URI string. lat, lon and
                                    // dizhi go in unencoded. A URISyntaxException is only printed,
                                    // so a string that fails to parse opens nothing.
                                    intent = Intent.getIntent("intent://map/marker?location=" + lat + "," + lon + "&title=" + dizhi + "&content =" + dizhi + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                    startActivity(intent);
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showShort("未安装百度地图");
                            }
                        } else if (position == 1) {
                            // 高德地图

                            Boolean isa = checkApkExist(ActiveInfoActivity.this, "com.autonavi.minimap");

                            if (isa) {
                                Intent intent = null;
                                try {
                                    // This URI carries lat and lon as separate query parameters
                                    // and dizhi as poiname. It is built from the same fields
                                    // filled by the detail reply.
                                    intent = Intent.getIntent("androidamap://viewMap?sourceApplication=" + "中国" + "&poiname=" + dizhi + "&lat=" + lat + "&lon=" + lon + "&dev=0");
                                    startActivity(intent);
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showShort("未安装高德地图");
                            }
                        }
                    }
                }).show();
                break;
            case R.id.btn_commit:
                // Opens the review screen with request code 10010. onActivityResult reloads the
                // detail when it returns result 10010. The basedata values are null if this runs
                // before the detail has loaded.
                Intent intent = new Intent(ActiveInfoActivity.this, HuoDongActivityevaluation.class);
                intent.putExtra("orderno", list_basedata.get("orderno"));
                intent.putExtra("regid", regid);
                intent.putExtra("order_title", list_basedata.get("dataname"));
                intent.putExtra("order_img", list_basedata.get("datasrc"));
                intent.putExtra("order_docname", list_basedata.get("insname"));
                startActivityForResult(intent, 10010);
                break;
            case R.id.btn_cancel:

                // Asks for confirmation first. Only the positive button calls clear_order with the
                // page's order number, and the negative button just closes the dialog.
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                normalDialog.setMessage("是否取消活动订单?");
                normalDialog.setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                clear_order(orderno);
                            }
                        });
                normalDialog.setNegativeButton("关闭",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                normalDialog.show();
                break;
            case R.id.btn_see_pay:
                // Both maps are assigned in the same reply callback, so this check holds back
                // payment until the first successful load. PayActivity receives attdata
                // "payamount" as the fee, ctype "2" and the registration id.
                if (list_basedata.size() == 0&&list_attdata.size() == 0){
                    return;
                }else {
                    Intent intent4 = new Intent(ActiveInfoActivity.this, PayActivity.class);
                    intent4.putExtra("fee", list_attdata.get("payamount"));
                    intent4.putExtra("orderno", list_basedata.get("orderno"));
                    intent4.putExtra("ctype", "2");
                    intent4.putExtra("regid", regid);
                    startActivity(intent4);
                }

                break;
            case R.id.btn_again:
                // Opens ActiveActivity for the same activity, passing regid as "keyid" with the
                // activity's limit count. Every statusstr branch hides this button.
                if (list_attdata.size() != 0) {
                    Intent intent2 = new Intent(ActiveInfoActivity.this, ActiveActivity.class);
                    intent2.putExtra("keyid", regid);
                    intent2.putExtra("activelimitnum",list_attdata.get("activelimitnum"));
                    startActivity(intent2);
                }
                break;

            case R.id.btn_tuikuan:
                // Same load check as the pay button. The refund screen receives realityamount as
                // "money" and couponmoney as "disamount", and is started with 10010 so a completed
                // refund reloads this page.
                if (list_basedata.size() == 0&&list_attdata.size() == 0){
                    return;
                }else {
                    Intent intent3 = new Intent(ActiveInfoActivity.this, ApplicationRefundActivity.class);
                    intent3.putExtra("orderno", list_basedata.get("orderno"));
                    intent3.putExtra("money",list_attdata.get("realityamount"));
                    intent3.putExtra("disamount",list_attdata.get("couponmoney"));
                    startActivityForResult(intent3,10010);
                }

                break;
            default:
                break;
        }
    }

    // 活动订单详情
    public void OrderCotext(String orderno) {

        // Fetches one activity order and rebuilds the page from the reply. The shared loading
        // dialog is shown first and is dismissed on every path out of this method or its
        // callbacks. Calling it again (after a cancel or a returned result) replaces both data
        // maps and reapplies the statusstr layout.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        // Without a network the dialog closes right away with no message, and the maps and views
        // keep their previous contents.
        if (Network.HttpTest(ActiveInfoActivity.this)) {
            // Query type "1" together with order type "2". Gson turns the bean into the JSON
            // request body.
            Order doctorlistBean = new Order();
            doctorlistBean.setType("1");
            doctorlistBean.setOrderno(orderno);    //订单编号，当查询单个订单的时候需要
            doctorlistBean.setOrdertype("2");  //活动订单

            //将Order对象转为json 字符串
            final String json = new Gson().toJson(doctorlistBean);
            // Sent as a JSON string body to the shared order endpoint, the same one clear_order
            // posts to with a different type.
            OkHttpUtils
                    .postString()
                    .content(json)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("wh", "活动订单详情====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "活动订单详情===" + response);

                            // The reply is an envelope whose Result is compared as the text
                            // "true". Its Message is itself JSON holding basedata and attdata, and
                            // each of those is parsed again into a flat string map.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {

                                HashMap<String, String> list_Message = AnalyticalJSON.getHashMap(list_map.get("Message"));

                                // Both fields are replaced with new maps here, and the click
                                // handlers read whatever these latest maps hold.
                                list_basedata = AnalyticalJSON.getHashMap(list_Message.get("basedata"));
                                list_attdata = AnalyticalJSON.getHashMap(list_Message.get("attdata"));

                                // The cover image loads through the application context, with the
                                // same mipmap used as both placeholder and error image.
                                Glide.with(Utils.getContext()).load(list_basedata.get("datasrc")).placeholder(R.mipmap.jigouliebiao).error(R.mipmap.jigouliebiao).crossFade().into(mIvCover);
                                tvHospitalName.setText(list_basedata.get("insname"));
                                mTvHospitalName.setText(list_basedata.get("dataname"));
                                // Amounts are shown exactly as the server sends them, with no
                                // arithmetic. For example, payamount "100" displays as "￥ 100".
                                // couponmoney appears both in the health-coupon line and, with a
                                // minus sign, in the order rows.
                                mTvMoney1.setText("￥ " + list_attdata.get("payamount"));
                                mTvMoney2.setText("￥ " + list_attdata.get("realityamount"));
                                mTvMoney3.setText("使用健康劵-￥ " + list_attdata.get("couponmoney"));
                                tvHospitalAddress.setText(list_attdata.get("acadressdetial"));
                                tvPeopleNum.setText(list_basedata.get("ordernum") + "/人");


                                // The text "null" selects the no-notice message. Otherwise
                                // acremarks is parsed as a JSON object, and each key/value pair
                                // becomes a line "key：value" appended after the start time.
                                if (list_attdata.get("acremarks").equals("null")) {
                                    xuzhi.setText("暂无活动须知");
                                } else {
                                    StringBuilder sb = new StringBuilder();
                                    // 取活动须知的循环数
                                    HashMap<String, String> hashMap = AnalyticalJSON.getHashMap(list_attdata.get("acremarks"));
                                    Set<Map.Entry<String, String>> set = hashMap.entrySet();
                                    // The remark lines follow HashMap iteration order, which need
                                    // not match the order in the server's JSON.
                                    for (Map.Entry<String, String> me : set) {
                                        String key = me.getKey();
                                        String value = me.getValue();
                                        sb.append("\n"+key + "：" + value);
                                    }

                                    // The notice lists price per person, activity limit count,
                                    // address and start time, followed by the remark lines. For
                                    // example, price "50" and limit "20" give "活动费用:50元/人" and
                                    // "活动人数:20人".
                                    xuzhi.setText("活动费用:" + list_attdata.get("price") + "元/人\n" + "活动人数:" + list_attdata.get("activelimitnum") + "人\n"
                                            + "活动地点:" + list_attdata.get("acadressdetial") + "\n" + "活动时间:" + list_attdata.get("starttime") + sb);
                                }
                                // Saved for the map picker in onViewClicked. A reload refreshes
                                // these values.
                                lon = list_attdata.get("aclon");
                                lat = list_attdata.get("aclat");
                                dizhi = list_attdata.get("acadressdetial");

                                LlOrderTv0.setText(list_basedata.get("orderno"));
                                LlOrderTv1.setText(list_basedata.get("orderdate"));
                                LlOrderTv2.setText("线上支付");
                                LlOrderTv3.setText("￥ " + list_attdata.get("payamount"));
                                LlOrderTv4.setText("-￥ " + list_attdata.get("couponmoney"));
                                LlOrderTv5.setText("￥ " + list_attdata.get("realityamount"));

                                LlOrderTv11.setText(list_attdata.get("remarks"));
                                phone = list_basedata.get("inshone");
                                // Refund progress is filled only when refundifo isn't the text
                                // "null". Its refundprocess array is parsed into a list of maps.
                                if (!list_attdata.get("refundifo").equals("null")) {
                                    HashMap<String, String> refundifo_list = AnalyticalJSON.getHashMap(list_attdata.get("refundifo"));
                                    ArrayList<HashMap<String, String>> refundprocess_list = AnalyticalJSON.getList_zj(refundifo_list.get("refundprocess"));

                                    // Each pass reads entries 0, 1 and 2 directly, so
                                    // refundprocess must hold at least three steps. Step n fills
                                    // tn with its statusstr and tmn with its time.
                                    for (int i = 0; i < refundprocess_list.size(); i++) {
                                        t1.setText(refundprocess_list.get(0).get("statusstr"));
                                        t2.setText(refundprocess_list.get(1).get("statusstr"));
                                        t3.setText(refundprocess_list.get(2).get("statusstr"));

                                        tm1.setText(refundprocess_list.get(0).get("time"));
                                        tm2.setText(refundprocess_list.get(1).get("time"));
                                        tm3.setText(refundprocess_list.get(2).get("time"));

                                        // A status of "0" shows the step label in grey. Any other
                                        // status shows it in green.
                                        if (refundprocess_list.get(0).get("status").equals("0")){   //状态为0时文字显示灰色
                                            t1.setTextColor(getResources().getColor(R.color.textcolor666));
                                        }else {
                                            t1.setTextColor(getResources().getColor(R.color.green));
                                        }
                                        if (refundprocess_list.get(1).get("status").equals("0")){
                                            t2.setTextColor(getResources().getColor(R.color.textcolor666));
                                        }else {
                                            t2.setTextColor(getResources().getColor(R.color.green));
                                        }
                                        if (refundprocess_list.get(2).get("status").equals("0")){
                                            t3.setTextColor(getResources().getColor(R.color.textcolor666));
                                        }else {
                                            t3.setTextColor(getResources().getColor(R.color.green));
                                        }
                                    }
                                    // refundremark fills the refund note shown by the refund
                                    // branches below.
                                    tvBackMoney.setText(refundifo_list.get("refundremark"));
                                }

                                // The server's statusstr selects the final layout. Every branch
                                // sets the same full set of rows and buttons explicitly, so the
                                // result doesn't depend on what data() or an earlier reload left.
                                // An unrecognised statusstr leaves all views as they were.
                                // btnAgain, btnJindu and btnDelete are hidden in every branch.
                                if (list_attdata.get("statusstr").equals("待付款")) {
                                    // 待支付

                                    tvStateInfo.setText("待付款");
                                    tvStateInfo1.setText("请你尽快完成付款哦");
                                    ivStateInfo1.setImageResource(R.mipmap.ddxqdaifukuan);

                                    LlOrder0.setVisibility(View.VISIBLE);
                                    LlOrder1.setVisibility(View.VISIBLE);
                                    LlOrder2.setVisibility(View.GONE);
                                    LlOrder4.setVisibility(View.GONE);
                                    LlOrder5.setVisibility(View.GONE);
                                    LlOrder11.setVisibility(View.GONE);

                                    liyou.setVisibility(View.GONE);
                                    tvBackMoney.setVisibility(View.GONE);
                                    mLlBackMoney.setVisibility(View.GONE);

                                    btnCancel.setVisibility(View.VISIBLE);
                                    btnSeePay.setVisibility(View.VISIBLE);
                                    btnAgain.setVisibility(View.GONE);
                                    btnTuikuan.setVisibility(View.GONE);
                                    btnJindu.setVisibility(View.GONE);

                                    btnCommit.setVisibility(View.GONE);
                                    btnDelete.setVisibility(View.GONE);
                                } else if (list_attdata.get("statusstr").equals("报名中")) {
                                    // 支付成功
                                    tvStateInfo.setText("未开始");
                                    tvStateInfo1.setText("请关注活动开始时间,不要错过哦");
                                    ivStateInfo1.setImageResource(R.mipmap.huodongweikaishi);

                                    LlOrder0.setVisibility(View.VISIBLE);
                                    LlOrder1.setVisibility(View.VISIBLE);
                                    LlOrder2.setVisibility(View.VISIBLE);
                                    LlOrder4.setVisibility(View.VISIBLE);
                                    LlOrder5.setVisibility(View.VISIBLE);
                                    LlOrder11.setVisibility(View.GONE);

                                    liyou.setVisibility(View.GONE);
                                    tvBackMoney.setVisibility(View.GONE);
                                    mLlBackMoney.setVisibility(View.GONE);

                                    btnAgain.setVisibility(View.GONE);
                                    btnTuikuan.setVisibility(View.VISIBLE);
                                    btnCancel.setVisibility(View.GONE);
                                    btnSeePay.setVisibility(View.GONE);
                                    btnJindu.setVisibility(View.GONE);
                                    btnCommit.setVisibility(View.GONE);
                                    btnDelete.setVisibility(View.GONE);
                                } else if (list_attdata.get("statusstr").equals("进行中")) {
                                    tvStateInfo.setText("进行中");
                                    tvStateInfo1.setText("请关注活动开始时间,不要错过哦");
                                    ivStateInfo1.setImageResource(R.mipmap.yyxqdaiqueren);

                                    LlOrder0.setVisibility(View.VISIBLE);
                                    LlOrder1.setVisibility(View.VISIBLE);
                                    LlOrder2.setVisibility(View.VISIBLE);
                                    LlOrder4.setVisibility(View.VISIBLE);
                                    LlOrder5.setVisibility(View.VISIBLE);
                                    LlOrder11.setVisibility(View.GONE);

                                    liyou.setVisibility(View.GONE);
                                    tvBackMoney.setVisibility(View.GONE);
                                    mLlBackMoney.setVisibility(View.GONE);
                                    btnAgain.setVisibility(View.GONE);
                                    btnTuikuan.setVisibility(View.GONE);
                                    btnCancel.setVisibility(View.GONE);
                                    btnSeePay.setVisibility(View.GONE);
                                    btnJindu.setVisibility(View.GONE);
                                    btnCommit.setVisibility(View.GONE);
                                    btnDelete.setVisibility(View.GONE);
                                } else if (list_attdata.get("statusstr").equals("待评价")) {
                                    // 待评价
                                    tvStateInfo.setText("待评价");
                                    tvStateInfo1.setText("请你对机构和医生做出真实的评价");
                                    ivStateInfo1.setImageResource(R.mipmap.huodongjinxingzhong);

                                    LlOrder0.setVisibility(View.VISIBLE);
                                    LlOrder1.setVisibility(View.VISIBLE);
                                    LlOrder2.setVisibility(View.VISIBLE);
                                    LlOrder4.setVisibility(View.VISIBLE);
                                    LlOrder5.setVisibility(View.VISIBLE);
                                    LlOrder11.setVisibility(View.GONE);
                                    liyou.setVisibility(View.GONE);
                                    tvBackMoney.setVisibility(View.GONE);
                                    mLlBackMoney.setVisibility(View.GONE);

                                    btnCommit.setVisibility(View.VISIBLE);

                                    btnAgain.setVisibility(View.GONE);
                                    btnTuikuan.setVisibility(View.GONE);
                                    btnCancel.setVisibility(View.GONE);
                                    btnSeePay.setVisibility(View.GONE);
                                    btnJindu.setVisibility(View.GONE);

                                    btnDelete.setVisibility(View.GONE);

                                } else if (list_attdata.get("statusstr").equals("已完成")) {
                                    // 已完成
                                    tvStateInfo.setText("已完成");
                                    tvStateInfo1.setText("你可以在订单页面管理你的订单");
                                    ivStateInfo1.setImageResource(R.mipmap.ddxqyiwancheng);

                                    LlOrder0.setVisibility(View.VISIBLE);
                                    LlOrder1.setVisibility(View.VISIBLE);
                                    LlOrder2.setVisibility(View.VISIBLE);
                                    LlOrder4.setVisibility(View.VISIBLE);
                                    LlOrder5.setVisibility(View.VISIBLE);
                                    LlOrder11.setVisibility(View.VISIBLE);
                                    liyou.setVisibility(View.GONE);
                                    tvBackMoney.setVisibility(View.GONE);
                                    mLlBackMoney.setVisibility(View.GONE);

                                    btnCommit.setVisibility(View.GONE);

                                    btnAgain.setVisibility(View.GONE);
                                    btnTuikuan.setVisibility(View.GONE);
                                    btnCancel.setVisibility(View.GONE);
                                    btnSeePay.setVisibility(View.GONE);
                                    btnJindu.setVisibility(View.GONE);

                                    btnDelete.setVisibility(View.GONE);
                                } else if (list_attdata.get("statusstr").equals("退款中")) {
                                    // 退款中
                                    tvStateInfo.setText("退款中");
                                    tvStateInfo1.setText("1-3个工作日会退回到你原支付账户中");
                                    ivStateInfo1.setImageResource(R.mipmap.yyxqtuikuanzhong);

                                    LlOrder0.setVisibility(View.VISIBLE);
                                    LlOrder1.setVisibility(View.VISIBLE);
                                    LlOrder2.setVisibility(View.VISIBLE);
                                    LlOrder4.setVisibility(View.VISIBLE);
                                    LlOrder5.setVisibility(View.VISIBLE);
                                    LlOrder11.setVisibility(View.GONE);
                                    liyou.setVisibility(View.VISIBLE);
                                    tvBackMoney.setVisibility(View.VISIBLE);
                                    mLlBackMoney.setVisibility(View.VISIBLE);

                                    btnAgain.setVisibility(View.GONE);

                                    btnCommit.setVisibility(View.GONE);
                                    btnTuikuan.setVisibility(View.GONE);
                                    btnCancel.setVisibility(View.GONE);
                                    btnSeePay.setVisibility(View.GONE);
                                    btnJindu.setVisibility(View.GONE);

                                    btnDelete.setVisibility(View.GONE);
                                } else if (list_attdata.get("statusstr").equals("已退款")) {
                                    // 已退款

                                    tvStateInfo.setText("已退款");
                                    tvStateInfo1.setText("已退回原支付方式");
                                    ivStateInfo1.setImageResource(R.mipmap.yyxqtuikuanzhong);

                                    LlOrder0.setVisibility(View.VISIBLE);
                                    LlOrder1.setVisibility(View.VISIBLE);
                                    LlOrder2.setVisibility(View.VISIBLE);
                                    LlOrder4.setVisibility(View.VISIBLE);
                                    LlOrder5.setVisibility(View.VISIBLE);
                                    LlOrder11.setVisibility(View.GONE);
                                    liyou.setVisibility(View.VISIBLE);
                                    tvBackMoney.setVisibility(View.VISIBLE);
                                    mLlBackMoney.setVisibility(View.VISIBLE);

                                    btnAgain.setVisibility(View.GONE);

                                    btnCommit.setVisibility(View.GONE);
                                    btnTuikuan.setVisibility(View.GONE);
                                    btnCancel.setVisibility(View.GONE);
                                    btnSeePay.setVisibility(View.GONE);
                                    btnJindu.setVisibility(View.GONE);

                                    btnDelete.setVisibility(View.GONE);
                                }

                                // The dialog is dismissed only after all views have been updated
                                // from the reply.
                                dialog.dismiss();
                            } else {
                                // If Result isn't "true", the raw Message text becomes the toast
                                // and the page keeps its previous state.
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        } else {
            // Offline path: the dialog closes and nothing is sent.
            dialog.dismiss();
        }
    }


    // 取消活动订单
    public void clear_order(String orderno) {

        // Cancels the given order. It reuses the shared loading dialog and the same endpoint as
        // OrderCotext, with query type "9" and no order type.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        if (Network.HttpTest(ActiveInfoActivity.this)) {

            Order doctorlistBean = new Order();
            doctorlistBean.setType("9"); //取消订单
            doctorlistBean.setOrderno(orderno);    //订单编号，当查询单个订单的时候需要

            //将Order对象转为json 字符串
            final String json = new Gson().toJson(doctorlistBean);
            OkHttpUtils
                    .postString()
                    .content(json)
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("whhao", "取消订单====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "取消订单===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // The check has two levels. The envelope's Result must be "true", and
                            // then Message's own "status" decides. A status of "false" only shows
                            // the server's info text and changes nothing.
                            if (list_map.get("Result").equals("true")) {

                                HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));

                                if (Map.get("status").equals("false")) {
                                    ToastUtils.showShort(Map.get("info"));
                                } else {
                                    ToastUtils.showShort(Map.get("info"));
                                    // The change is recorded so the back actions return result
                                    // code 1. The page then reloads to show the server's new
                                    // status.
                                    resultFlag = "1";
                                    // The field is named explicitly because the parameter orderno
                                    // hides it. From the cancel button both hold the same value.
                                    OrderCotext(ActiveInfoActivity.this.orderno);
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
     * Stays "" while the order hasn't changed on this page. It is set to "1" by a successful
     * cancel or a 10010 result, and read by the back arrow and back key.
     */
    String resultFlag = "";
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10010 is shared by the review and refund screens. A reload happens only
        // when either returns result code 10010, and any other result code is ignored.
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10010:
                if (resultCode == 10010) {
                    resultFlag = "1";
                    OrderCotext(orderno);
                }
                break;
            default:
                break;
        }
    }

    /*判断手机是否安装指定应用*/
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name counts as not installed, without asking PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for a missing package, which the
            // catch turns into false.
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key repeats the back arrow's logic, returning result code 1 only after a
        // change. All other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultFlag.equals("")){
                finish();
            }else {
                Intent mIntent = new Intent();
                setResult(1, mIntent);
                finish();
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
