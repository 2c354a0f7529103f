/*
 * Compares device lists by their toString text.
 */
package com.iot.alarm.application.utils;

import com.iot.alarm.application.bean.BaseChildsDevice;

import java.util.List;

public class ListUtils {
    public static boolean isEqual(List<BaseChildsDevice> oldList, List<BaseChildsDevice> newList) {
        // Checks one direction only: true when every old element's text appears somewhere in
        // newList, so old [A,B] against new [B,A,C] gives true; an empty oldList gives true.
        for (int i = 0; i < oldList.size(); i++) {
            for (int j = 0; j < newList.size(); j++) {
                if (oldList.get(i).toString().equals(newList.get(j).toString())) {
                    //相同
                    break;
                } else if (j == newList.size() - 1 && !oldList.get(i).toString().equals(newList.get(j).toString())) {
                    //不相同
                    return false;
                }
            }
        }
        return true;
    }
}
