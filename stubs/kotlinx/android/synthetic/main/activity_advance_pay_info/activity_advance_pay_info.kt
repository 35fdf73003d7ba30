// Stand-in for the kotlin-android-extensions view accessors of layout activity_advance_pay_info: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_advance_pay_info

import android.app.Activity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import com.aldemex.wyguide.R

/**
 * Each access looks the view up again and throws if it is absent; real synthetic accessors cache
 * views and return null.
 */
val Activity.title_bar: FrameLayout get() = findViewById<FrameLayout>(R.id.title_bar)!!
val Activity.text_house_info: TextView get() = findViewById<TextView>(R.id.text_house_info)!!
val Activity.text_account_book_value: TextView get() = findViewById<TextView>(R.id.text_account_book_value)!!
val Activity.text_balance: TextView get() = findViewById<TextView>(R.id.text_balance)!!
val Activity.text_contact: TextView get() = findViewById<TextView>(R.id.text_contact)!!
val Activity.et_contact_value: EditText get() = findViewById<EditText>(R.id.et_contact_value)!!
val Activity.et_phone_value: EditText get() = findViewById<EditText>(R.id.et_phone_value)!!
val Activity.text_number: TextView get() = findViewById<TextView>(R.id.text_number)!!
val Activity.et_pay_money: EditText get() = findViewById<EditText>(R.id.et_pay_money)!!
val Activity.text_next: TextView get() = findViewById<TextView>(R.id.text_next)!!
