/*
 * Shows the bound phone number passed in as the "phone" extra and offers two exits: btn_login
 * forwards the number to ChangePhoneActivity and closes this screen, while the top-left button
 * only closes it.
 */
package amaq.tinymed.view.activity.mine.setting;

import amaq.tinymed.R;
import amaq.tinymed.view.activity.BaseActivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

public class MobilePhoneBoundActivity extends BaseActivity {

    @BindView(R.id.top_btn_left)
    TextView topBtnLeft;
    @BindView(R.id.phone_set)
    TextView phoneSet;
    @BindView(R.id.set_p)
    TextView setP;
    @BindView(R.id.btn_login)
    TextView btnLogin;


    String phone = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mobile_phone_has_been_bound);
        ButterKnife.bind(this);
        init();
    }

    /**
     * Keeps the number in a field, because the btn_login handler reads it to build the next
     * intent.
     */
    public void init() {
        Intent intent = getIntent();
        if (intent != null) {
            phone = intent.getStringExtra("phone");
            setP.setText(phone);
        }
    }


    @OnClick(R.id.btn_login)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                // The number is passed on under the "phone" key, which ChangePhoneActivity reads
                // in its init.
                Intent intent = new Intent(MobilePhoneBoundActivity.this, ChangePhoneActivity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                // finish follows startActivity, so this screen is replaced rather than left
                // underneath ChangePhoneActivity.
                finish();
                break;
        }
    }

    /**
     * Separate no-argument handler for the top-left button; it closes the screen without passing
     * anything on.
     */
    @OnClick(R.id.top_btn_left)
    public void onViewClicked() {
        finish();
    }
}
