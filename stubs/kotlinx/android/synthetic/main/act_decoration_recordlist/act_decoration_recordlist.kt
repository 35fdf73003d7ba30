// Stand-in for the kotlin-android-extensions view accessors of layout act_decoration_recordlist: each property finds its view by id.
package kotlinx.android.synthetic.main.act_decoration_recordlist

import android.app.Activity
import androidx.viewpager.widget.ViewPager
import com.aldemex.wyguide.R
import com.flyco.tablayout.SlidingTabLayout

val Activity.tab_layout: SlidingTabLayout get() = findViewById<SlidingTabLayout>(R.id.tab_layout)!!
val Activity.contentViewPager: ViewPager get() = findViewById<ViewPager>(R.id.contentViewPager)!!
