/*
 * A screen that lists regions in a vertical RecyclerView through AddressAdapter. It shows either
 * the list passed in the "childrenBeanX" extra or, when that check fails, regions fetched from the
 * server. In the server case only the children of the last top-level region are displayed.
 * initView must have run before either branch, since both set an adapter on mRecyclerView. TYPE is
 * handed to every adapter as null because nothing in this class assigns it.
 */
package com.briverex.management.ui;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.AddressBean;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.adapter.AddressAdapter;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

/**
 * 类功能:  区域 的选择
 */
public class AddressActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private AddressAdapter adapter;
    private List<AddressBean.DataBean> childrenBeanXES;

    private String TYPE;

    @Override
    public void initView() {
        mRecyclerView = findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initData() {
        // This is the default title, replaced by the first region's name once server data arrives.
        setTitleBarText("陕西省");
        // The extra is converted with String.valueOf, so a missing extra becomes the text "null"
        // before StringHandler.hasNull checks it. When the check passes, regions are loaded from
        // the server instead.
        if (StringHandler.hasNull(String.valueOf((List) getIntent().getSerializableExtra("childrenBeanX")))) {
            IndexRegionData();
        } else {
            adapter = new AddressAdapter(AddressActivity.this, (List) getIntent().getSerializableExtra("childrenBeanX"), TYPE);
            mRecyclerView.setAdapter(adapter);
        }
    }

    private void IndexRegionData() {
        // isSpliceUrl(true) makes OkGo put any request parameters into the URL query rather than
        // the POST body.
        PostRequest<AddressBean> request = OkGo.<AddressBean>post(StringUtils.join(IpManager.getInstance().getIp(""), "/app/getIndexYHRegionNew.do"))
                .isSpliceUrl(true);
        // AddressBean takes JsonCallback's bean branch, so only success codes reach onSuccess;
        // other codes end in onError toasts.
        request.execute(new JsonCallback<AddressBean>(AddressBean.class, this) {
            @Override
            public void onSuccess(Response<AddressBean> response) {
                AddressBean body = response.body();
                // The title comes from the first region; an empty data list leaves the screen as it is.
                if (body.getData().isEmpty()) {
                    return;
                }
                setTitleBarText(body.getData().get(0).getNames());
                List<AddressBean.DataBean> data = body.getData();
                // Each pass overwrites childrenBeanXES, so only the last region's children are
                // kept; with three regions the list shows data.get(2)'s children.
                for (int i = 0; i < data.size(); i++) {
                    childrenBeanXES = data.get(i).getChildren();
                }
                adapter = new AddressAdapter(AddressActivity.this, childrenBeanXES, TYPE);
                mRecyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_recyclerview;
    }
}
