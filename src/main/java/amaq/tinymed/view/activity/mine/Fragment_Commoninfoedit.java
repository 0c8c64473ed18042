/*
 * A form for creating or editing one contact profile. In edit mode (intent extra "edit" equal to
 * "1") the fields are prefilled from the host activity's intent extras. Otherwise the default
 * String fields stand. Picker dialogs write sex, ethnicity, marital status and birth date into
 * those fields, and picking a birth date also recomputes age. A new head picture goes camera or
 * album → crop → JPEG compression → upload on a worker thread, and the handler records the
 * returned path. Save validates the typed fields and posts all values as JSON to
 * MyConstants.Contact, finishing the activity when the server reports success.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.RegexUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Family_Bean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.IDCard;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.uitl.UploadUtil;
import amaq.tinymed.view.custom.CircleImageView;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhl.cbdialog.CBDialogBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.reactivex.functions.Consumer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.MediaType;

public class Fragment_Commoninfoedit extends Fragment {

    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_head)
    TextView tvHead;
    @BindView(R.id.ll_head)
    RelativeLayout llHead;
    Unbinder unbinder = null;
    @BindView(R.id.ev_name)
    EditText evName;
    @BindView(R.id.ev_job)
    EditText evJob;
    @BindView(R.id.item_address)
    EditText itemAddress;
    @BindView(R.id.ev_id_card)
    EditText evIdCard;
    @BindView(R.id.ev_phone)
    EditText evPhone;
    @BindView(R.id.ev_bz)
    EditText evBz;
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.Lin_date)
    LinearLayout LinDate;
    @BindView(R.id.Lin_sex)
    LinearLayout LinSex;
    @BindView(R.id.Text_sex)
    TextView TextSex;
    @BindView(R.id.Lin_age)
    LinearLayout LinAge;
    @BindView(R.id.text_date)
    TextView textDate;
    @BindView(R.id.text_age)
    TextView textAge;
    @BindView(R.id.text_mingzu)
    TextView textMingzu;
    @BindView(R.id.Lin_mingzu)
    LinearLayout LinMingzu;
    @BindView(R.id.text_hunyin)
    TextView textHunyin;
    @BindView(R.id.Lin_hunyin)
    LinearLayout LinHunyin;
    /**
     * Marker shown while the ID-card text fails IDCard.IDCardValidate; the evIdCard watcher
     * toggles it.
     */
    @BindView(R.id.sfyz)
    ImageView sfyz;
    /**
     * Marker shown while the phone text fails RegexUtils.isMobilePhoneNumber; the evPhone watcher
     * toggles it.
     */
    @BindView(R.id.sjyz)
    ImageView sjyz;
    @BindView(R.id.textView10)
    TextView textView10;
    private View paretView;
    /**
     * Options for the Lin_mingzu picker; the picked entry is copied into Nation, whose default
     * equals the first entry.
     */
    private String[] mz = {"汉族", "蒙古族", "回族", "藏族", "维吾尔族", "苗族", "彝族", "壮族", "布依族", "朝鲜族", "满族", "侗族", "瑶族", "白族", "土家族", "哈尼族", "哈萨克族", "傣族", "黎族", "傈僳族", "佤族", "畲族", "高山族", "拉祜族", "水族", "东乡族", "纳西族", "景颇族", "柯尔克孜族", "土族", "达斡尔族", "仫佬族", "羌族", "布朗族", "撒拉族", "毛南族", "仡佬族", "锡伯族", "阿昌族", "普米族", "塔吉克族", "怒族", "乌孜别克族", "俄罗斯族", "鄂温克族", "德昂族", "保安族", "裕固族", "京族", "塔塔尔族", "独龙族", "鄂伦春族", "赫哲族", "门巴族", "珞巴族", "基诺族"};
    private RxPermissions rxPermissions;
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; each must
     * stay distinct.
     */
    private static final int TAKEPICTURE = 1;//启动相机标识
    private static final int CHOOSEPICTUE = 2;//选择相册标识
    private static final int CROPPICTURE = 3;//裁剪图片标识
    private String[] marry;//婚姻
    private String[] sexx;//性别

    private ZLoadingDialog dialog;
    /**
     * Holds the sequence passed to the ID-card watcher's beforeTextChanged, so afterTextChanged
     * can test whether the field is empty.
     */
    private CharSequence temp;
    private CharSequence temp1;

    /**
     * Today's year and month-day, captured once by getTodayDateTime, plus the birth year and
     * month-day set by times; getAge compares these four values.
     */
    int nowYear;    //当前年
    int nowMonthDay;//当前月+日
    int birYear;    //生日年
    int birMonthDay;//生日月+日

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_common_info_edit, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * The permission helper and loading dialog are created before initData runs, because the click
     * handlers and Preservation use them.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rxPermissions = new RxPermissions(getActivity());
        dialog = new ZLoadingDialog(getActivity());
        initData();
    }


    /**
     * Fills the marriage and sex option arrays, snapshots today's date for age math, prefills the
     * form in edit mode, and attaches the ID-card and phone validators.
     */
    private void initData() {
        urse_id = PreferencesUtils.getString(getActivity(), "Urse_ID");
        marry = new String[2];
        marry[0] = "未婚";
        marry[1] = "已婚";
        sexx = new String[2];
        sexx[0] = "男";
        sexx[1] = "女";
        getTodayDateTime();

        // In edit mode every form value, including contactid and headpic, comes from the hosting
        // activity's intent extras; in create mode the field defaults stay.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            edit = intent.getStringExtra("edit");
            if (edit.equals("1")) {
                contactid = intent.getStringExtra("contactid");
                name = intent.getStringExtra("nickname");
                Sex_id = intent.getStringExtra("sex");
                age = intent.getStringExtra("age");
                Nation = intent.getStringExtra("nation");
                job = intent.getStringExtra("profession");
                Marriage_id = intent.getStringExtra("marriage");
                dizhi = intent.getStringExtra("domicile");
                Idcard = intent.getStringExtra("idcard");
                Phone = intent.getStringExtra("phone");
                beizhu = intent.getStringExtra("remark");
                birthday = intent.getStringExtra("birthday");
                headpic = intent.getStringExtra("headpic");

                // The ID and phone watchers are attached only after these setText calls, so
                // prefilled values are not checked until the user edits them.
                evName.setText(name);
                TextSex.setText(Sex_id);
                textAge.setText(age);
                textMingzu.setText(Nation);
                evJob.setText(job);
                textHunyin.setText(Marriage_id);
                itemAddress.setText(dizhi);
                evIdCard.setText(Idcard);
                evPhone.setText(Phone);
                evBz.setText(beizhu);
                textDate.setText(birthday);


                // The loaded head picture is set by hand in onResourceReady; the placeholder and
                // error image cover a missing or failed URL.
                Glide.with(getActivity()).load(headpic)
                        .placeholder(R.mipmap.morentouxiangxiao) // 占位图
                        .error(R.mipmap.morentouxiangxiao)
                        .into(new SimpleTarget<GlideDrawable>() {
                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                                ivHead.setImageDrawable(resource); //设置图片
                            }
                        });
            }
        }
        // onTextChanged checks each change, then afterTextChanged rechecks it and overrides the
        // result: an empty field hides the marker instead of showing it.
        evIdCard.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp = s;
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                // A ParseException from the validator is only printed, so the marker keeps its
                // previous visibility.
                try {
                    if (!IDCard.IDCardValidate("" + s)) {
                        sfyz.setVisibility(View.VISIBLE);
                    } else {
                        sfyz.setVisibility(View.GONE);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

            public void afterTextChanged(Editable s) {
                // temp is the sequence captured before the change; length 0 means the field is now
                // empty, so the marker is hidden.
                if (temp.length() == 0) {
                    sfyz.setVisibility(View.GONE);
                } else {
                    try {
                        if (!IDCard.IDCardValidate("" + s)) {
                            sfyz.setVisibility(View.VISIBLE);
                        } else {
                            sfyz.setVisibility(View.GONE);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Same pattern as the ID watcher: an empty phone field hides sjyz, anything else shows it
        // unless RegexUtils.isMobilePhoneNumber accepts it.
        evPhone.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
                temp1 = s;
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (!RegexUtils.isMobilePhoneNumber("" + s)) {
                    sjyz.setVisibility(View.VISIBLE);
                } else {
                    sjyz.setVisibility(View.GONE);
                }
            }

            public void afterTextChanged(Editable s) {
                // temp1 is the sequence captured before the change; length 0 means the field is
                // empty, so the sjyz marker is hidden.
                if (temp1.length() == 0) {
                    sjyz.setVisibility(View.GONE);
                } else {
                    if (!RegexUtils.isMobilePhoneNumber("" + s)) {
                        sjyz.setVisibility(View.VISIBLE);
                    } else {
                        sjyz.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    /**
     * Form state shared by the pickers, initData and the save path; "1" in edit switches
     * Preservation to update the existing contactid.
     */
    String edit = "0";
    String urse_id = "";
    String name = "";
    /**
     * Defaults equal the first entry of sexx, marry and mz, so an untouched picker still sends a
     * value.
     */
    String Sex_id = "男";
    String Marriage_id = "未婚";
    String age = "0";
    String Nation = "汉族";
    String job = "";
    String dizhi = "";
    String Idcard = "";
    String Phone = "";
    String beizhu = "";
    String contactid = "";
    String birthday = "";
    String headpic = "";

    /**
     * ButterKnife routes the head row, the pickers and the save button here; textView10 is bound
     * but has no matching case, so its clicks do nothing.
     */
    @OnClick({R.id.ll_head, R.id.Lin_sex, R.id.Lin_date, R.id.Lin_mingzu, R.id.Lin_hunyin, R.id.btn_save, R.id.textView10})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_head:
                showPopWindows();
                break;
            case R.id.Lin_sex:
                // Each picker dialog writes the chosen label to both the TextView and the matching
                // field, then dismisses itself; picking nothing leaves the previous value.
                new CBDialogBuilder(getActivity())
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setTitle("请选择您的性别")
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(sexx, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {

                                TextSex.setText(sexx[position]);
                                Sex_id = sexx[position];
                                Log.e("type", "性别====" + Sex_id);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.Lin_date:
                time();
                break;
            case R.id.Lin_mingzu:
                new CBDialogBuilder(getActivity())
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setTitle("请选择您的民族")
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(mz, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {

                                textMingzu.setText(mz[position]);
                                Nation = mz[position];
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.Lin_hunyin:
                new CBDialogBuilder(getActivity())
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setTitle("请选择您的婚姻状态")
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(marry, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {

                                textHunyin.setText(marry[position]);
                                Marriage_id = marry[position];
                                Log.e("type", "婚姻====" + Marriage_id);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.btn_save:

                // Only the typed fields are read back here; the picker values already sit in
                // Sex_id, Nation, Marriage_id, birthday and age.
                name = evName.getText().toString();
                job = evJob.getText().toString();
                dizhi = itemAddress.getText().toString();
                Idcard = evIdCard.getText().toString();
                Phone = evPhone.getText().toString();
                beizhu = evBz.getText().toString();

                // Name, job, address, ID card and phone are required; the remark may be empty, and
                // birthday is not checked.
                if (name.equals("")
                        || job.equals("")
                        || dizhi.equals("")
                        || Idcard.equals("")
                        || Phone.equals("")) {
                    ToastUtils.showShort("填写完整信息");

                } else {

                    try {
                        // Checks run in order, ID card before phone, and only the first failure is
                        // toasted; the submit check uses RegexUtils.isMobileNO, while the live
                        // marker uses isMobilePhoneNumber.
                        if (!IDCard.IDCardValidate(Idcard)) {
                            ToastUtils.showShort("身份证有误");
                        } else if (!RegexUtils.isMobileNO(Phone)) {
                            ToastUtils.showShort("电话号码有误");
                        } else {
                            // userid comes from the "Urse_ID" preference read in initData.
                            Preservation(urse_id,
                                    name,
                                    Sex_id,
                                    birthday,
                                    age,
                                    Nation,
                                    job,
                                    Marriage_id,
                                    dizhi,
                                    Idcard,
                                    Phone,
                                    beizhu);
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    private Bitmap bitmapResult;

    /**
     * Shows the loading dialog, then builds a Family_Bean from the arguments plus edit-mode and
     * upload state, and posts it as JSON; every outcome path dismisses the dialog.
     */
    public void Preservation(String userid
            , String nickname
            , String sex
            , String birthday
            , String age
            , String nation
            , String profession
            , String marriage
            , String domicile
            , String idcard
            , String phone
            , String remark) {

        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16.0F) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();

        // When Network.HttpTest reports no connection, the dialog is dismissed and nothing is
        // sent.
        if (Network.HttpTest(getActivity())) {
            final Family_Bean doctorlistBean = new Family_Bean();
            // Type is always "2"; only in edit mode are contactid and optype "0" added, otherwise
            // the request carries neither.
            doctorlistBean.setType("2");
            if (edit.equals("1")) {
                doctorlistBean.setContactid(contactid);
                doctorlistBean.setOptype("0");
            }
            // img is set to "1" only after an upload result is parsed in the handler; before that,
            // the head picture from the intent (or "") is sent.
            if (img.equals("1")) {
                doctorlistBean.setHeadpic(headpic_img);
                Log.e("img", "选择了图片");
            } else {
                doctorlistBean.setHeadpic(headpic);
                Log.e("img", "没有选择了图片");
            }
            doctorlistBean.setUserid(userid);
            doctorlistBean.setNickname(nickname);
            doctorlistBean.setSex(sex);
            doctorlistBean.setBirthday(birthday);
            doctorlistBean.setAge(age);
            doctorlistBean.setNation(nation);
            doctorlistBean.setProfession(profession);
            doctorlistBean.setMarriage(marriage);
            doctorlistBean.setDomicile(domicile);
            doctorlistBean.setIdcard(idcard);
            doctorlistBean.setPhone(phone);
            doctorlistBean.setRemark(remark);


            // The request body is the Gson serialization of the bean, sent with a JSON content
            // type; the callbacks below are OkHttpUtils string callbacks.
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Contact)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("infoedit", "添加基本信息====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("infoedit", "添加基本信息===" + response);

                            // The response is JSON whose "Result" flags the outer outcome; when
                            // true, "Message" holds a nested JSON object with "status" and "info".
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {

                                // status "false" keeps the form open and toasts info; any other
                                // status closes the host activity.
                                HashMap<String, String> map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                if (map.get("status").equals("false")) {
                                    ToastUtils.showShort(map.get("info"));
                                } else {
                                    getActivity().finish();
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
     * Opens a year-month-day picker set to today; confirming a date fills birthday, age and both
     * labels.
     */
    public void time() {

        TimePickerView pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // times must run before getAge, because getAge reads the birYear and birMonthDay
                // that times sets.
                String time = getTime(date);
                times(time);
                birthday = time;
                age = "" + getAge();
                Log.e("age", age);
                textDate.setText(time);
                textAge.setText(age);
            }
        })
                .setType(TimePickerView.Type.YEAR_MONTH_DAY)//显示年月日
                .setCancelText("取消")//取消按钮文字
                .setSubmitText("确定")//确认按钮文字
                .setContentSize(15)//滚轮文字大小
                .setTitleSize(15)//标题文字大小
                .setTitleText("请选择时间")//标题文字
                .setOutSideCancelable(true)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(true)//是否循环滚动
                .setTextColorCenter(Color.parseColor("#4a62d4"))//设置选中项的颜色
                .setTitleColor(Color.parseColor("#4a62d4"))//标题文字颜色
                .setSubmitColor(Color.parseColor("#4a62d4"))//确定按钮文字颜色
                .setCancelColor(Color.parseColor("#4a62d4"))//取消按钮文字颜色
                .setTitleBgColor(Color.parseColor("#ffffff"))//标题背景颜色
                .setBgColor(Color.parseColor("#FFFFFF"))//滚轮背景颜色
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .build();
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();

    }

    /**
     * The "yyyy年MM月dd日" pattern fixes each part's position (year at 0-3, month at 5-6, day at
     * 8-9), and times relies on exactly those offsets.
     */
    public String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日");
        return format.format(date);
    }

    /**
     * Parses a getTime string into birYear and a month-day integer: month 3 day 5 gives "305" →
     * 305, month 12 day 25 gives 1225.
     */
    public void times(String stime) {
        birYear = Integer.parseInt(stime.substring(0, 4));//生日年
        int mMonth = Integer.parseInt(stime.substring(5, 7));//生日月
        int mDay = Integer.parseInt(stime.substring(8, 10));//生日日
        // The day is zero-padded but the month is not, so every month-day keeps month*100+day
        // order and whole-number comparison works.
        String monthday = mDay < 10 ? (mMonth + "0" + mDay) : (mMonth + "" + mDay);
        birMonthDay = Integer.parseInt(monthday);
    }

    //获取系统时间 年月日
    public void getTodayDateTime() {
        // Builds nowYear and nowMonthDay the same way times builds the birth values (Calendar
        // months are 0-based, hence +1); it runs once in initData, so age uses the date the form
        // was opened.
        Calendar c = Calendar.getInstance();
        nowYear = c.get(Calendar.YEAR);
        int mMonth = c.get(Calendar.MONTH) + 1;
        int mDay = c.get(Calendar.DAY_OF_MONTH);
        String monthday = mDay < 10 ? (mMonth + "0" + mDay) : (mMonth + "" + mDay);
        nowMonthDay = Integer.parseInt(monthday);
    }

    /**
     * Subtracts birth year from current year, and one more when this year's birthday is still
     * ahead: birth month-day 1225 against today 305 gives nowYear - birYear - 1.
     */
    int getAge() {
        return birMonthDay > nowMonthDay ? nowYear - birYear - 1 : nowYear - birYear;
    }


    /**
     * Only RESULT_OK results go on; camera and album results both lead into the crop step, and the
     * crop result is shown and uploaded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKEPICTURE:
                    // The camera is told to write into pictureUri, which chooseCamera set before
                    // launching, so this case reads the field rather than the returned intent.
                    if (pictureUri != null)
                        startPhotoZoom(getActivity(), pictureUri);
                    break;
                case CHOOSEPICTUE:
                    // An album pick returns its content Uri in the result data; it replaces
                    // pictureUri before cropping.
                    pictureUri = data.getData();
                    if (pictureUri != null)
                        startPhotoZoom(getActivity(), pictureUri);
                    break;

                case CROPPICTURE:
                    Bundle extras = data.getExtras();
                    if (null != extras) {

                        // Because the crop intent asks for return-data, the cropped bitmap arrives
                        // in the "data" extra instead of in a file.
                        Bitmap photo = extras.getParcelable("data");
                        ivHead.setImageBitmap(photo);
                        FileUpload(photo);
                    }

                    break;
            }
        }
    }

    /**
     * Uri of the image to crop, shared between chooseCamera or the album result and the crop step.
     */
    private Uri pictureUri = null;


    /**
     * Sends the image to the system crop action with CROPPICTURE; a null uri is only logged and no
     * crop starts.
     */
    public void startPhotoZoom(Context mCotext, Uri uri) {
        Log.e("infoedit", "剪切进来没有嘛");
        if (uri == null) {
            Log.i("tag", "The uri is not exist.");
        } else {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            // aspectX aspectY 是宽高的比例
            intent.putExtra("aspectX", 9998);
            intent.putExtra("aspectY", 9999);
            // outputX outputY 是裁剪图片宽高
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            // return-data makes the cropper put the cropped Bitmap in the result extras, which
            // onActivityResult reads under "data".
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CROPPICTURE);
        }
    }

    /**
     * Created when the fragment is constructed, so its messages are handled on that thread's
     * looper; FileUpload's worker thread hands it the upload response text.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null value skips parsing and leaves img and headpic_img unchanged, so the save
            // still sends the old head picture.
            String val = msg.getData().getString("value");
            Log.e("infoedit", "请求结果:" + val);
            if (val != null) {
                HashMap<String, String> map_img = AnalyticalJSON.getHashMap(val);
                // On "Result" "true", img turns "1" and "Message" is read as a list of strings;
                // the loop keeps only the last element as headpic_img, and an empty list leaves it
                // "".
                if (map_img.get("Result").equals("true")) {
                    img = "1";
                    ArrayList<String> Message_img = AnalyticalJSON.getList_string(map_img.get("Message"));
                    for (int i = 0; i < Message_img.size(); i++) {
                        headpic_img = Message_img.get(i);
                    }
                }
            }
        }
    };
    /**
     * Upload state read by Preservation: img "1" means headpic_img holds the server path of a
     * newly uploaded picture.
     */
    String img = "";
    String headpic_img = "";

    /**
     * Compresses and uploads the cropped bitmap on a new thread, off the UI thread; the response
     * string is passed to handler in the "value" key of the message's data Bundle.
     */
    public void FileUpload(Bitmap bitmap) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // UploadUtil.uploadFile sends the compressed file to MyConstants.FileUpload and
                // returns the response text the handler parses.
                String photo = UploadUtil.uploadFile(compressImage(bitmap), MyConstants.FileUpload);
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putString("value", photo);
                msg.setData(data);
                handler.sendMessage(msg);
            }
        };
        new Thread(runnable).start();
    }

    /**
     * Shows a bottom sheet with camera, album and cancel choices, anchored at the bottom of the
     * window through llHead.
     */
    public void showPopWindows() {

        final PopupWindow pop = new PopupWindow();
        View view = getActivity().getLayoutInflater().inflate(R.layout.item_popupwindows, null);

        //实现底部弹出功能
        final LinearLayout mLLpopup = (LinearLayout) view.findViewById(R.id.ll_popup);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        pop.setBackgroundDrawable(new BitmapDrawable()); // 要为popupWindow设置一个背景才有效

        //设置popupWindow可获得焦点
        pop.setFocusable(true);
        //设置popupWindow外部可点击
        pop.setOutsideTouchable(true);
        //设置popupWindow的布局界面
        pop.setContentView(view);

        RelativeLayout parent = (RelativeLayout) view.findViewById(R.id.parent);
        Button takePhoto = (Button) view.findViewById(R.id.item_popupwindows_camera);
        Button toAlbum = (Button) view.findViewById(R.id.item_popupwindows_Photo);
        Button cancel = (Button) view.findViewById(R.id.item_popupwindows_cancel);
        //点击背景关闭
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                mLLpopup.clearAnimation();
            }
        });
        //拍照
        takePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RxPermissions emits one Boolean that is true only when both camera and storage
                // permissions are granted; on denial the sheet stays open and a toast explains.
                rxPermissions
                        .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    chooseCamera();
                                    pop.dismiss();
                                    mLLpopup.clearAnimation();
                                } else {
                                    ToastUtils.showShort("相机相关权限未开启,请开启后重试");
                                }
                            }
                        });

            }
        });
        //从相册中取
        toAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The album path needs only the storage permission; the sheet closes only after
                // the picker launches.
                rxPermissions
                        .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    choosePhotoAlbum();
                                    pop.dismiss();
                                    mLLpopup.clearAnimation();
                                } else {
                                    ToastUtils.showShort("文件存储权限未开启,请开启后重试");
                                }
                            }
                        });

            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
                mLLpopup.clearAnimation();
            }
        });
        pop.showAtLocation(llHead, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 从相册上传
     */
    private void choosePhotoAlbum() {
        // ACTION_PICK on the external images collection returns the chosen image's Uri, which
        // onActivityResult handles under CHOOSEPICTUE.
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");//Images.Media.EXTERNAL_CONTENT_URI为去本地相册拿照片
        startActivityForResult(intent, CHOOSEPICTUE);//去本地相册拿图片
    }

    /**
     * 拍照上传 将拍下的照片存到SD卡中
     */
    private void chooseCamera() {
        // The capture target lives in external media, so an unmounted external storage stops here
        // with a toast and no camera launch.
        String sdStatus = Environment.getExternalStorageState();
        if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) { //检测sd是否可用
            Toast.makeText(getActivity(), "内存卡不存在", Toast.LENGTH_LONG).show();
            return;
        } else {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            ContentValues attrs = new ContentValues();
            attrs.put(MediaStore.Images.Media.DISPLAY_NAME, dateFormat.format(new java.util.Date(System.currentTimeMillis())));
            attrs.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            attrs.put(MediaStore.Images.ImageColumns.DESCRIPTION, "this is description");
            // Inserting a MediaStore row creates the content Uri the camera writes to; it is kept
            // in pictureUri for the crop step after TAKEPICTURE returns.
            pictureUri = getActivity().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, attrs);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);
            startActivityForResult(takePictureIntent, TAKEPICTURE);
        }
    }

    /**
     * Encodes the bitmap as JPEG, lowering quality until the result fits, then writes the bytes to
     * a timestamp-named file in external storage root and returns that File.
     */
    public static File compressImage(Bitmap image) {
        File file = null;
        // 质量压缩方法，这里压缩options%，把压缩后的数据存放到baos中
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;

        // Quality starts at 100 and drops by 10 each pass; the integer division means 512999 bytes
        // (500 KB) stops the loop, while 513024 bytes (501 KB) runs another pass.
        while (baos.toByteArray().length / 1024 > 500) { // 循环判断如果压缩后图片是否大于500kb,大于继续压缩
            baos.reset();// 重置baos即清空baos
            options -= 10;// 每次都减少10
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            long length = baos.toByteArray().length;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new java.util.Date(System.currentTimeMillis());
        String filename = sdf.format(date);
        // The name has per-second resolution from the current time; if the write fails, the
        // exception is only printed and the File is still returned.
        file = new File(Environment.getExternalStorageDirectory(), filename + ".png");
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            try {
                fos.write(baos.toByteArray());
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        return file;
    }


    /**
     * 批量释放bitmap资源
     */
    public static void recycleBitmap(Bitmap... bitmaps) {
        // Accepts a null array and skips null or already recycled entries, so calling it twice on
        // the same bitmaps is harmless.
        if (bitmaps == null) {
            return;
        }
        for (Bitmap bm : bitmaps) {
            if (null != bm && !bm.isRecycled()) {
                bm.recycle();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings made in onCreateView, so no bound view is used after
        // the view is destroyed.
        unbinder.unbind();
    }
}
