// Stand-in for the game screen that Play starts: the bubble-shooter game itself is not part of
// this code base, so this is a plain, empty Activity.
package com.Ixnevel.bubbleshooter;

import android.app.Activity;

public class FrozenBubble extends Activity {
}
