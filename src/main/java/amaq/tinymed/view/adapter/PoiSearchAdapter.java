/*
 * Shows address search results, one row per PoiModel with its title and its address snippet. The
 * caller's list is kept by reference, so new results appear after the caller changes that list and
 * notifies the adapter.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;
import amaq.tinymed.model.bean.PoiModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 地址搜索结果列表
 */
public class PoiSearchAdapter extends BaseAdapter {
    Context context;
    ArrayList<PoiModel> list;

    public PoiSearchAdapter(ArrayList<PoiModel> list, Context context) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHoder viewHoder;
        // A row is inflated only when none can be recycled, and its two text views are cached in a
        // ViewHoder tag.
        if (convertView == null) {
            viewHoder = new ViewHoder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_base, null);
            viewHoder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            viewHoder.tv_snippet = (TextView) convertView.findViewById(R.id.tv_snippet);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHoder) convertView.getTag();
        }
        // Both texts are set on every bind, so a recycled row shows only the current result.
        viewHoder.tv_title.setText(list.get(position).getTitle());
        viewHoder.tv_snippet.setText(list.get(position).getSnippet());
        return convertView;
    }

    public class ViewHoder {
        TextView tv_title;//名称
        TextView tv_snippet;//详细地址
    }
}
