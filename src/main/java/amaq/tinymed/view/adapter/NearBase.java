/*
 * Shows nearby institutions in a RecyclerView, each row a map of strings giving cover image,
 * score, comment count, visit count, distance and name. The adapter itself is the single click
 * listener registered on every item view. onBindViewHolder stores the row position in the view's
 * tag, and onClick reads it back and forwards it to an optional OnItemClickListener set through
 * setOnItemClickListener.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class NearBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

    /**
     * Rows are read by key on every bind; a missing or non-numeric "score" or "distance" would
     * throw while parsing.
     */
    ArrayList<HashMap<String,String>> arrayList_list;
    Context context;
    public NearBase(ArrayList<HashMap<String,String>> arrayList_list,Context context) {
        this.arrayList_list = arrayList_list;
        this.context = context;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent for correct layout parameters, but not attached, as
        // RecyclerView attaches it itself.
        View view = LayoutInflater.from(context).inflate(R.layout.home_recycler_item, parent,false);
        MyViewHolder holder = new MyViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }
    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_hos_horizontal;
        private RatingBar ratingbar;
        private TextView  tv_hos_people,tv_hos_commit,tv_hos_distance,tv_hos_horizontal;
        public MyViewHolder(View view) {
            super(view);
            iv_hos_horizontal=(ImageView) view.findViewById(R.id.iv_hos_horizontal);
            ratingbar=(RatingBar)view.findViewById(R.id.ratingbar);
            tv_hos_people=(TextView) view.findViewById(R.id.tv_hos_people);
            tv_hos_commit=(TextView) view.findViewById(R.id.tv_hos_commit);
            tv_hos_distance=(TextView) view.findViewById(R.id.tv_hos_distance);
            tv_hos_horizontal=(TextView)view.findViewById(R.id.tv_hos_horizontal);
        }
    }
    /**
     * The distance is shown as km with one decimal by dividing by 100, rounding, then dividing by
     * 10; for example "1234" gives 12.34, rounded to 12, shown as "<1.2km".
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Cover image uses the same default picture as placeholder and on error.
        Glide.with(context).load(arrayList_list.get(position).get("cover")).placeholder(R.mipmap.jigouliebiao).error(R.mipmap.jigouliebiao).crossFade().into(((MyViewHolder)holder).iv_hos_horizontal );//加载图片
        ((MyViewHolder)holder).ratingbar.setRating (Float.parseFloat(arrayList_list.get(position).get("score")));//评分
        // An empty or "null" comment count shows as 0.
        if (!arrayList_list.get(position).get("commenttimes").equals("")&&!arrayList_list.get(position).get("commenttimes").equals("null")) {
            ((MyViewHolder) holder).tv_hos_commit.setText("评论" + arrayList_list.get(position).get("commenttimes"));//评论
        }else {
            ((MyViewHolder) holder).tv_hos_commit.setText("评论"+"0");
        }
        // An empty or "null" visit count shows as 0, same rule as comments.
        if (!arrayList_list.get(position).get("ordertimes").equals("")&&!arrayList_list.get(position).get("ordertimes").equals("null")) {
            ((MyViewHolder) holder).tv_hos_people.setText("接诊量" + arrayList_list.get(position).get("ordertimes"));//接诊量
        }else {
            ((MyViewHolder) holder).tv_hos_people.setText("接诊量"+"0");
        }
        ((MyViewHolder)holder).tv_hos_distance.setText("<"+(double)Math.round(Double.parseDouble(arrayList_list.get(position).get("distance"))/100)/10+"km");//距离
        ((MyViewHolder)holder).tv_hos_horizontal.setText(arrayList_list.get(position).get("name"));//医院名称

        // Position stored for onClick; it is reset on every bind, so a recycled view reports its
        // current row.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return arrayList_list.size();
    }

    /**
     * 定义点击接口
     */
    public interface OnItemClickListener {
        //参数1是Item的view （.也是Adapter中OnClick的参数）
        //参数2是Item的位置
        void onItemClick(View view, int position);
    }
    //定义接口变量
    OnItemClickListener mOnItemClickListener = null;

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a listener is set.
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取数据
            //通过注册的接口将点击事件回调出去
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * Only one listener is kept; a new call replaces the previous one, and null turns click
     * forwarding off.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;

    }
}
