/*
 * Specializes ItemActiveActivity for articles by overriding three hooks: a review adapter built
 * from the inherited list and ids, the Article endpoint, and list type "5".
 */
package amaq.tinymed.view.activity.information;

import amaq.tinymed.MyConstants;
import amaq.tinymed.view.activity.find.ItemActiveActivity;
import amaq.tinymed.view.adapter.ItemReviewAdapter;

import android.widget.BaseAdapter;

/**
 * 文章评论详情：同活动评论详情，回复走文章接口
 */
public class ItemArticleinfoActivity extends ItemActiveActivity {

    @Override
    protected BaseAdapter newAdapter() {
        return new ItemReviewAdapter(this, list, artid1, keyid);
    }

    @Override
    protected String url() {
        return MyConstants.Article;
    }

    @Override
    protected String listType() {
        return "5";
    }
}
