/*
 * Request body listing the checked row indices that TransferOKActivity sends when the user
 * submits.
 */
package com.norronex.activity.common.transfer;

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
