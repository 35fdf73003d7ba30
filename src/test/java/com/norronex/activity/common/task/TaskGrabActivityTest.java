/*
 * Covers the grab list screen. The first test takes a listed task through its detail screen and
 * the append form to the grab PATCH, then waits for the success screen, which starts from the main
 * thread after the answer arrives. The second test checks that each row's status badge is drawn in
 * the colour the server sent for it.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.ListView;

import com.aldemex.wyguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskGrabActivityTest {

    @Test
    public void aTaskUpForGrabsIsTakenFromItsDetail() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/tasks/grab", "{\"code\": 0, \"result\": [{\"task_no\": \"T1\","
                + " \"business_type_name\": \"维修\", \"desc\": \"厨房水管漏水\", \"address\": \"3栋1单元101\"}]}");
        // Reuses the detail stub with a grab_task operation, so the detail screen offers the grab
        // button.
        server().answer("GET", TaskDetailActivityTest.DETAIL, TaskDetailActivityTest.task("待抢单", "\"grab_task\""));
        server().answer("PATCH", "/api/norronex/tasks/T1/grab", "{\"code\": 0, \"result\": {}}");

        Activity grab = open("/common/task/taskGrab");
        waitFor(() -> text(grab).contains("厨房水管漏水"));
        ((ListView) grab.findViewById(R.id.list)).performItemClick(null, 0, 0);
        Activity detail = next();
        waitFor(() -> text(detail).contains("3栋1单元101"));
        click(detail, detail.getString(R.string.btn_grab));
        // Grabbing goes through the append form, and submitting it unchanged sends the PATCH.
        Activity append = next();
        click(append, append.getString(R.string.btn_submit));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("PATCH")));

        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("PATCH")).findFirst().get();
        assertEquals("/api/norronex/tasks/T1/grab", sent.path);
        // The answer comes on HttpExcutor's thread, then the result screen starts on the main one.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity done = next();
        assertTrue(String.valueOf(done), done instanceof SucHintTaskGrabActivity);
    }

    @Test
    public void eachTaskShowsItsStatusInItsOwnColour() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The two rows get distinct colours, so a badge that reused one colour or ignored
        // status_color would fail.
        server().answer("GET", "/api/norronex/tasks/grab", "{\"code\": 0, \"result\": ["
                + "{\"task_no\": \"T1\", \"desc\": \"厨房水管漏水\", \"status_name\": \"待抢单\", \"status_color\": \"#FF8800\"},"
                + " {\"task_no\": \"T2\", \"desc\": \"楼道灯不亮\", \"status_name\": \"已超时\", \"status_color\": \"#4DB87F\"}]}");

        Activity grab = open("/common/task/taskGrab");
        waitFor(() -> text(grab).contains("楼道灯不亮"));

        ListView list = grab.findViewById(R.id.list);
        // The badge background is a GradientDrawable tinted per row. Its colour is read back as a
        // ColorStateList, and the default colour is compared.
        GradientDrawable first = (GradientDrawable) list.getChildAt(0).findViewById(R.id.tv_status).getBackground();
        GradientDrawable second = (GradientDrawable) list.getChildAt(1).findViewById(R.id.tv_status).getBackground();
        assertEquals(Color.parseColor("#FF8800"), first.getColor().getDefaultColor());
        assertEquals(Color.parseColor("#4DB87F"), second.getColor().getDefaultColor());
    }
}
