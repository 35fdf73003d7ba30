package com.aldemex.wyguide;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.aldemex.wyguide.databinding.ActTaskRatingBindingImpl;
import com.aldemex.wyguide.databinding.ActivityModeBindingImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's data-binding layouts, as the data-binding compiler maps them: a layout id (with the
 * tag its root carries) to its binding class, and a BR id to its name.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        if (layoutId == R.layout.act_task_rating) {
            if ("layout/act_task_rating_0".equals(tag)) {
                return new ActTaskRatingBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for act_task_rating is invalid. Received: " + tag);
        }
        if (layoutId == R.layout.activity_mode) {
            if ("layout/activity_mode_0".equals(tag)) {
                return new ActivityModeBindingImpl(component, view);
            }
            throw new IllegalArgumentException("The tag for activity_mode is invalid. Received: " + tag);
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        if ("layout/act_task_rating_0".equals(tag)) {
            return R.layout.act_task_rating;
        }
        if ("layout/activity_mode_0".equals(tag)) {
            return R.layout.activity_mode;
        }
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return id == BR.rating ? "rating" : null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        List<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }
}
