/*
 * Read-only card that shows account details in four CommonMenuItem rows: phone, client name,
 * project, and the value passed as Registration. The constructor inflates the layout and looks up
 * the rows. initData then writes each string into its row's right-hand text, so it must be called
 * after construction.
 */
package com.norronex.activity.keeper.businessChance.widget.infoView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.wyguide.R;

public class BusinessAccountInfoView extends ConstraintLayout {
    public CommonMenuItem mAccountPhone;
    public CommonMenuItem mAccountName;
    public CommonMenuItem mAccountProject;
    public CommonMenuItem mAccountHouse;
    public BusinessAccountInfoView(@NonNull Context context) {
        this(context,null);
    }

    public BusinessAccountInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessAccountInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }
    private void initAttr(Context context) {
        // Inflating into this makes the four rows children of the view, so the lookups below
        // resolve them.
        LayoutInflater.from(context).inflate(R.layout.business_account_info_view, this);

        mAccountPhone = findViewById(R.id.account_phone);
        mAccountName = findViewById(R.id.account_name);
        mAccountProject = findViewById(R.id.account_project);
        mAccountHouse = findViewById(R.id.account_house);
    }

    /**
     * Each argument goes to one row's right text in the order phone, client name, project,
     * Registration; nothing is checked or formatted.
     */
    public void initData(String phone, String clientName,
                         String projectName, String Registration) {
        mAccountPhone.setRightTextName(phone);
        mAccountName.setRightTextName(clientName);
        mAccountProject.setRightTextName(projectName);
        mAccountHouse.setRightTextName(Registration);
    }
}
