/*
 * Maps a file extension to a type id by its row in TYPE_EXTENSIONS, and maps that id to an icon
 * and a tab label through the parallel ICONS and typeLabels arrays, which must keep the same
 * order. The extension rows are copied from FileManager's lists when the class is first loaded.
 * typeOf is the single lookup behind the icon and the is... checks. getExtensionsForTypes and
 * matches build and test filters from the same rows.
 */
package app.filetype;

import app.files.FileManager;

import com.velritec.officer.R;

import java.util.List;
import java.util.Locale;

/**
 * The one table of file types: type id -> extensions (FileManager's lists), list icons and label.
 * Type ids: 0 word, 1 excel, 2 ppt, 3 pdf, 4 txt, 5 audio, 6 none, 7 video, 8 image. Audio and video
 * are read from their own MediaStore tables (MediaScanner), so their extension rows are empty.
 */
public final class MediaTypes {

    public static final String IMAGE_MIME_TYPE = "image/jpeg";

    /**
     * Rows 5, 6 and 7 are empty, so typeOf never returns those ids.
     */
    public static final String[][] TYPE_EXTENSIONS = {
            toArray(FileManager.INSTANCE.getWordExtensions()),
            toArray(FileManager.INSTANCE.getExcelExtensions()),
            toArray(FileManager.INSTANCE.getPresentationExtensions()),
            toArray(FileManager.INSTANCE.getPdfExtensions()),
            toArray(FileManager.INSTANCE.getTextExtensions()),
            {},
            {},
            {},
            toArray(FileManager.INSTANCE.getImageExtensions()),
    };

    /**
     * Indexed by the type id from typeOf. Every id from 5 up, image included, shows the default
     * icon.
     */
    private static final int[] ICONS = {
            R.drawable.ic_file_word,
            R.drawable.ic_file_excel,
            R.drawable.ic_file_ppt,
            R.drawable.ic_file_pdf,
            R.drawable.ic_file_txt,
            R.drawable.ic_file_default,
            R.drawable.ic_file_default,
            R.drawable.ic_file_default,
            R.drawable.ic_file_default,
    };

    /** Tab label (string id) of each type id. */
    public static final int[] typeLabels = {
            R.string.file_type_word,
            R.string.file_type_excel,
            R.string.file_type_ppt,
            R.string.file_type_pdf,
            R.string.file_type_txt,
            R.string.file_type_audio,
            R.string.file_type_other,
            R.string.file_type_video,
            R.string.file_type_image,
    };

    private MediaTypes() {
    }

    public static String[] getExtensionsForTypes(int[] types) {
        // Works in two passes: the first sizes the array and the second copies the rows in the
        // given order. For example, {0, 3} gives the word extensions followed by the pdf ones. An
        // id outside 0-8 throws ArrayIndexOutOfBoundsException.
        int count = 0;
        for (int type : types) {
            count += TYPE_EXTENSIONS[type].length;
        }
        String[] extensions = new String[count];
        int at = 0;
        for (int type : types) {
            String[] row = TYPE_EXTENSIONS[type];
            System.arraycopy(row, 0, extensions, at, row.length);
            at += row.length;
        }
        return extensions;
    }

    /** The type id whose extensions hold ext, or -1. */
    private static int typeOf(String ext) {
        if (ext == null) {
            return -1;
        }
        // Only ext is lowercased, so a table entry matches only if it is stored in lowercase. The
        // first row that holds the extension wins.
        String lower = ext.toLowerCase(Locale.ROOT);
        for (int type = 0; type < TYPE_EXTENSIONS.length; type++) {
            for (String candidate : TYPE_EXTENSIONS[type]) {
                if (candidate.equals(lower)) {
                    return type;
                }
            }
        }
        return -1;
    }

    public static boolean matches(String ext, String[] filters) {
        for (String filter : filters) {
            // Case is ignored here, unlike in typeOf. A null ext or an empty filters array gives
            // false.
            if (filter.equalsIgnoreCase(ext)) {
                return true;
            }
        }
        return false;
    }

    public static int compactIcon(String ext) {
        int type = typeOf(ext);
        // Unknown or null extensions get the default icon without indexing ICONS.
        return type == -1 ? R.drawable.ic_file_default : ICONS[type];
    }

    public static int detailIcon(String ext) {
        return compactIcon(ext);
    }

    public static boolean isWord(String ext) {
        return typeOf(ext) == 0;
    }

    public static boolean isExcel(String ext) {
        return typeOf(ext) == 1;
    }

    public static boolean isPpt(String ext) {
        return typeOf(ext) == 2;
    }

    public static boolean isPdf(String ext) {
        return typeOf(ext) == 3;
    }

    public static boolean isTxt(String ext) {
        return typeOf(ext) == 4;
    }

    private static String[] toArray(List list) {
        String[] array = new String[list.size()];
        for (int i = 0; i < array.length; i++) {
            // The raw list is cast element by element, so a non-String entry throws
            // ClassCastException while the class is loading.
            array[i] = (String) list.get(i);
        }
        return array;
    }
}
