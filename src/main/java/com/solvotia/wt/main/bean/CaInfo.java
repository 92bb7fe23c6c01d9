/*
 * Holds the data for a CA step of account opening: identity number, phone, account guid, protocol
 * addresses and a pdf id, and a video text. All values are strings with plain accessors and no
 * checks.
 */
package com.solvotia.wt.main.bean;

public class CaInfo {

    /**
     * id_card	string	开户身份证信息
     * phone	string	开户手机号码
     * guid	string	账号guid
     * protocol_url	string	CA 协议內容地址
     * pdf_id	string	CA pdf协议 id
     * protocol_gdca_url	string	广发证书协议阅读地址
     * video_txt	string	视频语音文本
     */

    private String id_card;
    /**
     * id_card and phone hold personal data as plain text and no method masks them, so anything
     * that logs or displays the bean shows them in full.
     */
    private String phone;
    private String guid;
    /**
     * Both protocol addresses and pdf_id are stored as given; nothing here checks that they are
     * well-formed.
     */
    private String protocol_url;
    private String pdf_id;
    private String protocol_gdca_url;
    private String video_txt;


    public String getGuid() {
        return guid;
    }

    public String getId_card() {
        return id_card;
    }

    public String getPdf_id() {
        return pdf_id;
    }

    public String getPhone() {
        return phone;
    }

    public String getProtocol_gdca_url() {
        return protocol_gdca_url;
    }

    public String getProtocol_url() {
        return protocol_url;
    }

    public String getVideo_txt() {
        return video_txt;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public void setId_card(String id_card) {
        this.id_card = id_card;
    }

    public void setPdf_id(String pdf_id) {
        this.pdf_id = pdf_id;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProtocol_gdca_url(String protocol_gdca_url) {
        this.protocol_gdca_url = protocol_gdca_url;
    }

    public void setProtocol_url(String protocol_url) {
        this.protocol_url = protocol_url;
    }

    public void setVideo_txt(String video_txt) {
        this.video_txt = video_txt;
    }
}
