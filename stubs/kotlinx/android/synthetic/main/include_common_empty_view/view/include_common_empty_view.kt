// Stand-in for the kotlin-android-extensions view accessors of layout include_common_empty_view: each property finds its view by id.
package kotlinx.android.synthetic.main.include_common_empty_view.view

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aldemex.wyguide.R

val View.layout_root_empty: LinearLayout get() = findViewById<LinearLayout>(R.id.layout_root_empty)!!
val View.image_empty: ImageView get() = findViewById<ImageView>(R.id.image_empty)!!
val View.text_empty_tip: TextView get() = findViewById<TextView>(R.id.text_empty_tip)!!
