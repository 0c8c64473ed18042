/*
 * Shows article entries in two row layouts, one with a cover image and one with text only, and
 * picks the layout for each row from its "articleimg" field. getViewTypeCount and getItemViewType
 * tell the list view there are two row kinds, so it only hands back a recycled row of the same
 * kind. That is why getView can cast the tag to the holder for that kind. Both kinds bind the same
 * title, source, read-count and comment-count fields, and each replaces the string "null" with a
 * fallback label.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;
import amaq.tinymed.common.utils.GlideUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

public class ListMultiAdapter extends android.widget.BaseAdapter {
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_IMG = 1;
    /**
     * Must equal the number of distinct values getItemViewType returns, since the list view keeps
     * recycled rows apart by that type.
     */
    private static final int TYPE_SIZE = 2;


    ArrayList<HashMap<String, String>> list;
    private boolean isFullVideo;
    private Context mContext;
    public ListMultiAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.mContext = context;
        this.list = list;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_SIZE;
    }
    @Override
    public int getItemViewType(int position) {
        // A row is text-only when "articleimg" is the literal string "null" or empty; any other
        // value is treated as an image URL. A missing key throws here.
        if (list.get(position).get("articleimg").equals("null") || list.get(position).get("articleimg").equals("")) {
            return TYPE_TEXT;
        } else {
            return TYPE_IMG;
        }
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
        TextHolder holderText = null;
        IMGViewHolder holderImg = null;
        int viewType = getItemViewType(position);
        // Each call sets only the holder that matches viewType; the other stays null and the
        // binding switch never reaches it.
        if (convertView == null) {
            switch (viewType) {
                case TYPE_TEXT:
                    holderText = new TextHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_type_text, null);
                    holderText.mTvTitile = (TextView) convertView.findViewById(R.id.mTvTitle);
                    holderText.mTvCommentCount= (TextView) convertView.findViewById(R.id.mTvCommentCount);
                    holderText.mTvHosptail= (TextView) convertView.findViewById(R.id.mTvUserName);
                    holderText.mTvRedCount= (TextView) convertView.findViewById(R.id.mTvRedCount);
                    convertView.setTag(holderText);
                    break;
                case TYPE_IMG:
                    holderImg = new IMGViewHolder();
                    convertView = LayoutInflater.from(mContext).inflate(R.layout.itme_type_img, null);
                    holderImg.imageView = (ImageView) convertView.findViewById(R.id.mIvCover);
                    holderImg.mTvTitile = (TextView) convertView.findViewById(R.id.mTvTitle);
                    holderImg.mTvCommentCount= (TextView) convertView.findViewById(R.id.mTvCommentCount);
                    holderImg.mTvHosptail= (TextView) convertView.findViewById(R.id.mTvUserName);
                    holderImg.mTvRedCount= (TextView) convertView.findViewById(R.id.mTvRedCount);
                    convertView.setTag(holderImg);
                    break;

            }
        } else {
            // The tag cast matches viewType because the list view recycles rows only within the
            // type it was given for this position.
            switch (viewType) {
                case TYPE_TEXT:
                    holderText = (TextHolder) convertView.getTag();
                    break;
                case TYPE_IMG:
                    holderImg = (IMGViewHolder) convertView.getTag();
                    break;}
        }
        switch (viewType) {
            case TYPE_TEXT:
                // The server value "null" becomes the label "个人" (personal). The read and comment
                // counts likewise fall back to 0 after their "阅读" and "评论" labels, so visitnum
                // "null" shows 阅读0 and "37" shows 阅读37.
                if (list.get(position).get("insname").equals("null")){
                    holderText.mTvHosptail.setText("个人");
                }else {
                    holderText.mTvHosptail.setText(list.get(position).get("insname"));
                }
                holderText.mTvTitile.setText(list.get(position).get("title"));
                if (list.get(position).get("visitnum").equals("null")){
                    holderText.mTvRedCount.setText("阅读"+0);
                }else {
                    holderText.mTvRedCount.setText("阅读"+list.get(position).get("visitnum"));
                }
                if (list.get(position).get("commentcount").equals("null")){
                    holderText.mTvCommentCount.setText("评论"+0);
                }else {
                    holderText.mTvCommentCount.setText("评论"+list.get(position).get("commentcount"));
                }

                break;
            case TYPE_IMG:
                // Only image rows load the cover URL; the rest of this case binds the same fields
                // as the text branch.
                GlideUtils.getUrlintoImagView(list.get(position).get("articleimg"),holderImg.imageView);
                if (list.get(position).get("insname").equals("null")){
                    holderImg.mTvHosptail.setText("个人");
                }else {
                    holderImg.mTvHosptail.setText(list.get(position).get("insname"));
                }
                holderImg.mTvTitile.setText(list.get(position).get("title"));
                if (list.get(position).get("visitnum").equals("null")){
                    holderImg.mTvRedCount.setText("阅读"+0);
                }else {
                    holderImg.mTvRedCount.setText("阅读"+list.get(position).get("visitnum"));
                }
                if (list.get(position).get("commentcount").equals("null")){
                    holderImg.mTvCommentCount.setText("评论"+0);
                }else {
                    holderImg.mTvCommentCount.setText("评论"+list.get(position).get("commentcount"));
                }

                break;
        }

        return convertView;

    }

    class IMGViewHolder {
        ImageView imageView;
        TextView mTvTitile,mTvCommentCount,mTvHosptail,mTvRedCount;
    }
    class TextHolder {
        TextView mTvTitile,mTvCommentCount,mTvHosptail,mTvRedCount;
    }
}
