// Stand-in for the step counter library's StepCountService: a bound service that reports the steps of the step-counter sensor since it started, where the device has one.
package cn.bluemobi.dylan.step.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.IBinder;

public class StepCountService extends Service implements SensorEventListener {
    public interface UpdateUiCallBack {
        void updateUi(int stepCount);
    }

    public class StepBinder extends Binder {
        public StepCountService getService() {
            return StepCountService.this;
        }
    }

    private final StepBinder binder = new StepBinder();
    private UpdateUiCallBack callback;
    private float firstCount = -1;

    @Override
    public void onCreate() {
        super.onCreate();
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        if (sensor != null) {
            manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onDestroy() {
        SensorManager manager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        if (manager != null) {
            manager.unregisterListener(this);
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void registerCallback(UpdateUiCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (firstCount < 0) {
            firstCount = event.values[0];
        }
        if (callback != null) {
            callback.updateUi((int) (event.values[0] - firstCount));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
