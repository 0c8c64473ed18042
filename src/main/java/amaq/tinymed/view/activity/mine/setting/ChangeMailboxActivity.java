/*
 * Shows the current email address received as the "mail" extra. When btn_get is pressed, it
 * forwards that address to ChangeEmailCodeActivity and finishes, so the code screen takes its
 * place in the back stack.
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

public class ChangeMailboxActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.ll_email)
    LinearLayout llEmail;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.btn_send_code)
    ImageView btnSendCode;
    @BindView(R.id.btn_get)
    TextView btnGet;
    @BindView(R.id.ll_phone)
    LinearLayout llPhone;
    String mail = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_phone);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The address is kept in the field as well as shown, because the click handler reads the field
     * to build the next intent.
     */
    public void init() {
        Intent intent = getIntent();
        if (intent != null) {
            mail = intent.getStringExtra("mail");
            tvPhone.setText(mail);
        }
    }


    @OnClick({R.id.btn_send_code, R.id.btn_get})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_get:
                // Passes the address on under the same "mail" key that ChangeEmailCodeActivity
                // reads in its init.
                Intent intent = new Intent(ChangeMailboxActivity.this, ChangeEmailCodeActivity.class);
                intent.putExtra("mail", mail);
                startActivity(intent);
                // Finishing right after starting the next screen means Back from the code screen
                // does not return here.
                finish();
                break;
        }
    }
}
