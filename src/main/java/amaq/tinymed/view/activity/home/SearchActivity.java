/*
 * Search entry screen. On open it fetches hot-search words from the shared endpoint and shows them
 * as tags, and it loads the comma-separated history saved under "SEARCH_HISTORY" into a second tag
 * layout. Tapping a tag copies its word into the search box, and the search button saves the box
 * text into history and opens SearchResultActivity with it. historyList is the same object the
 * history adapter holds, so saveSearchHistory and the delete button change it in place and call
 * notifyDataChanged instead of building a new adapter. The other buttons open related screens, and
 * two of them first ask for location permissions.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.StringUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.HotSearch;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.view.activity.BaseActivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class SearchActivity extends BaseActivity {
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mSearch)
    TextView mSearch;
    @BindView(R.id.l_also)
    LinearLayout lAlso;
    @BindView(R.id.l_near_department)
    LinearLayout lNearDepartment;
    @BindView(R.id.l_also_doctor)
    LinearLayout lAlsoDoctor;
    @BindView(R.id.l_hot)
    LinearLayout lHot;
    @BindView(R.id.mEdSeach)
    EditText mEdSeach;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    private Context context = this;
    /**
     * Built in onCreate and used in onViewClicked to ask for location permissions at runtime.
     */
    private RxPermissions rxPermissions;
    private Gson mGson;
    /**
     * Replaced by the parsed list on success; the hot-tag click listener reads it by position.
     */
    private List<HotSearch.MessageBean> data;
    @BindView(R.id.mFlowLayout_hot)
    TagFlowLayout mFlowLayoutHot;
    @BindView(R.id.mFlowLayout_history)
    TagFlowLayout mFlowLayoutHistory;
    /**
     * Wraps historyList and is created on both branches of getData, so it is set once onCreate has
     * run.
     */
    private TagAdapter tagAdapter;
    /**
     * Newest first and at most 10 entries after a save; the history adapter holds this same list.
     */
    private List<String> historyList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        rxPermissions = new RxPermissions(this); // where this is an Activity instance
        getData();//大家都在搜索数据接口
    }

    /**
     * 大家都在搜索数据接口
     */
    private void getData() {
        mGson = new Gson();
        data = new ArrayList<>();
        HomeBaseRequset request = new HomeBaseRequset();
        request.setType("5");
        OkHttpUtils.postString().content(new Gson().toJson(request))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(MyConstants.BaseSet)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(e.getLocalizedMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.w("wh", "大家都在搜索====" + response);
                Logger.json(response);
                // Any "Result" value other than the string "true" shows "Message" as a toast and
                // returns before Gson parsing.
                HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                if (!list_map.get("Result").equals("true")) {
                    ToastUtils.showShort(list_map.get("Message"));
                    return;
                }
                HotSearch hotSearch = mGson.fromJson(response, HotSearch.class);
                data = hotSearch.getMessage();
                // An empty list leaves the hot-tag layout with no adapter.
                if (data.size() > 0) {
                    mFlowLayoutHot.setAdapter(new TagAdapter<HotSearch.MessageBean>(data) {

                        @Override
                        public View getView(FlowLayout parent, int position, HotSearch.MessageBean messageBean) {
                            TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_searh_tag,
                                    mFlowLayoutHistory, false);
                            tv.setText(messageBean.getSearchword());
                            return tv;
                        }
                    });
                    mFlowLayoutHot.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                        @Override
                        public boolean onTagClick(View view, int position, FlowLayout parent) {
                            String searchStr = data.get(position).getSearchword();
                            mEdSeach.setText(searchStr);
                            // Returning true consumes the tap; the tag only fills the box and does
                            // not start a search.
                            return true;
                        }
                    });
                }
            }
        });

        // History is one string with a comma after each word, e.g. "b,a,"; split drops the
        // trailing empty piece, giving ["b","a"].
        String longHistory = PreferencesUtils.getString(context, "SEARCH_HISTORY");
        if (!StringUtils.isEmpty(longHistory)) {
            String[] tmpHistory = longHistory.split(",");
            // Copied into an ArrayList because Arrays.asList is fixed-size, and the list is later
            // cleared, added to and removed from.
            historyList = new ArrayList<>(Arrays.asList(tmpHistory));
            tagAdapter = new TagAdapter<String>(historyList) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_searh_tag,
                            mFlowLayoutHistory, false);
                    tv.setText(s);
                    return tv;
                }
            };
            mFlowLayoutHistory.setAdapter(tagAdapter);
            mFlowLayoutHistory.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public boolean onTagClick(View view, int position, FlowLayout parent) {
                    String searchStr = historyList.get(position);
                    mEdSeach.setText(searchStr);
                    return true;
                }
            });
        } else {
            // With no saved history the adapter wraps the empty historyList, so later saves can
            // add to it and refresh; this branch sets no tag click listener.
            tagAdapter = new TagAdapter<String>(historyList) {

                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    TextView tv = (TextView) LayoutInflater.from(SearchActivity.this).inflate(R.layout.item_searh_tag,
                            mFlowLayoutHistory, false);
                    tv.setText(s);
                    return tv;
                }
            };

            mFlowLayoutHistory.setAdapter(tagAdapter);
        }
    }

    /**
     * 保存搜索历史信息
     *
     * @param inputText
     */
    private void saveSearchHistory(String inputText) {
        // Empty input is ignored and nothing is stored.
        if (!TextUtils.isEmpty(inputText)) {
            String longHistory = PreferencesUtils.getString(context, "SEARCH_HISTORY");
            Log.e("wh", "获取之前保存的历史记录===" + longHistory);
            if (!StringUtils.isEmpty(longHistory)) {
                //获得缓存数据集合，沿用适配器持有的同一个集合
                String[] tmpHistory = longHistory.split(",");
                // Refills the list object the adapter already holds rather than replacing it, so
                // notifyDataChanged shows the new contents.
                historyList.clear();
                historyList.addAll(Arrays.asList(tmpHistory));
                //判断是否有重复 重复的话删除重复的
                if (historyList.size() > 0) {
                    // Removes only the first equal entry before reinserting at the front; with
                    // "a,b,c," saved and input "b" the list becomes [b,a,c].
                    for (int i = 0; i < historyList.size(); i++) {
                        if (inputText.equals(historyList.get(i))) {
                            historyList.remove(i);
                            break;
                        }
                    }
                    //在把当前编辑框内容添加进集合
                    historyList.add(0, inputText);

                    // Drops the last (oldest) entry when an insert pushes the size past 10; 10
                    // saved words plus a new one give 11, trimmed back to 10.
                    if (historyList.size() > 10) {
                        historyList.remove(historyList.size() - 1);
                    }

                    //及时更新搜索历史刷新适配器
                    if (tagAdapter != null) {
                        tagAdapter.notifyDataChanged();
                    }
                    //个数判断存储
                    StringBuilder sb = new StringBuilder();
                    // Writes each word followed by a comma, the same format getData and this
                    // method split.
                    for (int i = 0; i < historyList.size(); i++) {
                        sb.append(historyList.get(i) + ",");
                    }
                    PreferencesUtils.putString(context, "SEARCH_HISTORY", sb.toString());
                }
            } else {
                //没有历史搜索记录，直接保存
                PreferencesUtils.putString(context, "SEARCH_HISTORY", inputText + ",");
                // First save: adds to the shared list so the adapter shows it without a reload.
                historyList.add(inputText);
                tagAdapter.notifyDataChanged();
            }
        }
    }

    /**
     * One handler for all bound clicks, chosen by view id.
     */
    @OnClick({R.id.mSearch, R.id.l_also, R.id.l_hot, R.id.l_near_department, R.id.l_also_doctor, R.id.top_btn_left,R.id.tv_delete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.mSearch:
                //进行保存历史搜索数据
                saveSearchHistory(mEdSeach.getText().toString());
                Intent intent = new Intent(context, SearchResultActivity.class);
                intent.putExtra("ed_text", mEdSeach.getText().toString());//搜索框关键字
                startActivity(intent);
                break;
            case R.id.l_also://常见疾病
                Intent intent1 = new Intent(context, CommonIllnessActivity.class);
                startActivity(intent1);
                break;
            case R.id.l_hot:
                Intent intent2 = new Intent(context, HotTopicActivity.class);
                startActivity(intent2);
                break;
            case R.id.l_near_department://查找附近机构包括搜索
                //动态申请定位权限
                rxPermissions.request(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                // RxPermissions' request emits one combined Boolean, true only
                                // when all requested permissions are granted.
                                if (aBoolean) {
                                    Intent intent3 = new Intent(context, OrganizationListActivity.class);
                                    intent3.putExtra("ed_text_null", "");
                                    startActivity(intent3);
                                } else {
                                    ToastUtils.showShort("定位权限未开启,请开启后重试");
                                }
                            }
                        });

                break;
            case R.id.l_also_doctor://按科室找医生
                //动态申请定位权限
                rxPermissions.request(Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS,
                        Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                if (aBoolean) {
                                    Intent intent4 = new Intent(context, DoctorListActivity.class);
                                    intent4.putExtra("departd", "");
                                    intent4.putExtra("type_jigou", "");
                                    intent4.putExtra("ed_text_null", "");
                                    // Opens the doctor list with an empty department id and a
                                    // fixed label as the department name.
                                    intent4.putExtra("departd_name", "科室选择");
                                    startActivity(intent4);
                                } else {
                                    ToastUtils.showShort("定位权限未开启,请开启后重试");
                                }
                            }
                        });

                break;
            case R.id.tv_delete:
                // Clears the list in place and stores an empty string, so the next getData shows
                // no history and the next save takes the first-save branch.
                historyList.clear();
                PreferencesUtils.putString(context, "SEARCH_HISTORY", "");
                tagAdapter.notifyDataChanged();
                break;
        }
    }
}
