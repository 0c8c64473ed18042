/*
 * Shows activity records, each a map of string fields, as rows with a cover image, a bracketed
 * category before the activity name, the organiser and a sign-up progress bar. Row views are
 * inflated once and their children kept in a TextHolder tag, then every field is rewritten from
 * the map on each getView call.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 发现——活动
 */
public class FindAdapter extends BaseAdapter{
    private Context mContext;
    ArrayList<HashMap<String,String>>list;
    public FindAdapter(Context context,ArrayList<HashMap<String,String>>list){
        mContext=context;
        this.list=list;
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
        // Every row reports the same id of 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holderText=null;
        if (convertView==null){
            holderText=new TextHolder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.item_type_progress,null);
            holderText.mTvUserName=(TextView)convertView.findViewById(R.id.mTvUserName);//活动标题
            holderText.mTvCommentCount=(TextView)convertView.findViewById(R.id.mTvCommentCount);//举办方
            holderText.tv_progress=(TextView)convertView.findViewById(R.id.tv_progress);//进度条文字
            holderText.progressBar=(ProgressBar)convertView.findViewById(R.id.progressBar);//进度条
            holderText.mIvCover=(ImageView) convertView.findViewById(R.id.mIvCover);//图片
            holderText.mFlowLayout=(TagFlowLayout)convertView.findViewById(R.id.mFlowLayout);//标签栏
            convertView.setTag(holderText);
        }else {
            holderText=(TextHolder)convertView.getTag();
        }

        //进度条进度的设定
        int max = Integer.valueOf(list.get(position).get("activelimitnum"));//活动人数限制
        holderText.progressBar.setMax(max);

        //图片的加载
        Glide.with(mContext).load(list.get(position).get("coverimg")).placeholder(R.mipmap.jigouliebiao).error(R.mipmap.jigouliebiao).crossFade().into(holderText.mIvCover);
        //活动标题
        holderText.mTvUserName.setText("["+list.get(position).get("categorytypename")+"]"+list.get(position).get("communityname"));
        //举办方
        holderText.mTvCommentCount.setText(list.get(position).get("insname"));
        //人数
        if (list.get(position).get("partnum").equals("null")){
            holderText.tv_progress.setText("0人报名");
        }else {
            holderText.tv_progress.setText(list.get(position).get("partnum")+"人报名");
        }
        //进度，加try防止异常
        if (list.get(position).get("partnum").equals("0")||list.get(position).get("partnum").equals("null")){
            holderText.progressBar.setProgress(0);
        }else {
            try {
                holderText.progressBar.setProgress(Integer.parseInt(list.get(position).get("partnum")));
            }catch (Exception e){
                Log.e("wh", "Exception: ~~~~~~~~~~ ~~~~~~~~~~", e);
            }
        }

        return convertView;
    }
    /**
     * Caches the child views of one inflated activity row.
     */
    class TextHolder{
        TextView mTvUserName;
        ImageView mIvCover;
        TextView mTvCommentCount;
        TextView tv_progress;
        ProgressBar progressBar;
        TagFlowLayout mFlowLayout;
    }
}
