// Stand-in for the Baidu OCR SDK's model.Word: one recognised text, printed by toString().
package com.baidu.ocr.sdk.model;

public class Word {
    private final String words;

    Word(String words) {
        this.words = words;
    }

    @Override
    public String toString() {
        return words;
    }
}
