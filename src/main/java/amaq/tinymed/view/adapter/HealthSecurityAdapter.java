/*
 * Shows health coupons, each a map of string fields, as card rows giving amount, spending
 * threshold, reason, validity window and usage state. Card views are inflated once and their
 * children kept in a TextHolder tag; each getView call then rewrites the fields and picks the card
 * background from the usage code, one image for usable coupons and another shared by used,
 * reserved and expired ones.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 健康保障适配器
 */
public class HealthSecurityAdapter extends BaseAdapter{
    Context context;
    ArrayList<HashMap<String,String>>list;
    public HealthSecurityAdapter(ArrayList<HashMap<String,String>>list, Context context){
        this.list=list;
        this.context=context;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder holderText=null;
        if (convertView==null){
            holderText=new TextHolder();
            convertView= LayoutInflater.from(context).inflate(R.layout.item_hearthy_card3,null);
            holderText.tv_card_money=(TextView)convertView.findViewById(R.id.tv_card_money);
            holderText.xianzhi=(TextView)convertView.findViewById(R.id.xianzhi);
            holderText.v1=(TextView)convertView.findViewById(R.id.v1);
            holderText.mTvTitle=(TextView)convertView.findViewById(R.id.mTvTitle);
            holderText.mTvCardTime=(TextView)convertView.findViewById(R.id.mTvCardTime);
            holderText.mTvCardState=(TextView)convertView.findViewById(R.id.mTvCardState);
            holderText.jiangkangbg=(LinearLayout) convertView.findViewById(R.id.jiangkangbg);
            convertView.setTag(holderText);
        }else {
            holderText=(TextHolder)convertView.getTag();
        }
        //价格
        holderText.tv_card_money.setText("￥ "+list.get(position).get("amount"));
        //限制
        if (list.get(position).get("islimitnum").equals("1")){
            holderText.xianzhi.setText("无限制");
        }else {
            holderText.xianzhi.setText("满"+ list.get(position).get("limitamount")+"元可用");
        }
        //水印字
        holderText.v1.setText("健康劵");
        //标题
        holderText.mTvTitle.setText(list.get(position).get("createreason"));
        //有效期
        holderText.mTvCardTime.setText(list.get(position).get("createtime") + "-" + list.get(position).get("expiredtime"));
        //使用状态
        if (list.get(position).get("isusednum").equals("1")) {//可用
            holderText.mTvCardState.setText("可用");
            holderText.jiangkangbg.setBackgroundResource(R.mipmap.jiankangquan1);
        }else if (list.get(position).get("isusednum").equals("2"))//已用
        {
            holderText.mTvCardState.setText("已用");
            holderText.jiangkangbg.setBackgroundResource(R.mipmap.jiankangquanjb1);
        }
        else if (list.get(position).get("isusednum").equals("3"))//占用
        {
            holderText.mTvCardState.setText("占用");
            holderText.jiangkangbg.setBackgroundResource(R.mipmap.jiankangquanjb1);
        }
        else if (list.get(position).get("isusednum").equals("4"))//已经过期
        {
            holderText.mTvCardState.setText("已过期");
            holderText.jiangkangbg.setBackgroundResource(R.mipmap.jiankangquanjb1);
        }

        return convertView;
    }
    /**
     * Caches the child views of one inflated coupon card.
     */
    class TextHolder{
        TextView tv_card_money;//价格
        TextView xianzhi;//限制
        TextView v1;//水印字
        TextView mTvTitle;//标题
        TextView mTvCardTime;//时间
        TextView mTvCardState;//使用状态
        LinearLayout jiangkangbg;//背景
    }
}
