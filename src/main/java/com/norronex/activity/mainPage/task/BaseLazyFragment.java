package com.norronex.activity.mainPage.task;

import androidx.fragment.app.Fragment;

/**
 * Calls lazyInit once, the first time the fragment is resumed while it is the page shown: its
 * user-visible hint is set (pagers that set hints) and it is not hidden.
 */
public abstract class BaseLazyFragment extends Fragment {
    private boolean isLazyInit = false;

    public abstract void lazyInit();

    @Override
    public void onResume() {
        super.onResume();
        tryLazyInit();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed()) {
            tryLazyInit();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isResumed()) {
            tryLazyInit();
        }
    }

    private void tryLazyInit() {
        if (!isLazyInit && getUserVisibleHint() && !isHidden()) {
            isLazyInit = true;
            lazyInit();
        }
    }
}
