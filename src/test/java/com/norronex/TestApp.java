package com.norronex;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.util.Size;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import cn.bluemobi.dylan.step.service.StepCountService;

import com.alibaba.android.arouter.exception.InitException;
import com.alibaba.android.arouter.launcher.ARouter;
import com.aldemex.libvanke.base.BaseAppManager;
import com.aldemex.libvanke.util.ToastUtils;
import com.norronex.cache.MemCache;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.HttpExcutor;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.EnvType;
import com.norronex.util.MyLifecycleHandler;

import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' Application (robolectric.properties). AppInstance's signing check stays in force: this
 * class reports a process that is not the main one, so AppInstance.onCreate, as for any other
 * process, runs neither the check nor the main setup; then it runs the main-process setup itself
 * (AppInstance.initMainProcess, by reflection, as it is private). Before that it points the app at
 * stubs/server through the app's own setting, the dev build's custom host, and forgets what the
 * last test left in the app's singletons and in the server.
 */
public class TestApp extends AppInstance {

    // CacheConfig keeps the first app's external storage folders in static finals for the run, as
    // a device keeps them for the process: every test's app gets the same external storage.
    private static Path externalStorage;

    @Override
    public String getProcessName1() {
        return getPackageName() + ":test";
    }

    @Override
    public void onCreate() {
        // As on a device: the app toasts a failed request only on the thread named "main", and the
        // manifest's content providers start before the application (Robolectric starts them on
        // first use).
        Thread.currentThread().setName("main");
        try {
            if (externalStorage == null) {
                externalStorage = Files.createTempDirectory("external-storage");
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        ShadowEnvironment.setExternalStorageDirectory(externalStorage);
        // As on a device, the main process is named after the package (WorkManager runs work only there).
        getApplicationInfo().processName = getPackageName();
        // WorkManager and the startup library that makes it, so each test's app gets its own (work
        // left unfinished by the last test would hold up the next one's).
        forget(AppInitializer.class, "sInstance");
        forget(WorkManagerImpl.class, "sDelegatedInstance");
        forget(WorkManagerImpl.class, "sDefaultInstance");
        startProviders();
        forget(SPDao.class, "sharedPreferencesDao");
        forget(SharedPreferenceDao.class, "instance");
        forget(MemCache.class, "instance");
        forget(LocalBroadcastManager.class, "mInstance");
        forget(ToastUtils.class, "mInstance");
        forget(AppInstance.class, "publishSubject");
        forget(MyLifecycleHandler.class, "started");
        forget(MyLifecycleHandler.class, "resumed");
        activitiesOf(BaseAppManager.getInstance()).clear();
        // A ButterKnife click turns all ButterKnife listeners off until the main looper runs again;
        // a test that ends right after one would leave them off for the next test.
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        try {
            ARouter.getInstance().destroy();
        } catch (InitException notYet) {
            // the first test of the run
        }
        super.onCreate();

        TestSupport.server().clear();
        // HttpExcutor refuses a request that repeats one of the last 44 seconds or one still in
        // flight: forget those the last test left.
        HttpExcutor.getInstance().cancel(this);
        SPDao.init(this);
        HttpApiConfig.setEnvType(EnvType.ENV_SELF);
        HttpApiConfig.setEnvCustomHost(TestSupport.server().url());
        HttpCall.setToken(null);
        try {
            Method initMainProcess = AppInstance.class.getDeclaredMethod("initMainProcess");
            initMainProcess.setAccessible(true);
            initMainProcess.invoke(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }

        // The device's camera (Robolectric's camera shadows): one front camera, for the screens that use CameraX.
        CameraCharacteristics front = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics camera = Shadow.extract(front);
        camera.set(CameraCharacteristics.LENS_FACING, CameraMetadata.LENS_FACING_FRONT);
        camera.set(CameraCharacteristics.SENSOR_ORIENTATION, 270);
        camera.set(CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL, CameraMetadata.INFO_SUPPORTED_HARDWARE_LEVEL_LIMITED);
        Size size = new Size(320, 240);
        // Its sizes by the camera's own format numbers: YUV, PRIVATE and BLOB (JPEG).
        camera.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, size).addOutputSize(ImageFormat.PRIVATE, size).addOutputSize(0x21, size).build());
        shadowOf((CameraManager) getSystemService(CAMERA_SERVICE)).addCamera("1", front);

        // As on a device, binding the step counter (the main page does) connects to the service.
        Intent steps = new Intent(this, StepCountService.class);
        shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(steps, steps.getComponent(),
                Robolectric.setupService(StepCountService.class).onBind(steps));
    }

    private void startProviders() {
        try {
            ProviderInfo[] providers = getPackageManager()
                    .getPackageInfo(getPackageName(), PackageManager.GET_PROVIDERS).providers;
            for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                getContentResolver().acquireContentProviderClient(provider.authority).close();
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Activity> activitiesOf(BaseAppManager manager) {
        try {
            Field activities = BaseAppManager.class.getDeclaredField("mActivities");
            activities.setAccessible(true);
            return (List<Activity>) activities.get(manager);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void forget(Class<?> singleton, String field) {
        try {
            Field f = singleton.getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, f.getType() == int.class ? (Object) 0 : null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
