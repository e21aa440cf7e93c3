/*
 * Lets the user pick one drug or service item for a home visit and enter a quantity, then hands
 * the priced item back to the calling screen. Tapping the name field opens the search screen, and
 * the chosen item comes back in onActivityResult to fill the name and unit fields. Saving checks
 * that an item and a quantity of 1 to 50 were given, then returns the item with its quantity and
 * cost.
 */
package com.briverex.management.ui.illbed.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import com.briverex.management.R
import com.briverex.management.base.BaseActivity
import com.briverex.management.bean.FamilyIllBedBean
import com.briverex.management.utils.ToastUtil
import java.math.BigDecimal

/**
 * 家庭病床随访服务添加界面
 */
class FamilyillBedServiceAddActivity : BaseActivity() {

    /**
     * Set only in onActivityResult; if it is still null at save time, the screen still returns
     * RESULT_OK, but with an Intent that carries no "bean" extra.
     */
    private var resultBean: FamilyIllBedBean? = null

    /**
     * Read from the launching intent with a default of 1: 1 shows drug wording, any other value
     * shows project wording, and the value is passed on to the search screen.
     */
    var type = 1

    override fun initView() {
        type = intent.getIntExtra("type", 1)
        findViewById<TextView>(R.id.tvTitleName).text = if (type == 1) "药品名称" else "项目名称"
        setTitleBarText("上门服务")
    }

    override fun initData() {
        // Uses request code 0, but onActivityResult below ignores the request code and checks only
        // the result code and data.
        findViewById<TextView>(R.id.etName).setOnClickListener {
            startActivityForResult(
                FamilyillBedServiceSearchActivity::class.java,
                Bundle().apply {
                    putInt("type", type)
                },
                0
            )
        }

        findViewById<TextView>(R.id.tvSave).setOnClickListener {
            //校验数据
            if (findViewById<TextView>(R.id.etName).text.toString().isEmpty()) {
                ToastUtil.show("请先选择" + if (type == 1) "药品" else "项目")
                return@setOnClickListener
            }
            // tvUnit is filled only from a search result, so an empty unit also means no item was
            // chosen, which is why the message is the same.
            if (findViewById<TextView>(R.id.tvUnit).text.toString().isEmpty()) {
                ToastUtil.show("请先选择" + if (type == 1) "药品" else "项目")
                return@setOnClickListener
            }
            if (findViewById<EditText>(R.id.etNum).text.toString().isEmpty()) {
                ToastUtil.show("请输入数量")
                return@setOnClickListener
            }

            // Quantity must be 1 to 50 inclusive; input that is not an integer or overflows Int
            // is treated as invalid.
            if (findViewById<EditText>(R.id.etNum).text.toString().toIntOrNull()?.let { it < 1 || it > 50 } != false) {
                ToastUtil.show("请输入正确的数量")
                return@setOnClickListener
            }

            val intent = Intent()
            resultBean?.let {
                it.num = findViewById<EditText>(R.id.etNum).text.toString()
                // Cost is the item's price string times the quantity, both as BigDecimal, so no
                // binary rounding occurs: price "12.5" with quantity 3 gives "37.5";
                // BigDecimal(String) throws NumberFormatException if price is not a decimal
                // string.
                it.cost =
                    BigDecimal(it.price).multiply(BigDecimal(findViewById<EditText>(R.id.etNum).text.toString()))
                        .toString()
                intent.putExtra("bean", it)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && data != null) {
            val bean = data.getParcelableExtra("bean") as FamilyIllBedBean
            findViewById<TextView>(R.id.etName).text = bean.name
            findViewById<TextView>(R.id.tvUnit).text = bean.unit
            // Kept so the save handler can attach the quantity and cost to this same object.
            resultBean = bean
        }
    }

    override fun onSetLayoutId(): Int = R.layout.activity_familyill_bed_service_add

}
