// Stand-in for the Baidu OCR SDK's model.IDCardParams: the picture and side to recognise.
package com.baidu.ocr.sdk.model;

import java.io.File;

public class IDCardParams {
    File imageFile;
    String idCardSide;
    boolean detectDirection;
    int imageQuality;

    public void setImageFile(File file) { imageFile = file; }
    public void setIdCardSide(String side) { idCardSide = side; }
    public void setDetectDirection(boolean detect) { detectDirection = detect; }
    public void setImageQuality(int quality) { imageQuality = quality; }
    public File getImageFile() { return imageFile; }
    public String getIdCardSide() { return idCardSide; }
}
