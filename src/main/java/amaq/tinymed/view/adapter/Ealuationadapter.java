/*
 * Feeds a grid of picked images, given as file paths, and appends an add-picture tile while fewer
 * than six images are held. Each image cell has a delete icon whose Click listener removes that
 * path from the list and refreshes the grid; setAdater swaps in a new list the same way.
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

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.List;

/**
 * 添加内容——图片适配器
 */
public class Ealuationadapter extends BaseAdapter{
    private Context context;
    private List<String> list;
    LayoutInflater layoutInflater;
    /**
     * Point at the views of whichever cell getView built last and are overwritten on each call.
     */
    private ImageView dle,mImageView;

    public Ealuationadapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
        layoutInflater = LayoutInflater.from(context);
    }
    //刷新数据
    public void setAdater(List<String> list){
        this.list=list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {//不足6张图片时，末尾多一项用于添加
        // For example 4 paths give 5 cells, the last being the add tile, while 6 paths give
        // exactly 6 cells and no add tile.
        return list.size()<6?list.size()+1:list.size();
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
        // A fresh cell is inflated on every call and convertView is not reused, so nothing carries
        // over between cells.
        convertView = layoutInflater.inflate(R.layout.item_ealutiona, null);

        mImageView = ((ImageView) convertView.findViewById(R.id.item));
        int with = parent.getWidth();
        ViewGroup.LayoutParams params = mImageView.getLayoutParams();
        // The image is sized from the parent width: a 600 px wide grid gives a 300 by 200 px
        // image.
        params.width = with/2;
        params.height = with/3;
        mImageView.setLayoutParams(params);

        dle = (ImageView) convertView.findViewById(R.id.dle);


        // Positions below the list size are images loaded from local files; the one extra position
        // is the add tile, with its delete icon hidden.
        if (position<list.size()) {
            Glide.with(context).load(new File(list.get(position))).into(mImageView);
            dle.setVisibility(View.VISIBLE);
        }else {
            mImageView.setBackgroundResource(R.mipmap.tianjiatupian);
            dle.setVisibility(View.GONE);

        }

            dle.setOnClickListener(new Click(position));

        return convertView;
    }
    public class Click implements View.OnClickListener{
        int position;
        public Click(int position){
            this.position = position;
        }
        @Override
        public void onClick(View v) {
            Log.e("wh", "点击了=="+position);
            // Removes the path from the list object the adapter holds, which is the caller's own
            // list, then redraws with one fewer cell.
            list.remove(position);
            notifyDataSetChanged();
        }

    }
}
