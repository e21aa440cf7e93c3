/*
 * Hosts the app's four main tabs (home, work, messages, me) under a bottom bar, swapping one
 * fragment per tab inside R.id.frameLayout. Tab changes go through onTabSelectedListener, which
 * hides every existing fragment and then adds the chosen one on first use or shows it again later.
 * The selected position is kept in tag, saved across recreation and restored together with the
 * fragments, which are found again by their tags. Launch extras and local push broadcasts can
 * switch to the message tab, and the activity also stores location results in the application
 * object.
 */
package com.briverex.management.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.briverex.management.R;
import com.briverex.management.base.BaseApplication;
import com.briverex.management.base.LocationActivity;
import com.briverex.management.config.Constant;
import com.briverex.management.ui.filter.OnClickListenerWrapper;
import com.briverex.management.ui.home.HomeFragment;
import com.briverex.management.ui.home.MeFragment;
import com.briverex.management.ui.home.WorkFragment;
import com.briverex.management.ui.message.CreateNewMessageActivity;
import com.briverex.management.ui.message.MessageFragment;
import com.briverex.management.ui.message.MyCreateMessageActivity;
import com.briverex.management.ui.signing.SigningMainActivity;
import com.briverex.management.utils.ActivityUtils;
import com.briverex.management.utils.ToastUtil;
import com.briverex.management.widget.bottombar.BottomBar;
import com.briverex.management.widget.bottombar.BottomBarTab;
import com.briverex.management.widget.popmenu.DropPopMenu;
import com.briverex.management.widget.popmenu.MenuItem;

import java.util.ArrayList;

public class HomeActivity extends LocationActivity {
    public BottomBar navigation;
    private Fragment fragmentHome;

    private Fragment fragmentWork;

    private Fragment fragmentMessage;

    private Fragment fragmentMe;

    private FragmentManager supportFragmentManager;

    private FragmentTransaction transaction;

    /**
     * Tags are indexed by tab position (0 home, 1 work, 2 message, 3 me), so the listener and the
     * restore code in onCreate must use the same order.
     */
    private String[] fragmentTag={"fragmentHome","fragmentWork","fragmentMessage","fragmentMe"};
    /**
     * Position of the current tab. It is saved as "TAG" and read back in onCreate, so a recreated
     * activity reopens the same tab.
     */
    private int tag=0;



    /**
     * The fragments are shown and hidden rather than replaced, so each one keeps its view state
     * while another tab is in front.
     */
    private BottomBar.OnTabSelectedListener onTabSelectedListener = new BottomBar.OnTabSelectedListener() {
        @Override
        public void onTabSelected(int position, int prePosition) {
            hideTitle();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            // Every existing fragment is hidden first, so after commit only the fragment for the
            // chosen position is visible.
            hideAllFragment(transaction);
            tag = position;
            // Only the message tab configures the title bar: it sets the title text, the right
            // button and visibility. The other tabs leave it as hideTitle left it.
            switch (position){
                case 0:
                    if(fragmentHome==null){
                        fragmentHome=HomeFragment.newInstance();
                        transaction.add(R.id.frameLayout,fragmentHome,fragmentTag[0]);

                    }else{
                        transaction.show(fragmentHome);
                    }
                    break;
                case 1:
                    if(fragmentWork==null){
                        fragmentWork=WorkFragment.newInstance();
                        transaction.add(R.id.frameLayout,fragmentWork,fragmentTag[1]);

                    }else{
                        transaction.show(fragmentWork);
                    }
                    break;

                case 2:
                    if(fragmentMessage==null){
                        fragmentMessage=MessageFragment.newInstance();
                        transaction.add(R.id.frameLayout,fragmentMessage,fragmentTag[2]);
                    }else{
                        transaction.show(fragmentMessage);
                    }
                    // Set on every selection, so a restored message fragment gets its title and menu too.
                    mTitlebar.getCenterTextView().setText("消息");
                    mTitlebar.setRightType(2);
                    mTitlebar.getRightImageButton().setImageResource(R.drawable.icon_more_message);
                    mTitlebar.getRightImageButton().setOnClickListener(new OnClickListenerWrapper() {
                        @Override
                        protected void onSingleClick(View v) {
                            showNewMenu();
                        }
                    });
                    mTitlebar.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    if(fragmentMe==null){
                        fragmentMe=MeFragment.newInstance();
                        transaction.add(R.id.frameLayout,fragmentMe,fragmentTag[3]);
                    }else{
                        transaction.show(fragmentMe);
                    }
                    break;
                default:
                    break;
            }
            transaction.commit();

        }

        @Override
        public void onTabUnselected(int position) {

        }

        @Override
        public void onTabReselected(int position) {

        }
    };



    /**
     * The click handler goes by list position i, not by the MenuItem ids 1 and 2. Position 0
     * ("发布") opens CreateNewMessageActivity, and position 1 opens MyCreateMessageActivity.
     * Reordering menuList changes which screen each entry opens.
     */
    private void showNewMenu() {
        DropPopMenu dropPopMenu = new DropPopMenu(this);
        dropPopMenu.setTriangleIndicatorViewColor(Color.WHITE);
        dropPopMenu.setBackgroundResource(R.drawable.bg_circlerect_white);
        dropPopMenu.setItemTextColor(Color.BLACK);
        dropPopMenu.setIsShowIcon(true);
        dropPopMenu.setOnItemClickListener(new DropPopMenu.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view1, int i, long l, MenuItem menuItem) {
                switch (i) {
                    case 0:
                        startActivity(CreateNewMessageActivity.class);
                        break;
                    case 1:
                        startActivity(MyCreateMessageActivity.class);
                        break;
                }
            }
        });
        ArrayList<MenuItem> menuList = new ArrayList<>();
        menuList.add(new MenuItem(R.drawable.icon_release_message, 1, "发布"));
        menuList.add(new MenuItem(R.drawable.icon_wdfb_message, 2, "我发布的"));
        dropPopMenu.setMenuList(menuList);
        // The menu is anchored to the title bar's right button, which case 2 of the tab listener
        // sets up.
        dropPopMenu.show(mTitlebar.getRightImageButton());
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startLocation();
        supportFragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager already holds the old fragments. Finding them by
        // tag keeps the listener from adding a second copy of each.
        if(savedInstanceState!=null){
            fragmentHome = supportFragmentManager.findFragmentByTag(fragmentTag[0]);
            fragmentWork = supportFragmentManager.findFragmentByTag(fragmentTag[1]);
            fragmentMessage= supportFragmentManager.findFragmentByTag(fragmentTag[2]);
            fragmentMe= supportFragmentManager.findFragmentByTag(fragmentTag[3]);
            tag=savedInstanceState.getInt("TAG");
        }
        // navigation is assigned in initView, so it must be non-null by this point.
        navigation.setOnTabSelectedListener(onTabSelectedListener);
        navigation.addItem(new BottomBarTab(this, R.drawable.nav_home_normel, getString(R.string.title_home)))
                .addItem(new BottomBarTab(this, R.drawable.nav_gzt_normel, getString(R.string.title_work)))
                .addItem(new BottomBarTab(this, R.drawable.nav_message_normal, getString(R.string.title_dashboard)))
                .addItem(new BottomBarTab(this, R.drawable.nav_wode_normal, getString(R.string.title_notifications)));
        // The listener is called directly with prePosition -1 so the saved or default tab (0) is
        // built at once.
        onTabSelectedListener.onTabSelected(tag, -1);


        if(this.getIntent().getBooleanExtra(Constant.INTENT_FROMPUSH,false)){
            navigation.setCurrentItem(2);
        }

        // The activity's own intent is retargeted and reused, so every extra it carries is passed
        // on to SigningMainActivity. Later getIntent() calls see the changed component, but the
        // extras are unchanged.
        if(this.getIntent().getBooleanExtra(Constant.INTENT_FROM_OTHER,false)){
            Intent intent=getIntent();
            intent.setClass(this,SigningMainActivity.class);
            startActivity(intent);
        }

        // A positive count puts a badge on the message tab (index 2). Zero, negative or missing
        // values add nothing.
        int messageNum=getIntent().getIntExtra("messageNum",0);
        if(messageNum>0){
            navigation.getItem(2).setUnreadCount(messageNum);
        }

    }

    @Override
    protected void locationResult(String longitude, String latitude, String address) {
        BaseApplication.getInstance().latitude=latitude;
        BaseApplication.getInstance().longitude=longitude;
        BaseApplication.getInstance().locationAddress=address;
    }


    @Override
    public void initView() {
        mTitlebar.setLeftType(0);
        navigation = (BottomBar) findViewById(R.id.navigation);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("TAG",tag);
    }




    /**
     * The receiver is registered while the activity is started and unregistered in onStop, so push
     * broadcasts switch tabs only while the activity is visible. Each start creates a new receiver
     * instance.
     */
    @Override
    protected void onStart() {
        super.onStart();
        registerMessageReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
    }

    private MessageReceiver mMessageReceiver;

    private void hideAllFragment(FragmentTransaction transaction){
        if(fragmentHome!=null){
            transaction.hide(fragmentHome);
        }
        if (fragmentWork != null) {
            transaction.hide(fragmentWork);
        }
        if (fragmentMessage != null) {
            transaction.hide(fragmentMessage);
        }
        if (fragmentMe != null) {
            transaction.hide(fragmentMe);
        }
    }




    @Override
    public void initData() {

    }

    @Override
    public int onSetLayoutId() {
        return R.layout.activity_main;
    }

    private long exitTime = 0;

    /**
     * Two back presses within 2000 ms close every activity and end the process. For example, the
     * first press at 10000 ms sees 10000 - 0 > 2000, shows the toast and stores 10000. A second
     * press at 11500 has a gap of 1500, so the app exits. Had it come at 13000, the toast would
     * show again.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                ToastUtil.show("再按一次退出程序", Toast.LENGTH_SHORT);
                exitTime = System.currentTimeMillis();
            } else {
                ActivityUtils.removeAllActivity();
                System.exit(0);
            }
            // Returning true consumes the back key, so the default back handling never finishes
            // this activity by itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }
    @Override
    protected void onDestroy() {
        destroyLocation();
        super.onDestroy();
    }

    /**
     * 注册消息接收器
     */
    public void registerMessageReceiver() {
        mMessageReceiver = new MessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(Constant.ACTION_BROADCAST_PUSH);
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    public class MessageReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is checked again so a receiver registered for more actions would still
            // move to the message tab (index 2) only for push broadcasts.
            if(Constant.ACTION_BROADCAST_PUSH.equals(intent.getAction())){
                navigation.setCurrentItem(2);
            }
        }
    }

}
