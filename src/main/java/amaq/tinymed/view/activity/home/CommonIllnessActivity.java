/*
 * Shows a two-level list of common illnesses fetched from the home server. The left list holds
 * category names. The right list holds the sub-items of the selected category, and tapping a
 * sub-item opens SearchResultActivity with that name as the "ed_text" extra. onCreate shows a
 * loading dialog and calls getdata(). The no-network, request-error, failed-result and success
 * paths each dismiss the dialog. The response callback fills mList1, mList2 and Messagelist, and
 * the click listeners later read them by position.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.CommonIlnessBean;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.model.server.HomeServer;
import amaq.tinymed.uitl.AnalyticalJSON;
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
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class CommonIllnessActivity extends BaseActivity {
    @BindView(R.id.ListView1)
    ListView ListView1;
    @BindView(R.id.ListView2)
    ListView ListView2;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    /**
     * mList1 holds category names. mList2 holds the names of the sub-items on screen, and it is
     * cleared and refilled in place when a category is tapped.
     */
    private List<String> mList1 = new ArrayList<>();
    private List<String> mList2 = new ArrayList<>();
    private Context mContext = this;
    private ZLoadingDialog dialog;
    private Gson mGson;
    /**
     * mList1 is filled from this list in the same order, so a left-list position indexes straight
     * into it.
     */
    private List<CommonIlnessBean.MessageBean> Messagelist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_illness);
        ButterKnife.bind(this);
        // The dialog must exist and be showing before getdata() runs, because each outcome of the
        // request ends by dismissing it.
        dialog = new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        getdata();


    }

    private void getdata() {
        if (Network.HttpTest(CommonIllnessActivity.this)) {
            mGson = new Gson();
            Messagelist = new ArrayList<>();
            HomeBaseRequset request = new HomeBaseRequset();
            request.setType("1");
            HomeServer.getInstance().CommonIllness(request, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {
                    Log.e("wh", "常见疾病====" + response);
                    Logger.json(response);
                    HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                    // The response is first read as a flat map. Any Result other than "true" shows
                    // the server's Message and returns before Gson parsing or any list setup.
                    if (!list_map.get("Result").equals("true")) {
                        ToastUtils.showShort(list_map.get("Message"));
                        dialog.dismiss();
                        return;
                    }
                    CommonIlnessBean commonIllness = mGson.fromJson(response, CommonIlnessBean.class);
                    Messagelist = commonIllness.getMessage();
                    // Example: categories A (subs a1, a2) and B (sub b1) give mList1 = [A, B] and
                    // mList2 = [a1, a2], so the right list starts on the first category.
                    for (int i = 0; i < Messagelist.size(); i++) {
                        mList1.add(Messagelist.get(i).getName());
                    }
                    // This guard keeps an empty message list from indexing get(0).
                    if (!Messagelist.isEmpty()) {
                        for (int y = 0; y < Messagelist.get(0).getSublist().size(); y++) {
                            mList2.add(Messagelist.get(0).getSublist().get(y).getName());
                        }
                    }
                    // With no categories, neither list gets an adapter or listener, and only the
                    // dialog is dismissed.
                    if (mList1.size() > 0) {
                        CheckChooseListAdapter mAdpter1 = new CheckChooseListAdapter(mContext, mList1, 0, 1);
                        ListView1.setAdapter(mAdpter1);
                        // The adapter is final so the anonymous listener below can capture it and
                        // pass it the tapped position.
                        final CheckChooseListAdapter mAdpter2 = new CheckChooseListAdapter(mContext, mList2, 0, 2);
                        ListView2.setAdapter(mAdpter2);
                        ListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mAdpter2.onItemClickAID(position);
                                Log.e("wh", mList2.get(position));
                                Intent intent = new Intent(CommonIllnessActivity.this, SearchResultActivity.class);
                                // The tapped sub-item's name is looked up in mList2 by position,
                                // so mList2 must match what this adapter is showing.
                                intent.putExtra("ed_text", mList2.get(position));
                                startActivity(intent);
                            }
                        });
                        ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mAdpter1.onItemClickAID(position);
                                // Tapping position 1 in the example clears mList2 and refills it
                                // as [b1]. A fresh right-hand adapter and listener then replace
                                // the ones set on first load, so the listener's adapter is the one
                                // on screen.
                                mList2.clear();
                                // Messagelist is indexed with the left-list position, which
                                // matches because both lists share order.
                                for (int i = 0; i < Messagelist.get(position).getSublist().size(); i++) {
                                    mList2.add(Messagelist.get(position).getSublist().get(i).getName());
                                }
                                CheckChooseListAdapter mAdpter2 = new CheckChooseListAdapter(mContext, mList2, 0, 2);
                                ListView2.setAdapter(mAdpter2);
                                ListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        mAdpter2.onItemClickAID(position);
                                        Log.e("wh", mList2.get(position));
                                        Intent intent = new Intent(CommonIllnessActivity.this, SearchResultActivity.class);
                                        intent.putExtra("ed_text", mList2.get(position));
                                        startActivity(intent);
                                    }
                                });
                            }
                        });
                    }
                    dialog.dismiss();
                }
            });

        } else {
            dialog.dismiss();
        }


    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        // Closes this screen and returns to the previous one.
        finish();
    }
}
