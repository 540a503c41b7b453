// Stand-in for the PDF SDK (com.briribex.kmpdfkit), backed by Apache PDFBox 3.0.8.
package com.briribex.kmpdfkit.document;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.briribex.kmpdfkit.annotation.KMPDFAnnotation;
import com.briribex.kmpdfkit.page.KMPDFPage;
import com.briribex.kmpdfkit.watermark.KMWatermark;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSArray;
import org.apache.pdfbox.cos.COSBase;
import org.apache.pdfbox.cos.COSDictionary;
import org.apache.pdfbox.cos.COSInteger;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSString;
import org.apache.pdfbox.multipdf.PDFCloneUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDDocumentInformation;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.encryption.AccessPermission;
import org.apache.pdfbox.pdmodel.encryption.InvalidPasswordException;
import org.apache.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.apache.pdfbox.pdmodel.interactive.documentnavigation.outline.PDDocumentOutline;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.rendering.PDFRenderer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A PDF document: opening (with password), pages, saving, page editing, outline, bookmarks and
 * watermarks, all on a PDFBox {@link PDDocument} held in memory.
 */
public class KMPDFDocument {

    /** Result of opening a document. */
    public enum PSOPDFDocumentError {
        kPDFDocumentErrorSuccess,
        kPDFDocumentErrorUnknown,
        kPDFDocumentErrorFile,
        kPDFDocumentErrorFormat,
        kPDFDocumentErrorPassword,
        kPDFDocumentErrorSecurity,
        kPDFDocumentErrorPage
    }

    /** How {@link #save(PSOPDFDocumentSaveType)} writes the file. */
    public enum PSOPDFDocumentSaveType {
        kPDFDocumentSaveIncremental,
        kPDFDocumentSaveNoIncremental,
        kPDFDocumentSaveRemoveSecurity
    }

    /** How an image is placed on a new page. */
    public enum PSOPDFDocumentImageMode {
        PSOPDFDocumentImageModeScaleToFill,
        PSOPDFDocumentImageModeScaleAspectFit,
        PSOPDFDocumentImageModeScaleAspectFill
    }

    /** Document information dictionary (raw PDF date strings). */
    public static class Info {
        private final String title, author, creator, producer, creationDate, modificationDate;

        Info(String title, String author, String creator, String producer, String creationDate, String modificationDate) {
            this.title = title;
            this.author = author;
            this.creator = creator;
            this.producer = producer;
            this.creationDate = creationDate;
            this.modificationDate = modificationDate;
        }

        public String getTitle() { return title; }
        public String getAuthor() { return author; }
        public String getCreator() { return creator; }
        public String getProducer() { return producer; }
        public String getCreationDate() { return creationDate; }
        public String getModificationDate() { return modificationDate; }
    }

    /** What the current user may do with the document. */
    public static class PermissionsInfo {
        private final boolean allowsCopying, allowsPrinting;

        PermissionsInfo(boolean allowsCopying, boolean allowsPrinting) {
            this.allowsCopying = allowsCopying;
            this.allowsPrinting = allowsPrinting;
        }

        public boolean isAllowsCopying() { return allowsCopying; }
        public boolean isAllowsPrinting() { return allowsPrinting; }
    }

    /** Private catalog key holding the app's page bookmarks. */
    private static final COSName BOOKMARKS_KEY = COSName.getPDFName("KMBookmarks");

    private final Context context;
    private PDDocument document;
    private PDFRenderer renderer;
    private String path;
    private Uri uri;
    private String password;
    private String newUserPassword;
    private boolean changed;
    private boolean repaired;
    private boolean reloadNeeded;
    private final Map<COSDictionary, KMPDFPage> pages = new IdentityHashMap<>();

    public KMPDFDocument(Context context) {
        this.context = context;
    }

    /** A new document with no pages. */
    public static KMPDFDocument createDocument(Context context) {
        KMPDFDocument doc = new KMPDFDocument(context);
        doc.document = new PDDocument();
        doc.changed = true;
        return doc;
    }

    public PSOPDFDocumentError open(String filePath, String pwd) {
        if (filePath == null) return PSOPDFDocumentError.kPDFDocumentErrorFile;
        File file = new File(filePath);
        if (!file.isFile()) return PSOPDFDocumentError.kPDFDocumentErrorFile;
        try (InputStream in = new FileInputStream(file)) {
            PSOPDFDocumentError err = load(readAll(in), pwd);
            if (err == PSOPDFDocumentError.kPDFDocumentErrorSuccess) {
                this.path = file.getAbsolutePath();
                this.uri = Uri.fromFile(file);
            }
            return err;
        } catch (IOException e) {
            return PSOPDFDocumentError.kPDFDocumentErrorFile;
        }
    }

    public PSOPDFDocumentError open(Uri uri) {
        return open(uri, null);
    }

    public PSOPDFDocumentError open(Uri uri, String pwd) {
        if (uri == null) return PSOPDFDocumentError.kPDFDocumentErrorFile;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            return open(uri.getPath(), pwd);
        }
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) return PSOPDFDocumentError.kPDFDocumentErrorFile;
            PSOPDFDocumentError err = load(readAll(in), pwd);
            if (err == PSOPDFDocumentError.kPDFDocumentErrorSuccess) {
                this.uri = uri;
                this.path = com.briribex.kmpdfkit.utils.KMFileUtils.toPath(context, uri);
            }
            return err;
        } catch (IOException | SecurityException e) {
            return PSOPDFDocumentError.kPDFDocumentErrorFile;
        }
    }

    /** Opens from a file descriptor (the caller keeps ownership of it). */
    public PSOPDFDocumentError openWithoutPreload(ParcelFileDescriptor pfd, String pwd) {
        if (pfd == null) return PSOPDFDocumentError.kPDFDocumentErrorFile;
        try {
            FileInputStream in = new FileInputStream(pfd.getFileDescriptor());
            in.getChannel().position(0);
            return load(readAll(in), pwd);
        } catch (IOException e) {
            return PSOPDFDocumentError.kPDFDocumentErrorFile;
        }
    }

    private PSOPDFDocumentError load(byte[] data, String pwd) {
        closeDocument();
        try {
            document = Loader.loadPDF(data, pwd == null ? "" : pwd);
            renderer = null;
            password = pwd;
            changed = false;
            reloadNeeded = false;
            repaired = !endsWithEof(data);
            return PSOPDFDocumentError.kPDFDocumentErrorSuccess;
        } catch (InvalidPasswordException e) {
            return PSOPDFDocumentError.kPDFDocumentErrorPassword;
        } catch (IOException e) {
            return PSOPDFDocumentError.kPDFDocumentErrorFormat;
        }
    }

    /** A file whose tail has no %%EOF marker was read by the lenient (repairing) parser. */
    private static boolean endsWithEof(byte[] data) {
        int start = Math.max(0, data.length - 1024);
        String tail = new String(data, start, data.length - start, java.nio.charset.StandardCharsets.ISO_8859_1);
        return tail.contains("%%EOF");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[64 * 1024];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private void closeDocument() {
        synchronized (pages) {
            for (KMPDFPage page : new ArrayList<>(pages.values())) page.release();
            pages.clear();
        }
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
        }
        document = null;
        renderer = null;
    }

    public void close() {
        closeDocument();
    }

    /** Loads the document again: from memory when it has unsaved changes, else from its path or Uri. */
    public boolean reload() {
        return reload(password);
    }

    public boolean reload(String pwd) {
        if (changed && document != null) {
            // Unsaved edits (the reader's delete-all then reload) stay: the document is read again from memory.
            try {
                boolean ok = load(toBytes(false), pwd) == PSOPDFDocumentError.kPDFDocumentErrorSuccess;
                changed = true;
                return ok;
            } catch (IOException e) {
                return false;
            }
        }
        if (path != null && new File(path).isFile()) {
            Uri keep = uri;
            boolean ok = open(path, pwd) == PSOPDFDocumentError.kPDFDocumentErrorSuccess;
            if (keep != null) uri = keep;
            return ok;
        }
        return uri != null && open(uri, pwd) == PSOPDFDocumentError.kPDFDocumentErrorSuccess;
    }

    /** True when a save changed the file's security, so the document must be loaded again. */
    public boolean shouleReloadDocument() {
        return reloadNeeded;
    }

    public boolean isValid() {
        return document != null;
    }

    /** The PDFBox document behind this one (null when closed). */
    public PDDocument getPDDocument() {
        return document;
    }

    /** The renderer shared by all pages of this document. */
    public synchronized PDFRenderer getRenderer() {
        if (renderer == null && document != null) renderer = new PDFRenderer(document);
        return renderer;
    }

    /** Marks the document as edited. */
    public void setChanged() {
        changed = true;
    }

    public int getPageCount() {
        return document == null ? 0 : document.getNumberOfPages();
    }

    public KMPDFPage pageAtIndex(int index) {
        if (document == null || index < 0 || index >= document.getNumberOfPages()) return null;
        PDPage pd = document.getPage(index);
        synchronized (pages) {
            KMPDFPage page = pages.get(pd.getCOSObject());
            if (page == null) {
                page = new KMPDFPage(this, pd);
                pages.put(pd.getCOSObject(), page);
            }
            page.acquire();
            return page;
        }
    }

    /** Drops a page object from the cache (it was released). */
    public void forgetPage(KMPDFPage page) {
        synchronized (pages) {
            if (pages.get(page.getPDPage().getCOSObject()) == page) pages.remove(page.getPDPage().getCOSObject());
        }
    }

    /** Index of a page of this document, or -1. */
    public int indexOfPage(PDPage page) {
        return document == null ? -1 : document.getPages().indexOf(page);
    }

    public RectF getPageSize(int index) {
        KMPDFPage page = pageAtIndex(index);
        return page == null ? null : page.getSize();
    }

    public void releaseAllPages() {
        synchronized (pages) {
            pages.clear();
        }
    }

    public String getFileName() {
        if (path != null) return new File(path).getName();
        if (uri == null) return null;
        if (context != null && ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            try (android.database.Cursor c = context.getContentResolver().query(uri,
                    new String[]{android.provider.OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (c != null && c.moveToFirst() && !c.isNull(0)) return c.getString(0);
            } catch (RuntimeException ignored) {
            }
        }
        return uri.getLastPathSegment();
    }

    public String getAbsolutePath() {
        return path;
    }

    public Uri getUri() {
        return uri;
    }

    public String getPassword() {
        return password;
    }

    public boolean isEncrypted() {
        return document != null && document.isEncrypted();
    }

    /** Locked: encrypted and opened without owner rights. */
    public boolean isLocked() {
        return document != null && document.isEncrypted() && !document.getCurrentAccessPermission().isOwnerPermission();
    }

    public boolean isCanWrite() {
        if (path != null) return com.briribex.kmpdfkit.utils.KMFileUtils.isCanWrite(new File(path));
        return uri != null;
    }

    public boolean hasRepaired() {
        return repaired;
    }

    public boolean hasChanges() {
        return changed || newUserPassword != null;
    }

    public int getMajorVersion() {
        return document == null ? 0 : (int) document.getVersion();
    }

    public Info getInfo() {
        if (document == null) return null;
        PDDocumentInformation info = document.getDocumentInformation();
        COSDictionary d = info.getCOSObject();
        return new Info(info.getTitle(), info.getAuthor(), info.getCreator(), info.getProducer(),
                d.getString(COSName.CREATION_DATE), d.getString(COSName.MOD_DATE));
    }

    public PermissionsInfo getPermissionsInfo() {
        if (document == null) return null;
        AccessPermission ap = document.getCurrentAccessPermission();
        return new PermissionsInfo(ap.canExtractContent(), ap.canPrint());
    }

    public boolean save() {
        return save(PSOPDFDocumentSaveType.kPDFDocumentSaveIncremental);
    }

    /** Writes the document over its own file (or Uri). */
    public boolean save(PSOPDFDocumentSaveType type) {
        if (document == null) return false;
        boolean securityChanged = newUserPassword != null;
        if (type == PSOPDFDocumentSaveType.kPDFDocumentSaveRemoveSecurity) {
            document.setAllSecurityToBeRemoved(true);
            newUserPassword = null;
            securityChanged = true;
        }
        try {
            byte[] data = toBytes(type == PSOPDFDocumentSaveType.kPDFDocumentSaveIncremental);
            if (path != null && (uri == null || ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || new File(path).canWrite())) {
                File target = new File(path);
                File tmp = new File(target.getParentFile(), "." + target.getName() + ".tmp");
                try (OutputStream out = new FileOutputStream(tmp)) {
                    out.write(data);
                }
                if (!tmp.renameTo(target)) {
                    try (OutputStream out = new FileOutputStream(target)) {
                        out.write(data);
                    }
                    tmp.delete();
                }
            } else if (uri != null) {
                try (OutputStream out = context.getContentResolver().openOutputStream(uri, "wt")) {
                    if (out == null) return false;
                    out.write(data);
                }
            } else {
                return false;
            }
            changed = false;
            if (securityChanged) {
                // The file now has another password (or none): the open document no longer
                // matches it and has to be loaded again.
                password = type == PSOPDFDocumentSaveType.kPDFDocumentSaveRemoveSecurity ? null : newUserPassword;
                newUserPassword = null;
                reloadNeeded = true;
            }
            return true;
        } catch (IOException | SecurityException e) {
            return false;
        }
    }

    /** Writes the document to another file; the open document keeps its own file. */
    public boolean saveAs(String filePath, boolean removeSecurity) {
        if (document == null || filePath == null) return false;
        if (removeSecurity) document.setAllSecurityToBeRemoved(true);
        try {
            byte[] data = toBytes(false);
            File target = new File(filePath);
            if (target.getParentFile() != null) target.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(target)) {
                out.write(data);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private byte[] toBytes(boolean incremental) throws IOException {
        if (newUserPassword != null) {
            AccessPermission ap = new AccessPermission();
            StandardProtectionPolicy policy = new StandardProtectionPolicy(newUserPassword, newUserPassword, ap);
            policy.setEncryptionKeyLength(128);
            document.protect(policy);
            incremental = false;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (incremental && path != null && !document.isAllSecurityToBeRemoved()) {
            try {
                document.saveIncremental(out);
                return out.toByteArray();
            } catch (IOException | RuntimeException e) {
                out.reset();
            }
        }
        document.save(out);
        return out.toByteArray();
    }


    /** Sets the password asked for on open; it is applied by the next save. */
    public boolean setUserPassword(String pwd) {
        if (document == null || pwd == null || pwd.isEmpty()) return false;
        newUserPassword = pwd;
        return true;
    }

    /** Copies pages from..to (inclusive) of src in front of index insertAt. */
    public boolean importPages(KMPDFDocument src, int from, int to, int insertAt) {
        if (src == null || src.document == null || from < 0 || to < from || to >= src.getPageCount()) return false;
        int[] idx = new int[to - from + 1];
        for (int i = 0; i < idx.length; i++) idx[i] = from + i;
        return importPages(src, idx, insertAt);
    }

    public boolean importPages(KMPDFDocument src, int[] pageIndexes, int insertAt) {
        if (document == null || src == null || src.document == null || pageIndexes == null) return false;
        try {
            PDFCloneUtility cloner = new PDFCloneUtility(document) {
            };
            int at = Math.max(0, Math.min(insertAt, getPageCount()));
            for (int i : pageIndexes) {
                if (i < 0 || i >= src.getPageCount()) return false;
                PDPage copy = clonePage(cloner, src.document.getPage(i));
                if (at >= getPageCount()) {
                    document.addPage(copy);
                } else {
                    document.getPages().insertBefore(copy, document.getPage(at));
                }
                at++;
            }
            changed = true;
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    private static PDPage clonePage(PDFCloneUtility cloner, PDPage page) throws IOException {
        COSDictionary dict = page.getCOSObject();
        PDResources resources = page.getResources();
        PDRectangle media = page.getMediaBox();
        PDRectangle crop = page.getCropBox();
        int rotation = page.getRotation();
        COSBase parent = dict.getItem(COSName.PARENT);
        dict.removeItem(COSName.PARENT);
        COSDictionary copy;
        try {
            copy = cloner.cloneForNewDocument(dict);
        } finally {
            if (parent != null) dict.setItem(COSName.PARENT, parent);
        }
        PDPage result = new PDPage(copy);
        result.setMediaBox(media);
        result.setCropBox(crop);
        result.setRotation(rotation);
        if (resources != null) {
            result.setResources(new PDResources((COSDictionary) cloner.cloneForNewDocument(resources.getCOSObject())));
        }
        return result;
    }

    public KMPDFPage insertBlankPage(int index, int width, int height) {
        if (document == null) return null;
        PDPage page = new PDPage(new PDRectangle(width, height));
        insertPage(index, page);
        return pageAtIndex(document.getPages().indexOf(page));
    }

    /** A new page showing the image file (its type read from its content, not its name), placed as the mode says. */
    public KMPDFPage insertPageWithImagePath(int index, int width, int height, String imagePath, PSOPDFDocumentImageMode mode) {
        if (document == null || imagePath == null) return null;
        try {
            PDImageXObject image = PDImageXObject.createFromFileByContent(new File(imagePath), document);
            PDPage page = new PDPage(new PDRectangle(width, height));
            float iw = image.getWidth(), ih = image.getHeight();
            float dw = width, dh = height;
            if (mode != PSOPDFDocumentImageMode.PSOPDFDocumentImageModeScaleToFill && iw > 0 && ih > 0) {
                float s = mode == PSOPDFDocumentImageMode.PSOPDFDocumentImageModeScaleAspectFill
                        ? Math.max(width / iw, height / ih) : Math.min(width / iw, height / ih);
                dw = iw * s;
                dh = ih * s;
            }
            try (PDPageContentStream cs = new PDPageContentStream(document, page)) {
                cs.drawImage(image, (width - dw) / 2f, (height - dh) / 2f, dw, dh);
            }
            insertPage(index, page);
            return pageAtIndex(document.getPages().indexOf(page));
        } catch (IOException | IllegalArgumentException e) {
            return null;
        }
    }

    private void insertPage(int index, PDPage page) {
        if (index >= getPageCount() || index < 0) {
            document.addPage(page);
        } else {
            document.getPages().insertBefore(page, document.getPage(index));
        }
        changed = true;
    }

    public boolean removePages(int[] indexes) {
        if (document == null || indexes == null || indexes.length == 0) return false;
        int[] sorted = indexes.clone();
        Arrays.sort(sorted);
        for (int i = sorted.length - 1; i >= 0; i--) {
            if (sorted[i] < 0 || sorted[i] >= getPageCount()) return false;
            if (i < sorted.length - 1 && sorted[i] == sorted[i + 1]) continue;
            PDPage page = document.getPage(sorted[i]);
            synchronized (pages) {
                KMPDFPage kp = pages.get(page.getCOSObject());
                if (kp != null) kp.release();
            }
            document.removePage(sorted[i]);
        }
        changed = true;
        return true;
    }

    /** Moves a page from one index to another. */
    public boolean movePage(int from, int to) {
        if (document == null || from < 0 || from >= getPageCount() || to < 0 || to >= getPageCount()) return false;
        if (from == to) return true;
        PDPage page = document.getPage(from);
        document.getPages().remove(from);
        if (to >= getPageCount()) document.addPage(page);
        else document.getPages().insertBefore(page, document.getPage(to));
        changed = true;
        return true;
    }

    /** Draws every annotation and form field into the page content and removes them. */
    public boolean flattenAllPages(KMPDFPage.KMPDFFlattenOption option) {
        if (document == null) return false;
        boolean ok = true;
        try {
            PDAcroForm form = document.getDocumentCatalog().getAcroForm();
            if (form != null) {
                form.refreshAppearances();
                form.flatten();
            }
        } catch (IOException e) {
            ok = false;
        }
        for (int i = 0; i < getPageCount(); i++) {
            KMPDFPage page = pageAtIndex(i);
            if (page != null) ok &= page.flatten(option);
        }
        changed = true;
        return ok;
    }

    /** Removes every annotation except links and form widgets. */
    public Boolean removeAllAnnotations() {
        if (document == null) return false;
        for (int i = 0; i < getPageCount(); i++) {
            KMPDFPage page = pageAtIndex(i);
            if (page != null) page.removeAllAnnotation();
        }
        return true;
    }

    /** Removes every signature: signature stamps and signature fields. */
    public Boolean removeAllSignStamps() {
        if (document == null) return false;
        for (int i = 0; i < getPageCount(); i++) {
            KMPDFPage page = pageAtIndex(i);
            if (page != null) page.removeAllSignature();
        }
        return true;
    }

    public KMPDFOutline getOutlineRoot() {
        if (document == null) return null;
        PDDocumentOutline outline = document.getDocumentCatalog().getDocumentOutline();
        if (outline == null) return null;
        return new KMPDFOutline(this, outline, null, 0);
    }

    private COSArray bookmarkArray(boolean create) {
        COSDictionary catalog = document.getDocumentCatalog().getCOSObject();
        COSBase base = catalog.getDictionaryObject(BOOKMARKS_KEY);
        if (base instanceof COSArray) return (COSArray) base;
        if (!create) return null;
        COSArray arr = new COSArray();
        catalog.setItem(BOOKMARKS_KEY, arr);
        return arr;
    }

    public KMPDFBookmark[] getBookmarks() {
        List<KMPDFBookmark> list = new ArrayList<>();
        if (document == null) return new KMPDFBookmark[0];
        COSArray arr = bookmarkArray(false);
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) {
                COSBase b = arr.getObject(i);
                if (b instanceof COSDictionary) {
                    COSDictionary d = (COSDictionary) b;
                    list.add(new KMPDFBookmark(this, d, d.getInt(COSName.PAGE, 0),
                            d.getString(COSName.TITLE), d.getString(COSName.M)));
                }
            }
        }
        return list.toArray(new KMPDFBookmark[0]);
    }

    public boolean addBookmark(KMPDFBookmark bookmark) {
        if (document == null || bookmark == null) return false;
        COSDictionary d = new COSDictionary();
        d.setItem(COSName.PAGE, COSInteger.get(bookmark.getPageIndex()));
        d.setString(COSName.TITLE, bookmark.getTitle() == null ? "" : bookmark.getTitle());
        if (bookmark.getDate() != null) d.setString(COSName.M, bookmark.getDate());
        bookmarkArray(true).add(d);
        bookmark.attach(this, d);
        changed = true;
        return true;
    }

    public boolean removeBookmark(int pageIndex) {
        if (document == null) return false;
        COSArray arr = bookmarkArray(false);
        if (arr == null) return false;
        boolean removed = false;
        for (int i = arr.size() - 1; i >= 0; i--) {
            COSBase b = arr.getObject(i);
            if (b instanceof COSDictionary && ((COSDictionary) b).getInt(COSName.PAGE, -1) == pageIndex) {
                arr.remove(i);
                removed = true;
            }
        }
        if (removed) changed = true;
        return removed;
    }

    public boolean hasBookmark(int pageIndex) {
        if (document == null) return false;
        COSArray arr = bookmarkArray(false);
        if (arr == null) return false;
        for (int i = 0; i < arr.size(); i++) {
            COSBase b = arr.getObject(i);
            if (b instanceof COSDictionary && ((COSDictionary) b).getInt(COSName.PAGE, -1) == pageIndex) return true;
        }
        return false;
    }

    public KMWatermark createWatermark(KMWatermark.Type type) {
        if (document == null || type == null) return null;
        return new KMWatermark(this, type);
    }

    public int getWatermarkCount() {
        return document == null ? 0 : KMWatermark.list(this).size();
    }

    public KMWatermark getWatermark(int index) {
        List<KMWatermark> list = KMWatermark.list(this);
        return index < 0 || index >= list.size() ? null : list.get(index);
    }
}
