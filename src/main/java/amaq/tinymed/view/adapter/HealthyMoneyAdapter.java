/*
 * Feeds a ListView from a caller-owned list of string maps, one row per map showing its info,
 * createtime and amount values as given. The list is held by reference, so the caller changes it
 * and calls notifyDataSetChanged to refresh.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 康币记录 (Currency type 2 的 list): info 来由, createtime 时间, amount 数量 (如 "+5")
 */
public class HealthyMoneyAdapter extends BaseAdapter {
    Context context;
    ArrayList<HashMap<String, String>> list;

    public HealthyMoneyAdapter(ArrayList<HashMap<String, String>> list, Context context) {
        this.list = list;
        this.context = context;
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
        // Row position doubles as the id; rows have no stable key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        // New rows are inflated once and their text views cached in a tag holder; recycled rows
        // reuse that holder, so only the texts are reset.
        if (convertView == null) {
            viewHoder = new ViewHoder();
            // With a null root, the item root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_healthy_money, null);
            viewHoder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHoder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHoder.tv_amount = (TextView) convertView.findViewById(R.id.tv_amount);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        viewHoder.tv_title.setText(list.get(position).get("info"));
        viewHoder.tv_time.setText(list.get(position).get("createtime"));
        viewHoder.tv_amount.setText(list.get(position).get("amount"));
        return convertView;
    }

    public class ViewHoder {
        TextView tv_title;//来由
        TextView tv_time;//时间
        TextView tv_amount;//康币数量
    }
}
