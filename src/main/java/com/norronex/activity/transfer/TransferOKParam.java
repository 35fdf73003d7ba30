/*
 * Request body for the confirmation post, carrying the row positions that TransferOKActivity
 * collected from its ticked items.
 */
package com.norronex.activity.transfer;

import java.util.List;

public class TransferOKParam {

    private List<Integer> confirm_list_id;

    public List<Integer> getConfirm_list_id() {
        return confirm_list_id;
    }

    public void setConfirm_list_id(List<Integer> confirm_list_id) {
        this.confirm_list_id = confirm_list_id;
    }
}
