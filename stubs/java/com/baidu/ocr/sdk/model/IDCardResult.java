// Stand-in for the Baidu OCR SDK's model.IDCardResult: the fields read from an ID card; a field
// the card does not carry is null.
package com.baidu.ocr.sdk.model;

import java.util.Properties;

public class IDCardResult {
    private final Properties fields;

    public IDCardResult(Properties fields) {
        this.fields = fields;
    }

    private Word word(String key) {
        String value = fields.getProperty(key);
        return value == null ? null : new Word(value);
    }

    public Word getIdNumber() { return word("idNumber"); }
    public Word getName() { return word("name"); }
    public Word getAddress() { return word("address"); }
    public Word getBirthday() { return word("birthday"); }
    public Word getGender() { return word("gender"); }
    public Word getEthnic() { return word("ethnic"); }

    @Override
    public String toString() {
        return "IDCardResult{idNumber=" + getIdNumber() + ", name=" + getName() + ", gender=" + getGender()
                + ", ethnic=" + getEthnic() + ", birthday=" + getBirthday() + ", address=" + getAddress() + "}";
    }
}
