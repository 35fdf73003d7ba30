/*
 * Certificate picker built on the filter screen. It fetches certificates from the server, keeps
 * the full objects in certificateResultList and their names in mData in the same order. It then
 * restores the caller's preselection. A tap in single mode returns the tapped certificate under
 * CERTIFICATE. Confirm in multi mode returns the checked ones under CERTIFICATES.
 */
package com.norronex.activity.common.skill;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.skill.CertificateResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class FilterCertificateActivity extends AbstractFilterActivity {
    public static final String CERTIFICATE = "CERTIFICATE";
    public static final String CERTIFICATES = "CERTIFICATES";
    /**
     * Kept in step with mData, so index i here is the certificate named at mData index i.
     * onConfirm relies on this.
     */
    private List<CertificateResult> certificateResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_all_certificate);
    }

    @Override
    protected void getData() {
        String url = HttpApiConfig.getNewRmHost() + "api/app/skill/certification/system-certification";
        // bindToLifecycle ties the subscription to this activity's lifecycle.
        HttpCall.getApiService().getCertificationList(url).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<List<CertificateResult>>(this) {
            @Override
            public void onSuccess(List<CertificateResult> certificateResults) {
                // All three lists are cleared together so they stay aligned if data loads more
                // than once.
                certificateResultList.clear();
                mShownData.clear();
                mData.clear();//为了实现搜索功能而设计的两个list
                certificateResultList.addAll(certificateResults);
                for (CertificateResult certificateResult : certificateResultList) {
                    mData.add(certificateResult.getCertificateName());
                }
                mShownData.addAll(mData);
                mAdapter.notifyDataSetChanged();
                // Restores the caller's preselection both in the name set and as positional checks
                // on the freshly shown full list.
                if (isMultiSelect) {
                    if (selectedNames != null) {
                        checkedItemNameSet.addAll(selectedNames);
                        for (String name : selectedNames) {
                            listView.setItemChecked(mShownData.indexOf(name), true);
                        }
                    }
                } else {
                    // In single mode, only the one preselected name is checked.
                    checkedItemNameSet.add(selectedName);
                    listView.setItemChecked(mShownData.indexOf(selectedName), true);
                }
            }
        });
    }

    @Override
    protected void onItemClick1(AdapterView<?> parent, View view, int position, long id) {
        if (isMultiSelect) {
            // Multi-mode taps only toggle checks, which the base listener already records.
            return;
        }
        TextView textView = (TextView) view;
        // Looks the certificate up by the shown text, because position indexes the filtered list,
        // not certificateResultList. The first equal name wins.
        String name = textView.getText().toString();
        int certificatePosition = -1;
        for (int i = 0; i < certificateResultList.size(); i++) {
            if (certificateResultList.get(i).getCertificateName().equals(name)) {
                certificatePosition = i;
                break;
            }
        }
        Intent data = new Intent();
        data.putExtra(CERTIFICATE, certificateResultList.get(certificatePosition));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onConfirm(View view) {
        // super fills checkedPosList with mData indexes, which equal certificateResultList
        // indexes. Here an empty selection still returns an empty list.
        super.onConfirm(view);
        List<CertificateResult> certificateResultList2 = new ArrayList<>();
        for (int i = 0; i < checkedPosList.size(); i++) {
            certificateResultList2.add(certificateResultList.get(checkedPosList.get(i)));
        }
        Intent data = new Intent();
        // The cast to ArrayList makes the Serializable overload of putExtra apply.
        data.putExtra(CERTIFICATES, (ArrayList<CertificateResult>) certificateResultList2);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
