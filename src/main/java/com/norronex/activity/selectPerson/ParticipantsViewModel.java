/*
 * Exposes business types to the UI through a repository that it owns. Every getBusinessTypes call
 * starts a new fetch into the same LiveData.
 */
package com.norronex.activity.selectPerson;

import androidx.lifecycle.ViewModel;

import com.norronex.entity.BusinessTypeSecond;
import com.norronex.livedata.statelivedata.StateLiveData;

import java.util.List;

public class ParticipantsViewModel extends ViewModel {


    private ParticipantsRepository repository = new ParticipantsRepository();

    public StateLiveData<List<BusinessTypeSecond>> getBusinessTypes() {
        return repository.getStateLiveData();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // The reference is dropped once the ViewModel is cleared.
        repository = null;
    }
}
