/*
 * Lists strings with at most one selected entry, tracked in isClicks, a Boolean list parallel to
 * list. The constructor sets the starting selection from pos, and getView colours the selected
 * row. onItemClickAID, called with a tapped position, toggles the selection and redraws. type
 * picks one of two row layouts for the whole adapter.
 */
package amaq.tinymed.view.adapter;

import amaq.tinymed.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class CheckChooseListAdapter extends android.widget.BaseAdapter {
    private Context mContext;
    private List<String> list = null;
    private LayoutInflater inflater = null;
    private int type;
    /**
     * Sized from list at construction only, so list must not change length afterwards or positions
     * will no longer line up.
     */
    private List<Boolean> isClicks;

    public CheckChooseListAdapter(Context context, List<String> list, int pos, int type) {
        this.list = list;
        this.mContext = context;
        this.type = type;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (isClicks == null) {
            isClicks = new ArrayList<Boolean>();
            for (int i = 0; i < list.size(); i++) {
                isClicks.add(false);
            }
            // pos -1 leaves every row unselected; a pos outside the list also matches no index and
            // selects nothing.
            if (pos != -1) {
                for (int i = 0; i < isClicks.size(); i++) {
                    if (i == pos) {
                        isClicks.set(i, true);
                    } else {
                        isClicks.set(i, false);
                    }
                }
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public String getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // type is fixed for the adapter's life, so a recycled view always has the layout this
        // branch expects.
        if (type == 1) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_info, parent, false);
                mHolder = new ViewHolder(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
        } else {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_info1, parent, false);
                mHolder = new ViewHolder(convertView);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
        }
        if (type == 1) {
            mHolder.mTVTitle.setText(list.get(position));
            // Type 1 marks the selected row with green text and a visible mIvSelector. Other rows
            // use textcolor333 and hide it.
            mHolder.mTVTitle.setTextColor(isClicks.get(position) ? mContext.getResources().getColor(R.color.green) : (mContext.getResources().getColor(R.color.textcolor333)));
            mHolder.mIvSelector.setVisibility((isClicks.get(position) ? View.VISIBLE : View.GONE));
        } else {
            mHolder.mTVTitle.setText(list.get(position));
            // Other types change only the text colour, green or textcolor666; mIvSelector is not
            // touched on this path.
            mHolder.mTVTitle.setTextColor(isClicks.get(position) ? mContext.getResources().getColor(R.color.green) : (mContext.getResources().getColor(R.color.textcolor666)));
        }
        return convertView;
    }

    /**
     * Returns the new state of pos. Example: with [false, true, false], tapping 1 clears it to all
     * false and returns false. Tapping 2 instead gives [false, false, true] and returns true.
     */
    public boolean onItemClickAID(int pos) {
        boolean IsCheck;
        if (isClicks.get(pos)) {
            isClicks.set(pos, false);
            this.notifyDataSetChanged();
            IsCheck = false;
        } else {
            for (int i = 0; i < isClicks.size(); i++) {
                if (i == pos) {
                    isClicks.set(i, true);
                } else {
                    isClicks.set(i, false);
                }
            }
            this.notifyDataSetChanged();
            IsCheck = true;
        }
        return IsCheck;
    }

    class ViewHolder {
        CheckedTextView mTVTitle;
        ImageView mIvSelector;

        public ViewHolder(View view) {
            mTVTitle = (CheckedTextView) view.findViewById(R.id.mTvTitle);
            mIvSelector = (ImageView) view.findViewById(R.id.mIvSelector);
        }
    }
}
