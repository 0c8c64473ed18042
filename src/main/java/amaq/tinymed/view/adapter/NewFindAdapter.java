/*
 * Binds a list of string maps, one map per row, to rows of the newfragment_item layout. getView
 * inflates a row only when no recycled view is passed and caches its child views in a TextHolder
 * kept as the view's tag. It then fills in a cover image through Glide, a bracketed category with
 * community name, the institution, the start time, and a sign-up count shown as text and on a
 * progress bar whose maximum is activelimitnum. The list is held by reference, so the caller owns
 * its contents.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

public class NewFindAdapter extends android.widget.BaseAdapter {
	private Context mContext;
	ArrayList<HashMap<String, String>> list;

	public NewFindAdapter(Context context,
			ArrayList<HashMap<String, String>> list) {
		this.mContext = context;
		this.list = list;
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
		// The holder is built once per inflated row and recovered from the tag on reuse, so
		// findViewById runs only for new rows.
		TextHolder holderText;
		if (convertView == null) {

			holderText = new TextHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.newfragment_item, null);
			holderText.mTvUserName = (TextView) convertView
					.findViewById(R.id.mTvUserName);
			holderText.mTvCommentCount = (TextView) convertView
					.findViewById(R.id.mTvCommentCount);
			holderText.tv_progress = (TextView) convertView
					.findViewById(R.id.tv_progress);
			holderText.progressBar = (ProgressBar) convertView
					.findViewById(R.id.progressBar);
			holderText.mIvCover = (ImageView) convertView
					.findViewById(R.id.mIvCover);
			holderText.find_time = (TextView) convertView
					.findViewById(R.id.find_time);
			convertView.setTag(holderText);
		} else {

			holderText = (TextHolder) convertView.getTag();

		}
		// activelimitnum is parsed as the bar's maximum, and partnum below is measured against it;
		// with a maximum of 50 and partnum 20, the bar fills two fifths.
		holderText.progressBar.setMax(Integer.valueOf(list.get(position).get("activelimitnum")));

		Glide.with(mContext).load(list.get(position).get("coverimg"))
				.placeholder(R.mipmap.hdbanner).error(R.mipmap.hdbanner)
				.crossFade().into(holderText.mIvCover);
		holderText.mTvUserName.setText("[" + list.get(position).get("categorytypename") + "]"
				+ list.get(position).get("communityname"));
		holderText.mTvCommentCount.setText(list.get(position).get("insname"));
		holderText.find_time.setText(list.get(position).get("starttime"));

		// A partnum holding the literal text "null" is shown as 0 sign-ups, and any other value is
		// shown as it stands.
		if (list.get(position).get("partnum").equals("null")) {

			holderText.tv_progress.setText("0人报名");
		} else {

			holderText.tv_progress
					.setText(list.get(position).get("partnum") + "人报名");
		}
		// Progress is 0 for "0" or "null"; otherwise partnum is parsed, and a parse failure is
		// only logged, so no setProgress call is made for that row.
		if (list.get(position).get("partnum").equals("0")
				|| list.get(position).get("partnum").equals("null")) {

			holderText.progressBar.setProgress(0);
		} else {
			try {
				holderText.progressBar.setProgress(Integer.parseInt(list.get(
						position).get("partnum")));
			} catch (Exception e) {

				Log.e("wh", "Exception: ~~~~~~~~~~ ~~~~~~~~~~", e);
			}

		}

		return convertView;
	}

	class TextHolder {
		TextView mTvUserName, mTvCommentCount, tv_progress, find_time;
		ProgressBar progressBar;
		ImageView mIvCover;

	}

}
