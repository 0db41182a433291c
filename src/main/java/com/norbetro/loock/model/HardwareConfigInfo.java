/*
 * Serializable set of int settings for a device's hardware configuration, with a getter and setter
 * for each. Two fields are reached through accessors whose names differ from the field names.
 * Field-based JSON mapping such as Gson therefore uses push_app_time and report_time, while
 * bean-style code sees app_push_time and phone_push_time.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class HardwareConfigInfo implements Serializable {

    /**
     * Every field defaults to 0 until it is set, and no setter checks ranges.
     */
    private int open_body_detection;
    private int pir_sensitivity;
    private int report_time;
    private int push_app_time;
    private int is_open_face_detect;
    private int is_open_near_light;
    private int is_open_push;
    private int is_report_open;
    private int open_gestures_recognition;
    private int is_open_device_warn;

    public int getOpen_body_detection() {
        return open_body_detection;
    }

    public void setOpen_body_detection(int open_body_detection) {
        this.open_body_detection = open_body_detection;
    }

    public int getPir_sensitivity() {
        return pir_sensitivity;
    }

    public void setPir_sensitivity(int pir_sensitivity) {
        this.pir_sensitivity = pir_sensitivity;
    }

    /**
     * Reads push_app_time; its setter is named setPush_app_time, so the getter and setter names of
     * this pair do not match.
     */
    public int getApp_push_time() {
        return push_app_time;
    }

    public void setPush_app_time(int push_app_time) {
        this.push_app_time = push_app_time;
    }

    /**
     * Reads report_time, which the setter below also writes; no field is named phone_push_time.
     */
    public int getPhone_push_time() {
        return report_time;
    }
    public void setPhone_push_time(int phone_push_time) {
        this.report_time = phone_push_time;
    }

    public int getIs_open_face_detect() {
        return is_open_face_detect;
    }

    public void setIs_open_face_detect(int is_open_face_detect) {
        this.is_open_face_detect = is_open_face_detect;
    }

    public int getIs_open_near_light() {
        return is_open_near_light;
    }

    public void setIs_open_near_light(int is_open_near_light) {
        this.is_open_near_light = is_open_near_light;
    }

    public int getIs_open_push() {
        return is_open_push;
    }

    public void setIs_open_push(int is_open_push) {
        this.is_open_push = is_open_push;
    }

    public int getIs_report_open() {
        return is_report_open;
    }

    public void setIs_report_open(int is_report_open) {
        this.is_report_open = is_report_open;
    }

    public int getOpen_gestures_recognition() {
        return open_gestures_recognition;
    }

    public void setOpen_gestures_recognition(int open_gestures_recognition) {
        this.open_gestures_recognition = open_gestures_recognition;
    }

    public int getIs_open_device_warn() {
        return is_open_device_warn;
    }

    public void setIs_open_device_warn(int is_open_device_warn) {
        this.is_open_device_warn = is_open_device_warn;
    }
}
