/*
 * Shows each coupon map as a selectable card row in the item_healthy_card layout. Binding matches
 * the unselectable coupon list, plus a check icon driven by the row's ischoose value. The adapter
 * never writes ischoose, so the mark follows whatever the maps hold when the list is redrawn.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class CanUseFragmentAdapter extends android.widget.BaseAdapter {
    ArrayList<HashMap<String, String>> list;
    Context context;

    public CanUseFragmentAdapter(Context context, ArrayList<HashMap<String, String>> whs) {
        super();
        this.context = context;//上下文
        this.list = whs;
    }

    @Override
    public int getCount() {
        return this.list.size();
    }

    @Override
    public Object getItem(int position) {
        return this.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHoder viewHoder;
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_healthy_card, null);
            viewHoder.mTvCardTime = (TextView) convertView.findViewById(R.id.mTvCardTime);
            viewHoder.tv_card_money = (TextView) convertView.findViewById(R.id.tv_card_money);
            viewHoder.mTvTitle = (TextView) convertView.findViewById(R.id.mTvTitle);
            // mTvCommentCount is an ImageView here and shows the selection mark.
            viewHoder.mTvCommentCount = (ImageView) convertView.findViewById(R.id.mTvCommentCount);
            viewHoder.v1 = (TextView) convertView.findViewById(R.id.v1);
            viewHoder.xianzhi = (TextView) convertView.findViewById(R.id.xianzhi);
            convertView.setTag(viewHoder);

        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // Example: amount "20" shows "￥ 20". limitamount "100" with an islimitnum other than "1"
        // gives "满100元可用".
        viewHoder.tv_card_money.setText("￥ " + list.get(position).get("amount"));
        if (list.get(position).get("islimitnum").equals("1")) {
            viewHoder.xianzhi.setText("无限制");
        } else {
            viewHoder.xianzhi.setText("满" + list.get(position).get("limitamount") + "元可用");
        }
        viewHoder.v1.setText("健康劵");
        viewHoder.mTvTitle.setText(list.get(position).get("createreason"));
        viewHoder.mTvCardTime.setText(list.get(position).get("createtime") + "-" + list.get(position).get("expiredtime"));
        // Only ischoose "true" shows the chosen icon; every other value sets the unchosen one, so
        // recycled rows never keep a stale mark. Each row map needs amount, islimitnum,
        // createreason, createtime, expiredtime and ischoose.
        if (list.get(position).get("ischoose").equals("true")) {
            viewHoder.mTvCommentCount.setImageResource(R.mipmap.querenxuanzhe);
        }else {
            viewHoder.mTvCommentCount.setImageResource(R.mipmap.xuanzhe1);
        }
        return convertView;
    }


    public class ViewHoder {
        TextView tv_card_money;
        TextView xianzhi;
        TextView v1;
        TextView mTvTitle;
        TextView mTvCardTime;
        ImageView mTvCommentCount;
    }

}
