/*
 * Binds article comment rows from string maps and lets a logged-in user toggle agreement on a
 * comment. getView fills each row from the map at its position. Each row's Lin_zan click handler
 * is an OnCilek that holds that position and reads the same map. It calls ZAN to post the change,
 * writes the flipped isagree and adjusted agree count back into the map, and rebinds through
 * setList. The article id given at construction is sent with every ZAN request, and users who are
 * not logged in are sent to LoginActivity instead.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.MyConstants;
import amaq.tinymed.R;
import amaq.tinymed.common.utils.PreferencesUtils;
import amaq.tinymed.common.utils.ToastUtils;
import amaq.tinymed.model.bean.homeRequest.Article;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.GlideCircleTransform;
import amaq.tinymed.uitl.Network;
import amaq.tinymed.view.activity.loginandregist.LoginActivity;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class ArticlelinfoCommitListAdapter extends android.widget.BaseAdapter {
    private ArrayList<HashMap<String, String>> list = null;
    private LayoutInflater inflater = null;
    private Context mContext;
    private String artid;

    public ArticlelinfoCommitListAdapter(Context mContext, ArrayList<HashMap<String, String>> list, String artid1) {
        this.mContext = mContext;
        this.list = list;
        this.artid = artid1;
        this.inflater = LayoutInflater.from(mContext);
    }

    /**
     * Replaces the backing list and refreshes. OnCilek also calls it with the same list after
     * editing a row in place, so the edit shows at once.
     */
    public void setList(ArrayList<HashMap<String, String>> list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article_reviews, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Each row map must carry nickname, time, message, avatar, replylist, agree and isagree
        // keys. Every view is reset on each bind, so recycled rows keep no leftover values.
        mHolder.mUserName.setText(list.get(position).get("nickname"));
        mHolder.mCommitTime.setText(list.get(position).get("time"));
        mHolder.mCommitContent.setText(list.get(position).get("message"));
        Glide.with(mContext)
                .load(list.get(position).get("avatar"))
                .placeholder(R.mipmap.morentouxiangxiao)
                .error(R.mipmap.morentouxiangxiao)
                .transform(new GlideCircleTransform(mContext))
                .crossFade()
                .into(mHolder.circleImageView);
        // replylist holds a nested JSON object; only its total entry is used, for the reply-count
        // label.
        HashMap<String, String> list_replylist = AnalyticalJSON.getHashMap(list.get(position).get("replylist"));

        mHolder.huifu_num.setText("查看" + list_replylist.get("total") + "条回复");
        // A fresh listener is attached on every bind, so a recycled view always acts on its
        // current position.
        mHolder.Lin_zan.setOnClickListener(new OnCilek(position));
        mHolder.zan_num.setText(list.get(position).get("agree"));
        // Only the exact string "false" selects the not-agreed icon; any other value shows the
        // agreed one.
        if (list.get(position).get("isagree").equals("false")) {
            mHolder.dianzan.setImageResource(R.mipmap.dianzan);
        } else {
            mHolder.dianzan.setImageResource(R.mipmap.yidianza);
        }
        return convertView;
    }

    public class OnCilek implements View.OnClickListener {
        int position;

        public OnCilek(int position) {
            this.position = position;

        }

        @Override
        public void onClick(View v) {
            // Login state comes from the IsLogin preference flag, and the user id sent with the
            // request from the Urse_ID preference.
            if (PreferencesUtils.getBoolean(mContext, "IsLogin")) {
                String IsZan;
                int num;
                // Example: a row with isagree "false" and agree "5" posts opcode "0", then becomes
                // isagree "true" and agree "6". Clicking again posts opcode "1" and returns it to
                // "false" and "5". agree must parse as an integer.
                if (list.get(position).get("isagree").equals("false")) {
                    ZAN(artid, list.get(position).get("keyid"), "0", "0", PreferencesUtils.getString(mContext, "Urse_ID"));
                    IsZan = "true";
                    num = Integer.parseInt(list.get(position).get("agree")) + 1;
                } else {
                    ZAN(artid, list.get(position).get("keyid"), "1", "0", PreferencesUtils.getString(mContext, "Urse_ID"));
                    IsZan = "false";
                    num = Integer.parseInt(list.get(position).get("agree")) - 1;
                }
                // The row map is updated right after ZAN is called, without waiting for the server
                // reply. It is also updated when no network is available and no request is sent.
                list.get(position).put("isagree", IsZan);
                list.get(position).put("agree", num + "");
                setList(list);
            } else {
                Intent intent = new Intent(mContext, LoginActivity.class);
                mContext.startActivity(intent);
            }
        }
    }

    class ViewHolder {
        ImageView circleImageView,dianzan;
        TextView mUserName, mCommitTime, mCommitContent, huifu_num,zan_num;

        LinearLayout Lin_zan;

        public ViewHolder(View v) {
            mUserName = (TextView) v.findViewById(R.id.mTvUserName);
            mCommitTime = (TextView) v.findViewById(R.id.mTvCommitTime);
            mCommitContent = (TextView) v.findViewById(R.id.tv_commit_content);
            circleImageView = (ImageView) v.findViewById(R.id.rl_my_headimg);
            huifu_num = (TextView) v.findViewById(R.id.huifu_num);
            dianzan=(ImageView) v.findViewById(R.id.dianzan);
            Lin_zan=(LinearLayout) v.findViewById(R.id.Lin_zan);
            zan_num=(TextView) v.findViewById(R.id.zan_num);
        }
    }

    /**
     * Sends one type "16" request built from the Article bean, serialized with Gson and posted as
     * JSON to MyConstants.Article. Nothing is sent when Network.HttpTest reports no connection.
     */
    public void ZAN(String artid, String comid, String opcode, String target, String userid) {
        if (Network.HttpTest(mContext)) {
            Article request = new Article();
            request.setType("16");
            request.setArtid(artid);
            request.setComid(comid);
            request.setOpcode(opcode);
            request.setTarget(target);
            request.setUserid(userid);
            OkHttpUtils.postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Article)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // A failed request only shows a toast and logs; the row keeps the
                            // values OnCilek already wrote.
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            // The reply is read as a flat map. When Result is anything but "true",
                            // the server's Message is shown as a toast.
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (!list_map.get("Result").equals("true")) {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }

    }
}
