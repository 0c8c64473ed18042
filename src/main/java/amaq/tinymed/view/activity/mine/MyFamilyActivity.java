/*
 * Shows the signed-in user's family members as pages in a ViewPager, with the selected member's
 * basic info, health details and visit records below it. FamilyList posts a type "0" request with
 * the user id to MyConstants.Contact and fills the pager from the returned list. Familycontext
 * posts a type "1" request with a contact id to the same URL and fills the tables. The index poi
 * is shared by the tap handler, ViewPageListener and the edit buttons. onResume resets poi and
 * reloads the list, so data edited on other screens shows up on return.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.RotationPageTransformer;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.CurrencyBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.adapter.MedicalRecordsAdapter;
import amaq.tinymed.view.adapter.MyPagerAdapter;
import amaq.tinymed.view.custom.NestedListView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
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
 * 我的家人
 */

public class MyFamilyActivity extends BaseActivity {


    @BindView(R.id.Lin_jbxx)
    LinearLayout LinJbxx;
    @BindView(R.id.Lin_jkjbxx)
    LinearLayout LinJkjbxx;
    @BindView(R.id.Lin_jiben)
    LinearLayout LinJiben;
    @BindView(R.id.Lin_jiankang)
    LinearLayout LinJiankang;
    @BindView(R.id.Lin_jl)
    LinearLayout LinJl;
    /**
     * Touches on this layout are forwarded to the ViewPager in initView, so a swipe that starts
     * here also moves the pager.
     */
    @BindView(R.id.relativelayout)
    RelativeLayout relativelayout;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.people_management)
    TextView peopleManagement;
    @BindView(R.id.ViewPager)
    android.support.v4.view.ViewPager ViewPager;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.item_edit_common)
    TextView itemEditCommon;
    @BindView(R.id.item_edit_health)
    TextView itemEditHealth;
    /**
     * tv1 to tv10 show the basic fields of the selected member, filled as-is in Familycontext.
     */
    @BindView(R.id.tv1)
    TextView tv1;
    @BindView(R.id.tv2)
    TextView tv2;
    @BindView(R.id.tv3)
    TextView tv3;
    @BindView(R.id.tv4)
    TextView tv4;
    @BindView(R.id.tv5)
    TextView tv5;
    @BindView(R.id.tv6)
    TextView tv6;
    @BindView(R.id.tv7)
    TextView tv7;
    @BindView(R.id.tv8)
    TextView tv8;
    @BindView(R.id.tv9)
    TextView tv9;
    @BindView(R.id.tv10)
    TextView tv10;
    @BindView(R.id.table1)
    TableLayout table1;
    /**
     * Tv1 to Tv12 show the health fields of the selected member; a field whose value is the text
     * "null" is shown blank.
     */
    @BindView(R.id.tv_1)
    TextView Tv1;
    @BindView(R.id.tv_2)
    TextView Tv2;
    @BindView(R.id.tv_3)
    TextView Tv3;
    @BindView(R.id.tv_4)
    TextView Tv4;
    @BindView(R.id.tv_5)
    TextView Tv5;
    @BindView(R.id.tv_6)
    TextView Tv6;
    @BindView(R.id.tv_7)
    TextView Tv7;
    @BindView(R.id.tv_8)
    TextView Tv8;
    @BindView(R.id.tv_9)
    TextView Tv9;
    @BindView(R.id.table2)
    TableLayout table2;
    /**
     * Lists the selected member's visit records; tapping a row opens DoctorActivity for that
     * record's docid.
     */
    @BindView(R.id.mListView)
    NestedListView mListView;
    /**
     * Shown only when the member list comes back empty, in place of LinZong.
     */
    @BindView(R.id.Lin_jr)
    LinearLayout LinJr;
    @BindView(R.id.add_people)
    TextView addPeople;
    @BindView(R.id.tv_10)
    TextView Tv10;
    @BindView(R.id.tv_11)
    TextView Tv11;
    @BindView(R.id.tv_12)
    TextView Tv12;
    @BindView(R.id.table3)
    TableLayout table3;
    /**
     * Shown only when at least one family member was returned.
     */
    @BindView(R.id.Lin_zong)
    LinearLayout LinZong;

    /**
     * Kept as a field so the anonymous listeners and callbacks can start activities and read
     * ViewConfiguration without naming the outer class.
     */
    private Context context = this;
    /**
     * Filled from preferences under "Urse_ID" in initView and sent as the user id in every list
     * request.
     */
    String urse_id = "";
    private MyPagerAdapter mPagerAdapter;
    /**
     * One map per family member, in pager order; replaced on each successful list load, and poi
     * indexes into it.
     */
    ArrayList<HashMap<String, String>> Message = new ArrayList<>();
    /**
     * Basic fields of the member last loaded by Familycontext; the edit buttons copy them into
     * their intents, so they hold the last successful detail load, which may lag a page change
     * still in flight.
     */
    HashMap<String, String> Contactbasics_map = new HashMap<>();
    /**
     * Health fields from the same detail load, read by the edit buttons.
     */
    HashMap<String, String> Contactdetail_map = new HashMap<>();
    private ZLoadingDialog dialog;
    /**
     * Half the screen width in pixels, set in initView; taps right of it move forward, taps left
     * of it move back.
     */
    int centerX = 0;
    /**
     * Index of the current member page; set by taps and by ViewPageListener, reset to 0 in
     * onResume.
     */
    int poi = 0;
    /**
     * X position of the last ACTION_DOWN, kept so ACTION_UP can tell a tap from a swipe.
     */
    float downX;
    /**
     * Visit records of the selected member, replaced on each detail load; the row click listener
     * reads this field at click time.
     */
    ArrayList<HashMap<String, String>> reservation_list = new ArrayList<>();


    /**
     * ButterKnife.bind must come before initView, because initView uses the bound views at once.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_family);     //设置页面布局
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {

        // The window width sets centerX; for example a 1080 px wide screen gives centerX = 540.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels; // 屏幕宽度（像素）
        centerX = width / 2;

        //初始化进度条
        dialog = new ZLoadingDialog(this);
        // Read before FamilyList runs below, since the list request needs it.
        urse_id = PreferencesUtils.getString(this, "Urse_ID");
        // The transformer is applied to each page as the pager scrolls; true asks the pager to
        // draw pages in reverse order.
        ViewPager.setPageTransformer(true, new RotationPageTransformer());
        // Keeps up to seven pages on each side of the current one built, so nearby pages are not
        // torn down and rebuilt during flips.
        ViewPager.setOffscreenPageLimit(7);

        // Returns whatever the pager's own dispatch returns, so the layout consumes the event only
        // when the pager does.
        relativelayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return ViewPager.dispatchTouchEvent(event);
            }
        });

        // First list load; onResume, which runs after onCreate, also calls FamilyList.
        FamilyList(urse_id);

        // Turns a tap on the pager into a page flip by screen half, while leaving swipes to the
        // pager itself.
        ViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN://手指按下
                        downX = event.getX();
                        break;
                    case MotionEvent.ACTION_UP:
                        // If the finger moved more than the system touch slop between down and up,
                        // the gesture is a swipe and the pager's own paging handles it.
                        if (Math.abs(event.getX() - downX) > ViewConfiguration.get(context).getScaledTouchSlop()) {
                            break;//滑动由ViewPager自己翻页, 只有点击才按左右半屏翻页
                        }
                        // Right-half tap moves forward only while poi is below the last index;
                        // with three members and poi at 2 nothing happens. A tap exactly on
                        // centerX matches neither branch.
                        if (downX > centerX) {
                            if (poi < Message.size() - 1) {
                                poi++;
                                // setCurrentItem also fires onPageSelected, which sets poi again
                                // to the same value and loads that member's details.
                                ViewPager.setCurrentItem(poi);
                                Log.e("tag--", "增加===" + poi);
                            }

                        } else if (downX < centerX) {

                            // Left-half tap moves back only while poi is above 0, so the first
                            // page stays put.
                            if (poi > 0) {
                                poi--;

                                ViewPager.setCurrentItem(poi);
                                Log.e("tag--", "减少===" + poi);
                            }


                        }


                        break;
                }

                // Returning false lets the pager still handle the event, which it needs for drag
                // paging.
                return false;
            }
        });

    }


    /**
     * Handles the back button, family management, the two edit buttons and the add button.
     */
    @OnClick({R.id.top_btn_left, R.id.people_management, R.id.item_edit_common, R.id.item_edit_health, R.id.add_people})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.people_management:
                //家人管理
                Intent intent_management = new Intent(context, FamilyManagementActivituy.class);
                startActivity(intent_management);
                break;
            case R.id.item_edit_common:
                // With no members there is no contact to edit, so the tap does nothing; otherwise
                // the id and head picture come from the current page's entry in Message.
                if (Message.size() > 0) {
                    Intent add_intent = new Intent(context, CommoninfoEditFragment.class);
                    // The two edit buttons build the same intent and differ only in the "position"
                    // extra, "0" here and "1" for the health button.
                    add_intent.putExtra("position", "0");
                    add_intent.putExtra("edit", "1");     //1表示修改，0表示添加
                    add_intent.putExtra("contactid", Message.get(poi).get("contactbasicsid"));
                    add_intent.putExtra("headpic", Message.get(poi).get("headpic"));
                    add_intent.putExtra("nickname", Contactbasics_map.get("nickname"));
                    add_intent.putExtra("sex", Contactbasics_map.get("sex"));
                    add_intent.putExtra("age", Contactbasics_map.get("age"));
                    add_intent.putExtra("nation", Contactbasics_map.get("nation"));
                    add_intent.putExtra("profession", Contactbasics_map.get("profession"));
                    add_intent.putExtra("marriage", Contactbasics_map.get("marriage"));
                    add_intent.putExtra("domicile", Contactbasics_map.get("domicile"));
                    add_intent.putExtra("idcard", Contactbasics_map.get("idcard"));
                    add_intent.putExtra("phone", Contactbasics_map.get("phone"));
                    add_intent.putExtra("remark", Contactbasics_map.get("remark"));
                    add_intent.putExtra("birthday", Contactbasics_map.get("birthday"));
                    add_intent.putExtra("healthystatus", Contactdetail_map.get("healthystatus"));
                    add_intent.putExtra("isinfectious", Contactdetail_map.get("isinfectious"));
                    add_intent.putExtra("isaccination", Contactdetail_map.get("isaccination"));
                    add_intent.putExtra("isallergy", Contactdetail_map.get("isallergy"));
                    add_intent.putExtra("istraumatic", Contactdetail_map.get("istraumatic"));
                    add_intent.putExtra("isoperation", Contactdetail_map.get("isoperation"));
                    add_intent.putExtra("istransfusion", Contactdetail_map.get("istransfusion"));
                    add_intent.putExtra("isfamilialdisease", Contactdetail_map.get("isfamilialdisease"));
                    add_intent.putExtra("issmoking", Contactdetail_map.get("issmoking"));
                    add_intent.putExtra("quitsmoking", Contactdetail_map.get("quitsmoking"));
                    add_intent.putExtra("isdrinkwine", Contactdetail_map.get("isdrinkwine"));
                    add_intent.putExtra("quitdrinking", Contactdetail_map.get("quitdrinking"));
                    startActivity(add_intent);
                }


                break;
            case R.id.item_edit_health:
                // Same guard as the other edit button: nothing happens while the member list is
                // empty.
                if (Message.size() > 0) {
                    Intent intent1 = new Intent(context, CommoninfoEditFragment.class);
                    intent1.putExtra("position", "1");
                    intent1.putExtra("edit", "1");     //1表示修改，0表示添加
                    intent1.putExtra("contactid", Message.get(poi).get("contactbasicsid"));
                    intent1.putExtra("headpic", Message.get(poi).get("headpic"));
                    intent1.putExtra("nickname", Contactbasics_map.get("nickname"));
                    intent1.putExtra("sex", Contactbasics_map.get("sex"));
                    intent1.putExtra("age", Contactbasics_map.get("age"));
                    intent1.putExtra("nation", Contactbasics_map.get("nation"));
                    intent1.putExtra("profession", Contactbasics_map.get("profession"));
                    intent1.putExtra("marriage", Contactbasics_map.get("marriage"));
                    intent1.putExtra("domicile", Contactbasics_map.get("domicile"));
                    intent1.putExtra("idcard", Contactbasics_map.get("idcard"));
                    intent1.putExtra("phone", Contactbasics_map.get("phone"));
                    intent1.putExtra("remark", Contactbasics_map.get("remark"));
                    intent1.putExtra("birthday", Contactbasics_map.get("birthday"));
                    intent1.putExtra("healthystatus", Contactdetail_map.get("healthystatus"));
                    intent1.putExtra("isinfectious", Contactdetail_map.get("isinfectious"));
                    intent1.putExtra("isaccination", Contactdetail_map.get("isaccination"));
                    intent1.putExtra("isallergy", Contactdetail_map.get("isallergy"));
                    intent1.putExtra("istraumatic", Contactdetail_map.get("istraumatic"));
                    intent1.putExtra("isoperation", Contactdetail_map.get("isoperation"));
                    intent1.putExtra("istransfusion", Contactdetail_map.get("istransfusion"));
                    intent1.putExtra("isfamilialdisease", Contactdetail_map.get("isfamilialdisease"));
                    intent1.putExtra("issmoking", Contactdetail_map.get("issmoking"));
                    intent1.putExtra("quitsmoking", Contactdetail_map.get("quitsmoking"));
                    intent1.putExtra("isdrinkwine", Contactdetail_map.get("isdrinkwine"));
                    intent1.putExtra("quitdrinking", Contactdetail_map.get("quitdrinking"));
                    startActivity(intent1);
                }

                break;
            case R.id.add_people:
                //添加家人
                Intent intent = new Intent(context, CommoninfoEditFragment.class);
                intent.putExtra("position", "0");
                intent.putExtra("edit", "0");     //1表示修改，0表示添加
                startActivity(intent);
                break;

        }
    }

    /*
 我的家人列表
  */
    public void FamilyList(String userid) {
        //启动进度条
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY).show();
        // Without a network connection the dialog is closed and nothing else changes, so Message
        // and the visible pages keep their previous contents.
        if (Network.HttpTest(this)) {
            // Type "0" with the user id asks the Contact endpoint for the member list.
            CurrencyBean doctorlistBean = new CurrencyBean();
            doctorlistBean.setType("0");
            doctorlistBean.setUserid(userid);
            // Sends the bean serialized by Gson as a JSON body; the callbacks run later and must
            // close the dialog on every path.
            OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Contact)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // On a failed request the error text is shown as a toast and the
                            // dialog is closed; the current data stays as it was.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("whhao", "我的家人====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "我的家人===" + response);

                            // The top-level response is read as a flat map; "Result" holds the
                            // text "true" on success and "Message" holds the payload or an error
                            // text.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);

                            if (list_map.get("Result").equals("true")) {
                                // The whole list is replaced, so any index into the old list,
                                // including poi, is only valid again once it is within the new
                                // size.
                                Message = AnalyticalJSON.getList_zj(list_map.get("Message"));

                                if (Message.size() > 0) {
                                    // A new adapter is built on each load, which makes the pager
                                    // show page 0 of the fresh list.
                                    mPagerAdapter = new MyPagerAdapter(Message, MyFamilyActivity.this);
                                    ViewPager.setAdapter(mPagerAdapter);
                                    // The listener is added on every load, so clearing first keeps
                                    // only one and stops page changes from triggering more than
                                    // one detail request.
                                    ViewPager.clearOnPageChangeListeners();     //每次加载只留一个监听
                                    ViewPager.addOnPageChangeListener(new ViewPageListener());
                                    // The first member's details are loaded to match the page the
                                    // new adapter shows.
                                    Familycontext(Message.get(0).get("contactbasicsid"));

                                    LinZong.setVisibility(View.VISIBLE);
                                    LinJr.setVisibility(View.GONE);

                                } else {
                                    // An empty adapter is still set so that pages from an earlier
                                    // load do not stay on screen.
                                    mPagerAdapter = new MyPagerAdapter(Message, MyFamilyActivity.this);
                                    ViewPager.setAdapter(mPagerAdapter);

                                    LinZong.setVisibility(View.GONE);
                                    LinJr.setVisibility(View.VISIBLE);
                                }

                                dialog.dismiss();


                            } else {
                                // On a non-"true" result, the server's Message text is shown as
                                // the toast.
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }

                    });
        } else {
            // Same no-network path as above: only the dialog is closed.
            dialog.dismiss();
        }
    }

    /*
       我的家人详情
        */
    public void Familycontext(String contactid) {
        //启动进度条
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY).show();
        // Mirrors FamilyList but with type "1" and the contact id, returning one member's full
        // record.
        if (Network.HttpTest(this)) {
            CurrencyBean doctorlistBean = new CurrencyBean();
            doctorlistBean.setType("1");
            doctorlistBean.setContactid(contactid);
            OkHttpUtils.postString().content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Contact)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("whhao", "家人详情====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao", "家人详情===" + response);

                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // The payload is a nested object: Message holds contactinfo, which
                            // holds contactbasics and contactdetail, plus reservationlist beside
                            // contactinfo.
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> Message_map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // If the payload map is empty, the tables and both field maps keep
                                // the previous member's values.
                                if (Message_map.size() > 0) {
                                    HashMap<String, String> Contactinfo_map = AnalyticalJSON.getHashMap(Message_map.get("contactinfo"));
                                    // Replaces the map the edit buttons read, so after this line
                                    // they send this member's basic fields.
                                    Contactbasics_map = AnalyticalJSON.getHashMap(Contactinfo_map.get("contactbasics"));

                                    //基本信息
                                    tv1.setText(Contactbasics_map.get("nickname"));
                                    tv2.setText(Contactbasics_map.get("sex"));
                                    tv3.setText(Contactbasics_map.get("age"));
                                    tv4.setText(Contactbasics_map.get("nation"));
                                    tv5.setText(Contactbasics_map.get("profession"));
                                    tv6.setText(Contactbasics_map.get("marriage"));
                                    tv7.setText(Contactbasics_map.get("domicile"));
                                    tv8.setText(Contactbasics_map.get("idcard"));
                                    tv9.setText(Contactbasics_map.get("phone"));
                                    tv10.setText(Contactbasics_map.get("remark"));

                                    //健康状态
                                    Contactdetail_map = AnalyticalJSON.getHashMap(Contactinfo_map.get("contactdetail"));

                                    // Each health field is compared with the literal text "null"
                                    // and shown blank in that case; the basic fields above are set
                                    // without this check.
                                    if (!Contactdetail_map.get("healthystatus").equals("null")) {
                                        Tv1.setText(Contactdetail_map.get("healthystatus"));
                                    } else {
                                        Tv1.setText("");
                                    }
                                    if (!Contactdetail_map.get("isinfectious").equals("null")) {
                                        Tv2.setText(Contactdetail_map.get("isinfectious"));
                                    } else {
                                        Tv2.setText("");
                                    }
                                    if (!Contactdetail_map.get("isaccination").equals("null")) {
                                        Tv3.setText(Contactdetail_map.get("isaccination"));
                                    } else {
                                        Tv3.setText("");
                                    }
                                    if (!Contactdetail_map.get("isallergy").equals("null")) {
                                        Tv4.setText(Contactdetail_map.get("isallergy"));
                                    } else {
                                        Tv4.setText("");
                                    }
                                    if (!Contactdetail_map.get("istraumatic").equals("null")) {
                                        Tv5.setText(Contactdetail_map.get("istraumatic"));
                                    } else {
                                        Tv5.setText("");
                                    }
                                    if (!Contactdetail_map.get("isoperation").equals("null")) {
                                        Tv6.setText(Contactdetail_map.get("isoperation"));
                                    } else {
                                        Tv6.setText("");
                                    }
                                    if (!Contactdetail_map.get("istransfusion").equals("null")) {
                                        Tv7.setText(Contactdetail_map.get("istransfusion"));
                                    } else {
                                        Tv7.setText("");
                                    }
                                    if (!Contactdetail_map.get("isfamilialdisease").equals("null")) {
                                        Tv8.setText(Contactdetail_map.get("isfamilialdisease"));
                                    } else {
                                        Tv8.setText("");
                                    }
                                    if (!Contactdetail_map.get("issmoking").equals("null")) {
                                        Tv9.setText(Contactdetail_map.get("issmoking"));
                                    } else {
                                        Tv9.setText("");
                                    }
                                    if (!Contactdetail_map.get("quitsmoking").equals("null")) {
                                        Tv10.setText(Contactdetail_map.get("quitsmoking"));
                                    } else {
                                        Tv10.setText("");
                                    }
                                    if (!Contactdetail_map.get("isdrinkwine").equals("null")) {
                                        Tv11.setText(Contactdetail_map.get("isdrinkwine"));
                                    } else {
                                        Tv11.setText("");
                                    }
                                    if (!Contactdetail_map.get("quitdrinking").equals("null")) {
                                        Tv12.setText(Contactdetail_map.get("quitdrinking"));
                                    } else {
                                        Tv12.setText("");
                                    }

                                }
                                //就诊记录表
                                reservation_list.clear();
                                // The visit list is read even when the payload map was empty.
                                reservation_list = AnalyticalJSON.getList_zj(Message_map.get("reservationlist"));
                                // With no records the visit section is hidden; otherwise a new
                                // adapter and row listener are set each time.
                                if (reservation_list.size() != 0) {
                                    MedicalRecordsAdapter medicalRecordsAdapter = new MedicalRecordsAdapter(reservation_list, MyFamilyActivity.this);
                                    mListView.setAdapter(medicalRecordsAdapter);
                                    LinJl.setVisibility(View.VISIBLE);
                                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(context, DoctorActivity.class);
                                            // The row position indexes reservation_list, which at
                                            // click time is the same list given to the adapter set
                                            // just above.
                                            intent.putExtra("Docid", reservation_list.get(position).get("docid"));
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    LinJl.setVisibility(View.GONE);
                                }


                                // Closed after the tables and the visit list are updated, on the
                                // success path.
                                dialog.dismiss();


                            } else {
                                // On a non-"true" result the server's message is shown and the
                                // screen is left unchanged.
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
     * Runs after onCreate and on each return from the edit, add or management screens, so the list
     * always reflects the latest server data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //初始化数据
        poi = 0;
        // poi is reset before reloading because the new adapter starts at page 0.
        FamilyList(urse_id);
    }

    /**
     * Only onPageSelected does any work; scroll progress and state changes are ignored.
     */
    public class ViewPageListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps poi matched to the page reached by a swipe or by setCurrentItem, then loads
            // that member's details.
            poi = position;
            Familycontext(Message.get(position).get("contactbasicsid"));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
