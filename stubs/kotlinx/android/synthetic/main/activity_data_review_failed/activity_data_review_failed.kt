// Stand-in for the kotlin-android-extensions view accessors of layout activity_data_review_failed: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_data_review_failed

import android.app.Activity
import android.widget.EditText
import android.widget.TextView
import com.aldemex.wyguide.R

val Activity.text_reason: TextView get() = findViewById<TextView>(R.id.text_reason)!!
val Activity.text_choose: TextView get() = findViewById<TextView>(R.id.text_choose)!!
val Activity.edit_content: EditText get() = findViewById<EditText>(R.id.edit_content)!!
val Activity.text_count: TextView get() = findViewById<TextView>(R.id.text_count)!!
val Activity.text_cancel: TextView get() = findViewById<TextView>(R.id.text_cancel)!!
val Activity.text_confirm: TextView get() = findViewById<TextView>(R.id.text_confirm)!!
