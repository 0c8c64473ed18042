/*
 * Shows one institution's detail page. onCreate takes the institution id from the launching
 * intent's "id" extra and sends six independent JSON POST requests: details, hot doctors,
 * departments, activities, articles and favourite status. Each reply is parsed by AnalyticalJSON
 * into string maps and checked for Result "true", and each fills only its own part of the screen.
 * The loading dialog shown in onCreate is hidden by the detail, doctor and activity callbacks,
 * whichever finishes first. The details reply is kept in message_list, and the call, chat and
 * navigation handlers read it later. Most clicks open another activity and pass insid so that
 * screen can filter by this institution.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.model.bean.homeRequest.CollectionBean;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.model.bean.homeRequest.OrganizationInfoBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.information.ArticleInfoActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.adapter.FindAdapter;
import amaq.tinymed.view.adapter.HotDoctorAdpter;
import amaq.tinymed.view.adapter.ListMultiAdapter;
import amaq.tinymed.view.adapter.OrganizationinfoAdapter;
import amaq.tinymed.view.custom.ListViewForScrollView;
import amaq.tinymed.view.custom.MyGridView;
import amaq.tinymed.view.fragment.find.MoreFindActivity;
import amaq.tinymed.view.fragment.information.MoreInformationActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;

//机构详情

public class OrganizationInfoActivity extends BaseActivity {

    //---------------------------------------------机构详情部分-------------------------------------
    private RxPermissions rxPermissions;//打电话
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    /**
     * The icon on the second right-hand button shows the favourite state. Collection_type sets it
     * on load and Collection sets it after each toggle, by replacing the button's top compound
     * drawable.
     */
    @BindView(R.id.top_btn_right)
    TextView topBtnRight;//消息
    @BindView(R.id.top_btn_right2)
    TextView topBtnRight2;//搜藏
    @BindView(R.id.tv_destination_recommendation_title)
    TextView tvDestinationRecommendationTitle;
    @BindView(R.id.mIvCover)
    ImageView mIvCover;//首页
    @BindView(R.id.mIvHealthMoney)
    ImageView mIvHealthMoney;//健康币
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;//标题名称
    @BindView(R.id.mTvRange)
    TextView mTvRange;//机构等级
    @BindView(R.id.tv_see_info)
    TextView tvSeeInfo;//查看详情
    /**
     * Tapping this dials the institution's "tel" value, but only once CALL_PHONE is granted and
     * the details reply has arrived.
     */
    @BindView(R.id.iv_call)
    ImageView ivCall;
    /**
     * Opens an action sheet that chooses between two map apps, each launched with the coordinates
     * from the details reply.
     */
    @BindView(R.id.iv_daohang)
    ImageView ivDaohang;
    /**
     * Starts a private chat whose target id is the institution id. Users who are not logged in are
     * sent to login.
     */
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    /**
     * These three labels, and the te_ labels below, have no ButterKnife binding and are looked up
     * with findViewById in onCreate. They stay null until then.
     */
    TextView tel;//电话
    TextView phone;//运营时间
    TextView addr;//地址
    //科室部分
    @BindView(R.id.img_1)
    ImageView img1;
    @BindView(R.id.img_2)
    ImageView img2;
    @BindView(R.id.img_3)
    ImageView img3;
    @BindView(R.id.img_4)
    ImageView img4;
    @BindView(R.id.img_5)
    ImageView img5;
    @BindView(R.id.img_6)
    ImageView img6;
    @BindView(R.id.imageView2)
    ImageView imageView2;
    //机构头部机构标志部分
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.mLL_1)
    LinearLayout mLL1;
    @BindView(R.id.mLL_2)
    LinearLayout mLL2;
    @BindView(R.id.mLL_3)
    LinearLayout mLL3;
    @BindView(R.id.mLL_4)
    LinearLayout mLL4;
    @BindView(R.id.mLL_5)
    LinearLayout mLL5;
    @BindView(R.id.mLL_6)
    LinearLayout mLL6;
    @BindView(R.id.mLL_7)
    LinearLayout mLL7;
    @BindView(R.id.mLL_8)
    LinearLayout mLL8;
    /**
     * The department grid is used when the department list has one to six entries. With seven or
     * more the fixed tile layout class_choose is shown instead.
     */
    MyGridView info_gridview;//科室
    /**
     * These labels hold the names of the first seven departments. section fills them only when it
     * receives at least seven.
     */
    TextView te_1;
    TextView te_2;
    TextView te_3;
    TextView te_4;
    TextView te_5;
    TextView te_6;
    TextView te_7;

    @BindView(R.id.tv_search_information_more)
    TextView tvSearchInformationMore;
    @BindView(R.id.mListView_information)
    ListViewForScrollView mListViewInformation;
    //热门医生部分
    @BindView(R.id.tv_search_doctor_more)
    TextView tvSearchDoctorMore;
    @BindView(R.id.mListView_doctor)
    ListViewForScrollView mListViewDoctor;
    //热门活动部分
    @BindView(R.id.tv_search_activity_more)
    TextView tvSearchActivityMore;
    @BindView(R.id.mListView_activity)
    ListViewForScrollView mListViewActivity;
    /**
     * Opens the institution's offers screen with insid.
     */
    @BindView(R.id.btn_pay)
    TextView btnPay;//机构优惠
    /**
     * Holds the activity itself, so anonymous callbacks can use it as a Context without writing
     * OrganizationInfoActivity.this.
     */
    private Context context = this;
    /**
     * Set once in onCreate from the "id" extra. Every request and most outgoing intents carry it.
     */
    String insid;//机构ID
    /**
     * Starts as an empty map and is replaced by the "Message" object of the details reply. The
     * chat and call handlers test size() != 0 so they do nothing until that reply has arrived. The
     * local message_list variables in the other callbacks shadow this field and never change it.
     */
    HashMap<String, String> message_list = new HashMap<>();
    /**
     * Built and shown in onCreate. The details, doctor and activity requests dismiss it on
     * success, on failure and when offline. The other requests leave it alone.
     */
    private ZLoadingDialog dialog;
    /**
     * Assigned only inside the navigation sheet callback, from message_list, right before a map
     * intent is built. Both stay as strings and go straight into the URI.
     */
    String lat, lon;
    //科室部分
    LinearLayout class_choose;
    /**
     * Shown with the grid when there are one to six departments, and hidden for zero or seven and
     * more.
     */
    RelativeLayout info_look;
    /**
     * re1, re2 and re3 wrap the doctor, activity and article sections. Each becomes visible only
     * when its list comes back non-empty.
     */
    @BindView(R.id.re_1)
    RelativeLayout re1;
    @BindView(R.id.re_2)
    RelativeLayout re2;
    @BindView(R.id.re_3)
    RelativeLayout re3;
    /**
     * The article rows from getHotInformation, up to three. Item clicks read "keyid" from them by
     * position.
     */
    ArrayList<HashMap<String, String>> list_Information;
    //热门医生部分
    HotDoctorAdpter hotDoctorAdpter;
    /**
     * The hot doctor rows, up to three. Item clicks read "doctorid" and "departmentid" from them.
     */
    ArrayList<HashMap<String, String>> list_Doctor;
    //热门活动部分
    FindAdapter findAdapter;
    /**
     * The activity rows, up to three. Item clicks read "keyid" and "activelimitnum" from them.
     */
    ArrayList<HashMap<String, String>> list_Find;
    /**
     * The department rows from section. The grid listener and the mLL_1 to mLL_7 tiles index into
     * it, so those clicks depend on that reply having arrived with enough entries.
     */
    ArrayList<HashMap<String, String>> list;

    /**
     * Read from preferences in onCreate, with "" as the default. It is sent as the user id in both
     * favourite requests.
     */
    public String urse_id = "";


    //咨讯部分
    ListMultiAdapter multiAdapter;
    /**
     * Read once in onCreate. Logging in on another screen is not seen until this activity is
     * created again.
     */
    boolean IsLogin;//是否登录

    /**
     * Binds views, reads the stored user state and shows the loading dialog, then fires every
     * request for this institution. The replies arrive in any order.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_organization_info);
        // This must run before any @BindView field is used. setText on
        // tvDestinationRecommendationTitle below depends on it.
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this);
        //机构信息
        tel = (TextView) findViewById(R.id.tel);
        phone = (TextView) findViewById(R.id.phone);
        addr = (TextView) findViewById(R.id.addr);
        //科室分体
        te_1 = (TextView) findViewById(R.id.te_1);
        te_2 = (TextView) findViewById(R.id.te_2);
        te_3 = (TextView) findViewById(R.id.te_3);
        te_4 = (TextView) findViewById(R.id.te_4);
        te_5 = (TextView) findViewById(R.id.te_5);
        te_6 = (TextView) findViewById(R.id.te_6);
        te_7 = (TextView) findViewById(R.id.te_7);

        // The grid, the tile container and the view-all row are looked up by hand so that section
        // can switch between the two department layouts.
        info_gridview = (MyGridView) findViewById(R.id.info_gridview);
        class_choose = (LinearLayout) findViewById(R.id.class_choose);
        info_look = (RelativeLayout) findViewById(R.id.info_look);
        tvDestinationRecommendationTitle.setText("找科室");
        dialog = new ZLoadingDialog(this);
        // urse_id and IsLogin must be read before Collection_type is called at the end of this
        // method, because that request sends urse_id.
        urse_id = PreferencesUtils.getString(this, "Urse_ID", "");
        IsLogin = PreferencesUtils.getBoolean(this,"IsLogin",false);
        // The dialog is shown here, once, before any request starts. A request that fails offline
        // hides it at once through its else branch.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16f)
                .setHintTextColor(Color.GRAY)
                .show();
        // If the "id" extra is missing this is null. Each request then sends a null institution
        // id, and the see-info click calls equals on it.
        insid = getIntent().getStringExtra("id");
        Log.e("insid", "机构ID=====" + insid);
        // These six calls do not wait on each other. Each posts its own request, and its callback
        // updates only its own views and fields.
        Institutional_details(insid);
        Hot_Doctor(insid);
        section(insid);
        Find(insid);
        getHotInformation(insid);
        Collection_type("3","0",insid);

    }

    /**
     * Reports whether a package is installed by asking PackageManager for its ApplicationInfo. A
     * null or empty name gives false without any lookup.
     */
    public boolean checkApkExist(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;

            // getApplicationInfo throws NameNotFoundException for an unknown package, so reaching
            // the return below means the package was found. The info object itself is not read.
            try {
                ApplicationInfo info = context.getPackageManager().getApplicationInfo(packageName,
                        PackageManager.GET_UNINSTALLED_PACKAGES);
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
    }

    /**
     * One ButterKnife handler serves every listed view id and dispatches on the clicked view's id.
     * An id added to the annotation needs a matching case, or the click is ignored.
     */
    @OnClick({R.id.top_btn_left, R.id.mLL_1, R.id.mLL_2, R.id.mLL_3, R.id.mLL_4, R.id.mLL_5, R.id.mLL_6
            , R.id.mLL_7, R.id.top_btn_right, R.id.iv_daohang, R.id.iv_message, R.id.tv_see_info, R.id.iv_call, R.id.top_btn_right2, R.id.tv_search_information_more,R.id.mLL_8,R.id.tv_search_doctor_more, R.id.tv_search_activity_more,R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:  //返回
                finish();
                break;
            case R.id.top_btn_right2://收藏
                // Without a login the user is sent to LoginActivity and this screen closes.
                // Otherwise Collection toggles the favourite, and its reply resets the icon.
                if(!IsLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    Collection("0","0",insid);
                }
                break;
            case R.id.top_btn_right:  //消息

                // Opens the library's conversation list for three conversation types. Each type is
                // given with its own Boolean flag in this map.
                Map<String, Boolean> supportedList;
                supportedList = new HashMap<String, Boolean>();
                supportedList.put(Conversation.ConversationType.PRIVATE.getName(), false);
                supportedList.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
                supportedList.put(Conversation.ConversationType.SYSTEM.getName(), true);
                RongIM.getInstance().startConversationList(this, supportedList);

                break;
            case R.id.tv_see_info://查看详情
                // Opens the full detail screen only when the id is not the empty string, and
                // passes it under the key "insid".
                if (!insid.equals("")) {
                    Intent intent = new Intent(context, OrganizationMainActivity.class);
                    intent.putExtra("insid", insid);
                    startActivity(intent);
                }
                break;
            case R.id.tv_search_activity_more: //更多活动
                Log.e("wh", "更多活动");
                // The more-activities screen gets empty ctype, keyword and category. Only insid
                // limits the results.
                Intent intent = new Intent(this, MoreFindActivity.class);
                intent.putExtra("ctype", "");
                intent.putExtra("keyword", "");
                intent.putExtra("insid", insid);
                intent.putExtra("category", "");
                startActivity(intent);
                break;
            case R.id.btn_pay:
                Intent i = new Intent(context, OrigizationPreferentialActivity.class);
                i.putExtra("insid", insid);
                startActivity(i);
                break;

            case R.id.tv_search_doctor_more: //更多专家
                // DoctorListActivity is started with the fixed "type_jigou" marker, this
                // institution's id, and an empty department and search text. "科室选择" is the
                // department name it shows.
                Intent inten_more = new Intent(this, DoctorListActivity.class);
                inten_more.putExtra("type_jigou", "type_jigou");//不可见具体标示必须给
                inten_more.putExtra("insid", insid); //机构ID
                inten_more.putExtra("departd", "");  //科室ID
                inten_more.putExtra("ed_text_null", "");  //搜索内容
                inten_more.putExtra("departd_name", "科室选择"); //科室名称
                startActivity(inten_more);
                break;
            case R.id.iv_daohang://导航
                // The action sheet lists two map options. position 0 is the first option and 1 the
                // second, and the cancel button sends neither.
                final AlertView jiedan = new AlertView("选择地图", null, "取消", null, new String[]{"百度地图",
                        "高德地图"}, this, AlertView.Style.ActionSheet, new com.bigkoo.alertview.OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        // The coordinates and address are read when the option is tapped, not when
                        // the sheet opens. A reply that arrives while the sheet is showing is
                        // still used.
                        lat = message_list.get("lat");
                        lon = message_list.get("lon");

                        String dizhi = message_list.get("addr");


                        // Each option first checks that its package is installed. If it is
                        // missing, a toast is shown and no intent is built.
                        if (position == 0) {
                            //1.百度
                            Boolean isa = checkApkExist(OrganizationInfoActivity.this, "com.baidu.BaiduMap");
                            if (isa) {
                                try {
                                    // Intent.getIntent parses an "intent:" URI into an intent for
                                    // that package. For example lat "30.5" and lon "114.3" give
                                    // "location=30.5,114.3", and the address is URI-encoded as
                                    // both title and content. A URISyntaxException is only
                                    // printed.
                                    Intent intent1 = Intent.getIntent("intent://map/marker?location=" + lat + "," + lon + "&title=" + Uri.encode(dizhi) + "&content=" + Uri.encode(dizhi) + "&src=yourCompanyName|yourAppName#Intent;" +
                                            "scheme=bdapp;package=com.baidu.BaiduMap;end");
                                    startActivity(intent1);

                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                // This branch is reached only when checkApkExist returned false
                                // for the first package.
                                ToastUtils.showShort("未安装百度地图");
                            }
                        } else if (position == 1) {

                            //2.高德
                            Boolean isa = checkApkExist(OrganizationInfoActivity.this, "com.autonavi.minimap");
                            if (isa) {
                                try {
                                    // The second app's URI scheme takes the encoded address as
                                    // poiname and passes lat and lon as separate query parameters.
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
                });
                jiedan.show();

                break;
            case R.id.iv_message:

                // Same login gate as the favourite button. A logged-out user goes to LoginActivity
                // and this activity finishes.
                if(!IsLogin) {
                    Intent intent_message = new Intent(this, LoginActivity.class);
                    startActivity(intent_message);
                    finish();
                }else {
                    // message_list is empty until the details reply arrives, so a tap before then
                    // does nothing.
                    if (message_list.size() != 0) {
                        RongIM.getInstance().startPrivateChat(this, insid, message_list.get("insname"));
                        // Caches the institution's name and cover image under the institution id,
                        // so the chat started above can show them for that id.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(insid, message_list.get("insname"),
                                Uri.parse(message_list.get("coverimg"))));
                        RongIM.getInstance().setMessageAttachedUserInfo(true);//携带用户信息
                    }
                }
                break;
            case R.id.iv_call://打电话
                // Nothing happens before the details arrive. After that the permission is
                // requested through RxPermissions, and the result comes asynchronously to accept.
                if (message_list.size() != 0) {
                    rxPermissions
                            .request(Manifest.permission.CALL_PHONE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean aBoolean) throws Exception {
                                    if (aBoolean) {
                                        // An empty "tel" string skips the call. A granted
                                        // permission with no number gives no feedback.
                                        if (!message_list.get("tel").equals("")) {
                                            Intent intent_call = new Intent(
                                                    Intent.ACTION_CALL, Uri.parse("tel:"
                                                    + message_list.get("tel")));
                                            // Permission is checked again before ACTION_CALL is
                                            // started. The call only starts when CALL_PHONE is
                                            // granted at that moment.
                                            if (ActivityCompat.checkSelfPermission(OrganizationInfoActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                                startActivity(intent_call);
                                            }
                                        }
                                    } else {
                                        ToastUtils.showShort("请开启电话权限");
                                    }
                                }
                            });
                }
                break;
            case R.id.tv_search_information_more: //切换更多咨讯
                // The more-articles screen gets an empty keyword and category, and is scoped only
                // by insid.
                Intent intent_information = new Intent(this, MoreInformationActivity.class);
                intent_information.putExtra("keyword", "");
                intent_information.putExtra("insid", insid);
                intent_information.putExtra("category", "");
                startActivity(intent_information);
                break;
            //科室点击跳转
            case R.id.mLL_8:
                // The eighth tile opens the department screen, which receives the id under the key
                // "instruct_id" and not "insid".
                Intent intent_mLL_8 = new Intent(context,PopularSectionActivity.class);
                intent_mLL_8.putExtra("instruct_id",insid);
                startActivity(intent_mLL_8);
                break;
            // Each tile from mLL_1 to mLL_7 opens the doctor list for one department. Tile n uses
            // list.get(n - 1), the same index section used to fill te_n and its image.
            case R.id.mLL_1: //科室
                Intent intent1 = new Intent(this, DoctorListActivity.class);
                intent1.putExtra("type_jigou", "type_jigou");//不可见具体标示必须给
                intent1.putExtra("insid", insid); //机构ID
                intent1.putExtra("departd", list.get(0).get("item_id"));  //科室ID
                intent1.putExtra("ed_text_null", "");  //搜索内容
                intent1.putExtra("departd_name", list.get(0).get("name")); //科室名称
                startActivity(intent1);
                break;
            case R.id.mLL_2: //科室
                Intent intent2 = new Intent(this, DoctorListActivity.class);
                intent2.putExtra("type_jigou", "type_jigou");//不可见具体标示必须给
                intent2.putExtra("insid", insid); //机构ID
                intent2.putExtra("departd", list.get(1).get("item_id"));  //科室ID
                intent2.putExtra("ed_text_null", "");  //搜索内容
                intent2.putExtra("departd_name", list.get(1).get("name")); //科室名称
                startActivity(intent2);
                break;
            case R.id.mLL_3: //科室
                Intent intent3 = new Intent(this, DoctorListActivity.class);
                intent3.putExtra("type_jigou", "type_jigou");//不可见具体标示必须给
                intent3.putExtra("insid", insid); //机构ID
                intent3.putExtra("departd", list.get(2).get("item_id"));  //科室ID
                intent3.putExtra("ed_text_null", "");  //搜索内容
                intent3.putExtra("departd_name", list.get(2).get("name")); //科室名称
                startActivity(intent3);
                break;
            case R.id.mLL_4: //科室
                Intent intent4 = new Intent(this, DoctorListActivity.class);
                intent4.putExtra("type_jigou", "type_jigou");//不可见具体标示必须给
                intent4.putExtra("insid", insid); //机构ID
                intent4.putExtra("departd", list.get(3).get("item_id"));  //科室ID
                intent4.putExtra("ed_text_null", "");  //搜索内容
                intent4.putExtra("departd_name", list.get(3).get("name")); //科室名称
                startActivity(intent4);
                break;
            case R.id.mLL_5: //科室
                Intent intent5 = new Intent(this, DoctorListActivity.class);
                intent5.putExtra("type_jigou", "type_jigou");//不可见具体标示必须给
                intent5.putExtra("insid", insid); //机构ID
                intent5.putExtra("departd", list.get(4).get("item_id"));  //科室ID
                intent5.putExtra("ed_text_null", "");  //搜索内容
                intent5.putExtra("departd_name", list.get(4).get("name")); //科室名称
                startActivity(intent5);
                break;
            case R.id.mLL_6: //科室
                Intent intent6 = new Intent(this, DoctorListActivity.class);
                intent6.putExtra("type_jigou", "type_jigou");//不可见具体标示必须给
                intent6.putExtra("insid", insid); //机构ID
                intent6.putExtra("departd", list.get(5).get("item_id"));  //科室ID
                intent6.putExtra("ed_text_null", "");  //搜索内容
                intent6.putExtra("departd_name", list.get(5).get("name")); //科室名称
                startActivity(intent6);
                break;
            case R.id.mLL_7: //科室
                Intent intent7 = new Intent(this, DoctorListActivity.class);
                intent7.putExtra("type_jigou", "type_jigou");//不可见具体标示必须给
                intent7.putExtra("insid", insid); //机构ID
                intent7.putExtra("departd", list.get(6).get("item_id"));  //科室ID
                intent7.putExtra("ed_text_null", "");  //搜索内容
                intent7.putExtra("departd_name", list.get(6).get("name")); //科室名称
                startActivity(intent7);
                break;
        }
    }

    /**
     * Requests the institution's details with type "1". A successful reply fills the header and
     * the contact rows and replaces message_list, which later clicks read.
     */
    public void Institutional_details(String id) {
        // When Network.HttpTest reports false no request is sent, and only the dialog is
        // dismissed.
        if (Network.HttpTest(this)) {
            OrganizationInfoBean organizationInfoBean = new OrganizationInfoBean();
            organizationInfoBean.setInsid(id);
            organizationInfoBean.setType("1");
            Log.e("wh", new Gson().toJson(organizationInfoBean));
            OkHttpUtils.postString()
                    .content(new Gson().toJson(organizationInfoBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Mechanism_list)//机构详情
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "机构详情===" + response);
                            // The reply is read as a string map, where "Result" is compared with
                            // the text "true" and "Message" holds the nested payload as a string.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {

                                // After this assignment the chat, call and navigation handlers
                                // stop treating the details as missing, because the map is no
                                // longer empty.
                                message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // "score" is parsed as a float for the rating bar, so a value such
                                // as "4.5" shows four and a half stars.
                                ratingbar.setRating(Float.parseFloat(message_list.get("score")));//星级

                                // The cover loads through Glide with a placeholder shown until the
                                // image arrives. The same "coverimg" URL is later passed to the
                                // chat user cache.
                                Glide.with(context).load(message_list.get("coverimg")).placeholder(R.mipmap.jigouliebiao).crossFade().into(mIvCover);
                                mTvTitle.setText(message_list.get("insname"));
                                mTvRange.setText(message_list.get("level"));
                                tel.setText(message_list.get("tel"));
                                phone.setText(message_list.get("servertime"));
                                addr.setText(message_list.get("addr"));

                                // Dismissing here, after every view is set, keeps the dialog up
                                // until the header has content.
                                dialog.dismiss();
                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    });
        } else {
            // With no network the dialog is dismissed even if the other requests are still
            // pending.
            dialog.dismiss();
        }
    }

    //    获取最新活动
    public void Find(String id) {
        // Requests page 1 of the latest activities for this institution, three per page, with type
        // "0".
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setInsid(id);
            doctorlistBean.setType("0");
            doctorlistBean.setPagesize("3");
            doctorlistBean.setPage("1");
            OkHttpUtils.postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.NewCommunity)//获取最新活动
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "发现===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // On "Result" other than "true" the server's "Message" is shown as a
                            // toast and the dialog is dismissed.
                            if (list_map.get("Result").equals("true")) {
                                // This local shadows the field of the same name, so the details
                                // map is not affected.
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                //热门活动部分
                                String lists = message_list.get("list");
                                // The "list" entry is a JSON array string. getList_zj turns it
                                // into the row maps that FindAdapter and the item listener share.
                                list_Find = AnalyticalJSON.getList_zj(lists);

                                // An empty list hides the whole activity section and sets no
                                // adapter.
                                if (list_Find.size() > 0) {
                                    re2.setVisibility(View.VISIBLE);
                                    findAdapter = new FindAdapter(OrganizationInfoActivity.this, list_Find);
                                    mListViewActivity.setAdapter(findAdapter);
                                    // The listener reads list_Find by position. It is set together
                                    // with the adapter, so the positions match the rows shown.
                                    mListViewActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(OrganizationInfoActivity.this, ActiveActivity.class);
                                            intent.putExtra("keyid", list_Find.get(position).get("keyid"));
                                            intent.putExtra("activelimitnum", list_Find.get(position).get("activelimitnum"));
                                            intent.putExtra("ctype", "0");
                                            startActivity(intent);
                                        }
                                    });


                                } else {
                                    re2.setVisibility(View.GONE);
                                }


                                //总条数
                                if (Integer.parseInt(message_list.get("total")) <= 3) {
                                    tvSearchActivityMore.setVisibility(View.GONE);
                                } else {
                                    tvSearchActivityMore.setVisibility(View.VISIBLE);
                                }

                                // This reply also dismisses the shared dialog, even while other
                                // requests are still running.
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

    //热门医生
    public void Hot_Doctor(String id) {

        // Requests page 1 of this institution's hot doctors, three per page, with type "0". It
        // follows the same pattern as Find.
        if (Network.HttpTest(this)) {
            DoctorlistBean doctorlistBean = new DoctorlistBean();
            doctorlistBean.setType("0");
            doctorlistBean.setInsid(id);
            doctorlistBean.setPagesize("3");
            doctorlistBean.setPage("1");
            OkHttpUtils.postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Doctor)//获取热门医生
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh", "热门医生===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                // Like Find, this local map shadows the message_list field.
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                //热门医生部分
                                String lists = message_list.get("list");
                                list_Doctor = AnalyticalJSON.getList_zj(lists);

                                // An empty result hides the doctor section through re1.
                                if (list_Doctor.size() > 0) {
                                    re1.setVisibility(View.VISIBLE);
                                    hotDoctorAdpter = new HotDoctorAdpter(list_Doctor, OrganizationInfoActivity.this);
                                    mListViewDoctor.setAdapter(hotDoctorAdpter);
                                    // A tapped doctor opens DoctorActivity with that row's
                                    // "doctorid" and "departmentid" and this institution's id.
                                    mListViewDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(context, DoctorActivity.class);
                                            intent.putExtra("Docid", list_Doctor.get(position).get("doctorid")); //医生ID
                                            intent.putExtra("departmentid", list_Doctor.get(position).get("departmentid")); //科室
                                            intent.putExtra("insid", insid); //机构ID
                                            startActivity(intent);
                                        }
                                    });


                                } else {
                                    re1.setVisibility(View.GONE);
                                }

                                //总条数
                                if (Integer.parseInt(message_list.get("total")) <= 3) {
                                    tvSearchDoctorMore.setVisibility(View.GONE);
                                } else {
                                    tvSearchDoctorMore.setVisibility(View.VISIBLE);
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


    //通过机构ID获取相关科室信息
    public void section(String insid1) {
        // Fetches the institution's departments (optype "2", isparent "true") and chooses a layout
        // from how many come back. Unlike the requests above, it never touches the loading dialog.
        if (Network.HttpTest(this)) {
            HomeBaseRequset request = new HomeBaseRequset();
            request.setType("0");
            request.setOptype("2");
            request.setInstruct_id(insid1);
            request.setIsparent("true");
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.BaseSet)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // Errors only show a toast. The department views keep the state they had in
                    // the layout.
                    ToastUtils.showShort(e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int i) {
                    Log.e("hao", "获取机构里热门科室===" + response);
                    HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                    if (list_map.get("Result").equals("true")) {
                        // Here "Message" is the JSON array itself, not an object with a "list" key
                        // as in the other replies. The result replaces list, which the click
                        // handlers index into.
                        list = AnalyticalJSON.getList_zj(list_map.get("Message"));
                        // Seven or more departments use the fixed layout of seven labelled tiles
                        // and hide the grid. Departments after the seventh do not appear on this
                        // screen.
                        if (list.size() >= 7) { //大于等于七个
                            class_choose.setVisibility(View.VISIBLE);
                            info_gridview.setVisibility(View.GONE);
                            info_look.setVisibility(View.GONE);
                            te_1.setText(list.get(0).get("name"));
                            te_2.setText(list.get(1).get("name"));
                            te_3.setText(list.get(2).get("name"));
                            te_4.setText(list.get(3).get("name"));
                            te_5.setText(list.get(4).get("name"));
                            te_6.setText(list.get(5).get("name"));
                            te_7.setText(list.get(6).get("name"));
                            // Each tile image loads the matching department's "image", and the
                            // same resource is used while loading and on error.
                            Glide.with(OrganizationInfoActivity.this).load(list.get(0).get("image")).placeholder(R.mipmap.keshi).error(R.mipmap.keshi).crossFade().into(img1);
                            Glide.with(OrganizationInfoActivity.this).load(list.get(1).get("image")).placeholder(R.mipmap.keshi).error(R.mipmap.keshi).crossFade().into(img2);
                            Glide.with(OrganizationInfoActivity.this).load(list.get(2).get("image")).placeholder(R.mipmap.keshi).error(R.mipmap.keshi).crossFade().into(img3);
                            Glide.with(OrganizationInfoActivity.this).load(list.get(3).get("image")).placeholder(R.mipmap.keshi).error(R.mipmap.keshi).crossFade().into(img4);
                            Glide.with(OrganizationInfoActivity.this).load(list.get(4).get("image")).placeholder(R.mipmap.keshi).error(R.mipmap.keshi).crossFade().into(img5);
                            Glide.with(OrganizationInfoActivity.this).load(list.get(5).get("image")).placeholder(R.mipmap.keshi).error(R.mipmap.keshi).crossFade().into(img6);
                            Glide.with(OrganizationInfoActivity.this).load(list.get(6).get("image")).placeholder(R.mipmap.keshi).error(R.mipmap.keshi).crossFade().into(imageView2);
                        } else if (list.size() == 1) {
                            info_gridview.setNumColumns(1);
                            class_choose.setVisibility(View.GONE);
                            info_gridview.setVisibility(View.VISIBLE);
                            info_look.setVisibility(View.VISIBLE);
                            OrganizationinfoAdapter organizationinfoAdapter = new OrganizationinfoAdapter(list, OrganizationInfoActivity.this);
                            info_gridview.setAdapter(organizationinfoAdapter);
                        } else if (list.size() == 2) {
                            info_gridview.setNumColumns(2);
                            class_choose.setVisibility(View.GONE);
                            info_gridview.setVisibility(View.VISIBLE);
                            info_look.setVisibility(View.VISIBLE);
                            OrganizationinfoAdapter organizationinfoAdapter = new OrganizationinfoAdapter(list, OrganizationInfoActivity.this);
                            info_gridview.setAdapter(organizationinfoAdapter);
                        } else if (list.size() == 3 || list.size() == 5 || list.size() == 6) {
                            info_gridview.setNumColumns(3);
                            class_choose.setVisibility(View.GONE);
                            info_gridview.setVisibility(View.VISIBLE);
                            info_look.setVisibility(View.VISIBLE);
                            OrganizationinfoAdapter organizationinfoAdapter = new OrganizationinfoAdapter(list, OrganizationInfoActivity.this);
                            info_gridview.setAdapter(organizationinfoAdapter);
                        } else if (list.size() == 4) {
                            info_gridview.setNumColumns(4);
                            class_choose.setVisibility(View.GONE);
                            info_gridview.setVisibility(View.VISIBLE);
                            info_look.setVisibility(View.VISIBLE);
                            OrganizationinfoAdapter organizationinfoAdapter = new OrganizationinfoAdapter(list, OrganizationInfoActivity.this);
                            info_gridview.setAdapter(organizationinfoAdapter);
                        } else if (list.size() == 0) {
                            //当集合list为空的时候隐藏布局
                            class_choose.setVisibility(View.GONE);
                            info_gridview.setVisibility(View.GONE);
                            info_look.setVisibility(View.GONE);
                        }
                        // The listener is attached for every successful reply, whatever layout was
                        // chosen. A grid click opens the doctor list for list.get(position), the
                        // same list the adapter shows.
                        info_gridview.setOnItemClickListener(new GridView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent(OrganizationInfoActivity.this, DoctorListActivity.class);
                                intent.putExtra("type_jigou", "type_jigou");//不可见具体标示必须给
                                intent.putExtra("insid", insid); //机构ID
                                // The grid shows list in order, so position n here is list.get(n).
                                intent.putExtra("departd", list.get(position).get("item_id"));  //科室ID
                                intent.putExtra("ed_text_null", "");  //搜索内容
                                intent.putExtra("departd_name", list.get(position).get("name")); //科室名称
                                startActivity(intent);
                            }
                        });
                    } else {
                        ToastUtils.showShort(list_map.get("Message"));
                    }
                }
            });
        }
    }

    //    获取最新咨询
    private void getHotInformation(String insid) {
        // Requests page 1 of this institution's articles, three per page, with type "13" and
        // category "0". Failures only toast and log, and the dialog is not touched.
        if (Network.HttpTest(this)) {
            Article request = new Article();
            request.setPage("1");
            request.setPagesize("3");
            request.setType("13");
            request.setCategary("0");
            request.setInsid(insid);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Article)//获咨讯列表
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            // No raw reply is logged here, unlike the other callbacks. A "Result"
                            // that is not "true" gives a toast with "Message".
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                //热门咨讯部分
                                String lists = message_list.get("list");
                                list_Information = AnalyticalJSON.getList_zj(lists);

                                // An empty list hides the article section, and no adapter or
                                // listener is set.
                                if (list_Information.size() > 0) {
                                    re3.setVisibility(View.VISIBLE);
                                    multiAdapter = new ListMultiAdapter(OrganizationInfoActivity.this, list_Information);
                                    mListViewInformation.setAdapter(multiAdapter);
                                    mListViewInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(OrganizationInfoActivity.this, ArticleInfoActivity.class);
                                            // A tapped article opens ArticleInfoActivity with that
                                            // row's "keyid" passed as "artid".
                                            intent.putExtra("artid", list_Information.get(position).get("keyid"));
                                            startActivity(intent);
                                        }
                                    });


                                } else {
                                    re3.setVisibility(View.GONE);
                                }
                                //总条数
                                if (Integer.parseInt(message_list.get("total")) <= 3) {
                                    tvSearchInformationMore.setVisibility(View.GONE);
                                } else {
                                    tvSearchInformationMore.setVisibility(View.VISIBLE);
                                }

                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });


        }

    }

    //判断是否已收藏
    public void Collection_type(String type,String ctype,String TagetId) {


        // Asks for the favourite state of one target for the stored user, with the type, ctype and
        // target id given by the caller. onCreate passes "3", "0" and the institution id. The
        // reply only sets the button icon.
        if (Network.HttpTest(this)) {
            CollectionBean request = new CollectionBean();
            request.setType(type);
            request.setCtype(ctype);
            // urse_id is "" when no user id is stored, and it is sent as given.
            request.setUserid(urse_id);
            request.setTargetid(TagetId);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Collection)  //收藏列表
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.e("wh", "搜藏====" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                Drawable drawable_yishoucang;
                                Drawable drawable_shoucang;
                                // A "status" of "false" shows the not-favourite icon. Any other
                                // value shows the favourite icon. setBounds is required because
                                // setCompoundDrawables, unlike the WithIntrinsicBounds variant,
                                // draws nothing for a drawable with empty bounds.
                                if(message_list.get("status").equals("false")) {
                                    //收藏
                                    drawable_shoucang = getResources().getDrawable(R.mipmap.shoucang1);
                                    drawable_shoucang.setBounds(0, 0, drawable_shoucang.getMinimumWidth(), drawable_shoucang.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null,drawable_shoucang,null,null);

                                }else {
                                    //已收藏
                                    drawable_yishoucang = getResources().getDrawable(R.mipmap.yishouchang);
                                    drawable_yishoucang.setBounds(0, 0, drawable_yishoucang.getMinimumWidth(), drawable_yishoucang.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null,drawable_yishoucang,null,null);
                                }


                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }


    }

    //搜藏
    public void Collection(String type, String ctype, String TagetId) {
        // Sends the favourite toggle with the given type, ctype and target. The favourite button
        // calls it with "0", "0" and insid. The reply decides the new icon, with no local flag
        // kept.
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
                    .url(MyConstants.Collection)  //收藏
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.e("wh", "搜藏。。。。。"+response);

                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                Drawable drawable_yishoucang;
                                Drawable drawable_shoucang;
                                // A "statusinfo" of "1" means the target is now a favourite and
                                // shows the filled icon. Any other value shows the plain icon.
                                // This reply uses a different key and values from the status reply
                                // in Collection_type.
                                if(message_list.get("statusinfo").equals("1")) {
                                    //已收藏
                                    drawable_yishoucang = getResources().getDrawable(R.mipmap.yishouchang);
                                    drawable_yishoucang.setBounds(0, 0, drawable_yishoucang.getMinimumWidth(), drawable_yishoucang.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null,drawable_yishoucang,null,null);
                                    Log.e("wh", "收藏......");
                                }else {
                                    //取消收藏
                                    drawable_shoucang = getResources().getDrawable(R.mipmap.shoucang1);
                                    drawable_shoucang.setBounds(0, 0, drawable_shoucang.getMinimumWidth(), drawable_shoucang.getMinimumHeight());
                                    topBtnRight2.setCompoundDrawables(null,drawable_shoucang,null,null);
                                    Log.e("wh", "取消收藏......");
                                }


                            } else {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    /**
     * GCJ02 转换为 BD09
     * @param lat  纬度
     * @param lng  经度
     */

    public static void Convert_GCJ02_To_BD09(double lat , double lng){

        double x=lng, y=lat;

        double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(Math.PI * y * 3000.0 / 180.0);

        double theta = Math.atan2(y, x) + 0.000003 * Math.cos(Math.PI * x * 3000.0 / 180.0);
        double mLat = z * Math.cos(theta) + 0.0065;
        double mLng = z * Math.sin(theta) + 0.006;
    }

}
