package scratch;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import com.norronex.TestSupport;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Before
    public void login() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        TestSupport.logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    private void report(String name, java.util.function.Supplier<Activity> a) {
        System.out.println("===== " + name);
        try {
            Activity act = a.get();
            for (int i = 0; i < 20; i++) { ShadowLooper.idleMainLooper(); try { Thread.sleep(50); } catch (InterruptedException e) {} }
            System.out.println("ACT " + act);
            if (act != null) System.out.println("TEXT " + TestSupport.text(act).replace('\n', '|'));
        } catch (Throwable t) {
            System.out.println("THROW " + t);
            Throwable c = t; while (c.getCause() != null) c = c.getCause();
            System.out.println("ROOT " + c);
            for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.norronex") || e.getClassName().startsWith("com.aldemex")) { System.out.println("  at " + e); }
        }
        System.out.println("REQ " + TestSupport.server().requests());
        System.out.println("TOAST " + TestSupport.toast());
    }

    private Activity l(String cls) {
        try { return TestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), Class.forName(cls))); } catch (ClassNotFoundException e) { throw new RuntimeException(e); }
    }

    @Test public void i1() { report("I1", () -> TestSupport.open("/common/checkin/manager")); }
    @Test public void i2() { report("I2", () -> TestSupport.open("/common/bind/error")); }
    @Test public void j1() { report("J1", () -> TestSupport.open("/common/camera")); }
    @Test public void j1b() { report("J1b", () -> TestSupport.open("/common/camera_new")); }
    @Test public void j2() { report("J2", () -> TestSupport.open("/common/qrcode")); }
    @Test public void j3() { report("J3", () -> l("com.norronex.activity.user.FaceVerifyActivity")); }
    @Test public void j3b() { report("J3b", () -> l("com.norronex.activity.common.web.HandleFaceVerifyActivity")); }
    @Test public void k1() { report("K1", () -> TestSupport.open("/user/knowledge/list")); }
    @Test public void k2() { report("K2", () -> TestSupport.open("/common/knowledge")); }
    @Test public void k3() { report("K3", () -> TestSupport.open("/security/qa/list")); }
    @Test public void k4() { report("K4", () -> TestSupport.open("/common/sill/manager")); }
    @Test public void k5() { report("K5", () -> TestSupport.open("/common/promotion/manager")); }
    @Test public void k6() { report("K6", () -> l("com.norronex.activity.stepcount.StepCountMainActivity")); }
    @Test public void k7() { report("K7", () -> l("com.norronex.activity.newRegister.invite.ShareInviteQrCodeActivity")); }
    @Test public void l1() { report("L1", () -> TestSupport.open("/user/calendar/list")); }
    @Test public void n1() { report("N1", () -> l("com.norronex.activity.elderlynew.ElderlyActivity")); }
    @Test public void n1b() { report("N1b", () -> l("com.norronex.activity.elderly.ElderlyActivity")); }
}
