/*
 * Serializable holder of three version strings: cc3200_version, kernel_3518e_version and
 * show_version.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class DDMVersion implements Serializable {

    /**
     * These fields have package access, so same-package code can set them directly; because no
     * serialVersionUID is declared, changing them alters the default serialized form.
     */
    String cc3200_version;
    String kernel_3518e_version;
    String show_version;

    public String getCc3200_version() {
        return cc3200_version;
    }

    public void setCc3200_version(String cc3200_version) {
        this.cc3200_version = cc3200_version;
    }

    public String getKernel_3518e_version() {
        return kernel_3518e_version;
    }

    public void setKernel_3518e_version(String kernel_3518e_version) {
        this.kernel_3518e_version = kernel_3518e_version;
    }

    public String getShow_version() {
        return show_version;
    }

    public void setShow_version(String show_version) {
        this.show_version = show_version;
    }
}
