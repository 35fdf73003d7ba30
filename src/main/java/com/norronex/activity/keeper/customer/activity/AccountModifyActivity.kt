/*
 * Edits a customer account's name, ID type, ID number and phone, and lists the customer's linked
 * properties with unbind and identity-change actions. Values arrive through AccountModifyViewModel
 * LiveData observers that fill and lock the form, while the title bar's right button validates the
 * input and calls modifyInfo, whose outcome comes back through modifyStatus. Unsaved edits are
 * detected by comparing the form with the view model, which gates the back-confirmation dialog.
 * EventBus DetailReloadEvent messages and instance-state restoration both trigger
 * AccountRepository.loadAccountDetail with the stored customer id.
 */
package com.norronex.activity.keeper.customer.activity

import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.KeyEvent
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import com.norronex.activity.BaseActivity
import com.norronex.activity.extension.AsyncLooper
import com.norronex.activity.extension.clear
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchValue
import com.norronex.activity.extension.stringText
import com.norronex.activity.extension.watchTextChanged
import com.norronex.activity.keeper.customer.AccountRepository
import com.norronex.activity.keeper.customer.DetailReloadEvent
import com.norronex.activity.keeper.customer.adapter.PropertySectionAdapter
import com.norronex.activity.keeper.customer.model.AccountPropertyItem
import com.norronex.activity.keeper.customer.model.PropertyItemSection
import com.norronex.activity.keeper.customer.viewmodel.AccountModifyViewModel
import com.norronex.commonview.DelayLoadingDialog
import com.norronex.commonview.RoundPickerView
import com.norronex.commonview.dialog.SelectionsBottomSheetDialog
import com.norronex.livedata.StrictMediatorLiveData
import com.norronex.livedata.statelivedata.StateData
import com.norronex.util.RegexHelper
import com.norronex.util.ToastUtil
import com.aldemex.baseui.helper.VkDialogHelper
import com.aldemex.libvanke.router.Router
import com.aldemex.libvanke.util.AppUtils
import com.aldemex.wyguide.R
import kotlinx.android.synthetic.main.activity_account_modify.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class AccountModifyActivity : BaseActivity() {

    /**
     * Keys are the ID type codes held in viewModel.idType; mapOf keeps insertion order, so
     * values().toList() gives the picker's rows in key order and a row index maps back to its key.
     */
    private val idMaps: Map<Int, String> by lazy {
        mapOf(
                0 to getString(R.string.str_nothing),
                1 to getString(R.string.account_modify_item_id_type_id_card),
                2 to getString(R.string.account_modify_item_id_type_passport),
                3 to getString(R.string.account_modify_item_id_type_hk_marcao_pass),
                4 to getString(R.string.account_modify_item_id_type_tw_pass),
                5 to getString(R.string.account_modify_item_id_type_foreigner_permanent_id_card),
                6 to getString(R.string.account_modify_item_id_type_residence_for_hk_macao),
                7 to getString(R.string.account_modify_item_id_type_residence_for_tw),
                8 to getString(R.string.account_modify_item_id_type_hk_id_card),
                9 to getString(R.string.account_modify_item_id_type_macao_id_card),
                10 to getString(R.string.account_modify_item_id_type_tw_id_card)
        )
    }

    /**
     * Index 0 is unbind and index 1 is identity change; showItemMore relies on this order both for
     * its subList and for its click handling.
     */
    private val propertyMenuList: List<String> by lazy {
        listOf(
                getString(R.string.account_modify_property_more_unbind),
                getString(R.string.account_modify_property_more_change)
        )
    }

    private val viewModel: AccountModifyViewModel by lazy {
        ViewModelProviders.of(this).get(AccountModifyViewModel::class.java)
    }

    private val delayLoadingDialog by lazy {
        DelayLoadingDialog(this).apply {
            setCanceledOnTouchOutside(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before any UI setup and paired with unregister in onDestroy, so reload can
        // receive events for as long as the activity lives.
        EventBus.getDefault().register(this)
        setContentView(R.layout.activity_account_modify)
        initTitleBar()

        val colorStateList = ContextCompat.
                getColorStateList(this, R.color.selector_account_edit_text)

        //text color
        listOf(item_name.editText,
                item_id_type.getRightTv(),
                item_num.editText,
                item_phone.editText).forEach {
            it.setTextColor(colorStateList)
        }

        item_name.editText.apply {
            gravity = Gravity.RIGHT
            setHintTextColor(ContextCompat.getColor(this@AccountModifyActivity, R.color.secondary_text_color))
            filters = arrayOf(InputFilter.LengthFilter(30))
        }

        item_num.editText.apply {
            gravity = Gravity.RIGHT
            setHintTextColor(ContextCompat.getColor(this@AccountModifyActivity, R.color.secondary_text_color))
            // The number field accepts digits, ASCII letters and parentheses, while reporting a
            // phone input type to the keyboard.
            keyListener = object : DigitsKeyListener() {
                override fun getInputType(): Int {
                    return InputType.TYPE_CLASS_PHONE
                }

                override fun getAcceptedChars(): CharArray {
                    return "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ()".toCharArray()
                }
            }
        }

        item_phone.editText.apply {
            gravity = Gravity.RIGHT
            setHintTextColor(ContextCompat.getColor(this@AccountModifyActivity, R.color.secondary_text_color))
            inputType = InputType.TYPE_CLASS_PHONE
            keyListener = object : DigitsKeyListener() {
                override fun getInputType(): Int {
                    return InputType.TYPE_CLASS_PHONE
                }

                // The phone field accepts only digits and a plus sign, so numbers with an
                // international prefix can still be typed.
                override fun getAcceptedChars(): CharArray {
                    return "0123456789+".toCharArray()
                }
            }
            // The save button is enabled only while the phone field holds text; clearing it
            // disables saving.
            watchTextChanged { s, _, _, _ ->
                title_bar_text_right.isEnabled = !s.isNullOrEmpty()
            }
        }

        // This list is shared by the adapter, the child-click listener and the assetList observer,
        // and it is refilled in place so the adapter keeps the same reference.
        val propertyDataList = ArrayList<PropertyItemSection>()
        val propertyAdapter = PropertySectionAdapter(R.layout.adapter_item_property_section_body,
                R.layout.adapter_item_property_section_header,
                propertyDataList)

        // Only the image_more view inside each row reports child clicks, and each click opens the
        // action sheet for that row's section.
        propertyAdapter.addChildClickViewIds(R.id.image_more)

        recycler_property.apply {
            layoutManager = LinearLayoutManager(this@AccountModifyActivity)
            adapter = propertyAdapter
            // Nested scrolling is turned off so the list scrolls together with the surrounding
            // page rather than on its own.
            isNestedScrollingEnabled = false
        }

        propertyAdapter.setOnItemChildClickListener { _, _, position ->
            val item = propertyDataList[position]
            showItemMore(item)
        }

        item_id_type.apply {
            this.getRightTv().gravity = Gravity.END
            adapterTextLayout(true)
            setOnClickListener {
                showIdTypePicker()
            }
        }

        btn_add_house.setOnClickListener {
            Router.getInstance().build("/keeper/customer/community/customer_property_modify")
                    .withInt("EXTRA_ACTIVITY_TYPE", 1)
                    .start()
        }


        // data
        viewModel.name.observe(this, Observer {
            it ?: return@Observer
            item_name.editText.setText(it)
        })

        viewModel.phone.observe(this, Observer {
            it ?: return@Observer
            item_phone.editText.setText(it)
        })

        viewModel.idType.observe(this, Observer {
            it ?: return@Observer
            // An unknown code leaves the label unchanged, but the enable/disable logic below still
            // runs for it.
            idMaps[it]?.let {name ->
                item_id_type.apply {
                    setRightTextColor(com.aldemex.baseui.R.color.text_secondary)
                    setRightTextName(name)
                }
            }

            // Code 0 means no document, so the number is cleared, locked and left without a hint;
            // any other code unlocks the field for input.
            if (it == 0) {
                item_num.editText.apply {
                    clear()
                    isEnabled = false
                    setHint("")
                }
            } else {
                item_num.editText.apply {
                    isEnabled = true
                    setHint(R.string.account_modify_item_edit_input_hint)
                }
            }
        })

        // These empty observers only subscribe; their current values are read directly elsewhere,
        // for example idCertified in the zzeUser observer and originIdType when the ID number is
        // displayed.
        viewModel.idCertified.observe(this, Observer { })

        viewModel.phoneCertified.observe(this, Observer {
        })

        // When zzeUser is true the phone is locked, and a certified ID also locks name, type and
        // number. Otherwise everything is first unlocked, then certified fields are relocked, then
        // the number is relocked when the type is 0. This state is recomputed only when zzeUser
        // emits.
        viewModel.zzeUser.observe(this, Observer {
            if (it == true) {
                item_phone.editText.isEnabled = false
                if (viewModel.idCertified.value == true) {
                    listOf(item_name.editText,
                            item_id_type,
                            item_id_type.getRightTv(),
                            item_num.editText).forEach {
                        it.isEnabled = false
                    }
                }
            } else {
                listOf(item_name.editText,
                        item_id_type,
                        item_id_type.getRightTv(),
                        item_num.editText,
                        item_phone.editText).forEach {
                    it.isEnabled = true
                }
                if (viewModel.idCertified.value == true) {
                    listOf(item_name.editText,
                            item_id_type,
                            item_id_type.getRightTv(),
                            item_num.editText).forEach {
                        it.isEnabled = false
                    }
                }
                if (viewModel.idType.value == 0)
                    item_num.editText.isEnabled = false
            }
        })

        viewModel.assetList.observe(this, Observer {
            // An empty or null list only hides the recycler and leaves any previous rows in
            // propertyDataList.
            if (it.isNullOrEmpty()) {
                recycler_property.fillVisible(false)
            } else {
                recycler_property.fillVisible(true)
                propertyDataList.clear()
                propertyDataList.addAll(it)
                propertyAdapter.notifyDataSetChanged()
            }
        })

        viewModel.originIdType.observe(this, Observer { })

        viewModel.idNum.observe(this, Observer {
            it ?: return@Observer

            // The masking uses originIdType's current value, so originIdType must already be set
            // when idNum emits for the mask to match the original document type.
            item_num.editText.setText(CommunityAccountActivity.getEncrypted(viewModel.originIdType.value, it))
        })

        viewModel.avatarUrl.observe(this, Observer { })

        viewModel.customerId.observe(this, Observer {  })

        // The loading dialog shown before modifyInfo is dismissed on every status. Only SUCCESS
        // schedules a reload of the account detail 250 ms later, shows a toast and closes the
        // screen.
        viewModel.modifyStatus.observe(this, Observer {
            delayLoadingDialog.dismiss()
            if (it?.status == StateData.DataStatus.SUCCESS) {
                viewModel.customerId.value?.let {
                    AsyncLooper.handler.postDelayed(
                            { AccountRepository.loadAccountDetail(it) }, 250L)
                }
                ToastUtil.toastSuccess(getString(R.string.warn_save_suc))
                finish()
            }
        })

        // Only on recreation is the customer id read back from the bundle written in
        // onSaveInstanceState and the detail reloaded.
        savedInstanceState?.let {
            val id = it.getString("id")
            AccountRepository.loadAccountDetail(id)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putString("id", viewModel.customerId.value)
        super.onSaveInstanceState(outState)
    }


    /**
     * Non-house properties get only the first menu entry, so only a house can reach the
     * identity-change branch at index 1.
     */
    private fun showItemMore(propertyItemSection: PropertyItemSection) {
        val item = propertyItemSection.item
        val menuList = if (item.propertyType == AccountPropertyItem.PropertyType.HOUSE) {
            propertyMenuList
        } else {
            propertyMenuList.subList(0, 1)
        }

        SelectionsBottomSheetDialog.Builder(this).apply {
            selections(menuList)
            onItemClick {
                when (it) {
                    0 -> {
                        //property_unbind/
                        val mIntent = Intent(this@AccountModifyActivity, PropertyUnbindActivity::class.java)
                        // The unbind screen receives the property's type id, its relation_id and
                        // the current customer id; a null project name is sent as an empty string
                        // to the identity screen.
                        mIntent.putExtra("type", item.propertyType.id)
                        mIntent.putExtra("id", item.relation_id)
                        mIntent.putExtra("customer_id", viewModel.customerId.value)
                        startActivity(mIntent)
                    }
                    1 -> {
                        // property_modify_identity/
                        val mIntent = Intent(this@AccountModifyActivity, ModifyIdentityActivity::class.java)
                        mIntent.putExtra("EXTRA_ACTIVITY_TYPE", 2)
                        mIntent.putExtra("project_name", item.getProject_name() ?: "")
                        mIntent.putExtra("house_name", item.name)
                        mIntent.putExtra("identity", item.getOriginType())
                        mIntent.putExtra("relation_id", item.relation_id)
                        mIntent.putExtra("project_code", item.project_code)
                        mIntent.putExtra("house_code", item.code)
                        startActivity(mIntent)
                    }
                }
            }
            showCancel(true)
            cancelText(getString(R.string.btn_cancel))
        }.show()
    }

    private fun initTitleBar() {
        title_bar_text_left.apply {
            setText(R.string.account_modify_title_bar_left_text)
            setOnClickListener {
                if (isChanged()) backConfirmDialog() else finish()
            }
        }

        title_bar_text_title.setText(R.string.account_modify_title)

        title_bar_text_right.apply {
            setText(R.string.account_modify_title_bar_right_text)
            setOnClickListener {
                // Saving does nothing until a customer id has loaded. After that, an unchanged
                // form just closes the screen, and changed data must pass the ID check and then
                // the phone check before it is sent.
                val customerId = viewModel.customerId.value ?: return@setOnClickListener
                val phone = item_phone.editText.stringText()
                val name = item_name.editText.stringText()
                var idType = viewModel.idType.value
                // A number containing an asterisk is the masked display, so this flag lets
                // matchValue choose between the stored idNum and the typed text.
                var idNum = matchValue(
                        item_num.editText.stringText().contains("*"),
                        viewModel.idNum.value,
                        item_num.editText.stringText()
                )

                if (!isChanged()) {
                    finish()
                    return@setOnClickListener
                }

                if (!validateId(idType ?: 0, idNum ?: "")) {
                    ToastUtil.toast(R.string.account_modify_id_num_format_tips)
                    return@setOnClickListener
                }
                // The phone must match at least one of the mainland, Hong Kong, Macao or Taiwan
                // patterns; otherwise a toast is shown and nothing is sent.
                if (RegexHelper.isPhoneOfMainLand(phone)
                        || RegexHelper.isPhoneOfHK(phone)
                        || RegexHelper.isPhoneOfMacao(phone)
                        || RegexHelper.isPhoneOfTW(phone)
                ) {

                } else {
                    ToastUtil.toast(R.string.account_modify_phone_format_tips)
                    return@setOnClickListener
                }

                // Type 0 sends both type and number as null rather than a zero code with a
                // leftover value.
                if (idType == 0) {
                    idType = null
                    idNum = null
                }

                // The dialog stays up until the modifyStatus observer dismisses it.
                delayLoadingDialog.show()
                viewModel.modifyInfo(name, idType, idNum, phone, customerId)
            }
        }
    }

    /**
     * Types 0 and any code not listed pass without checks. Types 1, 6 and 7 also need a
     * check-character match through strictCheckId, and the remaining types use only a RegexHelper
     * pattern. For example, type 3 returns isHMPassport(idNum).
     */
    private fun validateId(idType: Int, idNum: String): Boolean {
        when (idType) {
            0 -> return true
            1 -> return strictCheckId(1, idNum)
            3 -> return RegexHelper.isHMPassport(idNum)
            8 -> return RegexHelper.isHKId(idNum)
            6 -> return strictCheckId(6, idNum)
            10 -> return RegexHelper.isTWId(idNum)
            4 -> return RegexHelper.isTWPassport(idNum)
            7 -> return strictCheckId(7, idNum)
            9 -> return RegexHelper.isMacaoId(idNum)
            2 -> return RegexHelper.isPassport(idNum)
            5 -> return RegexHelper.isForeignerResidence(idNum)
        }
        return true
    }

    private fun strictCheckId(idType: Int, idNum: String): Boolean {
        // Type 1 uses the ID card pattern, type 6 the Hong Kong/Macao residence pattern, and every
        // other code, which in practice is only 7, uses the Taiwan residence pattern.
        val pattern = when (idType) {

            1 -> {
                RegexHelper.isIdCard(idNum)
            }
            6 -> {
                RegexHelper.isHMResidence(idNum)
            }
            else -> {
                RegexHelper.isTWResidence(idNum)
            }
        }

        if (!pattern) return false

        // Each character before the last is multiplied by the weight at the same index. The sum
        // modulo 11 selects the expected final character from code, compared case-insensitively so
        // x and X both match. For example, a sum of 23 gives 23 % 11 = 1 and expects "0".
        val weight = listOf(7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2)
        val code = listOf("1", "0", "x", "9", "8", "7", "6", "5", "4", "3", "2")

        val identity = idNum.toMutableList()
        // The last character is removed before weighting, so only the leading characters go into
        // the sum and the removed one is compared against the table.
        val tali = identity.removeAt(idNum.length -1)
        val product = identity.mapIndexed { index: Int, c: Char ->
            Integer.parseInt(c.toString()) * weight[index]
        }.sum() % 11
        val codeIndex = product

        // Because a non-negative sum taken modulo 11 lies in 0..10, this range check always passes
        // for such sums.
        return if (codeIndex in 0 .. 10) {
            tali.toString().equals(code[codeIndex], true)
        } else false

    }

    private fun showIdTypePicker() {
        // The keyboard is hidden first so it does not cover the picker.
        AppUtils.hideKeyBoard(this)
        val roundPickerView = RoundPickerView()
        val originalId = viewModel.idType.value

        // The preselected row is the index of the current type in idMaps, or -1 when no type is
        // set. The chosen row index is turned back into its key through the same ordered list.
        roundPickerView.showWithIndex(this,
                getString(R.string.account_modify_item_id_type),
                idMaps.values.toList(),
                idMaps.toList().indexOfFirst {
                    originalId != null && it.first == originalId
                }) {
            (viewModel.idType as StrictMediatorLiveData).upgradeValue(
                    idMaps.toList()[it].first
            )
        }
    }

    private fun backConfirmDialog() {
        VkDialogHelper.showMessageDialog(
                this,
                getString(R.string.account_modify_back_tips_title),
                getString(R.string.account_modify_back_tips_content),
                getString(R.string.btn_confirm),
                getString(R.string.btn_cancel),
                { _, _ -> finish() },
                { dialog, _ -> dialog?.dismiss() }
        )
    }

    /**
     * The form counts as unchanged only when name, number and phone equal the view model values
     * (null treated as "") and idType still equals originIdType. A masked number is compared
     * through the same matchValue choice used when saving.
     */
    private fun isChanged(): Boolean {
        if (item_name.editText.stringText() == viewModel.name.value ?: "" &&
                viewModel.idType.value == viewModel.originIdType.value &&
                (matchValue(
                        item_num.editText.stringText().contains("*"),
                        viewModel.idNum.value,
                        item_num.editText.stringText()
                ) == viewModel.idNum.value ?: "") &&
                (item_phone.editText.stringText() == viewModel.phone.value ?: "")) {
            return false
        }
        return true
    }

    /**
     * Back with pending edits shows the confirmation and consumes the key. Without edits, or for
     * any other key, the default handling runs and closes the screen as usual.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                if (isChanged()) {
                    backConfirmDialog()
                    return true
                }
            }
            else -> { }
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread. The loading dialog is shown at once, and both the reload and
     * the dismiss run after the event's delay through AsyncLooper.handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun reload(reloadEvent: DetailReloadEvent) {
        delayLoadingDialog.show()
        AsyncLooper.handler.postDelayed({
            AccountRepository.loadAccountDetail(viewModel.customerId.value)
            delayLoadingDialog.dismiss()
        }, reloadEvent.delay)

    }
}
