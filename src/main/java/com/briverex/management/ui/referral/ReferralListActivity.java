/*
 * A search screen that returns a chosen hospital or disease to the activity that started it. The
 * "TYPE" extra selects the endpoint: 1 to 3 search hospitals by name, 4 searches a different
 * hospital list and 5 searches diseases. Tapping search posts the keyword and lists the results;
 * tapping a row saves hospital picks to a local history table, puts the choice into the intent
 * under "hospitalbean", sets the result code to TYPE and finishes. For non-disease types, typing
 * also runs a fuzzy query over that history and shows matches in a second list that returns a
 * choice the same way, with the history store and its results kept in static fields.
 */
package com.briverex.management.ui.referral;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;
import com.briverex.management.bean.HosPitalBean;
import com.briverex.management.bean.ReaordSqlDataBean;
import com.briverex.management.config.UserSharedPreferencesUtils;
import com.briverex.management.dbsql.RecordSQLData;
import com.briverex.management.http.JsonCallback;
import com.briverex.management.ui.reported.ReportedAdapter;
import com.briverex.management.utils.Base64;
import com.briverex.management.utils.IpManager;
import com.briverex.management.utils.StringHandler;

import java.util.List;

/**
 * Describe:查询页面
 */
public class ReferralListActivity extends BaseActivity {

    private ImageView mIvBack;
    private EditText mEditTextSearch;
    private TextView mTvSearch;
    /**
     * Holds the server search results.
     */
    private RecyclerView mRecyviewReportedList;
    /**
     * Holds the history suggestions that the text watcher fills in.
     */
    private RecyclerView mRecyclerReportedView;

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_reported_list;
    }

    @Override
    public void initView() {
        // TYPE falls back to 0 when the extra is missing; with 0 the search button reveals the
        // result list, but HospitalData matches no case, so no request is sent.
        TYPE = getIntent().getIntExtra( "TYPE", 0 );
        mTitlebar.getTitleView().setVisibility( View.GONE );
        mTitlebar.getBottomLine().setVisibility( View.GONE );
        mIvBack = (ImageView) findViewById( R.id.iv_back );
        mEditTextSearch = (EditText) findViewById( R.id.editTextSearch );
        mTvSearch = (TextView) findViewById( R.id.tvSearch );
        mRecyviewReportedList = (RecyclerView) findViewById( R.id.recyview_reported_list );
        mRecyclerReportedView = (RecyclerView) findViewById( R.id.recycler_reported_view );
        mIvEmpty = (ImageView) findViewById( R.id.iv_empty );
        mTextEmpty = (TextView) findViewById( R.id.text_empty );
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager( this );
        linearLayoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        mRecyviewReportedList.setLayoutManager( linearLayoutManager );
        LinearLayoutManager layoutManager = new LinearLayoutManager( this );
        layoutManager.setOrientation( LinearLayoutManager.VERTICAL );
        mRecyclerReportedView.setLayoutManager( layoutManager );

        // The screen opens with the empty-state prompt showing and both lists hidden; the prompt
        // text is replaced below for every type but 5.
        mTextEmpty.setVisibility( View.VISIBLE );
        mIvEmpty.setVisibility( View.VISIBLE );
        mRecyviewReportedList.setVisibility( View.GONE );
        mRecyclerReportedView.setVisibility( View.GONE );
        findViewById( R.id.layout_search ).setVisibility( View.GONE );
        mTextEmpty.setText( "请输入您要搜索的疾病名称" );
        mEditTextSearch.setHint( "请输入您要搜索的内容" );
        // Every type except 5, including the fallback 0, gets the history watcher; disease
        // searches keep the disease prompt and get no suggestions.
        if (TYPE != 5) {
            mTextEmpty.setText( "请输入您要搜索的医院" );
            mEditTextSearch.addTextChangedListener( new HospitalTextWatcher() );
        }

        mIvBack.setOnClickListener( this );
        mTvSearch.setOnClickListener( this );
    }

    @Override
    public void initData() {
        // The history store lives in a static field that both the text watcher and the row click
        // handler read.
        recordSQLData = new RecordSQLData( this );
    }

    @Override
    public void onClick(View v) {
        super.onClick( v );
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvSearch:
                // trim is only used for this emptiness check; the keyword actually sent in
                // Hospital is the untrimmed text.
                if (StringHandler.hasNull( mEditTextSearch.getText().toString().trim() )) {
                    Toast.makeText( this, "请输入您要搜索的内容", Toast.LENGTH_SHORT ).show();
                } else {
                    // Switches from the empty state or the suggestions to the server result list
                    // before the request goes out.
                    mTextEmpty.setVisibility( View.GONE );
                    mIvEmpty.setVisibility( View.GONE );
                    mRecyviewReportedList.setVisibility( View.VISIBLE );
                    mRecyclerReportedView.setVisibility( View.GONE );
                    HospitalData();
                }
                break;
        }
    }

    /**
     * url has to be set here before Hospital reads it; types 1 to 3 share one endpoint and only
     * differ in the result code they return.
     */
    private void HospitalData() {
        switch (TYPE) {
            case 1:
                url = "/app/ZcExamine/getHospitalInfoByName.do";
                Hospital();
                break;
            case 2:
                url = "/app/ZcExamine/getHospitalInfoByName.do";
                Hospital();
                break;
            case 3:
                url = "/app/ZcExamine/getHospitalInfoByName.do";
                Hospital();
                break;
            case 4:
                url = "/app/doctorClient/getHospitalListByRCMS.do";
                Hospital();
                break;
            case 5://疾病
                url = "/app/ZcExamine/getDiseaseByName.do";
                Hospital();
                break;
        }
    }


    private void Hospital() {
        UserSharedPreferencesUtils userUtils = new UserSharedPreferencesUtils( this );
        HttpParams params = new HttpParams();
        params.put( "token", Base64.encode( userUtils.getToken() ));
        params.put("keyword",Base64.encode(mEditTextSearch.getText().toString()));
        OkGo.<HosPitalBean>post( IpManager.getInstance().getIp( url ) )
                .isSpliceUrl( true )
                .params( params )
                .tag( this )
                .execute( new JsonCallback<HosPitalBean>( HosPitalBean.class, this ) {
                    @Override
                    public void onSuccess(Response<HosPitalBean> response) {
                        // The same list backs the adapter and the lookups by position in the bind
                        // and click code below.
                        List<HosPitalBean.DataBean> dataBeans = response.body().getData();
                        mRecyviewReportedList.setAdapter( new ReportedAdapter( ReferralListActivity.this, R.layout.item_reported_list, response.body().getData() ) {
                            @Override
                            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                                TextView tv_mtters = holder.itemView.findViewById( R.id.tv_mtters );
                                TextView tv_date = holder.itemView.findViewById( R.id.tv_date );
                                // Hospital rows show the name with "编号" and the code; for type 5
                                // the second line is replaced by the disease country code.
                                tv_mtters.setText( dataBeans.get( position).getNames());
                                tv_date.setText( "编号" + dataBeans.get( position).getCode());
                                if (TYPE == 5) {
                                    tv_mtters.setText( dataBeans.get( position).getNames());
                                    tv_date.setText( "疾病编码:" + dataBeans.get( position).getCountry_code());
                                }
                                holder.itemView.setOnClickListener( new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // History is written only for hospital picks and only when
                                        // no entry with that name exists yet, so picking the same
                                        // hospital twice keeps a single row; the record id is the
                                        // current time in milliseconds.
                                        if (TYPE!=5){
                                            if (!recordSQLData.hasData( dataBeans.get( position).getNames() )) {
                                                long recordId = System.currentTimeMillis();
                                                reaordSqlDataBean = new ReaordSqlDataBean( String.valueOf( recordId ), dataBeans.get( position).getNames(),
                                                        userUtils.getAddressId(), dataBeans.get( position).getCode(),
                                                        dataBeans.get( position).getTid());
                                                recordSQLData.insert( reaordSqlDataBean );
                                            }
                                        }

                                        HosPitalBean.DataBean dataBean = dataBeans.get( position );
                                        // The launching intent is reused as the result data, so it
                                        // still carries its original extras, such as TYPE, next to
                                        // the new bundle.
                                        Intent intent = getIntent();
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable( "hospitalbean", dataBean );
                                        intent.putExtras( bundle );
                                        // The result code equals TYPE; for any value outside 1 to
                                        // 5 no result is set before finish.
                                        switch (TYPE) {
                                            case 1:
                                                setResult( 1, intent );
                                                break;
                                            case 2:
                                                setResult( 2, intent );
                                                break;
                                            case 3:
                                                setResult( 3, intent );
                                                break;
                                            case 4:
                                                setResult( 4, intent );
                                                break;
                                            case 5:
                                                setResult( 5, intent );
                                                break;
                                        }
                                        finish();
                                    }
                                } );
                            }
                        } );

                    }
                } );
    }

    /**
     * Runs a fuzzy history lookup on each edit and decides which of the two lists is visible.
     */
    private class HospitalTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //s：变化前的字符串
            //start：字符改变的开始位置
            //count：即将替换的字符串（被替换的字符串）的长度
            //after：新的字符串的长度
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            //s：变化后的字符串
            //start：字符改变的开始位置
            //before：替换前的字符
            //count：替换后的字符的长度
            //EditText添加内容时则beforeCount==0，count>0；EditText删除内容时则beforeCount>0，count==0；
            //EditText内容替换时且newLen!=oldLen 则beforeCount>0，count>0；
        }

        @Override
        public void afterTextChanged(Editable s) {
            String search = s.toString();

            // The previous result list is emptied before the fresh query result replaces it.
            if (reaordSqlDataBeansList != null) {
                reaordSqlDataBeansList.clear();
            }
            reaordSqlDataBeansList = recordSQLData.fuzzyquery( search );
            // Empty text hides the suggestions and shows the server list; text with history
            // matches shows only the suggestions and hides the empty state; text with no matches
            // falls back to the server list.
            if (s.toString().length() == 0) {
                mRecyclerReportedView.setVisibility( View.GONE );
                mRecyviewReportedList.setVisibility( View.VISIBLE );
            } else if (reaordSqlDataBeansList.size() != 0) {
                mRecyclerReportedView.setVisibility( View.VISIBLE );
                mIvEmpty.setVisibility( View.GONE );
                mTextEmpty.setVisibility( View.GONE );
                mRecyviewReportedList.setVisibility( View.GONE );
                mRecyclerReportedView.setAdapter( new ReportedAdapter( ReferralListActivity.this, R.layout.activity_reported_spanner, reaordSqlDataBeansList ) {
                    @Override
                    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                        TextView textView = holder.itemView.findViewById( R.id.spinner_name );
                        // getContext holds the stored name that was saved when the hospital was
                        // first picked.
                        textView.setText( reaordSqlDataBeansList.get( position ).getContext() );

                        holder.itemView.setOnClickListener( new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                reaordSqlDataBeansList.get( position );
                                // Rebuilds a hospital bean from the stored name, code and tid so
                                // the caller gets the same "hospitalbean" extra as for a server
                                // pick; only these three fields are set.
                                HosPitalBean.DataBean dataBean = new HosPitalBean.DataBean();
                                dataBean.setNames( reaordSqlDataBeansList.get( position ).getContext() );
                                dataBean.setCode( reaordSqlDataBeansList.get( position ).getCode() );
                                dataBean.setTid( reaordSqlDataBeansList.get( position ).getTid() );
                                Intent intent = getIntent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable( "hospitalbean", dataBean );
                                intent.putExtras( bundle );
                                // There is no case 5 here, since suggestions are only reachable
                                // for types that have the watcher; type 0 finishes without setting
                                // a result.
                                switch (TYPE) {
                                    case 1:
                                        setResult( 1, intent );
                                        break;
                                    case 2:
                                        setResult( 2, intent );
                                        break;
                                    case 3:
                                        setResult( 3, intent );
                                        break;
                                    case 4:
                                        setResult( 4, intent );
                                        break;
                                }
                                finish();
                            }
                        } );
                    }
                } );
            } else {
                mRecyclerReportedView.setVisibility( View.GONE );
                mRecyviewReportedList.setVisibility( View.VISIBLE );
            }

        }
    }

    /**
     * Set once from the "TYPE" extra in initView and read by the endpoint choice, the row binding
     * and the result code.
     */
    int TYPE = 0;
    /**
     * Endpoint path picked by HospitalData and passed to IpManager in Hospital.
     */
    private String url = "";


    /**
     * Holds the last history record written by a server-list click.
     */
    public static ReaordSqlDataBean reaordSqlDataBean;
    /**
     * Latest fuzzy-query result, shared by the watcher and the suggestion adapter it creates.
     */
    public static List<ReaordSqlDataBean> reaordSqlDataBeansList;
    public static RecordSQLData recordSQLData;
    private ImageView mIvEmpty;
    private TextView mTextEmpty;
}
