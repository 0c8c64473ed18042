/*
 * Shows a pageable, filterable list of doctors, either city-wide around the user's coordinates or
 * limited to one institution, depending on the "type_jigou" intent extra. onCreate reads the
 * location from preferences and the filters from the intent, then starts two JSON POSTs:
 * Doctor_list fetches doctors into the list l, and Section_list fetches the two-level department
 * tree used by the filter popup. The pull-to-refresh handlers, the department and sort popups, the
 * search button and the location-change result all reset or advance the shared paging state (page,
 * l) and call Doctor_list again with the current keyword, status, sort and department. The loading
 * dialog is shown by Doctor_list and dismissed by whichever callback finishes.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.HomeHZTALRecycler;
import amaq.tinymed.model.bean.MoreKeShiBean;
import amaq.tinymed.model.bean.homeRequest.DoctorTestBean;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.model.bean.homeRequest.HomeBaseRequset;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.CheckChooseListAdapter;
import amaq.tinymed.view.adapter.DoctorListAdpter;
import amaq.tinymed.view.custom.NestedListView;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;

public class DoctorListActivity extends BaseActivity {
    @BindView(R.id.mRootLLFilter)
    LinearLayout mRootLLFilter;
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.top_btn_center)
    TextView topBtnCenter;
    @BindView(R.id.top_btn_right)
    TextView topBtnRight;
    @BindView(R.id.view_top)
    LinearLayout viewTop;
    /**
     * Top-level department names, appended by Section_list in response order so that index i here
     * matches Messagelist index i when the main list is clicked.
     */
    private List<String> mList1 = new ArrayList<>();
    /**
     * Second-level names, kept parallel to mList_id: entry i here is shown to the user and entry i
     * of mList_id is the id sent as departd when that row is picked.
     */
    private List<String> mList2 = new ArrayList<>();
    private List<String> mList_id = new ArrayList<>();
    @BindView(R.id.mSearch)
    TextView mSearch;
    @BindView(R.id.mEdSeach)
    EditText mEdSeach;
    @BindView(R.id.mListView)
    NestedListView mListView;
    @BindView(R.id.mRootLLSubject)
    LinearLayout mRootLLSubject;
    @BindView(R.id.mTvFirst)
    TextView mTvFirst;
    @BindView(R.id.mRootLLGrade)
    LinearLayout mRootLLGrade;
    @BindView(R.id.mTVFilter)
    TextView mTVFilter;
    @BindView(R.id.mTvSort)
    TextView mTvSort;
    @BindView(R.id.mIvSortIcon)
    ImageView mIvSortIcon;
    @BindView(R.id.more_ok)
    LinearLayout moreOk;
    private List<DoctorTestBean> doctorTestBeanList;
    private List<HomeHZTALRecycler.DataBean> departTestBeanList;
    private PopupWindow popupWindow;
    private PopupWindow popWindow;
    private Context context = this;
    private BaseAdapter mAdapter;
    private BaseAdapter mDoctorListAdpter;
    private BaseAdapter mDepartmentListAdpter;
    /**
     * Department tree parsed by Section_list; it stays null until that response arrives, and the
     * main-menu click handler indexes it by the clicked position.
     */
    List<MoreKeShiBean.MessageBean> Messagelist;
    private Gson mGson;

    private List<String> strings;
    TwinklingRefreshLayout refresh;
    /**
     * One-based page number sent with each doctor request; fresh queries reset it to 1, load-more
     * raises it, and a failed request lowers it again.
     */
    int page = 1;

    /**
     * Backing data of doctorListAdpter; each page's rows are appended here, and every fresh query
     * clears it first so pages from different filters never mix.
     */
    ArrayList<HashMap<String, String>> l = new ArrayList<>();
    DoctorListAdpter doctorListAdpter;
    String dizhi = "";
    /**
     * An empty value selects the city-wide list sent with lat/lon; any other value switches every
     * query to the id in the "insid" extra with lat and lon sent as "0".
     */
    String type_jigou = ""; //判断是不是机构进行传参，传是把机构id穿进来。不传的话是大列表
    /**
     * Toggle state behind status: true pairs with status "1", false with status "0".
     */
    Boolean IsYuyue = false;

    String status = "0"; //可不可预约--0不选择--1可预约
    String sort = "0"; //0综合排序--1距离最近--2评分最高--3医生等级
    /**
     * Department id sent as departid; after a pick in the filter popup it holds the matching
     * mList_id entry.
     */
    String departd = ""; //科室筛选
    String departd_name = "科室选择"; //科室筛选
    String ed_text = "";//搜索框
    String city1 = "成都市";
    String city_ok = "成都市";
    String lat = "30.573095";
    String lon = "104.066143";//经纬度
    RelativeLayout no_messge;//没有数据
    /**
     * Total row count reported by the server for the current query; load-more stays enabled while
     * it exceeds the rows already in l.
     */
    int total_num = 0;//判断加载跟新
    /**
     * Shared by both requests, but only Doctor_list shows it; Section_list just dismisses it.
     */
    private ZLoadingDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctor_list);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        refresh = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        no_messge= (RelativeLayout)findViewById(R.id.no_messge);
        // The adapter keeps the list l, so later changes to l only appear after
        // notifyDataSetChanged.
        doctorListAdpter = new DoctorListAdpter(l, this);
        mListView.setAdapter(doctorListAdpter);

        // The search text is taken from the "ed_text" extra when "ed_text_null" is non-empty or is
        // the string "null"; otherwise ed_text stays empty.
        if (!getIntent().getStringExtra("ed_text_null").equals("")||getIntent().getStringExtra("ed_text_null").equals("null")){
            ed_text = getIntent().getStringExtra("ed_text");
            mEdSeach.setText(ed_text);
        }
        city_ok = PreferencesUtils.getString(this, "LOCATION_Ok", "成都");
        city1 = PreferencesUtils.getString(this, "LOCATION", "成都");
        // A contains test, not equality: for example LOCATION "成都市" and LOCATION_Ok "成都" count as
        // a match, so the title shows the precise CURRENT_LOCATION; without a match dizhi stays ""
        // and the city name is shown.
        if (city1.contains(city_ok)) {
            //定位成功
            dizhi = PreferencesUtils.getString(this, "CURRENT_LOCATION", "成都");
            topBtnCenter.setText(dizhi);
        } else {
            //定位失败
            topBtnCenter.setText(city1);
        }
        // These preference values replace the field defaults and are what the first city-wide
        // request sends.
        lat = PreferencesUtils.getString(this, "Latitude");//纬度
        lon = PreferencesUtils.getString(this, "Longitude");//经度
        Log.e("DoctorLoc", "经度===" + lon + "====纬度====" + lat);

        //接受机构展示详情传的机构id
        type_jigou = getIntent().getStringExtra("type_jigou");
        // The caller must supply "type_jigou"; the first request always uses sort "0" and page 1,
        // and the department list type follows the mode ("1" general, "2" institution).
        if (type_jigou.equals("")) {
            departd = getIntent().getStringExtra("departd");
            departd_name = getIntent().getStringExtra("departd_name");
            mTVFilter.setText(departd_name);
            Doctor_list(ed_text, "", status, city1, lat, lon, "0", departd);
            Section_list("1", "");
        } else {
            departd = getIntent().getStringExtra("departd");
            departd_name = getIntent().getStringExtra("departd_name");
            mTVFilter.setText(departd_name);
            // Institution mode sends the institution id and zero coordinates, so results do not
            // depend on the user's position.
            Doctor_list(ed_text, getIntent().getStringExtra("insid"), status, city1, "0", "0", "0", departd);
            Section_list("2", getIntent().getStringExtra("insid"));
        }
        //初始化
        refresh.setOverScrollRefreshShow(false);
        // Both handlers wait 1000 ms, end the refresh animation, then request again with the
        // keyword currently in the search box rather than the initial ed_text.
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refresh.finishRefreshing();
                        // Clearing l and resetting page before the request makes the reload
                        // replace the list instead of appending to it.
                        l.clear();
                        doctorListAdpter.notifyDataSetChanged();
                        page = 1;
                        if (type_jigou.equals("")) {
                            Doctor_list(mEdSeach.getText().toString(), "", status, city1, lat, lon, sort, departd);
                        } else {
                            Doctor_list(mEdSeach.getText().toString(), getIntent().getStringExtra("insid"), status, city1, "0", "0", sort, departd);
                        }
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(final TwinklingRefreshLayout refreshLayout) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refresh.finishLoadmore();
                        // page is raised before the request so Doctor_list asks for the next page;
                        // onError lowers it again if that request fails.
                        page++;
                        if (type_jigou.equals("")) {
                            Doctor_list(mEdSeach.getText().toString(), "", status, city1, lat, lon, sort, departd);
                        } else {
                            Doctor_list(mEdSeach.getText().toString(), getIntent().getStringExtra("insid"), status, city1, "0", "0", sort, departd);
                        }
                    }
                }, 1000);
            }
        });
    }

    //科室筛选数据
    private void showMainMenu() {
        // The popup is built only once; later taps on the filter bar reuse popupWindow through
        // onViewClicked, so the adapters set up here persist.
        View contentView = LayoutInflater.from(this).inflate(R.layout.view_pop_menu, null);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Dropped 20 px below the filter bar and the window is dimmed to 0.8; the dismiss listener
        // restores full opacity.
        popupWindow.showAsDropDown(mRootLLFilter, 0, 20);
        backgroundAlpha(0.8f);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ListView mainMeneLV = (ListView) contentView.findViewById(R.id.ListView1);
        final ListView subMeneLV = (ListView) contentView.findViewById(R.id.ListView2);

        // The main adapter receives the mList1 list, which Section_list has filled by the time the
        // popup is first opened after its response.
        final CheckChooseListAdapter mAdpter1 = new CheckChooseListAdapter(context, mList1, 0, 2);
        mainMeneLV.setAdapter(mAdpter1);
        mainMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Choosing a top-level department rebuilds mList2 and mList_id from that
                // department's sublist, keeping them index-aligned, and gives the second list a
                // new adapter.
                mAdpter1.onItemClickAID(position);
                mList2.clear();
                mList_id.clear();
                for (int y = 0; y < Messagelist.get(position).getSublist().size(); y++) {
                    mList2.add(Messagelist.get(position).getSublist().get(y).getName());
                    mList_id.add(Messagelist.get(position).getSublist().get(y).getItem_id() + "");
                }
                final CheckChooseListAdapter mAdpter2 = new CheckChooseListAdapter(context, mList2, 0, 1);
                subMeneLV.setAdapter(mAdpter2);
                subMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        mAdpter2.onItemClickAID(position);
                        mTVFilter.setText(mList2.get(position));
                        mTVFilter.setTextColor(getResources().getColor(R.color.green));
                        popupWindow.dismiss();
                        Log.e("TAG", "附近医生点击的科级ID===" + mList_id.get(position));
                        page = 1;
                        l.clear();
                        doctorListAdpter.notifyDataSetChanged();
                        // Picking a sub-department shows its name in green, closes the popup, and
                        // restarts the list from page 1 filtered by its id, e.g. the row at index
                        // 2 sends mList_id.get(2) as departid.
                        departd = mList_id.get(position);
                        if (type_jigou.equals("")) {
                            Doctor_list(mEdSeach.getText().toString(), "", status, city1, lat, lon, sort, departd);
                        } else {
                            Doctor_list(mEdSeach.getText().toString(), getIntent().getStringExtra("insid"), status, city1, "0", "0", sort, departd);
                        }
                    }
                });

            }
        });
    }


    public void showPopupWindows() {
        // The labels differ by mode: city-wide offers distance as the second option, institution
        // mode offers doctor grade there instead.
        strings = new ArrayList<>();
        if (type_jigou.equals("")) {
            strings.add("综合排序");
            strings.add("距离最近");
            strings.add("评分最高");
        } else {
            strings.add("综合排序");
            strings.add("医生等级");
            strings.add("评分最高");
        }

        View view = LayoutInflater.from(this).inflate(R.layout.item_puppopwindow, null);
        popWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popWindow.setFocusable(true);
        popWindow.setOutsideTouchable(true);
        popWindow.setBackgroundDrawable(new BitmapDrawable());
        popWindow.setFocusable(true);
        // Like the department popup, this one is built once and then toggled from onViewClicked;
        // it is placed 10 px below the sort bar.
        popWindow.showAsDropDown(mRootLLGrade, 0, 10);
        backgroundAlpha(0.8f);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1f);
            }
        });
        ListView subMeneLV = (ListView) view.findViewById(R.id.mLV);
        final CheckChooseListAdapter mAdpter3 = new CheckChooseListAdapter(context, strings, 0, 1);
        subMeneLV.setAdapter(mAdpter3);
        subMeneLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                mAdpter3.onItemClickAID(position);
                mTvSort.setText(strings.get(position));
                mTvSort.setTextColor(getResources().getColor(R.color.green));
                mIvSortIcon.setSelected(true);
                popWindow.dismiss();
                page = 1;
                l.clear();
                doctorListAdpter.notifyDataSetChanged();
                // Positions map to the sort codes listed on the sort field: city-wide 0,1,2 give
                // "0","1","2"; in institution mode the second row gives "3", so choosing "医生等级"
                // sends sort "3".
                if (type_jigou.equals("")) {
                    if (position == 0) {
                        sort = "0";
                    } else if (position == 1) {
                        sort = "1";
                    } else if (position == 2) {
                        sort = "2";
                    }
                    Doctor_list(mEdSeach.getText().toString(), "", status, city1, lat, lon, sort, departd);
                } else {
                    if (position == 0) {
                        sort = "0";
                    } else if (position == 1) {
                        sort = "3";
                    } else if (position == 2) {
                        sort = "2";
                    }
                    l.clear();
                    Doctor_list(mEdSeach.getText().toString(), getIntent().getStringExtra("insid"), status, city1, "0", "0", sort, departd);
                }
            }
        });
    }


    /**
     * 设置屏幕的背景透明度
     * * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of the whole activity window, which is how the popups dim the screen
        // behind them; 1f restores it.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }


    /**
     * ButterKnife routes taps on all seven bound views here and chooses the action by view id.
     */
    @OnClick({R.id.top_btn_left, R.id.mSearch, R.id.top_btn_right, R.id.top_btn_center, R.id.mRootLLGrade, R.id.mRootLLSubject, R.id.mRootLLFilter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.top_btn_right:
                // The map's keys select which conversation types RongIM's conversation list
                // covers, each with the boolean flag shown.
                HashMap<String, Boolean> hashMap = new HashMap<>();
                hashMap.put(Conversation.ConversationType.PRIVATE.getName(), false);
                hashMap.put(Conversation.ConversationType.PUSH_SERVICE.getName(), true);
                hashMap.put(Conversation.ConversationType.SYSTEM.getName(), true);
                RongIM.getInstance().startConversationList(this, hashMap);
                break;
            // A search restarts from page 1 with the typed keyword while keeping the current
            // status, sort and department.
            case R.id.mSearch:
                page = 1;
                l.clear();
                doctorListAdpter.notifyDataSetChanged();
                if (type_jigou.equals("")) {
                    Doctor_list(mEdSeach.getText().toString(), "", status, city1, lat, lon, sort, departd);
                } else {
                    Doctor_list(mEdSeach.getText().toString(), getIntent().getStringExtra("insid"), status, city1, "0", "0", sort, departd);
                }
                break;
            case R.id.top_btn_center:
                Intent intent = new Intent(context, ChangeLocationActivity.class);
                intent.putExtra("dizhi", dizhi);
                // Request code 0 ties the result to the case in onActivityResult that reloads the
                // list for the new place.
                startActivityForResult(intent, 0);
                break;
            case R.id.mRootLLGrade:
                // The first tap builds the sort popup; later taps hide it if it is showing or show
                // it again and dim the window, returning early on hide so nothing else runs.
                if (popWindow != null) {
                    if (popWindow.isShowing()) {
                        popWindow.dismiss();
                        return;
                    } else {
                        popWindow.showAsDropDown(mRootLLGrade, 0, 10);
                        backgroundAlpha(0.8f);
                    }
                } else {
                    showPopupWindows();
                }
                break;
            case R.id.mRootLLSubject:
                Log.e("UI", "点击了");
                // Toggles only the status value and the label colour; the new status is sent with
                // the next Doctor_list call, such as a search or refresh.
                if (IsYuyue) {
                    mTvFirst.setTextColor(getResources().getColor(R.color.textcolorblack));
                    IsYuyue = false;
                    status = "0";
                    Log.e("UI", "不可预约");
                } else {
                    IsYuyue = true;
                    mTvFirst.setTextColor(getResources().getColor(R.color.green));
                    Log.e("UI", "可预约");
                    status = "1";

                }
                break;
            case R.id.mRootLLFilter:
                // Same build-once, then toggle pattern as the sort popup, for the department
                // filter.
                if (popupWindow != null) {
                    if (popupWindow.isShowing()) {
                        popupWindow.dismiss();
                        return;
                    } else {
                        popupWindow.showAsDropDown(mRootLLFilter, 0, 20);
                        backgroundAlpha(0.8f);
                    }
                } else {
                    showMainMenu();
                }
                break;//筛选
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled; it carries the chosen place name and new coordinates,
        // which replace lat, lon and city1 for all later requests.
        if (resultCode == 1) {
            String change01 = data.getStringExtra("change01");
            lat = data.getStringExtra("lat");//纬度
            lon = data.getStringExtra("lon");//经度
            city1 = data.getStringExtra("city1");
            // Request code 0 is the location picker; the title is updated and the list reloads
            // from page 1 with the new region.
            switch (requestCode) {
                case 0:
                    topBtnCenter.setText(change01);
                    l.clear();
                    doctorListAdpter.notifyDataSetChanged();
                    page = 1;
                    if (type_jigou.equals("")) {
                        Doctor_list(mEdSeach.getText().toString(), "", status, city1, lat, lon, sort, departd);
                    } else {
                        Doctor_list(mEdSeach.getText().toString(), getIntent().getStringExtra("insid"), status, city1, "0", "0", sort, departd);
                    }
                    break;
            }
        }
    }

    /**
     * 获取医生列表
     */
    public void Doctor_list(String keyword, String insid, String status, String dizhi, String lat, String lon, String sort, String departid) {
        // The loading dialog is shown on every call, including load-more, and each path below
        // dismisses it.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)//设置类型
                .setLoadingColor(getResources().getColor(R.color.green))//颜色
                .setHintText("Loading...")
                .setHintTextSize(16) // 设置字体大小 dp
                .setHintTextColor(Color.GRAY)  // 设置字体颜色
                .show();
        // Without a network connection no request is made and the dialog is simply closed, so page
        // keeps any increment made by load-more.
        if (Network.HttpTest(this)) {
            final DoctorlistBean request = new DoctorlistBean();
            request.setType("0");
            request.setKeyword(keyword);
            request.setInsid(insid);
            request.setStatus(status);
            request.setRegion(dizhi);
            request.setLat(lat);
            request.setLon(lon);
            // Page size is fixed at 10, so page N asks for rows 10*(N-1)+1 to 10*N of the server's
            // ordering.
            request.setPage(page + "");
            request.setPagesize("10");
            request.setSort(sort);
            request.setDepartid(departid);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Doctor)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            // Undoes the load-more increment so the next load-more asks for the
                            // same page again; page never drops below 1.
                            if (page > 1) page--;
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("DoctorList", "附近医生===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // The reply is a JSON object whose "Result" is the string "true" on
                            // success and whose "Message" holds an object with "total" and "list".
                            if (list_map.get("Result").equals("true")) {
                                HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                                // For example, total 23: after page 1, l holds 10 so load-more
                                // stays on; after page 3, l holds 23, load-more is turned off and
                                // the end marker moreOk is shown.
                                total_num = Integer.parseInt(message_list.get("total"));
                                ArrayList<HashMap<String, String>> list = AnalyticalJSON.getList_zj(message_list.get("list"));
                                if (list.size() > 0) {
                                    l.addAll(list);
                                    doctorListAdpter.notifyDataSetChanged();
                                    // The item click handler reads l at the clicked position, so
                                    // it follows later appends; it is reassigned after each
                                    // non-empty page.
                                    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                            Intent intent = new Intent(context, DoctorActivity.class);
                                            intent.putExtra("Docid", l.get(position).get("doctorid"));
                                            intent.putExtra("departmentid", l.get(position).get("departmentid"));//科室ID
                                            startActivity(intent);
                                        }
                                    });
                                }
                                // Visibility is decided on all accumulated rows, not just this
                                // page, so an empty later page keeps earlier rows visible.
                                if (l.size() > 0) {
                                    mListView.setVisibility(View.VISIBLE);
                                    no_messge.setVisibility(View.GONE);
                                    if (total_num > l.size()) {
                                        refresh.setEnableLoadmore(true);
                                        moreOk.setVisibility(View.GONE);
                                    } else {
                                        refresh.setEnableLoadmore(false);
                                        moreOk.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    // Zero rows after a fresh query hide the list and show the
                                    // empty-state view.
                                    refresh.setEnableLoadmore(false);
                                    mListView.setVisibility(View.GONE);
                                    no_messge.setVisibility(View.VISIBLE);
                                    moreOk.setVisibility(View.GONE);
                                }
                                dialog.dismiss();
                            } else {
                                // On a failed "Result" the server's "Message" text is shown as a
                                // toast and l is left unchanged.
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
     * 获取科室列表
     *
     * @param Optype      获取科室列表的类型（1是普通筛选器科室，2是机构科室）
     * @param instruct_id 当请求机构科室时需要传这个参数
     */
    public void Section_list(String Optype, String instruct_id) {
        if (Network.HttpTest(this)) {
            // Assigned here because onResponse parses with mGson, which is null until this method
            // runs.
            mGson = new Gson();
            HomeBaseRequset request = new HomeBaseRequset();
            request.setType("0");
            request.setOptype(Optype);
            request.setInstruct_id(instruct_id);
            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.BaseSet)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                            Log.e("DoctorList", "科室列表====" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("DoctorList", "科室列表===" + response);
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            // On failure the lists stay as they are and the filter popup shows
                            // nothing new.
                            if (!list_map.get("Result").equals("true")) {
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                                return;
                            }
                            // The full reply is parsed again into MoreKeShiBean so the nested
                            // sublists with names and item ids are available.
                            MoreKeShiBean commonIllness = mGson.fromJson(response, MoreKeShiBean.class);
                            Messagelist = commonIllness.getMessage();
                            // Appends without clearing, so the top-level list grows with each
                            // successful call.
                            for (int i = 0; i < Messagelist.size(); i++) {
                                mList1.add(Messagelist.get(i).getName());
                            }
                            // Preloads the first department's children so the second column has
                            // content before any main-list click; the isEmpty check stops the loop
                            // when the tree is empty.
                            for (int y = 0; !Messagelist.isEmpty() && y < Messagelist.get(0).getSublist().size(); y++) {
                                mList2.add(Messagelist.get(0).getSublist().get(y).getName());
                                mList_id.add(Messagelist.get(0).getSublist().get(y).getItem_id() + "");
                            }
                            // Dismisses the shared dialog, which may still be open for the doctor
                            // request started alongside this one.
                            dialog.dismiss();
                        }
                    });
        } else {
            dialog.dismiss();
        }
    }
}
