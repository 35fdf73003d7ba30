package scratch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
@RunWith(RobolectricTestRunner.class)
public class RouteTest {
    @Test public void t() throws Exception {
        System.out.println("SCAN " + com.alibaba.android.arouter.utils.ClassUtils.getFileNameByPackageName(RuntimeEnvironment.getApplication(), "com.alibaba.android.arouter.routes"));
        Class<?> w = Class.forName("com.alibaba.android.arouter.core.Warehouse");
        java.lang.reflect.Field f = w.getDeclaredField("groupsIndex"); f.setAccessible(true);
        System.out.println("GROUPS " + ((java.util.Map) f.get(null)).keySet());
        try { com.norronex.TestSupport.open("/common/camera"); } catch (Throwable t) { t.printStackTrace(System.out); }
        System.out.println("GROUPS " + ((java.util.Map) f.get(null)).keySet());
        f = w.getDeclaredField("routes"); f.setAccessible(true);
        System.out.println("ROUTES " + ((java.util.Map) f.get(null)).keySet());
    }
}
