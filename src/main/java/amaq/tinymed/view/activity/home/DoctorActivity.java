/*
 * Shows one doctor's profile, schedule grid and same-department recommendations, and lets the user
 * book a slot, favourite the doctor, open chat, call or navigate to the institution. onCreate
 * reads the login flag and user id from preferences, shows a loading dialog and calls initView.
 * initView fires three independent POST requests: doctor details, schedule and favourite status.
 * The details response fills message_list and then starts the recommendation request with its
 * departmentid, while the schedule response fills message_insinfo and serverinfo_list and wires
 * the grid. Most click handlers read those shared maps, so they do nothing until the matching
 * response has arrived and the map is non-empty.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.CollectionBean;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.GlideCircleTransform;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.adapter.HotDoctorAdpter;
import amaq.tinymed.view.adapter.TableAdapter;
import amaq.tinymed.view.custom.ListViewForScrollView;
import amaq.tinymed.view.custom.MyGridView;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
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
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.math.BigDecimal;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class DoctorActivity extends BaseActivity {

    /**
     * Kept so anonymous callbacks and Glide calls can use the activity as a Context without
     * writing DoctorActivity.this each time.
     */
    private Context mContext = this;
    /**
     * Top bar: the left button finishes, the right button opens the RongIM conversation list, and
     * right2 is the favourite button, whose top compound drawable is swapped to show the current
     * favourite state.
     */
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.top_btn_right)
    TextView topBtnRight;
    @BindView(R.id.top_btn_right2)
    TextView topBtnRight2;

    /**
     * Header views filled from message_list once Doctor_details succeeds.
     */
    @BindView(R.id.rl_my_headimg)
    ImageView rlMyHeadimg;
    @BindView(R.id.mTvDoctorName)
    TextView mTvDoctorName;
    @BindView(R.id.mTvDoctorClass)
    TextView mTvDoctorClass;
    @BindView(R.id.mTvDoctorJob)
    TextView mTvDoctorJob;

    /**
     * These bind the same ids that initView also looks up into tv_hos_name, tv_hos_address,
     * iv_daohang and friends; the Shift callback and the hospital-name click listener use the
     * looked-up copies.
     */
    @BindView(R.id.tv_hos_name)
    TextView tvHosName;
    @BindView(R.id.iv_daohang)
    ImageView ivDaohang;
    @BindView(R.id.tv_hos_address)
    TextView tvHosAddress;
    @BindView(R.id.tv_shanchang)
    TextView tvShanchang;
    @BindView(R.id.tv_shanchang_info)
    TextView tvShanchangInfo;
    /**
     * tvOr and tvRange receive their label text in Doctor_details, and tvOrderPeople and
     * tvRangeNum receive the matching values.
     */
    @BindView(R.id.tv_order_people)
    TextView tvOrderPeople;
    @BindView(R.id.tv_or)
    TextView tvOr;
    @BindView(R.id.tv_range_num)
    TextView tvRangeNum;
    @BindView(R.id.tv_range)
    TextView tvRange;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.iv_call)
    ImageView ivCall;
    /**
     * Lists the same-department recommendations through hotDoctorAdpter, which is built over
     * doctorList.
     */
    @BindView(R.id.mListView_doctor)
    ListViewForScrollView mListViewDoctor;
    /**
     * Made visible only when doctorList holds more than three entries; it opens DoctorListActivity
     * for the doctor's department.
     */
    @BindView(R.id.tv_doctor_commend)
    TextView tvDoctorCommend;
    @BindView(R.id.tv_search_doctor_more)
    TextView tvSearchDoctorMore;
    /**
     * Looked up in initView and given a fresh TableAdapter each time the schedule response
     * succeeds.
     */
    private MyGridView gridview;
    /**
     * Reused by the grid click handler; each bookable tap assigns a new AppointmentActivity intent
     * here before starting it.
     */
    Intent intent;
    /**
     * Shown in onCreate and dismissed by Doctor_details, Shift and Doctor_depart on success,
     * failure or no network; the favourite requests never touch it.
     */
    private ZLoadingDialog dialog;
    /**
     * Doctor id from the "Docid" extra; every request on this screen is keyed by it.
     */
    String Docid;
    HotDoctorAdpter hotDoctorAdpter;
    /**
     * Appended to by Doctor_depart and never cleared, so the rows only grow for the life of this
     * activity.
     */
    ArrayList<HashMap<String, String>>  doctorList = new ArrayList<>();
    /**
     * Replaced by each schedule response; entry i holds one day's "day" value and its morning,
     * afternoon and evening status codes, and the grid tap handler indexes it by position minus
     * the row start.
     */
    ArrayList<HashMap<String, String>>  serverinfo_list = new ArrayList<>();
    /**
     * Doctor detail fields; stays empty until Doctor_details succeeds, and size() != 0 is used as
     * the "loaded" check before reading it.
     */
    HashMap<String, String> message_list = new HashMap<>();
    /**
     * Institution fields (id, name, address, coordinates, phone, fee, cover) from the schedule
     * response; empty until Shift succeeds, which is why the hospital-name, navigation, chat and
     * call handlers all test its size first.
     */
    HashMap<String, String> message_insinfo = new HashMap<>();
    TextView tv_hos_name;
    TextView tv_hos_address;
    ImageView iv_daohang;
    ImageView iv_message;
    ImageView iv_call;
    /**
     * Created in onCreate and used only to request CALL_PHONE before dialling.
     */
    private RxPermissions rxPermissions;
    /**
     * Assigned from message_insinfo when a map app is picked, then spliced into that app's intent
     * URI.
     */
    String lon;
    String lat;
    private List<Integer> booleans1;
    private List<String> list1;
    String departmentid1;
    /**
     * Institution id from the "insid" extra; sent with the recommendation request and forwarded
     * unchanged to any recommended doctor that is opened.
     */
    String insid;
    /**
     * Preferences value under "Urse_ID", or "" when absent; sent as userid in both favourite
     * requests.
     */
    public String urse_id = "";
    /**
     * Read once in onCreate; the favourite and chat buttons check this value and send the user to
     * LoginActivity when it is false.
     */
    boolean IsLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor);
        // Must run after setContentView so the @BindView fields can be resolved from the inflated
        // layout.
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        dialog = new ZLoadingDialog(this);
        urse_id = PreferencesUtils.getString(this, "Urse_ID", "");
        //判断登陆状态
        IsLogin = PreferencesUtils.getBoolean(this, "IsLogin", false);
        // The dialog is shown before initView issues its requests, so a fast failure from any of
        // them can already dismiss it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        initView();
    }

    /**
     * Resolves the views it needs, reads the launch extras, attaches the recommendation adapter,
     * and starts the three requests; their callbacks then complete in whatever order the server
     * answers.
     */
    private void initView() {
        tv_hos_name = findViewById(R.id.tv_hos_name);
        tv_hos_address = findViewById(R.id.tv_hos_address);
        gridview = findViewById(R.id.gridview);
        iv_daohang = findViewById(R.id.iv_daohang);
        iv_message = findViewById(R.id.iv_message);
        iv_call = findViewById(R.id.iv_call);
        // Docid is read here, before any request is sent, because Doctor_details, Shift and
        // Collection_type are all keyed by it.
        Docid = getIntent().getStringExtra("Docid");
        departmentid1 = getIntent().getStringExtra("departmentid");
        Log.e("hhh", "科室ID===" + departmentid1);
        insid = getIntent().getStringExtra("insid");
        // Doctor_depart later appends to doctorList and calls notifyDataSetChanged on this adapter
        // instead of creating a new one.
        hotDoctorAdpter = new HotDoctorAdpter(doctorList, this);
        mListViewDoctor.setAdapter(hotDoctorAdpter);
        // Doctor_details, Shift and Collection_type run concurrently; only the recommendation
        // request waits, because Doctor_details starts it from its own success callback.
        Doctor_details(Docid);
        Shift(Docid);
        // Queries the current favourite state with type "3" and ctype "2"; the favourite toggle
        // later reuses ctype "2" with type "0".
        Collection_type("3", "2", Docid);

        tv_hos_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until Shift has filled message_insinfo, tapping the hospital name does nothing;
                // once it is filled, it opens OrganizationInfoActivity with the institutionid.
                if (message_insinfo.size() != 0) {
                    Intent intent = new Intent(DoctorActivity.this, OrganizationInfoActivity.class);
                    intent.putExtra("id", message_insinfo.get("institutionid"));
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Single ButterKnife click entry point for the bound buttons; each case runs only its own
     * action and then breaks.
     */
    @OnClick({R.id.top_btn_left, R.id.top_btn_right, R.id.top_btn_right2, R.id.tv_search_doctor_more, R.id.iv_daohang, R.id.iv_message, R.id.iv_call, R.id.tv_doctor_commend})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.top_btn_right2:
                // A logged-out user is sent to LoginActivity and this screen is finished; a
                // logged-in user sends a type "0" favourite request, whose reply alone decides the
                // icon.
                if (!IsLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                } else
                    Collection("0", "2", Docid);
                break;
            case R.id.top_btn_right:
                // Conversation type names map to flags, with PRIVATE false and PUSH_SERVICE and
                // SYSTEM true; RongIM.startConversationList takes this map to build the list it
                // opens.
                HashMap<String, Boolean> hashMap = new HashMap<>();
                hashMap.put(Conversation.ConversationType.PRIVATE.getName(), false);
                hashMap.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
                hashMap.put(Conversation.ConversationType.SYSTEM.getName(), true);
                RongIM.getInstance().startConversationList(this, hashMap);
                break;
            case R.id.tv_search_doctor_more:
                Intent intent = new Intent(mContext, DoctorMainActivity.class);
                intent.putExtra("Docid", Docid);
                startActivity(intent);
                break;
            case R.id.iv_daohang:
                //调取百度或高德地图导航
                new AlertView("选择地图", null, "取消", null, new String[]{"百度地图", "高德地图"}, this, AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (message_insinfo.size() != 0) {
                            lat = message_insinfo.get("addrlatitude");
                            lon = message_insinfo.get("addrlongitude");
                            String dizhi = message_insinfo.get("detailaddr");
                            // Position 0 is the first app and position 1 the second; each branch
                            // first checks that the app's package is installed and otherwise shows
                            // a short toast.
                            if (position == 0) {
                                Boolean isa = checkApkExist(DoctorActivity.this, "com.baidu.BaiduMap");
                                if (isa) {
                                    try {
                                        // The address goes through Uri.encode before being used as
                                        // both title and content; Intent.getIntent parses the
                                        // whole string, and a URISyntaxException is only printed,
                                        // so the tap then opens nothing.
                                        Intent intent = Intent.getIntent("intent://map/marker?location=" + lat + "," + lon + "&title=" + Uri.encode(dizhi) + "&content=" + Uri.encode(dizhi) + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                        startActivity(intent);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showShort("未安装百度地图");
                                }
                            } else if (position == 1) {
                                Boolean isa = checkApkExist(DoctorActivity.this, "com.autonavi.minimap");
                                if (isa) {
                                    try {
                                        // Uses the same encoded address and coordinates, passed as
                                        // separate lat and lon query parameters in that order.
                                        Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=中国&poiname=" + Uri.encode(dizhi) + "&lat=" + lat + "&lon=" + lon + "&dev=0");
                                        startActivity(intent);
                                    } catch (URISyntaxException e) {
                                        e.printStackTrace();
                                    }
                                } else {
                                    ToastUtils.showShort("未安装高德地图");
                                }
                            }
                        }
                    }
                }).show();
                break;
            case R.id.iv_message:
                //判断是否登录（保存状态）
                if (!IsLogin) {
                    Intent intent5 = new Intent(mContext, LoginActivity.class);
                    startActivity(intent5);
                    finish();
                } else {
                    if (message_insinfo.size() != 0) {
                        // Opens a private chat whose target id and title are the institution's id
                        // and name, then caches a UserInfo with the cover image as portrait so the
                        // chat can show it; the attached-user-info flag is set last.
                        RongIM.getInstance().startPrivateChat(this, message_insinfo.get("institutionid"), message_insinfo.get("insname"));
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(message_insinfo.get("institutionid"), message_insinfo.get("insname"), Uri.parse(message_insinfo.get("cover"))));
                        RongIM.getInstance().setMessageAttachedUserInfo(true);
                    }
                }
                break;
            case R.id.iv_call:
                if (message_insinfo.size() != 0) {
                    // The permission request is asynchronous; the consumer receives true only when
                    // CALL_PHONE is granted, and otherwise it shows a toast asking for the phone
                    // permission.
                    rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            if (aBoolean) {
                                // An empty phone string skips dialling without any message.
                                if (!message_insinfo.get("phone").equals("")) {
                                    Intent intent_call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + message_insinfo.get("phone")));
                                    // Re-checks the granted state right before starting
                                    // ACTION_CALL, which places the call directly and needs
                                    // CALL_PHONE at runtime.
                                    if (ActivityCompat.checkSelfPermission(DoctorActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                        startActivity(intent_call);
                                    }
                                }
                            } else
                                ToastUtils.showShort("请开启电话权限");

                        }
                    });
                }
                break;
            case R.id.tv_doctor_commend:
                // Opens the full doctor list for this doctor's department, taking departmentid and
                // departname from message_list and passing empty strings for the institution and
                // search extras; nothing happens before the details have loaded.
                if (message_list.size() != 0) {
                    Intent intent_1 = new Intent(mContext, DoctorListActivity.class);
                    intent_1.putExtra("type_jigou", "");
                    intent_1.putExtra("insid", "");
                    intent_1.putExtra("departd", message_list.get("departmentid"));
                    intent_1.putExtra("departd_name", message_list.get("departname"));
                    intent_1.putExtra("ed_text_null", "");
                    startActivity(intent_1);
                }
                break;
        }
    }


    /**
     * 检查手机上是否安装了指定的软件
     *
     * @param packageName ：应用包名
     */
    public boolean checkApkExist(Context context, String packageName) {
        // A null or empty package name returns false without asking PackageManager.
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            // getApplicationInfo throws NameNotFoundException for a package it cannot find, and
            // that is mapped to false; any successful lookup returns true.
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Requests the doctor's details (type "2" plus docid), fills the header views from the reply,
     * and then chains the same-department recommendation request, which needs the departmentid
     * from this reply.
     */
    public void Doctor_details(String Docid) {
        // When Network.HttpTest reports no connection, no request is sent and the loading dialog
        // is simply dismissed.
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("2");
            doctorlistBean.setDocid(Docid);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Doctor)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Any transport failure shows its message as a toast and dismisses the
                            // dialog, leaving message_list empty, so the handlers that depend on
                            // it stay inert.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("hhh", "医生详情===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // Result arrives as the string "true"; any other value is treated as
                            // failure, and the Message field is shown as a toast.
                            if (list_map.get("Result").equals("true")) {
                                message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // The avatar is cropped to a circle, and the same default image
                                // serves as both placeholder and error image.
                                Glide.with(mContext).load(message_list.get("avatar")).placeholder(R.mipmap.morentouxiangxiao).error(R.mipmap.morentouxiangxiao)
                                        .transform(new GlideCircleTransform(mContext)).crossFade().into(rlMyHeadimg);
                                mTvDoctorName.setText(message_list.get("docname"));
                                mTvDoctorJob.setText(message_list.get("jobtitle"));
                                tvShanchang.setText("擅长:");
                                tvShanchangInfo.setText(message_list.get("goodat"));
                                tvOr.setText("预约人数");
                                tvRange.setText("综合评分");
                                // ordertimes can arrive as "" or as the literal string "null";
                                // both cases show "0".
                                if (!message_list.get("ordertimes").equals("") && !message_list.get("ordertimes").equals("null")) {
                                    tvOrderPeople.setText(message_list.get("ordertimes"));
                                } else {
                                    tvOrderPeople.setText("0");
                                }
                                // avgscore with a decimal point is rounded half-up to one place,
                                // e.g. "4.25" → 4.3 and "3.96" → 4.0; a value without one gets
                                // ".0" appended, e.g. "4" → "4.0".
                                String s = message_list.get("avgscore");
                                if (s.indexOf(".") != -1) {
                                    BigDecimal bd = new BigDecimal(s).setScale(1, BigDecimal.ROUND_HALF_UP);
                                    tvRangeNum.setText(bd + "");
                                } else {
                                    s = s + ".0";
                                    tvRangeNum.setText(s);
                                }
                                // departname gets the same "" or "null" check, and an empty label
                                // is shown in those cases.
                                if (!message_list.get("departname").equals("") && !message_list.get("departname").equals("null"))
                                    mTvDoctorClass.setText(message_list.get("departname"));
                                else
                                    mTvDoctorClass.setText("");
                                // Passes the department from this reply, the institution id from
                                // the launch intent, and this screen's doctor id as curid.
                                Doctor_depart(message_list.get("departmentid"), insid, DoctorActivity.this.Docid);
                                // The dialog is dismissed here while the recommendation request
                                // may still be pending; that request dismisses it again when it
                                // finishes, and the second dismiss has no visible effect.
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
     * Requests the doctor's schedule (type "8" plus docid); the reply's Message holds an insinfo
     * object for the institution and a serverinfo array of days.
     */
    public void Shift(String Docid) {
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("8");
            doctorlistBean.setDocid(Docid);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Doctor)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "医生排班==" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list1 = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // Replacing this map makes the institution-dependent click
                                // handlers active from now on.
                                message_insinfo = AnalyticalJSON.getHashMap(message_list1.get("insinfo"));
                                tv_hos_name.setText(message_insinfo.get("insname"));
                                tv_hos_address.setText(message_insinfo.get("detailaddr"));
                                // A new TableAdapter is built over the freshly parsed list on
                                // every successful response.
                                serverinfo_list = AnalyticalJSON.getList_zj(message_list1.get("serverinfo"));
                                TableAdapter tableAdapter = new TableAdapter(DoctorActivity.this, serverinfo_list);
                                gridview.setAdapter(tableAdapter);
                                dialog.dismiss();
                                // Grid positions are read as rows of five: 5–9 are morning, 10–14
                                // afternoon and 15–19 evening, and the day index is the position
                                // minus the row start, e.g. position 12 reads entry 2's
                                // afternoonstatus; positions 0–4 and 20 and above match no branch.
                                gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        if (position >= 5 && position < 10) {
                                            // Status "0" opens AppointmentActivity, "2" shows the
                                            // doctor-on-leave toast, "1" shows the fully-booked
                                            // toast, and any other value does nothing.
                                            if (serverinfo_list.get(position - 5).get("morningstatus").equals("0")) {
                                                intent = new Intent(DoctorActivity.this, AppointmentActivity.class);
                                                intent.putExtra("img", message_list.get("avatar"));
                                                // The doctor id is read from the launching intent
                                                // again; it carries the same extra that set the
                                                // Docid field.
                                                intent.putExtra("Docid", getIntent().getStringExtra("Docid"));
                                                intent.putExtra("name", message_list.get("docname"));
                                                intent.putExtra("departname", message_list.get("departname"));
                                                intent.putExtra("jobtitle", message_list.get("jobtitle"));
                                                intent.putExtra("goodat", message_list.get("goodat"));
                                                intent.putExtra("describescore", message_list.get("describescore"));
                                                // The fee and institution name come from
                                                // message_insinfo, and the doctor fields come from
                                                // message_list, which Doctor_details fills.
                                                intent.putExtra("fee", message_insinfo.get("fee"));
                                                intent.putExtra("insname", message_insinfo.get("insname"));
                                                intent.putExtra("time", serverinfo_list.get(position - 5).get("day"));
                                                // res_time carries the row's period label, and time
                                                // carries the selected day's "day" value.
                                                intent.putExtra("res_time", "上午");
                                                startActivity(intent);
                                            } else if (serverinfo_list.get(position - 5).get("morningstatus").equals("2")) {
                                                ToastUtils.showShort("医生已休假");
                                            } else if (serverinfo_list.get(position - 5).get("morningstatus").equals("1")) {
                                                ToastUtils.showShort("已约满");
                                            }
                                        }
                                        // The afternoon row tests the status codes in a different
                                        // order from the morning row, but each code leads to the
                                        // same outcome.
                                        if (position >= 10 && position < 15) {
                                            if (serverinfo_list.get(position - 10).get("afternoonstatus").equals("2")) {
                                                ToastUtils.showShort("医生已休假");
                                            } else if (serverinfo_list.get(position - 10).get("afternoonstatus").equals("1")) {
                                                ToastUtils.showShort("已约满");
                                            } else if (serverinfo_list.get(position - 10).get("afternoonstatus").equals("0")) {
                                                intent = new Intent(DoctorActivity.this, AppointmentActivity.class);
                                                intent.putExtra("img", message_list.get("avatar"));
                                                intent.putExtra("Docid", getIntent().getStringExtra("Docid"));
                                                intent.putExtra("name", message_list.get("docname"));
                                                intent.putExtra("departname", message_list.get("departname"));
                                                intent.putExtra("jobtitle", message_list.get("jobtitle"));
                                                intent.putExtra("goodat", message_list.get("goodat"));
                                                intent.putExtra("describescore", message_list.get("describescore"));
                                                intent.putExtra("fee", message_insinfo.get("fee"));
                                                intent.putExtra("insname", message_insinfo.get("insname"));
                                                intent.putExtra("time", serverinfo_list.get(position - 10).get("day"));
                                                intent.putExtra("res_time", "下午");
                                                startActivity(intent);
                                            }
                                        }
                                        // The evening row follows the same rules, offset by 15.
                                        if (position >= 15 && position < 20) {
                                            if (serverinfo_list.get(position - 15).get("eveningstatus").equals("2")) {
                                                ToastUtils.showShort("医生已休假");
                                            } else if (serverinfo_list.get(position - 15).get("eveningstatus").equals("1")) {
                                                ToastUtils.showShort("已约满");
                                            } else if (serverinfo_list.get(position - 15).get("eveningstatus").equals("0")) {
                                                intent = new Intent(DoctorActivity.this, AppointmentActivity.class);
                                                intent.putExtra("img", message_list.get("avatar"));
                                                intent.putExtra("Docid", getIntent().getStringExtra("Docid"));
                                                intent.putExtra("name", message_list.get("docname"));
                                                intent.putExtra("departname", message_list.get("departname"));
                                                intent.putExtra("jobtitle", message_list.get("jobtitle"));
                                                intent.putExtra("goodat", message_list.get("goodat"));
                                                intent.putExtra("describescore", message_list.get("describescore"));
                                                intent.putExtra("insname", message_insinfo.get("insname"));
                                                intent.putExtra("fee", message_insinfo.get("fee"));
                                                intent.putExtra("time", serverinfo_list.get(position - 15).get("day"));
                                                intent.putExtra("res_time", "晚上");
                                                startActivity(intent);
                                            }
                                        }
                                    }
                                });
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
     * Requests doctors from the same department (type "0" with departid, insid and the current
     * doctor as curid), appends them to the recommendation list, and decides whether the "more"
     * link shows.
     */
    public void Doctor_depart(String Departid, String ins_id, String curid) {
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("0");
            doctorlistBean.setDepartid(Departid);
            doctorlistBean.setInsid(ins_id);
            doctorlistBean.setCurid(curid);
            // Logs the exact JSON body that is sent, with the same serialisation that is posted
            // below.
            Log.e("wh", "同科室医生推荐===" + new Gson().toJson(doctorlistBean));
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Doctor)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("hhh", "同科室医生推荐===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                ArrayList<HashMap<String, String>> zl_list = AnalyticalJSON.getList_zj(message_map.get("list"));
                                // Only a non-empty list is appended and the item listener
                                // attached; an empty list leaves the rows as they were.
                                if (zl_list.size() > 0) {
                                    doctorList.addAll(zl_list);
                                    hotDoctorAdpter.notifyDataSetChanged();
                                    mListViewDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            // Opens a new DoctorActivity for the tapped doctor,
                                            // carrying that doctor's doctorid and departmentid and
                                            // this screen's insid; the current screen stays on the
                                            // back stack.
                                            Intent intent = new Intent(DoctorActivity.this, DoctorActivity.class);
                                            intent.putExtra("Docid", doctorList.get(position).get("doctorid"));
                                            intent.putExtra("departmentid", doctorList.get(position).get("departmentid"));
                                            intent.putExtra("insid", insid);
                                            startActivity(intent);
                                        }
                                    });
                                }
                                // With more than three rows, e.g. four recommendations, the "more"
                                // link becomes visible; with three or fewer, it is removed from
                                // layout.
                                if (doctorList.size() > 3) {
                                    tvDoctorCommend.setVisibility(View.VISIBLE);
                                } else {
                                    tvDoctorCommend.setVisibility(View.GONE);
                                }
                                // Every success or failure path of this request dismisses the
                                // loading dialog.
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

    //查看是否是搜藏
    public void Collection_type(String type, String ctype, String TagetId) {
        if (Network.HttpTest(this)) {
            CollectionBean request = new CollectionBean();
            request.setType(type);
            request.setCtype(ctype);
            // urse_id is "" when no user id was saved, and that empty value is still sent.
            request.setUserid(urse_id);
            request.setTargetid(TagetId);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Collection)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "搜藏====" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> returnList = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // Only the string "false" selects the not-favourited icon; any
                                // other status value shows the favourited one.
                                if (returnList.get("status").equals("false")) {
                                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.shoucang1);
                                    // setCompoundDrawables uses the drawable's own bounds, so they
                                    // are set to its minimum size first, or the icon would not be
                                    // drawn; it is placed in the top slot.
                                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null, rightDrawable, null, null);
                                } else {
                                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.yishouchang);
                                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null, rightDrawable, null, null);
                                }
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    //加收藏
    public void Collection(String type, String ctype, String TagetId) {
        if (Network.HttpTest(this)) {
            CollectionBean request = new CollectionBean();
            request.setType(type);
            request.setCtype(ctype);
            request.setUserid(urse_id);
            request.setTargetid(TagetId);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Collection)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "搜藏。。。。。" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> returnList = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // statusinfo "1" shows the favourited icon and anything else shows
                                // the not-favourited one, so a repeated tap shows whatever state
                                // the server reports.
                                if (returnList.get("statusinfo").equals("1")) {
                                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.yishouchang);
                                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null, rightDrawable, null, null);
                                    Log.e("wh", "收藏......");
                                } else {
                                    Drawable rightDrawable = getResources().getDrawable(R.mipmap.shoucang1);
                                    rightDrawable.setBounds(0, 0, rightDrawable.getMinimumWidth(), rightDrawable.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null, rightDrawable, null, null);
                                    Log.e("wh", "取消收藏......");
                                }
                            } else {
                                // A Result other than "true" leaves the icon unchanged and shows
                                // the server's Message as a toast.
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

}
