/*
 * Hands screens the StateLiveData held by this ViewModel's own AboutUsRepository, and drops that
 * repository reference when the ViewModel is cleared.
 */
package com.norronex.activity.user.aboutus;

import androidx.lifecycle.ViewModel;

import com.norronex.livedata.statelivedata.StateLiveData;

import java.util.List;

public class AboutUsViewModel extends ViewModel {
    private AboutUsRepository aboutUsRepository = new AboutUsRepository();

    public StateLiveData<List<MeBtnsResult>> getExtraBtns(){
        return aboutUsRepository.getStateLiveData();
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        aboutUsRepository = null;
    }
}
