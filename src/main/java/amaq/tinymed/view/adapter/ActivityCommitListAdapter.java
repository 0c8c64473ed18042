/*
 * Binds a list of comment rows, each a string map, into recycled item views showing author, time,
 * text, avatar, reply total and agree count. Tapping a row's agree area while logged in flips that
 * row's isagree flag and adjusts its agree count in the list. It then redraws and posts the change
 * through ZAN. The local change is kept even if the request fails or is never sent. Logged-out
 * taps open LoginActivity instead. The id given to the constructor is sent as the community id of
 * every request.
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

public class ActivityCommitListAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater = null;
	/**
	 * Rows are read by key: nickname, time, message, avatar, replylist (a JSON string), agree (an
	 * integer string), isagree ("true" or "false") and keyid.
	 */
	private ArrayList<HashMap<String, String>> list;
	private String artid1;
	public ActivityCommitListAdapter(Context mContext, ArrayList<HashMap<String, String>> list, String artid) {
		this.mContext = mContext;
		this.list = list;
		this.artid1 = artid;
	    this.inflater = LayoutInflater.from(mContext);
	}

	/**
	 * Replaces the backing list and redraws; the click handler calls it with the same list after
	 * editing a row in place.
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
        // A view is inflated only when none is recycled, and its holder travels with it as the
        // tag.
        if(convertView == null){
            convertView = inflater.inflate(R.layout.item_article_reviews, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        }else{
            mHolder = (ViewHolder)convertView.getTag();
        }
		mHolder.mUserName.setText(list.get(position).get("nickname"));
		mHolder.mCommitTime.setText(list.get(position).get("time"));
		mHolder.mCommitContent.setText(list.get(position).get("message"));
		// 加载头像
		Glide.with(mContext).load(list.get(position).get("avatar")).placeholder(R.mipmap.morentouxiangxiao).error(R.mipmap.morentouxiangxiao).transform(new GlideCircleTransform(mContext)).crossFade().into(mHolder.circleImageView);
		// replylist is parsed from JSON on every bind just to read its total, e.g. a total of 3
		// shows "查看3条回复".
		HashMap<String,String> list_replylist= AnalyticalJSON.getHashMap(list.get(position).get("replylist"));
		mHolder.huifu_num.setText("查看"+list_replylist.get("total")+"条回复");

		// A fresh listener is attached on each bind so a recycled view acts on the row it now
		// shows, not the one it showed before.
		mHolder.Lin_zan.setOnClickListener(new OnCilek(position));
		mHolder.zan_num.setText(list.get(position).get("agree"));//设置点赞人数

		// Only the exact string "false" shows the un-agreed icon; any other value shows the agreed
		// one.
		if(list.get(position).get("isagree").equals("false")){//设置图片
			mHolder.dianzan.setImageResource(R.mipmap.dianzan);
		}else {
			mHolder.dianzan.setImageResource(R.mipmap.yidianza);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView circleImageView;
		TextView mUserName;
		TextView mCommitTime;
		TextView mCommitContent;
		TextView huifu_num;
		ImageView dianzan;
		LinearLayout Lin_zan;
		TextView zan_num;//点赞数
		public ViewHolder(View convertView) {
			mUserName = (TextView) convertView.findViewById(R.id.mTvUserName);
			mCommitTime = (TextView) convertView.findViewById(R.id.mTvCommitTime);
			mCommitContent = (TextView) convertView.findViewById(R.id.tv_commit_content);
			circleImageView =(ImageView) convertView.findViewById(R.id.rl_my_headimg);
			huifu_num =(TextView)convertView.findViewById(R.id.huifu_num);
			dianzan =(ImageView)convertView.findViewById(R.id.dianzan);
			Lin_zan =(LinearLayout)convertView.findViewById(R.id.Lin_zan);
			zan_num =(TextView)convertView.findViewById(R.id.zan_num);
		}
	}
	public class OnCilek implements View.OnClickListener {
		int position;
		public OnCilek(int pos) {
			position=pos;
		}
		@Override
		public void onClick(View v) {
			if ( PreferencesUtils.getBoolean(mContext,"IsLogin")){
				HashMap<String, String> map_click = list.get(position);
				String type_click;
				// Opcode "0" is sent when the row is not yet agreed and "1" when undoing; target
				// is always "0". For example, agree "4" with isagree "false" sends opcode "0" and
				// leaves agree "5" with isagree "true".
				if (map_click.get("isagree").equals("false")) {
					ZAN(artid1, map_click.get("keyid"), "0", "0", PreferencesUtils.getString(mContext,"Urse_ID"));
					type_click="true";
					// agree must parse as an integer, or Integer.parseInt throws and the tap stops
					// before the list is updated.
					int a = Integer.parseInt(map_click.get("agree")) + 1;
					list.get(position).put("agree",a+"");
				}else {
					ZAN(artid1, map_click.get("keyid"), "1", "0", PreferencesUtils.getString(mContext,"Urse_ID"));
					type_click="false";
					int a = Integer.parseInt(map_click.get("agree")) - 1;
					list.get(position).put("agree",a+"");
				}
				list.get(position).put("isagree",type_click);
				setList(list);
			}else {
				Intent intent= new Intent(mContext,LoginActivity.class);
				mContext.startActivity(intent);
			}
		}
	}

		/**
		 * Posts type "5" with the ids, opcode and target to the NewCommunity endpoint. With no
		 * network nothing is sent. A reply whose Result is not "true" only toasts its Message.
		 */
		public void ZAN(String artid, String comid, String opcode, String target, String userid) {//点赞
			if (Network.HttpTest(mContext)) {
				Article request = new Article();//请求发送
				request.setType("5");
				request.setCommunityid(artid);
				request.setComid(comid);
				request.setOpcode(opcode);
				request.setTarget(target);
				request.setUserid(userid);

				OkHttpUtils
						.postString()
						.content(new Gson().toJson(request))
						.mediaType(MediaType.parse("application/json; charset=utf-8"))
						.url(MyConstants.NewCommunity)
						.build()
						.execute(new StringCallback() {
							@Override
							public void onError(Call call, Exception e, int id) {
								ToastUtils.showShort(e.getLocalizedMessage());
								Log.e("wh", "报错信息===" + e.getLocalizedMessage());
							}

							@Override
							public void onResponse(String response, int id) {

								HashMap<String, String> list_map = AnalyticalJSON.getHashMap(response);//解析
								if (!list_map.get("Result").equals("true")) {//错误
									ToastUtils.showShort(list_map.get("Message"));

								}

							}
						});

		}

	}
}
