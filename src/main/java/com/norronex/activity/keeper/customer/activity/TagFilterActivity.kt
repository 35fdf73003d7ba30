/*
 * Shows tag groups from which the user picks at most five filter tags, or, in read-only mode, only
 * displays groups passed in the intent. initViewsAndEvents sets up the top bar and then observes
 * two LiveData values on SmartTagViewModel: tagGroups rebuilds selectable SmartTagGroup views and
 * pre-selects tags whose ids are in tagIds, and readOnlyTagGroups rebuilds disabled views. The
 * selectedTags list follows the user's choices, so onItemClick can enforce the limit and
 * updateConfirmText can show the count. The confirm button gathers the selections from the group
 * views into model.tags and closes the screen.
 */
package com.norronex.activity.keeper.customer.activity

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.norronex.activity.extension.fillVisible
import com.norronex.activity.extension.matchValue
import com.norronex.activity.keeper.customer.SmartTag
import com.norronex.activity.keeper.customer.SmartTagsGroup
import com.norronex.activity.keeper.customer.viewmodel.SmartTagViewModel
import com.norronex.commonview.SmartTagGroup
import com.norronex.component.EmptyViewComponent
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton
import com.aldemex.baseui.ui.BaseTopBarActivity
import com.aldemex.libvanke.util.DisplayUtil
import com.aldemex.wyguide.R

class TagFilterActivity : BaseTopBarActivity() {

    /**
     * Limit checked in onItemClick; clicking a sixth unselected tag is refused.
     */
    private val maxCount = 5

    /**
     * Used only for the limit and the count on the confirm button; cleared on every tagGroups
     * emission and on reset.
     */
    private val selectedTags = ArrayList<SmartTag>()

    /**
     * Read once, on first access; false when the extra is absent.
     */
    private val readOnly by lazy { intent.getBooleanExtra("read_only", false) }

    private val readData by lazy { intent.getParcelableArrayListExtra<SmartTagsGroup>("data") }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        mHelper.setBackgroundDividerEnabled(false)
        val groups = ArrayList<SmartTagGroup>()
        val emptyView = EmptyViewComponent(this).apply {
            hideImage()
            setEmptyContentRes(R.string.smartTag_empty_tag_tips)
        }

        val model = ViewModelProviders.of(this).get(SmartTagViewModel::class.java)


        // The read-only path hides the tips, title and bottom actions, and feeds the passed groups
        // into readOnlyTagGroups only when the extra exists.
        if (readOnly) {
            mCloseView.setImageResource(R.drawable.top_back)
            setBarTitle(getString(R.string.smartTag_title))

            findViewById<TextView>(R.id.text_tag_tips).fillVisible(false)
            findViewById<TextView>(R.id.text_tag_title).fillVisible(false)
            findViewById<LinearLayout>(R.id.layout_bottom_action).fillVisible(false)
            readData?.let {
                model.readOnlyTagGroups.value = it
            }
        } else {
            mCloseView.setImageResource(R.drawable.ic_action_navigation_close)
        }

        with(model) {
            tagGroups.observe(this@TagFilterActivity, Observer {
                // Clearing first keeps a repeated emission from duplicating views or counted
                // selections.
                selectedTags.clear()
                groups.clear()
                findViewById<LinearLayout>(R.id.layout_tags_group).removeAllViews()
                // A null id list is treated as empty, so nothing is pre-selected.
                val tags = tagIds.value ?: listOf()
                it?.forEach { group ->
                    val tagGroup = SmartTagGroup(this@TagFilterActivity).also { tagGroup ->
                        tagGroup.enable = !readOnly
                        tagGroup.groupTitle = readOnly.matchValue(group.groupName, getString(R.string.smartTag_group_title_format, group.groupName))
                        group.tags.forEach { tag ->
                            if (tags.contains(tag.id)) {
                                tag.selected = true
                                selectedTags.add(tag)
                            }
                        }
                        tagGroup.data = group.tags
                        // The group asks onItemClick before it changes a tag; a true result blocks
                        // the selection.
                        tagGroup.onItemClick = ::onItemClick
                    }
                    findViewById<LinearLayout>(R.id.layout_tags_group).addView(tagGroup)
                    groups.add(tagGroup)
                }
                // Runs after the rebuild so the label counts the pre-selected tags.
                updateConfirmText()
                // The empty view covers both a null list and an empty list.
                if (it == null || it.isEmpty()) {
                    emptyView.showEmptyView()
                } else {
                    emptyView.hideEmptyView()
                }
            })
            // Read-only groups are disabled, use the plain group name and get no click handler, so
            // selectedTags is not touched.
            readOnlyTagGroups.observe(this@TagFilterActivity, Observer { readOnlyData ->
                groups.clear()
                findViewById<LinearLayout>(R.id.layout_tags_group).removeAllViews()
                readOnlyData?.forEach {
                    val tagGroup = SmartTagGroup(this@TagFilterActivity).also { tagGroup ->
                        tagGroup.enable = false
                        tagGroup.groupTitle = it.groupName
                        tagGroup.data = it.tags
                    }
                    findViewById<LinearLayout>(R.id.layout_tags_group).addView(tagGroup)
                    groups.add(tagGroup)
                }
                if (readOnlyData == null || readOnlyData.isEmpty()) {
                    emptyView.showEmptyView()
                } else {
                    emptyView.hideEmptyView()
                }
            })
        }

        // Reset clears the selection in every group view as well as in the local list, keeping the
        // two in step.
        findViewById<QMUIRoundButton>(R.id.btn_reset).setOnClickListener {
            for (group in groups) {
                group.resetSelectedItems()
            }
            selectedTags.clear()
            updateConfirmText()
        }

        findViewById<QMUIRoundButton>(R.id.btn_confirm).setOnClickListener {
            // This local list shadows the field; the result comes from the group views, not from
            // selectedTags.
            val selectedTags = ArrayList<SmartTag>()
            for (group in groups) {
                selectedTags.addAll(group.getSelectedItems())
            }
            // Published before finish so observers of model.tags receive the choice.
            model.tags.value = selectedTags
            finish()
        }
    }

    // Returns true to block selecting the tag once the limit is reached.
    fun onItemClick(smartTag: SmartTag): Boolean {
        // The selected flag still holds the state before the click, so true means the tag is being
        // deselected.
        if (smartTag.selected) {
            selectedTags.remove(smartTag)
            updateConfirmText()
        } else {
            // With 5 tags already chosen, a further unselected tag triggers the toast and returns
            // true; with 4 chosen it is added, making 5.
            if (selectedTags.size >= maxCount) {
                showToast(getString(R.string.smartTag_max_selected_tips, maxCount))
                updateConfirmText()
                return true
            }
            selectedTags.add(smartTag)
            updateConfirmText()
        }
        return false
    }

    private fun updateConfirmText() {
        // With nothing selected the button shows the plain confirm label with no count.
        if (selectedTags.isEmpty()) {
            findViewById<QMUIRoundButton>(R.id.btn_confirm).setText(R.string.btn_confirm)
            return
        }
        val confirmText = getString(R.string.btn_confirm)
        val selectedText = getString(R.string.smartTag_filter_confirm_selection_format, selectedTags.size)
        val spannableStr = SpannableString(confirmText + selectedText)
        // The span runs from the end of the confirm text to the end, so only the appended count is
        // drawn at 14sp (converted to pixels).
        spannableStr.setSpan(AbsoluteSizeSpan(DisplayUtil.sp2px(14f)), confirmText.length, spannableStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<QMUIRoundButton>(R.id.btn_confirm).text = spannableStr
    }

    override fun getChildContentViewLayoutID(): Int = R.layout.activity_tag_filter

    override fun getTopTitle(): String = ""
}
