/*
 * Loads a list of topic categories from the home server and shows them as a two-column picker,
 * with categories on the left and the items of the chosen category on the right. The response is
 * parsed with Gson into Messagelist, which fills mList1 for the left column and, from the first
 * category, the parallel lists mList2 and mList_id for the right. Clicking a left row rebuilds the
 * right column and sets the bool flag, which decides whether a right-row click opens HotActivity
 * or ActivityClassificationActivity. The loading dialog is shown in onCreate and dismissed on a
 * network error, after a response is handled, or at once when Network.HttpTest fails.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.HotTopicBean;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.model.server.HomeServer;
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
import java.util.List;

import okhttp3.Call;

public class HotTopicActivity extends BaseActivity {

    @BindView(R.id.ListView1)
    ListView                ListView1;
    @BindView(R.id.ListView2)
    ListView                ListView2;
    @BindView(R.id.top_btn_left)
    TextView                topBtnLeft;
    /**
     * Holds the category names for the left column, one entry per element of Messagelist in the
     * same order.
     */
    private List<String>    mList1     = new ArrayList<>();
    /**
     * mList2 and mList_id are parallel: the right-column row at index i shows mList2.get(i), and
     * its click sends mList_id.get(i), so both lists must be filled and cleared together.
     */
    private List<String>    mList2     = new ArrayList<>();
    private List<String>    mList_id   = new ArrayList<>();
    private Gson            mGson;
    /**
     * Set only in onResponse; the left-column click handler indexes it by row position, which
     * works because mList1 was built from it in the same order.
     */
    List<HotTopicBean.MessageBean> Messagelist;
    private Context         mContext   = this;
    private ZLoadingDialog dialog;
    /**
     * "1" routes right-column clicks to HotActivity and any other value routes them to
     * ActivityClassificationActivity. It starts as "1", so before any left-column click the first
     * category's items open HotActivity whatever that category is named.
     */
    String bool="1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hot_topic);
        ButterKnife.bind(this);
        // Built and shown before getdata runs, so every exit path of getdata has to dismiss it.
        dialog=new ZLoadingDialog(this);
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        getdata();
    }

    private void getdata() {

        // With no network no request is sent, the lists stay empty and no adapters are attached;
        // only the dialog is closed.
        if (Network.HttpTest(this)) {
            mGson = new Gson();
            HomeBaseRequset request = new HomeBaseRequset();
            // The request carries only this type value, sent through HomeServer's NoParameter
            // call.
            request.setType("2");
            HomeServer.getInstance().NoParameter(request, new StringCallback() {

                @Override
                public void onError(Call call, Exception e, int id) {
                    // The exception's localized message is shown as a toast, and the picker stays
                    // empty.
                    ToastUtils.showShort(e.getLocalizedMessage());
                    dialog.dismiss();
                }

                @Override
                public void onResponse(String response, int id) {

                    Log.e("wh", "热门话题===" + response);
                    Logger.json(response);
                    // The whole response string is mapped onto HotTopicBean.
                    HotTopicBean commonIllness = mGson.fromJson(response, HotTopicBean.class);
                    Messagelist = commonIllness.getMessage();

                    for (int i = 0; i < Messagelist.size(); i++) {
                        mList1.add(Messagelist.get(i).getName());
                    }

                    // Guards the get(0) below, which would throw on an empty category list.
                    if (!Messagelist.isEmpty()) {
                        for (int y = 0; y < Messagelist.get(0).getSublist().size(); y++) {
                            mList2.add(Messagelist.get(0).getSublist().get(y).getName());
                            mList_id.add(Messagelist.get(0).getSublist().get(y).getItem_id() + "");

                        }
                    }


                    // Adapters and click listeners are attached only when at least one category
                    // came back.
                    if (mList1.size() > 0) {
                        // The left and right adapters are built alike except for the last
                        // argument, 1 here and 2 for the right column.
                        final CheckChooseListAdapter mAdpter1 = new CheckChooseListAdapter(mContext, mList1, 0,1);
                        ListView1.setAdapter(mAdpter1);
                        final CheckChooseListAdapter mAdpter2 = new CheckChooseListAdapter(mContext, mList2, 0,2);
                        ListView2.setAdapter(mAdpter2);
                        // Serves the first category's items until the first left-column click
                        // replaces this listener.
                        ListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                mAdpter2.onItemClickAID(position);

                                if(bool.equals("1")){
                                Intent intent = new Intent(HotTopicActivity.this,HotActivity.class);
                                // The selected item's id travels as a string extra, and the row
                                // position as an int extra.
                                intent.putExtra("hot_id", mList_id.get(position));
                                intent.putExtra("position", position);
                                startActivity(intent);}else{
                                    Log.e("wh","你点击的时候活动分类");
                                    Intent intent=new Intent(HotTopicActivity.this, ActivityClassificationActivity.class);
                                    intent.putExtra("hot_id",mList_id.get(position));
                                    intent.putExtra("position", position);
                                    HotTopicActivity.this.startActivity(intent);
                                }

                            }
                        });

                        ListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                                // Notifies the left adapter of the tapped row before the right
                                // column is rebuilt.
                                mAdpter1.onItemClickAID(position);
                                // Both parallel lists are cleared and refilled together; for
                                // example, tapping a category whose sublist has 3 items leaves
                                // mList2 and mList_id with 3 entries each, at indices 0 to 2.
                                mList2.clear();
                                mList_id.clear();
                                for (int i = 0; i < Messagelist.get(position).getSublist().size(); i++) {
                                    mList2.add(Messagelist.get(position).getSublist().get(i).getName());
                                    mList_id.add(Messagelist.get(position).getSublist().get(i).getItem_id() + "");
                                }
                                // A fresh adapter replaces the previous one, so the right column
                                // shows only the new sublist.
                                final CheckChooseListAdapter mAdpter2 = new CheckChooseListAdapter(mContext, mList2, 0,2);
                                ListView2.setAdapter(mAdpter2);
                                // The flag follows the tapped category by name: "1" only for the
                                // category named 文章, otherwise "2".
                                if(Messagelist.get(position).getName().equals("文章"))
                                {
                                    bool="1";
                                }else{
                                    bool="2";
                                }

                                // Replaces the earlier right-column listener with one that has the
                                // same routing and also logs the id. Its position parameter
                                // shadows the left-row position, so mList_id is indexed by the
                                // right-column row.
                                ListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        mAdpter2.onItemClickAID(position);
                                        Log.e("TAG", "点击热门话题ID===" + mList_id.get(position));

                                        if(bool.equals("1")){
                                        Intent intent=new Intent(HotTopicActivity.this,HotActivity.class);
                                        intent.putExtra("hot_id",mList_id.get(position));
                                        intent.putExtra("position", position);
                                        startActivity(intent);}else{
                                            Log.e("wh","你点击的时候活动分类");
                                            Intent intent=new Intent(HotTopicActivity.this, ActivityClassificationActivity.class);
                                            intent.putExtra("hot_id",mList_id.get(position));
                                            intent.putExtra("position", position);
                                            HotTopicActivity.this.startActivity(intent);
                                        }

                                    }
                                });




                            }


                        });

                    }
                    // Closes the dialog once the columns are built, or at once if the response
                    // held no categories.
                    dialog.dismiss();
                }
            });
        }else {
            dialog.dismiss();
        }

    }

    /**
     * The top-left button just closes this screen.
     */
    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }
}
