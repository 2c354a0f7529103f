// Stand-in for the camera P2P SDK's media player: only the context slot handed to p2pInit.
package com.p2p.core;

import android.content.Context;

public class MediaPlayer {
    public static Context mContext;
}
