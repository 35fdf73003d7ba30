/*
 * Robolectric tests of the resident screens: a resident's detail in a house and the editors it
 * opens for remark, tags, identity and parking spaces, plus the house list with search, sign-in
 * and invitations. Each test registers fake server answers by method and path, drives the screens
 * by taps and text, then checks what was sent. Results going back to a screen that started another
 * are handed over by hand through the shadow's receiveResult. The dictionary stored by
 * keepTheDictionary pairs names with state numbers, so picking 家属 sends state 2.
 */
package com.norronex.activity.common.resident;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.aldemex.wyguide.R;
import com.google.gson.Gson;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.CommonDict;
import com.norronex.http.response.ResidentsResponse;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ResidentDetailActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theResidentsDetailIsShownAndTheRemarkIsEditedOnTheServer() throws Exception {
        // The detail loads from three endpoints: the house, its parking and plates, and the
        // resident's tags. Each part appears on its own.
        server().answer("GET", "/api/norronex/customer/5/house/H1", "{\"code\": 0, \"result\": {\"house_name\": \"东湖花园1-101\","
                + " \"user_remark\": \"养了一只狗\", \"identity_display_name\": \"业主\", \"intake_status_display_name\": \"已入住\"}}");
        server().answer("GET", "/api/norronex/customer/5/house/H1/parkingAndLicense", "{\"code\": 0, \"result\": {\"parking_spaces\": [], \"license_plates\": [{\"name\": \"粤B12345\"}]}}");
        server().answer("GET", "/api/norronex/customer/5/tags", "{\"code\": 0, \"result\": [{\"id\": 3, \"name\": \"热心\"}]}");
        server().answer("PUT", "/api/norronex/customer/5/remark", "{\"code\": 0}");
        ResidentsResponse.Resident resident = new ResidentsResponse.Resident();
        resident.id = 5;
        resident.name = "王芳";

        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), ResidentDetailActivity.class)
                .putExtra(ResidentDetailActivity.INTENT_RESIDENT, resident).putExtra(ResidentDetailActivity.INTENT_HOUSE_CODE, "H1"));
        // All three answers must have landed before tapping, hence one wait covering the remark,
        // the tag and the plate.
        waitFor(() -> text(detail).contains("养了一只狗") && text(detail).contains("热心") && text(detail).contains("粤B12345"));
        assertTrue(text(detail), text(detail).contains("东湖花园1-101") && text(detail).contains("业主"));

        click(detail, "养了一只狗");
        Activity remark = next();
        assertTrue(String.valueOf(remark), remark instanceof ResidentRemarkActivity);
        ((com.norronex.commonview.Textarea) remark.findViewById(R.id.et_remark)).setText("  养了两只狗 ");
        remark.findViewById(R.id.btn_right).performClick();
        waitFor(remark::isFinishing);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("PUT")).findFirst().get();
        // The body is URL-encoded, so it is decoded before comparing.
        assertEquals("remark=养了两只狗", URLDecoder.decode(sent.body, "UTF-8"));
        // The remark screen's result is not delivered to the detail on its own here. Passing its
        // result code and intent to the detail's pending request makes the detail show the new
        // remark.
        shadowOf(detail).receiveResult(shadowOf(detail).getNextStartedActivityForResult().intent,
                shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        assertTrue(text(detail), text(detail).contains("养了两只狗"));
    }

    @Test
    public void aBlankRemarkIsRefused() {
        // Started with an empty remark, saving must leave the screen open and send no PUT.
        Activity remark = launch(new Intent(RuntimeEnvironment.getApplication(), ResidentRemarkActivity.class)
                .putExtra("id", 5).putExtra("remark", ""));

        remark.findViewById(R.id.btn_right).performClick();

        assertTrue(!remark.isFinishing());
        assertEquals(0, server().requests().stream().filter(r -> r.method.equals("PUT")).count());
    }

    @Test
    public void theResidentsTagsIdentityAndCarportsAreEditedFromTheDetail() {
        server().answer("GET", "/api/norronex/customer/tags", "{\"code\": 0, \"result\": [{\"type\": \"性格\","
                + " \"tags\": [{\"id\": 3, \"name\": \"热心\"}, {\"id\": 4, \"name\": \"安静\"}]}]}");
        server().answer("PUT", "/api/norronex/customer/5/tags", "{\"code\": 0}");
        server().answer("PUT", "/api/norronex/customer/5/house/H1/identity", "{\"code\": 0}");
        server().answer("POST", "/api/norronex/customer/5/house/H1/parking", "{\"code\": 0}");
        Activity detail = openDetail();

        click(detail, "热心");
        Activity tags = next();
        waitFor(() -> text(tags).contains("安静"));
        // Tag 3 is already checked because it is the resident's current tag from the detail. Each
        // check box is found by its tag id, which is set as the view's tag.
        assertTrue(((CheckBox) tags.findViewById(R.id.content_layout).findViewWithTag(3)).isChecked());
        ((CheckBox) tags.findViewById(R.id.content_layout).findViewWithTag(4)).performClick();
        click(tags, "保存");
        waitFor(tags::isFinishing);
        // The saved body is JSON holding both ids: the preset 3 and the newly checked 4.
        assertEquals("{\"ids\":[3,4]}", sent("PUT", "/api/norronex/customer/5/tags").body);

        click(detail, "住户身份");
        Activity identity = next();
        click(identity, "家属");
        click(identity, "保存");
        waitFor(identity::isFinishing);
        // 家属 has state 2 in the stored dictionary, so the form body carries status=2 while the
        // result extra carries the name.
        assertTrue(sent("PUT", "/api/norronex/customer/5/house/H1/identity").body.contains("status=2"));
        assertEquals("家属", shadowOf(identity).getResultIntent().getStringExtra("type"));

        click(detail, "车位");
        Activity carports = next();
        click(carports, "添加车位");
        ((EditText) ((ViewGroup) carports.findViewById(R.id.car_layout)).getChildAt(0).findViewById(R.id.et_car)).setText("B2-018");
        click(carports, "保存");
        waitFor(carports::isFinishing);
        assertTrue(sent("POST", "/api/norronex/customer/5/house/H1/parking").body.contains("B2-018"));
    }

    @Test
    public void aRowAddedAfterARemovedCarportStartsEmpty() {
        server().answer("POST", "/api/norronex/customer/5/house/H1/parking", "{\"code\": 0}");
        Activity carports = launch(new Intent(RuntimeEnvironment.getApplication(), ResidentCarportActivity.class).putExtra("id", 5)
                .putExtra("houseCode", "H1").putStringArrayListExtra("car", new ArrayList<>(Arrays.asList("B2-017", "B2-018"))));

        ((ViewGroup) carports.findViewById(R.id.car_layout)).getChildAt(0).findViewById(R.id.iv_remove).performClick();
        // Row 0 held B2-017; after its removal a new row is added, which must not bring back the
        // removed value.
        click(carports, "添加车位");
        click(carports, "保存");
        waitFor(carports::isFinishing);
        String body = sent("POST", "/api/norronex/customer/5/house/H1/parking").body;
        // Occurrences are counted by splitting. A body holding B2-018 once splits into two pieces,
        // giving 1; a new row that kept B2-017 would make it 2.
        assertEquals(body, 1, body.split("B2-01").length - 1);
    }

    @Test
    public void tagsAreNotSavedBeforeTheirListHasLoaded() {
        // The tag list request fails with status 500, so the screen never gets its list.
        server().answer("GET", "/api/norronex/customer/tags", 500, "{}");
        Activity tags = launch(new Intent(RuntimeEnvironment.getApplication(), ResidentTagsActivity.class).putExtra("id", 5)
                .putIntegerArrayListExtra("tagIds", new ArrayList<>(Arrays.asList(3))));
        // The first GET marks that loading has run and failed before saving is tried.
        waitFor(() -> server().requests().stream().filter(r -> r.path.equals("/api/norronex/customer/tags")).count() == 1);

        click(tags, "保存");
        // Saving without a list leads to a second GET of the list and to no PUT.
        waitFor(() -> server().requests().stream().filter(r -> r.path.equals("/api/norronex/customer/tags")).count() == 2);
        assertFalse(server().requests().stream().anyMatch(r -> r.method.equals("PUT")));
    }

    @Test
    public void theHouseListSearchesResidentsAndAHouseIsSignedAndInvitedTo() throws Exception {
        // The invite screen's identities come from the stored dictionary, so the dictionary is
        // stored before the screens open.
        keepTheDictionary();
        server().answer("GET", "/api/norronex/customer/all/houses", "{\"code\": 0, \"result\": [{\"building\": \"1栋\","
                + " \"houses\": [{\"code\": \"H1\", \"name\": \"1-101\"}]}]}");
        server().answer("GET", "/api/norronex/customer/customers", "{\"code\": 0, \"result\": [{\"house\": \"1-101\", \"house_code\": \"H1\","
                + " \"customers\": [{\"id\": 5, \"name\": \"王芳\"}]}]}");
        server().answer("GET", "/api/norronex/customer/house/H1/customers/keeper", "{\"code\": 0, \"result\": {\"project_name\": \"东湖花园\","
                + " \"unit_name\": \"1栋\", \"house_number\": \"101\", \"customers\": [{\"id\": 5, \"name\": \"王芳\"}]}}");
        server().answer("POST", "/api/norronex/customer/H1/sign", "{\"code\": 0}");
        server().answer("POST", "/api/norronex/invite/codes", "{\"code\": 0, \"result\": {\"code\": \"INV-1\", \"house_name\": \"东湖花园1栋101\", \"expire\": 1700000000}}");
        Activity houses = launch(new Intent(RuntimeEnvironment.getApplication(), ResidentListActivity.class));
        waitFor(() -> text(houses).contains("1-101"));

        // The house list's right button opens the search screen.
        houses.findViewById(R.id.btn_right).performClick();
        Activity search = next();
        ((EditText) search.findViewById(R.id.et_search)).setText("王芳");
        click(search, "搜索");
        waitFor(() -> text(search).contains("1-101"));
        // The search text travels in the query string as query=王芳, compared after URL decoding.
        assertEquals("query=王芳", URLDecoder.decode(sent("GET", "/api/norronex/customer/customers").query, "UTF-8"));

        click(houses, "1-101");
        Activity house = next();
        waitFor(() -> text(house).contains("王芳"));
        // The leading newline lets the check catch a line reading only right, even when it is the
        // very first line.
        assertFalse(text(house), ("\n" + text(house)).contains("\nright\n"));
        click(house, "签到");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/api/norronex/customer/H1/sign")));
        click(house, "邀请");
        Activity invite = next();
        assertTrue(text(invite), text(invite).contains("东湖花园1栋101"));
        click(invite, "家属");
        click(invite, "下一步");
        Activity code = next();
        waitFor(() -> text(code).contains("东湖花园1栋101"));
        // Choosing 家属 sends invitee_identity=2, its state in the stored invite_identity list.
        assertTrue(sent("POST", "/api/norronex/invite/codes").body.contains("invitee_identity=2"));
        click(code, "分享");
        // Share starts an activity in the package the test names, recorded by the application's
        // shadow.
        assertEquals("com.tencent.mm", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getPackageName());
    }

    /**
     * Registers the three answers the detail loads from, with identity 1, one plate and tag 3. It
     * then opens the detail for resident 5 in house H1 and returns once all three parts are shown.
     */
    private static Activity openDetail() {
        server().answer("GET", "/api/norronex/customer/5/house/H1", "{\"code\": 0, \"result\": {\"house_name\": \"东湖花园1-101\","
                + " \"identity\": 1, \"identity_display_name\": \"业主\"}}");
        server().answer("GET", "/api/norronex/customer/5/house/H1/parkingAndLicense", "{\"code\": 0, \"result\": {\"parking_spaces\": [],"
                + " \"license_plates\": [{\"id\": 1, \"name\": \"粤B12345\"}]}}");
        server().answer("GET", "/api/norronex/customer/5/tags", "{\"code\": 0, \"result\": [{\"id\": 3, \"name\": \"热心\"}]}");
        keepTheDictionary();
        ResidentsResponse.Resident resident = new ResidentsResponse.Resident();
        resident.id = 5;
        resident.name = "王芳";
        Activity detail = launch(new Intent(RuntimeEnvironment.getApplication(), ResidentDetailActivity.class)
                .putExtra(ResidentDetailActivity.INTENT_RESIDENT, resident).putExtra(ResidentDetailActivity.INTENT_HOUSE_CODE, "H1"));
        waitFor(() -> text(detail).contains("业主") && text(detail).contains("热心") && text(detail).contains("粤B12345"));
        return detail;
    }

    /**
     * The identities and intake statuses that the login keeps.
     */
    private static void keepTheDictionary() {
        // Each entry pairs a state number with its name: house identities 1 and 2, intake status
        // 1, and invite identity 2.
        SharedPreferenceDao.getInstance().putCommonDict(new Gson().fromJson("{\"house_identity\": [{\"state\": 1, \"name\": \"业主\"},"
                + " {\"state\": 2, \"name\": \"家属\"}], \"house_intake_status\": [{\"state\": 1, \"name\": \"已入住\"}],"
                + " \"invite_identity\": [{\"state\": 2, \"name\": \"家属\"}]}", CommonDict.class));
    }

    /**
     * get() on an empty match throws, so a request that was never sent fails the test right here.
     */
    private static ApiServer.Request sent(String method, String path) {
        return server().requests().stream().filter(r -> r.method.equals(method) && r.path.equals(path)).findFirst().get();
    }
}
