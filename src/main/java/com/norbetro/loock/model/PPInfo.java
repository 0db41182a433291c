/*
 * Bundles the privacy-policy and user-agreement links (HTML and PDF) with their versions, plus
 * display texts, all as public strings.
 */
package com.norbetro.loock.model;

import java.io.Serializable;

public class PPInfo implements Serializable{
    //隐私协议h5地址
    public String privacyHtmlUrl;


    //隐私协议pdf地址
    public String privacyPdfUrl;


    //隐私政策版本号
    public String privacyVer;


    //协议协议h5地址
    public String agreementHtmlUrl;


    //协议协议pdf地址
    public String agreementPdfUrl;


    //协议协议版本号
    public String agreementVer;
    
    public String agreeName;
    public String priName;
    public String productName;
    public String dlgContent;
    /**
     * update_content is set by the constructor, unlike the four fields above it.
     */
    public String update_content;


    /**
     * The only constructor fills seven fields. agreeName, priName, productName and dlgContent stay
     * null until they are assigned directly.
     */
    public PPInfo(String privacyHtmlUrl, String privacyPdfUrl, String privacyVer, String agreementHtmlUrl, String agreementPdfUrl, String agreementVer ,String update_content) {
        this.privacyHtmlUrl =privacyHtmlUrl;
        this.privacyPdfUrl = privacyPdfUrl;
        this.privacyVer = privacyVer;
        this.agreementHtmlUrl = agreementHtmlUrl;
        this.agreementPdfUrl = agreementPdfUrl;
        this.agreementVer = agreementVer;
        this.update_content = update_content;
    }// PPinfo()
}
