/*
 * Robolectric test of the house list. It logs a user in, gives a canned answer for the customer
 * houses endpoint, launches ContactsHouseActivity and waits for the house row. It then checks that
 * the building heading shows and that the parsed answer is kept in SharedPreferenceDao. Finally,
 * tapping the house must open ContactsUsersActivity with its code, and the search button must open
 * ResidentSearchActivity.
 */
package com.norronex.activity.common.team;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.aldemex.wyguide.R;
import com.norronex.activity.common.resident.ResidentSearchActivity;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactsHouseActivityTest {

    @Test
    public void theHousesAreListedByBuildingKeptAndOneOpensItsContacts() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/api/norronex/customer/all/houses", "{\"code\": 0, \"result\": [{\"building\": \"1栋\","
                + " \"houses\": [{\"code\": \"H1\", \"name\": \"1-101\", \"property_status\": \"自住\"}]}]}");

        Activity houses = launch(new Intent(RuntimeEnvironment.getApplication(), ContactsHouseActivity.class));
        // The row text joins the house name with its property_status in full-width parentheses:
        // name 1-101 and status 自住 give "1-101（自住）". The wait ends only once that exact form is on
        // screen.
        waitFor(() -> text(houses).contains("1-101（自住）"));

        assertTrue(text(houses), text(houses).contains("1栋"));
        // The stored copy is read back through SharedPreferenceDao, so this checks that the answer
        // was saved, not only drawn.
        assertEquals("H1", SharedPreferenceDao.getInstance().getGridHouses().getResult().get(0).houses.get(0).code);
        ListView list = houses.findViewById(R.id.resident_grid_listview);
        // The click goes to position 1, the row that carries house H1 in this one-building list.
        // The assertion on houseCode below confirms that H1 is the code the row hands on.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Activity contacts = next();
        assertTrue(String.valueOf(contacts), contacts instanceof ContactsUsersActivity);
        assertEquals("H1", contacts.getIntent().getStringExtra("houseCode"));

        // The list screen stays usable after the contacts screen was started, so its search button
        // is clicked on it directly.
        click(houses, "搜索");
        assertTrue(String.valueOf(houses), next() instanceof ResidentSearchActivity);
    }
}
