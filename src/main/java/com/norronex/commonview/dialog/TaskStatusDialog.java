/*
 * Shows a bottom-sheet filter of four task-status buttons that the user toggles on or off, then
 * submits as a comma-joined status list. setData seeds a shared status-to-boolean map from the
 * filter bean, initView wires the clicks, and initUI repaints the buttons from that map after
 * setup and after every toggle or reset. Submit folds the map back into the same bean's taskStatus
 * and a short display label, reports it to the OnSubmit listener and to event tracking, then
 * closes the sheet. onStart pins the sheet expanded and onResume sizes its window to the lower
 * half of the screen.
 */
package com.norronex.commonview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norronex.activity.mainPage.feigetask.bean.TaskFilterBean;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent.FeigeEventId;
import com.norronex.eventtracking.TrackingEvent.TrackingEventKey;
import com.aldemex.wyguide.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class TaskStatusDialog extends TopRoundBaseBottomSheet1 implements View.OnClickListener {
    /**
     * Pieces of the incoming taskStatus after splitting on commas; only setData writes it.
     */
    String[] status;
    private TextView tatus1;
    private TextView tatus2;
    private TextView tatus3;
    private TextView tatus4;
    private Context mContext;
    /**
     * Selection state keyed by status string; a key that is absent counts the same as false when
     * toggled. setData, the clicks and reset all write here, and initUI reads it.
     */
    private HashMap<String, Boolean> hashMap = new HashMap<>();
    public OnSubmit mOnSubmit;
    private View view;
    /**
     * Taken from the dialog in onStart and read by the sheet callback to re-expand the sheet.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore;
     * TopRoundBaseBottomSheet1 then closes it.
     */
    public TaskStatusDialog() {
    }

    public TaskStatusDialog(Context mContext, String stringTitle) {
        this.mContext = mContext;
        this.stringTitle = stringTitle;
    }


    @Override
    public View getContentView() {
        // Inflation calls initView, which paints the buttons from the map right away, so data from
        // setData must be in place before the content view is built to show up here.
        view = LayoutInflater.from(getContext()).inflate(R.layout.task_status_dialog, null);
        initView(view);
        return view;
    }




    @Override
    public void onDestroy() {
        // Drops the selection so nothing carries over once the fragment is gone.
        hashMap.clear();
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            behavior = ((BottomSheetDialog) dialog).getBehavior();
            // The sheet opens fully expanded instead of at a peek height.
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            // keep the sheet expanded instead of letting it be dragged
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                // Any drag is answered by snapping back to expanded, so the sheet cannot be swiped
                // down.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
        }
    };

    private void initView(View view) {
        tatus1 = view.findViewById(R.id.tatus1);
        tatus2 = view.findViewById(R.id.tatus2);
        tatus3 = view.findViewById(R.id.tatus3);
        tatus4 = view.findViewById(R.id.tatus4);
        tatus1.setOnClickListener(this);
        tatus2.setOnClickListener(this);
        tatus3.setOnClickListener(this);
        tatus4.setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);


        // Paints the starting state from whatever setData put into the map.
        initUI();
    }

    private void initUI() {

        // Only keys already in the map are painted; a button whose key is missing keeps its layout
        // look until first toggled. Keys other than the four known ones, such as an empty string,
        // are skipped by the default case.
        Iterator<Map.Entry<String, Boolean>> iterator = hashMap.entrySet().iterator();
        Map.Entry<String, Boolean> entry;
        while (iterator.hasNext()) {
            entry = iterator.next();
            switch (entry.getKey()) {
                case "waiting_start":
                    tatus1.setBackgroundResource(entry.getValue() ? R.drawable.shape_btn_task_green_style : R.drawable.shape_btn_task_gray_style);
                    tatus1.setTextColor(entry.getValue() ? getResources().getColor(R.color.common_green) : getResources().getColor(R.color.color_666666));
                    break;
                case "processing":
                    tatus2.setBackgroundResource(entry.getValue() ? R.drawable.shape_btn_task_green_style : R.drawable.shape_btn_task_gray_style);
                    tatus2.setTextColor(entry.getValue() ? getResources().getColor(R.color.common_green) : getResources().getColor(R.color.color_666666));
                    break;
                case "waiting_check":
                    tatus3.setBackgroundResource(entry.getValue() ? R.drawable.shape_btn_task_green_style : R.drawable.shape_btn_task_gray_style);
                    tatus3.setTextColor(entry.getValue() ? getResources().getColor(R.color.common_green) : getResources().getColor(R.color.color_666666));
                    break;
                case "waiting_suspended":
                    tatus4.setBackgroundResource(entry.getValue() ? R.drawable.shape_btn_task_green_style : R.drawable.shape_btn_task_gray_style);
                    tatus4.setTextColor(entry.getValue() ? getResources().getColor(R.color.common_green) : getResources().getColor(R.color.color_666666));
                    break;
                default:
                    break;
            }
        }
    }


    public TaskStatusDialog setData(TaskFilterBean mTaskFilterBean) {
        this.mTaskFilterBean = mTaskFilterBean;
        // Each comma-separated piece becomes a key marked true, e.g. "processing,waiting_check"
        // selects the second and third buttons; an empty taskStatus yields one empty-string key.
        status = mTaskFilterBean.taskStatus.split(",");
        if (status != null) {
            for (int i = 0; i < status.length; i++) {
                hashMap.put(status[i], true);
            }
        }
        return this;
    }

    private TaskFilterBean mTaskFilterBean;

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tatus1:
                // Flips the status: a missing or false entry becomes true, a true entry becomes
                // false; the other three buttons follow the same rule.
                hashMap.put("waiting_start", hashMap.containsKey("waiting_start") && hashMap.get("waiting_start") ? false : true);
                break;
            case R.id.tatus2:
                hashMap.put("processing", hashMap.containsKey("processing") && hashMap.get("processing") ? false : true);
                break;
            case R.id.tatus3:
                hashMap.put("waiting_check", hashMap.containsKey("waiting_check") && hashMap.get("waiting_check") ? false : true);
                break;
            case R.id.tatus4:
                hashMap.put("waiting_suspended", hashMap.containsKey("waiting_suspended") && hashMap.get("waiting_suspended") ? false : true);
                break;
            // Clears all four selections and records a reset event; the sheet stays open and
            // initUI below repaints the buttons gray.
            case R.id.reset:
                hashMap.put("waiting_start", false);
                hashMap.put("processing", false);
                hashMap.put("waiting_check", false);
                hashMap.put("waiting_suspended", false);
                EventTrackingMap eventTrackingMap = new EventTrackingMap();
                eventTrackingMap.put(TrackingEventKey.EVENTKEY_EVENTID, FeigeEventId.FEIGE_CHOOSE_RESET);
                EventTracking.eventTrackingMoke(eventTrackingMap);
                break;
            case R.id.submit:
                // HashMap iteration order is not defined, so the joined keys and labels may not
                // follow the on-screen button order.
                Iterator<Map.Entry<String, Boolean>> iterator = hashMap.entrySet().iterator();
                Map.Entry<String, Boolean> entry;
                StringBuffer stringBuffer = new StringBuffer();
                StringBuffer msg = new StringBuffer();
                while (iterator.hasNext()) {
                    entry = iterator.next();
                    if (entry.getValue()) {
                        stringBuffer.append(entry.getKey()).append(",");
                        switch (entry.getKey()) {
                            case "waiting_start":
                                msg.append("未开始").append(",");
                                break;
                            case "processing":
                                msg.append("处理中").append(",");
                                break;
                            case "waiting_check":
                                msg.append("待验收").append(",");
                                break;
                            case "waiting_suspended":
                                msg.append("已挂起").append(",");
                                break;
                            default:
                                break;

                        }
                    }

                }
                String result = stringBuffer.toString();
                // A leading comma comes from an empty-string key seeded by setData; e.g. a buffer
                // of "," becomes "" here, and the trailing-comma trim below is skipped.
                if (result.startsWith(",")) {
                    result = result.substring(1);
                }
                String tempMsg = msg.toString();
                // Removes the final separator, so "processing,waiting_check," becomes
                // "processing,waiting_check".
                if (result.endsWith(",") && result.length()>1) {
                    result = result.substring(0, result.length() - 1);
                }
                if (tempMsg.endsWith(",") && tempMsg.length() > 1) {
                    tempMsg = tempMsg.substring(0, tempMsg.length() - 1);
                    // Past four characters the label is cut to its first three plus "...": each
                    // label is three characters, so "X,Y" of two labels becomes just the first
                    // label followed by "...", while a single label is kept whole.
                    if(tempMsg.length() > 4){
                        tempMsg = tempMsg.substring(0, 3) + "...";
                    }
                }
                // The bean from setData is written in place, so the listener receives the same
                // object with the new taskStatus and taskStatusMsg.
                mTaskFilterBean.taskStatus = result;
                mTaskFilterBean.taskStatusMsg = tempMsg;
                if (",".equals(mTaskFilterBean.taskStatus)) {
                    mTaskFilterBean.taskStatus = "";
                }
                if (mOnSubmit != null) {
                    EventTrackingMap eventTrackingMapSubmit = new EventTrackingMap();
                    eventTrackingMapSubmit.put(TrackingEventKey.EVENTKEY_EVENTID, FeigeEventId.FEIGE_CHOOSE_SUBMIT);
                    // The tracked value is the full label list with its trailing comma, not the
                    // trimmed and shortened tempMsg.
                    eventTrackingMapSubmit.put(TrackingEventKey.EVENTKEY_FIRSTMODULE, msg.toString());
                    EventTracking.eventTrackingMoke(eventTrackingMapSubmit);
                    mOnSubmit.onOnSubmit(mTaskFilterBean);
                }
                // Returns right after dismissing so the repaint at the bottom is skipped.
                dismissAllowingStateLoss();
                return;
            default:
                break;
        }
        // Reached after each toggle and after reset so the button colors match the map.
        initUI();


    }

    public TaskStatusDialog setOnSubmit(OnSubmit mOnSubmit) {
        this.mOnSubmit = mOnSubmit;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Window attributes are reapplied on every resume.
        initDialogParams();
    }

    private void initDialogParams() {
        Window window = getDialog().getWindow();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        if (window == null || windowManager == null) {
            return;
        }

        window.setSoftInputMode(LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        LayoutParams layoutParams = window.getAttributes();
        // A transparent window background lets the sheet's own rounded background show without a
        // square frame behind it.
        window.setBackgroundDrawable(new ColorDrawable(0));

        Display display = windowManager.getDefaultDisplay();
        layoutParams.dimAmount = 0.5f;
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = LayoutParams.MATCH_PARENT;

        Point point = new Point();
        display.getSize(point);
        // The window is half the display height, e.g. a display 2000 px tall gives a height of
        // 1000 px.
        layoutParams.height = (int) (point.y * 0.5);
        window.setAttributes(layoutParams);
    }

    /**
     * Receives the updated filter bean when the user submits.
     */
    public interface OnSubmit {
        void onOnSubmit(TaskFilterBean mTaskFilterBean);
    }


}
