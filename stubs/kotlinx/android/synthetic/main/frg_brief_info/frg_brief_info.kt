// Stand-in for the kotlin-android-extensions view accessors of layout frg_brief_info: each property finds its view by id.
package kotlinx.android.synthetic.main.frg_brief_info

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aldemex.baseui.widget.SmartRefreshLayout
import com.aldemex.wyguide.R

val Fragment.recycler_info: RecyclerView get() = view!!.findViewById<RecyclerView>(R.id.recycler_info)!!
val Fragment.refresh_layout: SmartRefreshLayout get() = view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout)!!
