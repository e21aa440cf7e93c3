/*
 * Lets the user pick message targets, either person categories or regions as chosen by the "type"
 * extra, from a list loaded from the server, and returns the picks to the caller. initView sets up
 * the list and the confirm button. initData posts the token to the endpoint for that type, and on
 * success builds the adapter from the server data plus the "choose" extra holding earlier picks.
 * Confirm puts the current picks back under "choose" with RESULT_OK and finishes.
 */
package com.briverex.management.ui.message;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.MessageAimBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;

public class MessageChooseAimActivity extends BaseActivity {
	private RecyclerView mRecyclerView;
	private MessageChooseAdapter messageChooseAdapter;
	@Override
	public int onSetLayoutId() {
		return R.layout.activity_recyclerview;
	}

	@Override
	public void initView() {
		mTitlebar.setRightType(1);
		mTitlebar.getRightTextView().setText("确定");

		mRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
		mRecyclerView.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager
				.VERTICAL));
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(layoutManager);
		mTitlebar.setRightType(1);
		mTitlebar.getRightTextView().setText("确定");
		mTitlebar.getRightTextView().setOnClickListener(new OnClickListenerWrapper() {
			@Override
			protected void onSingleClick(View view) {
				// The adapter only exists after the request succeeds, so pressing confirm before
				// that does nothing and no result is set.
				if (messageChooseAdapter == null) {
					return;
				}
				Intent intent = new Intent();
				// The same "choose" key is read when the list loads, so the caller can pass this
				// result back in to reopen with those items checked.
				intent.putParcelableArrayListExtra("choose",messageChooseAdapter.getChooseCode());
				setResult(Activity.RESULT_OK, intent);
				finish();
			}
		});
	}

	@Override
	public void initData() {
		UserSharedPreferencesUtils userSharedPreferencesUtils = new UserSharedPreferencesUtils
				(this);
		String type = getIntent().getStringExtra("type");
		// A type other than "category" or "area" leaves url empty and the title unchanged.
		String url = "";
		if ("category".equals(type)){
			setTitleBarText("添加人群分类");
			url = "/app/doctorClient/getPersonType.do";
		}else if ("area".equals(type)){
			setTitleBarText("添加地区");
			url = "/app/doctorClient/getRegions.do";
		}
		// The token is Base64-encoded like other parameters, and the request is tagged with this
		// activity.
		OkGo.<MessageAimBean>post(IpManager.getInstance().getIp(url))
				.params("token", Base64.encode(userSharedPreferencesUtils.getToken()))
				.tag(this).execute(new JsonCallback<MessageAimBean>(MessageAimBean.class,
				this) {
			@Override
			public void onSuccess(Response<MessageAimBean> response) {
				MessageAimBean messageAimBean = response.body();
				// Earlier picks come from this activity's own "choose" extra and are matched by
				// code, so they show as checked.
				messageChooseAdapter = new MessageChooseAdapter(messageAimBean.getData(),getIntent().getParcelableArrayListExtra("choose"));
				mRecyclerView.setAdapter(messageChooseAdapter);
			}
		});
	}
}
