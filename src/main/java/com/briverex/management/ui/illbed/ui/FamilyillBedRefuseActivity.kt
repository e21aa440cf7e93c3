/*
 * Displays a rejected application passed in as the "bean" Parcelable extra: text fields are copied
 * into views, and the examination images are shown in a three-column grid. Tapping an image opens
 * ImageFullActivity with the whole image list and the tapped position.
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

import kotlinx.android.synthetic.main.activity_familyill_bed_refuse.*

class FamilyillBedRefuseActivity : BaseActivity() {
    override fun initView() {
        setTitleBarText("审核未通过")
        val bean = intent.getParcelableExtra<FamilyIllBedBean>("bean")
        // Without the extra nothing is filled in, and imageAdapter stays uninitialized.
        if (bean != null) {
            tvName.text = bean.name
            tvApplyTime.text = bean.create_time
            tvAddress.text = bean.address
            tvPhone.text = bean.applicant_phone
            tvApplyName.text = bean.applicant
            tvRelationship.text = bean.applican_relationship
            tvGender.text = bean.gender
            tvAge.text = "${bean.age}岁"
            tvIdNum.text = bean.id_number
            tvInsureStatus.text = bean.insured_status
            tvHealthNumber.text = bean.health_number
            tvIllName.text = bean.disease
            tvReason.text = bean.rejection_reason

            imageAdapter = ImageAdapter()
            // examination_case holds the image addresses as a comma-separated list
            imageAdapter.setImages(
                bean.examination_case.split(",").filter { it.isNotEmpty() })
            imageAdapter.setOnItemClickListener(object : ImageAdapter.OnRecyclerViewItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val intent = Intent(this@FamilyillBedRefuseActivity, ImageFullActivity::class.java)
                    intent.putStringArrayListExtra(
                        "imgs",
                        ArrayList(bean.examination_case.split(",")
                            .filter { it.isNotEmpty() })
                    )
                    intent.putExtra("page", position)
                    startActivity(intent)
                }

            })

            rvIllHistory.layoutManager = GridLayoutManager(this, 3)
            rvIllHistory.adapter = imageAdapter
            // Nested scrolling is turned off so the grid moves with its scrolling parent instead
            // of scrolling on its own.
            rvIllHistory.isNestedScrollingEnabled = false
        }
    }

    override fun initData() {

    }

    // Assigned only in initView when the bean is present.
    lateinit var imageAdapter: ImageAdapter

    override fun onSetLayoutId() = R.layout.activity_familyill_bed_refuse

}
