/*
 * Fetches the system certificate list from the server, loads the names into the base filter
 * screen, and restores the incoming selection. It returns results through setResult. In
 * single-select mode a tap returns one CertificateResult under CERTIFICATE. In multi-select mode
 * confirm returns the checked ones as a list under CERTIFICATES. certificateResultList is kept
 * index for index with mData, so the positions the base class finds in mData pick out the matching
 * certificate objects.
 */
package com.norronex.activity.skill;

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
     * Same order as mData; onItemClick1 and onConfirm rely on that match.
     */
    private List<CertificateResult> certificateResultList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setTitle(R.string.title_all_certificate);
    }

    @Override
    protected void getData() {
        final String requestUrl = HttpApiConfig.rmHost + "rm/api/app/skill/certification/system-certification";

        // The subscription is bound to the activity lifecycle, so a reply that arrives after the
        // screen closes does not reach this observer.
        HttpCall.getApiService().getCertificationList(requestUrl)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<CertificateResult>>(this) {
                    @Override
                    public void onSuccess(List<CertificateResult> certificateResults) {
                        // All three lists are cleared first so a repeat load does not duplicate
                        // entries.
                        certificateResultList.clear();
                        mShownData.clear();
                        mData.clear();

                        certificateResultList.addAll(certificateResults);
                        for (CertificateResult certificate : certificateResultList) {
                            mData.add(certificate.getCertificateName());

                        }

                        mShownData.addAll(mData);

                        mAdapter.notifyDataSetChanged();

                        // At this point mShownData equals mData, so indexOf by name gives the row
                        // position to check.
                        if (isMultiSelect) {
                            if (selectedNames != null) {
                                checkedItemNameSet.addAll(selectedNames);

                                for (String name : selectedNames) {
                                    listView.setItemChecked(mShownData.indexOf(name), true);
                                }
                            }
                        } else {
                            checkedItemNameSet.add(selectedName);

                            listView.setItemChecked(mShownData.indexOf(selectedName), true);
                        }

                    }
                });
    }

    @Override
    protected void onItemClick1(AdapterView<?> adapterView, View view, int i, long l) {
        if (isMultiSelect) {

        } else {

            // Looks the certificate up by the row's text rather than its position, because
            // filtering moves positions. The first matching name wins.
            String checkedStr = ((TextView) view).getText().toString();
            int pos = -1;
            for (int j = 0; j < certificateResultList.size(); j++) {
                if (certificateResultList.get(j).getCertificateName().equals(checkedStr)) {
                    pos = j;
                    break;
                }
            }

            Intent intent = new Intent();
            intent.putExtra(CERTIFICATE, certificateResultList.get(pos));
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onConfirm(View view) {

        super.onConfirm(view);

        // The base onConfirm has just filled checkedPosList with mData indices. With nothing
        // checked, an empty list is returned.
        List<CertificateResult> resultList = new ArrayList<>();

        for (int i = 0; i < checkedPosList.size(); i++) {
            resultList.add(certificateResultList.get(checkedPosList.get(i)));
        }

        Intent intent = new Intent();
        intent.putExtra(CERTIFICATES, (ArrayList<CertificateResult>) resultList);
        setResult(RESULT_OK, intent);
        finish();
    }
}
