/*
 * Renders the replies to an article as item_review rows and lets the logged-in user toggle a like
 * on each reply. Each row's data is a HashMap of strings in the shared list, and getView binds it
 * through a ViewHolder that is built once per inflated row. OnCilek is created on each bind with
 * the row position. It rewrites that row's "isagree" and "agree" values, sends the change through
 * ZAN to MyConstants.Article, and calls setList to refresh. The artid and keyid given at
 * construction go with every request, and without a stored login a tap opens LoginActivity.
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
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

public class ItemReviewAdapter extends android.widget.BaseAdapter {
    private LayoutInflater inflater = null;
    private Context mContext;
    /**
     * Read by getView and written by OnCilek. Each map needs "isagree" and an integer "agree"
     * string, since both are used with equals and parseInt unchecked.
     */
    private ArrayList<HashMap<String, String>> list;
    /**
     * artid1 is sent as the article id and keyid as the comment id of each like; each row's own
     * "keyid" entry becomes the reply id.
     */
    private String artid1,keyid;

    public ItemReviewAdapter(Context context, ArrayList<HashMap<String, String>> list,String  artid,String keyid) {
        this.mContext = context;
        this.list=list;
        this.artid1=artid;
        this.keyid=keyid;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Replaces the data and redraws. OnCilek passes back the same list after editing it in place.
     */
    public void setList(ArrayList<HashMap<String, String>> list){
        this.list=list;
        notifyDataSetChanged();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        final ViewHolder mHolder;
        // A new row gets a ViewHolder that finds its children once. A recycled row reuses that
        // holder from its tag, so all bound fields are reset below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_review, viewGroup, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Parsing as HTML lets the font tag colour the "回复" (reply) label black between the two
        // nicknames.
        mHolder.mUserName.setText(Html.fromHtml(list.get(position).get("nickname") +" <font color=\"#000\"> 回复 </font> "+ list.get(position).get("repnick")));
        mHolder.mCommitTime.setText(list.get(position).get("createtime"));
        mHolder.mCommitContent.setText(list.get(position).get("message"));

        Glide.with(mContext)
                .load(list.get(position).get("photo"))
                .placeholder(R.mipmap.morentouxiangxiao)
                .error(R.mipmap.morentouxiangxiao)
                .transform(new GlideCircleTransform(mContext))
                .crossFade()
                .into(mHolder.circleImageView);

        // Binding a fresh listener here ties the click to this position even after the row is
        // recycled.
        mHolder.Lin_zan.setOnClickListener(new OnCilek(position));
        mHolder.zan_num.setText(list.get(position).get("agree"));
        // Only the exact string "false" shows the unliked icon; any other value shows the liked
        // one.
        if (list.get(position).get("isagree").equals("false")){
            mHolder.dianzan.setImageResource(R.mipmap.dianzan);
        }else {
            mHolder.dianzan.setImageResource(R.mipmap.yidianza);
        }
        return convertView;
    }
    //点赞
    public void ZAN(String artid, String comid, String repid, String opcode, String target, String userid) {
        if (Network.HttpTest(mContext)) {

            final Article request = new Article();
            request.setType("16");
            request.setArtid(artid);
            request.setComid(comid);
            request.setOpcode(opcode);
            request.setTarget(target);
            request.setUserid(userid);
            request.setRepid(repid);

            OkHttpUtils
                    .postString()
                    .content(new Gson().toJson(request))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .url(MyConstants.Article)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            ToastUtils.showShort(e.getLocalizedMessage());
                            Log.e("wh", "报错信息===" + e.getLocalizedMessage());
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);
                            if (!list_map.get("Result").equals("true")) {
                                ToastUtils.showShort(list_map.get("Message"));
                            }
                        }
                    });
        }
    }

    class ViewHolder {
        TextView mUserName;
        TextView mCommitTime;
        TextView mCommitContent;
        RatingBar ratingBar;
        ImageView circleImageView;
        LinearLayout Lin_zan;
        TextView zan_num;
        ImageView dianzan;

        /**
         * Looks up every child of item_review once, so that getView can rebind a recycled row
         * without more findViewById calls.
         */
        public ViewHolder(View view) {
            mUserName = (TextView) view.findViewById(R.id.mTvUserName);
            mCommitTime = (TextView) view.findViewById(R.id.mTvCommitTime);
            mCommitContent = (TextView) view.findViewById(R.id.tv_commit_content);
            ratingBar = (RatingBar) view.findViewById(R.id.commit_ratingbar);
            circleImageView = (ImageView) view.findViewById(R.id.rl_my_headimg);
            Lin_zan = (LinearLayout) view.findViewById(R.id.Lin_zan);
            zan_num = (TextView) view.findViewById(R.id.zan_num1);
            dianzan = (ImageView) view.findViewById(R.id.dianzan);
        }
    }
    public class OnCilek implements View.OnClickListener{
        int position;
        public OnCilek(int position1){
            position=position1;
        }
        @Override
        public void onClick(View v) {
            if(PreferencesUtils.getBoolean(mContext, "IsLogin")){
                String IsZan;
                int num;
                // Liking sends opcode "0" and adds one; unliking sends "1" and subtracts one;
                // target is "1" either way. For example, agree "5" with isagree "true" becomes
                // agree "4" with isagree "false". The list changes whether or not the request
                // later succeeds.
                if (list.get(position).get("isagree").equals("false")) {
                    ZAN(artid1,keyid, list.get(position).get("keyid"), "0", "1", PreferencesUtils.getString(mContext, "Urse_ID"));
                    IsZan="true";
                    num=Integer.parseInt(list.get(position).get("agree"))+1;
                } else {
                    ZAN(artid1,keyid, list.get(position).get("keyid"), "1", "1", PreferencesUtils.getString(mContext, "Urse_ID"));
                    IsZan="false";
                    num=Integer.parseInt(list.get(position).get("agree"))-1;
                }
                list.get(position).put("isagree",IsZan);
                list.get(position).put("agree",num+"");
                setList(list);
            }else{
                Intent intent=new Intent(mContext,LoginActivity.class);
                mContext.startActivity(intent);
            }



        }
    }
}
