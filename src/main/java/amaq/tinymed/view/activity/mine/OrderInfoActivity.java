/*
 * Shows the details of one organization order and lets the user pay for it, cancel it, delete it,
 * review it or call the organization. onCreate reads the TYPE, orderno and regid extras and lays
 * the screen out from TYPE through data(). OrderCotext then fetches the order from
 * MyConstants.Order and redraws the texts and the layout from the server's statusstr. Loading,
 * cancelling and deleting each post an Order bean as JSON with a different type code, and each
 * reply is parsed into string maps with AnalyticalJSON. The loaded basedata and attdata maps and
 * the phone field feed later click handlers, and resultFlag makes both exit paths return result
 * code 1 to the caller once the order has changed.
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
import amaq.tinymed.view.activity.home.OrganizationInfoActivity;
import amaq.tinymed.view.activity.home.PayActivity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ClipboardManager;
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
import android.widget.Toast;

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

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 *
 * 机构订单详情
 */

public class OrderInfoActivity extends BaseActivity {

    /**
     * Views injected by ButterKnife.bind in onCreate; none of them may be touched before that
     * call.
     */
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mIvCover)
    ImageView mIvCover;
    @BindView(R.id.tv_hospital_connect)
    TextView tvHospitalConnect;
    @BindView(R.id.mTvHospitalName)
    TextView mTvHospitalName;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.mTvMoney1)
    TextView mTvMoney1;
    @BindView(R.id.mTvMoney2)
    TextView mTvMoney2;
    @BindView(R.id.mTvMoney3)
    TextView mTvMoney3;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_see_pay)
    TextView btnSeePay;
    @BindView(R.id.btn_jindu)
    TextView btnJindu;
    @BindView(R.id.btn_again)
    TextView btnAgain;
    @BindView(R.id.iv_state_info1)
    ImageView ivStateInfo1;
    @BindView(R.id.tv_state_info)
    TextView tvStateInfo;
    @BindView(R.id.tv_state_info1)
    TextView tvStateInfo1;
    /**
     * Seven detail rows, each a container with its text view; data() and the load reply toggle the
     * containers, and only the load reply fills the texts.
     */
    @BindView(R.id.Ll_order1)
    RelativeLayout LlOrder1;
    @BindView(R.id.Ll_order_tv1)
    TextView LlOrderTv1;
    @BindView(R.id.Ll_order2)
    RelativeLayout LlOrder2;
    @BindView(R.id.Ll_order_tv2)
    TextView LlOrderTv2;
    @BindView(R.id.Ll_order3)
    RelativeLayout LlOrder3;
    @BindView(R.id.Ll_order_tv3)
    TextView LlOrderTv3;
    @BindView(R.id.Ll_order4)
    RelativeLayout LlOrder4;
    @BindView(R.id.Ll_order_tv4)
    TextView LlOrderTv4;
    @BindView(R.id.Ll_order5)
    RelativeLayout LlOrder5;
    @BindView(R.id.Ll_order_tv5)
    TextView LlOrderTv5;
    @BindView(R.id.Ll_order6)
    RelativeLayout LlOrder6;
    @BindView(R.id.Ll_order_tv6)
    TextView LlOrderTv6;
    @BindView(R.id.Ll_order7)
    RelativeLayout LlOrder7;
    @BindView(R.id.Ll_order_tv7)
    TextView LlOrderTv7;
    @BindView(R.id.Lin_xq)
    LinearLayout LinXq;
    @BindView(R.id.fuzhi)
    TextView fuzhi;
    @BindView(R.id.dingdan)
    TextView dingdan;
    @BindView(R.id.tv1)
    TextView tv1;

    /**
     * Values from the launching intent: type chooses the first layout in data(), orderno keys
     * every request, and regid is passed on as the organization id to OrganizationInfoActivity,
     * the evaluation screen and PayActivity.
     */
    private String type = "";
    private String orderno = "";
    private String regid = "";

    /**
     * Maps parsed from the basedata and attdata objects of the last successful load. They start
     * empty, which lets btn_commit tell that nothing has loaded yet, and get returns null for
     * every key until then.
     */
    HashMap<String, String> list_basedata = new HashMap<>();
    HashMap<String, String> list_attdata = new HashMap<>();

    /**
     * Organization phone number, set from basedata key inshone on each load; while it is empty,
     * the call button does nothing even after permission is granted.
     */
    String phone = "";
    /**
     * Empty until the order changes on this screen, meaning a review returns code 10010 or a
     * cancel succeeds; once it is "1", leaving the screen calls setResult(1) so the caller can
     * refresh.
     */
    String resultFlag = "";

    /**
     * One loading dialog shared by all three requests; each request shows it and dismisses it on
     * every path, including when Network.HttpTest fails.
     */
    private ZLoadingDialog dialog;
    /**
     * Created in onCreate so that the CALL_PHONE request can be made later from the click handler.
     */
    private RxPermissions rxPermissions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
        // Binding must come before data() and OrderCotext, which both use the bound views.
        ButterKnife.bind(this);

        dialog = new ZLoadingDialog(this);
        rxPermissions = new RxPermissions(this);

        // Extras are read only when an intent exists; otherwise the fields keep their empty
        // defaults.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("TYPE");
            orderno = intent.getStringExtra("orderno");
            regid = intent.getStringExtra("regid");
        }

        // data() gives an immediate layout from the caller's TYPE, and OrderCotext replaces it
        // with the server's status once the reply arrives.
        data();
        OrderCotext(orderno);
    }

    /**
     * Sets the status banner, the detail rows and the buttons for TYPE "1", "2" or "3"; any other
     * value leaves the XML layout as it is. These branches only hide rows and never show them,
     * whereas the matching branches in OrderCotext set every row explicitly.
     */
    public void data() {
        if (type.equals("1")) {
            //待付款
            tvStateInfo.setText("待付款");
            tvStateInfo1.setText("请你尽快完成付款哦");
            ivStateInfo1.setImageResource(R.mipmap.ddxqdaifukuan);
            // An unpaid order keeps only rows 1 and 3, and its actions are cancel and pay.
            LlOrder2.setVisibility(View.GONE);
            LlOrder4.setVisibility(View.GONE);
            LlOrder5.setVisibility(View.GONE);
            LlOrder6.setVisibility(View.GONE);
            LlOrder7.setVisibility(View.GONE);

            btnCommit.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            btnSeePay.setVisibility(View.VISIBLE);
            btnJindu.setVisibility(View.GONE);
            btnAgain.setVisibility(View.GONE);
        } else if (type.equals("2")) {
            //待评价
            tvStateInfo.setText("待评价");
            tvStateInfo1.setText("请你对机构和医生做出真实的评价");
            ivStateInfo1.setImageResource(R.mipmap.ddxqdaipingjia);
            // The review state keeps rows 1 to 6; its actions are the evaluation button and
            // ordering again.
            LlOrder7.setVisibility(View.GONE);

            btnCommit.setVisibility(View.VISIBLE);
            btnDelete.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnSeePay.setVisibility(View.GONE);
            btnJindu.setVisibility(View.GONE);
            btnAgain.setVisibility(View.VISIBLE);
        } else if (type.equals("3")) {
            //已完成
            tvStateInfo.setText("已完成");
            tvStateInfo1.setText("你可以在订单页面管理你的订单");
            ivStateInfo1.setImageResource(R.mipmap.ddxqyiwancheng);
            // The completed state keeps rows 1, 2 and 7, and offers only ordering again.
            LlOrder3.setVisibility(View.GONE);
            LlOrder4.setVisibility(View.GONE);
            LlOrder5.setVisibility(View.GONE);
            LlOrder6.setVisibility(View.GONE);

            btnCommit.setVisibility(View.GONE);
            btnDelete.setVisibility(View.GONE);
            btnCancel.setVisibility(View.GONE);
            btnSeePay.setVisibility(View.GONE);
            btnJindu.setVisibility(View.GONE);
            btnAgain.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Single ButterKnife click handler for all the listed views; it dispatches on the view id.
     */
    @OnClick({R.id.top_btn_left, R.id.tv_hospital_name, R.id.Lin_xq, R.id.btn_commit, R.id.btn_delete,
            R.id.btn_cancel, R.id.btn_see_pay, R.id.btn_again, R.id.btn_jindu, R.id.fuzhi, R.id.tv_hospital_connect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                // Same exit as the back key in onKeyDown: with an empty resultFlag it just closes,
                // otherwise it sets result code 1 first so the caller knows the order changed.
                if (resultFlag.equals("")) {
                    finish();
                } else {
                    Intent mIntent = new Intent();
                    setResult(1, mIntent);
                    finish();
                }
                break;

            // The hospital name, the Lin_xq block and btn_again each open OrganizationInfoActivity
            // with regid under the key id.
            case R.id.tv_hospital_name:
                Intent intent = new Intent(this, OrganizationInfoActivity.class);
                intent.putExtra("id", regid);
                startActivity(intent);
                break;

            case R.id.tv_hospital_connect:
                // The runtime permission request resolves asynchronously; the call is placed in
                // accept only if CALL_PHONE is granted and phone has already been loaded.
                rxPermissions
                        .request(Manifest.permission.CALL_PHONE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    if (!phone.equals("")) {
                                        Intent intent_call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                        // ACTION_CALL needs CALL_PHONE, so the permission is
                                        // checked again right before the call is started.
                                        if (ActivityCompat.checkSelfPermission(OrderInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                            startActivity(intent_call);
                                        }
                                    }
                                } else {
                                    //当所点的权限没有开启
                                    ToastUtils.showShort("请开启电话权限");
                                }
                            }
                        });
                break;

            case R.id.Lin_xq:
                Intent intent5 = new Intent(this, OrganizationInfoActivity.class);
                intent5.putExtra("id", regid);
                startActivity(intent5);
                break;

            case R.id.btn_commit:
                // The evaluation screen needs loaded basedata, so a click is ignored when no order
                // number is set or before a successful load, while the map is still empty. Request
                // code 10010 is the one matched in onActivityResult.
                if (!orderno.equals("") && list_basedata.size() != 0) {
                    Intent intent1 = new Intent(this, Activityevaluation.class);
                    intent1.putExtra("orderno", orderno);
                    intent1.putExtra("regid", regid);
                    // Order date, institution name and image come from basedata and are sent under
                    // the order_title, order_docname and order_img keys.
                    intent1.putExtra("order_title", list_basedata.get("orderdate"));
                    intent1.putExtra("order_docname", list_basedata.get("insname"));
                    intent1.putExtra("order_img", list_basedata.get("datasrc"));
                    startActivityForResult(intent1, 10010);
                }
                break;

            case R.id.btn_delete:
                // Confirmation dialog: position 0 is the first button and triggers delete, and any
                // other choice only closes the dialog.
                new AlertView("示例健康", "是否删除订单", null, new String[]{"确定", "取消"}, null,
                        OrderInfoActivity.this, AlertView.Style.Alert, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {//点击事件回调方法
                        if (position == 0) {
                            delete(orderno);
                        }
                    }
                }).show();
                break;

            case R.id.btn_cancel:
                // The positive button cancels the order through clear_order; the negative button's
                // listener is empty, so it only closes the dialog.
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(OrderInfoActivity.this);
                normalDialog.setMessage("是否取消优惠买单?");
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
                // 显示
                normalDialog.show();
                break;

            case R.id.btn_see_pay:
                Intent intent1 = new Intent(this, PayActivity.class);
                // The amount comes from the last load's attdata, so before any load this extra is
                // null; ctype "3", orderno and regid are passed through to PayActivity.
                intent1.putExtra("fee", list_attdata.get("payamount"));
                intent1.putExtra("orderno", orderno);
                intent1.putExtra("ctype", "3");
                intent1.putExtra("regid", regid);
                startActivity(intent1);
                break;

            case R.id.btn_again:
                Intent intent2 = new Intent(OrderInfoActivity.this, OrganizationInfoActivity.class);
                intent2.putExtra("id", regid);
                startActivity(intent2);
                break;

            case R.id.fuzhi:
                //订单号复制
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the order number as the server returned it in basedata, not the orderno
                // extra.
                cm.setText(list_basedata.get("orderno"));
                Toast.makeText(OrderInfoActivity.this, "复制成功。", Toast.LENGTH_LONG).show();
                break;
        }
    }

    /**
     * Loads the order and redraws the screen. It shows the loading dialog, checks connectivity
     * with Network.HttpTest, then posts an Order with type "1", ordertype "3" and the given order
     * number. On success the reply's Result is the string true and Message holds the basedata and
     * attdata objects; on failure Message is shown as a toast.
     */
    public void OrderCotext(String orderno) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // When HttpTest reports no network, the request is skipped and only the dialog is closed.
        if (Network.HttpTest(OrderInfoActivity.this)) {
            Order doctorlistBean = new Order();
            doctorlistBean.setType("1");
            doctorlistBean.setOrderno(orderno);
            doctorlistBean.setOrdertype("3");

            // Gson serializes the bean, and the body goes with a JSON UTF-8 content type to
            // MyConstants.Order, the same endpoint that cancel and delete use with other type
            // codes.
            OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    // Transport failures show the exception message and close the dialog, and the
                    // screen keeps whatever it showed before.
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                    Log.e("ord", "机构订单详情====" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("orderinfo", "机构订单详情===" + response);
                    HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                    if (list_map.get("Result").equals("true")) {
                        // Message is itself a JSON object, so it is parsed a second time before
                        // basedata and attdata are taken from it.
                        HashMap<String, String> list_Message = AnalyticalJSON.getHashMap(list_map.get("Message"));

                        // Both maps are replaced on every successful load, so later clicks read
                        // the newest order data.
                        list_basedata = AnalyticalJSON.getHashMap(list_Message.get("basedata"));
                        list_attdata = AnalyticalJSON.getHashMap(list_Message.get("attdata"));

                        Glide.with(Utils.getContext())
                                .load(list_basedata.get("datasrc"))
                                .placeholder(R.mipmap.jigouliebiao)
                                .error(R.mipmap.jigouliebiao)
                                .crossFade()
                                .into(mIvCover);
                        tvHospitalName.setText(list_basedata.get("insname"));
                        mTvHospitalName.setText(list_basedata.get("dataname"));
                        // Amounts are shown as received and only prefixed: a payamount of 100
                        // shows as ￥ 100, and a couponmoney of 20 shows as -￥ 20 in row 4. Nothing
                        // is calculated here.
                        mTvMoney1.setText("￥ " + list_attdata.get("payamount"));
                        mTvMoney2.setText("￥ " + list_attdata.get("realityamount"));
                        mTvMoney3.setText("使用健康劵-￥ " + list_attdata.get("couponmoney"));

                        LlOrderTv1.setText(list_basedata.get("orderdate"));
                        // Row 2 always shows the same fixed payment-method text, whatever the
                        // reply says.
                        LlOrderTv2.setText("线上支付");
                        LlOrderTv3.setText("￥ " + list_attdata.get("payamount"));
                        LlOrderTv4.setText("-￥ " + list_attdata.get("couponmoney"));
                        LlOrderTv5.setText("￥ " + list_attdata.get("realityamount"));
                        LlOrderTv6.setText(list_attdata.get("payfortime"));
                        dingdan.setText("订单号：" + list_basedata.get("orderno"));
                        LlOrderTv7.setText(list_attdata.get("remarks"));

                        // Kept for the call button, taken from basedata key inshone.
                        phone = list_basedata.get("inshone");

                        // The status text from attdata sets the final layout and overrides what
                        // data() set from TYPE. Unlike data(), each branch sets every row and
                        // button, so a reload can move the screen from one state to another. A
                        // status that matches none of the three leaves the current layout.
                        if (list_attdata.get("statusstr").equals("待付款")) {
                            //待付款
                            tvStateInfo.setText("待付款");
                            tvStateInfo1.setText("请你尽快完成付款哦");
                            ivStateInfo1.setImageResource(R.mipmap.ddxqdaifukuan);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.GONE);
                            LlOrder3.setVisibility(View.VISIBLE);
                            LlOrder4.setVisibility(View.GONE);
                            LlOrder5.setVisibility(View.GONE);
                            LlOrder6.setVisibility(View.GONE);
                            LlOrder7.setVisibility(View.GONE);

                            btnCommit.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnSeePay.setVisibility(View.VISIBLE);
                            btnJindu.setVisibility(View.GONE);
                            btnAgain.setVisibility(View.GONE);
                        } else if (list_attdata.get("statusstr").equals("待评价")) {
                            //待评价
                            tvStateInfo.setText("待评价");
                            tvStateInfo1.setText("请你对机构和医生做出真实的评价");
                            ivStateInfo1.setImageResource(R.mipmap.ddxqdaipingjia);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.VISIBLE);
                            LlOrder3.setVisibility(View.VISIBLE);
                            LlOrder4.setVisibility(View.VISIBLE);
                            LlOrder5.setVisibility(View.VISIBLE);
                            LlOrder6.setVisibility(View.VISIBLE);
                            LlOrder7.setVisibility(View.GONE);

                            btnCommit.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                            btnSeePay.setVisibility(View.GONE);
                            btnJindu.setVisibility(View.GONE);
                            btnAgain.setVisibility(View.VISIBLE);
                        } else if (list_attdata.get("statusstr").equals("已完成")) {
                            //已完成
                            tvStateInfo.setText("已完成");
                            tvStateInfo1.setText("你可以在订单页面管理你的订单");
                            ivStateInfo1.setImageResource(R.mipmap.ddxqyiwancheng);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.VISIBLE);
                            LlOrder3.setVisibility(View.GONE);
                            LlOrder4.setVisibility(View.GONE);
                            LlOrder5.setVisibility(View.GONE);
                            LlOrder6.setVisibility(View.GONE);
                            LlOrder7.setVisibility(View.VISIBLE);

                            btnCommit.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                            btnSeePay.setVisibility(View.GONE);
                            btnJindu.setVisibility(View.GONE);
                            btnAgain.setVisibility(View.VISIBLE);
                        }
                        // The dialog is dismissed only after all the views are filled.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both resultCode and requestCode must be 10010, so the evaluation screen has to return
        // that code for resultFlag to be set and the order reloaded.
        if (resultCode == 10010) {
            switch (requestCode) {
                case 10010:
                    resultFlag = "1";
                    OrderCotext(orderno);
                    break;
            }
        }
    }


    /**
     * Cancels the order by posting type "9" with the order number. The reply's inner Message
     * carries status and info: info is shown either way, and only when status is not the string
     * false is resultFlag set and the order reloaded.
     */
    public void clear_order(String orderno) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(OrderInfoActivity.this)) {
            Order doctorlistBean = new Order();
            doctorlistBean.setType("9");
            doctorlistBean.setOrderno(orderno);

            OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                    Log.e("orderinfo", "取消订单====" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("orderinfo", "取消订单===" + response);
                    HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                    if (list_map.get("Result").equals("true")) {
                        HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                        // Dismissed before the reload because OrderCotext shows the same dialog
                        // again.
                        dialog.dismiss();
                        if (Map.get("status").equals("false")) {
                            ToastUtils.showShort(Map.get("info"));
                        } else {
                            ToastUtils.showShort(Map.get("info"));

                            resultFlag = "1";
                            // The field is named explicitly because the parameter orderno shadows
                            // it; both hold the same value when the cancel dialog makes the call.
                            OrderCotext(OrderInfoActivity.this.orderno);
                        }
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
     * Deletes the order by posting type "11" and shows the reply's info whatever its status.
     * Unlike clear_order, it neither sets resultFlag nor reloads, so the screen keeps its current
     * content.
     */
    public void delete(String orderno) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if (Network.HttpTest(OrderInfoActivity.this)) {
            Order doctorlistBean = new Order();
            doctorlistBean.setType("11");
            doctorlistBean.setOrderno(orderno);

            OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Order)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                    Log.e("orderinfo", "删除订单====" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("orderinfo", "删除订单===" + response);
                    HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                    if (list_map.get("Result").equals("true")) {
                        HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                        if (Map.get("status").equals("false")) {
                            ToastUtils.showShort(Map.get("info"));
                        } else {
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
     * The back key exits like the top-left button and sets result code 1 first when resultFlag is
     * non-empty; other keys go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultFlag.equals("")) {
                finish();
            } else {
                Intent mIntent = new Intent();
                setResult(1, mIntent);
                finish();
            }
            // super.onKeyDown is not called for back, because finish() has already run.
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
