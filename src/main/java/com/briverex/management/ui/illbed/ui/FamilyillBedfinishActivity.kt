/*
 * Shows the read-only details of an approved bed-building application, passed in as the "bean"
 * parcelable, with a three-column grid of its examination images. Tapping an image opens the
 * full-screen viewer at that image's index. If the extra is missing, none of the fields are filled
 * in.
 */
package com.briverex.management.ui.illbed.ui

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.ui.ImageFullActivity
import com.briverex.management.ui.signing.ImageAdapter
import kotlinx.android.synthetic.main.activity_familyill_bed_finish.*

class FamilyillBedfinishActivity : BaseActivity() {
    lateinit var imageAdapter: ImageAdapter
    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_finish
    }

    override fun initView() {
        setTitleBarText("审核通过")
        val bean = intent.getParcelableExtra<FamilyIllBedBean>("bean")
        if (bean != null) {
            tvName.text = bean.name
            tvApplyTime.text = bean.create_time
            tvAddress.text = bean.address
            tvPhone.text = bean.applicant_phone
            tvApplyName.text = bean.applicant
            tvRelationship.text = bean.applican_relationship
            tvGender.text = bean.gender
            // Age is shown with its unit appended, so 70 becomes "70岁".
            tvAge.text = "${bean.age}岁"
            tvIdNum.text = bean.id_number
            tvInsureStatus.text = bean.insured_status
            tvHealthNumber.text = bean.health_number
            tvIllName.text = bean.disease
            tvVisiteTime.text = bean.visit_time
            tvTeam.text = bean.responsible_team
            imageAdapter = ImageAdapter()
            // examination_case is a comma-separated string with empty pieces dropped, so
            // "a.jpg,,b.jpg," gives two images and an empty string gives none.
            imageAdapter.setImages(bean.examination_case.split(",").filter { it != "" })
            imageAdapter.setOnItemClickListener(object : ImageAdapter.OnRecyclerViewItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val intent = Intent(this@FamilyillBedfinishActivity, ImageFullActivity::class.java)
                    // The same split is rebuilt for the viewer, so its positions match the grid's.
                    intent.putStringArrayListExtra("imgs", ArrayList(bean.examination_case.split(",").filter { it != "" }))
                    intent.putExtra("page", position)
                    startActivity(intent)
                }

            })
            rvIllHistory.layoutManager = GridLayoutManager(this, 3)
            rvIllHistory.adapter = imageAdapter
            // Nested scrolling is turned off so the grid scrolls with the surrounding page instead
            // of on its own.
            rvIllHistory.isNestedScrollingEnabled = false
        }
    }

    // All setup happens in initView from the intent, so nothing is loaded here.
    override fun initData() {

    }
}
