/*
 * Hosts the consultation list as three swipeable tabs: all, awaiting reply and replied. Each page
 * is a ConsultListFragment built from its tab position 0, 1 or 2.
 */
package com.briverex.management.ui.consult;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.briverex.management.R;
import com.briverex.management.base.BaseActivity;

public class ConsultListActivity extends BaseActivity {

    private TabLayout mTabsMessageType;
    private ViewPager mVpContainer;
    private String[] titles = { "全部","待回复","已回复"};
    @Override
    public int onSetLayoutId() {
        return R.layout.activity_consult_list;
    }

    @Override
    public void initView() {
        setTitleBarText("健康咨询");
        mTabsMessageType = (TabLayout) findViewById(R.id.tabs_message_type);
        mVpContainer = (ViewPager) findViewById(R.id.vp_container);
        for (int i=0;i<titles.length;i++){
            mTabsMessageType.addTab(mTabsMessageType.newTab().setText(titles[i]));
        }
        mVpContainer.setAdapter(new MyAdapter(getSupportFragmentManager()));
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the labels come
        // from getPageTitle, which reads the same titles array.
        mTabsMessageType.setupWithViewPager(mVpContainer);
    }

    @Override
    public void initData() {

    }

    public class MyAdapter extends FragmentPagerAdapter {

        public MyAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page is created from its position alone, the same index used for titles, so
            // labels and pages stay paired by order.
            return ConsultListFragment.newInstance(position);
        }
    }
}
