/*
 * Places a stamp at the touch-down point, sized from the visible page. Every event first
 * recomputes stampSize from the view dimensions and the zoom. On ACTION_DOWN a stamp annotation is
 * created and filled according to the stamp type in the attributes. Text, standard and digital
 * stamps take a width-to-height ratio from a rect converted with convertRectFromPage, then build a
 * box anchored at the touch. Which side is fixed and which corner sits at the touch depend on the
 * page rotation and on isAllowCorrectAnnotationAp. Image stamps keep the image's own aspect ratio
 * instead. The box is then converted into page coordinates and the appearance generated, the
 * reader returns to browse mode, and the stamp is added to the page view. The method returns false
 * on every path.
 */
package annotation.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import app.annotation.attr.ReaderAttributes;
import app.annotation.attr.StampAttributes;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation;
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation.DigitalStamp;
import com.briribex.kmpdfkit.annotation.KMPDFStampAnnotation.StandardStamp;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

import java.io.File;

public class StampAnnotationTool implements AnnotationTool {

    public ReaderAttributes attribute;
    public KMPDFReaderView readerView;
    public KMPDFPageView pageView;
    public KMPDFPage page;
    /**
     * Used as is only while any of the reader or page view dimensions is still zero; otherwise it
     * is recomputed on each event.
     */
    private float stampSize = 100.0f;

    public StampAnnotationTool() {
    }

    @Override
    public void attach(KMPDFReaderView readerView, KMPDFPageView pageView) {
        this.readerView = readerView;
        this.pageView = pageView;
        this.attribute = readerView.getReaderAttribute();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (readerView == null || pageView == null || page == null) {
            return false;
        }

        if (readerView.getWidth() > 0 && readerView.getHeight() > 0 && pageView.getWidth() > 0 && pageView.getHeight() > 0)
        {
            // Portrait pages size the stamp from widths, landscape ones from heights.
            if (pageView.getWidth() < pageView.getHeight()) {
                // The int division by 8 truncates before the float division: a minimum of 1010
                // gives 126, which is 63 at scale 2.
                stampSize = Math.min(readerView.getWidth(), pageView.getWidth()) / 8 / pageView.getScaleValue();
            } else {
                stampSize = Math.min(readerView.getHeight(), pageView.getHeight()) / 8 / pageView.getScaleValue();
            }
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Lifting does nothing; the stamp is placed on the initial touch.
                break;

            case MotionEvent.ACTION_DOWN:
                //画章
                KMPDFStampAnnotation stampAnnotation = (KMPDFStampAnnotation) page.addAnnot(KMPDFAnnotation.Type.STAMP);
                if (stampAnnotation != null && stampAnnotation.isValid()) {
                    StampAttributes ann = this.attribute.getAnnotationAttrs().getStampAttrs();

                    // Touch converted to unscaled page-view units, the same units as stampSize.
                    float x = event.getX() / pageView.getScaleValue();
                    float y = event.getY() / pageView.getScaleValue();

                    // Only rotations 0, 90, 180 and 270 are matched; any other value leaves the
                    // rect as converted.
                    int rotation = page.getRotation();
                    switch (ann.getStampType()) {
                        case TEXT_STAMP:
                            // The crop rect feeds both conversions; an empty one stops with false.
                            RectF cropRect = this.readerView.getPageCropRect(this.pageView.getPageNum());
                            if (cropRect.isEmpty()) {
                                return false;
                            }
                            stampAnnotation.setTextStamp(ann.getTextStamp());
                            // After setTextStamp the annotation's rect is its natural box in page
                            // space, and it is converted only so its width-to-height ratio can be
                            // read.
                            RectF rect = stampAnnotation.getRect();
                            rect.set(this.page.convertRectFromPage(this.readerView.isCropMode(), cropRect.width(), cropRect.height(), rect));
                            // The box grows right and down from the touch. At 0 and 180 the width
                            // is stampSize and the height follows the ratio; at 90 and 270 the
                            // height is fixed instead. E.g. a 200 x 50 box, stampSize 125 and a
                            // touch at (100, 200) give (100, 200, 225, 231.25) at rotation 0.
                            if (stampAnnotation.isAllowCorrectAnnotationAp()) {

                                switch (rotation) {
                                    case 90:
                                        rect.set(x, y, x + stampSize * Math.abs(rect.width() / rect.height()), y + stampSize);
                                        break;
                                    case 180:
                                        rect.set(x, y, x + stampSize, y + stampSize * Math.abs(rect.height() / rect.width()));
                                        break;
                                    case 270:
                                        rect.set(x, y, x + stampSize * Math.abs(rect.width() / rect.height()), y + stampSize);
                                        break;
                                    case 0:
                                        rect.set(x, y, x + stampSize, y + stampSize * Math.abs(rect.height() / rect.width()));
                                        break;
                                }
                            } else {
                                // Here the touch becomes a different corner per rotation. At 180,
                                // with the same numbers, the box grows left and up to (-25,
                                // 168.75, 100, 200).
                                switch (rotation) {
                                    case 90:
                                        rect.set(x - stampSize * Math.abs(rect.width() / rect.height()), y, x, y + stampSize);
                                        break;
                                    case 180:
                                        rect.set(x - stampSize, y - stampSize * Math.abs(rect.height() / rect.width()), x,  y);
                                        break;
                                    case 270:
                                        rect.set(x, y - stampSize, x + stampSize * Math.abs(rect.width() / rect.height()), y);
                                        break;
                                    case 0:
                                        rect.set(x, y, x + stampSize, y + stampSize * Math.abs(rect.height() / rect.width()));
                                        break;
                                }
                            }
                            // 将转化为pdf坐标系
                            rect.set(this.page.convertRectToPage(this.readerView.isCropMode(), cropRect.width(), cropRect.height(), rect));
                            stampAnnotation.setRect(rect);
                            stampAnnotation.updateAp();
                            break;

                        case IMAGE_STAMP:
                            String stampImagePath = ann.getImagePath();
                            File file = new File(stampImagePath);
                            // A missing or unreadable image file stops with false after the
                            // annotation has been created.
                            if (!file.exists() || !file.canRead()) {
                                return false;
                            }

                            BitmapFactory.Options options = new BitmapFactory.Options();
                            // inJustDecodeBounds fills only outWidth and outHeight without
                            // allocating pixels.
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeFile(stampImagePath, options);

                            //根据宽度适配图片
                            RectF scalerect = new RectF(x, y, x + stampSize, y + stampSize * options.outHeight / options.outWidth);
                            RectF cropRect1 = this.readerView.getPageCropRect(this.pageView.getPageNum());
                            if (cropRect1.isEmpty()) {
                                return false;
                            }
                            // 将转化为pdf坐标系
                            scalerect.set(this.page.convertRectToPage(this.readerView.isCropMode(), cropRect1.width(), cropRect1.height(), scalerect));
                            stampAnnotation.setRect(scalerect);

                            // The match is case-sensitive. PNG files are decoded as a mutable
                            // bitmap that becomes the appearance; other files are passed by path
                            // to setImageStamp and rendered by updateAp.
                            if (stampImagePath.endsWith(".png")) {
                                BitmapFactory.Options mutableOptions = new BitmapFactory.Options();
                                mutableOptions.inMutable = true;
                                Bitmap bitmap = BitmapFactory.decodeFile(stampImagePath, mutableOptions);
                                stampAnnotation.updateApWithBitmap(bitmap);
                            } else {
                                stampAnnotation.setImageStamp(stampImagePath);
                                stampAnnotation.updateAp();
                            }

                            break;

                        case STANDARD_STAMP:
                            RectF cropRect2 = this.readerView.getPageCropRect(this.pageView.getPageNum());
                            if (cropRect2.isEmpty()) {
                                return false;
                            }
                            stampAnnotation.setStandardStamp(ann.getStandardStamp());
                            RectF rect1 = stampAnnotation.getRect();
                            rect1.set(this.page.convertRectFromPage(this.readerView.isCropMode(), cropRect2.width(), cropRect2.height(), rect1));
                            float size = stampSize;
                            StandardStamp standardStamp = ann.getStandardStamp();
                            // These five standard stamps are placed at a quarter size, e.g. 125
                            // becomes 31.25.
                            if (standardStamp == StandardStamp.ACCEPTED
                                    || standardStamp == StandardStamp.REJECTED
                                    || standardStamp == StandardStamp.PRIVATEACCEPTED
                                    || standardStamp == StandardStamp.PRIVATEREJECTED
                                    || standardStamp == StandardStamp.PRIVATERADIOMARK) {
                                size = stampSize / 4;
                            }
                            // Same rotation and anchoring rules as for text stamps, applied with
                            // the possibly reduced size.
                            if (stampAnnotation.isAllowCorrectAnnotationAp()) {
                                switch (rotation) {
                                    case 90:
                                        rect1.set(x, y, x + size * Math.abs(rect1.width() / rect1.height()), y + size);
                                        break;
                                    case 180:
                                        rect1.set(x, y, x + size, y + size * Math.abs(rect1.height() / rect1.width()));
                                        break;
                                    case 270:
                                        rect1.set(x, y, x + size * Math.abs(rect1.width() / rect1.height()), y + size);
                                        break;
                                    case 0:
                                        rect1.set(x, y, x + size, y + size * Math.abs(rect1.height() / rect1.width()));
                                        break;
                                }
                            } else {
                                switch (rotation) {
                                    case 90:
                                        rect1.set(x - size * Math.abs(rect1.width() / rect1.height()), y, x, y + size);
                                        break;
                                    case 180:
                                        rect1.set(x - size, y - size * Math.abs(rect1.height() / rect1.width()), x,  y);
                                        break;
                                    case 270:
                                        rect1.set(x, y - size, x + size * Math.abs(rect1.width() / rect1.height()), y);
                                        break;
                                    case 0:
                                        rect1.set(x, y, x + size, y + size * Math.abs(rect1.height() / rect1.width()));
                                        break;
                                }
                            }
                            // 将转化为pdf坐标系
                            rect1.set(this.page.convertRectToPage(this.readerView.isCropMode(), cropRect2.width(), cropRect2.height(), rect1));
                            stampAnnotation.setRect(rect1);
                            stampAnnotation.updateAp();
                            break;

                        case DIGITAL_STAMP:
                            DigitalStamp digitalStamp = ann.getDigitalStamp();
                            if (digitalStamp == null) {
                                return false;
                            }
                            RectF cropRect3 = this.readerView.getPageCropRect(this.pageView.getPageNum());
                            if (cropRect3.isEmpty()) {
                                return false;
                            }
                            // A stampSize square at the touch is passed through
                            // convertRectFromPage only to obtain a ratio; the placement below then
                            // overwrites it.
                            RectF digitalRect = new RectF(x, y, x + stampSize,  y + stampSize);
                            digitalRect.set(page.convertRectFromPage(this.readerView.isCropMode(), cropRect3.width(), cropRect3.height(), digitalRect));
                            if (stampAnnotation.isAllowCorrectAnnotationAp()) {
                                switch (rotation) {
                                    case 90:
                                        digitalRect.set(x, y, x + stampSize * Math.abs(digitalRect.width() / digitalRect.height()), y + stampSize);
                                        break;
                                    case 180:
                                        digitalRect.set(x, y, x + stampSize, y + stampSize * Math.abs(digitalRect.height() / digitalRect.width()));
                                        break;
                                    case 270:
                                        digitalRect.set(x, y, x + stampSize * Math.abs(digitalRect.width() / digitalRect.height()), y + stampSize);
                                        break;
                                    case 0:
                                        digitalRect.set(x, y, x + stampSize, y + stampSize * Math.abs(digitalRect.height() / digitalRect.width()));
                                        break;
                                }
                            } else {
                                switch (rotation) {
                                    case 90:
                                        digitalRect.set(x - stampSize * Math.abs(digitalRect.width() / digitalRect.height()), y, x, y + stampSize);
                                        break;
                                    case 180:
                                        digitalRect.set(x - stampSize, y - stampSize * Math.abs(digitalRect.height() / digitalRect.width()), x,  y);
                                        break;
                                    case 270:
                                        digitalRect.set(x, y - stampSize, x + stampSize * Math.abs(digitalRect.width() / digitalRect.height()), y);
                                        break;
                                    case 0:
                                        digitalRect.set(x, y, x + stampSize, y + stampSize * Math.abs(digitalRect.height() / digitalRect.width()));
                                        break;
                                }
                            }
                            // 将转化为pdf坐标系
                            digitalRect.set(page.convertRectToPage(this.readerView.isCropMode(), cropRect3.width(), cropRect3.height(), digitalRect));
                            // The digital stamp is set before the rect and updateAp so the
                            // appearance uses it.
                            stampAnnotation.setDigitalStamp(digitalStamp);
                            stampAnnotation.setRect(digitalRect);
                            stampAnnotation.updateAp();
                            break;

                        default:
                            // Any other stamp type stops with false without being added to the
                            // page view.
                            return false;
                    }

                    // After one placement the reader leaves stamp mode with no focused annotation
                    // type, so each further stamp needs the tool chosen again.
                    this.readerView.setTouchMode(KMPDFReaderView.TouchMode.BROWSE);
                    this.readerView.setCurrentFocusedType(KMPDFAnnotation.Type.UNKNOWN);
                    // The attributes' image flag is copied onto the annotation as its
                    // stamp-signature flag.
                    if (ann.isImageFlag()) {
                        stampAnnotation.setStampSignature(true);
                    } else {
                        stampAnnotation.setStampSignature(false);
                    }
                    // The annotation is added only after its type data, rect and appearance are
                    // complete.
                    this.pageView.addAnnotation(stampAnnotation, true);
                }
        }

        return false;
    }


    @Override
    public void draw(Canvas canvas) {
    }


    @Override
    public void setPage(KMPDFPage page) {
        this.page = page;
    }
}
