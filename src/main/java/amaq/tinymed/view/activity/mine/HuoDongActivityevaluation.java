/*
 * Collects an order review made of three star ratings, text and up to six gallery pictures, then
 * sends it. Submitting first checks that every rating is at least 1 and that a network is up,
 * shows a loading dialog, uploads the pictures one by one on a worker thread, and only when all
 * uploads succeed posts the review JSON from the UI thread. Subclasses change only how showOrder
 * fills the header. The dialog is dismissed on upload failure and on every reply or error of the
 * review request.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.uitl.UploadUtil;
import amaq.tinymed.view.activity.BaseActivity;
import amaq.tinymed.view.adapter.Ealuationadapter;
import amaq.tinymed.view.custom.MyGridView;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zyao89.view.zloading.ZLoadingDialog;
import com.zyao89.view.zloading.Z_TYPE;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 活动订单评价 (机构订单 Activityevaluation 和预约订单 DoctorEaluationActivity 也用这一页):
 * 订单的标题/图片来自 extra, 三项评分, 评价内容, 最多6张图片; 成功后 setResult(10010) 并关闭
 */
public class HuoDongActivityevaluation extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.mIvCover)
    ImageView mIvCover;
    @BindView(R.id.iv_card)
    CardView ivCard;
    @BindView(R.id.mTvTitle)
    TextView mTvTitle;
    @BindView(R.id.mTvRedCount)
    TextView mTvRedCount;
    @BindView(R.id.evalution_GridView)
    MyGridView evalutionGridView;
    @BindView(R.id.bt_tj)
    Button btTj;
    @BindView(R.id.docRatinbar)
    RatingBar docRatinbar;
    @BindView(R.id.edPingjia)
    EditText edPingjia;
    @BindView(R.id.miaosuRatinbar)
    RatingBar miaosuRatinbar;
    @BindView(R.id.insRatinbar)
    RatingBar insRatinbar;

    /**
     * Request code that ties the gallery result in onActivityResult back to the add-picture tap.
     */
    private static final int CHOOSEPICTUE = 1;//选择相册标识
    /**
     * Local file paths of the chosen pictures, shared with the grid adapter; onActivityResult
     * stops adding at six.
     */
    private ArrayList<String> pictures = new ArrayList<>();
    private Ealuationadapter adapter;
    private ZLoadingDialog dialog;
    String orderno = "";

    /** 评价请求体 (Order type "10") */
    static class Evaluation {
        /**
         * Serialized by Gson under these field names; scores are whole-star counts as strings and
         * contentimg is the comma-joined list of uploaded picture addresses.
         */
        String type = "10", orderno, score, describescore, serverscore, message, contentimg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_evaluation);
        ButterKnife.bind(this);
        dialog = new ZLoadingDialog(this);
        orderno = getIntent().getStringExtra("orderno");
        // Called after binding so an overriding showOrder finds its views ready.
        showOrder(getIntent());
        adapter = new Ealuationadapter(this, pictures);
        evalutionGridView.setAdapter(adapter);
        evalutionGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the cell just past the last picture opens the gallery; taps on picture
                // cells do nothing.
                if (position == pictures.size()) {
                    startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
                            CHOOSEPICTUE);
                }
            }
        });
    }

    /** 显示被评价的订单 */
    protected void showOrder(Intent intent) {
        mTvTitle.setText(intent.getStringExtra("order_title"));
        mTvRedCount.setText(intent.getStringExtra("order_docname"));
        Glide.with(this).load(intent.getStringExtra("order_img"))
                .placeholder(R.mipmap.jigouliebiao).error(R.mipmap.jigouliebiao)
                .into(mIvCover);
    }

    @OnClick({R.id.top_btn_left, R.id.bt_tj})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.top_btn_left:
                finish();
                break;
            case R.id.bt_tj:
                // A rating under one star on any bar blocks submission with a prompt instead of a
                // request.
                if (docRatinbar.getRating() < 1 || miaosuRatinbar.getRating() < 1 || insRatinbar.getRating() < 1) {
                    ToastUtils.showShort("请给出评分");
                } else if (Network.HttpTest(this)) {
                    dialog.setLoadingBuilder(Z_TYPE.STAR_LOADING)
                            .setLoadingColor(getResources().getColor(R.color.green))
                            .setHintText("Loading...")
                            .setHintTextSize(16)
                            .setHintTextColor(Color.GRAY)
                            .show();
                    uploadThenSubmit();
                }
                break;
        }
    }

    /** 先逐张上传图片, 再提交评价 (图片地址用逗号连接) */
    private void uploadThenSubmit() {
        // Snapshot of the paths, so pictures added while the worker thread runs do not change its
        // loop.
        final ArrayList<String> files = new ArrayList<>(pictures);
        new Thread(new Runnable() {
            @Override
            public void run() {
                StringBuilder urls = new StringBuilder();
                for (String file : files) {
                    String answer = UploadUtil.uploadFile(new File(file), MyConstants.FileUpload);
                    // An upload counts as successful only if it returns a reply whose Result is
                    // "true" and whose Message parses to a non-empty list; the first entry is
                    // taken as that picture's address.
                    HashMap<String, String> map = answer == null ? null : AnalyticalJSON.getHashMap(answer);
                    ArrayList<String> url = map == null || !"true".equals(map.get("Result")) ? null
                            : AnalyticalJSON.getList_string(map.get("Message"));
                    if (url == null || url.isEmpty()) {
                        // Nulling the builder marks the whole batch as failed and stops further
                        // uploads, so no review is sent.
                        urls = null;
                        break;
                    }
                    // Commas go only between entries: addresses a and b give "a,b". With no
                    // pictures the loop never runs and an empty string is submitted.
                    urls.append(urls.length() > 0 ? "," : "").append(url.get(0));
                }
                final String contentimg = urls == null ? null : urls.toString();
                // Switches back to the UI thread before touching the dialog, toasts or views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (contentimg == null) {
                            dialog.dismiss();
                            ToastUtils.showShort("图片上传失败");
                        } else {
                            submit(contentimg);
                        }
                    }
                });
            }
        }).start();
    }

    private void submit(String contentimg) {
        Evaluation request = new Evaluation();
        request.orderno = orderno;
        // The cast truncates, so 3.5 stars is sent as "3".
        request.score = "" + (int) docRatinbar.getRating();
        request.describescore = "" + (int) miaosuRatinbar.getRating();
        request.serverscore = "" + (int) insRatinbar.getRating();
        request.message = edPingjia.getText().toString().trim();
        request.contentimg = contentimg;
        OkHttpUtils.postString().content(new Gson().toJson(request))
                .mediaType(MediaType.parse("application/json; charset=utf-8"))
                .url(MyConstants.Order)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        ToastUtils.showShort(e.getLocalizedMessage());
                        dialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                        // The outer Result marks the call itself and the nested status decides
                        // success; only then does the screen return result code 10010 and close,
                        // otherwise the info toast is all the user sees.
                        if (list_map.get("Result").equals("true")) {
                            HashMap<String, String> Map = AnalyticalJSON.getHashMap(list_map.get("Message"));
                            ToastUtils.showShort(Map.get("info"));
                            if (Map.get("status").equals("true")) {
                                setResult(10010, new Intent());
                                finish();
                            }
                        } else {
                            ToastUtils.showShort(list_map.get("Message"));
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores cancelled picks and replies that carry no URI.
        if (requestCode == CHOOSEPICTUE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = path(data.getData());
            // Paths that cannot be resolved are dropped, and once six pictures are held further
            // picks are ignored.
            if (path != null && pictures.size() < 6) {
                pictures.add(path);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** 相册返回的图片在本机的路径 */
    private String path(Uri uri) {
        // file URIs already carry the path; other URIs are looked up in the MediaStore DATA
        // column, giving null when the query returns no cursor or no row.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        String path = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            // The cursor is closed whether or not a row was read.
            cursor.close();
        }
        return path;
    }
}
