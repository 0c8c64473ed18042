/*
 * Shows a doctor's details passed in through intent extras, lets the user pick one of their
 * contacts from a popup list loaded from the server, and submits an appointment order. onCreate
 * binds the views, then init builds the popup and its listeners, data fills the header from the
 * extras, and FamilyList loads the contacts. onResume rereads the login state and reloads the
 * contacts. The pay button needs a login and a chosen contact; Order then posts the order as JSON
 * and opens either the payment screen or the appointment details, depending on the returned
 * status. The contact list, the chosen contact id, the POPON flag and the loading dialog are
 * shared between these steps.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.CurrencyBean;
import amaq.tinymed.model.bean.homeRequest.Order;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;
import amaq.tinymed.view.activity.mine.AppointmentInfoActivity;
import amaq.tinymed.view.activity.mine.CommoninfoEditFragment;
import amaq.tinymed.view.adapter.FamilyAdpter;
import amaq.tinymed.view.custom.CircleImageView;
import amaq.tinymed.view.custom.NestedListView;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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
 * 预约
 */

public class AppointmentActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.rl_my_headimg)
    CircleImageView rlMyHeadimg;
    @BindView(R.id.mTvDoctorName)
    TextView mTvDoctorName;
    @BindView(R.id.mTvDoctorClass)
    TextView mTvDoctorClass;
    @BindView(R.id.mTvDoctorJob)
    TextView mTvDoctorJob;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.tv_shanchang)
    TextView tvShanchang;
    @BindView(R.id.tv_shanchang_info)
    TextView tvShanchangInfo;
    @BindView(R.id.item_hospital)
    SuperTextView itemHospital;
    @BindView(R.id.item_people)
    SuperTextView itemPeople;
    @BindView(R.id.item_time)
    SuperTextView itemTime;
    @BindView(R.id.item_money)
    SuperTextView itemMoney;
    @BindView(R.id.ev_feed)
    EditText evFeed;
    @BindView(R.id.btn_pay)
    TextView btnPay;
    @BindView(R.id.v1)
    View v1;
    @BindView(R.id.v2)
    View v2;
    //创建加载提示框
    private ZLoadingDialog dialog;

    /**
     * Popup holding the contact list; contentView is its inflated layout, and btn_add_people and
     * mListView are looked up inside it.
     */
    PopupWindow popupWindow;
    View contentView;
    TextView btn_add_people;
    NestedListView mListView;

    String Docid="";
    String userid="";
    String res_describe="";
    /**
     * contactbasicsid of the contact picked in the popup; it stays empty until a list item is
     * clicked.
     */
    String Contactid="";
    /**
     * Contact rows from the server, replaced on every FamilyList success; list click positions
     * index straight into this list, so it must be the same list the adapter was built from.
     */
    ArrayList<HashMap<String, String>> Message = new ArrayList<>();
    /**
     * Set to "1" once a contact has been picked; the pay button refuses to order while it is still
     * empty.
     */
    String POPON="";

    //判断是否登陆
    boolean IsLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment);
        ButterKnife.bind(this);
        // Order matters here: init must create the dialog and mListView before FamilyList uses
        // them, and data must read userid before FamilyList sends it.
        init();
        data();
        FamilyList(userid);
    }

    public void init() {
        dialog = new ZLoadingDialog(AppointmentActivity.this);
        // The layout is inflated with no parent, so the popup's own size settings below decide its
        // width and height.
        contentView = LayoutInflater.from(this).inflate(R.layout.item_choose_people, null);
        btn_add_people = contentView.findViewById(R.id.btn_add_people);

        mListView= contentView.findViewById(R.id.mListView);

        btn_add_people.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the screen for adding a new contact; when the user returns, onResume
                // reloads the list so the new contact appears in the popup.
                Intent intent = new Intent(AppointmentActivity.this,CommoninfoEditFragment.class);
                intent.putExtra("position","0");
                intent.putExtra("edit","0");
                startActivity(intent);
            }
        });

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        // A background drawable plus focusable lets touches outside the popup and the back key
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);


        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, including one after a contact is picked, restores full window
                // opacity that setlayoutColor dimmed.
                getlayoutColor();
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking a row fills in the display name and the id used by Order, then closes
                // the popup. For example, clicking position 0 uses the nickname and
                // contactbasicsid of the first row from the server.
                POPON="1";
                itemPeople.setRightString(Message.get(position).get("nickname"));
                Contactid=Message.get(position).get("contactbasicsid");
                popupWindow.dismiss();
            }
        });
    }

    public void data() {
        // Login state comes from preferences saved elsewhere; onResume reads it again so a login
        // made after this screen opened is picked up.
        userid= PreferencesUtils.getString(this,"Urse_ID");
        IsLogin=PreferencesUtils.getBoolean(this,"IsLogin");
        Docid=getIntent().getStringExtra("Docid");

        Glide.with(this).load(getIntent().getStringExtra("img")).placeholder(R.mipmap.morentouxiangxiao).error(R.mipmap.morentouxiangxiao).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                rlMyHeadimg.setImageDrawable(resource);
            }
        });

       mTvDoctorName.setText(getIntent().getStringExtra("name"));
        mTvDoctorClass.setText(getIntent().getStringExtra("departname"));
        mTvDoctorJob.setText(getIntent().getStringExtra("jobtitle"));
        // The describescore extra must be a numeric string, or parseFloat throws and the activity
        // fails to start.
        ratingbar.setRating(Float.parseFloat(getIntent().getStringExtra("describescore")));
        tvShanchangInfo.setText(getIntent().getStringExtra("goodat"));

        itemHospital.setRightString(getIntent().getStringExtra("insname"));
        // The date and the time slot are joined with no separator.
        itemTime.setRightString(getIntent().getStringExtra("time")+getIntent().getStringExtra("res_time"));

        // The fee extra must be present. The literal text "null" or an empty string is shown as
        // ￥0, while any other value is shown as given; the raw extra, not the ￥0, is what Order
        // and PayActivity receive.
        if(getIntent().getStringExtra("fee").equals("null")||getIntent().getStringExtra("fee").equals("")){
            itemMoney.setRightString("￥"+"0");
        }else{
            itemMoney.setRightString("￥"+getIntent().getStringExtra("fee"));
        }
    }

    @OnClick({R.id.top_btn_left, R.id.item_people, R.id.btn_pay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.item_people:
                // The same row toggles the popup. Dismissing it here also fires the dismiss
                // listener, so opacity is restored either way.
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                    getlayoutColor();
                }else{
                    // Anchored at the bottom of the window that holds itemPeople, with the window
                    // dimmed while it is open.
                    popupWindow.showAtLocation(itemPeople, Gravity.BOTTOM, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    setlayoutColor();
                }
                break;
            case R.id.btn_pay:
                // Without a login the user is sent to LoginActivity; on return, onResume refreshes
                // IsLogin and userid.
                if(!IsLogin){
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }else{
                    //付款
                    res_describe=evFeed.getText().toString();
                    if(POPON.equals("")){
                        ToastUtils.showShort("请选择预约人");
                    }else{
                        // Docid is sent as regid, and the date and time slot go as separate
                        // fields.
                        Order(Docid,userid, getIntent().getStringExtra("fee"),res_describe,getIntent().getStringExtra("time"),getIntent().getStringExtra("res_time"),Contactid);
                    }
                }
                break;
        }
    }


    /**
     * Shows the loading dialog, then builds the order and posts it as JSON when Network.HttpTest
     * passes; with no network it just hides the dialog again. The response is routed by its nested
     * statusinfo field.
     */
    public void Order(String regid, final String userid,String money,String res_describe,String res_date,String res_time,String Contactid) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        if(Network.HttpTest(this)){
            Order bean = new Order();
            // Fixed type and ordertype codes are sent with every appointment order from this
            // screen.
            bean.setType("2");
            bean.setOrdertype("1");
            bean.setRegid(regid);
            bean.setUserid(userid);
            bean.setOrdermoney(money);
            bean.setRes_describe(res_describe);
            bean.setRes_date(res_date);
            bean.setRes_time(res_time);
            bean.setContactid(Contactid);
            Log.e("uh", new Gson().toJson(bean));
            OkHttpUtils.postString().content(new Gson().toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8")).url(MyConstants.Order).build().execute(
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int i) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }

                        @Override
                        public void onResponse(String response, int i) {
                            Log.e("whhao","创建订单===="+response);
                            HashMap<String,String> list_map = AnalyticalJSON.getHashMap(response);
                            // A success response carries a nested JSON object in Message, which is
                            // parsed again; this local map hides the contact list field of the
                            // same name.
                            if(list_map.get("Result").equals("true")){
                                HashMap<String,String> Message = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // Status "1" means payment is due: the server's returnmsg is
                                // passed on as the order number, together with the fee and Docid,
                                // and this screen closes.
                                if(Message.get("statusinfo").equals("1")){
                                    Intent intent=new Intent(AppointmentActivity.this,PayActivity.class);
                                    intent.putExtra("fee",getIntent().getStringExtra("fee"));
                                    intent.putExtra("orderno",Message.get("returnmsg"));
                                    intent.putExtra("ctype","1");
                                    intent.putExtra("regid",Docid);
                                    startActivity(intent);
                                    finish();
                                }else if(Message.get("statusinfo").equals("2")||Message.get("statusinfo").equals("3")){
                                    ToastUtils.showShort("不需要支付");
                                    Intent intent=new Intent(AppointmentActivity.this,AppointmentInfoActivity.class);
                                    intent.putExtra("TYPE","2_1");
                                    intent.putExtra("orderno",Message.get("returnmsg"));
                                    intent.putExtra("regid",Docid);
                                    startActivity(intent);
                                    finish();
                                }else{
                                    // Any other status shows returnmsg as the error text and keeps
                                    // the user here to try again.
                                    ToastUtils.showShort(Message.get("returnmsg"));
                                }
                                dialog.dismiss();
                            }else{
                                //失败，获取Message的数据，提示信息。
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    }
            );
        }else{
            dialog.dismiss();
        }
    }

    /**
     * Fetches the user's contacts and rebuilds the popup list. An empty result clears the adapter,
     * so old rows cannot be clicked against the new, empty Message list.
     */
    public void FamilyList(String userid) {

        if(Network.HttpTest(this)){
            CurrencyBean bean = new CurrencyBean();
            // Type "0" is sent with userid to the contact endpoint.
            bean.setType("0");
            bean.setUserid(userid);
            OkHttpUtils.postString().content(new Gson().toJson(bean)).mediaType(MediaType.parse("application/json; charset=utf-8")).url(MyConstants.Contact).build().execute(
                    new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("whhao","我的家人===="+e.getLocalizedMessage());
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("whhao","我的家人==="+response);
                            HashMap<String,String> list_map = AnalyticalJSON.getHashMap(response);
                            if(list_map.get("Result").equals("true")){
                                // Replacing the field here keeps the item click handler in step
                                // with the adapter built just below.
                                Message = AnalyticalJSON.getList_zj(list_map.get("Message"));
                                if(Message.size()>0){
                                    FamilyAdpter familyAdpter=new FamilyAdpter(Message,AppointmentActivity.this);
                                    mListView.setAdapter(familyAdpter);
                                }else{
                                    mListView.setAdapter(null);
                                }
                                dialog.dismiss();
                            }else{
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                            }
                        }
                    }
            );
        }else{
            dialog.dismiss();
        }
    }


    //背景变暗
    protected void setlayoutColor() {
        // Dims the whole activity window to 70% opacity while the popup is open; getlayoutColor
        // sets it back to 1.0.
        Float f = 0.1f;
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.7f;
        getWindow().setAttributes(lp);

    }

    //恢复背景的颜色
    protected void getlayoutColor() {

        Float f = 1.0f;
        // Reads the current attributes and sets them back, since only setAttributes applies the
        // changed alpha.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = f;
        getWindow().setAttributes(lp);

    }

    @Override
    protected void onResume() {
        super.onResume();
        userid= PreferencesUtils.getString(this,"Urse_ID");
        IsLogin=PreferencesUtils.getBoolean(this,"IsLogin");
        // Runs after onCreate and after every return to this screen, so the list reflects contacts
        // added or changed elsewhere.
        FamilyList(userid);
    }
}
