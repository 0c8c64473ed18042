/*
 * Collects health-survey answers: each of ten rows opens a list dialog that slides up from the
 * bottom, and the chosen entry becomes that row's center text. initData fills the two option
 * arrays in onCreate, right after ButterKnife binding. Each row handler indexes the same array it
 * passed to the dialog, so the tapped position maps straight to the text that was shown. The first
 * row offers the four-grade scale; the other nine offer the yes/no pair.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.R;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.allen.library.SuperTextView;
import com.zhl.cbdialog.CBDialogBuilder;

/**
 * 健康调查
 */
public class HealthyInfoActivity extends AppCompatActivity {

    /**
     * The field initializer runs during construction, so this holds the activity itself; the
     * dialog builders below use it.
     */
    private Context context = HealthyInfoActivity.this;

    /**
     * Survey rows item1 to item10, matched one-to-one with the click cases below; each shows its
     * answer through setCenterString.
     */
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
    @BindView(R.id.btn_save)
    TextView btnSave;
    @BindView(R.id.ev_id_card)
    EditText evIdCard;
    @BindView(R.id.ev_bz)
    EditText evBz;
    /**
     * Yes/no options: position 0 is 是, position 1 is 否; used by rows 2 through 10.
     */
    private String[] yes;
    /**
     * Four grades at positions 0 to 3 (优, 良, 中, 差), used only by the first row.
     */
    private String[] range;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_info);
        ButterKnife.bind(this);
        // The arrays must be filled before any row tap, because every dialog reads them; clicks
        // cannot arrive until onCreate has returned.
        initData();
    }

    private void initData() {
        yes = new String[]{"是", "否"};
        range = new String[]{"优", "良", "中", "差"};
    }


    /**
     * One handler for all listed ids, routed by view id; every tap builds a new dialog, so no
     * dialog state carries over between openings.
     */
    @OnClick({R.id.item_1, R.id.item_2, R.id.item_3, R.id.item_4, R.id.item_5, R.id.item_6, R.id.item_7, R.id.item_8, R.id.item_9, R.id.item_10, R.id.btn_save})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.item_1:
                // A tap outside closes the list and leaves the row unchanged; with the confirm
                // button hidden, picking an entry is the only way to set a value.
                new CBDialogBuilder(context)
                        .setTitle("健康状况")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(range, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                // Picking the third entry gives position 2, so the row shows 中.
                                item1.setCenterString(range[position]);
                                // Closing here lets a single tap both record the answer and
                                // dismiss the list.
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.item_2:
                // Second row: same dialog setup, but with the two-entry yes array.
                new CBDialogBuilder(context)
                        .setTitle("传染病史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                // Position 0 writes 是 and position 1 writes 否, the same pair the
                                // list displayed.
                                item2.setCenterString(yes[position]);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            case R.id.item_3:
                // Third row, also yes/no; its answer goes only to item3.
                new CBDialogBuilder(context)
                        .setTitle("预防接种")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                item3.setCenterString(yes[position]);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            // Fourth row: a new dialog per tap, so reopening it shows both options again, whatever
            // item4 currently says.
            case R.id.item_4:
                new CBDialogBuilder(context)
                        .setTitle("过敏史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                // Overwrites any earlier answer in item4 with the new pick.
                                item4.setCenterString(yes[position]);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            // Fifth row: yes/no list whose result lands in item5.
            case R.id.item_5:
                new CBDialogBuilder(context)
                        .setTitle("外伤史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                item5.setCenterString(yes[position]);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            // Sixth row follows the same pattern; only the title and target row differ.
            case R.id.item_6:
                new CBDialogBuilder(context)
                        .setTitle("手术史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                item6.setCenterString(yes[position]);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            // Seventh row: selecting 否 (position 1) sets item7 to 否.
            case R.id.item_7:
                new CBDialogBuilder(context)
                        .setTitle("输血史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                item7.setCenterString(yes[position]);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            // Eighth row: yes/no list feeding item8.
            case R.id.item_8:
                new CBDialogBuilder(context)
                        .setTitle("家族病史")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                item8.setCenterString(yes[position]);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            // Ninth row uses the same yes array, so its only possible values are 是 and 否.
            case R.id.item_9:
                new CBDialogBuilder(context)
                        .setTitle("吸烟")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                item9.setCenterString(yes[position]);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            // Tenth row: the last survey question, writing into item10.
            case R.id.item_10:
                new CBDialogBuilder(context)
                        .setTitle("饮酒")
                        .setTouchOutSideCancelable(true)
                        .showConfirmButton(false)
                        .setDialoglocation(10)
                        .setDialogAnimation(CBDialogBuilder.DIALOG_ANIM_SLID_BOTTOM)
                        .setItems(yes, new CBDialogBuilder.onDialogItemClickListener() {
                            @Override
                            public void onDialogItemClick(CBDialogBuilder.DialogItemAdapter ItemAdapter, Context context, CBDialogBuilder dialogbuilder, Dialog dialog, int position) {
                                // As in every case, the row is updated before the dialog closes,
                                // so the choice is visible once the list is gone.
                                item10.setCenterString(yes[position]);
                                dialog.dismiss();
                            }
                        }).create().show();
                break;
            // Ids without a case here fall through with no effect.
            default:
                break;
        }
    }
}
