/*
 * Acts as the signing menu screen: it restyles the shared title bar, registers itself as the click
 * listener for the menu tiles, and routes each tap to a signing or list screen. Which optional
 * tiles appear depends on the prefix of the logged-in user's org_id, read from
 * UserSharedPreferencesUtils. When started with the INTENT_FROM_OTHER flag, initData immediately
 * forwards the incoming intent to SigningActivity and leaves this menu beneath it.
 */
package com.briverex.management.ui.signing;

import android.content.Intent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.config.Constant;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.utils.ToastUtil;

import org.apache.commons.lang3.StringUtils;

public class SigningMainActivity extends BaseActivity {
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_signing_main;
    }

    @Override
    public void initView() {
        // The stock title and bottom line are hidden; the layout supplies its own back button,
        // which onClick handles.
        mTitlebar.getTitleView().setVisibility(View.GONE);
        mTitlebar.setBackgroundColor(ContextCompat.getColor(this, R.color.home_title_bg));
        mTitlebar.getBottomLine().setVisibility(View.GONE);
        findViewById(R.id.imageView_back).setOnClickListener(this);
        findViewById(R.id.view_signing).setOnClickListener(this);
        findViewById(R.id.view_verify).setOnClickListener(this);
        findViewById(R.id.view_search).setOnClickListener(this);
        findViewById(R.id.view_renew).setOnClickListener(this);
        // The two prefixes differ at their third character, so at most one of these blocks runs;
        // both reveal the performance tile, and only the first also reveals the poor tile.
        // Listeners for those tiles are set only here, so hidden tiles never reach onClick.
        if(new UserSharedPreferencesUtils(this).getUserInfo().getOrg_id().startsWith("6199")){
            findViewById(R.id.groupPoor).setVisibility(View.VISIBLE);
            findViewById(R.id.view_poor).setOnClickListener(this);
            findViewById(R.id.groupPerformance).setVisibility(View.VISIBLE);
            findViewById(R.id.view_performance).setOnClickListener(this);
        }
        if(new UserSharedPreferencesUtils(this).getUserInfo().getOrg_id().startsWith("610103")){
            findViewById(R.id.groupPerformance).setVisibility(View.VISIBLE);
            findViewById(R.id.view_performance).setOnClickListener(this);
        }
    }

    @Override
    public void initData() {
        // Reuses the received intent so all its extras carry over and only the target class
        // changes; this activity is not finished, so backing out of SigningActivity returns to the
        // menu.
        if(getIntent().getBooleanExtra(Constant.INTENT_FROM_OTHER,false)){
            Intent intent = getIntent();
            intent.setClass(this, SigningActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        // A new Intent is built for each click; only the list-screen branches pass it on.
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.imageView_back:
                finish();
                break;

            case R.id.view_signing:
                //进行权限判断
                if(!StringUtils.isEmpty(new UserSharedPreferencesUtils(this).getUserInfo().getTeam_name())) {
                    startActivity(SigningActivity.class);
                }else{
                    ToastUtil.show("您未加入任何团队，无法使用签约功能");
                }
                break;
            case R.id.view_renew:
               // renew and verify open the same list screen and differ only in the type extra.
               intent.putExtra("type","renew");
               startActivity(intent,SigningVerifyListActivity.class);
                break;
            case R.id.view_verify:
               intent.putExtra("type","verify");
               startActivity(intent,SigningVerifyListActivity.class);
                break;
            case R.id.view_search:
                // search and performance likewise share SigningSearchListActivity and differ only
                // in type.
                intent.putExtra("type","search");
                startActivity(intent,SigningSearchListActivity.class);
                break;
            case R.id.view_performance:
                intent.putExtra("type","performance");
                startActivity(intent,SigningSearchListActivity.class);
                break;
            case R.id.view_poor:
                // No extra is set for the poor list, so the intent passed carries no extras.
                startActivity(intent,SigningPoorListActivity.class);
                break;
            default:
                break;
        }
    }
}
