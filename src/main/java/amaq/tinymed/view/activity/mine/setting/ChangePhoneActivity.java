/*
 * Displays the phone number received as the "phone" extra. On btn_get, it hands the same number to
 * ChangePhoneCodeActivity and finishes, so the code-entry screen takes its place in the back
 * stack.
 */
package amaq.tinymed.view.activity.mine.setting;

import amaq.tinymed.R;
import amaq.tinymed.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_send_code)
    ImageView btnSendCode;
    @BindView(R.id.btn_get)
    TextView btnGet;

    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.get_verifying_code);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Stores the number in the field for the click handler as well as showing it in tvPhone.
     */
    public void init() {
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            tvPhone.setText(phone);
        }
    }


    @OnClick(R.id.btn_get)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get:
                Intent intent = new Intent(ChangePhoneActivity.this, ChangePhoneCodeActivity.class);
                // Uses the same "phone" key that ChangePhoneCodeActivity reads back in its init.
                intent.putExtra("phone", phone);
                startActivity(intent);
                finish();
                break;
        }
    }
}
