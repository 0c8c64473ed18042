/*
 * Runs one combined search for a keyword and lays the results out in four sections (doctors,
 * institutions, activities and articles) plus an encyclopedia block. onCreate binds the views,
 * copies the "ed_text" extra into the search box and calls initView, which creates the loading
 * dialog and looks up the encyclopedia views before firing the first Search; Search needs that
 * dialog, so this order must hold. Search posts a JSON request for page 1 with page size 3. The
 * response handler replaces each shared list field, shows a section only when its list is
 * non-empty, and shows its "more" link only when the server total exceeds 3. The cancel view
 * re-runs Search with the edited text, and the "more" links open full list screens with the
 * current text.
 */
package amaq.tinymed.view.activity.home;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.DoctorlistBean;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.find.ActiveActivity;
import amaq.tinymed.view.activity.information.ArticleInfoActivity;
import amaq.tinymed.view.adapter.DoctorListAdpter;
import amaq.tinymed.view.adapter.FindAdapter;
import amaq.tinymed.view.adapter.ListMultiAdapter;
import amaq.tinymed.view.adapter.OrganizationListBaseAdapter;
import amaq.tinymed.view.custom.ListViewForScrollView;
import amaq.tinymed.view.fragment.find.MoreFindActivity;
import amaq.tinymed.view.fragment.information.MoreInformationActivity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class SearchResultActivity extends BaseActivity {


    /**
     * Filled by ButterKnife.bind in onCreate through SearchResultActivity_ViewBinding; null before
     * that call and again after unbind.
     */
    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mEdSeach)
    EditText mEdSeach;
    @BindView(R.id.mCancle)
    TextView mCancle;
    @BindView(R.id.tv_search_result)
    TextView tvSearchResult;
    @BindView(R.id.tv_search_doctor_more)
    TextView tvSearchDoctorMore;
    @BindView(R.id.mListView_doctor)
    ListViewForScrollView mListViewDoctor;
    @BindView(R.id.tv_search_department_more)
    TextView tvSearchDepartmentMore;
    @BindView(R.id.mListView_department)
    ListViewForScrollView mListViewDepartment;
    @BindView(R.id.tv_search_activity_more)
    TextView tvSearchActivityMore;
    @BindView(R.id.mListView_activity)
    ListViewForScrollView mListViewActivity;
    @BindView(R.id.tv_search_information_more)
    TextView tvSearchInformationMore;
    @BindView(R.id.mListView_information)
    ListViewForScrollView mListViewInformation;
    /**
     * Section containers: rr1 holds the doctor list, rr2 the institution list, rr3 the activity
     * list and rr4 the article list, matching which one Search hides when each list comes back
     * empty.
     */
    @BindView(R.id.rr_1)
    RelativeLayout rr1;
    @BindView(R.id.rr_2)
    RelativeLayout rr2;
    @BindView(R.id.rr_3)
    RelativeLayout rr3;
    @BindView(R.id.rr_4)
    RelativeLayout rr4;



    /**
     * Same object as this; kept so code inside the anonymous callbacks can reach the activity as a
     * Context, for the loading colour and the doctor intent.
     */
    private Context context = this;
    /**
     * Keyword from the "ed_text" extra; only the first search uses it, and later searches read the
     * text box instead.
     */
    String ed_text;

    /**
     * Reused by each "more" branch of onViewClicked; it is a different variable from the local
     * intents in onCreate and in the item click listeners.
     */
    Intent intent;
    /**
     * Each of these four lists is replaced with a new list on every successful response rather
     * than cleared. The item click listeners read the field at click time, so position i indexes
     * the list that the latest adapter was built from.
     */
    ArrayList<HashMap<String, String>> art_list = new ArrayList<>();//文章列表
    ArrayList<HashMap<String, String>> community_list = new ArrayList<>();//活动列表
    ArrayList<HashMap<String, String>> doclist_list = new ArrayList<>();//医生列表
    ArrayList<HashMap<String, String>> inslist_list = new ArrayList<>();//机构列表

    /**
     * This class never changes it, so every request asks for the first page.
     */
    int page=1;
    //百科
    LinearLayout baike;
    TextView Encyclopedia_name;
    /**
     * Created once in initView and reused for every search; each path through Search dismisses it.
     */
    private ZLoadingDialog dialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);
        // Must run before setText below, since mEdSeach is only assigned by the binding.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        ed_text = intent.getStringExtra("ed_text");
        mEdSeach.setText(ed_text);
        initView();
    }


    /**
     * Must run after ButterKnife.bind: it prepares the dialog and the encyclopedia views that
     * Search uses, then starts the first search with the intent keyword.
     */
    private void initView() {
        dialog = new ZLoadingDialog(this);
        baike=findViewById(R.id.baike);
        Encyclopedia_name=findViewById(R.id.Encyclopedia_name);

        Search(ed_text);
    }

    /**
     * Sends one request covering every section; the screen is updated later, in the callback, not
     * before this method returns.
     */
    public void Search(String Keyword){

        // The dialog is shown before the connectivity check, which is why the offline branch at
        // the bottom dismisses it too.
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(context.getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY).show();


        // When this check fails, no request is sent and the sections keep whatever the previous
        // search showed.
        if (Network.HttpTest(this)){
            DoctorlistBean request = new DoctorlistBean();
            request.setType("4");//全部查询
            request.setKeyword(Keyword);
            request.setPage(page+"");
            // Three items per section; this matches the total > 3 checks below. With a total of 5,
            // the section shows 3 rows and its "more" link; with a total of 3, it shows 3 rows and
            // no link.
            request.setPagesize("3");

            OkHttpUtils.postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.BaseSet)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                            // On a transport error only a toast is shown; the sections keep their
                            // previous visibility and contents.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            dialog.dismiss();
                        }
                        @Override
                        public void onResponse(String response, int id) {
                            Log.e("wh","搜索==="+response);
                            // Result arrives as a string and is compared with "true"; Message is a
                            // nested JSON object on success but the text of a toast on failure.
                            HashMap<String,String> list_map = AnalyticalJSON.getHashMap(response);
                            if (list_map.get("Result").equals("true")){
                                HashMap<String,String> Message=AnalyticalJSON.getHashMap(list_map.get("Message"));
                               //文章
                                HashMap<String,String> artlist = AnalyticalJSON.getHashMap(Message.get("artlist"));
                                // The total must be an integer string, and it counts all matches,
                                // not just the three returned in list.
                                int art_total = Integer.parseInt(artlist.get("total"));
                                art_list = AnalyticalJSON.getList_zj(artlist.get("list"));
                                if (art_list.size()>0) {
                                    rr4.setVisibility(View.VISIBLE);
                                    ListMultiAdapter multiAdapter = new ListMultiAdapter(SearchResultActivity.this, art_list);
                                    mListViewInformation.setAdapter(multiAdapter);
                                    // The listener reads art_list when the row is tapped, so the
                                    // position maps to the list this adapter was just built from.
                                    mListViewInformation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            Intent intent = new Intent(SearchResultActivity.this, ArticleInfoActivity.class);
                                            // The article's keyid is handed over under the key
                                            // "artid".
                                            intent.putExtra("artid", art_list.get(i).get("keyid"));
                                            startActivity(intent);
                                        }
                                    });

                                }else {//隐藏文章列表控件
                                    rr4.setVisibility(View.GONE);
                                }

                                // Depends only on the server total, independently of the row
                                // count: a total of 7 with 3 rows returned shows the link.
                                if (art_total>3){
                                    tvSearchInformationMore.setVisibility(View.VISIBLE);
                                }else {
                                    tvSearchInformationMore.setVisibility(View.GONE);
                                }

                                //百科
                                HashMap<String,String> baidu = AnalyticalJSON.getHashMap(Message.get("baidu"));
                                // The encyclopedia block is made visible on every successful
                                // response, whatever title and text came back.
                                Encyclopedia_name.setText(baidu.get("title"));
                                // The synopsis and the description are joined into one text with a
                                // line break between them.
                                tvSearchResult.setText(baidu.get("synopsis")+"\n"+baidu.get("baidu_describe"));
                                baike.setVisibility(View.VISIBLE);
                                //活动
                                HashMap<String,String> communitylist = AnalyticalJSON.getHashMap(Message.get("communitylist"));
                                int community_total = Integer.parseInt(communitylist.get("total"));
                                community_list = AnalyticalJSON.getList_zj(communitylist.get("list"));


                                if (community_list.size()>0) {
                                    rr3.setVisibility(View.VISIBLE);
                                    FindAdapter findAdapter = new FindAdapter(SearchResultActivity.this, community_list);
                                    mListViewActivity.setAdapter(findAdapter);
                                    mListViewActivity.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            Intent intent = new Intent(SearchResultActivity.this, ActiveActivity.class);
                                            intent.putExtra("keyid", community_list.get(i).get("keyid"));
                                            // Passes the activity's keyid and its activelimitnum
                                            // value on unchanged as strings.
                                            intent.putExtra("activelimitnum", community_list.get(i).get("activelimitnum"));
                                            startActivity(intent);
                                        }
                                    });
                                }else {//隐藏活动列表控件
                                    rr3.setVisibility(View.GONE);
                                }

                                if (community_total>3){
                                    tvSearchActivityMore.setVisibility(View.VISIBLE);
                                }else {
                                    tvSearchActivityMore.setVisibility(View.GONE);
                                }
                                //医生
                                HashMap<String,String> doclistlist = AnalyticalJSON.getHashMap(Message.get("doclist"));
                                int doclist_total = Integer.parseInt(doclistlist.get("total"));
                                doclist_list = AnalyticalJSON.getList_zj(doclistlist.get("list"));
                                if (doclist_list.size()>0) {
                                    rr1.setVisibility(View.VISIBLE);
                                    DoctorListAdpter doctorListAdpter = new DoctorListAdpter(doclist_list, SearchResultActivity.this);

                                    mListViewDoctor.setAdapter(doctorListAdpter);
                                    mListViewDoctor.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            // context is the activity itself, so this matches the
                                            // other listeners that use SearchResultActivity.this.
                                            Intent intent = new Intent(context, DoctorActivity.class);
                                            // The doctor's doctorid travels under the key "Docid",
                                            // together with its departmentid.
                                            intent.putExtra("Docid", doclist_list.get(i).get("doctorid"));
                                            intent.putExtra("departmentid", doclist_list.get(i).get("departmentid"));
                                            startActivity(intent);
                                        }
                                    });
                                }else {//隐藏医生列表控件
                                    rr1.setVisibility(View.GONE);
                                }

                                if (doclist_total>3){
                                    tvSearchDoctorMore.setVisibility(View.VISIBLE);
                                }else {
                                    tvSearchDoctorMore.setVisibility(View.GONE);
                                }

                                //机构
                                HashMap<String,String> inslistlist = AnalyticalJSON.getHashMap(Message.get("inslist"));
                                int inslist_total = Integer.parseInt(inslistlist.get("total"));
                                inslist_list = AnalyticalJSON.getList_zj(inslistlist.get("list"));

                                if (inslist_list.size()>0) {
                                    rr2.setVisibility(View.VISIBLE);
                                    OrganizationListBaseAdapter organizationListBaseAdapter = new OrganizationListBaseAdapter(SearchResultActivity.this, inslist_list);
                                    mListViewDepartment.setAdapter(organizationListBaseAdapter);
                                    mListViewDepartment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                        @Override
                                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                            Intent intent = new Intent(SearchResultActivity.this, OrganizationInfoActivity.class);
                                            // Institutions are opened by their institutionid,
                                            // passed under the key "id".
                                            intent.putExtra("id", inslist_list.get(i).get("institutionid"));
                                            startActivity(intent);
                                        }
                                    });
                                }else {//隐藏机构列表控件
                                    rr2.setVisibility(View.GONE);
                                }

                                if (inslist_total>3){
                                    tvSearchDepartmentMore.setVisibility(View.VISIBLE);
                                }else {
                                    tvSearchDepartmentMore.setVisibility(View.GONE);
                                }


                                // Dismissed only after all four sections and the encyclopedia
                                // block are updated.
                                dialog.dismiss();
                            }else {
                                // On a false Result, the Message field is shown as a toast and
                                // every result block, the encyclopedia one included, is hidden so
                                // no results from an earlier search remain.
                                ToastUtils.showShort(list_map.get("Message"));
                                dialog.dismiss();
                                baike.setVisibility(View.GONE);
                                rr1.setVisibility(View.GONE);
                                rr2.setVisibility(View.GONE);
                                rr3.setVisibility(View.GONE);
                                rr4.setVisibility(View.GONE);
                            }
                        }
                    });
        }else {
            dialog.dismiss();
        }
    }



    /**
     * Single handler for the six clickable views wired up by the binding class. The back view
     * closes the screen, the cancel view re-runs the search, and each "more" view opens the full
     * list for its section.
     */
    @OnClick({R.id.top_btn_left, R.id.mCancle, R.id.tv_search_doctor_more, R.id.tv_search_department_more, R.id.tv_search_activity_more, R.id.tv_search_information_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.mCancle:
                // Uses the trimmed box text; results replace the current sections once the
                // response arrives.
                Search(mEdSeach.getText().toString().trim());

                break;
            case R.id.tv_search_doctor_more:
                intent = new Intent(this, DoctorListActivity.class);
                // The "more" links pass the untrimmed box text, unlike the cancel search above,
                // together with empty filters and the fixed "ed_text_null" marker.
                intent.putExtra("ed_text",mEdSeach.getText().toString());
                intent.putExtra("departd","");
                intent.putExtra("type_jigou","");
                intent.putExtra("ed_text_null","ed_text_null");
                intent.putExtra("departd_name","科室选择");
                startActivity(intent);
                break;
            case R.id.tv_search_department_more:
                intent = new Intent(this, OrganizationListActivity.class);
                intent.putExtra("ed_text",mEdSeach.getText().toString());
                intent.putExtra("ed_text_null","ed_text_null");
                startActivity(intent);
                break;
            case R.id.tv_search_activity_more:
                // Activities and articles take the text under "keyword", with empty ctype, insid
                // and category filters.
                intent = new Intent(this, MoreFindActivity.class);
                intent.putExtra("ctype","");
                intent.putExtra("keyword",mEdSeach.getText().toString());
                intent.putExtra("insid","");
                intent.putExtra("category","");
                startActivity(intent);
                break;
            case R.id.tv_search_information_more:
                intent = new Intent(this, MoreInformationActivity.class);
                intent.putExtra("keyword",mEdSeach.getText().toString());
                intent.putExtra("insid","");
                intent.putExtra("category","");
                startActivity(intent);
                break;
        }
    }
}
