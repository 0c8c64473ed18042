/*
 * Shows one appointment order's details and the actions allowed for its current status. onCreate
 * reads TYPE, orderno and regid from the launching Intent. initView then applies a first layout
 * from TYPE, and OrderCotext posts the order number to MyConstants.Order. The reply fills the
 * doctor, patient, hospital, payment and refund views, and the server's status text sets the final
 * layout. The parsed maps, the phone number and the map coordinates are kept in fields that
 * onViewClicked reads later to start payment, refund, evaluation, rebooking, calling or
 * navigation. clear_order sends a cancel request and reloads on success; resultFlag records that
 * the order changed, so leaving the screen returns result code 1.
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
import amaq.tinymed.view.activity.home.DoctorActivity;
import amaq.tinymed.view.activity.home.PayActivity;
import amaq.tinymed.view.custom.CircleImageView;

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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.alertview.AlertView;
import com.bigkoo.alertview.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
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

import okhttp3.Call;
import okhttp3.MediaType;

// 预约订单
public class AppointmentInfoActivity extends BaseActivity {


    /**
     * Refund amount block; initView and the status branches show it only for the refund states
     * (TYPE "5", 已退款 and 退款中) and hide it in every other branch.
     */
    @BindView(R.id.mLlBackMoney)
    LinearLayout mLlBackMoney;
    /**
     * Action buttons, btnCancel through btnAgain; each status branch decides which are visible,
     * and onViewClicked maps each id to its action.
     */
    @BindView(R.id.btn_cancel)
    TextView btnCancel;
    @BindView(R.id.btn_delete)
    TextView btnDelete;
    @BindView(R.id.btn_see_pay)
    TextView btnSeePay;
    @BindView(R.id.btn_tuikuan)
    TextView btnTuikuan;
    @BindView(R.id.btn_jindu)
    TextView btnJindu;
    @BindView(R.id.btn_commit)
    TextView btnCommit;
    @BindView(R.id.btn_again)
    TextView btnAgain;
    /**
     * Tapping this row opens DoctorActivity with regid as the Docid extra, the same target
     * btnAgain uses.
     */
    @BindView(R.id.Lin_rr)
    LinearLayout LinRr;
    /**
     * Rows of the same detail list as LlOrder1 to LlOrder9; no branch in this class ever makes
     * LlOrder11 visible, and only the completed branch of the reply shows LlOrder10.
     */
    @BindView(R.id.Ll_order10)
    RelativeLayout LlOrder10;
    @BindView(R.id.Ll_order11)
    RelativeLayout LlOrder11;
    @BindView(R.id.mTvDoctorName)
    TextView mTvDoctorName;
    @BindView(R.id.br_name)
    TextView brName;
    @BindView(R.id.br_time)
    TextView brTime;
    @BindView(R.id.mTvDoctorClass)
    TextView mTvDoctorClass;
    @BindView(R.id.mTvDoctorJob)
    TextView mTvDoctorJob;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.tv_shanchang_info)
    TextView tvShanchangInfo;
    @BindView(R.id.tv_hospital_name)
    TextView tvHospitalName;
    @BindView(R.id.tv_hospital_address)
    TextView tvHospitalAddress;
    @BindView(R.id.tv_illness_info)
    TextView tvIllnessInfo;
    /**
     * Detail rows shown or hidden per status: 待付款 keeps rows 1 to 3, 待确认 rows 1 to 7, 待就诊 rows 1
     * to 8 and 待评价 rows 1 to 9.
     */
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
    @BindView(R.id.Ll_order6)
    RelativeLayout LlOrder6;
    @BindView(R.id.Ll_order7)
    RelativeLayout LlOrder7;
    @BindView(R.id.Ll_order8)
    RelativeLayout LlOrder8;
    @BindView(R.id.Ll_order9)
    RelativeLayout LlOrder9;
    /**
     * Filled with refundremark only when the reply carries refund info; otherwise it keeps the
     * layout's text.
     */
    @BindView(R.id.tv_back_money)
    TextView tvBackMoney;
    /**
     * Refund reason block, visible only together with mLlBackMoney in the refund states.
     */
    @BindView(R.id.Lin_tuikuanliyou)
    LinearLayout LinTuikuanliyou;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    /**
     * Status header: tvStateInfo holds the status title, tvStateInfo1 a hint line and ivStateInfo1
     * the matching icon; initView sets all three first, and each reply sets them again.
     */
    @BindView(R.id.tv_state_info)
    TextView tvStateInfo;
    @BindView(R.id.tv_state_info1)
    TextView tvStateInfo1;
    @BindView(R.id.iv_state_info1)
    ImageView ivStateInfo1;
    /**
     * Tapping this offers a choice of two map apps and opens the hospital's coordinates in the
     * chosen one.
     */
    @BindView(R.id.tv_to_address)
    TextView tvToAddress;
    /**
     * Doctor avatar, loaded through Glide from basedata's datasrc URL.
     */
    @BindView(R.id.rl_my_headimg)
    CircleImageView rlMyHeadimg;
    @BindView(R.id.tv_shanchang)
    TextView tvShanchang;
    /**
     * Dials the hospital phone from the last reply, after the call permission is granted.
     */
    @BindView(R.id.tv_hospital_connect)
    TextView tvHospitalConnect;
    /**
     * LlOrderTv1 to LlOrderTv10 receive, in order: order number, order date, pay amount, pay time,
     * pay method, coupon, real amount, confirm time, cure time and remarks.
     */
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
    @BindView(R.id.Ll_order_tv6)
    TextView LlOrderTv6;
    @BindView(R.id.Ll_order_tv7)
    TextView LlOrderTv7;
    @BindView(R.id.Ll_order_tv8)
    TextView LlOrderTv8;
    @BindView(R.id.Ll_order_tv9)
    TextView LlOrderTv9;
    @BindView(R.id.Ll_order_tv10)
    TextView LlOrderTv10;
    @BindView(R.id.Ll_order_tv11)
    TextView LlOrderTv11;
    @BindView(R.id.iv_progress1)
    ImageView ivProgress1;
    @BindView(R.id.iv_progress2)
    ImageView ivProgress2;
    @BindView(R.id.iv_progress3)
    ImageView ivProgress3;
    /**
     * t1 to t3 show the status text of the first three refund steps, each colored by that step's
     * status.
     */
    @BindView(R.id.t1)
    TextView t1;
    @BindView(R.id.t2)
    TextView t2;
    @BindView(R.id.t3)
    TextView t3;
    /**
     * tm1 to tm3 show the times of the same three refund steps.
     */
    @BindView(R.id.tm1)
    TextView tm1;
    @BindView(R.id.tm2)
    TextView tm2;
    @BindView(R.id.tm3)
    TextView tm3;
    /**
     * A single loading dialog shared by OrderCotext and clear_order; each shows it before sending
     * and dismisses it on error, on each reply branch, and when no network is reported.
     */
    private ZLoadingDialog dialog;
    /**
     * Created in onCreate and bound to this activity; the call-permission request in onViewClicked
     * uses it.
     */
    private RxPermissions rxPermissions;
    /**
     * Status key from the launching Intent; initView compares it with "1", "2_1", "2_2", "3", "4"
     * and "5".
     */
    private String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound before initView touches them, and dialog is created before OrderCotext
        // shows it; reordering these lines would leave null fields at first use.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_appointment_info);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        rxPermissions = new RxPermissions(this);
        // initView calls type.equals, so the launching Intent must carry a TYPE extra; orderno and
        // regid are likewise replaced by whatever those extras hold.
        Intent intent = getIntent();
        if (intent != null) {
            type = intent.getStringExtra("TYPE");
            orderno = intent.getStringExtra("orderno");
            regid = intent.getStringExtra("regid");
        }
        // initView gives an immediate layout from TYPE; the reply to OrderCotext later overrides
        // it from the server's statusstr.
        initView();
        OrderCotext(orderno);
    }


    /**
     * Lays out the header, detail rows and buttons for the TYPE key before any data arrives. It
     * only hides rows and shows buttons and never hides a button. A TYPE matching no branch leaves
     * the layout's defaults untouched.
     */
    private void initView() {
        if (type.equals("1")) {
            tvStateInfo.setText("待付款");
            tvStateInfo1.setText("请您尽快付款，按时就诊");
            ivStateInfo1.setImageResource(R.mipmap.ddxqdaifukuan);
            LinTuikuanliyou.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);
            LlOrder4.setVisibility(View.GONE);
            LlOrder5.setVisibility(View.GONE);
            LlOrder6.setVisibility(View.GONE);
            LlOrder7.setVisibility(View.GONE);
            LlOrder8.setVisibility(View.GONE);
            LlOrder9.setVisibility(View.GONE);
            LlOrder10.setVisibility(View.GONE);
            LlOrder11.setVisibility(View.GONE);
            btnCancel.setVisibility(View.VISIBLE);
            btnSeePay.setVisibility(View.VISIBLE);
        } else if (type.equals("2_1")) {
            tvStateInfo.setText("待确认");
            tvStateInfo1.setText("请您确认时间，按时就诊");
            ivStateInfo1.setImageResource(R.mipmap.yyxqdaiqueren);
            LinTuikuanliyou.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);
            LlOrder8.setVisibility(View.GONE);
            LlOrder9.setVisibility(View.GONE);
            LlOrder10.setVisibility(View.GONE);
            LlOrder11.setVisibility(View.GONE);
            btnTuikuan.setVisibility(View.VISIBLE);
        } else if (type.equals("2_2")) {
            tvStateInfo.setText("待就诊");
            tvStateInfo1.setText("请您确认时间，按时就诊");
            ivStateInfo1.setImageResource(R.mipmap.yyxqdaijiuzhen);
            LinTuikuanliyou.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);
            LlOrder9.setVisibility(View.GONE);
            LlOrder10.setVisibility(View.GONE);
            LlOrder11.setVisibility(View.GONE);
            btnJindu.setVisibility(View.VISIBLE);
        } else if (type.equals("3")) {
            tvStateInfo.setText("待评价");
            tvStateInfo1.setText("请您对机构和医生做出真实的评价");
            ivStateInfo1.setImageResource(R.mipmap.ddxqdaipingjia);
            LinTuikuanliyou.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);
            LlOrder10.setVisibility(View.GONE);
            LlOrder11.setVisibility(View.GONE);
            btnCommit.setVisibility(View.VISIBLE);
        } else if (type.equals("4")) {
            tvStateInfo.setText("已完成");
            tvStateInfo1.setText("您可以在订单页面管理您的订单");
            ivStateInfo1.setImageResource(R.mipmap.ddxqyiwancheng);
            LinTuikuanliyou.setVisibility(View.GONE);
            mLlBackMoney.setVisibility(View.GONE);
            LlOrder4.setVisibility(View.GONE);
            LlOrder5.setVisibility(View.GONE);
            LlOrder6.setVisibility(View.GONE);
            LlOrder7.setVisibility(View.GONE);
            LlOrder8.setVisibility(View.GONE);
            LlOrder9.setVisibility(View.GONE);
            LlOrder11.setVisibility(View.GONE);
            btnAgain.setVisibility(View.VISIBLE);
        } else if (type.equals("5")) {
            tvStateInfo.setText("退款中");
            tvStateInfo1.setText("1-3个工作日退回原支付路径");
            ivStateInfo1.setImageResource(R.mipmap.yyxqtuikuanzhong);
            LinTuikuanliyou.setVisibility(View.VISIBLE);
            mLlBackMoney.setVisibility(View.VISIBLE);
            LlOrder8.setVisibility(View.GONE);
            LlOrder9.setVisibility(View.GONE);
            LlOrder10.setVisibility(View.GONE);
            LlOrder11.setVisibility(View.GONE);
            btnAgain.setVisibility(View.VISIBLE);
        }


    }


    /**
     * Hospital phone from the last successful reply; it stays empty until then, so the call action
     * does nothing before a reply.
     */
    String phone = "";

    /**
     * Parsed reply sections; they start empty, and the buttons that need order data check their
     * sizes to tell whether a reply has arrived.
     */
    HashMap<String, String> list_basedata = new HashMap<>();
    HashMap<String, String> list_attdata = new HashMap<>();
    HashMap<String, String> list_dataname = new HashMap<>();

    /**
     * orderno is sent in every detail and cancel request; regid is passed on as the doctor id to
     * DoctorActivity and to the pay and evaluation screens.
     */
    private String orderno = "";
    private String regid = "";

    /**
     * Fetches the order detail and rebuilds the screen. It posts an Order bean with type "1",
     * ordertype "1" and the order number as JSON. It reads the reply in layers: Result, then
     * Message, then basedata and attdata, then doc, ins and dataname inside them. It runs again
     * after a cancel or a 10010 result, so most status branches below set each row and button
     * explicitly rather than relying on initView.
     */
    public void OrderCotext(String orderNo) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        // When Network.HttpTest reports no network, only the dialog is dismissed; no request is
        // sent and the views keep their current content.
        if (Network.HttpTest(this)) {
            Order doctorlistBean = new Order();
            doctorlistBean.setType("1");
            doctorlistBean.setOrderno(orderNo);
            doctorlistBean.setOrdertype("1");
            String json = new Gson().toJson(doctorlistBean);
            String url = MyConstants.Order;
            OkHttpUtils.postString().content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).url
                    (url).build().execute(new StringCallback() {
                // On a transport failure the exception text is toasted and the dialog closed;
                // fields and views keep their previous values.
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                    Log.e("wh", "医生预约订单详情====" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("whhao", "医生预约订单详情===" + response);
                    HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                    // Result must be present and equal the text "true"; any other value makes
                    // Message an error text, which is toasted below.
                    if (list_map.get("Result").equals("true")) {
                        HashMap<String, String> list_Message = AnalyticalJSON.getHashMap(list_map.get("Message"));

                        // These assignments replace the fields, so the click handlers always see
                        // the latest reply's data.
                        list_basedata = AnalyticalJSON.getHashMap(list_Message.get("basedata"));
                        list_attdata = AnalyticalJSON.getHashMap(list_Message.get("attdata"));
                        HashMap<String, String> list_doc = AnalyticalJSON.getHashMap(list_attdata.get("doc"));
                        HashMap<String, String> list_ins = AnalyticalJSON.getHashMap(list_attdata.get("ins"));
                        list_dataname = AnalyticalJSON.getHashMap(list_basedata.get("dataname"));

                        //医生头像
                        Glide.with(Utils.getContext()).load(list_basedata.get("datasrc")).placeholder(R.mipmap
                                .morentouxiangxiao).error(R.mipmap.morentouxiangxiao).into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable>
                                    glideAnimation) {
                                rlMyHeadimg.setImageDrawable(resource);
                            }
                        });
                        mTvDoctorName.setText(list_dataname.get("docname"));
                        mTvDoctorClass.setText(list_dataname.get("departname"));
                        mTvDoctorJob.setText(list_dataname.get("jobtitle"));
                        // score must be numeric text; Float.parseFloat turns, for example, "4.5"
                        // into 4.5 stars on the rating bar.
                        ratingbar.setRating(Float.parseFloat(list_doc.get("score")));
                        tvShanchangInfo.setText(list_doc.get("goodat"));
                        brName.setText(list_attdata.get("contactname"));
                        // The appointment time is dataname's date, one space, then its time.
                        brTime.setText(list_dataname.get("date") + " " + list_dataname.get("time"));
                        tvHospitalName.setText(list_basedata.get("insname"));
                        tvHospitalAddress.setText(list_ins.get("detailaddr"));
                        // phone, lat, lon and dizhi are kept for the call and map actions in
                        // onViewClicked.
                        phone = list_ins.get("phone");

                        lat = list_ins.get("addrlatitude");
                        lon = list_ins.get("addrlongitude");
                        dizhi = list_ins.get("detailaddr");
                        // An empty description shows 暂无 (none) instead of a blank line;
                        // res_describeinfo must be present in attdata for this check.
                        if (list_attdata.get("res_describeinfo").equals("")) {
                            tvIllnessInfo.setText("暂无");
                        } else {
                            tvIllnessInfo.setText(list_attdata.get("res_describeinfo"));
                        }
                        //详情
                        LlOrderTv1.setText(list_basedata.get("orderno"));
                        LlOrderTv2.setText(list_basedata.get("orderdate"));
                        // Money rows prefix the raw server value, so a payamount of "50.00" shows
                        // as "￥ 50.00"; no formatting or arithmetic is done here.
                        LlOrderTv3.setText("￥ " + list_attdata.get("payamount"));
                        LlOrderTv4.setText(list_attdata.get("payfortime"));
                        // The payment method is fixed text for online payment and is not read from
                        // the reply.
                        LlOrderTv5.setText("线上支付");
                        LlOrderTv6.setText("￥ " + list_attdata.get("couponmoney"));
                        LlOrderTv7.setText("￥ " + list_attdata.get("realityamount"));
                        LlOrderTv8.setText(list_attdata.get("confirmtime"));
                        LlOrderTv9.setText(list_dataname.get("curetime"));
                        LlOrderTv10.setText(list_attdata.get("remarks"));

                        // Refund details are parsed only when refundifo is not the text "null".
                        if (!list_attdata.get("refundifo").equals("null")) {

                            HashMap<String, String> refundifo_list = AnalyticalJSON.getHashMap(list_attdata.get
                                    ("refundifo"));
                            // refundprocess is parsed as a list of step maps, each read for
                            // statusstr, time and status.
                            ArrayList<HashMap<String, String>> refundprocess_list = AnalyticalJSON.getList_zj
                                    (refundifo_list
                                            .get("refundprocess"));
                            // The body reads steps 0, 1 and 2 directly, so the list needs at least
                            // three entries; each pass writes the same values, so the outcome
                            // equals a single pass.
                            for (int i = 0; i < refundprocess_list.size(); i++) {
                                t1.setText(refundprocess_list.get(0).get("statusstr"));
                                t2.setText(refundprocess_list.get(1).get("statusstr"));
                                t3.setText(refundprocess_list.get(2).get("statusstr"));


                                tm1.setText(refundprocess_list.get(0).get("time"));
                                tm2.setText(refundprocess_list.get(1).get("time"));
                                tm3.setText(refundprocess_list.get(2).get("time"));

                                // A step whose status is "0" is drawn gray (textcolor666), and any
                                // other value draws it green; statuses "1", "1", "0" turn the
                                // first two steps green and leave the third gray.
                                if (refundprocess_list.get(0).get("status").equals("0")) {
                                    t1.setTextColor(getResources().getColor(R.color.textcolor666));
                                } else {
                                    t1.setTextColor(getResources().getColor(R.color.green));
                                }
                                if (refundprocess_list.get(1).get("status").equals("0")) {
                                    t2.setTextColor(getResources().getColor(R.color.textcolor666));
                                } else {
                                    t2.setTextColor(getResources().getColor(R.color.green));
                                }
                                if (refundprocess_list.get(2).get("status").equals("0")) {
                                    t3.setTextColor(getResources().getColor(R.color.textcolor666));
                                } else {
                                    t3.setTextColor(getResources().getColor(R.color.green));
                                }

                            }

                            tvBackMoney.setText(refundifo_list.get("refundremark"));
                        }

                        // The server's statusstr sets the final layout and overrides initView; a
                        // status text that matches none of these branches keeps the layout from
                        // initView or the previous reply.
                        if (list_attdata.get("statusstr").equals("待付款")) {
                            tvStateInfo.setText("待付款");
                            tvStateInfo1.setText("请您尽快付款，按时就诊");
                            ivStateInfo1.setImageResource(R.mipmap.ddxqdaifukuan);
                            LinTuikuanliyou.setVisibility(View.GONE);
                            mLlBackMoney.setVisibility(View.GONE);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.VISIBLE);
                            LlOrder3.setVisibility(View.VISIBLE);
                            LlOrder4.setVisibility(View.GONE);
                            LlOrder5.setVisibility(View.GONE);
                            LlOrder6.setVisibility(View.GONE);
                            LlOrder7.setVisibility(View.GONE);
                            LlOrder8.setVisibility(View.GONE);
                            LlOrder9.setVisibility(View.GONE);
                            LlOrder10.setVisibility(View.GONE);
                            LlOrder11.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.VISIBLE);
                            btnSeePay.setVisibility(View.VISIBLE);
                            btnCommit.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);
                            btnJindu.setVisibility(View.GONE);
                            btnAgain.setVisibility(View.GONE);
                            btnTuikuan.setVisibility(View.GONE);
                        } else if (list_attdata.get("statusstr").equals("待确认")) {
                            tvStateInfo.setText("待确认");
                            tvStateInfo1.setText("请您确认时间，按时就诊");
                            ivStateInfo1.setImageResource(R.mipmap.yyxqdaiqueren);
                            LinTuikuanliyou.setVisibility(View.GONE);
                            mLlBackMoney.setVisibility(View.GONE);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.VISIBLE);
                            LlOrder3.setVisibility(View.VISIBLE);
                            LlOrder4.setVisibility(View.VISIBLE);
                            LlOrder5.setVisibility(View.VISIBLE);
                            LlOrder6.setVisibility(View.VISIBLE);
                            LlOrder7.setVisibility(View.VISIBLE);
                            LlOrder8.setVisibility(View.GONE);
                            LlOrder9.setVisibility(View.GONE);
                            LlOrder10.setVisibility(View.GONE);
                            LlOrder11.setVisibility(View.GONE);
                            btnTuikuan.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.GONE);
                            btnSeePay.setVisibility(View.GONE);
                            btnCommit.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);
                            btnJindu.setVisibility(View.GONE);
                            btnAgain.setVisibility(View.GONE);
                        } else if (list_attdata.get("statusstr").equals("待就诊")) {
                            tvStateInfo.setText("待就诊");
                            tvStateInfo1.setText("请您确认时间，按时就诊");
                            ivStateInfo1.setImageResource(R.mipmap.yyxqdaijiuzhen);
                            LinTuikuanliyou.setVisibility(View.GONE);
                            mLlBackMoney.setVisibility(View.GONE);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.VISIBLE);
                            LlOrder3.setVisibility(View.VISIBLE);
                            LlOrder4.setVisibility(View.VISIBLE);
                            LlOrder5.setVisibility(View.VISIBLE);
                            LlOrder6.setVisibility(View.VISIBLE);
                            LlOrder7.setVisibility(View.VISIBLE);
                            LlOrder8.setVisibility(View.VISIBLE);
                            LlOrder9.setVisibility(View.GONE);
                            LlOrder10.setVisibility(View.GONE);
                            LlOrder11.setVisibility(View.GONE);
                            btnTuikuan.setVisibility(View.GONE);
                            btnJindu.setVisibility(View.VISIBLE);
                            btnCancel.setVisibility(View.GONE);
                            btnSeePay.setVisibility(View.GONE);
                            btnCommit.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);
                            btnAgain.setVisibility(View.GONE);
                        } else if (list_attdata.get("statusstr").equals("待评价")) {
                            tvStateInfo.setText("待评价");
                            tvStateInfo1.setText("请您对机构和医生做出真实的评价");
                            ivStateInfo1.setImageResource(R.mipmap.ddxqdaipingjia);
                            LinTuikuanliyou.setVisibility(View.GONE);
                            mLlBackMoney.setVisibility(View.GONE);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.VISIBLE);
                            LlOrder3.setVisibility(View.VISIBLE);
                            LlOrder4.setVisibility(View.VISIBLE);
                            LlOrder5.setVisibility(View.VISIBLE);
                            LlOrder6.setVisibility(View.VISIBLE);
                            LlOrder7.setVisibility(View.VISIBLE);
                            LlOrder8.setVisibility(View.VISIBLE);
                            LlOrder9.setVisibility(View.VISIBLE);
                            LlOrder10.setVisibility(View.GONE);
                            LlOrder11.setVisibility(View.GONE);
                            btnCommit.setVisibility(View.VISIBLE);
                        } else if (list_attdata.get("statusstr").equals("已完成")) {
                            tvStateInfo.setText("已完成");
                            tvStateInfo1.setText("您可以在订单页面管理您的订单");
                            ivStateInfo1.setImageResource(R.mipmap.ddxqyiwancheng);
                            LinTuikuanliyou.setVisibility(View.GONE);
                            mLlBackMoney.setVisibility(View.GONE);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.VISIBLE);
                            LlOrder3.setVisibility(View.VISIBLE);
                            LlOrder4.setVisibility(View.GONE);
                            LlOrder5.setVisibility(View.GONE);
                            LlOrder6.setVisibility(View.GONE);
                            LlOrder7.setVisibility(View.GONE);
                            LlOrder8.setVisibility(View.GONE);
                            LlOrder9.setVisibility(View.GONE);
                            LlOrder10.setVisibility(View.VISIBLE);
                            LlOrder11.setVisibility(View.GONE);
                            btnAgain.setVisibility(View.VISIBLE);

                            btnTuikuan.setVisibility(View.GONE);
                            btnJindu.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                            btnSeePay.setVisibility(View.GONE);
                            btnCommit.setVisibility(View.GONE);
                            btnDelete.setVisibility(View.GONE);

                        } else if (list_attdata.get("statusstr").equals("已退款")) {
                            tvStateInfo.setText("已退款");
                            tvStateInfo1.setText("已退回原支付方式");
                            ivStateInfo1.setImageResource(R.mipmap.yyxqtuikuanzhong);
                            LinTuikuanliyou.setVisibility(View.VISIBLE);
                            mLlBackMoney.setVisibility(View.VISIBLE);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.VISIBLE);
                            LlOrder3.setVisibility(View.VISIBLE);
                            LlOrder4.setVisibility(View.VISIBLE);
                            LlOrder5.setVisibility(View.VISIBLE);
                            LlOrder6.setVisibility(View.VISIBLE);
                            LlOrder7.setVisibility(View.VISIBLE);
                            LlOrder8.setVisibility(View.GONE);
                            LlOrder9.setVisibility(View.GONE);
                            LlOrder10.setVisibility(View.GONE);
                            LlOrder11.setVisibility(View.GONE);
                            btnAgain.setVisibility(View.VISIBLE);

                            btnDelete.setVisibility(View.GONE);
                            btnTuikuan.setVisibility(View.GONE);
                            btnJindu.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                            btnSeePay.setVisibility(View.GONE);
                            btnCommit.setVisibility(View.GONE);

                        } else if (list_attdata.get("statusstr").equals("退款中")) {
                            tvStateInfo.setText("退款中");
                            tvStateInfo1.setText("1-3个工作日退回原支付路径");
                            ivStateInfo1.setImageResource(R.mipmap.yyxqyiquxiao);
                            LinTuikuanliyou.setVisibility(View.VISIBLE);
                            mLlBackMoney.setVisibility(View.VISIBLE);
                            LlOrder1.setVisibility(View.VISIBLE);
                            LlOrder2.setVisibility(View.VISIBLE);
                            LlOrder3.setVisibility(View.VISIBLE);
                            LlOrder4.setVisibility(View.VISIBLE);
                            LlOrder5.setVisibility(View.VISIBLE);
                            LlOrder6.setVisibility(View.VISIBLE);
                            LlOrder7.setVisibility(View.VISIBLE);
                            LlOrder8.setVisibility(View.GONE);
                            LlOrder9.setVisibility(View.GONE);
                            LlOrder10.setVisibility(View.GONE);
                            LlOrder11.setVisibility(View.GONE);
                            btnAgain.setVisibility(View.VISIBLE);
                            btnDelete.setVisibility(View.GONE);
                            btnTuikuan.setVisibility(View.GONE);
                            btnJindu.setVisibility(View.GONE);
                            btnCancel.setVisibility(View.GONE);
                            btnSeePay.setVisibility(View.GONE);
                            btnCommit.setVisibility(View.GONE);

                        }


                        // The dialog closes only after every view has been filled.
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
     * Stays empty until the order changes here, through a successful cancel or a refund or
     * evaluation screen returning 10010; once set, leaving by the back key or the top-left button
     * returns result code 1.
     */
    String resultFlag = "";

    /**
     * The back key is handled here so the result code can be set before finishing; returning false
     * reports the key as not consumed, and other keys go to the default handler.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (resultFlag.equals("")) {
                finish();
            } else {
                Intent mIntent = new Intent();
                setResult(1, mIntent);
                finish();
            }


            return false;

        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The refund and evaluation screens both start with request code 10010; only when they also
     * return result code 10010 is the order marked changed and reloaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
     * Hospital address and coordinates from the last reply; they are null until a reply arrives
     * and are used to build the map URIs.
     */
    String dizhi;
    String lat;
    String lon;

    /**
     * One handler for every clickable view, dispatched on the view id.
     */
    @OnClick({R.id.top_btn_left, R.id.btn_see_pay, R.id.btn_tuikuan, R.id.btn_cancel, R.id.btn_jindu, R.id.btn_commit, R.id.btn_again, R.id.Lin_rr, R.id.tv_hospital_connect, R.id.tv_to_address, R.id.btn_delete})
    public void onViewClicked(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.tv_to_address:
                // Action sheet with a cancel item and two map choices; the listener acts only on
                // positions 0 and 1.
                new AlertView("选择地图", null, "取消", null, new String[]{"百度地图", "高德地图"}, this,
                        AlertView.Style.ActionSheet, new OnItemClickListener() {
                    @Override
                    public void onItemClick(Object o, int position) {
                        if (position == 0) {
                            // Each choice first checks with checkApkExist that the app's package
                            // is installed, and shows a toast when it is not.
                            Boolean isa = checkApkExist(AppointmentInfoActivity.this, "com.baidu.BaiduMap");
                            if (isa) {
                                try {
                                    // Intent.getIntent parses the intent: URI; its #Intent;...;end
                                    // part carries the scheme and the target package. lat and lon
                                    // go in as "lat,lon", and the address fills both title and
                                    // content. A malformed URI throws URISyntaxException, which is
                                    // only printed.
                                    Intent intent = Intent.getIntent("intent://map/marker?location=" + lat + "," + lon +
                                            "&title=" + dizhi + "&content =" + dizhi + "&src=yourCompanyName|yourAppName#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                                    startActivity(intent);
                                } catch (URISyntaxException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                ToastUtils.showShort("未安装百度地图");
                            }
                        } else if (position == 1) {
                            Boolean isa = checkApkExist(AppointmentInfoActivity.this, "com.autonavi.minimap");
                            if (isa) {
                                try {
                                    // The second app is reached through its androidamap scheme,
                                    // with the address as poiname and lat and lon as separate
                                    // parameters.
                                    Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=中国&poiname="
                                            + dizhi + "&lat=" + lat + "&lon=" + lon + "&dev=0");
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

            // Same exit rule as the back key: result code 1 only when resultFlag is set.
            case R.id.top_btn_left:
                if (resultFlag.equals("")) {
                    finish();
                } else {
                    Intent mIntent = new Intent();
                    setResult(1, mIntent);
                    finish();
                }
                break;
            case R.id.tv_hospital_connect://点击拨打电话
                // RxPermissions asks for CALL_PHONE and emits true once it is granted; a refusal
                // only shows a toast asking the user to enable the permission.
                rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (aBoolean) {
                            if (!phone.equals("")) {
                                // ACTION_CALL dials directly without the dialer screen; the
                                // permission is checked once more before the activity starts.
                                Intent intent_call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                                if (ActivityCompat.checkSelfPermission(AppointmentInfoActivity.this, Manifest
                                        .permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    startActivity(intent_call);
                                }
                            }
                        } else {
                            ToastUtils.showShort("请开启电话权限");
                        }
                    }
                });
                break;
            case R.id.btn_jindu://查看进度
                // The progress button opens HealthyCardActivity with no extras.
                intent = new Intent(this, HealthyCardActivity.class);
                startActivity(intent);
                break;
            case R.id.Lin_rr:
                intent = new Intent(this, DoctorActivity.class);
                intent.putExtra("Docid", regid);
                startActivity(intent);
                break;
            case R.id.btn_cancel://取消预约
                // Cancelling asks for confirmation first; only the confirm button calls
                // clear_order, and the close button just dismisses the dialog.
                AlertDialog.Builder normalDialog = new AlertDialog.Builder(this);
                normalDialog.setMessage("是否取消预约?");
                normalDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        clear_order(orderno);
                    }
                });
                normalDialog.setNegativeButton("关闭", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                // 显示
                normalDialog.show();

                break;

            case R.id.btn_tuikuan://预约订单退款
                // Proceeds once either reply map has content and passes the order number, real
                // amount and coupon amount to the refund screen; request code 10010 ties its
                // result to onActivityResult.
                if (list_basedata.size() != 0 || list_attdata.size() != 0) {
                    intent = new Intent(this, ApplicationRefundActivity.class);
                    intent.putExtra("orderno", list_basedata.get("orderno"));
                    intent.putExtra("money", list_attdata.get("realityamount"));
                    intent.putExtra("disamount", list_attdata.get("couponmoney"));

                    startActivityForResult(intent, 10010);
                }
                break;

            case R.id.btn_again://再次预约
                intent = new Intent(this, DoctorActivity.class);
                intent.putExtra("Docid", regid);

                startActivity(intent);
                break;
            case R.id.btn_see_pay://查看订单  支付
                // Returns early when neither map is filled, that is, before any detail reply; the
                // fee passed on is attdata's payamount.
                if (list_basedata.size() == 0 && list_attdata.size() == 0) {
                    return;
                }
                intent = new Intent(this, PayActivity.class);
                intent.putExtra("fee", list_attdata.get("payamount"));
                intent.putExtra("orderno", list_basedata.get("orderno"));
                intent.putExtra("ctype", "1");//预约订单
                intent.putExtra("regid", regid);
                startActivity(intent);
                break;

            case R.id.btn_commit:
                // Only basedata is checked before the order and doctor fields are passed to the
                // evaluation screen; the dataname fields come from the last reply.
                if (list_basedata.size() != 0) {
                    intent = new Intent(this, DoctorEaluationActivity.class);
                    intent.putExtra("orderno", list_basedata.get("orderno"));
                    intent.putExtra("regid", regid);
                    intent.putExtra("docname", list_dataname.get("docname"));
                    intent.putExtra("departname", list_dataname.get("departname"));
                    intent.putExtra("jobtitle", list_dataname.get("jobtitle"));

                    startActivityForResult(intent, 10010);
                }
                break;
        }
    }


    /**
     * Cancels the order by posting an Order bean with type "9" and the order number to the same
     * endpoint OrderCotext uses. A true Result whose Message status is "false" means the server
     * refused, and its info text is toasted. Any other status sets resultFlag, toasts info and
     * reloads the details.
     */
    public void clear_order(String orderNo) {
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        // Handles a missing network the same way as OrderCotext: it dismisses the dialog and sends
        // nothing.
        if (Network.HttpTest(this)) {
            Order doctorlistBean = new Order();
            doctorlistBean.setType("9");
            doctorlistBean.setOrderno(orderNo);
            String json = new Gson().toJson(doctorlistBean);
            String url = MyConstants.Order;
            OkHttpUtils.postString().content(json).mediaType(MediaType.parse("application/json; charset=utf-8")).url
                    (url).build().execute(new StringCallback() {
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
                    if (list_map.get("Result").equals("true")) {
                        HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                        if (Map.get("status").equals("false")) {
                            ToastUtils.showShort(Map.get("info"));
                        } else {
                            resultFlag = "1";
                            ToastUtils.showShort(Map.get("info"));
                            // The reload lets the status branches in OrderCotext redraw the screen
                            // for the order's new state.
                            OrderCotext(orderno);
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
     * Returns true when getApplicationInfo finds the package and false when it throws
     * NameNotFoundException. A null or empty name returns false without a lookup.
     * GET_UNINSTALLED_PACKAGES also matches apps that were uninstalled with their data kept.
     */
    public boolean checkApkExist(Context context, String packageName) {
        boolean installed = false;
        if (packageName == null || "".equals(packageName)) {
            return installed;
        }
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
