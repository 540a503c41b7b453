/*
 * Drives the reader view's magnifier for a page view: refreshReader hides it, scrollReader shows
 * it, and forwardTouch moves it. When no reader view was set, each method looks it up from the
 * page view's parent and caches it.
 */
package annotation.tools;

import com.briribex.kmpdfreader.reader.KMPDFPageView;
import com.briribex.kmpdfreader.reader.KMPDFReaderView;

public class ReaderPageBinder {

    private KMPDFReaderView readerView;
    private KMPDFPageView pageView;

    public void setViews(KMPDFReaderView readerView,KMPDFPageView pageView){
        this.readerView = readerView;
        this.pageView = pageView;
    }

    public void refreshReader(){
        if(readerView == null){
            if(pageView == null){
                return;
            }
            else{
                // The parent must be a KMPDFReaderView, or the cast throws ClassCastException.
                if((readerView = (KMPDFReaderView)pageView.getParentView())==null){
                    return;
                }
            }
        }

        if(!(readerView instanceof KMPDFReaderView)){
            return;
        }

        readerView.dismissMagnifier();
    }

    public void scrollReader(){
        if(readerView == null){
            if(pageView == null){
                return;
            }
            else{
                if((readerView = (KMPDFReaderView)pageView.getParentView())==null){
                    return;
                }
            }
        }

        if(!(readerView instanceof KMPDFReaderView)){
            return;
        }

        readerView.showMagnifier();
    }



    public void forwardTouch(float x,float y){

        // Unlike the other two methods, this one needs the page view even when a reader view is
        // already set, since its offsets are used below.
        if(pageView == null ){
            return ;
        }

        if(readerView == null){
            if((readerView = ((KMPDFReaderView) pageView.getParentView())) == null){
                return ;
            }
        }

        if(!(readerView instanceof KMPDFReaderView)){
            return ;
        }


        // Adds the page view's left and top offsets to turn page-local points into reader
        // coordinates; for example, x 10 on a page view at left 200 becomes 210.
        readerView.updateMagnifier(x + pageView.getLeft(), y + pageView.getTop());
    }

}
