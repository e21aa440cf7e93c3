/*
 * This is the entry screen of the family sickbed section. Each of five image buttons opens one
 * sub-screen through BaseActivity's startActivity(Class) helper, and none of them passes any
 * extras. The screen loads no data of its own.
 */
package com.briverex.management.ui.illbed.ui

import android.view.View
import android.widget.ImageView
import com.briverex.management.R
import com.briverex.management.base.BaseActivity

class FamilyillBedMainActivity:BaseActivity() {
    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_main
    }

    override fun initView() {
        setTitleBarText("家庭病床")
        // Although their ids start with tv, these views are looked up as ImageView, so the layout
        // must declare compatible view types or the lookup fails when the listeners are set.
        findViewById<ImageView>(R.id.tvVertify).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(FamilyillBedVertifyActivity::class.java)
            }
        })
        findViewById<ImageView>(R.id.tvEvaluate).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(FamilyillBedEvaluateActivity::class.java)
            }
        })
        findViewById<ImageView>(R.id.tvService).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(FamilyillBedServiceActivity::class.java)
            }
        })
        findViewById<ImageView>(R.id.tvManage).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(FamilyillBedPersonManageActivity::class.java)
            }
        })
        findViewById<ImageView>(R.id.tvCancel).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View) {
                startActivity(FamilyillBedCancelActivity::class.java)
            }
        })
    }

    /**
     * Nothing is fetched here, so the screen stays static once initView has wired the buttons.
     */
    override fun initData() {

    }

}
