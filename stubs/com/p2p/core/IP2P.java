// Stand-in for the camera P2P SDK's P2P event listener, given to P2PHandler.p2pInit. The stand-in
// raises no P2P events, so it has no callbacks.
package com.p2p.core;

public interface IP2P {
}
