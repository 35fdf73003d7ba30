/*
 * Injects presenters into a view by reflection. bindAndCreatePresenter fills each @InjectPresenter
 * field of a BasePresenter type with a new instance bound to the view and keeps that instance.
 * unbindPresenter destroys every kept presenter.
 */
package com.aldemex.libvanke.mvp.inject;

import com.aldemex.libvanke.mvp.BasePresenter;
import com.aldemex.libvanke.mvp.BaseView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Creates the presenters of a view's @InjectPresenter fields, binds them to the view and destroys
 * them with it.
 */
public class MvpProxyImpl<V extends BaseView> implements IMvpProxy {
    private final V mView;
    private final List<BasePresenter> mPresenters = new ArrayList<>();

    public MvpProxyImpl(V view) {
        mView = view;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void bindAndCreatePresenter() {
        // getDeclaredFields covers only the view's own class, so fields declared in a superclass
        // are not injected.
        for (Field field : mView.getClass().getDeclaredFields()) {
            if (field.getAnnotation(InjectPresenter.class) == null
                    || !BasePresenter.class.isAssignableFrom(field.getType())) {
                continue;
            }
            try {
                // Needs a concrete field type with an accessible no-argument constructor; any
                // failure stops binding with a RuntimeException that names the type.
                BasePresenter presenter = (BasePresenter) field.getType().newInstance();
                presenter.setView(mView);
                field.setAccessible(true);
                field.set(mView, presenter);
                mPresenters.add(presenter);
            } catch (Exception e) {
                throw new RuntimeException("Cannot create presenter " + field.getType().getName(), e);
            }
        }
    }

    @Override
    public void unbindPresenter() {
        for (BasePresenter presenter : mPresenters) {
            presenter.onDestroy();
        }
        // Cleared so that a second call destroys nothing twice.
        mPresenters.clear();
    }
}
