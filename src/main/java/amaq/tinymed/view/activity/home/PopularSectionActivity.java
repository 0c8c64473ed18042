/*
 * Shows a two-level department picker. It posts a JSON request carrying the "instruct_id" intent
 * extra to the shared endpoint and parses the reply into top-level entries, each with a sublist,
 * then fills the left list with the entry names. Tapping a left row rebuilds the right list from
 * that entry's sublist, and tapping a right row opens DoctorListActivity with that sub-item's id
 * and name. The loading dialog shown in onCreate is closed when the request fails, after a parsed
 * response, or at once when the network check fails.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.MoreKeShiBean;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.CheckChooseListAdapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class PopularSectionActivity extends BaseActivity {
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.ListView1)
    ListView ListView1;
    @BindView(R.id.ListView2)
    ListView ListView2;
    /**
     * Top-level names in response order; an index here is also the index into Messagelist that the
     * left-list click handler uses.
     */
    private List<String> mList1 = new ArrayList<>();
    /**
     * mList2 and mList_id are parallel lists: entry i of each describes the same sub-item, so they
     * are always cleared and refilled together.
     */
    private List<String> mList2 = new ArrayList<>();
    private List<String> mList_id = new ArrayList<>();
    private Context mContext = this;
    /**
     * Null until a response is parsed; the click listeners read it by list position.
     */
    List<MoreKeShiBean.MessageBean> Messagelist;
    String instruct_id = "";
    private Gson mGson;
    private ZLoadingDialog dialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popular_section);
        ButterKnife.bind(this);
        // The dialog is shown before the request starts, and the branches of getdata are left to
        // dismiss it.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // Null if the extra is absent; it is passed unchanged into the request.
        instruct_id = getIntent().getStringExtra("instruct_id");
        getdata("1", instruct_id);
    }

    /**
     * 常见科室接口调用
     */
    private void getdata(String Optype, String instruct_id) {
        // When this check fails no request is sent, so the else branch only closes the dialog.
        if (Network.HttpTest(this)) {
            // mGson is set before the call because onResponse uses this field to parse the reply.
            mGson = new Gson();
            HomeBaseRequset request = new HomeBaseRequset();
            request.setType("0");
            request.setOptype(Optype);
            request.setInstruct_id(instruct_id);//说明书id
            OkHttpUtils.postString().content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.BaseSet)
                    .build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                    Log.e("wh", "科室列表====" + e.getLocalizedMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("wh", "科室列表===" + response);
                    MoreKeShiBean commonIllness = mGson.fromJson(response, MoreKeShiBean.class);
                    Messagelist = commonIllness.getMessage();
                    // Starts by flattening the sublists of all entries into mList2/mList_id, so
                    // entries with 2 and 3 sub-items give 5 rows; the first left-row tap replaces
                    // them.
                    for (int i = 0; i < Messagelist.size(); i++) {
                        mList1.add(Messagelist.get(i).getName());
                        for (int y = 0; y < Messagelist.get(i).getSublist().size(); y++) {
                            mList2.add(Messagelist.get(i).getSublist().get(y).getName());
                            mList_id.add(Messagelist.get(i).getSublist().get(y).getItem_id() + "");
                        }
                    }
                    // With no entries neither list gets an adapter, so both stay empty.
                    if (mList1.size() > 0) {
                        final CheckChooseListAdapter mAdpter1 = new CheckChooseListAdapter(mContext, mList1, 0, 2);
                        ListView1.setAdapter(mAdpter1);
                        ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                                // Marks the tapped row in the left adapter before the right list
                                // is rebuilt.
                                mAdpter1.onItemClickAID(position);
                                // Refills from the tapped entry only, so right-list positions line
                                // up with mList_id; an entry with 3 sub-items gives positions 0 to
                                // 2.
                                mList2.clear();
                                mList_id.clear();
                                for (int i = 0; i < Messagelist.get(position).getSublist().size(); i++) {
                                    mList2.add(Messagelist.get(position).getSublist().get(i).getName());
                                    mList_id.add(Messagelist.get(position).getSublist().get(i).getItem_id() + "");
                                }
                                // Each tap makes a new right adapter and listener; the listener
                                // reads the shared lists when clicked, so it sees the current
                                // entry's sub-items.
                                final CheckChooseListAdapter mAdpter2 = new CheckChooseListAdapter(mContext, mList2, 0, 1);
                                ListView2.setAdapter(mAdpter2);
                                ListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        mAdpter2.onItemClickAID(position);
                                        Intent intent_mLL_1 = new Intent(PopularSectionActivity.this, DoctorListActivity.class);
                                        // This position is the inner right-list position, which
                                        // shadows the outer left-list one.
                                        intent_mLL_1.putExtra("departd", mList_id.get(position));
                                        intent_mLL_1.putExtra("type_jigou", "");
                                        intent_mLL_1.putExtra("ed_text_null", "");
                                        intent_mLL_1.putExtra("departd_name", mList2.get(position));
                                        startActivity(intent_mLL_1);
                                    }
                                });
                            }
                        });
                    }

                    // Dismissed only after the adapters are in place.
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }
    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }
}
