/*
 * Shows a read-only detail page for one group education record passed in the intent extra
 * "RowsBean". initView turns the record into label/value rows in mList and fills a five-column
 * image grid from its image list. initData then hands mList to the vertical list, so it relies on
 * initView having filled the rows first. The title bar's right button passes the same record on to
 * GroupNewActivity for editing and closes this page.
 */
package com.briverex.management.ui.group;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.Datagroup;
import com.briverex.management.ui.ImageFullActivity;
import com.briverex.management.ui.signing.ImageAdapter;
import com.briverex.management.utils.StringGroup;
import com.briverex.management.widget.DefaultTextStringItemShow;
import com.briverex.management.widget.MainActivityGridAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GroupNewShowActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private Datagroup rowsBean;
    /**
     * Rows in display order: the order of the add calls in initView is the order shown on screen.
     */
    private List<DefaultTextStringItemShow> mList= new ArrayList<>();
    private RecyclerView mRvPics;
    private TextView mTextViewLocation;
    private String split[];
    /**
     * Display names of the archived materials, one per entry split out of getMaterial(), in the
     * same order.
     */
    private List<String> materialname=new ArrayList<>();

    @Override
    public void initView() {
        // Every later step in initView reads this record, so the starting intent must carry a
        // Datagroup under "RowsBean".
        rowsBean = (Datagroup)getIntent().getSerializableExtra("RowsBean");
        setTitleBarText("群体教育详情");
        mTitlebar.getRightTextView().setText("编辑");
        // The right title text acts as the edit button.
        mTitlebar.getRightTextView().setOnClickListener(new FinishOnClickListener());
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRvPics = (RecyclerView) findViewById(R.id.rvPics);
        mTextViewLocation = (TextView) findViewById(R.id.textViewLocation);
        // Thumbnails are laid out five per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this,5);
        mRvPics.setLayoutManager(gridLayoutManager);
        mList.add(new DefaultTextStringItemShow("活动时间:", rowsBean.getEdudate()));
        mList.add(new DefaultTextStringItemShow("活动地点:", rowsBean.getEduaddr()));
        mList.add(new DefaultTextStringItemShow("活动形式:", StringGroup.Stringconext(rowsBean.getEduform())));
        mList.add(new DefaultTextStringItemShow("活动主题:", rowsBean.getEdutitle()));
        mList.add(new DefaultTextStringItemShow("组织者:", rowsBean.getOrganizer()));
        mList.add(new DefaultTextStringItemShow("主讲者:", rowsBean.getSpeaker()));
        // String concatenation turns a non-String field into text; a null value shows as the text
        // "null".
        mList.add(new DefaultTextStringItemShow("接受健康教育人员类别:", rowsBean.getEduembracer()+""));
        mList.add(new DefaultTextStringItemShow("接受健康教育人数:", rowsBean.getEmbracercount()+""));
        mList.add(new DefaultTextStringItemShow("接受健康教育资料发放种类1:", rowsBean.getDatumtype1()+""));
        mList.add(new DefaultTextStringItemShow("资料种类1的数量:", rowsBean.getType1count()+""));
        mList.add(new DefaultTextStringItemShow("接受健康教育资料发放种类2:", rowsBean.getDatumtype2()+""));
        mList.add(new DefaultTextStringItemShow("资料种类2的数量:", rowsBean.getType2count()+""));
        mList.add(new DefaultTextStringItemShow("接受健康教育资料发放种类3:", rowsBean.getDatumtype3()+""));
        mList.add(new DefaultTextStringItemShow("资料种类3的数量:", rowsBean.getType3count()+""));
        mList.add(new DefaultTextStringItemShow("其他资料种类及数量:", rowsBean.getOtherdatum()+""));
        mList.add(new DefaultTextStringItemShow("活动内容:", rowsBean.getEudcontent()));
        mList.add(new DefaultTextStringItemShow("活动总结评价:", rowsBean.getEduestimate()));
        // Both "|" and "," act as separators: "1|3, 5" becomes "1,3, 5", splits into "1", "3", "
        // 5", and each entry has its spaces removed before StringGroup.StringeduForm maps it to a
        // display name.
        String str = rowsBean.getMaterial();
        str = str.replace("|",",");
        List<String> file = Arrays.asList(str.split(","));
        for (int i=0;i<file.size();i++){
            String file_dir =file.get(i).replaceAll(" ", "");
            String StringeduForm = StringGroup.StringeduForm(file_dir);
            materialname.add(StringeduForm);
        }
        // List.toString gives "[a, b]"; the substring drops the two brackets, leaving "a, b" for
        // the row.
        String srt = materialname.toString();
        String fileDir = srt.substring(1, srt.length() - 1);
        mList.add(new DefaultTextStringItemShow("存档材料:",fileDir));
        mList.add(new DefaultTextStringItemShow("填表人:", rowsBean.getInputdoctor()));
        mList.add(new DefaultTextStringItemShow("填表时间:", rowsBean.getInputdate()));
        mList.add(new DefaultTextStringItemShow("机构码:", rowsBean.getDuns()));


        mTextViewLocation.setText(rowsBean.getGather_place());
        //回显图片
        String img_list =rowsBean.getImg_list();
        List<String> datas = new ArrayList<>();
        final ArrayList<String > imgs = new ArrayList<>();
        ImageAdapter imageAdapter = new ImageAdapter();
        // With an empty or null image list the grid gets no adapter and stays empty.
        if (!TextUtils.isEmpty(img_list)){
            List<String> list = Arrays.asList(img_list.split(","));
            for (int i = 0; i < list.size(); i++) {
                // Only entries starting with "http" are kept; datas and imgs receive the same
                // entries in the same order, so a grid position also indexes imgs.
                if (list.get(i).startsWith("http")){
                    datas.add(list.get(i));
                    imgs.add(list.get(i));
                }
            }
            imageAdapter.setImages(datas);
            imageAdapter.setOnItemClickListener(new ImageAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // The full-screen viewer gets every kept URL plus the tapped position as its
                    // starting "page".
                    Intent intent = new Intent(GroupNewShowActivity.this, ImageFullActivity.class);
                    intent.putStringArrayListExtra("imgs", imgs);
                    intent.putExtra("page", position);
                    startActivity(intent);
                }
            });
            mRvPics.setAdapter(imageAdapter);
        }
    }

    @Override
    public void initData() {
        MainActivityGridAdapter adapter = new MainActivityGridAdapter(this, mList);
        mRecyclerView.setAdapter(adapter);

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_contraception_tool_out_show;
    }

    /**
     * Opens the edit screen with the record shown here.
     */
    private class FinishOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Reuses the intent that started this page and stores the record again, so the edit
            // screen receives it under the same "RowsBean" key.
            Intent intent = getIntent();
            Bundle bundle = new Bundle();
            bundle.putSerializable("RowsBean",rowsBean);
            intent.putExtras(bundle);
            startActivity(intent, GroupNewActivity.class);
            // Finishing removes this detail page, so going back from the edit screen does not
            // return to it.
            finish();
        }
    }
}
