/*
 * Collects one line of text and hands it back to the calling activity as the PLANT extra with
 * RESULT_OK, then finishes. The submit button stays disabled while the field is empty.
 */
package com.norronex.activity.register;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

public class InputPlantNameActivity extends BaseActivity {

    private Button rightBtn;

    private EditText nicknameEt;

    public final static String PLANT = "plant";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_plant_name);
        setTitle("补充资料");
        setRightBtnText(R.string.btn_submit);
        rightBtn = (Button) findViewById(R.id.btn_right);
        nicknameEt = (EditText) findViewById(R.id.nicknameEt);
        // Starts disabled because afterTextChanged runs only on edits, not for the empty field at
        // launch.
        rightBtn.setEnabled(false);
        nicknameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any character, including a space, enables submit, since only the length is
                // tested.
                rightBtn.setEnabled(s.length() != 0);
            }
        });
    }

    @Override
    public void onRightBtnClick(View view) {
        Intent intent = new Intent();
        // The text is returned untrimmed under the key "plant", which the caller reads in its
        // result callback.
        intent.putExtra(PLANT, nicknameEt.getText().toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
