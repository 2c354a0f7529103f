// Stand-in for the device-cloud SDK: the kind of account name a password reset is for.
package com.gizwits.gizwifisdk.enumration;

public enum GizUserAccountType {
    GizUserPhone, GizUserEmail
}
