/*
 * Drives the question detail screen from a QuestionViewModel. The countdown minutes and seconds,
 * start time, HTML topic and tips become text, and the status sets one panel's visibility and the
 * tips color. setQuestion registers the question in observed slot 0, and onChangeQuestion maps
 * each property change to its own bit in mDirtyFlags. executeBindings takes and clears those bits,
 * recomputes only the affected values, and writes only the views whose masks match. Bit 0x1 (new
 * question) and bit 0x80 (invalidateAll) are in every mask, so either one refreshes everything.
 */
package com.aldemex.wyguide.databinding;

import android.text.Html;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.aldemex.wyguide.BR;
import com.aldemex.wyguide.R;

public class ActQuestionDetailBindingImpl extends ActQuestionDetailBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top, 7);
        sViewsWithIds.put(R.id.tips_phone, 8);
        sViewsWithIds.put(R.id.iv_xz, 9);
        sViewsWithIds.put(R.id.rg_answers, 10);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;
    @NonNull
    private final android.widget.TextView mboundView6;

    public ActQuestionDetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private ActQuestionDetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order differs from the parameter order: ivXz is 9, rgAnswers 10, tipsPhone 8
        // and top 7. There is one observed slot, and it holds the question.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[9]
            , (android.widget.RadioGroup) bindings[10]
            , (android.widget.TextView) bindings[8]
            , (android.view.View) bindings[7]
            );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        // Clearing each binding tag frees the view's tag once the view is mapped.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        setRootTag(root);
        // Sets bit 0x80 so that the first pass fills every view.
        invalidateAll();
    }

    /**
     * 0x80 is part of every mask in executeBindings (0x83, 0x85, 0x89, 0x91, 0xa1, 0xc1), so all
     * values are recomputed.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only BR.question (4) is accepted; other ids return false with no change.
        boolean variableSet = true;
        if (BR.question == variableId) {
            setQuestion((com.norronex.activity.security.viewmodel.QuestionViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setQuestion(@Nullable com.norronex.activity.security.viewmodel.QuestionViewModel Question) {
        // Registration comes first, so property changes on the new question reach
        // onChangeQuestion, and null stops observing the old one. Bit 0x1 appears in every mask,
        // so every view is refreshed.
        updateRegistration(0, Question);
        this.mQuestion = Question;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.question);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeQuestion((com.norronex.activity.security.viewmodel.QuestionViewModel) object, fieldId);
        }
        return false;
    }
    /**
     * Each property id sets one bit: status 0x2, countDownMin 0x4, countDownSec 0x8, startTime
     * 0x10, topic 0x20 and tips 0x40. _all sets 0x1 and refreshes everything, and unknown ids
     * return false, so no rebind is scheduled. For example, a countDownSec change sets 0x8, which
     * matches only mask 0x89, so only the seconds text is rewritten.
     */
    private boolean onChangeQuestion(com.norronex.activity.security.viewmodel.QuestionViewModel Question, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == BR.status) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == BR.countDownMin) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == BR.countDownSec) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == BR.startTime) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == BR.topic) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == BR.tips) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together under the lock keeps any changes that arrive
        // mid-pass for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The default values below are what the views get when the question is null.
        boolean questionStatusStringEqualTo1 = false;
        boolean questionStatusStringEqualTo2 = false;
        boolean questionStatusStringEqual0 = false;
        int questionStatusStringEqualTo1Int7 = 0;
        int questionStatusStringEqualTo2Int8 = 0;
        int viewModelQuestionStatusStringEqual0Int6 = 0;
        int questionCountDownSec = 0;
        int questionCountDownMin = 0;
        java.lang.String questionGetTopic3 = null;
        java.lang.String questionCountDownSecIntegerToStringJavaLangStringQuestionCountDownSec1 = null;
        java.lang.String questionCountDownMinIntegerToStringJavaLangStringQuestionCountDownMin0 = null;
        java.lang.String questionStartTime5 = null;
        android.text.Spanned questionTopicJavaLangStringAndroidTextFormatHtmlFromHtmlQuestionTopic2 = null;
        java.lang.String questionStatus6 = null;
        java.lang.String questionTips4 = null;
        com.norronex.activity.security.viewmodel.QuestionViewModel question = mQuestion;

        if ((dirtyFlags & 0xffL) != 0) {


            // With no question the seconds stay 0 and show as "0"; 7 seconds show as "7", with no
            // zero padding.
            if ((dirtyFlags & 0x89L) != 0) {
                    if (question != null) {
                        // read question.countDownSec
                        questionCountDownSec = question.getCountDownSec();
                    }


                    // read String.valueOf(question.countDownSec)
                    questionCountDownSecIntegerToStringJavaLangStringQuestionCountDownSec1 = java.lang.String.valueOf(questionCountDownSec);
            }
            // The topic is parsed as HTML, so its markup is rendered as styled text instead of
            // being shown literally.
            if ((dirtyFlags & 0xa1L) != 0) {
                    if (question != null) {
                        // read question.topic
                        questionGetTopic3 = question.getTopic();
                    }


                    // read Html.fromHtml(question.topic)
                    questionTopicJavaLangStringAndroidTextFormatHtmlFromHtmlQuestionTopic2 = Html.fromHtml(questionGetTopic3);
            }
            // Mask 0x83 covers a new question, status and a full refresh. The panel mboundView1 is
            // visible only when status equals "0"; any other value, including null, hides it with
            // GONE.
            if ((dirtyFlags & 0x83L) != 0) {




                if (question != null) {
                    // read question.status
                    questionStatus6 = question.getStatus();
                }


                // read "0".equals(question.status)
                questionStatusStringEqualTo1 = ("0").equals(questionStatus6);
                // read "2".equals(question.status)
                questionStatusStringEqualTo2 = ("2").equals(questionStatus6);
                // The outcomes are recorded as extra bits in the local dirtyFlags copy only, so
                // the later color steps can branch on them without reading status again.
                if((dirtyFlags & 0x83L) != 0) {
                    if(questionStatusStringEqualTo1) {
                            dirtyFlags |= 0x200L;
                    }
                    else {
                            dirtyFlags |= 0x100L;
                    }
                }
                if((dirtyFlags & 0x83L) != 0) {
                    if(questionStatusStringEqualTo2) {
                            dirtyFlags |= 0x800L;
                    }
                    else {
                            // Bit 0x400, meaning status is not "2", is what makes the "3" check
                            // below run.
                            dirtyFlags |= 0x400L;
                    }
                }


                // read ("0".equals(question.status)) ? View.VISIBLE : View.GONE
                questionStatusStringEqualTo1Int7 = ((questionStatusStringEqualTo1) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            }
            // Tips are read as they are, and a null question leaves them null.
            if ((dirtyFlags & 0xc1L) != 0) {


                    if (question != null) {
                        // read question.tips
                        questionTips4 = question.getTips();
                    }
            }
            // Minutes follow the same rule as seconds: 0 without a question, and no padding.
            if ((dirtyFlags & 0x85L) != 0) {
                    if (question != null) {
                        // read question.countDownMin
                        questionCountDownMin = question.getCountDownMin();
                    }


                    // read String.valueOf(question.countDownMin)
                    questionCountDownMinIntegerToStringJavaLangStringQuestionCountDownMin0 = java.lang.String.valueOf(questionCountDownMin);
            }
            // The start time is shown as the string the view model returns.
            if ((dirtyFlags & 0x91L) != 0) {


                    if (question != null) {
                        // read question.startTime
                        questionStartTime5 = question.getStartTime();
                    }
            }
        }
        // Runs only when status was recomputed and is not "2": "3" gives red, and any other value,
        // including null, gives common_gray.
        if ((dirtyFlags & 0x400L) != 0) {

                // read "3".equals(question.status)
                questionStatusStringEqual0 = ("3").equals(questionStatus6);

            if((dirtyFlags & 0x400L) != 0) {
                if(questionStatusStringEqual0) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


                // read "3".equals(question.status) ? @color/red : @color/common_gray
                viewModelQuestionStatusStringEqual0Int6 = ((questionStatusStringEqual0) ? (getColorFromResource(mboundView6, R.color.red)) : (getColorFromResource(mboundView6, R.color.common_gray)));
        }

        // The final tips color is common_green for status "2", otherwise the value from the step
        // above. Traces: "2" gives green; "3" gives red; "0" gives gray with the panel visible;
        // null gives gray with the panel hidden.
        if ((dirtyFlags & 0x83L) != 0) {

                // read "2".equals(question.status) ? @color/common_green : ("3".equals(question.status) ? @color/red : @color/common_gray)
                questionStatusStringEqualTo2Int8 = ((questionStatusStringEqualTo2) ? (getColorFromResource(mboundView6, R.color.common_green)) : (viewModelQuestionStatusStringEqual0Int6));
        }

        // Visibility and color share mask 0x83 because both depend only on status.
        if ((dirtyFlags & 0x83L) != 0) {

            this.mboundView1.setVisibility(questionStatusStringEqualTo1Int7);
            this.mboundView6.setTextColor(questionStatusStringEqualTo2Int8);
        }
        // Each text view is written only when its own mask matched, so unchanged fields keep their
        // current text.
        if ((dirtyFlags & 0x85L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, questionCountDownMinIntegerToStringJavaLangStringQuestionCountDownMin0);
        }
        if ((dirtyFlags & 0x89L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, questionCountDownSecIntegerToStringJavaLangStringQuestionCountDownSec1);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, questionStartTime5);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, questionTopicJavaLangStringAndroidTextFormatHtmlFromHtmlQuestionTopic2);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, questionTips4);
        }
    }
    /**
     * Starts with all bits set, and invalidateAll in the constructor replaces it with 0x80. Only
     * bits 0 to 7 are ever stored here; bits 8 to 13 live in the local copy inside
     * executeBindings.
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): question
        flag 1 (0x2L): question.status
        flag 2 (0x4L): question.countDownMin
        flag 3 (0x8L): question.countDownSec
        flag 4 (0x10L): question.startTime
        flag 5 (0x20L): question.topic
        flag 6 (0x40L): question.tips
        flag 7 (0x80L): null
        flag 8 (0x100L): "0".equals(question.status) is false
        flag 9 (0x200L): "0".equals(question.status) is true
        flag 10 (0x400L): "2".equals(question.status) is false
        flag 11 (0x800L): "2".equals(question.status) is true
        flag 12 (0x1000L): "3".equals(question.status) is false
        flag 13 (0x2000L): "3".equals(question.status) is true
    flag mapping end*/
}
