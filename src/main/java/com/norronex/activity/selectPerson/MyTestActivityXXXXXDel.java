/*
 * Screen with a single text view. Tapping it opens SelectPersonHomeActivity with the current
 * selection under "selected_person" and request code 10086. A RESULT_OK reply replaces the
 * selection and shows it through the list's toString.
 */
package com.norronex.activity.selectPerson;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.norronex.retrofit.result.ContactStaffBean;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

public class MyTestActivityXXXXXDel extends AppCompatActivity {

    private TextView textView;
    private ArrayList<ContactStaffBean> selectedPersons;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_test);

        textView = findViewById(R.id.test);

        textView.setOnClickListener(view -> {
            Intent intent = new Intent(MyTestActivityXXXXXDel.this, SelectPersonHomeActivity.class);
            // On the first tap selectedPersons is still null, so the extra carries null.
            intent.putExtra("selected_person", selectedPersons);
            startActivityForResult(intent, 10086);
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result is accepted on RESULT_OK alone, since requestCode is not checked.
        if (resultCode == RESULT_OK) {
            selectedPersons = (ArrayList<ContactStaffBean>) data.getSerializableExtra("selected_person");
            textView.setText(selectedPersons.toString());
        }
    }
}
