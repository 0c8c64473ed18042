/*
 * Shows a health-profile form with ten pick-one rows and two free-text fields, and posts the whole
 * profile as JSON. onCreateView binds the views, then onActivityCreated builds the loading dialog
 * and runs initData, which keeps the field defaults or, when the host activity's intent says edit
 * is "1", fills the fields and rows from intent extras. Each row click opens a bottom picker that
 * writes the chosen option into both the row label and its backing String field. Those fields, not
 * the labels, are what btn_save passes to Preservation, and edit plus contactid decide whether the
 * request carries an existing contact id.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Family_Bean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allen.library.SuperTextView;
import com.google.gson.Gson;
import com.zhl.cbdialog.CBDialogBuilder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * Hosted by an activity whose intent may carry the profile being edited; the fragment reads that
 * intent rather than fragment arguments.
 */
public class Fragment_Healthyinfo extends Fragment {
    @BindView(R.id.item_1)
    SuperTextView item1;
    @BindView(R.id.item_2)
    SuperTextView item2;
    @BindView(R.id.item_3)
    SuperTextView item3;
    @BindView(R.id.item_4)
    SuperTextView item4;
    @BindView(R.id.item_5)
    SuperTextView item5;
    @BindView(R.id.item_6)
    SuperTextView item6;
    @BindView(R.id.item_7)
    SuperTextView item7;
    @BindView(R.id.item_8)
    SuperTextView item8;
    @BindView(R.id.item_9)
    SuperTextView item9;
    @BindView(R.id.item_10)
    SuperTextView item10;
    @BindView(R.id.ev_id_card)
    EditText evIdCard;
    @BindView(R.id.ev_bz)
    EditText evBz;
    @BindView(R.id.btn_save)
    TextView btnSave;
    /**
     * Set in onCreateView and released in onDestroyView; the bound views are only valid between
     * those two calls.
     */
    Unbinder unbinder;
    /**
     * Option lists for the pickers, filled in initData: yes is yes/no, you is have/none, range is
     * good/fair/poor. A picker's click position indexes straight into the array it was built from,
     * so each array's order must match what its dialog shows.
     */
    private String[] yes;
    private String[] you;

    private String[] range;

    /**
     * Current answers, one per row or text field. The initial values are what a new entry submits
     * for rows the user never touches; in edit mode initData overwrites them all from the intent.
     */
    String health_status = "优";
    String History_infectious_diseases = "无";
    String Prevention_Jie = "有";
    String Allergy = "无";
    String History_Trauma = "无";
    String History_Surgery = "无";
    String History_Transfusion = "无";
    String Family_History = "无";
    String Smoke = "否";
    /**
     * The quit-smoking and quit-drinking answers start empty and are only read from the two
     * EditTexts when save is pressed.
     */
    String Quit_Smoking = "";
    String Drink_Wine = "否";
    String Quit_Drinking = "";
    /**
     * Account id read from preferences under "Urse_ID" and sent as userid.
     */
    String urse_id = "";
    /**
     * "1" means the screen edits an existing record: initData then loads values from the intent,
     * and Preservation adds contactid and optype "1" to the request. Any other value submits a new
     * record.
     */
    String edit = "0";
    String contactid = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_healthy_info, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * initData runs here rather than in onCreateView because it needs the host activity's intent
     * and the views already bound by ButterKnife. The loading dialog must be created here too,
     * because Preservation uses it without a null check.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dialog = new ZLoadingDialog(getActivity());
        initData();
    }

    private void initData() {
        urse_id = PreferencesUtils.getString(getActivity(),"Urse_ID");
        yes = new String[2];
        yes[0] = "是";
        yes[1] = "否";

        you = new String[2];
        you[0] = "有";
        you[1] = "无";

        range = new String[3];
        range[0] = "优";
        range[1] = "良";
        range[2] = "差";

        // In edit mode every extra is copied into its field first and then shown. An extra holding
        // the literal text "null" is shown as an empty row or box, but the field keeps "null" and
        // that is what gets submitted unless the user picks again.
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            edit = intent.getStringExtra("edit");
            if (edit.equals("1")) {
                contactid = intent.getStringExtra("contactid");
                health_status = intent.getStringExtra("healthystatus");
                History_infectious_diseases = intent.getStringExtra("isinfectious");
                Prevention_Jie = intent.getStringExtra("isaccination");
                Allergy = intent.getStringExtra("isallergy");
                History_Trauma = intent.getStringExtra("istraumatic");
                History_Surgery = intent.getStringExtra("isoperation");
                History_Transfusion = intent.getStringExtra("istransfusion");
                Family_History = intent.getStringExtra("isfamilialdisease");
                Smoke = intent.getStringExtra("issmoking");
                Quit_Smoking = intent.getStringExtra("quitsmoking");
                Drink_Wine = intent.getStringExtra("isdrinkwine");
                Quit_Drinking = intent.getStringExtra("quitdrinking");

                // Same pattern for all twelve values: item1 to item10 show the ten choice fields
                // in form order, evIdCard shows the quit-smoking text and evBz shows the
                // quit-drinking text.
                if (health_status.equals("null")){
                    item1.setCenterString("");
                }else {
                    item1.setCenterString(health_status);
                }
                if (History_infectious_diseases.equals("null")){
                    item2.setCenterString("");
                }else {
                    item2.setCenterString(History_infectious_diseases);
                }
                if (Prevention_Jie.equals("null")){
                    item3.setCenterString("");
                }else {
                    item3.setCenterString(Prevention_Jie);
                }
                if (Allergy.equals("null")){
                    item4.setCenterString("");
                }else {
                    item4.setCenterString(Allergy);
                }
                if (History_Trauma.equals("null")){
                    item5.setCenterString("");
                }else {
                    item5.setCenterString(History_Trauma);
                }
                if (History_Surgery.equals("null")){
                    item6.setCenterString("");
                }else {
                    item6.setCenterString(History_Surgery);
                }
                if (History_Transfusion.equals("null")){
                    item7.setCenterString("");
                }else {
                    item7.setCenterString(History_Transfusion);
                }
                if (Family_History.equals("null")){
                    item8.setCenterString("");
                }else {
                    item8.setCenterString(Family_History);
                }
                if (Smoke.equals("null")){
                    item9.setCenterString("");
                }else {
                    item9.setCenterString(Smoke);
                }
                if (Drink_Wine.equals("null")){
                    item10.setCenterString("");
                }else {
                    item10.setCenterString(Drink_Wine);
                }

                if (Quit_Smoking.equals("null")){
                    evIdCard.setText("");
                }else {
                    evIdCard.setText(Quit_Smoking);
                }
                if (Quit_Drinking.equals("null")){
                    evBz.setText("");
                }else {
                    evBz.setText(Quit_Drinking);
                }

            }


        }
    }

    /**
     * After unbind the bound view fields are cleared, which is why the network callback checks
     * getView before touching the UI.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * One handler for the save button and all ten rows, dispatched on view id.
     */
    @OnClick({R.id.btn_save, R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6, R.id.item_7, R.id.item_8, R.id.item_9, R.id.item_10})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Each row case builds a fresh bottom-sliding list dialog with no confirm button, so a
            // tap on an option is the selection. The listener sets the row's centre text and its
            // backing field from the same array index, then dismisses. For example, tapping
            // position 1 on the first row sets both to range[1], "良".
            case R.id.item_1:
                new CBDialogBuilder(getActivity())
                        .setTitle("健康状况")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(range, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item1.setCenterString(range[position]);
                                health_status = range[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // Infectious-disease history, chosen from the have/none list.
            case R.id.item_2:
                new CBDialogBuilder(getActivity())
                        .setTitle("传染病史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(you, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item2.setCenterString(you[position]);
                                History_infectious_diseases = you[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // Vaccination history; like the other have/none rows it uses you, so position 0 gives
            // "有".
            case R.id.item_3:
                new CBDialogBuilder(getActivity())
                        .setTitle("预防接种")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(you, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item3.setCenterString(you[position]);
                                Prevention_Jie = you[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // Allergy history, have/none.
            case R.id.item_4:
                new CBDialogBuilder(getActivity())
                        .setTitle("过敏史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(you, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item4.setCenterString(you[position]);
                                Allergy = you[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // Trauma history, have/none.
            case R.id.item_5:
                new CBDialogBuilder(getActivity())
                        .setTitle("外伤史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(you, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item5.setCenterString(you[position]);
                                History_Trauma = you[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // Surgery history, have/none.
            case R.id.item_6:
                new CBDialogBuilder(getActivity())
                        .setTitle("手术史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(you, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item6.setCenterString(you[position]);
                                History_Surgery = you[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // Transfusion history, have/none.
            case R.id.item_7:
                new CBDialogBuilder(getActivity())
                        .setTitle("输血史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(you, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item7.setCenterString(you[position]);
                                History_Transfusion = you[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // Family disease history, have/none.
            case R.id.item_8:
                new CBDialogBuilder(getActivity())
                        .setTitle("家族病史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(you, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item8.setCenterString(you[position]);
                                Family_History = you[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // Smoking and drinking use the yes/no list instead of have/none.
            case R.id.item_9:
                new CBDialogBuilder(getActivity())
                        .setTitle("吸烟")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item9.setCenterString(yes[position]);
                                Smoke = yes[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            case R.id.item_10:
                new CBDialogBuilder(getActivity())
                        .setTitle("饮酒")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter mAdapter, Context context, CBDialogBuilder cbDialogBuilder, Dialog dialog, int position) {
                                item10.setCenterString(yes[position]);
                                Drink_Wine = yes[position];
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                break;
            // The text fields are read only at save time, so typing does not change the fields
            // until this point. The picker fields are passed as they stand, already updated by the
            // dialogs.
            case R.id.btn_save:
                Quit_Smoking = evIdCard.getText().toString();
                Quit_Drinking = evBz.getText().toString();
                Preservation(urse_id,health_status,History_infectious_diseases,Prevention_Jie,Allergy,History_Trauma,History_Surgery,History_Transfusion,Family_History,Smoke,Quit_Smoking,Drink_Wine,Quit_Drinking);
                break;
        }
    }

    /**
     * Created in onActivityCreated; shown at the start of each save and dismissed on each
     * completed branch below.
     */
    private ZLoadingDialog dialog;
    /**
     * Builds a Family_Bean from the arguments and posts it. Type is always "2"; contactid and
     * optype "1" are added only in edit mode. The loading dialog is shown before the network check
     * so that both the offline branch and the request callbacks dismiss the same dialog.
     */
    public void Preservation(final String userid, final String healthystatus, final String isinfectious,
                             final String isaccination, final String isallergy, final String istraumatic, final String isoperation, final String istransfusion,
                             final String isfamilialdisease, final String issmoking, final String quitsmoking, final String isdrinkwine, final String quitdrinking
    ) {

        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // When Network.HttpTest returns false, nothing is sent; the dialog is just closed.
        if (Network.HttpTest(getActivity())) {
            Family_Bean doctorlistBean = new Family_Bean();
            doctorlistBean.setType("2");
            if (edit.equals("1")) {
                doctorlistBean.setContactid(contactid);
                doctorlistBean.setOptype("1");
            }
            doctorlistBean.setUserid(userid);
            doctorlistBean.setHealthystatus(healthystatus);
            doctorlistBean.setIsinfectious(isinfectious);
            doctorlistBean.setIsaccination(isaccination);
            doctorlistBean.setIsallergy(isallergy);
            doctorlistBean.setIstraumatic(istraumatic);
            doctorlistBean.setIsoperation(isoperation);
            doctorlistBean.setIstransfusion(istransfusion);
            doctorlistBean.setIsfamilialdisease(isfamilialdisease);
            doctorlistBean.setIssmoking(issmoking);
            doctorlistBean.setQuitsmoking(quitsmoking);
            doctorlistBean.setIsdrinkwine(isdrinkwine);
            doctorlistBean.setQuitdrinking(quitdrinking);
            // Gson serialises the bean and the result is posted as a UTF-8 JSON body to
            // MyConstants.Contact.
            OkHttpUtils.postString()
                    .content(new Gson().toJson(doctorlistBean))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Contact)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A transport failure shows the exception message and closes the
                            // dialog; the form stays as it is so the user can retry.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("whhao", "添加健康状况====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The response can arrive after the fragment's view is destroyed;
                            // returning here avoids touching unbound views or a detached activity.
                            if (getView() == null) return;
                            Log.e("whhao", "添加健康状况===" + response);
                            // The reply has two levels. The outer map's Result must be "true", and
                            // then its Message is itself a JSON string parsed into a second map.
                            // In that inner map, status "false" shows info and keeps the screen
                            // open; any other status closes the host activity. If Result is not
                            // "true", the outer Message is shown as a toast instead.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")) {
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

}
