package u2;

/**
 * Receives the target chosen in the link popup (PopuLinkAnnot), or its cancellation.
 */
public interface LinkCallback {
    void onWebsiteLink(String url);

    void onEmailLink(String url);

    /** pageNum is 1-based. */
    void onPageLink(int pageNum);

    void onCancel();
}
