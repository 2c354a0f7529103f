// Stand-in for the camera P2P SDK's settings listener, given to P2PHandler.p2pInit: the answer to
// P2PHandler.checkPassword.
package com.p2p.core;

public interface ISetting {
    /**
     * @param result 9997 password right, 9998 network error (camera not reached), 9999 wrong
     */
    void onCheckPassword(int result);
}
