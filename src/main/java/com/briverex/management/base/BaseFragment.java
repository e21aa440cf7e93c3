/*
 * Base fragment that inflates the layout from setLayout, calls initView once its view exists and
 * initData once the host activity is created. It turns pager hint changes, hide and show, and
 * resume and pause into onVisible and onInvisible calls; onResume and onPause count it visible
 * only when the user-visible hint is set and it is not hidden. The start helpers launch activities
 * by class through the host activity and play its slide-in animation.
 */
package com.briverex.management.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.briverex.management.R;

/***
 * 基类Fragment
 *
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context mContext;

    //当fragment被绑定到activity中调用
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Null until the fragment is attached.
        mContext = context;
    }

    /*****
     * @param inflater 用来加载布局文件的布局填充器
     * @param container 加载到的布局文件的上级容器
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the XML layout parameters of the root view are not
        // applied and container is unused.
        View view = inflater.inflate(setLayout(), null);
        return view;
    }

    //设置layout
    protected abstract int setLayout();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    //initView
    protected abstract void initView();

    /***
     * Fragment当前状态是否可见
     **/
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Computed before super updates the hint, so it is true only when the hint actually
        // changes: false to true while resumed calls onVisible, true to true calls nothing.
        // Changes made before resume are left to onResume.
        boolean isVisible = isVisibleToUser != this.getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && isVisible) {
            if (this.getUserVisibleHint()) {
                //此处为可视状态要做的操作
                onVisible();
            } else {
                //此处为不可视状态要做的操作
                onInvisible();
            }
        }
    }

    //在显示隐藏中切换
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {//如果隐藏了
            onInvisible();
        } else {
            onVisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The same pair of checks gates onVisible here and onInvisible in onPause.
        if (getUserVisibleHint() && !isHidden()) {//如果可见
            onVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (getUserVisibleHint() && !isHidden()) {//如果可见
            onInvisible();
        }
    }

    //设置加载数据
    protected abstract void initData();

    //当Activity的onCreate()方法调用后
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onViewCreated, so initData can rely on views bound in initView.
        initData();
    }

    protected void onVisible() {
    }

    protected void onInvisible() {
    }

    protected <T extends View> T fvbi(int id) {
        // getView() is null before onCreateView returns, so this works from initView onward.
        return getView().findViewById(id);
    }

    /**************************** Activity启动跳转 *******************************/
    public void startActivity(Class<?> targetActivity) {
        // Delegates to the Class and Bundle overload with no extras, which plays the slide
        // transition.
        startActivity(targetActivity, null);
    }

    public void startActivity(Intent intent, Class<?> targetActivity) {
        intent.setClass(getActivity(), targetActivity);
        startActivity(intent);
        // getActivity() supplies both the component context and the transition, so the fragment
        // must be attached.
        getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    public void startActivityForResult(Class<?> targetActivity, int requestCode) {
        startActivityForResult(targetActivity, null, requestCode);
    }

    public void startActivityForResult(Class<?> targetActivity, Bundle bundle, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // Started from the fragment, so the result comes back to this fragment's onActivityResult.
        startActivityForResult(intent, requestCode);
        getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

    public void startActivity(Class<?> targetActivity, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(getActivity(), targetActivity);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.from_right_in, R.anim.to_left_out);
    }

}
