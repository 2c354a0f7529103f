package com.iot.alarm.application.bean;

/**
 * One row of the push language list: its name and whether it is the gateway's current language.
 */
public class Language {
    private String name;
    private boolean choose;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }
}
