package com.iot.alarm.application.activity.camera;

import com.p2p.core.IP2P;

/**
 * The camera SDK's P2P event listener, given to P2PHandler.p2pInit. The app reacts to no P2P event.
 */
public class P2PListener implements IP2P {
}
