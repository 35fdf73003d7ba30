/*
 * Screen where the user picks a project, then a house, then an account book before opening the
 * advance-pay info screen. Selections live in AdvancePayViewModel, and observers copy each one
 * into a private field and its text view; checkValid tests those fields. Project and house first
 * arrive as Intent extras and later come from the two picker activities through onActivityResult.
 * Next forwards all three selections under AdvanceKeys.
 */
package com.norronex.activity.advancePay

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.MenuItem
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.cocosw.bottomsheet.BottomSheet
import com.norronex.activity.BaseActivity
import com.norronex.activity.advancePay.viewmodel.AdvancePayViewModel
import com.norronex.activity.common.charge.ChargeSelectHouseActivity
import com.norronex.activity.common.charge.ChargeSelectProjectActivity
import com.norronex.activity.receipt.ReceiptHouseResult
import com.norronex.activity.receipt.ReceiptProjectResult
import com.norronex.util.ToastUtil
import com.aldemex.wyguide.R
import java.io.Serializable

class AdvancePayActivityOld : BaseActivity() {
    companion object{
        private const val REQUEST_PROJECT=1
        private const val REQUEST_HOUSE=2
        private const val CODE="code"
        private const val NAME="name"
    }
    /**
     * Scoped to this activity, so selections survive configuration changes.
     */
    private val viewModel by lazy { ViewModelProviders.of(this)[AdvancePayViewModel::class.java]}
    /**
     * Local copies of the view model's selections, written by the observers below and by reading
     * the launching Intent; checkValid reads these.
     */
    private var project: ReceiptProjectResult.ProjectsBean?=null
    private var house:ReceiptHouseResult.HousesBean?=null
    private var accountBook:AccountBook?=null
    /**
     * Cleared and refilled whenever the view model publishes a list. A null list leaves it empty,
     * and showAccountBooks then does nothing.
     */
    private val accountBooks by lazy { ArrayList<AccountBook>() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_advance_pay)
        setTitle(getString(R.string.advance_pay_title))
        project=intent.getSerializableExtra(AdvanceKeys.PROJECT) as? ReceiptProjectResult.ProjectsBean
        house=intent.getParcelableExtra(AdvanceKeys.HOUSE)
        findViewById<ConstraintLayout>(R.id.layout_project).setOnClickListener {
            val intent=Intent(this,ChargeSelectProjectActivity::class.java)
            startActivityForResult(intent,REQUEST_PROJECT)
        }
        findViewById<ConstraintLayout>(R.id.layout_house).setOnClickListener {
            // Copies the field into a local val so the null check smart-casts it for the extras
            // below.
            val project=project
            if(project==null){
                ToastUtil.toast(R.string.advance_pay_select_project_tips)
                return@setOnClickListener
            }
            val intent=Intent(this,ChargeSelectHouseActivity::class.java)
            intent.putExtra("projectName",project.project_name)
            // The house picker gets the chosen project's code, so the house choice depends on the
            // current project; see the reset in onActivityResult.
            intent.putExtra("projectCode",project.project_code)
            startActivityForResult(intent,REQUEST_HOUSE)
        }
        findViewById<ConstraintLayout>(R.id.layout_account_book).setOnClickListener {
            if(!checkValid()){
                return@setOnClickListener
            }
            showAccountBooks()
        }
        findViewById<TextView>(R.id.text_next).setOnClickListener {
            // Extras come from the view model's current values, while checkValid tests the
            // observer-maintained fields; both hold the same selections once the observers have
            // run.
            val project=viewModel.project.value
            val house=viewModel.house.value
            val accountBook=viewModel.accountBook.value
            if(!checkValid()){
                return@setOnClickListener
            }
            val intent=Intent(this,AdvancePayInfoActivity::class.java)
            intent.putExtra(AdvanceKeys.PROJECT,project as Serializable?)
            intent.putExtra(AdvanceKeys.HOUSE,house as Parcelable?)
            intent.putExtra(AdvanceKeys.ACCOUNT_BOOK,accountBook as Parcelable?)
            startActivity(intent)
        }
        viewModel.project.observe(this, Observer {
            this.project=it
            findViewById<TextView>(R.id.text_project_value).text=it?.project_name
        })
        viewModel.house.observe(this, Observer {
            this.house=it
            findViewById<TextView>(R.id.text_house_value).text=it?.name
        })
        viewModel.accountBooks.observe(this, Observer {
            accountBooks.clear()
            if(it!=null){
                accountBooks.addAll(it)
            }
        })
        viewModel.accountBook.observe(this, Observer {
            accountBook=it
            findViewById<TextView>(R.id.text_account_book_value).text=it?.account_book_name
        })
        viewModel.failedMsg.observe(this, Observer {
            if(it!=null) {
                ToastUtil.toast(it)
            }
        })
        // Hands the Intent's project and house to the view model after all observers are
        // registered.
        viewModel.project.refreshValue(project)
        viewModel.house.refreshValue(house)
    }

    /**
     * Checks project, then house, then account book, toasting a message for the first one missing
     * and returning false.
     */
    private fun checkValid():Boolean{
        if(project==null){
            ToastUtil.toast(R.string.advance_pay_select_project_tips)
            return false
        }
        if(house==null){
            ToastUtil.toast(R.string.advance_pay_select_house_tips)
            return false
        }
        if(accountBook==null){
            ToastUtil.toast(R.string.advance_pay_empty_account_books_tips)
            return false
        }
        return true
    }

    /**
     * Builds a bottom sheet where each item's id is its index in accountBooks; for example, with
     * three books, ids 0, 1 and 2 map to those entries.
     */
    private fun showAccountBooks(){
        if(accountBooks.isEmpty()){
            return
        }
        val size=accountBooks.size
        val builder=BottomSheet.Builder(this)
        for(i in 0 until size){
            builder.sheet(i,accountBooks[i].account_book_name)
        }
        builder.listener(MenuItem.OnMenuItemClickListener { item ->
            // -1 is the cancel entry
            if(item.itemId!=-1){
                // getOrNull guards against an index that no longer exists if the list was refilled
                // after the sheet was built.
                accountBooks.getOrNull(item.itemId)?.let { viewModel.accountBook.value=it }
            }
            false
        })
        val sheet=builder.build()
        // Cancel is added after build with id -1, which the listener above ignores.
        sheet.menu.add(1,-1,0,com.valletra.R.string.cancel)
        sheet.show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled results and results without data leave every selection unchanged.
        if(resultCode==Activity.RESULT_OK&&data!=null){
            when(requestCode){
                REQUEST_PROJECT->{
                    val name:String=data.getStringExtra(NAME)?:""
                    val code:String=data.getStringExtra(CODE)?:""
                    val result=ReceiptProjectResult.ProjectsBean(name,code)
                    viewModel.project.upgradeValue(result)
                    // A new project clears the house, since the house was chosen under the
                    // previous project's code.
                    viewModel.house.upgradeValue(null)
                }
                REQUEST_HOUSE->{
                    val name:String=data.getStringExtra(NAME)?:""
                    val code:String=data.getStringExtra(CODE)?:""
                    val result=ReceiptHouseResult.HousesBean(code,name)
                    viewModel.house.upgradeValue(result)
                }
            }
        }
    }
}
