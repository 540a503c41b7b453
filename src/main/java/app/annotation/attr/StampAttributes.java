/*
 * Remembers which stamp was chosen last, in memory only: the class has no store name, load or
 * save. Each setter records its stamp and switches stampType, so getStampType tells a caller which
 * getter holds the current choice. Values from an earlier choice stay set after a switch.
 */
package app.annotation.attr;

import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation;

public class StampAttributes {
    /**
     * Starts as UNKNOWN_STAMP and UNKNOWN until one of the setters runs.
     */
    private KMPDFStampAnnotation.StampType stampType = KMPDFStampAnnotation.StampType.UNKNOWN_STAMP;
    private KMPDFStampAnnotation.StandardStamp standardStamp = KMPDFStampAnnotation.StandardStamp.UNKNOWN;
    private KMPDFStampAnnotation.TextStamp textStamp;
    private KMPDFStampAnnotation.DigitalStamp digitalStamp;
    private String imagePath;
    private boolean imageFlag;

    public void setImageStamp(String imagePath, boolean isTransparent) {
        this.imagePath = imagePath;
        stampType = KMPDFStampAnnotation.StampType.IMAGE_STAMP;
        // imageFlag is true only after an image stamp marked transparent; the standard and text
        // setters clear it.
        imageFlag = isTransparent;
    }

    public void setStandardStamp(KMPDFStampAnnotation.StandardStamp standardStamp) {
        this.standardStamp = standardStamp;
        stampType = KMPDFStampAnnotation.StampType.STANDARD_STAMP;
        imageFlag = false;
    }

    public void setTextStamp(KMPDFStampAnnotation.TextStamp stamp) {
        textStamp = stamp;
        stampType = KMPDFStampAnnotation.StampType.TEXT_STAMP;
        imageFlag = false;
    }

    public KMPDFStampAnnotation.DigitalStamp getDigitalStamp() {
        return digitalStamp;
    }

    public String getImagePath() {
        return imagePath;
    }

    public KMPDFStampAnnotation.StampType getStampType() {
        return stampType;
    }

    public KMPDFStampAnnotation.StandardStamp getStandardStamp() {
        return standardStamp;
    }

    public KMPDFStampAnnotation.TextStamp getTextStamp() {
        return textStamp;
    }

    public boolean isImageFlag() {
        return imageFlag;
    }
}
