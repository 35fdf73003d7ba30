/*
 * Shows and dismisses DialogFragments by class, with one overload for AndroidX fragments and one
 * for platform android.app fragments, using the class name as the fragment tag. showDialog removes
 * any instance already under that tag and adds a newly built one in the same transaction, then
 * commits and applies it at once. dismissDialog looks up the instance under that tag and dismisses
 * it, allowing state loss.
 */
package com.aldemex.libvanke.util;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * 对Fragment的管理操作，新建和移除DialogFragment
 *
 */
public class DialogUtil {
    private static final String TAG = DialogUtil.class.toString();

    public static DialogUtil getInstance() {
        return Holder.instance;
    }

    private static class Holder {
        public static DialogUtil instance = new DialogUtil();
    }

    /**
     * clazz needs a no-arg constructor that newInstance can reach; a failure there is printed and
     * not rethrown.
     */
    public void showDialog(FragmentManager supportFragmentManager, Class<? extends DialogFragment> clazz) {
        if (supportFragmentManager == null) {
            return;
        }
        DialogFragment dialog = (DialogFragment) supportFragmentManager.findFragmentByTag(clazz.getName());
        FragmentTransaction ft = supportFragmentManager.beginTransaction();
        if (dialog != null) {
            ft.remove(dialog);
        }
        try {
            dialog = clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        if (dialog != null) {
            ft.add(dialog, clazz.getName());
        }
        // commitAllowingStateLoss does not throw after onSaveInstanceState, and
        // executePendingTransactions applies the change right away, so a findFragmentByTag that
        // follows already sees the new dialog.
        ft.commitAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
    }

    /**
     * Same steps as the AndroidX overload above, for the platform FragmentManager, after logging.
     */
    public void showDialog(android.app.FragmentManager supportFragmentManager, Class<? extends android.app.DialogFragment> clazz) {
        Logger.e(TAG, "show");
        if (supportFragmentManager == null) {
            return;
        }
        android.app.DialogFragment dialog = (android.app.DialogFragment) supportFragmentManager.findFragmentByTag(clazz.getName());
        android.app.FragmentTransaction ft = supportFragmentManager.beginTransaction();
        if (dialog != null) {
            ft.remove(dialog);
        }
        try {
            dialog = clazz.newInstance();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        }
        if (dialog != null) {
            ft.add(dialog, clazz.getName());
        }
        ft.commitAllowingStateLoss();
        supportFragmentManager.executePendingTransactions();
    }

    public void dismissDialog(android.app.FragmentManager supportFragmentManager, Class<? extends android.app.DialogFragment> clazz) {
        Logger.e(TAG, "dismiss");
        if (supportFragmentManager == null) {
            return;
        }
        android.app.DialogFragment dialog = (android.app.DialogFragment) supportFragmentManager.findFragmentByTag(clazz.getName());
        // Acts only on a dialog that is added and showing; in any other case the call does
        // nothing.
        if (dialog != null && dialog.isAdded()&&dialog.getDialog().isShowing()) {
            dialog.dismissAllowingStateLoss();
        }
    }

    public void dismissDialog(FragmentManager supportFragmentManager, Class<? extends DialogFragment> clazz) {
        if (supportFragmentManager == null) {
            return;
        }
        DialogFragment dialog = (DialogFragment) supportFragmentManager.findFragmentByTag(clazz.getName());
        // Unlike the platform overload, this one skips the isShowing check and applies the
        // dismissal at once with executePendingTransactions.
        if (dialog != null && dialog.isAdded()) {
            dialog.dismissAllowingStateLoss();
            supportFragmentManager.executePendingTransactions();
        }
    }
}
