// Stand-in for the game engine's activity: shows a plain view where the game would render.
package com.xzg.x3dgame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

public class X3DGameActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(new FrameLayout(this));
    }
}
