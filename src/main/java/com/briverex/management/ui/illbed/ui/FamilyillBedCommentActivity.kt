/*
 * Shows a read-only service comment for the record whose id arrives in the intent extra "id". The
 * star bar starts at five stars. initData then posts the Base64-encoded token and id. On success,
 * the response fills the label chips, photo grid, remark text and rating. Labels and photos both
 * arrive as comma-separated strings that are split into one chip or one image each. Tapping a
 * photo opens a full-screen viewer with the whole list and the tapped index.
 */
package com.briverex.management.ui.illbed.ui

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.HttpParams
import com.lzy.okgo.model.Response
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.config.UserSharedPreferencesUtils
import com.briverex.management.http.JsonCallback
import com.briverex.management.ui.ImageFullActivity
import com.briverex.management.ui.signing.ImageAdapter
import com.briverex.management.utils.Base64
import com.briverex.management.utils.IpManager
import kotlinx.android.synthetic.main.activity_familyill_bed_comment.*

class FamilyillBedCommentActivity : BaseActivity() {

    override fun initView() {
        setTitleBarText("服务评价")
        // This rating is a placeholder that the server score replaces; if the response carries no
        // data it stays at five.
        rb.setStarMark(5f)
    }

    override fun initData() {
        getData()
    }

    private fun getData() {
        val params = HttpParams()
        params.put("token",
            Base64.encode(UserSharedPreferencesUtils(this).getToken())
        )
        params.put("build_bed_id", Base64.encode(intent.getStringExtra("id")))
        OkGo.post<FamilyIllBedBean>(IpManager.getInstance().getIp("/app/getServiceComment.do"))
            .isSpliceUrl(true)
            .params(params)
            .tag(this)
            .execute(object : JsonCallback<FamilyIllBedBean>(FamilyIllBedBean::class.java, this) {
                override fun onSuccess(response: Response<FamilyIllBedBean>) {
                    val bean = response.body().data
                    // With null data nothing is touched, so the default rating and empty views
                    // remain.
                    if (bean != null) {
                        setLable(bean.label)
                        setImg(bean.photo)
                        tvComment.text = bean.remarks
                        // The score is converted with toFloat, so a score of 4 shows four stars.
                        rb.setStarMark(bean.score.toFloat())
                    }
                }

                override fun onError(response: Response<FamilyIllBedBean>?) {
                    super.onError(response)
                }
            })
    }


    // A null photo leaves rvImage without an adapter, so no grid is shown.
    private fun setImg(photo: String?) {
        if (photo != null) {
            imageAdapter = ImageAdapter()
            // For example, "a.jpg,b.jpg" yields two grid cells.
            imageAdapter.setImages(photo.split(","))

            imageAdapter.setOnItemClickListener(object :
                ImageAdapter.OnRecyclerViewItemClickListener {
                override fun onItemClick(view: View?, position: Int) {
                    val intent = Intent(this@FamilyillBedCommentActivity, ImageFullActivity::class.java)
                    // The same split is repeated here, so the clicked position indexes the same
                    // list the grid shows.
                    intent.putStringArrayListExtra("imgs", ArrayList(photo.split(",")))
                    intent.putExtra("page", position)
                    startActivity(intent)
                }
            })
            // Three images per row.
            rvImage.layoutManager = GridLayoutManager(this, 3)
            rvImage.adapter = imageAdapter
        }
    }


    // This is assigned only inside setImg when photo is non-null.
    lateinit var imageAdapter: ImageAdapter

    private fun setLable(label: String) {
        // The early return matters because splitting an empty string yields one empty item, which
        // would otherwise become a blank chip.
        if (label.isEmpty()) return
        // Clears earlier chips so that a second load does not duplicate them.
        flLable.removeAllViews()
        for (i in label.split(",")) {

            // The chip is inflated with attachToRoot false so it gets the container's layout
            // params, then it is added explicitly below.
            val inflate = LayoutInflater.from(flLable.context)
                .inflate(R.layout.item_comment, flLable, false)
            val tv =
                inflate.findViewById<TextView>(R.id.tvLable)
            tv.text = i
            flLable.addView(inflate)
        }
    }

    override fun onSetLayoutId(): Int {
        return R.layout.activity_familyill_bed_comment
    }


}
