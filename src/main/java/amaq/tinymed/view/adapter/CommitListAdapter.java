/*
 * Binds order review rows, each a string map, to the item_commit layout. For each row, getView
 * sets the user name, time, text, a star rating and a circular avatar. It then parses two nested
 * JSON values: orderreplylist for the reply block and contentimg for a nine-image grid. Visibility
 * of both is set on every bind, so recycled views never show another row's reply block or images.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;
import amaq.tinymed.uitl.AnalyticalJSON;
import amaq.tinymed.uitl.GlideCircleTransform;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public class CommitListAdapter extends android.widget.BaseAdapter {
    private android.widget.BaseAdapter mAdpter;
    private ArrayList<HashMap<String, String>> list = null;
    private LayoutInflater inflater = null;
    private Context mContext;

    public CommitListAdapter(Context context, ArrayList<HashMap<String, String>> list) {
        this.mContext = context;
        this.list = list;
        this.inflater = LayoutInflater.from(context);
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_commit, parent, false);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        mHolder.mUserName.setText(list.get(position).get("nickname"));
        mHolder.mCommitTime.setText(list.get(position).get("time"));
        mHolder.mCommitContent.setText(list.get(position).get("message"));
        // score "null" and the empty string both show zero stars. Any other value must parse as a
        // float, e.g. "4.5" gives four and a half stars, and a missing score key throws.
        if (list.get(position).get("score").equals("null")) {
            mHolder.ratingBar.setRating(0);
        } else {
            if (list.get(position).get("score").equals("")) {
                mHolder.ratingBar.setRating(0);
            } else {
                mHolder.ratingBar.setRating(Float.parseFloat(list.get(position).get("score")));
            }
        }
        // The avatar comes from the photo key. Glide shows the placeholder while loading and the
        // same image on error, cropped by GlideCircleTransform.
        Glide.with(mContext)
                .load(list.get(position).get("photo"))
                .placeholder(R.mipmap.morentouxiangxiao)
                .error(R.mipmap.morentouxiangxiao)
                .transform(new GlideCircleTransform(mContext))
                .crossFade()
                .into(mHolder.circleImageView);
        // Each entry of the parsed reply list is expected to hold dataname and message.
        ArrayList<HashMap<String, String>> orderreplylist = AnalyticalJSON.getList_zj(list.get(position).get("orderreplylist"));
        if (orderreplylist.size() != 0) {
            Log.e("hhh", "" + orderreplylist);
            // Every entry writes to the same two TextViews, so with several replies the last one
            // is what stays on screen.
            for (int i = 0; i < orderreplylist.size(); i++) {
                Log.e("hhh", "" + orderreplylist.get(i).get("dataname"));
                mHolder.name.setText(orderreplylist.get(i).get("dataname") + ": ");
                mHolder.replyname.setText(orderreplylist.get(i).get("message"));
                mHolder.Lin_pj.setVisibility(View.VISIBLE);
            }
        } else {
            mHolder.Lin_pj.setVisibility(View.GONE);
        }

        // contentimg parses to a list of image URLs; an empty list hides the grid.
        ArrayList<String> img_list = AnalyticalJSON.getList_string(list.get(position).get("contentimg"));
        if (img_list.size() > 0) {
            mHolder.img.setVisibility(View.VISIBLE);
            // The ImageInfo list and its NineGridViewClickAdapter are rebuilt on every bind,
            // replacing whatever the recycled grid held.
            ArrayList<ImageInfo> imageInfo = new ArrayList<>();
            for (int i = 0; i < img_list.size(); i++) {
                ImageInfo info = new ImageInfo();
                // The same URL serves as both the thumbnail and the full-size image for the
                // preview.
                info.setThumbnailUrl(img_list.get(i));
                info.setBigImageUrl(img_list.get(i));
                imageInfo.add(info);
            }
            //设置适配器
            mHolder.img.setAdapter(new NineGridViewClickAdapter(mContext, imageInfo));
        } else {
            mHolder.img.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Looks up the row views once per inflated layout; getView keeps the holder in the view's tag
     * for reuse.
     */
    class ViewHolder {
        LinearLayout Lin_pj;
        TextView mUserName, mCommitTime, mCommitContent, replyname, name;
        LinearLayout linearLayout;
        ImageView circleImageView;
        RatingBar ratingBar;
        NineGridView img;

        public ViewHolder(View v) {
            linearLayout = (LinearLayout) v.findViewById(R.id.ll_commit);
            mUserName = (TextView) v.findViewById(R.id.mTvUserName);
            mCommitTime = (TextView) v.findViewById(R.id.mTvCommitTime);
            mCommitContent = (TextView) v.findViewById(R.id.tv_commit_content);
            ratingBar = (RatingBar) v.findViewById(R.id.commit_ratingbar);
            circleImageView = (ImageView) v.findViewById(R.id.rl_my_headimg);
            img = (NineGridView) v.findViewById(R.id.nineGrid);
            replyname = (TextView) v.findViewById(R.id.replyname);
            name = (TextView) v.findViewById(R.id.name);
            Lin_pj = (LinearLayout) v.findViewById(R.id.Lin_pj);
        }
    }
}
