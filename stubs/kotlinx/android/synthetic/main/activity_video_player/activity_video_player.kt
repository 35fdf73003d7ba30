// Stand-in for the kotlin-android-extensions view accessors of layout activity_video_player: each property finds its view by id.
package kotlinx.android.synthetic.main.activity_video_player

import android.app.Activity
import android.widget.VideoView
import com.aldemex.wyguide.R

val Activity.video_view: VideoView get() = findViewById<VideoView>(R.id.video_view)!!
