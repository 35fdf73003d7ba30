/*
 * ViewModel whose only state is one DecorationRepository, created when the ViewModel is built.
 */
package com.norronex.activity.common.decoration.model;

import androidx.lifecycle.ViewModel;

public class DecoraationViewModel extends ViewModel {

    DecorationRepository newsRepository = new DecorationRepository();

}
