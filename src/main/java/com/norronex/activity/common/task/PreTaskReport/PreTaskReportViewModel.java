/*
 * Holds one repository and forwards getBusinessType to it, so each call starts a new load. The
 * reference is dropped when the view model is cleared.
 */
package com.norronex.activity.common.task.PreTaskReport;

import androidx.lifecycle.ViewModel;

import com.norronex.entity.BusinessTypeSecond;
import com.norronex.livedata.statelivedata.StateLiveData;

import java.util.List;

public class PreTaskReportViewModel extends ViewModel {
    private PreTaskReportRepository repository = new PreTaskReportRepository();

    public StateLiveData<List<BusinessTypeSecond>> getBusinessType() {
        return repository.getStateLiveData();
    }


    @Override
    protected void onCleared() {
        super.onCleared();
        repository = null;
    }
}
