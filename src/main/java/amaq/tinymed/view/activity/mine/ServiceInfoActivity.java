/*
 * Displays the static content of its layout with no data loading or extras; the top-left button
 * closes it.
 */
package amaq.tinymed.view.activity.mine;

import amaq.tinymed.R;
import amaq.tinymed.view.activity.BaseActivity;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.OnClick;

/**
 * 用户服务协议 (注册页的 "协议" 链接)
 */
public class ServiceInfoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_info);
        // Binding is what connects the top-left button to onViewClicked.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }
}
