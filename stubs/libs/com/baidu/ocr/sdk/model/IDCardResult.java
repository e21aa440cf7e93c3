// Stands in for the Baidu OCR SDK's IDCardResult: the fields read from one side of an ID card.
package com.baidu.ocr.sdk.model;

import org.json.JSONObject;

public class IDCardResult {
    private final String idCardSide;
    private final Word name;
    private final Word idNumber;
    private final Word address;
    private final Word signDate;
    private final Word expiryDate;
    private final Word issueAuthority;

    /** Fields absent from the JSON stay null, as the SDK leaves fields it did not find. */
    public IDCardResult(String idCardSide, JSONObject json) {
        this.idCardSide = idCardSide;
        name = word(json, "name");
        idNumber = word(json, "idNumber");
        address = word(json, "address");
        signDate = word(json, "signDate");
        expiryDate = word(json, "expiryDate");
        issueAuthority = word(json, "issueAuthority");
    }

    private static Word word(JSONObject json, String key) {
        return json.has(key) ? new Word(json.optString(key)) : null;
    }

    public String getIdCardSide() {
        return idCardSide;
    }

    public Word getName() {
        return name;
    }

    public Word getIdNumber() {
        return idNumber;
    }

    public Word getAddress() {
        return address;
    }

    public Word getSignDate() {
        return signDate;
    }

    public Word getExpiryDate() {
        return expiryDate;
    }

    public Word getIssueAuthority() {
        return issueAuthority;
    }
}
