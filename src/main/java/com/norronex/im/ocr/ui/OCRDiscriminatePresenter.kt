/*
 * Presenter for the OCR result screen; its view interface adds nothing beyond IBaseView.
 */
package com.norronex.im.ocr.ui

import com.norronex.activity.mvp.presenter.BasePresenter
import com.norronex.activity.mvp.view.IBaseView

class OCRDiscriminatePresenter: BasePresenter<OCRDiscriminatePresenter.IOCRDiscriminate>() {

    interface IOCRDiscriminate: IBaseView {

    }
}
