/*
 * Shows a paged article list filtered by the keyword, institution id and category passed in the
 * starting Intent. Information_list posts the current page and merges the result into the shared
 * list that the adapter and the item click both read: page 1 replaces the list and later pages
 * append to it. Pull-down resets to page 1, pull-up advances page before the call, and a failed
 * request steps page back so the next pull-up asks for the same page again.
 */
package amaq.tinymed.view.fragment.information;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.activity.information.ArticleInfoActivity;
import amaq.tinymed.view.adapter.ListMultiAdapter;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 更多资讯：按关键字 / 机构 / 分类列出文章，分页
 */
public class MoreInformationActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.refresh)
    TwinklingRefreshLayout refresh;
    @BindView(R.id.more_list)
    ListView moreList;
    /**
     * Shown at the start of each request and dismissed in both callbacks.
     */
    private ZLoadingDialog dialog;
    /**
     * Filters from the Intent; a missing extra leaves the field null, and Gson leaves null fields
     * out of the body.
     */
    String keyword = "", insid = "", category = "";
    int page = 1;
    ListMultiAdapter multiAdapter;
    ArrayList<HashMap<String, String>> list = new ArrayList<>();

    /** Article type "13" 的请求体，另带搜索关键字 */
    static class ArticleRequest extends Article {
        /**
         * Gson also writes subclass fields, so this extra field goes into the body next to
         * Article's fields.
         */
        String keyword;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moreinformation_listview);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        Intent intent = getIntent();
        keyword = intent.getStringExtra("keyword");
        insid = intent.getStringExtra("insid");
        category = intent.getStringExtra("category");
        multiAdapter = new ListMultiAdapter(this, list);
        moreList.setAdapter(multiAdapter);
        moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MoreInformationActivity.this, ArticleInfoActivity.class);
                // position indexes the same list the adapter renders.
                intent.putExtra("artid", list.get(position).get("keyid"));
                startActivity(intent);
            }
        });
        refresh.setOverScrollRefreshShow(false);
        refresh.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                refresh.finishRefreshing();
                page = 1;
                Information_list();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                // page is advanced before the request; onError takes it back if the request fails.
                refresh.finishLoadmore();
                page++;
                Information_list();
            }
        });
        Information_list();
    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked(View view) {
        finish();
    }

    public void Information_list() {
        if (!Network.HttpTest(this)) return;
        dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                .setLoadingColor(getResources().getColor(R.color.green))
                .setHintText("Loading...")
                .setHintTextSize(16)
                .setHintTextColor(Color.GRAY)
                .show();
        ArticleRequest request = new ArticleRequest();
        request.setType("13");
        request.setCategary(category);
        request.setInsid(insid);
        request.keyword = keyword;
        request.setPage(page + "");
        request.setPagesize("10");
        OkHttpUtils.postString()
                .content(new Gson().toJson(request))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(MyConstants.Article)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // Steps back only above 1, so page never drops below 1.
                        if (page > 1) page--;
                        ToastUtils.showShort(e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                        if (list_map.get("Result").equals("true")) {
                            HashMap<String, String> message_list = AnalyticalJSON.getHashMap(list_map.get("Message"));
                            // A page-1 response replaces the list, so a refresh never keeps stale
                            // rows.
                            if (page == 1) list.clear();
                            list.addAll(AnalyticalJSON.getList_zj(message_list.get("list")));
                            multiAdapter.notifyDataSetChanged();
                            // Load-more stays on while total exceeds what is held; for example,
                            // with total 25, 20 loaded keeps it on, and once page 3 brings the
                            // count to 25 it turns off.
                            refresh.setEnableLoadmore(Integer.parseInt(message_list.get("total")) > list.size());
                            if (list.size() == 0) ToastUtils.showShort("暂无相关资讯");
                        } else {
                            ToastUtils.showShort(list_map.get("Message"));
                        }
                    }
                });
    }
}
