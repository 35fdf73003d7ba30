// Stand-in for Android-PickerView's OptionsPickerView: one wheel of options; returnData hands the picked index to the listener.
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.view.WheelView;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {
    private final WheelView wheel1;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel1 = wheel("options1", true);
        onWheelsReady();
    }

    /**
     * This stub has only the one-list form and one wheel; the library's setPicker also takes lists
     * for linked second and third wheels.
     */
    public void setPicker(List<T> optionsItems) {
        final List<T> items = optionsItems == null ? new ArrayList<>() : optionsItems;
        wheel1.setAdapter(new WheelAdapter<T>() {
            @Override
            public int getItemsCount() {
                return items.size();
            }

            @Override
            public T getItem(int index) {
                return index >= 0 && index < items.size() ? items.get(index) : null;
            }

            @Override
            public int indexOf(T o) {
                return items.indexOf(o);
            }
        });
        wheel1.setCurrentItem(options.option1);
    }

    public void setSelectOptions(int option1) {
        options.option1 = option1;
        wheel1.setCurrentItem(option1);
    }

    @Override
    public void returnData() {
        if (options.optionsSelectListener != null) {
            options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(), 0, 0, clickView);
        }
    }
}
