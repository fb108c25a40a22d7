// Stand-in for the YiLan video feed page (not served by any registry): an empty page.
package com.yilan.sdk.ui.video.feedsytle;

import android.support.v4.app.Fragment;

public class VideoFeedFragment extends Fragment {
}
