/*
 * Receives the outcome of a paged customer search: either the parsed result or the failure.
 */
package com.norronex.activity.keeper.customer.util;

import com.norronex.activity.keeper.customer.model.CustomerWithPagination;
import com.aldemex.libvanke.model.HttpResultNew;

public interface DataCallback {
    void onSuccess(HttpResultNew<CustomerWithPagination> result);

    void onFailure(Throwable e);
}
